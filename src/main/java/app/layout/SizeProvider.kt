package app.layout

import kotlin.coroutines.Continuation

/** Gives the size an image is loaded at; [getWindowSize] is a suspend call in compiled form. */
interface SizeProvider {
    fun getWindowSize(constraints: Continuation<*>): Any
}
