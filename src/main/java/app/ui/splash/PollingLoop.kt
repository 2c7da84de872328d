/*
 * Never ends on its own; it loops on 500 ms delays until its coroutine is cancelled or times out.
 */
package app.ui.splash

import kotlinx.coroutines.delay

suspend fun pollingLoop() {
    while (true) {
        delay(500L)
    }
}
