/*
 * Builds an invite poster and opens a share board for it. shareInvite forms the invite link,
 * adding the drama id when a drama is given. createQrCode encodes the link into a rounded
 * black-on-white QR bitmap, and overlayLogo stamps the app logo in its centre. The QR and the
 * invite-code text are then drawn onto a copy of a template image. createGson and computeBaseDp
 * stand apart from this flow.
 */
@file:JvmName("InviteShareUtils")

package alipay

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.bytedance.sdk.djx.model.DJXDrama
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.BaseMediaObject
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig
import java.time.LocalDateTime
import qrcode.QrEncoder
import app.network.LocalDateTimeAdapter
import com.google.zxing.WriterException as QrCodeException

/**
 * Returns a new bitmap with the QR's size and config, with the logo scaled unfiltered to a seventh
 * of each side and centred. For example, a 700x700 QR gets a 100x100 logo at (300, 300). The QR's
 * config must not be null.
 */
fun overlayLogo(qrBitmap: Bitmap, logoBitmap: Bitmap): Bitmap {
    val finalBitmap = Bitmap.createBitmap(qrBitmap.width, qrBitmap.height, qrBitmap.config!!)
    val canvas = Canvas(finalBitmap)
    canvas.drawBitmap(qrBitmap, 0f, 0f, null)

    val logoWidth = qrBitmap.width / 7
    val logoHeight = qrBitmap.height / 7
    val scaledLogo = Bitmap.createScaledBitmap(logoBitmap, logoWidth, logoHeight, false)

    val left = ((qrBitmap.width - scaledLogo.width) / 2).toFloat()
    val top = ((qrBitmap.height - scaledLogo.height) / 2).toFloat()
    canvas.drawBitmap(scaledLogo, left, top, null)

    return finalBitmap
}

/**
 * Maps a field such as inviteCode to the JSON name invite_code, and reads or writes LocalDateTime
 * through LocalDateTimeAdapter.
 */
fun createGson(): Gson {
        return GsonBuilder()
            // 遇到大写字母用_隔开，并转成小写
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeAdapter())
            .create()
    }

    /**
     * Draws one pixel per matrix cell, so the bitmap is exactly the matrix size. It returns null
     * when encoding throws WriterException.
     */
    fun createQrCode(
        url: String,
        logoBitmap: Bitmap
    ): Bitmap? {
        return try {
            val bitMatrix = QrEncoder.encode(url)
            val width = bitMatrix.width
            val height = bitMatrix.height

            val qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(qrBitmap)

            // Draw QR code
            val paint = Paint().apply {
                isAntiAlias = true
                color = Color.Black.toArgb()
            }

            // 绘制二维码
            val path = Path().apply {
                addRoundRect(
                    RectF(0f, 0f, width.toFloat(), height.toFloat()), 30f, 30f, Path.Direction.CW
                )
            }
            // The clip is set before the white fill, so the corners outside the 30px rounded
            // rectangle stay transparent.
            canvas.clipPath(path)
            canvas.drawColor(Color.White.toArgb())
            for (x in 0 until width) {
                for (y in 0 until height) {
                    if (bitMatrix.get(x, y)) {
                        canvas.drawPoint(x.toFloat(), y.toFloat(), paint)
                    }
                }
            }

            // Overlay logo
            overlayLogo(qrBitmap, logoBitmap)
        } catch (e: QrCodeException) {
            e.printStackTrace()
            null
        }
    }

fun computeBaseDp(activity: Activity): Int {
    val density = activity.resources.displayMetrics.density
    // The result is truncated: density 3.0 gives 60, and density 2.75 gives 65.
    return (180 / density).toInt() // 180px 转成 dp
}


fun shareInvite(inviteCode: String, drama : DJXDrama?,mainViewModel: MainViewModel,context: Context){
    val appLogoBitmap = BitmapFactory.decodeResource(context.resources, 2131166057)
    val templateBitmap = BitmapFactory.decodeResource(context.resources, 2131165846)
    val profile = if (drama!=null){
        "https://share.example/invite/invite_click.html?inviteCode=${inviteCode}&dramaId=${drama.id}"
    }else{
        "https://share.example/invite/invite_click.html?inviteCode=${inviteCode}"
    }

    // If QR creation fails, bigBitmap is null and is still handed to UMImage.
    val bigBitmap = createQrCode(profile, appLogoBitmap)?.let { qrCodeBitmap ->
        val finalBitmap = templateBitmap.copy(templateBitmap.config!!, true)
        val canvas = Canvas(finalBitmap)

        val giftCode = "邀请码："+inviteCode
        val left = (templateBitmap.width - qrCodeBitmap.width) / 2
        // The QR is centred horizontally and raised 200px above the template's vertical centre.
        val top = (templateBitmap.height - qrCodeBitmap.height) / 2 - 200
        canvas.drawBitmap(qrCodeBitmap, left.toFloat(), top.toFloat(), null)

        val paint = Paint().apply {
            color = Color.Black.toArgb()
            textSize = 300f
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
        }
        val x = templateBitmap.width / 2 + 0
        // The text baseline sits 950px below the QR's bottom edge, centred at half the template
        // width by the CENTER alignment.
        val y = top + qrCodeBitmap.height +950 // 二维码下面一点
        canvas.drawText(giftCode, x.toFloat(), y.toFloat(), paint)

        finalBitmap
    }
    val bigImage = UMImage(mainViewModel.activity.value, bigBitmap)

    val profileWeb: BaseMediaObject = if (drama!=null){
        UMWeb("https://share.example/invite/invite_click.html?inviteCode=${inviteCode}&dramaId=${drama.id}")
    }else{
        UMWeb("https://share.example/invite/invite_click.html?inviteCode=${inviteCode}")
    }
    // The drama title, or else the fixed app name, serves as both the web title and the shared
    // text.
    val title = if (drama!=null){
        drama.title
    }else{
        "星光影院"
    }
    profileWeb.title =  title
    profileWeb.setThumb(bigImage)
    profileWeb.description = "免费看短剧，轻松赚零钱"
    val callback = ShareCallback(context)
    val config = ShareBoardConfig()
    config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM)
    config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR)
    config.setCancelButtonVisibility(true)
    config.setTitleText("分享到")
    config.setShareboardBackgroundColor(0xfff1f6f7.toInt())

    // Only the poster image and the title text are attached here. The activity comes from the view
    // model, while context supplies the resources and the callback.
    ShareAction(mainViewModel.activity.value)
        .withText(title)
        .withMedia(bigImage)
        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
        .setCallback(callback)
        .open(config)

}
