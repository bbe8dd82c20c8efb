/*
 * A singleton that holds the logged-in User in memory. login posts the credentials and, on
 * success, stores the user and its style preference before calling back. isPublicOrg reads that
 * stored user, and removeCookie forgets every cookie the HTTP layer keeps.
 */
package com.torlatec.goldeye.bizz;

import android.content.Context;

import com.torlatec.framework.utils.PreferenceUtils;
import com.torlatec.framework.volley.CallBack;
import com.torlatec.framework.volley.RequestManager;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashMap;
import java.util.Map;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private User mUser;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void login(final Context context, String userName, String password, final CallBack<User> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", password);
        RequestManager.request("http://m.example/mobile/user/login.json", params, User.class, user -> {
            mUser = user;
            PreferenceUtils.putString(context, "style", user.style);
            callBack.callBack(user);
        });
    }

    public boolean isPublicOrg() {
        // False before any login.
        return mUser != null && mUser.publicOrg;
    }

    public void logout(CallBack callBack) {
        // The empty map makes this a POST with an empty body.
        RequestManager.request("http://m.example/mobile/user/logout.json", new HashMap<>(), Object.class, callBack);
    }

    public void removeCookie() {
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
    }

    public static class User {
        /**
         * Package-private and without setters, so Gson fills these fields from the login answer.
         */
        String style;
        boolean publicOrg;
    }
}
