/*
 * Persists the user's mobile number and login token under fixed keys in the preference store named
 * account_sp. Every setter applies its change immediately, and both getters return an empty string
 * for a key that was never saved.
 */
package com.calnevel.dayudoctor.account;

import com.common.prefs.PreferenceStore;
import com.common.service.utils.LogUtils;
import com.calnevel.dayudoctor.DyApplication;

public final class AccountPrefs {
    private static PreferenceStore store;

    private AccountPrefs() {
    }

    private static class Holder {
        static final AccountPrefs instance = new AccountPrefs();
    }

    public static AccountPrefs getInstance() {
        // The store is opened on the first call and reused after that; the setters and getters
        // assume it is set, so reach them through getInstance.
        if (store == null) {
            store = PreferenceStore.getInstance(DyApplication.getInstance(), "account_sp");
        }
        return Holder.instance;
    }

    public void setUserMobile(String mobile) {
        store.putString("user_mobile", mobile);
        store.apply();
    }

    public void clear() {
        if (store == null) {
            LogUtils.logErrorMessage("SharedPrefs", "clear:: SharedPreferences object is null");
            return;
        }

        store.clear();
        store.apply();
    }

    public void setLoginToken(String token) {
        store.putString("login_token", token);
        store.apply();
    }

    public String getUserMobile() {
        return store.getString("user_mobile", "");
    }

    public String getLoginToken() {
        return store.getString("login_token", "");
    }
}
