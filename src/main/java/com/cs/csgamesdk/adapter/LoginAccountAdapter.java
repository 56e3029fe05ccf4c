/*
 * Backs a list view of saved accounts, one cs_item_login_account row per Account, with the user
 * name and password shown as labelled text. The list is kept by reference, so changes to it appear
 * once the adapter is redrawn.
 */
package com.cs.csgamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.List;

/**
 * Saved accounts shown with their user name and password.
 */
public class LoginAccountAdapter extends BaseAdapter {

    /**
     * Protected so MultiAccountAdapter can reuse the context and the same list.
     */
    protected final Context mContext;
    protected final List<Account> mAccounts;

    public LoginAccountAdapter(Context context, List<Account> accounts) {
        mContext = context;
        mAccounts = accounts;
    }

    @Override
    public int getCount() {
        return mAccounts.size();
    }

    @Override
    public Object getItem(int position) {
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when an earlier account is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; both texts are overwritten below, so every bind must
        // set both.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "cs_item_login_account"), parent, false);
        }
        Account account = mAccounts.get(position);
        ((TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_item_username"))).setText("账号：" + account.getUserName());
        ((TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_item_password"))).setText("密码：" + account.getPassword());
        return convertView;
    }
}
