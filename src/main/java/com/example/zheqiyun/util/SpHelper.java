/*
 * Persists the session and app preferences in one private SharedPreferences file, reached through
 * the App singleton on each call. Strings pass through two helpers that store null as empty and
 * read a missing key as empty; the identity is kept as an int. Search histories are lists written
 * as Gson JSON and read back into ArrayLists. Login stores the user with saveUserBean, and logout
 * removes the same keys with cleanToken, leaving the upload token, the city and the histories in
 * place.
 */
package com.example.zheqiyun.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.zheqiyun.App;
import com.example.zheqiyun.bean.UserBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The logged-in user, the upload token, the chosen city and the search histories, kept in
 * SharedPreferences. Getters answer "" (or 0) for what was never saved.
 */
public class SpHelper {
    /**
     * File name of the preferences. Renaming it, or any key below, orphans data already saved
     * under the old name.
     */
    private static final String NAME = "zheqiyun";
    private static final String TOKEN = "token";
    private static final String HEAD = "head";
    private static final String MOBILE = "mobile";
    private static final String REAL_NAME = "real_name";
    private static final String USER_NUM = "user_num";
    private static final String IDENTITY = "identity";
    private static final String COMPANY_NAME = "company_name";
    private static final String BUSINESS_NAME = "business_name";
    private static final String CITY_NAME = "city_name";
    private static final String QN_TOKEN = "qn_token";
    private static final String NICHE_SEARCH_WORDS = "niche_search_words";
    private static final String BUSINESS_SEARCH_WORDS = "business_search_words";
    private static final String BUSINESS_SERVICE_SEARCH_WORDS = "business_service_search_words";
    private static final String GOVERNMENT_SEARCH_WORDS = "government_search_words";

    /**
     * Looked up on every call rather than cached. It dereferences App.getInstance(), so it may be
     * used only once the application object exists.
     */
    private static SharedPreferences sp() {
        return App.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        return sp().getString(key, "");
    }

    /**
     * apply() writes to disk asynchronously, but a read right afterwards already sees the new
     * value because the in-memory copy is updated at once.
     */
    private static void putString(String key, String value) {
        sp().edit().putString(key, value == null ? "" : value).apply();
    }

    /**
     * Keeps what the app shows of the user; a null user keeps nothing.
     */
    public static void saveUserBean(UserBean userBean) {
        // Nothing is removed first. A field the new user lacks is written as empty, so a value
        // from a previous user is not left behind.
        if (userBean == null) return;
        putString(TOKEN, userBean.getToken());
        putString(HEAD, userBean.getHead());
        putString(MOBILE, userBean.getMobile());
        putString(REAL_NAME, userBean.getReal_name());
        putString(USER_NUM, userBean.getUser_num());
        putString(COMPANY_NAME, userBean.getCompany_name());
        putString(BUSINESS_NAME, userBean.getBusiness_name());
        // The identity goes through the int setter because it is stored as an int, unlike the
        // string fields.
        saveUserIdentity(userBean.getIdentity());
    }

    public static String getToken() {
        return getString(TOKEN);
    }

    /**
     * Ends the session: the token and the user's data are removed.
     */
    public static void cleanToken() {
        // Removes exactly the keys that saveUserBean writes, in one edit. QN_TOKEN, CITY_NAME and
        // the search histories survive a logout.
        sp().edit().remove(TOKEN).remove(HEAD).remove(MOBILE).remove(REAL_NAME).remove(USER_NUM)
                .remove(IDENTITY).remove(COMPANY_NAME).remove(BUSINESS_NAME).apply();
    }

    public static String get_qn_token() {
        return getString(QN_TOKEN);
    }

    public static void save_qn_token(String token) {
        putString(QN_TOKEN, token);
    }

    public static String getHead() {
        return getString(HEAD);
    }

    public static void saveHead(String head) {
        putString(HEAD, head);
    }

    public static String getMobile() {
        return getString(MOBILE);
    }

    public static void saveMobile(String mobile) {
        putString(MOBILE, mobile);
    }

    public static String getRealName() {
        return getString(REAL_NAME);
    }

    public static void saveRealName(String realName) {
        putString(REAL_NAME, realName);
    }

    public static String getUserNum() {
        return getString(USER_NUM);
    }

    public static void saveUserNum(String userNum) {
        putString(USER_NUM, userNum);
    }

    /**
     * 0 until the user's real name is verified.
     */
    public static int getUserIdentity() {
        // Read with getInt, so the key must only ever be written as an int; getInt on a stored
        // string throws ClassCastException.
        return sp().getInt(IDENTITY, 0);
    }

    public static void saveUserIdentity(int identity) {
        sp().edit().putInt(IDENTITY, identity).apply();
    }

    public static String getCompanyName() {
        return getString(COMPANY_NAME);
    }

    public static void saveCompanyName(String companyName) {
        putString(COMPANY_NAME, companyName);
    }

    public static String getBusinessName() {
        return getString(BUSINESS_NAME);
    }

    public static void saveBusinessName(String businessName) {
        putString(BUSINESS_NAME, businessName);
    }

    public static String getCityName() {
        return getString(CITY_NAME);
    }

    public static void saveCityName(String cityName) {
        putString(CITY_NAME, cityName);
    }

    public static ArrayList<String> getNicheSearchWords() {
        return getWords(NICHE_SEARCH_WORDS);
    }

    public static void saveNicheSearchWords(ArrayList<String> words) {
        // Gson writes the list as a JSON array, for example ["a","b"]; a null list is written as
        // the text null, which getWords later turns back into an empty list.
        putString(NICHE_SEARCH_WORDS, new Gson().toJson(words));
    }

    public static ArrayList<String> getBusinessSearchWords() {
        return getWords(BUSINESS_SEARCH_WORDS);
    }

    public static void saveBusinessSearchWords(ArrayList<String> words) {
        putString(BUSINESS_SEARCH_WORDS, new Gson().toJson(words));
    }

    public static ArrayList<String> getBusinessServiceSearchWords() {
        return getWords(BUSINESS_SERVICE_SEARCH_WORDS);
    }

    public static void saveBusinessServiceSearchWords(ArrayList<String> words) {
        putString(BUSINESS_SERVICE_SEARCH_WORDS, new Gson().toJson(words));
    }

    public static <T> ArrayList<T> getGovernmentSearchWords() {
        return getWords(GOVERNMENT_SEARCH_WORDS);
    }

    public static void saveGovernmentSearchWords(ArrayList<String> words) {
        putString(GOVERNMENT_SEARCH_WORDS, new Gson().toJson(words));
    }

    /**
     * An empty list when nothing was saved.
     */
    private static <T> ArrayList<T> getWords(String key) {
        // Parses the stored JSON as a list of strings. Gson returns null for empty text or the
        // text null, and the next line replaces that with a fresh empty list.
        ArrayList<T> words = new Gson().fromJson(getString(key), new TypeToken<ArrayList<String>>() {
        }.getType());
        return words == null ? new ArrayList<T>() : words;
    }
}
