package com.drarelin.business.polling.verify;

import com.drarelin.business.common.prefs.global.GlobalPrefs;

/**
 * Placeholder of the polling issue (10): reads the kept verify-code switch (GlobalPrefs "polling_verify_code_onoff").
 */
public class VerifyCodeSwitch {

    public static boolean isVerifyCodeEnabled() {
        return GlobalPrefs.getBoolean2("polling_verify_code_onoff", false);
    }
}
