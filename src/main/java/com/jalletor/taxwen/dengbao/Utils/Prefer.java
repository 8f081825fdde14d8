/*
 * Wraps the private SharedPreferences file "prefer_config" in a lazily created singleton. It
 * offers string getters and setters for login details, first-run and guide flags, version code,
 * location and history lists. Each setter opens its own editor and commits at once, so the value
 * is on disk when the call returns. Every getter returns "" for a key that was never written. The
 * file is opened through MyApplication.getInstance(), so the application must exist before the
 * first getInstance call.
 */
package com.jalletor.taxwen.dengbao.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalletor.taxwen.dengbao.MyApplication;

import java.util.List;

public class Prefer {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static Prefer mInstance;
    private static final String PREFERENCE_FILE = "prefer_config";
    private SharedPreferences mPref;
    private SharedPreferences.Editor editor;
    /**
     * Each key string equals its constant's name, and these constants are private.
     */
    private final String KEY_USERID = "KEY_USERID";
    private final String KEY_CHOOSEITEM = "KEY_CHOOSEITEM";
    private final String KEY_FRIST = "KEY_FRIST";
    private final String KEY_FRISTS = "KEY_FRISTS";
    private final String KEY_YINDAO = "KEY_YINDAO";
    private final String KEY_YINDAO2 = "KEY_YINDAO2";
    private final String KEY_YINDAO3 = "KEY_YINDAO3";
    private final String KEY_NO = "KEY_NO";
    private final String KEY_XFC = "KEY_XFC";
    private final String KEY_HISTORYLIST = "KEY_HISTORYLIST";
    private final String KEY_INFORHISTORYLIST = "KEY_INFORHISTORYLIST";
    private final String KEY_VERSIONCODE = "KEY_VERSIONCODE";
    private final String KEY_DENGBAODINGWEISHENG = "KEY_DENGBAODINGWEISHENG";
    private final String KEY_DENGBAODINGWEISHI = "KEY_DENGBAODINGWEISHI";
    private final String KEY_PHONE = "KEY_PHONE";

    private Prefer() {
        mPref = MyApplication.getInstance().getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        editor = mPref.edit();
    }

    /**
     * The first call builds the instance; later calls return the same object.
     */
    public static Prefer getInstance() {
        if (mInstance == null) {
            mInstance = new Prefer();
        }
        return mInstance;
    }


    // 保存 账号登陆信息
    public void setUserid(String userid) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_USERID, userid);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

    public String getUserid() {
        // A missing user id comes back as "", not null.
        return mPref.getString(KEY_USERID, "");
    }

    public void setChooseitem(String Chooseitem) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_CHOOSEITEM, Chooseitem);
        editor.commit();
    }

    public String getChooseitem() {
        return mPref.getString(KEY_CHOOSEITEM, "");
    }

    public void setfrist(String frist) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_FRIST, frist);
        editor.commit();
    }

    public String getfrist() {
        return mPref.getString(KEY_FRIST, "");
    }
    public void setfrists(String frist) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_FRISTS, frist);
        editor.commit();
    }

    public String getfrists() {
        return mPref.getString(KEY_FRISTS, "");
    }

    public void setyindao(String ydFirst) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_YINDAO, ydFirst);
        editor.commit();
    }

    public String getyindao() {
        return mPref.getString(KEY_YINDAO, "");
    }
    public void setyindao2(String ydFirst) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_YINDAO2, ydFirst);
        editor.commit();
    }

    public String getyindao2() {
        return mPref.getString(KEY_YINDAO2, "");
    }
    public void setyindao3(String ydFirst) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_YINDAO3, ydFirst);
        editor.commit();
    }

    public String getyindao3() {
        return mPref.getString(KEY_YINDAO3, "");
    }

    public void setno(String no){
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_NO, no);
        editor.commit();
    }
    public String getno(){
        return mPref.getString(KEY_NO, "");
    }

    public void setXFC(String secretKey){
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_XFC, secretKey);
        editor.commit();
    }

    public String getXFC(){
        return mPref.getString(KEY_XFC, "");
    }
    /**
     * Returns the raw stored string under KEY_HISTORYLIST, or "" if nothing is stored; it does not
     * parse it.
     */
    public String getHistoryList() {
        return mPref.getString(KEY_HISTORYLIST, "");
    }

    /**
     * Stores the list as a Gson JSON array, so ["a","b"] is saved as that text; a null list is
     * saved as "null".
     */
    public void setInforHistoryList(List<String> infoHistoryList) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_INFORHISTORYLIST, new Gson().toJson(infoHistoryList));
        editor.commit();
    }

    /**
     * Returns the JSON text written by setInforHistoryList, not a List; callers must parse it
     * themselves.
     */
    public String getInforHistoryList(){
        return mPref.getString(KEY_INFORHISTORYLIST, "");
    }

    /**
     *根据key删除value
     * @param key
     */
    public void deleteData(String key) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.remove(key);
        editor.commit();
    }

    //sp存储版本号
    public void setVersionCode(String versionCode) {
        // The version code is stored as text, so comparing it numerically needs a parse.
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_VERSIONCODE, versionCode);
        editor.commit();
    }

    public String getVersionCode() {
        return mPref.getString(KEY_VERSIONCODE, "");
    }

    /**
     * Stores the province for the location; the city is stored separately under
     * KEY_DENGBAODINGWEISHI.
     */
    public void setDengbaoWeiSheng(String province) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_DENGBAODINGWEISHENG, province);
        editor.commit();
    }

    public String getDengbaoWeiSheng() {
        return mPref.getString(KEY_DENGBAODINGWEISHENG, "");
    }

    public void setDengbaoWeiShi(String city) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_DENGBAODINGWEISHI, city);
        editor.commit();
    }

    public String getDengbaoWeiShi() {
        return mPref.getString(KEY_DENGBAODINGWEISHI, "");
    }

    // 保存 登陆信息
    public void setPhone(String phone) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_PHONE, phone);
        editor.commit();
    }

    public String getPhone() {
        return mPref.getString(KEY_PHONE, "");
    }

}
