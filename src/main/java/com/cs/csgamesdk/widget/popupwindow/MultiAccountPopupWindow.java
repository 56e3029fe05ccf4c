/*
 * Shows a popup list of saved login accounts for the current game that have a stored password, at
 * most ten, in the reverse of their stored order. Tapping a row hands that Account to the
 * registered listener and closes the popup. A row's delete action removes the account both from
 * storage under "cslogin" and from the list. setListener and processLogic both use the list view
 * that findViewById assigns, so they must run after it.
 */
package com.cs.csgamesdk.widget.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cs.csgamesdk.adapter.MultiAccountAdapter;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.widget.BasePopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @ClassName: MultiAccountPopupWindow
 * @Description: 多账号登录弹出窗口
 */
public class MultiAccountPopupWindow extends BasePopupWindow
{

	/**
	 * listview组件
	 */
	private ListView mLvMultiAccount;

	/**
	 * 适配器
	 */
	private MultiAccountAdapter mAdapter;

	/**
	 * item条目点击监听
	 */
	private OnItemClickListener mItemClickListener;

	/**
	 * @param context
	 * @param width
	 */
	public MultiAccountPopupWindow(Context context, int width)
	{
		super(context, width);
	}

	/**
	 * 设置item条目点击监听
	 */
	public void setOnItemClickListener(OnItemClickListener l)
	{
		mItemClickListener = l;
	}

	/**
	 * @ClassName: OnItemClickListener
	 * @Description: item条目点击监听
	 */
	public interface OnItemClickListener
	{
		void onItemClick(Account account);
	}

	@Override
	public void onClick(View v)
	{

	}

	@Override
	public void loadViewLayout()
	{
		setContentView("cs_popup_miltiaccount");
	}

	@Override
	public void findViewById()
	{
		mLvMultiAccount = (ListView) findViewById("cs_lv_miltiaccount");
	}

	@Override
	public void setListener()
	{
		mLvMultiAccount.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The row is read from the adapter, not from the local list, so positions still
				// match after deletions.
				Account account = (Account) parent.getAdapter().getItem(position);
				// The listener is optional; the popup closes either way.
				if (mItemClickListener != null)
				{
					mItemClickListener.onItemClick(account);
				}
				dismiss();
			}
		});
	}

	@Override
	public void processLogic()
	{
		List<Account> allAccount = CommonUtil.getAllAccount("cslogin");
		List<Account> havePasswordAccount = new ArrayList<Account>();

		// With no stored accounts, no adapter is set and the list stays empty.
		if (allAccount == null)
		{
			return;
		}

		// Reverses the returned list in place before filtering.
		Collections.reverse(allAccount);
		//最多获取10个当前游戏的带密码账号
		int i = 0;
		for (Account account : allAccount)
		{
			String gameid = account.getGameid();
			// Once ten accounts are taken, later matches are skipped but the loop still runs to
			// the end. Passwordless accounts are skipped without counting, so 12 matches with 3
			// passwordless yield the first 9 with passwords.
			if (!TextUtils.isEmpty(gameid) && CSGameSDK.mGameParams != null && gameid.equals(CSGameSDK.mGameParams.getGameId()) && i < 10)
			{
				if (TextUtils.isEmpty(account.getPassword()))
				{
					continue;
				}
				havePasswordAccount.add(account);
				i++;
			}

		}

		mAdapter = new MultiAccountAdapter(mContext, havePasswordAccount);
		mAdapter.setOnClickDeleteAccountListener(new MultiAccountAdapter.OnClickDeleteAccountListener()
		{
			@Override
			public void onClickDeleteAccount(String userName, int position)
			{
				// The account is removed from storage first, then from the displayed list.
				CommonUtil.deleteLoginAccount(userName, "cslogin");
				mAdapter.remove((Account) mAdapter.getItem(position));
				mAdapter.notifyDataSetChanged();
			}
		});
		mLvMultiAccount.setAdapter(mAdapter);
	}
}
