/*
 * Callbacks that OneKeyUtil.openLoginActivity forwards from the carrier authorisation page: the
 * two results, checkbox changes, and one per widget click.
 */
package com.cs.csgamesdk.util;

/**
 * Events of the one-key authorisation page.
 */
public interface OneKeyLoginCallBack {
    void onCheck(boolean isOpen);

    void getOpenLoginAuthStatus(int code, String result);

    void getOneKeyLoginStatus(int code, String result);

    void onOtherClick();

    void onLoginClick();

    void onRegistClick();

    void onKefuClick();

    void onWechatClick();
}
