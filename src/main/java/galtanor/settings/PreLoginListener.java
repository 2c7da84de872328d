package galtanor.settings;

import android.util.Log;

import com.umeng.umverify.listener.UMPreLoginResultListener;

import unnamed.MiscUtils;

/**
 * UMVerify's pre-login listener (LoginVerifyHelper's accelerateLoginPage): logs whether the
 * carrier took the number ahead of the sign-in page. SettingsManager, the pay SDK's settings
 * store, is merged with it and extends it.
 */
public class PreLoginListener implements UMPreLoginResultListener {
    @Override
    public void onTokenFailed(String str, String str2) {
        Log.d("UMengVerifyHelper", "PreLogin onTokenFailed: " + str + ", " + str2);
    }

    @Override
    public void onTokenSuccess(String str) {
        MiscUtils.logConcatString("PreLogin onTokenSuccess: ", str, "UMengVerifyHelper");
    }
}
