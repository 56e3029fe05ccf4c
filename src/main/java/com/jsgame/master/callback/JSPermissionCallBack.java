package com.jsgame.master.callback;

/**
 * Called when the permission request is over, whatever the user chose.
 */
public interface JSPermissionCallBack {
    void onPermission();
}
