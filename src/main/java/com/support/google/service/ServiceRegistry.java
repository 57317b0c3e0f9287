/*
 * Shared holder of the GameCenter. The first init creates a UCenter and later calls keep it. An
 * Activity context is attached on every init and other contexts are not. getGameCenter gives null
 * before the first init.
 */
package com.support.google.service;

import android.app.Activity;
import android.content.Context;

import com.support.ga.UCenter;
import com.support.google.game.GameCenter;

public class ServiceRegistry {

    private static final ServiceRegistry instance = new ServiceRegistry();

    private GameCenter gameCenter;

    public static ServiceRegistry getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (gameCenter == null) gameCenter = new UCenter();
        if (context instanceof Activity) gameCenter.attachActivity((Activity) context);
    }

    public GameCenter getGameCenter() {
        return gameCenter;
    }
}
