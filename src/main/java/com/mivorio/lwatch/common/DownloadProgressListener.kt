package com.mivorio.lwatch.common

/** Progress of a download in the background: a fraction from 0 to 1, then the file, or the error. */
interface DownloadProgressListener {
    fun onProgressUpdate(progress: Float)

    fun onDownloadFinish(filePath: String)

    fun onFail(e: Exception)
}
