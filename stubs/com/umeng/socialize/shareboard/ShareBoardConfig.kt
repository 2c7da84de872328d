// Stand-in for Umeng Share's share board settings (not served by any registry); the stand-in's board
// (com.umeng.socialize.ShareAction) shows nothing, so it only keeps them.
package com.umeng.socialize.shareboard

class ShareBoardConfig {
    var position = SHAREBOARD_POSITION_BOTTOM
    var itemShape = BG_SHAPE_CIRCULAR
    var cancelVisible = false
    var boardTitle: String? = null
    var backgroundColor = 0

    fun setShareboardPostion(position: Int) { this.position = position }
    fun setMenuItemBackgroundShape(shape: Int) { itemShape = shape }
    fun setCancelButtonVisibility(visible: Boolean) { cancelVisible = visible }
    fun setTitleText(text: String) { boardTitle = text }
    fun setShareboardBackgroundColor(color: Int) { backgroundColor = color }

    companion object {
        const val SHAREBOARD_POSITION_BOTTOM = 3
        const val BG_SHAPE_CIRCULAR = 1
    }
}
