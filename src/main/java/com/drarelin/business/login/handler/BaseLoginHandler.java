/*
 * Turns a server login response into a stored account. handleLogin picks the event code from
 * isShowTip. saveLoginResult then builds one LoginInfo per returned user entry, wraps them in an
 * AccountInfo with token, ids and flags, and hands it to AccountManager along with the event.
 * saveQrCode runs afterwards for the account id, and getCommonParams gives subclasses the device
 * and risk-control request parameters.
 */
package com.drarelin.business.login.handler;

import android.content.Context;
import android.graphics.Bitmap;

import com.drarelin.business.app.account.bean.AccountInfo;
import com.drarelin.business.app.account.bean.LoginInfo;
import com.drarelin.business.app.account.manager.AccountManager;
import com.drarelin.business.app.device.DeviceParams;
import com.drarelin.business.app.event.AppEvent;
import com.drarelin.business.common.gold.GoldInfoManager;
import com.drarelin.business.login.bean.LoginOptions;
import com.drarelin.business.login.bean.LoginResponseInfo;
import com.drarelin.business.utils.DensityUtils;
import com.drarelin.lib.common.image.ImageCallback;
import com.drarelin.lib.common.image.ImageLoader;
import com.drarelin.lib.common.util.StringUtils;
import com.xm.xmcommon.XMCommonManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseLoginHandler {

    /**
     * A null context, response or options drops the response silently; options is only checked and
     * is never read.
     */
    protected void handleLogin(Context context, LoginResponseInfo result, int loginType, boolean isShowTip, LoginOptions options) {
        if (context == null || result == null || options == null) {
            return;
        }
        AppEvent event = new AppEvent();
        // Code 3 is used when a tip is shown; otherwise code 2 is sent and gold info is flagged to
        // refresh after login.
        if (isShowTip) {
            event.setCode(3);
        } else {
            event.setCode(2);
            GoldInfoManager.getInstance().setRefreshAfterLogin(true);
        }

        saveLoginResult(context, result, loginType, event);
    }

    /**
     * 保存登录返回的结果
     */
    public void saveLoginResult(Context context, LoginResponseInfo result, int loginType, AppEvent event) {
        // Returns early without saving when data or userinfo is missing; an absent info list still
        // saves an account with an empty platform map.
        LoginResponseInfo.DataBean data = result.getData();
        if (data == null) {
            return;
        }
        LoginResponseInfo.DataBean.UserinfoBean userinfo = data.getUserinfo();
        if (userinfo == null) {
            return;
        }
        List<LoginResponseInfo.DataBean.UserinfoBean.InfoBean> infoList = userinfo.getInfo();
        Map<Integer, LoginInfo> loginInfo = new HashMap<>();
        if (infoList != null) {
            for (LoginResponseInfo.DataBean.UserinfoBean.InfoBean infoBean : infoList) {
                // A non-numeric sex or user type becomes 0 rather than throwing.
                int sex = StringUtils.parseIntOrZero(infoBean.getSex());
                int userType = StringUtils.parseIntOrZero(infoBean.getUsertype());
                LoginInfo info = new LoginInfo();
                info.setNickname(infoBean.getNickname());
                info.setFigureurl(infoBean.getFigureurl());
                info.setAccount(infoBean.getAccountname());
                info.setSex(sex);
                info.setPlatform(userType);
                info.setRegDate(infoBean.getCreatetime());
                // Entries are keyed by user type, so a later entry with the same type replaces the
                // earlier one.
                loginInfo.put(userType, info);
            }
        }
        AccountInfo accountInfo = new AccountInfo(loginInfo, loginType);
        accountInfo.setOnLine(true);
        accountInfo.setLoginToken(data.getLogin_token());
        accountInfo.setTsid(data.getTsid());
        accountInfo.setInviteCode(data.getInvite_code());
        accountInfo.setAccid(userinfo.getAccid());
        accountInfo.setMid(userinfo.getMid());
        accountInfo.setMobile(userinfo.getMobile());

        // Only the exact string "1" counts as true here and for vip and first login; null or any
        // other value gives false.
        if ("1".equals(data.getHave_invited())) {
            accountInfo.setHaveInvited(true);
            XMCommonManager.getInstance().clearInviteInfoAfterLogin();
        } else {
            accountInfo.setHaveInvited(false);
        }
        if ("1".equals(data.getVip_status())) {
            accountInfo.setVip(true);
        } else {
            accountInfo.setVip(false);
        }
        accountInfo.setFirstLogin("1".equals(data.getFirst_login()));
        AccountInfo account = AccountManager.getInstance(context).getAccountInfo();
        int code = event.getCode();
        // With code 3, sex and age are carried over from the account already stored, so a
        // tip-showing login keeps them.
        if (account != null && code == 3) {
            accountInfo.setSex(account.getSex());
            accountInfo.setAge(account.getAge());
        }
        AccountManager.getInstance(context).saveAccount(accountInfo, event);
        saveQrCode(context, userinfo.getAccid());
    }


    /**
     * Makes a directory named after accid under the app's files dir and, only when qrcode.png is
     * missing there, loads the image at the account's figure URL.
     */
    private void saveQrCode(final Context context, String accid) {
        File dir = new File(context.getFilesDir().getPath() + "/" + accid);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = dir.getAbsolutePath() + "/qrcode.png";
        final File qrcodeFile = new File(path);
        if (!qrcodeFile.exists()) {
            DensityUtils.dp2px(200);
            ImageLoader.loadBitmap(
                    context, AccountManager.getInstance(context).getFigureUrl(), new ImageCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
        }
    }

    /**
     * Device common parameters go in first, so a risk-control entry with the same key overwrites
     * them.
     */
    protected Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.putAll(DeviceParams.getSecondAppCommonParamMap());
        params.putAll(DeviceParams.getRiskControlParamMap());
        return params;
    }
}
