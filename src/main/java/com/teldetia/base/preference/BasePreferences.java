/*
 * Wraps one SharedPreferences store for typed reads and writes, and subclasses choose the store by
 * file name. The store is fixed once in the constructor, and every write or removal opens an
 * editor and hands it to EditorUtils.fastCommit.
 */
package com.teldetia.base.preference;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.teldetia.base.util.EditorUtils;
import com.teldetia.base.util.Utils;

import java.util.Map;

public abstract class BasePreferences {
    /**
     * Must be assigned before any subclass is constructed, because the constructor reads it to
     * open the store.
     */
    public static Application sApplication;
    public SharedPreferences mPreference;

    public BasePreferences() {
        // getSPFileName is an override called during construction, so it runs before the
        // subclass's own fields are initialised and must not depend on them; an empty name selects
        // the default preferences.
        if (Utils.isEmpty(getSPFileName())) {
            mPreference = PreferenceManager.getDefaultSharedPreferences(sApplication);
        } else {
            mPreference = sApplication.getSharedPreferences(getSPFileName(), Context.MODE_PRIVATE);
        }
    }

    public void clearAll() {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.clear();
        EditorUtils.fastCommit(editor);
    }

    public boolean contains(String key) {
        return mPreference.contains(key);
    }

    public Map<String, ?> getAll() {
        return mPreference.getAll();
    }

    public abstract String getSPFileName();

    public Boolean getBoolean(String key, boolean defaultValue) {
        return mPreference.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return mPreference.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return mPreference.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return mPreference.getString(key, defaultValue);
    }

    public void remove(String key) {
        // Returns without opening an editor when the key is empty or not stored, so no write
        // happens.
        if (TextUtils.isEmpty(key) || !mPreference.contains(key))
            return;
        SharedPreferences.Editor editor = mPreference.edit();
        editor.remove(key);
        EditorUtils.fastCommit(editor);
    }

    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putBoolean(key, value);
        EditorUtils.fastCommit(editor);
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putInt(key, value);
        EditorUtils.fastCommit(editor);
    }

    public void setLong(String key, long value) {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putLong(key, value);
        EditorUtils.fastCommit(editor);
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putString(key, value);
        EditorUtils.fastCommit(editor);
    }


    /**
     * Unlike the two-argument overload, a missing key gives an empty string instead of a
     * caller-chosen default.
     */
    public String getString(String key) {
        return mPreference.getString(key, "");
    }
}
