/*
 * Suspends while one external call receives CoroutineDispatchers.io and a new BitmapSaveWorker
 * built from the bitmap, view model and cache key.
 */
package profile

import android.graphics.Bitmap
import app.async.CoroutineDispatchers
import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * 文件作用：协程体，把 bitmap、viewModel 和字符串参数交给 BitmapSaveWorker，
 *           并在 CoroutineDispatchers.io 上切换上下文执行、等待其完成。
 */
suspend fun bitmapSaveCoroutine(bitmap: Bitmap, viewModel: MainViewModel, cacheKey: String) {
    com.bumptech.glide.c.v(CoroutineDispatchers.io, BitmapSaveWorker(bitmap, viewModel, cacheKey, null))
}
