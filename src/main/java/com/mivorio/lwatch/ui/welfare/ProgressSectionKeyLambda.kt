/*
 * Adapts a key function taking index and item into the index-only key lookup a lazy list expects.
 */
package com.mivorio.lwatch.ui.welfare

import com.mivorio.lwatch.data.model.WatchMovieGetCointItem

private class ProgressSectionKeyLambda(
    private val key: (Int, WatchMovieGetCointItem) -> Any,
    private val items: List<WatchMovieGetCointItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(index, item)
    }
}
