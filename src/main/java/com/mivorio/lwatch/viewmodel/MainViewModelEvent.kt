package com.mivorio.lwatch.viewmodel

/** What MainViewModel.reload loads: the withdraw list from the start, or its next page. */
enum class MainViewModelEvent { RELOAD_WITHDRAW_LIST, LOAD_MORE_WITHDRAW }
