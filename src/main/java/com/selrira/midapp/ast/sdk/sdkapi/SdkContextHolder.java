/*
 * Keeps one process-wide Context in the enum's single constant: setContext rejects null and stores
 * the application context, and getContext throws until setContext has run.
 */
package com.selrira.midapp.ast.sdk.sdkapi;

import android.content.Context;

public enum SdkContextHolder {
    INSTANCE;
    
    private Context context = null;

    public final Context getContext() {
        if (context == null){
            throw new RuntimeException("No context was set.");
        }
        return context;
    }

    public final void setContext(Context context) {
        if (context == null){
            throw new NullPointerException("Activity is null");
        }
        this.context = context.getApplicationContext();
    }
}
