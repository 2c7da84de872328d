// Stand-ins for the outside services behind sign-in (carrier number authentication, the SMS
// service, WeChat's OAuth): the backend stand-in redeems what they issue, and the sign-in SDK stand-ins reach them
// as the real SDKs reach their services. State in memory.
package backend

import java.security.SecureRandom
import java.time.LocalDateTime
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** The carrier's one-click sign-in: a token stands for the phone number of the SIM that asked for it. */
object CarrierGateway {
    private val tokens = ConcurrentHashMap<String, Pair<String, LocalDateTime>>()

    fun issueToken(phone: String): String = UUID.randomUUID().toString().also { tokens[it] = phone to LocalDateTime.now() }

    /** The phone number, once, within five minutes of the token's issue. */
    fun redeem(token: String): String? =
        tokens.remove(token)?.takeIf { it.second.plusMinutes(5).isAfter(LocalDateTime.now()) }?.first
}

/** The SMS service: sends six-digit login codes (one a minute per phone) and checks them. */
object SmsGateway {
    private class Sent(val code: String, val at: LocalDateTime)

    private val sent = ConcurrentHashMap<String, Sent>()
    private val verified = ConcurrentHashMap<String, LocalDateTime>()
    private val random = SecureRandom()

    /** Sends a new code; false when the last one went out less than a minute ago. */
    fun send(phone: String): Boolean {
        val now = LocalDateTime.now()
        if (sent[phone]?.at?.plusSeconds(60)?.isAfter(now) == true) return false
        sent[phone] = Sent("%06d".format(random.nextInt(1_000_000)), now)
        return true
    }

    /** The code the phone received last (what its owner reads off the message). */
    fun inbox(phone: String): String? = sent[phone]?.code

    /** Checks a code typed for the phone (valid five minutes, once); the phone counts as verified. */
    fun check(phone: String, code: String): Boolean {
        val s = sent[phone] ?: return false
        if (s.code != code || s.at.plusMinutes(5).isBefore(LocalDateTime.now())) return false
        sent.remove(phone)
        verified[phone] = LocalDateTime.now()
        return true
    }

    /** Whether the phone was verified in the last ten minutes; each verification signs in once. */
    fun redeem(phone: String): Boolean = verified.remove(phone)?.plusMinutes(10)?.isAfter(LocalDateTime.now()) == true
}

/**
 * WeChat's sign-in (OAuth): when a WeChat user lets an app sign it in, WeChat hands the app a code
 * that the app's backend redeems, with the app's secret, for the user's open id.
 */
object WeChatGateway {
    private val codes = ConcurrentHashMap<String, Triple<String, String, LocalDateTime>>()  // code -> app id, open id, issued

    fun authorize(appId: String, openId: String): String =
        UUID.randomUUID().toString().also { codes[it] = Triple(appId, openId, LocalDateTime.now()) }

    /** The open id, once, within five minutes, for the app the code was issued to. */
    fun redeem(appId: String, code: String): String? =
        codes.remove(code)?.takeIf { it.first == appId && it.third.plusMinutes(5).isAfter(LocalDateTime.now()) }?.second
}
