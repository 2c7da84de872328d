// Stand-in for Umeng Share's WeChat callback activity (not served by any registry): WeChat opens
// the app's wxapi.WXEntryActivity with its answer; this hands the answer to the sign-in that waits
// for it (UMShareAPI) and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;
import com.umeng.socialize.UMShareAPI;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMShareAPI.onWeChatAnswer(getIntent());
        finish();
    }
}
