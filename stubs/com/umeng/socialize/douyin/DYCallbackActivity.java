// Stand-in for Umeng Share's Douyin callback activity (not served by any registry): Douyin opens
// the app's douyinapi.DouYinEntryActivity with its answer; this takes the intent and closes. The
// hand-off of the answer comes with Umeng Share's stand-in.
package com.umeng.socialize.douyin;

import android.app.Activity;
import android.os.Bundle;

public class DYCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
