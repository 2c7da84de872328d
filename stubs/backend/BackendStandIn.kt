// Stand-in for the app's backend (no such server can be had): a small HTTP server in this JVM,
// state in memory, doing the real work of each endpoint that app.network.ApiService declares.
// After a user's key exchange, requests that name its key (X-Key-Id) come signed and encrypted, and
// the answers go back the same way.
// Start it, then point the app at it with the system property lwatch.api.base_url.
package backend

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class BackendStandIn(
    /** The app's client credentials, as TokenRequest carries them. */
    private val clientId: String = "YOUR_APP_ID",
    private val clientSecret: String = "YOUR_APP_KEY",
    /** The app's WeChat keys (Umeng's PlatformConfig.setWeixin), with which it redeems sign-in codes. */
    private val weixinAppId: String = "YOUR_WEIXIN_APP_ID",
    private val weixinSecret: String = "YOUR_WEIXIN_APP_SECRET",
    /** The newest release that the version check offers. */
    private val latestVersionCode: Int = 14,
    private val latestVersion: String = "1.1.3",
    /** The backend's clock, which the welfare rules (days, cool-downs, meal times) read. */
    now: () -> LocalDateTime = LocalDateTime::now,
) {
    private val welfare = WelfareRules(now, java.util.Random())
    private val captains = Captains(now, welfare.coinsPerYuan, java.util.Random())
    private val payments = Payments()

    /** Which ads the app shows; an operator's setting. */
    val adSetting = JsonObject().apply {
        addProperty("id", "1")
        addProperty("banner_show", "Y")
        addProperty("splash_show", "Y")
        addProperty("splash_show_day", 1)
    }

    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).serializeNulls().create()
    private val users = ConcurrentHashMap<String, JsonObject>()
    private val tokens = ConcurrentHashMap<String, String>()          // access token -> user id
    private val sessionKeys = ConcurrentHashMap<String, Pair<String, ByteArray>>()  // key id -> key id, AES key (the device's; it outlasts sign-ins)
    private val seenNonces = ConcurrentHashMap.newKeySet<String>()

    /** How many requests came signed and encrypted and were opened. */
    val signedRequests = java.util.concurrent.atomic.AtomicInteger()
    private val optLogs = CopyOnWriteArrayList<JsonObject>()
    private val random = SecureRandom()
    private val rsa: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    private var server: HttpServer? = null
    private var baseUrl = ""

    /** The X.509 public key, Base64, that the app encrypts its session key with (CryptoUtils.init). */
    val publicKeyBase64: String = Base64.getEncoder().encodeToString(rsa.public.encoded)

    /** The AES key of the session the exchange named keyId, if it holds one. */
    fun sessionKey(keyId: String): ByteArray? = sessionKeys[keyId]?.second

    /** Starts on the loopback address; port 0 takes a free one. Returns the base URL. */
    fun start(port: Int = 0): String {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/api/") { exchange -> handle(exchange) }
        s.createContext("/download/") { exchange -> download(exchange) }
        s.start()
        server = s
        baseUrl = "http://localhost:${s.address.port}/"
        return baseUrl
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The newest release's APK, which the version check's download_url serves. */
    var releaseApk: ByteArray = ByteArray(256 * 1024) { (it * 31 + it / 1024).toByte() }

    private fun download(exchange: HttpExchange) {
        val bytes = releaseApk.takeIf { exchange.requestURI.path == "/download/lwatch-$latestVersion.apk" }
        exchange.responseHeaders.add("Content-Type", "application/vnd.android.package-archive")
        exchange.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1)
        exchange.responseBody.use { out -> bytes?.let { out.write(it) } }
    }

    /** The operation logs a user sent (null: those sent before sign-in), oldest first. */
    fun optLogsOf(userId: String?): List<JsonObject> = optLogs.filter { it.str("user_id") == userId }

    private class Reply(val status: Int, val body: JsonElement? = null)

    private fun handle(exchange: HttpExchange) {
        val auth = exchange.requestHeaders.getFirst("Authorization")
        val keyId = exchange.requestHeaders.getFirst("X-Key-Id")
        val channel = keyId?.let { sessionKeys[it] }
        val reply = try {
            var body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            if (keyId != null && channel == null) throw SecurityException("no such session key")
            if (channel != null && body.isNotEmpty()) body = open(body, channel.second)
            route(exchange.requestMethod, exchange.requestURI.path.removePrefix("/api/").split("/"),
                exchange.requestURI.query.orEmpty().split("&").filter { "=" in it }
                    .associate { it.substringBefore("=") to java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8") },
                auth, body)
        } catch (e: IllegalArgumentException) {
            Reply(400, JsonObject().apply { addProperty("message", e.message) })
        } catch (e: SecurityException) {
            Reply(401, JsonObject().apply { addProperty("message", e.message) })
        }
        var text = reply.body?.let { gson.toJson(it) } ?: ""
        if (channel != null && text.isNotEmpty() && reply.status < 400) {
            text = seal(text, channel)
            exchange.responseHeaders.add("X-Signed", "1")
        }
        val bytes = text.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun hmac(key: ByteArray, nonce: String, timestamp: Long, data: String, extra: String): String {
        val mac = javax.crypto.Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        return Base64.getEncoder().encodeToString(mac.doFinal("$nonce|$timestamp|$data|$extra".toByteArray()))
    }

    private fun gcm(mode: Int, key: ByteArray, iv: ByteArray, input: ByteArray): ByteArray =
        Cipher.getInstance("AES/GCM/NoPadding").run {
            init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
            doFinal(input)
        }

    /** Opens a signed request (SignDataRequest): fresh, not replayed, its HMAC right; the plain JSON. */
    private fun open(body: String, key: ByteArray): String {
        val signed = gson.fromJson(body, JsonObject::class.java)
        val nonce = signed.str("nonce") ?: throw SecurityException("not signed")
        val timestamp = signed.get("timestamp").asLong
        val data = signed.str("data")!!
        if (Math.abs(System.currentTimeMillis() - timestamp) > 5 * 60 * 1000) throw SecurityException("stale")
        if (!seenNonces.add(nonce)) throw SecurityException("replayed")
        val expected = hmac(key, nonce, timestamp, data, signed.str("extra").orEmpty())
        if (!MessageDigest.isEqual(expected.toByteArray(), signed.str("sign").orEmpty().toByteArray())) throw SecurityException("bad signature")
        val sealed = Base64.getDecoder().decode(data)
        signedRequests.incrementAndGet()
        return gcm(Cipher.DECRYPT_MODE, key, sealed.copyOfRange(0, 12), sealed.copyOfRange(12, sealed.size)).toString(Charsets.UTF_8)
    }

    /** The answer as a SignDataRequest under the session key. */
    private fun seal(json: String, channel: Pair<String, ByteArray>): String {
        val iv = ByteArray(12).also { random.nextBytes(it) }
        val data = Base64.getEncoder().encodeToString(iv + gcm(Cipher.ENCRYPT_MODE, channel.second, iv, json.toByteArray()))
        val nonce = Base64.getEncoder().encodeToString(ByteArray(12).also { random.nextBytes(it) })
        val timestamp = System.currentTimeMillis()
        return gson.toJson(JsonObject().apply {
            addProperty("nonce", nonce)
            addProperty("timestamp", timestamp)
            addProperty("data", data)
            addProperty("sign", hmac(channel.second, nonce, timestamp, data, channel.first))
            addProperty("extra", channel.first)
        })
    }

    private fun route(method: String, path: List<String>, query: Map<String, String>, auth: String?, body: String): Reply {
        val json = { gson.fromJson(body, JsonObject::class.java) ?: throw IllegalArgumentException("body required") }
        return when {
            method == "GET" && path.size == 3 && path[0] == "users" && path[1] == "open-id" ->
                users.values.firstOrNull { it.str("unique_id") == path[2] }
                    ?.let { Reply(200, it.get("id")) } ?: Reply(404)
            method == "GET" && path.size == 2 && path[0] == "users" ->
                users[path[1]]?.let { Reply(200, withBalances(it)) } ?: Reply(404)
            method == "POST" && path == listOf("users") -> Reply(200, login(json()))
            method == "POST" && path == listOf("sms", "login") -> {
                val phone = json().str("phone").orEmpty()
                if (!phone.matches(Regex("1\\d{10}"))) throw IllegalArgumentException("phone")
                Reply(if (SmsGateway.send(phone)) 200 else 429)
            }
            method == "POST" && path == listOf("login", "one-click") -> json().let { r ->
                CarrierGateway.redeem(r.str("token").orEmpty())?.let { Reply(200, signInPhone(it, r)) } ?: Reply(401)
            }
            method == "POST" && path == listOf("login", "phone") -> json().let { r ->
                val phone = r.str("phone").orEmpty()
                if (SmsGateway.redeem(phone)) Reply(200, signInPhone(phone, r)) else Reply(401)
            }
            method == "POST" && path == listOf("login", "wechat") -> json().let { r ->
                val openId = WeChatGateway.redeem(r.str("appid").orEmpty(), r.str("code").orEmpty())
                if (openId == null || r.str("appid") != weixinAppId || r.str("secret") != weixinSecret) Reply(401)
                else Reply(200, signInWeChat(openId, r))
            }
            method == "GET" && path == listOf("app", "version") -> Reply(200, version(query))
            method == "GET" && path == listOf("ad-setting") -> Reply(200, adSetting)
            method == "POST" && path == listOf("token") -> token(json())
            method == "POST" && path == listOf("empay", "orders") -> Reply(200, payments.buildTrade(json()))
            method == "GET" && path.size == 3 && path[0] == "empay" && path[1] == "orders" ->
                payments.checkTrade(path[2])?.let { Reply(200, it) } ?: Reply(404)
            // The consent's log comes as 同意 is tapped, before a first install has an account: it is kept without a user.
            method == "POST" && path == listOf("opt-logs") && auth == null -> optLog(json(), null)
            else -> {
                val userId = auth?.substringAfter(' ')?.let { tokens[it] } ?: return Reply(401)
                when {
                    method == "POST" && path == listOf("keys", "exchange") -> Reply(200, exchangeKey(userId, json()))
                    method == "GET" && path == listOf("welfare", "settings") -> Reply(200, welfare.settings)
                    method == "GET" && path == listOf("welfare", "times") -> Reply(200, welfare.times(userId))
                    method == "GET" && path == listOf("welfare", "last-use-times") -> Reply(200, welfare.lastUseTimes(userId))
                    method == "GET" && path == listOf("welfare", "sign-list") -> Reply(200, welfare.signList(userId))
                    method == "GET" && path == listOf("welfare", "watch-movie") -> Reply(200, welfare.watchMovieItem(userId))
                    method == "POST" && path == listOf("rewards") -> {
                        val reply = welfare.claim(userId, json().str("reward_type") ?: throw IllegalArgumentException("reward_type required"))
                        if (reply.str("fail_reason") == "SUCCESS") captains.earn(users.getValue(userId), reply.get("reward_amount").asInt)
                        Reply(200, reply)
                    }
                    method == "GET" && path.size == 2 && path[0] == "withdraws" ->
                        welfare.withdrawReply(userId, path[1])?.let { Reply(200, it) } ?: Reply(404)
                    method == "POST" && path == listOf("pay", "orders") -> json().let { r ->
                        payments.create(userId, r.str("product_id").orEmpty(), r.str("channel"))?.let { Reply(200, it) } ?: Reply(404)
                    }
                    method == "GET" && path.size == 3 && path[0] == "pay" && path[1] == "orders" ->
                        payments.find(userId, path[2])?.let { Reply(200, it) } ?: Reply(404)
                    method == "POST" && path == listOf("captains") -> Reply(200, captains.create(userId, users.values))
                    method == "GET" && path == listOf("captains", "income") ->
                        Reply(200, captains.income(userId, query["level"]?.toIntOrNull(),
                            query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1, query["size"]?.toIntOrNull()?.coerceAtLeast(1) ?: 20))
                    method == "GET" && path.size == 2 && path[0] == "captains" ->
                        captains.find(path[1], users.values)?.let { Reply(200, it) } ?: Reply(404)
                    method == "GET" && path == listOf("invites") -> {
                        val field = if (query["level"] == "2") "second_captain" else "first_captain"
                        Reply(200, com.google.gson.JsonArray().apply { users.values.filter { it.str(field) == userId }.forEach { add(withBalances(it)) } })
                    }
                    method == "POST" && path == listOf("invites") -> bindInvite(userId, json().str("invite_code").orEmpty())
                    method == "GET" && (path == listOf("rewards") || path == listOf("balance-changes")) ->
                        Reply(200, welfare.records(userId, path[0] == "balance-changes",
                            query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1, query["size"]?.toIntOrNull()?.coerceIn(1, 100) ?: 20))
                    method == "POST" && path == listOf("withdraws") -> Reply(200, welfare.withdraw(userId, json()))
                    method == "GET" && path == listOf("withdraws") -> Reply(200, welfare.withdraws(userId))
                    method == "POST" && path == listOf("logout") -> {
                        tokens.remove(auth!!.substringAfter(' '))
                        users[userId]?.addProperty("online", "0")
                        Reply(200, com.google.gson.JsonPrimitive("0"))
                    }
                    method == "POST" && path == listOf("opt-logs") -> optLog(json(), userId)
                    else -> Reply(404)
                }
            }
        }
    }

    /** Keeps an operation log under the user signed in, if any. */
    private fun optLog(log: JsonObject, userId: String?): Reply {
        if (log.str("opt_type") == null) throw IllegalArgumentException("opt_type required")
        if (userId == null) log.remove("user_id") else log.addProperty("user_id", userId)
        optLogs.add(log)
        return Reply(200)
    }

    private fun version(query: Map<String, String>): JsonObject {
        val current = query["versionCode"]?.toIntOrNull() ?: throw IllegalArgumentException("versionCode required")
        return JsonObject().apply {
            addProperty("appid", "com.mivorio.lwatch")
            addProperty("version", latestVersion)
            addProperty("version_code", latestVersionCode)
            addProperty("upgrade_title", "New version $latestVersion")
            addProperty("upgrade_desc", "Version $latestVersion is out.")
            addProperty("download_url", "${baseUrl}download/lwatch-$latestVersion.apk")
            addProperty("can_upgrade", latestVersionCode > current)
        }
    }

    /** A verified phone signs in: its user, else the device's user (unique_id) takes the number. */
    private fun signInPhone(phone: String, request: JsonObject): JsonObject {
        val user = users.values.firstOrNull { it.str("phone") == phone }
            ?: users[login(request).str("id")]!!.apply { addProperty("phone", phone) }
        user.addProperty("online", "2")  // signed in with an account (UserOnlineStatusEnum.LOGIN)
        if (user.str("nick_name") == null) user.addProperty("nick_name", "用户" + phone.takeLast(4))
        return withBalances(user)
    }

    /** A WeChat account signs in: its user, else the device's user (unique_id) takes the account. */
    private fun signInWeChat(openId: String, request: JsonObject): JsonObject {
        val user = users.values.firstOrNull { it.str("wx_open_id") == openId }
            ?: users[login(request).str("id")]!!.apply { addProperty("wx_open_id", openId) }
        user.addProperty("online", "2")
        if (user.str("nick_name") == null) user.addProperty("nick_name", "微信用户")
        return withBalances(user)
    }

    /** The user joins the team of the code: its captain is the first level, the captain's own captain the second. */
    private fun bindInvite(userId: String, inviteCode: String): Reply {
        val captainId = captains.captainOf(inviteCode) ?: return Reply(404)
        val user = users.getValue(userId)
        if (captainId == userId || user.str("first_captain").orEmpty().isNotEmpty()) return Reply(409)
        user.addProperty("first_captain", captainId)
        user.addProperty("second_captain", users[captainId]?.str("first_captain"))
        return Reply(200, withBalances(user))
    }

    /** A device signs in by its open id (unique_id); a new one is registered. */
    private fun login(user: JsonObject): JsonObject {
        val uniqueId = user.str("unique_id")?.takeIf { it.isNotEmpty() } ?: throw IllegalArgumentException("unique_id required")
        users.values.firstOrNull { it.str("unique_id") == uniqueId }?.let { return withBalances(it) }
        val created = user.deepCopy()
        val id = (100000 + users.size + 1).toString()
        created.addProperty("id", id)
        created.addProperty("create_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
        created.addProperty("has_key", false)
        users[id] = created
        return withBalances(created)
    }

    private fun token(request: JsonObject): Reply {
        if (request.str("client_id") != clientId || request.str("client_secret") != clientSecret) return Reply(401)
        val user = users[request.str("user_id")] ?: return Reply(404)
        if (user.str("unique_id") != request.str("unique_id")) return Reply(401)
        val accessToken = UUID.randomUUID().toString()
        tokens[accessToken] = user.str("id")!!
        return Reply(200, JsonObject().apply {
            addProperty("access_token", accessToken)
            addProperty("token_type", "Bearer")
            addProperty("scene_code", "app")
        })
    }

    /**
     * Unwraps the client's AES key with the RSA private key and keeps it for the user. key1 names
     * the session, key2 is key1 sealed with the client's key (AES-GCM: IV || data || tag, Base64),
     * so the client can check the server holds it, key3 is the SHA-256 of the key.
     */
    private fun exchangeKey(userId: String, request: JsonObject): JsonObject {
        val wrapped = Base64.getDecoder().decode(request.str("key") ?: throw IllegalArgumentException("key required"))
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding")
        cipher.init(Cipher.DECRYPT_MODE, rsa.private)
        val aesKey = try { cipher.doFinal(wrapped) } catch (e: Exception) { throw IllegalArgumentException("key not readable") }
        if (aesKey.size !in setOf(16, 24, 32)) throw IllegalArgumentException("key size")
        val keyId = UUID.randomUUID().toString()
        sessionKeys[keyId] = keyId to aesKey
        users[userId]?.addProperty("has_key", true)
        val iv = ByteArray(12).also { random.nextBytes(it) }
        val sealed = iv + gcm(Cipher.ENCRYPT_MODE, aesKey, iv, keyId.toByteArray())
        return JsonObject().apply {
            addProperty("key1", keyId)
            addProperty("key2", Base64.getEncoder().encodeToString(sealed))
            addProperty("key3", MessageDigest.getInstance("SHA-256").digest(aesKey).joinToString("") { "%02x".format(it) })
        }
    }

    /** The user with the coins and cash the welfare rules hold for it. */
    private fun withBalances(user: JsonObject): JsonObject = user.deepCopy().apply {
        addProperty("coin_balance", welfare.coins(user.str("id")!!))
        addProperty("available_balance", welfare.cash(user.str("id")!!))
        captains.find(user.str("id")!!, users.values)?.let { add("invite_code", it.get("invite_code")) }
    }

    private fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it is JsonNull }?.asString
}
