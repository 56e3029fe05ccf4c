/*
 * Holds a Response subtype for a game-group lookup whose data carries three strings, a group
 * guide, tips text and a key, all reached through plain accessors.
 */
package com.cs.csgamesdk.http.response;

public class GameGroupQQResponse extends Response {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each Data instance belongs to an enclosing GameGroupQQResponse.
     */
    public class Data {
        private String group_wechat_guide;
        private String wechat_tips;
        private String key;

        public String getGroup_wechat_guide() {
            return group_wechat_guide;
        }

        public void setGroup_wechat_guide(String group_wechat_guide) {
            this.group_wechat_guide = group_wechat_guide;
        }

        public String getWechat_tips() {
            return wechat_tips;
        }

        public void setWechat_tips(String wechat_tips) {
            this.wechat_tips = wechat_tips;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
