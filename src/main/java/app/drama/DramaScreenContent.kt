/*
 * Two-argument composable lambda that, when called with a Composer and an Int, renders one of
 * three screens according to kind. Kind 0 renders DramaList.Content, kind 1 DramaPage.Content, and
 * any other kind InfoScreen.Content; the String constructor always sets that last kind, as 2. The
 * stored arguments are handed on unchanged except the changed mask, which goes through
 * updateChangedFlags first.
 */
package app.drama

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import info.InfoScreen
import kotlin.jvm.internal.Lambda
import pages.DramaPage

class DramaScreenContent : Lambda<Any?>, lf.c {
    @JvmField val kind: Int
    /**
     * Typed Any? because it holds a NavController for kinds 0 and 1 but the first String for the
     * InfoScreen kind; dramaViewModel likewise holds a DramaViewModel or the second String.
     */
    @JvmField val navController: Any?
    @JvmField val mainViewModel: MainViewModel
    @JvmField val dramaViewModel: Any?
    @JvmField val modifier: Modifier
    /**
     * Changed mask from the call site; flags is passed through as is.
     */
    @JvmField val changed: Int
    @JvmField val flags: Int

    constructor(
        navController: NavController,
        mainViewModel: MainViewModel,
        dramaViewModel: DramaViewModel,
        modifier: Modifier,
        changed: Int,
        flags: Int,
        kind: Int,
    ) : super(2) {
        this.kind = kind
        this.navController = navController
        this.mainViewModel = mainViewModel
        this.dramaViewModel = dramaViewModel
        this.modifier = modifier
        this.changed = changed
        this.flags = flags
    }

    constructor(
        first: String,
        second: String,
        mainViewModel: MainViewModel,
        modifier: Modifier,
        changed: Int,
        flags: Int,
    ) : super(2) {
        kind = 2
        navController = first
        dramaViewModel = second
        this.mainViewModel = mainViewModel
        this.modifier = modifier
        this.changed = changed
        this.flags = flags
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        invoke(p1 as Composer, (p2 as Number).toInt())
        return Unit
    }

    fun invoke(composer: Composer, value: Int) {
        // The stored mask, not the caller's Int, is used here, and its lowest bit is forced on
        // before updateChangedFlags processes it.
        val updateChangedFlags = updateChangedFlags(changed or 1)
        when (kind) {
            0 -> DramaList.Content(
                navController as NavController,
                mainViewModel,
                dramaViewModel as DramaViewModel,
                modifier,
                composer,
                updateChangedFlags,
                flags
            )

            1 -> DramaPage.Content(
                navController as NavController,
                mainViewModel,
                dramaViewModel as DramaViewModel,
                modifier,
                composer,
                updateChangedFlags,
                flags
            )

            else -> InfoScreen.Content(
                navController as String,
                dramaViewModel as String,
                mainViewModel,
                modifier,
                composer,
                updateChangedFlags,
                flags
            )
        }
    }
}
