/*
 * Keeps a dragged box inside its container by clamping its position as drag deltas arrive, and the
 * handler itself serves as the (change, offset) drag callback. The first public constructor takes
 * a pointer scope, a container size in pixels and a mode. The second fixes mode 3 and takes
 * explicit width and height states. Both call one private constructor whose shared slots mean
 * different things by mode, so invoke casts them back.
 */
package app.ui.components

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

/**
 * 拖动处理：模式 0-2 按容器尺寸限制位置，其他模式按给定宽高限制位置。
 */
class TreasureBoxDragHandler private constructor(
    private val mode: Int,
    private val target: Any?,
    private val xState: MutableState<Float>,
    // 模式 0-2 为容器尺寸，其他模式为 y 坐标
    private val yOrSizeState: MutableState<*>,
    // 模式 0-2 为 y 坐标，其他模式为容器宽度
    private val yOrWidthState: MutableState<Float>

):(PointerInputChange, Offset) -> Unit{
    constructor(
        scope: PointerInputScope,
        xState: MutableState<Float>,
        sizeState: MutableState<IntSize>,
        yState: MutableState<Float>,
        mode: Int
    ) :this(mode,scope, xState, sizeState, yState)

    constructor(
        xState: MutableState<Float>,
        yState: MutableState<Float>,
        resWidth: MutableState<Float>,
        resHeight: MutableState<Float>
    ) :this(3,resHeight, xState, yState, resWidth)


    @Suppress("UNCHECKED_CAST")
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {

        when(mode){
            0,1,2->{
             change.consume()
            // This is the box size kept inside the container: 80 dp in mode 0 and 96 dp in modes 1
            // and 2, which the scope converts to pixels. For example, 80 dp at density 2 on a 1080
            // px width caps x at 920.
            val dp=when(mode){
                0-> 80f
                1,2-> 96f
                else -> 80f
            }
            val density = target as PointerInputScope
            xState.value = (dragAmount.x + xState.value).coerceIn(
                0f,
                (yOrSizeState.value as IntSize).width - density.run { dp.dp.toPx() }
            )
            yOrWidthState.value = (dragAmount.y + yOrWidthState.value).coerceIn(
                0f,
                (yOrSizeState.value as IntSize).height - density.run { dp.dp.toPx() }
            )
            }
            else->{
                change.consume()
                val yState = yOrSizeState as MutableState<Float>
                Log.d("TreasureBoxMove","x: ${xState.value} y: ${yState.value} dragAmount: ${dragAmount}")
                // Fixed pixel margins of 300 for width and 100 for height are applied here, and
                // coerceIn throws if the container is smaller than the margin.
                xState.value = (dragAmount.x + xState.value).coerceIn(0f, yOrWidthState.value - 300)
                val resHeight=target as MutableState<Float>
                yState.value = (dragAmount.y + yState.value).coerceIn(0f, resHeight.value-100) // 使用容器高度
                Log.d("TreasureBoxMove","new x: ${xState.value} y: ${yState.value}")

            }
        }

    }
}
