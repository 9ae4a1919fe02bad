package com.valmelio.app.Tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valmelio.app.Bean.UserBean;

/**
 * The app's stored settings: consent, the login agreement, the logged-in user and the last
 * recording.
 */
public class SpTools {
    private SharedPreferences sp;

    public SpTools(Context context) {
        sp = context.getSharedPreferences("valmelio", Context.MODE_PRIVATE);
    }

    /** Privacy consent given. */
    public boolean getYszc() {
        return sp.getBoolean("yszc", false);
    }

    public void saveYszc(boolean agreed) {
        sp.edit().putBoolean("yszc", agreed).apply();
    }

    /** The login screen's agreement checkbox. */
    public boolean getYhxy() {
        return sp.getBoolean("yhxy", false);
    }

    public void saveYhxy(boolean agreed) {
        sp.edit().putBoolean("yhxy", agreed).apply();
    }

    public void saveLogin(UserBean user) {
        sp.edit().putString("user", new Gson().toJson(user)).apply();
    }

    /** An empty UserBean when nobody is logged in. */
    public UserBean getLogin() {
        String json = sp.getString("user", null);
        return json == null ? new UserBean() : new Gson().fromJson(json, UserBean.class);
    }

    public String getUserToken() {
        return getLogin().getToken();
    }

    public void clearUser() {
        sp.edit().remove("user").apply();
    }

    public String getAudioPath() {
        return sp.getString("audioPath", "");
    }

    public void saveAudioPath(String path) {
        sp.edit().putString("audioPath", path).apply();
    }

    /** Length of the last recording in milliseconds. */
    public long getElpasd() {
        return sp.getLong("elpasd", 0);
    }

    public void saveElpasd(long elpasd) {
        sp.edit().putLong("elpasd", elpasd).apply();
    }
}
