package alipay

import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/** The text of the QR code in [bitmap] (zxing's reader; see-through pixels read as white paper). */
fun decodeQr(bitmap: Bitmap): String {
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    val onPaper = pixels.map { if (it ushr 24 == 0) -1 else it }.toIntArray()
    val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, onPaper)))
    return QRCodeReader().decode(image, mapOf(DecodeHintType.TRY_HARDER to true)).text
}
