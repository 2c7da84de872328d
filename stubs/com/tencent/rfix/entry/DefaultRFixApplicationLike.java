// Stand-in for Tencent RFix (hot patching; no registry serves it): the application-like wrapper
// that RFixInitializer takes. It holds the application; no patch is ever loaded.
package com.tencent.rfix.entry;

import android.app.Application;

public class DefaultRFixApplicationLike {
    public final Application application;

    private DefaultRFixApplicationLike(Application application) {
        this.application = application;
    }

    public static DefaultRFixApplicationLike createApplicationLike(Application application) {
        return new DefaultRFixApplicationLike(application);
    }
}
