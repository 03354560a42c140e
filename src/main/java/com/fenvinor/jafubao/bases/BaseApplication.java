/*
 * Application subclass that initializes xUtils at process start and keeps process-wide static
 * state: the application context and the current user result. setUserResult stores the user
 * statically and posts it on the default EventBus with code 289 so subscribers receive the new
 * value. getInstance lazily constructs its own object with new, which is not the instance the
 * system created and ran onCreate on.
 */
package com.fenvinor.jafubao.bases;

import android.app.Application;
import android.content.Context;

import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.UserResult;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

public class BaseApplication extends Application {
    private static Context appContext;
    private static BaseApplication instance;
    private static UserResult userResult;

    @Override
    public void onCreate() {
        super.onCreate();
        // xUtils has to be initialized here before any injection or x call elsewhere in the app.
        x.Ext.init(this);
        appContext = getApplicationContext();
    }

    public static BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }


    public static UserResult getUserResult() {
        return userResult;
    }

    public void setUserResult(UserResult userResult) {
        BaseApplication.userResult = userResult;
        // The event carries whatever value was set, including null.
        EventBus.getDefault().post(new EventMessage(289, userResult));
    }
}
