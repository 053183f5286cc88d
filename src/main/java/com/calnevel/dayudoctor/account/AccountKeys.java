/*
 * Names of the account-related preference keys, exposed as static strings.
 */
package com.calnevel.dayudoctor.account;

public class AccountKeys {

    public static String accountUser = "account_user";
    public static String hasWelcome = "has_welcome";
    public static String hasNews = "has_news";

}
