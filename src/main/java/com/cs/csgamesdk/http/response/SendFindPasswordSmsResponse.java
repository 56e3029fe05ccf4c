/*
 * Answer to a find-password SMS request: the inherited code and msg, plus a data object whose
 * is_send flag says whether the code went out.
 */
package com.cs.csgamesdk.http.response;

public class SendFindPasswordSmsResponse extends Response {

    private SendFindPasswordSmsResponseData data;

    public SendFindPasswordSmsResponseData getData() {
        return data;
    }

    public void setData(SendFindPasswordSmsResponseData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each data object is tied to an enclosing response.
     */
    public class SendFindPasswordSmsResponseData {
        /**
         * "1" when the code was sent.
         */
        private String is_send;

        public String getIs_send() {
            return is_send;
        }

        public void setIs_send(String is_send) {
            this.is_send = is_send;
        }
    }
}
