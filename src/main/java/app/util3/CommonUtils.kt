/*
 * Groups static helpers for an SDK config object, password-based AES, push settings, file
 * handling, an identifier lookup and an event bus. parseConfig and configToJson read and write the
 * same JSON key names, so a config can be written out and read back. encryptAes and decryptAes
 * both build keys through createKeySpec and getIv, and share a hex layout of a 16-byte salt
 * followed by ciphertext. The event methods do nothing until the shared enabled flag is set.
 * getOaid can block its caller for up to two seconds.
 */
package app.util3

import alog.AppContextHolder
import alog.Logger
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import app.async.ExceptionHandler
import app.async.ExceptionHandlerKey
import app.codec.StringCodec
import app.common.MetricsBatch
import app.common.TextChecks
import app.context.ExecutionContext
import app.counter.callback.CounterTask
import app.event.EventBus
import app.event.EventListener
import app.event.EventMessage
import app.files.FileObserverHolder
import app.identifier.IdentifierClient
import app.log.JobLogger
import app.observer.IdContentObserver
import app.scope.ScopeFactory
import app.support2.PixelConverter
import app.tracking.MultiTypeHolder
import app.tracking.SdkConfig2
import cashier.fingerprint.FingerprintJobHolder
import cashier.fingerprint.FingerprintUtils
import cashier.fingerprint.PushAction
import com.xiaomi.push.service.i0_2
import filecache.ExposedByteArrayStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.text.Collator
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.abs
import monitor.queue.addSuppressedException
import org.json.JSONObject
import push.assemble.PushConfig
import push.assemble.PushSettings

object CommonUtils {
    @JvmField
    var cache: HashMap<Any?, Any?>? = null

    /**
     * Volatile, so a value written on one thread is seen by reportEvent and dispatchEvent on
     * others. While it is false, both of them return without doing anything.
     */
    @Volatile
    @JvmField
    var enabled: Boolean = false

    /**
     * 返回一个不可变的map
     */
    @JvmStatic
    fun <K, V> immutableMap(map: Map<K, V>): Map<K, V> {
        // Size 0 and size 1 use the compact JDK forms. Larger maps are first copied into a
        // LinkedHashMap, so later changes to the caller's map do not show through, and the
        // source's iteration order is kept.
        return when (map.size) {
            0 -> emptyMap()
            1 -> {
                val entry = map.entries.first()
                Collections.singletonMap(entry.key, entry.value)
            }
            else -> {
                Collections.unmodifiableMap(LinkedHashMap(map))
            }
        }
    }

    /**
     * Copies oldConfig into a fresh SdkConfig2 field by field. A null oldConfig gives debug=true,
     * enabled=false, level=3, initialized=false, null strings and three empty maps.
     */
    @JvmStatic
    fun cloneConfig(oldConfig: SdkConfig2?): SdkConfig2 {
        val newConfig = SdkConfig2()
        newConfig.merchantId = oldConfig?.merchantId
        newConfig.appId = oldConfig?.appId
        newConfig.name = oldConfig?.name
        newConfig.debug = oldConfig?.debug ?: true
        newConfig.version = oldConfig?.version
        newConfig.enabled = oldConfig?.enabled ?: false
        newConfig.level = oldConfig?.level ?: 3
        newConfig.initialized = oldConfig?.initialized ?: false
        // Only HashMap sources are copied; anything else is treated as empty
        newConfig.params = HashMap<Any, Any>().apply { putAll((oldConfig?.params as? HashMap<Any, Any>) ?: hashMapOf()) }
        // riskInfo is read through currentRiskInfo() rather than a field. As with params, only a
        // HashMap result is copied.
        newConfig.riskInfo = HashMap<Any, Any>().apply { putAll((oldConfig?.currentRiskInfo() as? HashMap<Any, Any>) ?: hashMapOf()) }
        // putAll makes a shallow copy: the new map can be changed without touching the old one,
        // but both hold the same value objects.
        newConfig.cache = HashMap<Any, Any>().apply { putAll(oldConfig?.cache ?: hashMapOf()) }
        return newConfig
    }

    /**
     * 初始化配置信息 到   内存中  // SdkConfig2
     *
     * 一些配置信息
     */
    @JvmStatic
    fun parseConfig(json: JSONObject?): SdkConfig2 {
        // Every read uses opt*, so a missing key gives a default instead of throwing. With a null
        // json the strings, level and count stay null, the booleans are false, mode is 1 and all
        // three maps are empty.
        val config = SdkConfig2()
        try {
            config.merchantId = json?.optString("merchantId")
            config.appId = json?.optString("appId")
            config.name = json?.optString("customUa")
            // The JSON key names do not match the field names. configToJson uses the same pairs,
            // so any rename must be made in both methods.
            config.debug = json?.optBoolean("needLoading") ?: false
            config.version = json?.optString("titleStr")
            config.enabled = json?.optBoolean("isTransCheckoutCounterActivityWhenLoading") ?: false
            config.level = json?.optInt("mScreenOrientationType")
            config.initialized = json?.optBoolean("isGameNewStyle") ?: false
            config.params = jsonToMap(json?.optJSONObject("payRequestParams"))
            config.riskInfo = jsonToMap(json?.optJSONObject("riskInfoParams"))
            config.cache = jsonToMap(json?.optJSONObject("extraHeaderMap"))
            // An absent fromFastPayType gives 0, and an absent isUnionPayBindEnable gives 1.
            config.count = json?.optInt("fromFastPayType", 0)
            config.mode = json?.optInt("isUnionPayBindEnable", 1) ?: 1
        } catch (_: Exception) {
        }
        // An exception part way through is swallowed, so the returned config keeps whatever fields
        // were already set.
        return config
    }

    @JvmStatic
    fun buildKeyString(): String {
        val keyStr = "idnjfhncnsfuobcnt847y929o449u474w7j3h22aoddc98euk#%&&)*&^%#"
        val keyBuilder = StringBuilder()
        // Keeps the characters at indices 0, 4, 8 and so on, so the result has about a quarter of
        // the literal's length.
        for (p in keyStr.indices step 4) keyBuilder.append(keyStr[p])
        return keyBuilder.toString()
    }

    @JvmStatic
    fun sha1Hex(str1: String?): String? {
        return try {
            // A null or empty input returns null before any hashing.
            if (ScopeFactory.isEmpty(str1)) return null
            val md = MessageDigest.getInstance("SHA-1")
            md.update(str1!!.toByteArray(charset("UTF-8")))
            val byteData = md.digest()
            val buffer = StringBuilder()
            // For a Byte argument, %02x prints the unsigned value, so -1 becomes "ff"; a SHA-1
            // digest therefore gives 40 lowercase hex characters.
            for (datum in byteData) buffer.append(String.format("%02x", datum))
            buffer.toString()
        } catch (ex: Exception) {
            null
        }
    }

    @JvmStatic
    fun encryptAes(seed: String, text: String): String? {
        try {
            val spec = createKeySpec(seed)
            val rawBytes = text.toByteArray()
            val iv = getIv()
            val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            val tmp = factory.generateSecret(spec)
            val secret = SecretKeySpec(tmp.encoded, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, secret, IvParameterSpec(iv))
            // Room is the cipher's output size plus the 16 salt bytes. For example, 5 bytes of
            // text pad to 16, giving a 32-byte buffer and 64 hex characters.
            val cipherByte = cipher.getOutputSize(rawBytes.size).let {
                ByteBuffer.allocate(it + spec.salt.size)
            }
            // Putting the salt first moves the buffer position past it, so doFinal writes the
            // ciphertext right behind it, in the layout decryptAes expects.
            cipherByte.put(spec.salt)
            cipher.doFinal(ByteBuffer.wrap(rawBytes), cipherByte)
            return hex(cipherByte.array())
        } catch (_: Exception) {
        }
        return null
    }

    @JvmStatic
    fun sortedKeyPrefix(keys: ArrayList<String>): String {
        val source = joinSorted(keys)
        val key = FingerprintUtils.hash(source)
        return if (!TextUtils.isEmpty(key) && key.length > 4)
            key.substring(0, 4).lowercase(Locale.getDefault()) else ""
    }


    /**
     * getIv reads only the characters at even indices of this array before passing them to
     * StringCodec.decode.
     */
    private val IV = "AsAgAtA5A6AdAgABABACADAfAsAdAfAsAgAaAgA3A5A6=8=0".toCharArray()

    /**
     * If decoding fails, the stack trace is printed and null is returned, and an IvParameterSpec
     * built from that null makes the AES methods give null.
     */
    @JvmStatic
    fun getIv(): ByteArray? {
        return try {
            val ivChars = StringBuilder()
            var i = 0
            while (i < IV.size) {
                ivChars.append(IV[i])
                i += 2
            }
            StringCodec.decode(ivChars.toString())

        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun createKeySpec(seed: String): PBEKeySpec {
        val clazzName = "amF2YS5zZWN1cml0eS5TZWN1cmVSYW5kb20="
        val clazz = Class.forName(String(StringCodec.decode(clazzName)))
        val `object` = clazz.newInstance()
        val objects = arrayOfNulls<Any>(1)
        val salt = ByteArray(16)
        objects[0] = salt
        val classes = arrayOfNulls<Class<*>>(1)
        classes[0] = salt.javaClass
        val declaredMethod: Method = clazz.getMethod("nextBytes", *classes)
        declaredMethod.isAccessible = true
        declaredMethod.invoke(`object`, *objects)
        return PBEKeySpec(seed.toCharArray(), salt, 10, 128)
    }

    /**
     * Writes each byte as two uppercase hex digits, high nibble first: -1 gives shr 4 = -1, and
     * 0xf gives 15, which is "F", so the byte becomes "FF". A null input returns "".
     */
    private fun hex(bytes: ByteArray?): String? {
        if (bytes == null) return ""
        val hash = StringBuffer(2 * bytes.size)
        for (b in bytes) {
            hash.append("0123456789ABCDEF"[(b.toInt() shr 4) and 0xf])
            hash.append("0123456789ABCDEF"[b.toInt() and 0xf])
        }
        return hash.toString()
    }

    @JvmStatic
    fun checkSyncInterval(context: Context?) {
        val sp = context?.getSharedPreferences("mipush_extra", 0)
        val lastSync = sp!!.getLong("last_sync_info", -1)
        val now = System.currentTimeMillis() / 1000
        val interval =
            i0_2.i(context).f(28, 14 * 24 * 60 * 60) // 14 days in seconds
        // commit writes synchronously, so the new timestamp is saved before the method returns.
        if (lastSync == -1L) sp.edit()
            .putLong("last_sync_info", now).commit() else if (abs(now - lastSync) > interval) {
            FingerprintJobHolder.getInstance(context)
                .scheduleAfter(0, CounterTask(7, true, context))
            sp.edit().putLong("last_sync_info", now).commit()
        }
    }

    @JvmStatic
    fun applyServerInfo(context: Context?, response: PushAction) {
        JobLogger.d("need to update local info with: " + response.extra)
        val acceptTime = response.extra["accept_time"] as String?
        if (acceptTime != null) {
            // The reset happens before the format is checked, so a value that does not split into
            // exactly two parts leaves no accept time set.
            PushSettings.resetAcceptTime(context)
            val splitStr = "-".toPattern().split(acceptTime)
            if (splitStr.size == 2) {
                PushSettings.setAcceptTime(context, splitStr[0], splitStr[1])
                // "00:00-00:00" pauses pushing; any other valid range sets it back to not paused.
                if ("00:00" == splitStr[0] && "00:00" == splitStr[1]) PushConfig.getInstance(context)
                    .setPaused(true) else PushConfig.getInstance(context).setPaused(false)
            }
        }
        val aliasString =  response.extra["aliases"] as String?
        if (aliasString != null) {
            // Only the removal of old entries holds the PushSettings class lock; the additions
            // that follow run outside it.
            synchronized(PushSettings::class.java) {
                val aliases = PushSettings.getAliases(context)
                for (alias in aliases) PushSettings.removeAlias(context, alias)
            }
            // An empty string clears every alias and adds none, while "a,b" adds both a and b.
            // Topics and user accounts below follow the same rule.
            if ("" != aliasString) for (aliasName in ",".toPattern().split(aliasString)) PushSettings.addAlias(context, aliasName)
        }
        val topicString =  response.extra["topics"] as String?
        if (topicString != null) {
            synchronized(PushSettings::class.java) {
                val topics = PushSettings.getTopics(context)
                for (topic in topics) PushSettings.removeTopic(context, topic)
            }
            if ("" != topicString) for (topicName in ",".toPattern().split(topicString)) PushSettings.addTopic(context, topicName)
        }
        val userAccountString =  response.extra["user_accounts"] as String?
        if (userAccountString != null) {
            synchronized(PushSettings::class.java) {
                val userAccounts = PushSettings.getUserAccounts(context)
                for (item in userAccounts) PushSettings.removeUserAccount(context, item)
            }
            if ("" != userAccountString) for (itemName in ",".toPattern().split(userAccountString)) PushSettings.addUserAccount(context, itemName)
        }
    }

    /* 复制文件夹 */
    @JvmStatic
    fun copyDirectory(sourcePath: String, newPath: String?) {
        try {
            File(newPath).mkdirs()
            val file = File(sourcePath)
            val moveFile = file.list()
            for (i in moveFile.indices) {
                val oldFile =
                    if (sourcePath.endsWith(File.separator)) File(sourcePath + moveFile[i]) else File(
                        sourcePath + File.separator + moveFile[i]
                    )
                if (oldFile.isFile) {
                    FileInputStream(oldFile).use { input ->
                    FileOutputStream(newPath + "/" + oldFile.name).use { output ->
                    val b = ByteArray(1024 * 5)
                    var len: Int
                    // read can return fewer than 5,120 bytes, so only len bytes from each pass are
                    // written.
                    while ((input.read(b).also { len = it }) != -1) {
                        output.write(b, 0, len)
                    }
                    output.flush()
                    output.close()
                    input.close()
                    }
                    }
                } else if (oldFile.isDirectory) copyDirectory("$sourcePath/${moveFile[i]}", "$newPath/${moveFile[i]}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun deleteDirectory(path: String?): Boolean {
        if (TextUtils.isEmpty(path) || path!!.contains("../")) return false
        var dirPath: String = path
        if (!dirPath.endsWith(File.separator)) dirPath = "$dirPath${File.separator}"
        val dir = File(dirPath)
        if (!dir.exists() || !dir.isDirectory) return false
        var flag = true
        val files = dir.listFiles()
        for (file in files) {
            if (file.isFile) {
                val filePath = file.absolutePath
                if (!TextUtils.isEmpty(filePath) && !filePath.contains("../")) {
                    val f = File(filePath)
                    // The file is checked again just before deletion; a file that is no longer a
                    // regular file counts as a failure.
                    flag = if (f.isFile && f.exists()) f.delete() else false
                } else flag = false
                if (!flag) break
            } else {
                flag = deleteDirectory(file.absolutePath)
                if (!flag) break
            }
        }
        // The directory itself is removed only after all of its children have been; an empty
        // directory goes straight to this delete.
        return if (!flag) false else dir.delete()
    }

    @JvmStatic
    fun getSelfLibPath(name: String?): String {
        // For example, name "foo" gives filesDir + "/apminsight/selflib/libfoo.so", and a null
        // name is turned into the text "null".
        return com.apm.insight.g_2.a.filesDir.toString() + "/apminsight/selflib/lib" + name + ".so"
    }

    @JvmStatic
    fun getVersionName(packageName: String?): String? {
        // Returns "" when there is no app context, the package is not installed, packageName is
        // null, or anything else throws. A package without a versionName gives null.
        val context = AppContextHolder.context ?: return ""
        return try {
            val packageInfo = context.packageManager.getPackageInfo(packageName!!, 0)
            packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.warn("f", "getVersion NameNotFoundException : " + e.message)
            ""
        } catch (e: java.lang.Exception) {
            Logger.warn("f", "getVersion: " + e.message)
            ""
        } catch (th: Throwable) {
            Logger.warn("f", "throwable")
            ""
        }
    }

    @JvmStatic
    fun getOaid(appContext: Context): String?  {
        var mOAID: String? = null
        if (IdentifierClient.getInstance(appContext) != null) {
            val cached: String? = IdentifierClient.cachedId
            if (cached != null) {
                IdentifierClient.onIdResult(0, cached)
                mOAID = IdentifierClient.cachedId
            } else {
                val lock = IdentifierClient.lock
                // wait must be called while holding the lock's monitor, and the synchronized block
                // provides it. The wait ends on a notify of that same lock or after 2,000 ms.
                synchronized(lock) {
                    IdentifierClient.requestId(0, null)
                    val startTime: Long = SystemClock.uptimeMillis()
                    try {
                        // Wait up to 2 seconds for the id query to answer
                        (lock as java.lang.Object).wait(2000L)
                    } catch (e: InterruptedException) {
                        // An interrupt is only logged, and the method then goes on as if the wait
                        // had ended.
                        Log.e("VMS_SDK_Client", "queryId: lock error")
                    }
                    val uptimeMillis: Long = SystemClock.uptimeMillis() - startTime
                    if (uptimeMillis >= 2000L) Log.d("VMS_SDK_Client", "query timeout")
                }
                if (IdentifierClient.observer == null) {
                    val context: Context = IdentifierClient.context
                    synchronized(IdentifierClient::class.java) {
                        // Checked a second time under the class lock, so two callers racing here
                        // register only one observer. It also listens to descendant URIs.
                        if (IdentifierClient.observer == null) {
                            IdentifierClient.observer = IdContentObserver(IdentifierClient.handler, 0, 1)
                            context.contentResolver.registerContentObserver(
                                Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"),
                                true,
                                IdentifierClient.observer
                            )
                        }
                    }
                }
                IdentifierClient.onIdResult(0, IdentifierClient.cachedId)
                mOAID = IdentifierClient.cachedId
            }
        }
        return mOAID
    }

    @JvmStatic
    fun decryptAes(seed: String, encrypted: String): String? {
        try {
            val spec = createKeySpec(seed)
            val rawData = ByteArray(encrypted.length/2){
                val low = encrypted.substring(it*2, it*2+2).toInt(16)
                low.toByte()
            }
            val salt = Arrays.copyOf(rawData, 16)
            val iv = getIv()
            var clearBytes: ByteArray? = null
            if (rawData.size > 16) {
                // Uses the same 10 iterations, 128-bit key and getIv value as encryptAes, so that
                // it derives the same key from the stored salt.
                val newSpec = PBEKeySpec(spec.password, salt, 10, 128)
                val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                val tmp = factory.generateSecret(newSpec)
                val secret = SecretKeySpec(tmp.encoded, "AES")
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.DECRYPT_MODE, secret, IvParameterSpec(iv))
                clearBytes = cipher.doFinal(rawData, 16, rawData.size - 16)
            }
            if (clearBytes != null) {
                val res = String(clearBytes)
                val bs = res.toByteArray()
                var i = 0
                while (i < bs.size) {
                    val b = bs[i]
                    // Any byte from 0 to 31, or 127, rejects the whole result. This includes
                    // newline and tab, so a string such as "ab\n" gives null. Bytes of 128 and
                    // above are negative as Byte and pass.
                    if ((b in 0..31 && b >= 0 && b <= 31)
                        || (b in 127..127 && b >= 127)
                    ) return null
                    ++i
                }
                return res
            }
        } catch (ignore: java.lang.Exception) {
        }
        return null
    }

    @JvmStatic
    fun jsonToMap(jsonObject: JSONObject?): HashMap<String, String> {
        val map = HashMap<String, String>()
        jsonObject?.keys()?.forEach {
            map[it] = jsonObject.optString(it) ?: ""
        }
        return map
    }

    @JvmStatic
    fun configToJson(config: SdkConfig2?): JSONObject {
        val json = JSONObject()
        try {
            json.put("merchantId", config?.merchantId)
            json.put("appId", config?.appId)
            json.put("customUa", config?.name)
            json.put("needLoading", config?.debug)
            json.put("titleStr", config?.version)
            json.put("isTransCheckoutCounterActivityWhenLoading", config?.enabled)
            json.put("mScreenOrientationType", config?.level)
            json.put("isGameNewStyle", config?.initialized)
            json.put("fromFastPayType", config?.count)
            json.put("payRequestParams", JSONObject(config?.params?: hashMapOf<String, Any>()))
            json.put("riskInfoParams", JSONObject(config?.currentRiskInfo() ?: hashMapOf<String, Any>()))
            json.put("extraHeaderMap", JSONObject(config?.cache ?: hashMapOf<String, Any>()))
            json.put("isUnionPayBindEnable", config?.mode)
        } catch (_: Exception) {
        }
        return json
    }

    @JvmStatic
    fun readFileText(filePath: String): String? {
        val fileT = File(filePath)
        if (!fileT.exists()) return null
        var br: BufferedReader? = null
        try {
            br = BufferedReader(FileReader(fileT))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        if (br == null) return null
        var line: String?
        val builder = StringBuilder()
        var firstLine = true
        try {
            while ((br.readLine().also { line = it }) != null) {
                if (!firstLine) builder.append('\n')
                builder.append(line)
                firstLine = false
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                br.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return builder.toString()
    }

    @JvmStatic
    fun joinSorted(str: ArrayList<String>): String {
        val empty = FingerprintUtils.isEmpty(str)
        if (empty) return ""
        var strNew = ""
        val newList = ArrayList(str)
        Collections.sort(newList, Collator.getInstance(Locale.CHINA))
        for (str1 in newList) {

            if (!TextUtils.isEmpty(strNew)) {
                strNew = strNew + ","
            }
            strNew = strNew + str1
        }
        return strNew
    }

    @JvmStatic
    fun ExecutionContext.handleCoroutineException(exception: Throwable) {
        var error = exception
        try {
            val handler = this.get(ExceptionHandlerKey.KEY) as ExceptionHandler?
            if (handler != null) {
                handler.handleException(this, error)
                return
            }
        } catch (t: Throwable) {
            if (error !== t) {
                val sc = RuntimeException("Exception while trying to handle coroutine exception", t)
                sc.addSuppressedException(error)
                error = sc
            }
            PixelConverter.handleUncaughtException(this, error)
            return
        }
        PixelConverter.handleUncaughtException(this, error)
    }

    @JvmStatic
    fun isMediaUri(uri: Uri?): Boolean {
        return uri != null && "content" == uri.scheme && "media" == uri.authority
    }

    @JvmStatic
    fun readFileBytes(file: File): ByteArray {
        var bytes = ByteArray(0)
        val input = FileInputStream(file)
        return input.use {input->
            var offset = 0
            val fileLength = file.length()
            if (fileLength > Int.MAX_VALUE) {
                // File is too big to fit in memory
                throw OutOfMemoryError("File $file is too big ($fileLength bytes) to fit in memory.")
            }
            var remaining = fileLength.toInt()
            bytes = ByteArray(remaining)
            while (remaining > 0) {
                val read = input.read(bytes, offset, remaining)
                if (read < 0) break
                remaining -= read
                offset += read
            }
            // The file ended early, so only the offset bytes read are kept.
            if (remaining > 0) return Arrays.copyOf(bytes, offset)
            // A single extra byte means the file grew after length() was read. For example, length
            // 10 with 12 real bytes leaves 2 bytes in the stream, and they are placed at offsets
            // 10 and 11 of a 12-byte copy.
            val e = input.read()
            if (e == -1) return bytes
            val empty = ExposedByteArrayStream( DEFAULT_BUFFER_SIZE + 1)
            empty.write(e)
            input.copyTo(empty)
            val result = fileLength + empty.size()
            if (result > Int.MAX_VALUE) {
                throw OutOfMemoryError("File $file is too big to fit in memory.")
            }
            val buf = empty.getBufferNonNull()
            val copy = Arrays.copyOf(bytes, result.toInt())
            buf.copyInto(copy, fileLength.toInt(), 0, empty.size())
            copy
        }
    }

    /**
     * 上报事件！！！！！！
     */
    @JvmStatic
    fun reportEvent(
        eventName: String?,
        deliverPOINewEvent: EventListener?
    ) {
        // Registers the listener under the key that FileObserverHolder.concat builds from
        // "applog_" and eventName. It is ignored while disabled or when the name is empty.
        if (!enabled || TextChecks.isEmpty(eventName)) return
        (EventBus.holder.get() as EventBus).register(FileObserverHolder.concat("applog_", eventName), deliverPOINewEvent)
    }

    /**
     * 上报事件！！！！！！
     */
    @JvmStatic
    fun dispatchEvent(data: Any?, eventName: String?) {
        if (!enabled || TextChecks.isEmpty(eventName)) return
        // A MetricsBatch is not delivered. It is registered under the event key, wrapped in
        // MultiTypeHolder with 14.
        if (data is MetricsBatch) (EventBus.holder.get() as EventBus)
            .register(FileObserverHolder.concat("applog_", eventName), MultiTypeHolder(data, 14))
        else {
            val bus = EventBus.holder.get() as EventBus
            val key = FileObserverHolder.concat("applog_", eventName)
            // Other data is sent only if a listener is already registered under the key; otherwise
            // it is dropped.
            if (!TextUtils.isEmpty(key) && bus.listeners.containsKey(key)) {
                val message = EventMessage(key, data)
                val handler = bus.handler
                // Post through the handler when present, otherwise deliver directly
                if (handler != null) {
                    // The message is sent with what=1 through the bus handler. Without a handler,
                    // dispatch runs on the calling thread before this method returns.
                    handler.sendMessage(handler.obtainMessage(1, message))
                } else {
                    bus.dispatch(message)
                }
            }
        }
    }

    /**
     * 返回一个不可变的list
     */
    @JvmStatic
    fun <T> immutableList(list: List<T>): List<T> {
        // Follows the same rule as immutableMap: lists of two or more elements are copied first,
        // so later changes to the caller's list do not show through.
        return when (list.size) {
            0 -> emptyList()
            1 -> Collections.singletonList(list.first())
            else -> Collections.unmodifiableList(list.toMutableList())
        }
    }

}
