/*
 * Tests the plug-in's caches of ISO language tables, rating names and first-level category names,
 * under Robolectric. Fetches go through the service and land in the cache once Host.idle has run.
 * The language in "cfg_app_system_lang" picks whether a name comes from a cached table or from a
 * bundled file. Category names come from the type-0 configuration held in the login parameters,
 * which loginConfiguration builds from key and value pairs. The category test restores the
 * language and blanks its keys in a finally block so later tests start from empty categories.
 */
package com.huawei.odin.plugable.usermgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.elrotec.plugable.api.videosdk.data.Configuration;
import com.elrotec.plugable.api.videosdk.data.NamedParameter;
import com.google.gson.Gson;
import com.huawei.odin.plugable.usermgr.config.UserMgrConfig;
import com.huawei.odin.plugable.usermgr.utils.DataUtils;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CachesTest {

    /**
     * Expected name of French in Arabic, used for both the ISO 639-1 code "fr" and the ISO 639-3
     * code "fra".
     */
    private static final String FRENCH_IN_ARABIC = "الفرنسية";

    /**
     * Shared host config centre. Setting "cfg_app_system_lang" here changes the language that
     * every lookup below uses.
     */
    private final ConfigCenterWrapper config = ConfigCenterWrapper.getInstance();

    @Test
    public void isoCodeTablesAreCachedInTheAppLanguage() {
        IServiceUserMgr userMgr = Host.start();
        assertNull(userMgr.getCacheIsoCodeTable("ISO 639-1"));
        assertFalse(userMgr.isSwitchLanguage());

        userMgr.getIsoCodeTable("ISO 639-1");
        Host.idle();
        assertEquals("French", userMgr.getCacheIsoCodeTable("ISO 639-1").get("fr"));
        assertEquals("French", userMgr.getIsoCode1Name("fr"));
        assertFalse(userMgr.isSwitchLanguage());

        // Switching to Arabic makes the cached English tables out of date, so both standards are
        // fetched again.
        config.set("cfg_app_system_lang", "ar");
        assertTrue(userMgr.isSwitchLanguage());
        userMgr.getIsoCodeTable("ISO 639-1");
        userMgr.getIsoCodeTable("ISO 639-3");
        Host.idle();
        assertFalse(userMgr.isSwitchLanguage());
        assertEquals(FRENCH_IN_ARABIC, userMgr.getIsoCode1Name("fr"));
        // The bundled ISO 639-3 file is English only: this name came from the platform.
        assertEquals(FRENCH_IN_ARABIC, userMgr.getIsoCode3Name("fra"));

        // An unsupported standard fails at the platform and leaves the cached tables alone.
        userMgr.getIsoCodeTable("ISO 639-2");
        Host.idle();
        assertEquals(FRENCH_IN_ARABIC, userMgr.getIsoCode1Name("fr"));
    }

    @Test
    public void withoutCachedTablesNamesComeFromTheBundledFiles() {
        IServiceUserMgr userMgr = Host.start();
        assertEquals("French", userMgr.getIsoCode1Name("fr"));
        assertEquals("French", userMgr.getIsoCode3Name("fra"));
        // An unknown code such as "zz" gives "" and not null.
        assertEquals("", userMgr.getIsoCode1Name("zz"));

        config.set("cfg_app_system_lang", "ar");
        assertEquals(FRENCH_IN_ARABIC, userMgr.getIsoCode1Name("fr"));
        // The ISO 639-3 name stays English under Arabic because only the 639-1 file has an Arabic
        // version.
        assertEquals("French", userMgr.getIsoCode3Name("fra"));

        // Only English and Arabic files are bundled; other languages read the English one.
        config.set("cfg_app_system_lang", "fr");
        assertEquals("French", userMgr.getIsoCode1Name("fr"));
    }

    /**
     * A rating id gives "" before getRatingSystem is answered. After it, the known id 1 gives "PG"
     * and the unknown id 99 gives null, so callers see two kinds of empty result.
     */
    @Test
    public void ratingNamesAreCachedFromThePlatform() {
        IServiceUserMgr userMgr = Host.start();
        assertEquals("", userMgr.getRatingName(1));

        userMgr.getRatingSystem();
        Host.idle();

        assertEquals("PG", userMgr.getRatingName(1));
        assertNull(userMgr.getRatingName(99));
    }

    /**
     * The configuration from a guest login alone is enough to fill the category cache with the
     * three tab names.
     */
    @Test
    public void loginConfigurationMakesTheCategoryCacheAvailable() {
        IServiceUserMgr userMgr = Host.start();
        userMgr.guestLogin();
        Host.idle();

        assertTrue(userMgr.isCacheAvailable());
        assertEquals(List.of("Home", "Movies", "Series"), DataUtils.getInstance().getFirstCategorys());
    }

    @Test
    public void categoryNamesPreferTheTabsOfTheAppLanguage() {
        IServiceUserMgr userMgr = Host.start();
        try {
            // With every category key blank, the cache reads as unavailable.
            loginConfiguration("First_Category", "", "tab_category_en", "", "tab_category_fr", "");
            assertFalse(userMgr.isCacheAvailable());

            // A "tab" value wins over "categoryname". An entry with no tab falls back to
            // categoryname, and an entry with neither gives "".
            loginConfiguration("First_Category",
                    "[{\"tab\":\"Home\",\"categoryname\":\"home\"},{\"categoryname\":\"movies\"},{}]");
            assertEquals(List.of("Home", "movies", ""), DataUtils.getInstance().getFirstCategorys());

            // The language tabs take priority over First_Category. For "de" there is no tab key,
            // so the English tabs, "Start", are used.
            loginConfiguration("tab_category_en", "[{\"tab\":\"Start\"}]",
                    "tab_category_fr", "[{\"tab\":\"Accueil\"}]");
            config.set("cfg_app_system_lang", "fr");
            assertEquals(List.of("Accueil"), DataUtils.getInstance().getFirstCategorys());
            config.set("cfg_app_system_lang", "de");
            assertEquals(List.of("Start"), DataUtils.getInstance().getFirstCategorys());
        } finally {
            // DataUtils keeps every key it has seen: blank the ones set here.
            config.set("cfg_app_system_lang", "en");
            loginConfiguration("First_Category", "", "tab_category_en", "", "tab_category_fr", "");
            // The result is ignored. The call repeats, with all keys blank, the check made at the
            // start.
            userMgr.isCacheAvailable();
        }
    }

    /** Stores login parameters whose type-0 configuration carries the given keys and values. */
    private static void loginConfiguration(String... keysAndValues) {
        // Values are read at i + 1, so keysAndValues must have an even length, or the last index
        // read is out of bounds. The pairs become the extensions of a type-0 Configuration, which
        // Gson turns into JSON and which is passed as the only entry, "configurations", of the
        // map.
        List<NamedParameter> extensions = new ArrayList<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            extensions.add(new NamedParameter(keysAndValues[i], keysAndValues[i + 1]));
        }
        String configuration = new Gson().toJson(new Configuration(0, extensions));
        UserMgrConfig.getInstance().setLoginParameters(Map.of("configurations", configuration));
    }
}
