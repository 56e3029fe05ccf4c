/*
 * Holds a user-notification check result as a Response subtype. Its data groups four RedPoint
 * entries with six recharge-related strings. Each RedPoint entry carries its own open flag and
 * notify id. The recharge items keep theirs as separate flat fields side by side.
 */
package com.cs.csgamesdk.http.response;

/**
 * 检测用户通知数据
 */
public class UserNotifyResponse extends Response {
    private UserNotifyResponseData data;

    public UserNotifyResponseData getData() {
        return data;
    }

    public void setData(UserNotifyResponseData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing UserNotifyResponse.
     */
    public class UserNotifyResponseData {
        /**
         * Each RedPoint field is null until set, so a call such as getRedbag().getNotify_id()
         * without a check can throw NullPointerException.
         */
        private RedPoint redbag;
        private RedPoint questions;
        private RedPoint game_notice;
        private RedPoint card;
        /**
         * The recharge entries follow the RedPoint pattern in flattened form: a notify id and an
         * open flag per item, plus a URL for the VIP entry; all are strings and null until set.
         */
        private String recharge_qq_notify_id;
        private String recharge_qq_vip_open;
        private String recharge_vip_url;
        private String recharge_vip_open;
        private String recharge_notify_id;
        private String recharge_notify_open;

        public RedPoint getRedbag() {
            return redbag;
        }

        public void setRedbag(RedPoint redbag) {
            this.redbag = redbag;
        }

        public RedPoint getQuestions() {
            return questions;
        }

        public void setQuestions(RedPoint questions) {
            this.questions = questions;
        }

        public RedPoint getGame_notice() {
            return game_notice;
        }

        public void setGame_notice(RedPoint game_notice) {
            this.game_notice = game_notice;
        }

        public RedPoint getCard() {
            return card;
        }

        public void setCard(RedPoint card) {
            this.card = card;
        }

        public String getRecharge_qq_notify_id() {
            return recharge_qq_notify_id;
        }

        public void setRecharge_qq_notify_id(String recharge_qq_notify_id) {
            this.recharge_qq_notify_id = recharge_qq_notify_id;
        }

        public String getRecharge_qq_vip_open() {
            return recharge_qq_vip_open;
        }

        public void setRecharge_qq_vip_open(String recharge_qq_vip_open) {
            this.recharge_qq_vip_open = recharge_qq_vip_open;
        }

        public String getRecharge_vip_url() {
            return recharge_vip_url;
        }

        public void setRecharge_vip_url(String recharge_vip_url) {
            this.recharge_vip_url = recharge_vip_url;
        }

        public String getRecharge_vip_open() {
            return recharge_vip_open;
        }

        public void setRecharge_vip_open(String recharge_vip_open) {
            this.recharge_vip_open = recharge_vip_open;
        }

        public String getRecharge_notify_id() {
            return recharge_notify_id;
        }

        public void setRecharge_notify_id(String recharge_notify_id) {
            this.recharge_notify_id = recharge_notify_id;
        }

        public String getRecharge_notify_open() {
            return recharge_notify_open;
        }

        public void setRecharge_notify_open(String recharge_notify_open) {
            this.recharge_notify_open = recharge_notify_open;
        }
    }
}
