/*
 * Wraps one private SharedPreferences file, named by MY_PREF, behind a lazily created singleton.
 * It stores the user's details, contact numbers, an order id, temporary dates and the push
 * notification setting. getInstance opens the file on its first call and keeps a single shared
 * Editor, which every setter uses and applies at once. Getters read from the same
 * SharedPreferences and return a default when a key was never written. getApiKey differs: it
 * returns the static API_KEY field and never touches storage.
 */
package com.elronix.aaohostels.SharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.elronix.aaohostels.Models.UserDetails;
import com.elronix.aaohostels.Validation.ValidateAll;

public class SharedPreferenceHelper {

    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static SharedPreferenceHelper INSTANCE = null;
    private static String MY_PREF = "My_pref";
    private static SharedPreferences PREFERENCE;
    private static SharedPreferences.Editor EDITOR;
    public static String API_KEY = "YOUR_API_KEY";
    /**
     * These fields hold preference key names, not stored values.
     */
    public static String USER_ID = "user_id";
    public static String USERNAME = "username";
    public static String GENDER = "gender";
    public static String EMAIL = "email";
    public static String PASSWORD = "password";
    public static String fromDate = "fromDate";
    public static String toDate = "toDate";
    public static String PROVIDER = "provider";
    public static String PIC_URL = "picurl";
    public static String ID_TOKEN = "token";
    public static String PRIMARY_MOB = "primary_mob";
    public static String SECONDARY_MOB = "secondary_mob";
    public static String ORDER_ID = "order_id";
    // Preference key under which the push notification setting is stored
    public static String pushNoti ="false";



    private SharedPreferenceHelper() {
    }

    /**
     * Only the context from the first call opens the file; later calls ignore their argument and
     * return the same instance.
     */
    public static SharedPreferenceHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SharedPreferenceHelper();
            PREFERENCE = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
            EDITOR = PREFERENCE.edit();
        }
        return INSTANCE;
    }

    public String getApiKey() {
        return API_KEY;
    }
    public String getPushNoti() {
        // Reads under the key held in pushNoti and returns "false" when nothing was stored, so
        // notifications read as off by default.
        return PREFERENCE.getString(pushNoti, "false");
    }

    /**
     * Removes every key in the file, including the push setting and dates, which then fall back to
     * their getter defaults.
     */
    public void clearPref() {
        EDITOR.clear();
        EDITOR.apply();
    }

    /**
     * A null userDetails writes nothing. Gender, phone numbers, order id and dates are not part of
     * this save and keep their old values.
     */
    public void saveUserDetailsToPref(UserDetails userDetails) {
        if (userDetails != null) {
            EDITOR.putString(USERNAME, userDetails.userName);
            EDITOR.putString(PASSWORD, userDetails.password);
            EDITOR.putString(EMAIL, userDetails.email);
            EDITOR.putString(PIC_URL, userDetails.userPicURL);
            EDITOR.putString(ID_TOKEN, userDetails.ID_TOKEN);
            EDITOR.putString(PROVIDER, userDetails.Provider);
            EDITOR.putInt(USER_ID, userDetails.User_ID);
            // apply writes to disk in the background but updates the in-memory values at once, so
            // a getter called right after sees the new data.
            EDITOR.apply();
        }
    }

    public String getPicUrl() {
        return PREFERENCE.getString(PIC_URL, "");
    }

    public String getIdToken() {
        return PREFERENCE.getString(ID_TOKEN, "");
    }

    public String getPROVIDER() {
        return PREFERENCE.getString(PROVIDER, "");
    }

    public void updateToken(String authToken) {
        EDITOR.putString(ID_TOKEN, authToken);
        EDITOR.apply();
    }

    public String getUsername() {
        return PREFERENCE.getString(USERNAME, "");
    }

    public String getEMAIL() {
        return PREFERENCE.getString(EMAIL, "");
    }

    public String getOrderId() {
        return PREFERENCE.getString(ORDER_ID, "");
    }

    public int getUserId() {
        // Returns 0 when saveUserDetailsToPref has not run or after clearPref.
        return PREFERENCE.getInt(USER_ID, 0);
    }

    public void storeOrderID(String orderID) {
        EDITOR.putString(ORDER_ID, orderID);
        EDITOR.apply();
    }
    public void setEMAIL(String email) {
        EDITOR.putString(EMAIL, email);
        EDITOR.apply();
    }

    public void setGENDER(String gender) {
        EDITOR.putString(GENDER, gender);
        EDITOR.apply();
    }
    public void setPrimaryMob(String primaryMob) {
        EDITOR.putString(PRIMARY_MOB, primaryMob);
        EDITOR.apply();
    }
    public void setSecondaryMob(String secondaryMob) {
        EDITOR.putString(SECONDARY_MOB, secondaryMob);
        EDITOR.apply();
    }
    public void setPicUrl(String url) {
        EDITOR.putString(PIC_URL, url);
        EDITOR.apply();
    }
    public void setUSERNAME(String username) {
        EDITOR.putString(USERNAME, username);
        EDITOR.apply();
    }
    public void setTempFromDate(String date) {
        EDITOR.putString(fromDate, date);
        EDITOR.apply();
    }
    public void setPushNoti(String noti) {
        EDITOR.putString(pushNoti, noti);
        EDITOR.apply();
    }
    public void setTempToDate(String date) {
        EDITOR.putString(toDate, date);
        EDITOR.apply();
    }

    public String getTempFromDate() {
        // With no stored date, the default comes from ValidateAll and is computed on each call, so
        // an unset date follows whatever getDate1 or getNextDate returns at that moment.
        return PREFERENCE.getString(fromDate, ValidateAll.getDate1());
    }
    public String getTempToDate() {
        return PREFERENCE.getString(toDate, ValidateAll.getNextDate());
    }
    public String getPrimaryMob() {
        return PREFERENCE.getString(PRIMARY_MOB, "");
    }
    public String getSecondaryMob() {
        return PREFERENCE.getString(SECONDARY_MOB,"");
    }
    public String getGENDER() {
        // Returns "Male" when setGENDER has never run.
        return PREFERENCE.getString(GENDER, "Male");
    }
}
