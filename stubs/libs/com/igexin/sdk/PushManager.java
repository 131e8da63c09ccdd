package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK (not served by any registry). There is no push server here: it
 * gives the install a client id (kept in the app's private storage) and hands it to the app's intent
 * service once both are known, records the alias bound to this device, and deliver hands a payload
 * to that service as the push service would.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String alias;
    private Class<? extends GTIntentService> intentService;
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        SharedPreferences install = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
        clientId = install.getString(GTIntentService.CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            install.edit().putString(GTIntentService.CLIENT_ID, clientId).apply();
        }
        handClientId(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
        handClientId(context);
    }

    private void handClientId(Context context) {
        if (clientId != null && intentService != null)
            context.startService(new Intent(context, intentService).putExtra(GTIntentService.CLIENT_ID, clientId));
    }

    /** A pass-through message arriving from the push server: starts the registered intent service with it. */
    public void deliver(Context context, byte[] payload) {
        context.startService(new Intent(context, intentService).putExtra(GTIntentService.PAYLOAD, payload));
    }

    /** The alias the push server sends this device's messages to, or null. */
    public String alias() {
        return alias;
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (alias != null && alias.equals(this.alias)) this.alias = null;
        return true;
    }
}
