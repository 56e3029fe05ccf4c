/*
 * User-info answer of the account server: the inherited code and msg, plus a data object carrying
 * mobile_raw.
 */
package com.cs.csgamesdk.http.response;

public class UserInfoResponse extends Response {

    private UserInfoResponseData data;

    public UserInfoResponseData getData() {
        return data;
    }

    public void setData(UserInfoResponseData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each data object belongs to an enclosing UserInfoResponse.
     */
    public class UserInfoResponseData {
        private String mobile_raw;

        public String getMobile_raw() {
            return mobile_raw;
        }

        public void setMobile_raw(String mobile_raw) {
            this.mobile_raw = mobile_raw;
        }
    }
}
