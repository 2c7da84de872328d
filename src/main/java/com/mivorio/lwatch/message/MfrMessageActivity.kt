/*
 * Shows a fixed layout and hands both the starting intent and later new intents to one shared
 * MessageClickListener.
 */
package com.mivorio.lwatch.message

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.mivorio.lwatch.R
import app.push4.MessageClickListener

class MfrMessageActivity : Activity() {

    val messageHandler = MessageClickListener(this, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.clickutil_message_mfr)

        // Runs after setContentView and passes this activity with its starting intent.
        messageHandler.onCreate(this, intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // 更新intent
        messageHandler.onNewIntent(intent)
    }
}
