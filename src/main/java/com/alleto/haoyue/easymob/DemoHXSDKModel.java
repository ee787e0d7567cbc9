/*
 * Chat SDK model settings for this app: the process name is the package name, debug mode is off
 * and the SDK roster is not used, while closeDB does nothing.
 */
package com.alleto.haoyue.easymob;

import android.content.Context;

import com.easemob.applib.model.DefaultHXSDKModel;

public class DemoHXSDKModel extends DefaultHXSDKModel {

    public DemoHXSDKModel(Context ctx) {
        super(ctx);

    }

    public void closeDB() {

    }

    @Override
    public String getAppProcessName() {
        return context.getPackageName();
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean getUseHXRoster() {
        return false;
    }

}
