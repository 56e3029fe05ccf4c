/*
 * Holds the reply to a certification request as a Response subtype whose single data field carries
 * the payload; every member is a plain accessor with no checks or conversions.
 */
package com.cs.csgamesdk.http.response;

public class CertificationResponse extends Response {

    private CertificationResponseData data;

    public CertificationResponseData getData() {
        return data;
    }

    public void setData(CertificationResponseData data) {
        this.data = data;
    }


    /**
     * Non-static inner class, so creating one needs an enclosing CertificationResponse instance.
     */
    public class CertificationResponseData {

        /**
         * The flags and age are int primitives, so a field that was never set reads as 0 rather
         * than null.
         */
        private int is_adult;
        private int change_idcard;
        /**
         * The tips text and pi are Strings and stay null until set.
         */
        private String change_idcard_tips;
        private String pi;
        private int age;

        public int getIs_adult() {
            return is_adult;
        }

        public void setIs_adult(int is_adult) {
            this.is_adult = is_adult;
        }

        public int getChange_idcard() {
            return change_idcard;
        }

        public void setChange_idcard(int change_idcard) {
            this.change_idcard = change_idcard;
        }

        public String getChange_idcard_tips() {
            return change_idcard_tips;
        }

        public void setChange_idcard_tips(String change_idcard_tips) {
            this.change_idcard_tips = change_idcard_tips;
        }

        public String getPi() {
            return pi;
        }

        public void setPi(String pi) {
            this.pi = pi;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }
    }
}
