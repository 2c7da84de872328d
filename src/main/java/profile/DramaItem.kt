package profile

import androidx.compose.runtime.Composable
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.ui.home.TopDramaItem

/** A drama of the watch-history row: the home screen's drama tile at its normal size. */
@Composable
fun dramaItem(drama: DJXDrama, onClick: (DJXDrama, Float, Float) -> Unit) = TopDramaItem(drama, 1f, onClick)
