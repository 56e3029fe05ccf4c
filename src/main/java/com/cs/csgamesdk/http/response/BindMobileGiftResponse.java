/*
 * Holds the reply to a bind-mobile gift request: a Response subtype whose data field carries a
 * gift code and its tips text, read and written only through plain getters and setters.
 */
package com.cs.csgamesdk.http.response;

public class BindMobileGiftResponse extends Response {

    private BindMobileGiftResponseData data;

    public BindMobileGiftResponseData getData() {
        return data;
    }

    public void setData(BindMobileGiftResponseData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing BindMobileGiftResponse.
     */
    public class BindMobileGiftResponseData {
        private String gift_code;
        private String gift_tips;

        public String getGift_code() {
            return gift_code;
        }

        public void setGift_code(String gift_code) {
            this.gift_code = gift_code;
        }

        public String getGift_tips() {
            return gift_tips;
        }

        public void setGift_tips(String gift_tips) {
            this.gift_tips = gift_tips;
        }
    }
}
