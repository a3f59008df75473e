/*
 * Supplies account data to the common SDK through its IXMCustomParams interface. Each getter reads
 * the AccountManager singleton at call time, so values follow the current login. Birthday,
 * platform id and sex are always null, and isVisitor is always false.
 */
package com.drarelin.business.custom;

import com.drarelin.business.AppContext;
import com.draravel.FallbackIds;
import com.drarelin.business.app.account.manager.AccountManager;
import com.drarelin.lib.common.util.StringUtils;
import com.xm.xmcommon.interfaces.IXMCustomParams;

import java.util.HashMap;
import java.util.Map;

public class AccountCustomParams implements IXMCustomParams {
    @Override
    public String getLoginToken() {
        return AccountManager.getInstance(AppContext.getContext()).getLoginToken();
    }

    @Override
    public String getAccid() {
        return AccountManager.getInstance(AppContext.getContext()).getAccid();
    }

    @Override
    public String getMuid() {
        // The SDK's muid is taken from the account's mid.
        return AccountManager.getInstance(AppContext.getContext()).getMid();
    }

    @Override
    public String getMobile() {
        return AccountManager.getInstance(AppContext.getContext()).getMobile();
    }

    @Override
    public String getRegisterTime() {
        return AccountManager.getInstance(AppContext.getContext()).getRegDate();
    }



    @Override
    public String getBirthday() {
        // Always null; no account value is supplied for this field.
        return null;
    }

    @Override
    public String getPlatformId() {
        return null;
    }

    @Override
    public String getSex() {
        return null;
    }

    @Override
    public String getUserType() {
        int curPlatform = AccountManager.getInstance(AppContext.getContext()).getCurPlatform();
        // Negative platform values map to an empty string, so 2 becomes "2" and -1 becomes "".
        return curPlatform >= 0 ? String.valueOf(curPlatform) : "";
    }

    @Override
    public boolean isVisitor() {
        return false;
    }

    @Override
    public Map<String, String> getExtraUserInfoMap() {
        // A new map is built on each call, so callers never share it.
        Map<String, String> map = new HashMap<>();

        // 添加dyqid数据
        String emptyId = FallbackIds.getEmptyId(AppContext.getApplication());
        // dyqid is added only when the fallback id is neither null nor empty; otherwise the map
        // stays empty.
        if (!StringUtils.isEmptyOrNull(emptyId)) {
            map.put("dyqid", emptyId);
        }

        return map;
    }
}
