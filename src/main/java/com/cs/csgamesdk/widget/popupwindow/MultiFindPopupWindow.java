/*
 * Drop-down of the two password-recovery methods; a tapped row is mapped back to its Find entry
 * and handed to the listener.
 */
package com.cs.csgamesdk.widget.popupwindow;

import android.content.Context;

import com.cs.csgamesdk.entity.Find;

/**
 * The ways to find a password: by mobile (type 1) or by security question (type 2).
 */
public class MultiFindPopupWindow extends TextListPopupWindow {

    /**
     * Rows are added in this order, so a row position indexes this array directly: row 0 gives
     * type 1 and row 1 gives type 2.
     */
    private final Find[] mFinds = {new Find("手机找回", 1), new Find("密保找回", 2)};
    private OnItemClickListener mItemClickListener;

    public MultiFindPopupWindow(Context context, int width) {
        super(context, width);
        // Field initialisers run right after the super constructor returns, so mFinds is already
        // filled when this loop runs.
        for (Find find : mFinds) {
            add(find.getName());
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(Find find);
    }

    @Override
    protected void onItem(int position, String text) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(mFinds[position]);
        }
    }
}
