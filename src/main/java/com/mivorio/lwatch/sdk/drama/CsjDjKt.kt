/*
 * Declares one top-level LiveData flag, shared by every importer, starting at false.
 */
package com.mivorio.lwatch.sdk.drama

import androidx.lifecycle.MutableLiveData

val stateLiveData = MutableLiveData(false)
