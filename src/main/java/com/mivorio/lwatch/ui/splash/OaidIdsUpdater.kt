package com.mivorio.lwatch.ui.splash

import android.content.Context
import app.ui.splash.OaidCallbackHolder
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref

/** The splash's receiver of the device ids: OaidCallbackHolder, with a fresh holder for the profile. */
typealias OaidIdsUpdater = OaidCallbackHolder

fun OaidIdsUpdater(mainViewModel: MainViewModel, context: Context): OaidIdsUpdater =
    OaidCallbackHolder(Ref.ObjectRef(), context, mainViewModel)
