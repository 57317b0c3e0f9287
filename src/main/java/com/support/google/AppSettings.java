/*
 * Reads settings.json from the app assets into one shared instance: app id, server address, share
 * text, plugin names, remote-config defaults, and achievement and leaderboard ids keyed by alias.
 * Module names from the file also go into the static moduleStates map, which start-up code updates
 * as each module is found supported or not. Each load replaces the collections rather than adding
 * to them, except moduleStates. Any failure is only logged, so fields parsed before the failure
 * keep their new values and later ones keep their old ones.
 */
package com.support.google;

import android.content.Context;

import com.android.common.SdkLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppSettings {

    // Module name to state: 0 = not yet initialized, 1 = supported, 2 = unsupported or failed.
    public static final Map<String, Integer> moduleStates = new HashMap<>();

    private static final AppSettings instance = new AppSettings();

    public String appId;
    public String server;
    public String shareInfo;
    public ArrayList<Module> plugins = new ArrayList<>();
    public Map<String, Object> remoteConfigParams = new HashMap<>();
    public GameConfig gameConfig = new GameConfig();

    public static AppSettings getInstance() {
        return instance;
    }

    public void load(Context context) {
        try (InputStream in = context.getAssets().open("settings.json")) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
            // The null fallback leaves a missing key as null rather than an empty string.
            appId = json.optString("appId", null);
            server = json.optString("server", null);
            shareInfo = json.optString("share", null);
            plugins = new ArrayList<>();
            JSONArray names = json.optJSONArray("plugins");
            for (int i = 0; names != null && i < names.length(); i++) plugins.add(new Module(names.getString(i)));
            names = json.optJSONArray("modules");
            // putIfAbsent keeps a state already recorded, so a second load does not move a
            // supported or failed module back to 0.
            for (int i = 0; names != null && i < names.length(); i++) moduleStates.putIfAbsent(names.getString(i), 0);
            remoteConfigParams = new HashMap<>();
            JSONObject object = json.optJSONObject("remoteConfig");
            for (String key : keys(object)) remoteConfigParams.put(key, object.get(key));
            gameConfig = new GameConfig();
            object = json.optJSONObject("achievements");
            for (String alias : keys(object)) {
                JSONObject entry = object.getJSONObject(alias);
                // getString throws when an entry has no id, which ends the whole load at that
                // point; a missing incremental flag counts as false.
                gameConfig.achievements.put(alias, new GameConfig.Entry(entry.getString("id"), entry.optBoolean("incremental")));
            }
            object = json.optJSONObject("leaderboards");
            for (String alias : keys(object)) gameConfig.leaderboards.put(alias, object.getString(alias));
        } catch (Exception e) {
            SdkLog.log("settings#load fails: " + e);
        }
    }

    private static Iterable<String> keys(JSONObject object) {
        // JSONObject.keys gives an Iterator, so the method reference serves as an Iterable for one
        // loop only; a missing section gives an empty list, so the loops just skip it.
        return object == null ? new ArrayList<>() : object::keys;
    }

    public static class Module {
        public final String name;

        public Module(String name) {
            this.name = name;
        }
    }

    public static class GameConfig {
        public final Map<String, Entry> achievements = new HashMap<>();
        public final Map<String, String> leaderboards = new HashMap<>();

        public static class Entry {
            public final String id;
            public final boolean incremental;

            public Entry(String id, boolean incremental) {
                this.id = id;
                this.incremental = incremental;
            }
        }
    }
}
