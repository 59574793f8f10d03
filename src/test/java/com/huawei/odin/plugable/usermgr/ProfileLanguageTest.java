/*
 * Tests modifyLanguage on a logged-in account and on a guest through one listener that appends
 * "success" or "failed" to answers in call order. The last assert of each test therefore checks
 * both the outcome of each call and the order in which the outcomes arrived.
 */
package com.huawei.odin.plugable.usermgr;

import static org.junit.Assert.assertEquals;

import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.elrotec.plugable.api.usermgr.listener.IModifyProfileListener;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileLanguageTest {

    /**
     * JUnit builds a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> answers = new ArrayList<>();

    private final IModifyProfileListener listener = new IModifyProfileListener() {
        @Override
        public void modifyProfileSuccess() {
            answers.add("success");
        }

        @Override
        public void modifyProfileFailed(ResultData result) {
            answers.add("failed");
        }
    };

    @Test
    public void modifyLanguageChangesTheAccountProfile() {
        IServiceUserMgr userMgr = Host.start();
        Host.logIn(Host.newNumber());

        userMgr.modifyLanguage("fr", listener);
        Host.idle();

        assertEquals(List.of("success"), answers);
    }

    @Test
    public void modifyLanguageNeedsAKnownLanguageAndAnAccountProfile() {
        IServiceUserMgr userMgr = Host.start();
        Host.logIn(Host.newNumber());

        // The empty and the unknown code fail, and the asserted order shows their failures arrive
        // before the success of "in".
        userMgr.modifyLanguage("", listener);
        userMgr.modifyLanguage("xx", listener);
        // "in" is the old code of Indonesian, which the platform knows as "id".
        userMgr.modifyLanguage("in", listener);
        Host.idle();
        // After logout the account is replaced by a guest session, so the last call must fail.
        userMgr.logOut();
        Host.idle();
        // A guest has no profile.
        userMgr.modifyLanguage("fr", listener);
        Host.idle();

        assertEquals(List.of("failed", "failed", "success", "failed"), answers);
    }
}
