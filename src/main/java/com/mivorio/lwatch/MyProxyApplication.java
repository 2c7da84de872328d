/*
 * Lets the RFix loader start the application class named in the constructor.
 */
package com.mivorio.lwatch;

import com.tencent.rfix.loader.app.RFixProxyApplication;

public class MyProxyApplication extends RFixProxyApplication {

    public MyProxyApplication() {
        // Plain string, so renaming MyApplication requires editing it here.
        super("com.mivorio.lwatch.MyApplication", null);
    }
}
