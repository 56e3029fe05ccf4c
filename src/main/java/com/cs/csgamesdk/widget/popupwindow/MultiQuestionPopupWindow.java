/*
 * Drop-down listing the security questions given at construction, in array order; the text of a
 * tapped row goes to the listener.
 */
package com.cs.csgamesdk.widget.popupwindow;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;

/**
 * The user's security questions; a tapped one is handed to the listener.
 */
public class MultiQuestionPopupWindow extends TextListPopupWindow {

    private OnItemClickListener mItemClickListener;

    public MultiQuestionPopupWindow(Context context, int width, JSONArray questions) {
        super(context, width);
        // questions must be non-null; an empty array gives an empty list.
        for (int i = 0; i < questions.size(); i++) {
            add(questions.getString(i));
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(String question);
    }

    @Override
    protected void onItem(int position, String question) {
        // Taps made before a listener is set only close the window.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(question);
        }
    }
}
