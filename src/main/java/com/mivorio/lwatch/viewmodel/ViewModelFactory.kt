/*
 * Builds view models that need a Context, handing the stored context to each one it creates.
 */
package com.mivorio.lwatch.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory : ViewModelProvider.Factory {
    private val context: Context

    constructor(context: Context) {
        this.context = context
    }

    /**
     * The cast holds because the check passes only when modelClass is MainViewModel or a supertype
     * of it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(MainViewModel::class.java))
        {
            return MainViewModel(context) as T
        }
        // Any class that is not MainViewModel or a supertype of it ends up here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
