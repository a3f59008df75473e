/*
 * Carries one flag, thirdParty, which a builder sets on a single instance.
 */
package com.drarelin.business.login.bean;

public class LoginOptions {

    public boolean thirdParty;

    public static class Builder{

        private LoginOptions options = new LoginOptions();

        public Builder setThirdParty(boolean thirdParty) {
             options.thirdParty = thirdParty;
             return this;
        }

        /**
         * Each call returns the same instance that the setters changed.
         */
        public LoginOptions build() {

            return options;
        }
    }
}
