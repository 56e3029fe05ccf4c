/*
 * Holds the reply to a bind-mobile check: a Response subtype whose data object exposes a single
 * string value.
 */
package com.cs.csgamesdk.http.response;

public class CheckBindMobileResponse extends Response {

    private CheckBindMobileResponseData data;

    public CheckBindMobileResponseData getData() {
        return data;
    }

    public void setData(CheckBindMobileResponseData data) {
        this.data = data;
    }

    public class CheckBindMobileResponseData {
        /**
         * Kept as a String, so callers compare text rather than test a boolean; it is null until
         * set.
         */
        private String is_bind_mobile;

        public String getIs_bind_mobile() {
            return is_bind_mobile;
        }

        public void setIs_bind_mobile(String is_bind_mobile) {
            this.is_bind_mobile = is_bind_mobile;
        }
    }
}
