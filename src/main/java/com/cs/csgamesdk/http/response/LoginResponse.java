/*
 * Holds the account server's log-in answer: the inherited code and msg, plus a data object with
 * user name, access token, mobile-binding flag and mobile_raw. A single shared instance is reached
 * through getInstance. setData replaces its data, so every reader sees whatever was set last.
 */
package com.cs.csgamesdk.http.response;

public class LoginResponse extends Response {

    /**
     * The last successful log-in, kept by LoginDialog.
     */
    private static final LoginResponse INSTANCE = new LoginResponse();

    /**
     * Stays null until setData is called, for example on the shared instance before any log-in.
     */
    private LoginResponseData data;

    public static LoginResponse getInstance() {
        return INSTANCE;
    }

    public LoginResponseData getData() {
        return data;
    }

    public void setData(LoginResponseData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each data object belongs to an enclosing LoginResponse.
     */
    public class LoginResponseData {
        private String username;
        private String access_token;
        /**
         * "1" when a mobile is bound, else "0".
         */
        private String is_bind_mobile;
        private String mobile_raw;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getIs_bind_mobile() {
            return is_bind_mobile;
        }

        public void setIs_bind_mobile(String is_bind_mobile) {
            this.is_bind_mobile = is_bind_mobile;
        }

        public String getMobile_raw() {
            return mobile_raw;
        }

        public void setMobile_raw(String mobile_raw) {
            this.mobile_raw = mobile_raw;
        }
    }
}
