package com.mivorio.lwatch.viewmodel
