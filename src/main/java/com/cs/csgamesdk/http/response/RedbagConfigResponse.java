/*
 * Holds a Response subtype whose data carries three switch values as strings, each read and
 * written by plain accessors.
 */
package com.cs.csgamesdk.http.response;

public class RedbagConfigResponse extends Response {

    private RedbagConfiResponseData data;

    public RedbagConfiResponseData getData() {
        return data;
    }

    public void setData(RedbagConfiResponseData data) {
        this.data = data;
    }

    public class RedbagConfiResponseData {

        /**
         * Each switch is a String, so an unset switch reads as null rather than as off.
         */
        private String redbagSwitch;

        public String getRedbagSwitch() {
            return redbagSwitch;
        }

        public void setRedbagSwitch(String redbagSwitch) {
            this.redbagSwitch = redbagSwitch;
        }

        public String getShareSwitch() {
            return shareSwitch;
        }

        public void setShareSwitch(String shareSwitch) {
            this.shareSwitch = shareSwitch;
        }

        /**
         * Declared after its accessors; the position of a field in the class has no effect on how
         * they behave.
         */
        private String shareSwitch;

        public String getCodeSwitch() {
            return codeSwitch;
        }

        public void setCodeSwitch(String codeSwitch) {
            this.codeSwitch = codeSwitch;
        }

        private String codeSwitch;

    }
}
