/*
 * Holds one red-point entry as two strings, an open flag and a notify id; UserNotifyResponse uses
 * it for four of its fields.
 */
package com.cs.csgamesdk.http.response;

public class RedPoint {
    private String red_point_open;
    private String notify_id;

    public String getRed_point_open() {
        return red_point_open;
    }

    public void setRed_point_open(String red_point_open) {
        this.red_point_open = red_point_open;
    }

    public String getNotify_id() {
        return notify_id;
    }

    public void setNotify_id(String notify_id) {
        this.notify_id = notify_id;
    }
}
