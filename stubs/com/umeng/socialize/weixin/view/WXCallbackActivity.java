// Stand-in for Umeng Share's WeChat callback activity (not served by any registry): WeChat opens
// the app's wxapi.WXEntryActivity with its answer; this takes the intent and closes. The hand-off
// of the answer to the share and sign-in code comes with Umeng Share's stand-in.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
