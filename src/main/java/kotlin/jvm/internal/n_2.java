package kotlin.jvm.internal;

import android.content.Context;
import com.mivorio.lwatch.viewmodel.MainViewModel;
import com.mivorio.risk.SecurityStatusProvider;

/** The welfare actions' risk check (a short name of the compiled app, not Kotlin's own): 0 when the device may claim rewards. */
public final class n_2 {
    private n_2() {
    }

    /** 1: developer mode is on; 2: an accessibility service outside the allowed ones runs; 0: neither. */
    public static int f(Context context, MainViewModel viewModel) {
        if (SecurityStatusProvider.INSTANCE.isDeveloperModeEnabled()) return 1;
        if (SecurityStatusProvider.INSTANCE.isAccessibilityEnabled()) return 2;
        return 0;
    }
}
