/*
 * Holds the login response as nested beans. The top level has code, message and data. data carries
 * the login token, the tsid, invite and VIP fields, a first-login flag and userinfo. userinfo has
 * account ids, a mobile number and a list of per-account info. Apart from the nested beans and the
 * list, every value is a String, so flags such as vip_status or first_login arrive as text and
 * callers must compare strings. There are no setters or constructors, so instances are filled from
 * outside through their fields, such as by a reflective JSON parser.
 */
package com.drarelin.business.login.bean;

import java.util.List;

/**
 * 登录接口返回
 */
public class LoginResponseInfo {

    private String code;
    private String message;
    /**
     * null until filled; callers must check it before reading tokens.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private UserinfoBean userinfo;
        /**
         * login_token and tsid are kept as plain strings. The class does not interpret them.
         */
        private String login_token;
        private String tsid;
        private String invite_code;
        private String have_invited;
        private String vip_status;
        private String first_login;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public String getLogin_token() {
            return login_token;
        }

        public String getTsid() {
            return tsid;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public String getHave_invited() {
            return have_invited;
        }

        public String getVip_status() {
            return vip_status;
        }

        public String getFirst_login() {
            return first_login;
        }

        public static class UserinfoBean {

            /**
             * null, not empty, when never filled.
             */
            private List<InfoBean> info;
            private String accid;
            private String mid;
            private String mobile;

            public List<InfoBean> getInfo() {
                return info;
            }

            public String getAccid() {
                return accid;
            }

            public String getMid() {
                return mid;
            }

            public String getMobile() {
                return mobile;
            }

            public static class InfoBean {

                /**
                 * Sex is text here, while LoginInfo and WeChatInfo hold it as an int, so copying
                 * it across needs a conversion.
                 */
                private String sex;
                private String usertype;
                private String nickname;
                private String figureurl;
                private String accountname;
                private String createtime;

                public String getSex() {
                    return sex;
                }

                public String getUsertype() {
                    return usertype;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getFigureurl() {
                    return figureurl;
                }

                public String getAccountname() {
                    return accountname;
                }

                public String getCreatetime() {
                    return createtime;
                }
            }
        }
    }
}
