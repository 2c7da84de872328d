// Stand-in for Tencent RFix's proxy application (not served by any registry). It does what the
// app needs of it: it creates the real application class named by string, attaches it to this
// process's base context and hands on onCreate, onTerminate and the activity lifecycle events.
// No patch is loaded.
package com.tencent.rfix.loader.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.lang.reflect.Method;

public class RFixProxyApplication extends Application {
    private final String applicationClassName;
    private Application delegate;

    public RFixProxyApplication(String applicationClassName, String loaderClassName) {
        this.applicationClassName = applicationClassName;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            delegate = (Application) Class.forName(applicationClassName, true, getClassLoader())
                    .getDeclaredConstructor().newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(delegate, base);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + applicationClassName, e);
        }
        registerActivityLifecycleCallbacks(new Forwarder());
    }

    /** The application that this proxy stands for. */
    public Application getDelegate() {
        return delegate;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        delegate.onCreate();
    }

    @Override
    public void onTerminate() {
        delegate.onTerminate();
        super.onTerminate();
    }

    /** The system reports activities to this proxy: the callbacks the delegate registered get them. */
    private final class Forwarder implements ActivityLifecycleCallbacks {
        private void dispatch(String name, Class<?>[] types, Object... args) {
            try {
                Method m = Application.class.getDeclaredMethod(name, types);
                m.setAccessible(true);
                m.invoke(delegate, args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }

        private final Class<?>[] withBundle = {Activity.class, Bundle.class};
        private final Class<?>[] plain = {Activity.class};

        @Override public void onActivityCreated(Activity a, Bundle b) { dispatch("dispatchActivityCreated", withBundle, a, b); }
        @Override public void onActivityStarted(Activity a) { dispatch("dispatchActivityStarted", plain, a); }
        @Override public void onActivityResumed(Activity a) { dispatch("dispatchActivityResumed", plain, a); }
        @Override public void onActivityPaused(Activity a) { dispatch("dispatchActivityPaused", plain, a); }
        @Override public void onActivityStopped(Activity a) { dispatch("dispatchActivityStopped", plain, a); }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { dispatch("dispatchActivitySaveInstanceState", withBundle, a, b); }
        @Override public void onActivityDestroyed(Activity a) { dispatch("dispatchActivityDestroyed", plain, a); }
    }
}
