/*
 * Gives every saved-account row a delete image and hands the row's user name and position to a
 * listener set from outside. A click only reports. Removing the account is left to remove(), which
 * edits the list the base adapter shares and sends no change notice, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.cs.csgamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.List;

/**
 * Saved accounts of the log-in drop-down, each with a delete image.
 */
public class MultiAccountAdapter extends LoginAccountAdapter {

    /**
     * Null until set; delete clicks are ignored while it is null.
     */
    private OnClickDeleteAccountListener mDeleteListener;

    public MultiAccountAdapter(Context context, List<Account> accounts) {
        super(context, accounts);
    }

    public interface OnClickDeleteAccountListener {
        void onClickDeleteAccount(String userName, int position);
    }

    public void setOnClickDeleteAccountListener(OnClickDeleteAccountListener l) {
        mDeleteListener = l;
    }

    public void remove(Account account) {
        // Account does not override equals, so List.remove drops only this very instance, not an
        // equal-looking copy.
        mAccounts.remove(account);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "cs_item_multi_account"), parent, false);
        }
        final Account account = mAccounts.get(position);
        ((TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_item_account"))).setText(account.getUserName());
        // Set again on every bind, so a recycled row reports its current account and position, not
        // the ones it was first built for.
        convertView.findViewById(ResourceUtil.getId(mContext, "iv_item_delete")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteListener != null) {
                    mDeleteListener.onClickDeleteAccount(account.getUserName(), position);
                }
            }
        });
        return convertView;
    }
}
