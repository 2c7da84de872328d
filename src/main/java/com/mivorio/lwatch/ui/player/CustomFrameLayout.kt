package com.mivorio.lwatch.ui.player

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

class CustomFrameLayout(context: Context) : FrameLayout(context){

    // Takes down and up events away from the child views
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Intercepting DOWN routes each whole gesture to this layout, so children never get
        // touches.
        return (ev.action == MotionEvent.ACTION_DOWN) || (ev.action == MotionEvent.ACTION_UP)
    }
}
