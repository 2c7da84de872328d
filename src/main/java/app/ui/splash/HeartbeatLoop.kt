/*
 * Never returns by itself; it sleeps in 500 ms steps until a timeout or cancellation ends it.
 */
package app.ui.splash

import kotlinx.coroutines.delay

suspend fun heartbeatLoop() {
    while (true) {
        delay(500L)
    }
}
