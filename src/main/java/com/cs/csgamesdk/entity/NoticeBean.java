/*
 * Holds one game notice for the whole process: LoginDialog stores each notice here before showing
 * NoticeDialog. Each new notice replaces the last, and getData() returns null until one arrives.
 */
package com.cs.csgamesdk.entity;

/**
 * The game notice the server sent at the last log-in.
 */
public class NoticeBean {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final NoticeBean INSTANCE = new NoticeBean();

    private NoticeData data;

    public static NoticeBean getInstance() {
        return INSTANCE;
    }

    public NoticeData getData() {
        return data;
    }

    public void setData(NoticeData data) {
        this.data = data;
    }

    /**
     * Filled by fastjson from the notice reply's data object; the field names keep the server's
     * keys, such as force_open, so the keys match the setters.
     */
    public static class NoticeData {
        private String title;
        private String content;
        private String link;
        private String force_open;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getForce_open() {
            return force_open;
        }

        public void setForce_open(String force_open) {
            this.force_open = force_open;
        }
    }
}
