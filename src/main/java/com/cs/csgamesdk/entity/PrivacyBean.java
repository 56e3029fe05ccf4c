/*
 * Pairs a parsed configuration reply with one copy of its data for the whole process. A reply
 * parses into a fresh PrivacyBean, which inherits from Response, while the eager singleton keeps
 * the copy that callers read through getInstance(). PrivacyData stores each value exactly as sent,
 * flags and numbers included, as a String, so readers compare text.
 */
package com.cs.csgamesdk.entity;

import com.cs.csgamesdk.http.response.Response;

/**
 * The SDK config (SdkInitDataConfig): the server's answer, and the data ProtocolRequest caches in
 * the singleton.
 */
public class PrivacyBean extends Response {

    /**
     * Created when the class loads; getInstance always returns this object, which is separate from
     * any instance built by parsing a reply.
     */
    private static final PrivacyBean INSTANCE = new PrivacyBean();

    /**
     * Null until setData is called on this instance.
     */
    private PrivacyData data;

    public static PrivacyBean getInstance() {
        return INSTANCE;
    }

    public PrivacyData getData() {
        return data;
    }

    /**
     * Keeps the given object itself, so later changes to it show through getInstance().
     */
    public void setData(PrivacyData data) {
        this.data = data;
    }

    /**
     * Each key of the config's data object maps to the field of the same name through its setter;
     * the names keep the server's mix of camelCase and snake_case.
     */
    public static class PrivacyData {
        /**
         * All values stay strings, even where they read like switches or numbers such as
         * login_verify or pay_report_type; nothing here converts or checks them.
         */
        private String userProtocol;
        private String privateProtocol;
        private String protocolPop;
        private String protocolSelect;
        private String certificate_serial_number;
        private String base_host;
        private String pay_referer;
        private String record_host;
        private String login_verify;
        private String avatar_round;
        private String buoy_red_point;
        private String bindMobilePop;
        private String clz_sign_up;
        private String pay_report_type;
        private String fake_report_pay;
        private String fake_report_pay_grade;
        private String noadultBangamePop;
        private String quick_mobile_close;

        public String getUserProtocol() {
            return userProtocol;
        }

        public void setUserProtocol(String userProtocol) {
            this.userProtocol = userProtocol;
        }

        public String getPrivateProtocol() {
            return privateProtocol;
        }

        public void setPrivateProtocol(String privateProtocol) {
            this.privateProtocol = privateProtocol;
        }

        public String getProtocolPop() {
            return protocolPop;
        }

        public void setProtocolPop(String protocolPop) {
            this.protocolPop = protocolPop;
        }

        public String getProtocolSelect() {
            return protocolSelect;
        }

        public void setProtocolSelect(String protocolSelect) {
            this.protocolSelect = protocolSelect;
        }

        public String getCertificate_serial_number() {
            return certificate_serial_number;
        }

        public void setCertificate_serial_number(String certificate_serial_number) {
            this.certificate_serial_number = certificate_serial_number;
        }

        public String getBase_host() {
            return base_host;
        }

        public void setBase_host(String base_host) {
            this.base_host = base_host;
        }

        public String getPay_referer() {
            return pay_referer;
        }

        public void setPay_referer(String pay_referer) {
            this.pay_referer = pay_referer;
        }

        public String getRecord_host() {
            return record_host;
        }

        public void setRecord_host(String record_host) {
            this.record_host = record_host;
        }

        public String getLogin_verify() {
            return login_verify;
        }

        public void setLogin_verify(String login_verify) {
            this.login_verify = login_verify;
        }

        public String getAvatar_round() {
            return avatar_round;
        }

        public void setAvatar_round(String avatar_round) {
            this.avatar_round = avatar_round;
        }

        /**
         * From buoy_red_point through noadultBangamePop the fields have setters only, so within
         * this class toString is where their values can be read.
         */
        public void setBuoy_red_point(String buoy_red_point) {
            this.buoy_red_point = buoy_red_point;
        }

        public void setBindMobilePop(String bindMobilePop) {
            this.bindMobilePop = bindMobilePop;
        }

        public void setClz_sign_up(String clz_sign_up) {
            this.clz_sign_up = clz_sign_up;
        }

        public void setPay_report_type(String pay_report_type) {
            this.pay_report_type = pay_report_type;
        }

        public void setFake_report_pay(String fake_report_pay) {
            this.fake_report_pay = fake_report_pay;
        }

        public void setFake_report_pay_grade(String fake_report_pay_grade) {
            this.fake_report_pay_grade = fake_report_pay_grade;
        }

        public void setNoadultBangamePop(String noadultBangamePop) {
            this.noadultBangamePop = noadultBangamePop;
        }

        /**
         * The one value after the setter-only group that also has a getter.
         */
        public String getQuick_mobile_close() {
            return quick_mobile_close;
        }

        public void setQuick_mobile_close(String quick_mobile_close) {
            this.quick_mobile_close = quick_mobile_close;
        }

        @Override
        public String toString() {
            // Lists all eighteen fields in declaration order, unquoted; a null field prints as
            // null and an empty one as nothing after the equals sign.
            return "PrivacyData{" +
                    "userProtocol=" + userProtocol +
                    ", privateProtocol=" + privateProtocol +
                    ", protocolPop=" + protocolPop +
                    ", protocolSelect=" + protocolSelect +
                    ", certificate_serial_number=" + certificate_serial_number +
                    ", base_host=" + base_host +
                    ", pay_referer=" + pay_referer +
                    ", record_host=" + record_host +
                    ", login_verify=" + login_verify +
                    ", avatar_round=" + avatar_round +
                    ", buoy_red_point=" + buoy_red_point +
                    ", bindMobilePop=" + bindMobilePop +
                    ", clz_sign_up=" + clz_sign_up +
                    ", pay_report_type=" + pay_report_type +
                    ", fake_report_pay=" + fake_report_pay +
                    ", fake_report_pay_grade=" + fake_report_pay_grade +
                    ", noadultBangamePop=" + noadultBangamePop +
                    ", quick_mobile_close=" + quick_mobile_close +
                    '}';
        }
    }
}
