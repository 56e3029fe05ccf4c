/*
 * Base for popups built from named resources. A subclass supplies the four hooks, fills in the
 * content with setContentView by layout name, and finds child views by id name.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * A drop-down popup whose layout and views are looked up by name; the constructor runs
 * loadViewLayout, findViewById, setListener and processLogic in that order.
 */
public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener {

    protected Context mContext;

    public BasePopupWindow(Context context, int width) {
        super(context);
        mContext = context;
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so that touches outside dismiss the popup on older Android
        // versions.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // These hooks run inside the super constructor, before the subclass's field initializers
        // and constructor body. So loadViewLayout must set the content view before
        // findViewById(String) is used.
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
    }

    protected void setContentView(String layoutName) {
        setContentView(LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, layoutName), null));
    }

    public View findViewById(String idName) {
        return getContentView().findViewById(ResourceUtil.getId(mContext, idName));
    }

    public abstract void loadViewLayout();

    public abstract void findViewById();

    public abstract void setListener();

    public abstract void processLogic();
}
