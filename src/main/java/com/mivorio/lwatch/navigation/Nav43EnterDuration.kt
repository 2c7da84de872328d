/*
 * Returns the full height unchanged, so content starts one height below; 800 gives 800.
 */
package com.mivorio.lwatch.navigation

internal val Nav43EnterDuration: (Int) -> Int = { offset -> offset }
