/*
 * Tests the password and user-name helpers in PasswordUtils and the password field filter in
 * ViewUtil, each first with the defaults and then with a configured value. Each test sets the
 * config key back to null at its end so that the next test sees the defaults again.
 */
package com.huawei.odin.plugable.usermgr.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.huawei.odin.plugable.usermgr.Host;
import com.huawei.odin.plugable.usermgr.R;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordUtilsTest {

    @Test
    public void passwordsTakeLettersDigitsAndTheAllowedSpecialCharacters() {
        Host.start();
        // Letters, digits and every listed special character pass by default, while a space and an
        // accented letter fail.
        assertTrue(PasswordUtils.availableInPwd("Az09!@#$%^&*()-=_+~`|{}[],.<>?;:'\"/\\"));
        assertFalse(PasswordUtils.availableInPwd("abc 123"));
        assertFalse(PasswordUtils.availableInPwd("abcé123"));

        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText("abc1 ");
        // setPasswordEdit strips the illegal space from the field, returns true and shows the
        // illegal-character toast.
        assertTrue(ViewUtil.getInstance().setPasswordEdit("test", RuntimeEnvironment.getApplication(),
                "abc1 ", field, 1));
        assertEquals("abc1", field.getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.m_psw_illegal_character),
                ShadowToast.getTextOfLatestToast());

        // A configured set replaces the default special characters rather than extending them, so
        // "#" passes and "!" fails.
        ConfigCenterWrapper.getInstance().set("top_cfg_special_password_character", "#");
        assertTrue(PasswordUtils.availableInPwd("abc#123"));
        assertFalse(PasswordUtils.availableInPwd("abc!123"));
        ConfigCenterWrapper.getInstance().set("top_cfg_special_password_character", null);
    }

    @Test
    public void strengthFollowsCharacterKindsAndLength() {
        Host.start();
        // Five and twenty-one characters are both outside the allowed length, whatever the mix of
        // characters.
        assertEquals(PasswordUtils.STRENGTH_UNAVAILABLE, PasswordUtils.checkPasswordStrength("Ab1!x"));
        assertEquals(PasswordUtils.STRENGTH_UNAVAILABLE, PasswordUtils.checkPasswordStrength("Ab1!xAb1!xAb1!xAb1!xA"));
        // One kind of character gives low at both six and twenty characters.
        assertEquals(PasswordUtils.STRENGTH_LOW, PasswordUtils.checkPasswordStrength("abcdef"));
        assertEquals(PasswordUtils.STRENGTH_LOW, PasswordUtils.checkPasswordStrength("abcdefghijklmnopqrst"));
        assertEquals(PasswordUtils.STRENGTH_MIDDLE, PasswordUtils.checkPasswordStrength("abc12345"));
        // Upper and lower case count as one kind here: "Abc123" has letters and digits and rates
        // middle, like "abc12345".
        assertEquals(PasswordUtils.STRENGTH_MIDDLE, PasswordUtils.checkPasswordStrength("Abc123"));
        assertEquals(PasswordUtils.STRENGTH_HIGH, PasswordUtils.checkPasswordStrength("Abc123!x"));
        // Letters, digits and a special character give high, with or without an upper-case letter.
        assertEquals(PasswordUtils.STRENGTH_HIGH, PasswordUtils.checkPasswordStrength("abc!123xyzabc"));

        ConfigCenterWrapper.getInstance().set("top_cfg_special_password_character", "!(#");
        assertEquals(PasswordUtils.STRENGTH_HIGH, PasswordUtils.checkPasswordStrength("Abc123!x"));
        assertEquals(PasswordUtils.STRENGTH_HIGH, PasswordUtils.checkPasswordStrength("Abc123(x"));
        // With "!(#" configured, "?" no longer counts as special, so the same pattern drops from
        // high to middle.
        assertEquals(PasswordUtils.STRENGTH_MIDDLE, PasswordUtils.checkPasswordStrength("Abc123?x"));
        ConfigCenterWrapper.getInstance().set("top_cfg_special_password_character", null);
    }

    @Test
    public void whiteListComparesThePrefixWithDefaultOrConfiguredNumbers() {
        Host.start();
        // A name matches when it starts with a listed prefix: "0979" matches on its own, while
        // "097" is too short to match.
        assertTrue(PasswordUtils.userNameIsInWhiteList("97912345678"));
        assertTrue(PasswordUtils.userNameIsInWhiteList("0976123456"));
        assertTrue(PasswordUtils.userNameIsInWhiteList("0979"));
        assertFalse(PasswordUtils.userNameIsInWhiteList("097"));
        assertFalse(PasswordUtils.userNameIsInWhiteList("0980123456"));
        assertFalse(PasswordUtils.userNameIsInWhiteList("98012345678"));

        // The configured list is written in braces, separated by commas, and replaces the
        // defaults, so 979 stops matching.
        ConfigCenterWrapper.getInstance().set("cfg_top_phone_number_white_list", "{123,456}");
        assertTrue(PasswordUtils.userNameIsInWhiteList("45612345678"));
        assertFalse(PasswordUtils.userNameIsInWhiteList("97912345678"));
        ConfigCenterWrapper.getInstance().set("cfg_top_phone_number_white_list", null);
    }
}
