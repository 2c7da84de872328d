/*
 * Produces a stable per-install device UUID and an identifier record, and also holds two HTTP
 * helpers for status-line parsing and response cacheability. The context constructor fills the
 * shared deviceUuid once under a class lock. It reads the UUID from AppStorage's device file, else
 * hashes ANDROID_ID into a name-based UUID, else makes a random one, then writes the result back
 * to the file. getDeviceId depends on that side effect and memoizes the string. fetchIdInfo
 * prefers the OAID values in global settings and falls back to querying the com.huawei.hwid
 * service.
 */
package app.identity

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import app.http.StatusLine
import deviceid.DeviceIdSource
import java.net.ProtocolException
import java.util.UUID
import oaid.IdInfo
import oaid.IdSource
import oaid.IdSupportChecker
import oaid.OaidInfo
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import push.assemble.PushConfig
import push.assemble.PushUtils
import qr.QrEncoder
import storage.AppStorage

class DeviceIdProvider : IdSource, DeviceIdSource {

    constructor()

    constructor(variant: Int)

    companion object {
        // String form of deviceUuid; empty means it has not been computed yet, and it stays empty
        // if UUID creation failed.
        var cachedDeviceId: String = ""
        // Set inside the double-checked block of the context constructor; volatile so that threads
        // skipping the lock see the published value.
        @Volatile
        var deviceUuid: UUID? = null
        val supportChecker: IdSupportChecker = IdSupportChecker(2)

        @Synchronized
        fun getDeviceId(context: Context): String {
            // The provider is built only for its side effect of filling deviceUuid; if that
            // failed, the call returns an empty string and tries again on the next call.
            if (cachedDeviceId.isEmpty()) {
                // 确保 UUID 已初始化
                DeviceIdProvider(context)
                deviceUuid?.let { cachedDeviceId = it.toString() }
            }
            return cachedDeviceId
        }

        // Accepts "HTTP/1.x CODE[ MSG]" with x equal to 0 or 1, or "ICY CODE[ MSG]" mapped to
        // HTTP/1.0; e.g. "HTTP/1.1 404 Not Found" gives HTTP_1_1, 404 and "Not Found", while
        // "HTTP/1.1 200" gives an empty message.
        @Throws(ProtocolException::class)
        fun parseStatusLine(statusLine: String): StatusLine {
            // Parse protocol like "HTTP/1.1" followed by a space.
            val codeStart: Int
            val protocol: Protocol
            if (statusLine.startsWith("HTTP/1.")) {    // "HTTP/1.1 code msg".
                if (statusLine.length < 9 || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                // Subtracting '0' yields the digit; a non-digit gives a value outside 0 and 1,
                // which the else branch rejects.
                val httpMinorVersion = statusLine[7] - '0'
                codeStart = 9
                protocol = when (httpMinorVersion) {
                    0 -> Protocol.HTTP_1_0
                    1 -> Protocol.HTTP_1_1
                    else -> throw ProtocolException("Unexpected status line: $statusLine")
                }
            } else if (statusLine.startsWith("ICY ")) {
                // Starts with exactly "ICY ".
                codeStart = 4
                protocol = Protocol.HTTP_1_0
            } else {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            // Parse response code like "200". Always 3 digits.
            if (statusLine.length < codeStart + 3) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            val code: Int
            try {
                // Exactly three characters are taken: "HTTP/1.1 20" fails the length check above,
                // and "HTTP/1.1 2xx" fails here.
                code = Integer.parseInt(statusLine.substring(codeStart, codeStart + 3))
            } catch (e: NumberFormatException) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            // Parse an optional response message like "OK" or "Not Modified". If it exists, it is
            // separated from the response code by a space.
            var message = ""
            if (statusLine.length > codeStart + 3) {
                // A character right after the code must be a space, so "HTTP/1.1 2000" is
                // rejected.
                if (statusLine[codeStart + 3] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                message = statusLine.substring(codeStart + 4)
            }

            return StatusLine(protocol, code, message)
        }

        // Codes 200, 203, 204, 410, 414 and 501 go straight to the final no-store check, and 300,
        // 301, 308, 404 and 405 return that same check at once. 302 and 307 also need an Expires
        // header, a max-age, or public or private. Every other code returns false.
        fun cache(req: Request, resp: Response): Boolean {
            val cacheResponseCode = resp.code
            if (cacheResponseCode != 200 && cacheResponseCode != 410 && cacheResponseCode != 414 && cacheResponseCode != 501 && cacheResponseCode != 203 && cacheResponseCode != 204) {
                if (cacheResponseCode != 307) {
                    when (cacheResponseCode) {
                        302 -> {}
                        300, 301, 308, 404, 405 -> return !resp.cacheControl.noStore && !req.cacheControl.noStore
                        else -> return false
                    }
                }

                // 302 and 307 need explicit freshness information to be cached.
                if (resp.header("Expires") == null && resp.cacheControl.maxAgeSeconds == -1 && !resp.cacheControl.isPublic && !resp.cacheControl.isPrivate) {
                    return false
                }
            }

            // A no-store directive on either the request or the response vetoes caching.
            return !resp.cacheControl.noStore && !req.cacheControl.noStore
        }
    }

    fun log(message: String) {
        Log.d("lwatch_service", message)
    }

    /**
     * Double-checked: the unlocked test avoids locking once the UUID exists, and the locked retest
     * stops two threads from each creating one.
     */
    constructor(context: Context) {
        if (deviceUuid == null) {
            synchronized(DeviceIdProvider::class.java) {
                if (deviceUuid == null) {
                    val localuuid = AppStorage.getInstance()
                    var str: String? = null
                    // A read failure is swallowed, and unparsable content makes fromString fail
                    // too; either way deviceUuid stays null and the ANDROID_ID path runs.
                    runCatching {
                        str = PushUtils.readFileContent(localuuid.deviceFile.absolutePath)
                    }
                    if (str != null) {
                        deviceUuid = runCatching { UUID.fromString(str) }.getOrNull()
                    }
                    if (deviceUuid == null) {
                        var androidId: String? = null
                        runCatching {
                            androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                        }
                        runCatching {
                            // The same ANDROID_ID always hashes to the same name-based UUID, so
                            // the id can be rebuilt if the file is lost; a missing ANDROID_ID
                            // gives a random UUID that only the file preserves.
                            deviceUuid = if (androidId == null) UUID.randomUUID() else UUID.nameUUIDFromBytes(androidId!!.toByteArray(charset("utf8")))
                        }
                        runCatching {
                            val storage = AppStorage.getInstance()
                            // Written even when derived from ANDROID_ID, so later launches take
                            // the file path; a write failure is swallowed and nothing is
                            // persisted.
                            PushUtils.writeStringToFile(deviceUuid!!.toString(), storage.deviceFile, false)
                        }
                    }
                }
            }
        }
    }

    /**
     * versionCode starts at 0 and stays 0 when neither source yields a value, which marks an empty
     * result.
     */
    override fun fetchIdInfo(context: Context): IdInfo {
        var idInfo = OaidInfo()
        idInfo.versionCode = 0L
        try {
            val defaultOAID = Settings.Global.getString(context.contentResolver, "pps_oaid")
            val defaultTrackingLimit = Settings.Global.getString(context.contentResolver, "pps_track_limit")
            // A missing or empty settings OAID skips this branch and moves on to the service
            // query.
            if (!TextUtils.isEmpty(defaultOAID)) {
                idInfo.oaid = defaultOAID
                idInfo.limitTracking = java.lang.Boolean.parseBoolean(defaultTrackingLimit)
                idInfo.versionCode = 202003021704L
                return idInfo
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        // The query result is read as a Pair of id string and limit-tracking flag; a null result
        // returns the defaults unchanged.
        val wanip = PushConfig(context, Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid"), QrEncoder(6)).query() as Pair<Any?, Any?>?
        if (wanip != null) {
            idInfo.oaid = wanip.first as String?
            idInfo.limitTracking = wanip.second as Boolean
            var hmsCoreVersionCode = 0
            try {
                // versionCode becomes the installed com.huawei.hwid package's version, or 0 if the
                // package info can't be read.
                val packageInfo = context.packageManager.getPackageInfo("com.huawei.hwid", 0)
                if (null != packageInfo) {
                    hmsCoreVersionCode = packageInfo.versionCode
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            idInfo.versionCode = hmsCoreVersionCode.toLong()
        }
        return idInfo
    }

    /**
     * A null context returns false without touching the shared checker.
     */
    override fun isIdSupported(context: Context?): Boolean {
        if (context == null) return false
        return supportChecker.check(context) as Boolean
    }
}
