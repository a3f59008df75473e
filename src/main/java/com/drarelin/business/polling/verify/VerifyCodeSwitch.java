/*
 * Reads the verify-code switch that the polling task stores. It reads false until a poll has saved
 * it.
 */
package com.drarelin.business.polling.verify;

import com.drarelin.business.common.prefs.global.GlobalPrefs;

/**
 * 审核开关，由轮询配置下发并保存（QueuePollingTask）
 */
public class VerifyCodeSwitch {

    public static boolean isVerifyCodeEnabled() {
        return GlobalPrefs.getBoolean("polling_verify_code_onoff", false);
    }
}
