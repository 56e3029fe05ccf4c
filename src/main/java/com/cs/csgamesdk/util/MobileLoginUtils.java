/*
 * Returns the access token of the first account saved under "mobilelogin" whose user name equals
 * userName, or an empty string when the list is null or nothing matches.
 */
package com.cs.csgamesdk.util;

import com.cs.csgamesdk.entity.Account;

/**
 * @Description: 本机登录
 */
public class MobileLoginUtils {

    public static String getMobileLoginToken(String userName){
        if(CommonUtil.getAllAccount("mobilelogin")!=null){
            for(Account account : CommonUtil.getAllAccount("mobilelogin")){
                if (userName.equals(account.getUserName())){
                    return account.getAccessToken();
                }
            }
        }
        return "";
    }

}
