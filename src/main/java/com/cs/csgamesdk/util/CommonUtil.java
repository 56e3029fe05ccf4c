/*
 * Provides toast helpers, regex checks for user names, passwords, phones and SMS codes, and an
 * account store kept as JSON arrays in shared preferences under a caller-given key. Every store
 * change reads the whole list, edits it in memory and writes the whole list back. Apart from
 * saveQQLoginAccount, the account methods use CSGameSDK.mContext, so they need initSDK first.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.sdk.CSGameSDK;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Toasts, form checks and the saved accounts: a JSON list per key (cslogin, csregister,
 * csloginhistory, mobilelogin), newest last, one entry per user name.
 */
public class CommonUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static boolean isPasswordCorrect(String password) {
        // The whole string must be 6 to 20 word characters: "abc_12" passes, while "abc12" (5) and
        // "abc-123" fail.
        return password != null && password.matches("^\\w{6,20}$");
    }

    public static boolean isUserNameCorrect(String userName) {
        // The same rule with 4 to 20 characters: "ab_1" passes, "abc" fails.
        return userName != null && userName.matches("^\\w{4,20}$");
    }

    public static boolean isPhoneNumber(String phone) {
        // Exactly 11 digits starting with 1: "13812341234" passes, "+8613812341234" fails.
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /**
     * The user name is checked first, so only the first failing field is shown.
     */
    public static boolean checkFormat(Context context, String userName, String password) {
        if (!isUserNameCorrect(userName)) {
            showMessage(context, "用户名4-20位字母 数字 下划线");
            return false;
        }
        if (!isPasswordCorrect(password)) {
            showMessage(context, "密码6-20位字母 数字 下划线");
            return false;
        }
        return true;
    }

    public static boolean checkPhone(Context context, String phone) {
        if (!isPhoneNumber(phone)) {
            showMessage(context, "手机号码格式不正确");
            return false;
        }
        return true;
    }

    public static boolean checkAuthCode(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            showMessage(context, "请输入验证码");
            return false;
        }
        return true;
    }

    /**
     * 13812341234 -> 138****1234
     */
    public static String getNotCompletePhoneNumber(String phone) {
        // phone must not be null. A string with no run of 11 digits, such as a 10-digit number,
        // comes back unchanged.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    public static void saveAccount(Account account, String key) {
        save(CSGameSDK.mContext, account, key);
    }

    public static void saveQQLoginAccount(Context context, String userName, String password, String key) {
        save(context, new Account(userName, password), key);
    }

    public static List<Account> getAllAccount(String key) {
        List<Account> accounts = read(CSGameSDK.mContext, key);
        // An empty store is returned as null, so callers must check for null rather than for an
        // empty list.
        return accounts.isEmpty() ? null : accounts;
    }

    public static void deleteLoginAccount(String userName, String key) {
        List<Account> accounts = read(CSGameSDK.mContext, key);
        // Removes every entry with that name, and writes the list back even if nothing matched.
        remove(accounts, userName);
        write(CSGameSDK.mContext, accounts, key);
    }

    public static void updateLoginAccount(String userName, String password, String key) {
        List<Account> accounts = read(CSGameSDK.mContext, key);
        // Updates every entry with that name. An unknown name changes nothing and adds no entry.
        for (Account account : accounts) {
            if (TextUtils.equals(account.getUserName(), userName)) {
                account.setPassword(password);
            }
        }
        write(CSGameSDK.mContext, accounts, key);
    }

    private static void save(Context context, Account account, String key) {
        // The game id is stamped only once initSDK has set the params.
        if (CSGameSDK.mGameParams != null) {
            account.setGameid(CSGameSDK.mGameParams.getGameId());
        }
        List<Account> accounts = read(context, key);
        // Removing before adding moves a re-saved account to the end: saving a into [a, b] gives
        // [b, a].
        remove(accounts, account.getUserName());
        accounts.add(account);
        write(context, accounts, key);
    }

    private static void remove(List<Account> accounts, String userName) {
        // The iterator's own remove avoids the ConcurrentModificationException that removing
        // inside a for-each loop would throw.
        for (Iterator<Account> it = accounts.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().getUserName(), userName)) {
                it.remove();
            }
        }
    }

    private static List<Account> read(Context context, String key) {
        String json = (String) SharedPreferenceUtil.getPreference(context, key, "");
        // A missing key or "" yields an empty list. Malformed JSON makes fastjson throw.
        List<Account> accounts = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, Account.class);
        return accounts == null ? new ArrayList<Account>() : accounts;
    }

    private static void write(Context context, List<Account> accounts, String key) {
        // Each write replaces the whole stored list for that key.
        SharedPreferenceUtil.savePreference(context, key, JSON.toJSONString(accounts));
    }
}
