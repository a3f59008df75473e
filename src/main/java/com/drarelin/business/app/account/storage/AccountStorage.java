/*
 * Stores the whole AccountInfo as one Gson JSON string under the key "account" in a private
 * SharedPreferences file, and reads it back. Whichever method runs first creates the preferences
 * handle, and both methods then share it. Errors are printed and swallowed, so loadAccount returns
 * null for absent, empty or unparsable data.
 */
package com.drarelin.business.app.account.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drarelin.business.app.account.bean.AccountInfo;

/**
 * 帐号信息存储
 */
public class AccountStorage {

    private static SharedPreferences preferences;

    public static void saveAccount(Context context, AccountInfo accountInfo) {
        if (null == preferences) {
            preferences = context.getSharedPreferences("zouduoduo_account", Context.MODE_PRIVATE);
        }
        try {
            Gson gson = new Gson();

            String data = gson.toJson(accountInfo);
            // commit writes to disk synchronously on the calling thread; its success result is
            // ignored. Gson writes a null account as the text "null", which loadAccount parses
            // back to null.
            preferences.edit().putString("account", data).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static AccountInfo loadAccount(Context context) {
        if (null == preferences) {
            preferences = context.getSharedPreferences("zouduoduo_account", Context.MODE_PRIVATE);
        }

        AccountInfo accountInfo = null;
        String data=  preferences.getString("account", "");
        // The "" default for a missing key is treated as no saved account, so the result stays
        // null.
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                accountInfo = gson.fromJson(data, AccountInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return accountInfo;
    }


}
