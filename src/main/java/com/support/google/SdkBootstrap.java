/*
 * Boots the SDK from a host activity or context. It loads optional components by reflection,
 * prepares the AES key and loads AppSettings, then starts plugins, modules, the service registry,
 * the server-extra fetch and remote config. Order matters: AppSettings must load before plugins
 * and modules, which read their lists from it, and before setAppId. The static key and IV are
 * shared by encrypt and decrypt, which work only after init has run buildAesKey. Optional parts
 * are found by class name under com.support, and their failures are swallowed so a missing
 * component does not stop startup.
 */
package com.support.google;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.support.google.service.ServiceRegistry;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SdkBootstrap {

    /**
     * Set only by init(Activity); the Context overload leaves it unchanged.
     */
    public static SdkListener listener;
    /**
     * Created at most once, because init skips creation while it is non-null. It stays null if the
     * config class cannot be loaded, so a later init tries again.
     */
    public static RemoteConfig remoteConfig;

    /**
     * Changed only through setInitialized; init itself does not touch it.
     */
    private static boolean initialized;
    private static String aesKey;
    /**
     * Fixed 16-byte IV shared by encrypt and decrypt; AES-CBC needs exactly one 16-byte block
     * here.
     */
    private static byte[] iv = {'0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0'};


    public static void setInitialized(boolean init) {
        initialized = init;
    }


    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(Activity activity, final SdkListener sdkListener) {
        loadAdirect(activity);
        SdkEnv.onCreate(activity, "android", ".cache");
        // buildAesKey reads SdkEnv.getKey, so it runs after SdkEnv.onCreate.
        buildAesKey();

        // Stored before the server-extra fetch, which reports through the captured sdkListener.
        listener = sdkListener;
        AppSettings.getInstance().load(activity);
        initPlugins(activity);
        initModules(activity);
        SdkEnv.setAppId(AppSettings.getInstance().appId);

        ServiceRegistry.getInstance().init(activity);

        // Success, failure and an untouched value all forward the value to the same
        // onReceiveServerExtra call.
        ServerExtraManager.getInstance().fetch(new ServerExtraManager.ExtraListener() {
            @Override
            public void onFailure(String value) {
                if (sdkListener != null) sdkListener.onReceiveServerExtra(value);
            }

            @Override
            public void onSuccess(String value) {
                if (sdkListener != null) sdkListener.onReceiveServerExtra(value);
            }

            @Override
            public void onUntouched(String value) {
                if (sdkListener != null) sdkListener.onReceiveServerExtra(value);
            }
        });
        if (remoteConfig == null) remoteConfig = createRemoteConfig(activity);
    }

    // Pads a key shorter than 32 characters with '0' up to a 256-bit AES key.
    private static void buildAesKey() {
        aesKey = SdkEnv.getKey();
        if (aesKey != null && aesKey.length() < 32) {
            // A 20-character key gets 12 '0' characters appended to reach 32. A key of 32 or more
            // characters passes unchanged. A null key stays null, so encrypt and decrypt fall into
            // their catch blocks and return null.
            int length = 32 - aesKey.length();
            byte[] bytes = new byte[length];
            Arrays.fill(bytes, (byte) '0');
            aesKey += new String(bytes);
        }
    }

    public static void init(Context context) {
        // Runs the same sequence as init(Activity) without a listener; the server-extra results
        // are discarded.
        loadAdirect(context);
        SdkEnv.onCreate(context, "android", ".cache");
        buildAesKey();
        AppSettings.getInstance().load(context);
        initPlugins(context);
        initModules(context);
        SdkEnv.setAppId(AppSettings.getInstance().appId);

        ServiceRegistry.getInstance().init(context);

        ServerExtraManager.getInstance().fetch(new ServerExtraManager.ExtraListener() {
            @Override
            public void onFailure(String value) {
            }

            @Override
            public void onSuccess(String value) {
            }

            @Override
            public void onUntouched(String value) {
            }
        });
        if (remoteConfig == null) remoteConfig = createRemoteConfig(context);
    }

    private static void loadAdirect(Context context) {
        try {
            // Optional: when the class or its static init(Context) is absent, the exception is
            // ignored and startup continues.
            Class<?> initClazz = Class.forName("com.support.adirect.Init");
            Method initMethod = initClazz.getDeclaredMethod("init", Context.class);
            initMethod.setAccessible(true);
            initMethod.invoke(null, context);
        } catch (Exception ignored) {
        }
    }

    private static void initPlugins(Context context) {
        // Each plugin's class name is formed from its name, so a plugin named sample gives
        // com.support.sample.Init. Its static init receives the context and the plugin's settings,
        // and a plugin that fails is skipped silently.
        ArrayList<AppSettings.Module> pluginArrayList = AppSettings.getInstance().plugins;
        if (pluginArrayList.size() > 0) {
            for (AppSettings.Module plugin : pluginArrayList) {
                try {
                    Class<?> initClazz = Class.forName(String.format("com.support.%s.Init", plugin.name));
                    Method initMethod = initClazz.getDeclaredMethod("init", Context.class, AppSettings.Module.class);
                    initMethod.setAccessible(true);
                    initMethod.invoke(null, context, plugin);
                } catch (Exception ignored) {
                }
            }
        }
    }

    // Module states: 0 = not yet initialized, 1 = supported, 2 = unsupported or failed.
    private static void initModules(Context context) {
        for (String moduleName : AppSettings.moduleStates.keySet()) {
            try {
                // Only modules still at 0 are tried, so a second init call retries those that
                // asked for an activity and leaves states 1 and 2 alone.
                if (AppSettings.moduleStates.get(moduleName) == 0) {
                    Class<?> initClazz = Class.forName(String.format("com.support.%s.Init", moduleName));
                    Method initMethod = initClazz.getDeclaredMethod("init", Context.class);
                    initMethod.setAccessible(true);
                    Object result = initMethod.invoke(null, context);
                    // An init that returns false stays at 0 for a retry. Any other result,
                    // including void, moves on to the support check, where a non-Boolean value
                    // counts as unsupported.
                    if (result instanceof Boolean && !(Boolean) result) {
                        SdkLog.log("Init#require activity " + moduleName);
                        AppSettings.moduleStates.put(moduleName, 0);
                    } else {
                        Method supportMethod = initClazz.getDeclaredMethod("support");
                        supportMethod.setAccessible(true);
                        Object value = supportMethod.invoke(null);
                        if (value instanceof Boolean) {
                            if ((Boolean) value) {
                                AppSettings.moduleStates.put(moduleName, 1);
                            } else {
                                AppSettings.moduleStates.put(moduleName, 2);
                            }
                        } else {
                            AppSettings.moduleStates.put(moduleName, 2);
                        }
                    }
                }
            } catch (Exception | Error e) {
                // Both exceptions and errors, such as NoClassDefFoundError, mark the module
                // unsupported instead of ending startup.
                SdkLog.log("Init#fails " + moduleName + " : " + e.getLocalizedMessage());
                AppSettings.moduleStates.put(moduleName, 2);
            }
        }
    }

    public static void share() {
        SdkEnv.share(AppSettings.getInstance().shareInfo);
    }

    public static RemoteConfig createRemoteConfig(Context context) {
        try {
            SdkLog.log("config#create: fire");
            Class<?> clazz = Class.forName("com.support.firebase.Config");
            // The loaded class must be a RemoteConfig subclass with an accessible no-argument
            // constructor. If it is not, or if create throws, the method returns null.
            RemoteConfig remoteConfig = clazz.asSubclass(RemoteConfig.class).newInstance();
            remoteConfig.create(context, AppSettings.getInstance().remoteConfigParams);
            return remoteConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encrypt(String input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key bytes come from the padded string, so a 32-character ASCII key gives a
            // 256-bit key.
            SecretKeySpec secretKey = new SecretKeySpec(aesKey.getBytes(), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
            byte[] cipherText = cipher.doFinal(input.getBytes());
            // The output is URL-safe Base64 without line breaks, which decrypt reverses with the
            // same flags. A 5-byte input pads to one 16-byte block and encodes to 24 characters. A
            // 16-byte input gains a full padding block, giving 32 bytes and 44 characters.
            return Base64.encodeToString(cipherText, Base64.URL_SAFE | Base64.NO_WRAP).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String output) {
        try {
            // Returns null for input that is not valid Base64, was made with another key or has
            // bad padding, since every exception is caught.
            byte[] cipherText = Base64.decode(output, Base64.URL_SAFE | Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec secretKey = new SecretKeySpec(aesKey.getBytes(), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
            byte[] decryptedText = cipher.doFinal(cipherText);
            return new String(decryptedText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static void ironsourcePause(Activity activity) {
        callIronsource(activity, true);
    }

    public static void ironsourceResume(Activity activity) {
        callIronsource(activity, false);
    }

    private static void callIronsource(Activity activity, boolean pause) {
        try {
            SdkLog.log("ironsource pause " + pause);
            Class<?> clazz = Class.forName("com.support.ironsource.Init");
            // pause selects the static onPause or onResume of that Init class; if the class or
            // method is absent, nothing happens.
            Method method = clazz.getDeclaredMethod(pause ? "onPause" : "onResume", Activity.class);
            method.setAccessible(true);
            method.invoke(null, activity);
        } catch (Exception ignored) {
        }
    }
}
