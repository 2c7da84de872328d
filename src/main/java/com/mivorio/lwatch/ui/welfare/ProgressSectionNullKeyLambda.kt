/*
 * Index-only lookup that still indexes the list, so a bad index throws, but always returns null.
 */
package com.mivorio.lwatch.ui.welfare

import com.mivorio.lwatch.data.model.WatchMovieGetCointItem

private class ProgressSectionNullKeyLambda(
    private val items: List<WatchMovieGetCointItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
