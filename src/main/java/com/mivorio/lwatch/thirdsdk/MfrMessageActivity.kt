/*
 * Shows an empty layout and passes each intent this activity receives to a message click handler,
 * which is created together with the activity and given it and the number 1.
 */
package com.mivorio.lwatch.thirdsdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.mivorio.lwatch.R

import app.push4.MessageClickListener as MessageHandler

class MfrMessageActivity : Activity() {
    val tag = "MfrMessageActivity"

    private val messageHandler: MessageHandler = MessageHandler(this, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty)
        messageHandler.onCreate(this,intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Android calls this when an intent reaches the existing instance instead of creating a
        // new one, so the handler sees later intents as well as the first.
        messageHandler.onNewIntent(intent)
    }
}
