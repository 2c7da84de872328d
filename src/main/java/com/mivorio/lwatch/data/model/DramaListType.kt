/*
 * Distinguishes five drama list sources: search, category, recommend, favorite and history.
 */
package com.mivorio.lwatch.data.model

enum class DramaListType(
) {
    SEARCH,
    CATEGORY,
    RECOMMEND,
    FAVORITE,
    HISTORY,
}
