/*
 * Stores and reads player settings, playback state, a PIN pair and two video lists as key/value
 * entries in the app's default SharedPreferences. Each getter and setter looks up the default
 * preferences from the stored Context on every call, so all instances share one store. Getters
 * return a fixed fallback when a key has never been written. The two lists are kept as Gson JSON
 * text and parsed back into VideoItem lists. Some setters save with apply, which writes to disk in
 * the background, and others with commit, which writes before returning.
 */
package com.raldatix.fullhdcxvideos.PojoClass;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.raldatix.fullhdcxvideos.database.VideoItem;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PlayerPreferences {
    /**
     * Kept for the object's lifetime and used by every method to look up the default preferences.
     */
    private Context context;
    /**
     * Each method reassigns this and editor before using them, so neither carries state from one
     * call to the next.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public PlayerPreferences(Context context) {
        this.context = context;
    }





    public String getLastBright() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string until setLastBright has stored a value.
        return preferences.getString("last_bright", "");
    }

    public String getSendData() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("send_data", "default");
    }

    public String getDefaultAction() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the plain key "default", the same key setDefaultAction writes, and falls back to
        // "Ask" when it is absent.
        return preferences.getString("default", "Ask");
    }

    public int getGridView() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to 0 until setGridView stores another int.
        return preferences.getInt("grid_view", 0);
    }

    public boolean getNextAutoSetting() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to true, so this setting is on until setNextAutoSetting(false) is saved.
        return preferences.getBoolean("next_auto_setting", true);
    }


    public boolean getRememberBright(){
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("remember_bright", false);
    }

    public String getScreen() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("screen", "landscape");
    }

    public String getPin() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The fallback is the four-letter text "null", not a null reference, so a string
        // comparison with "null" shows that no PIN has been saved.
        return preferences.getString("private_pin", "null");
    }

    public String getPinConfirm() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The key text must match the one in setPinConfirm exactly, or the saved value is never
        // found.
        return preferences.getString("private_pin_conform", "null");
    }

    public ArrayList<VideoItem> getPrivateVideoList() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // An empty ArrayList serializes to "[]", so when the key is absent the parse below yields
        // an empty list rather than null.
        String json = gson.toJson(new ArrayList<VideoItem>());
        String jsonText = preferences.getString("video_list_private", json);
        // The anonymous TypeToken subclass keeps the generic type ArrayList<VideoItem>, so Gson
        // builds VideoItem elements instead of generic maps.
        Type type = new TypeToken<ArrayList<VideoItem>>(){}.getType();
        return gson.fromJson(jsonText, type);
    }

    public String getValidPath() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("valid_path", "");
    }

    public long getCurrentVideo() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getLong("video_current", 0);
    }

    public ArrayList<VideoItem> getVideoList() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // Unlike the private list, the fallback here is null, and Gson returns null for null
        // input, so this method returns null until setVideoList has run.
        String jsonText = preferences.getString("video_list", null);
        Type type = new TypeToken<ArrayList<VideoItem>>(){}.getType();
        return gson.fromJson(jsonText, type);
    }

    public String getVideoDuration() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns the text "00:00" until setVideoDuration stores a value.
        return preferences.getString("video_duration", "00:00");
    }

    public String getVideoTotal() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("video_total", "00:00");
    }

    public String getVideoTitle() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("video_title", "");
    }

    public int getVideoPosition() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to 0 until setVideoPosition stores another index.
        return preferences.getInt("video_position", 0);
    }

    public void setLastBright(String lastBright) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putString("last_bright", lastBright);
        // apply updates the in-memory value at once, so later getters see it, and writes to disk
        // in the background.
        editor.apply();
    }

    public void setSendData(String sendData) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putString("send_data", sendData);
        editor.apply();
    }

    public void setDefaultAction(String defaultAction) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putString("default", defaultAction);
        // commit writes to disk before returning. Its boolean success result is ignored here.
        editor.commit();
    }

    public void setGridView(int gridView) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putInt("grid_view", gridView);
        editor.commit();
    }

    public void setNextAutoSetting(boolean next) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putBoolean("next_auto_setting", next);
        editor.apply();
    }

    public void setRememberBright(boolean rememberBright) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putBoolean("remember_bright", rememberBright);
        editor.apply();
    }

    public void setServiceEnabled(boolean serviceEnabled)
    {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        // Saved synchronously under the key "service".
        editor.putBoolean("service", serviceEnabled);
        editor.commit();
    }

    public void setScreen(String screen) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putString("screen", screen);
        editor.apply();
    }

    public void setPin(String pin) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putString("private_pin", pin);
        editor.commit();
    }

    public void setPinConfirm(String pinConfirm) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        // Uses the same key text that getPinConfirm reads.
        editor.putString("private_pin_conform", pinConfirm);
        editor.commit();
    }

    public void setPrivateVideoList(ArrayList<VideoItem> videoItemArrayList) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        Gson gson = new Gson();
        // The whole list is serialized in one string. A null argument becomes the JSON text
        // "null", which getPrivateVideoList then parses back to null.
        String json = gson.toJson(videoItemArrayList);
        editor.putString("video_list_private", json);
        editor.apply();
    }

    public void setCurrentVideo(long id) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        // getCurrentVideo falls back to 0 when this id has never been saved.
        editor.putLong("video_current", id);
        editor.commit();
    }

    public void setVideoList(ArrayList<VideoItem> videoItemArrayList) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        Gson gson = new Gson();
        // Serialization and the synchronous commit below both run on the caller's thread, so the
        // cost grows with the list size.
        String json = gson.toJson(videoItemArrayList);
        editor.putString("video_list", json);
        editor.commit();
    }

    public void setVideoDuration(String duration) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putString("video_duration", duration);
        editor.commit();
    }
    public void setVideoTotal(String totalDuration) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putString("video_total", totalDuration);
        editor.commit();
    }

    public void setVideoTitle(String title) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putString("video_title", title);
        editor.commit();
    }

    public void setVideoPosition(int position) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        // getVideoPosition falls back to 0 when no position has been saved.
        editor.putInt("video_position", position);
        editor.commit();
    }

    public void setValidPath(String path) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        // getValidPath returns an empty string until a path has been saved here.
        editor.putString("valid_path", path);
        editor.commit();
    }
}
