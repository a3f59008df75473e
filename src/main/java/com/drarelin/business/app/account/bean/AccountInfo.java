/*
 * Holds one user's login state as a serializable bean. It keeps a per-platform map of login
 * records keyed by platform number, the platform in current use, server-issued identifiers and
 * profile and status flags. The constructor copies the caller's entries into its own final map, so
 * later changes to the caller's map are not seen. getAccountMap hands out that internal map
 * itself, so changes made through it do change this object. Everything else is a plain get and set
 * pair.
 */
package com.drarelin.business.app.account.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录信息
 */
public class AccountInfo implements Serializable {
    /**
     * 登录的类型
     */
    private int mIntCurPlatform;
    /**
     * 当前登录的用户信息
     * key = 平台, val = LoginInfo
     */
    private final Map<Integer, LoginInfo> mAccountMap = new HashMap<>();
    /**
     * MID
     */
    private String mMid;
    /**
     * ACCID
     */
    private String mAccid;

    private String mLoginToken;

    private String mTsid;

    /**
     * AccountManager treats the user as logged in only when this flag is true and a record exists
     * for mIntCurPlatform; logout clears only this flag and leaves the other data in place.
     */
    private boolean isOnLine;


    private String mInviteCode;

    //手机号
    private String mMobile;

    //是否已邀请
    private boolean haveInvited;

    private String mSex;

    private String mAge;

    private boolean isVip;

    //是否是初次登录
    private boolean isFirstLogin;


    public AccountInfo(Map<Integer, LoginInfo> accountMap, int curPlatform) {
        // putAll copies the entries, not the LoginInfo objects, so both maps share the same
        // records; a null accountMap throws NullPointerException here.
        mAccountMap.putAll(accountMap);
        mIntCurPlatform = curPlatform;
    }


    public void setAccid(String accid) {
        mAccid = accid;
    }


    public int getCurPlatform() {
        return mIntCurPlatform;
    }

    public Map<Integer, LoginInfo> getAccountMap() {
        return mAccountMap;
    }


    public String getAccid() {
        return mAccid;
    }


    public String getLoginToken() {
        return mLoginToken;
    }

    public void setLoginToken(String token) {
        mLoginToken = token;
    }

    public String getMid() {
        return mMid;
    }

    public void setMid(String mid) {
        this.mMid = mid;
    }

    public String getTsid() {
        return mTsid;
    }

    public void setTsid(String tsid) {
        this.mTsid = tsid;
    }

    public boolean isOnLine() {
        return isOnLine;
    }

    public void setOnLine(boolean isOnLine) {
        this.isOnLine = isOnLine;
    }


    public String getInviteCode() {
        return mInviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.mInviteCode = inviteCode;
    }


    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public boolean isHaveInvited() {
        return haveInvited;
    }

    public void setHaveInvited(boolean haveInvited) {
        this.haveInvited = haveInvited;
    }

    public String getSex() {
        return mSex;
    }

    public void setSex(String sex) {
        mSex = sex;
    }

    public String getAge() {
        return mAge;
    }

    public void setAge(String age) {
        mAge = age;
    }

    public boolean isVip() {
        return isVip;
    }

    public boolean setVip(boolean vip) {
        // Returns the value just stored, which is always the argument.
        isVip = vip;
        return isVip;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        isFirstLogin = firstLogin;
    }

}
