// Part of the backend stand-in (see BackendStandIn): the welfare rules the backend keeps and each
// user's coins, daily counters and last use times, and the wallet they feed: each day's coins turn
// into cash (coinsPerYuan), which the user can withdraw.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Random

internal class WelfareRules(private val now: () -> LocalDateTime, private val random: Random) {

    /** Coins from lower to upper, at most daysMaxTimes a day (0: no limit), useInterval seconds apart. */
    class Rule(val lower: Int, val upper: Int, val daysMaxTimes: Int, val useInterval: Int, val counter: String?)

    /** Watching dramas pays in rounds: watchMinutes a day in watchRounds rounds, watchRoundCoins each. */
    private val watchMinutes = 30
    private val watchRounds = 6
    private val watchRoundCoins = 50

    /** Rewards by WelfareSettingsRewardTypeEnum value; counter is the UserWelfareTimes field it counts in. */
    val rules = mapOf(
        "WATCH_AD" to Rule(50, 100, 10, 60, "day_watch_ad_times"),
        "SHAKE" to Rule(20, 60, 5, 300, "day_shake_times"),
        "OPEN_TREASURE_BOX" to Rule(30, 80, 6, 600, "day_open_treasure_box_times"),
        "RED_ENVELOPE_RAIN" to Rule(50, 150, 3, 1800, "day_red_envelope_rain_times"),
        "VIP_REWARD_1" to Rule(100, 200, 1, 0, "day_vip_reward1_times"),
        "VIP_REWARD_2" to Rule(200, 300, 1, 0, "day_vip_reward2_times"),
        "WATCH_MOVIE" to Rule(watchRoundCoins, watchRoundCoins, watchRounds, watchMinutes * 60 / watchRounds, "watch_movie_rounds"),
        "UNLOCK_MOVIE" to Rule(10, 10, 0, 0, null),
        "SPLASH_AD" to Rule(5, 10, 0, 0, null),
        "FEED_AD" to Rule(5, 10, 0, 0, null),
        "DRAW_AD" to Rule(5, 10, 0, 0, null),
        "BANNER_AD" to Rule(1, 5, 0, 0, null),
        "FULL_SCREEN_AD" to Rule(10, 20, 0, 0, null),
    )

    /** How many coins make one yuan when a day's coins turn into cash. */
    val coinsPerYuan = 10000

    /** The sign-in week, Monday to Sunday: the coins of each day; a missed day may be made up later in the week. */
    val signInCoins = listOf(10, 20, 30, 40, 50, 60, 100)

    /** Meals: the reward type, its time window and its most coins. */
    class Meal(val type: String, val begin: String, val end: String, val upper: Int, val counter: String)

    val meals = listOf(
        Meal("BREAKFAST_SUBSIDY", "06:00", "09:00", 100, "day_breakfast_times"),
        Meal("LUNCH_SUBSIDY", "11:00", "14:00", 100, "day_lunch_times"),
        Meal("DINNER_SUBSIDY", "17:00", "20:00", 100, "day_dinner_times"),
        Meal("NIGHT_SNACK_SUBSIDY", "21:00", "23:59", 100, "day_night_snack_times"),
    )

    val settings: JsonObject = JsonObject().apply {
        fun entry(id: String, rule: Rule) = JsonObject().apply {
            addProperty("id", id)
            addProperty("lower_limit", rule.lower)
            addProperty("upper_limit", rule.upper)
            addProperty("days_max_times", rule.daysMaxTimes)
            addProperty("use_interval", rule.useInterval)
        }
        add("watch_ad", entry("WATCH_AD", rules.getValue("WATCH_AD")))
        add("shake", entry("SHAKE", rules.getValue("SHAKE")))
        add("treasure_box", entry("OPEN_TREASURE_BOX", rules.getValue("OPEN_TREASURE_BOX")))
        add("red_envelope_rain", entry("RED_ENVELOPE_RAIN", rules.getValue("RED_ENVELOPE_RAIN")))
        add("vip_reward1", entry("VIP_REWARD_1", rules.getValue("VIP_REWARD_1")))
        add("vip_reward2", entry("VIP_REWARD_2", rules.getValue("VIP_REWARD_2")))
        add("eat_subsidy", JsonObject().apply {
            addProperty("id", "EAT_SUBSIDY")
            for ((meal, name) in meals.zip(listOf("breakfast", "lunch", "dinner", "night_snack"))) {
                addProperty("${name}_begin_time", meal.begin)
                addProperty("${name}_end_time", meal.end)
                addProperty("${name}_reward_upper_limit", meal.upper)
            }
            addProperty("watch_ad_upper_limit", 300)
        })
        add("sign_in", JsonArray().apply {
            signInCoins.forEachIndexed { i, coins -> add(JsonObject().apply { addProperty("id", "SIGN_IN_${i + 1}"); addProperty("coins", coins) }) }
        })
        add("watch_movie", JsonArray())
    }

    private class Account(var coins: Int = 0, var day: LocalDate? = null) {
        val counters = HashMap<String, Int>()
        val lastUse = HashMap<String, LocalDateTime>()
        val signed = HashSet<LocalDate>()
        var cash = 0.0
        val coinRecords = ArrayList<JsonObject>()
        val cashRecords = ArrayList<JsonObject>()
        val withdraws = ArrayList<JsonObject>()
        val withdrawReplies = HashMap<String, JsonObject>()
    }

    private val accounts = HashMap<String, Account>()

    /** The user's account, its day rolled over: the counters start again and the coins become cash (whole cents; the rest stay coins). */
    private fun account(userId: String): Account = accounts.getOrPut(userId) { Account() }.also {
        val today = now().toLocalDate()
        if (it.day != today) {
            it.counters.clear()
            val cents = it.coins * 100 / coinsPerYuan
            if (it.day != null && cents > 0) {
                val coins = cents * coinsPerYuan / 100
                it.cash = Math.round(it.cash * 100 + cents) / 100.0
                it.cashRecords.add(cashRecord(userId, "CONVERT_FROM_COIN", cents / 100.0, "$coins coins"))
                it.coins -= coins
            }
            it.day = today
        }
    }

    private fun cashRecord(userId: String, type: String, amount: Double, description: String) = JsonObject().apply {
        addProperty("user_id", userId)
        addProperty("change_type", type)
        addProperty("change_amount", amount)
        addProperty("description", description)
        addProperty("create_time", now().format(FORMAT))
    }

    @Synchronized
    fun coins(userId: String): Int = account(userId).coins

    @Synchronized
    fun cash(userId: String): Double = account(userId).cash

    /** One page (from 1) of the user's coin records or cash records, newest first, as ResponseModel. */
    @Synchronized
    fun records(userId: String, cash: Boolean, page: Int, size: Int): JsonObject {
        val all = account(userId).let { if (cash) it.cashRecords else it.coinRecords }.asReversed()
        val pages = (all.size + size - 1) / size
        return JsonObject().apply {
            addProperty("success", true)
            addProperty("message", "")
            addProperty("code", 200)
            add("result", JsonObject().apply {
                add("records", JsonArray().apply { all.drop((page - 1) * size).take(size).forEach { add(it) } })
                addProperty("total", all.size)
                addProperty("size", size)
                addProperty("current", page)
                addProperty("pages", pages)
            })
            addProperty("timestamp", System.currentTimeMillis())
        }
    }

    @Synchronized
    fun withdraws(userId: String): JsonArray = JsonArray().apply { account(userId).withdraws.asReversed().forEach { add(it) } }

    /**
     * Pays cash out to the user's account on the platform: once a day, not more than the balance.
     * The WithdrawInfoResponse: status SUCCESS, or FAIL with a WithdrawFailReason as error_code.
     */
    @Synchronized
    fun withdraw(userId: String, request: JsonObject): JsonObject {
        val account = account(userId)
        val amount = request.get("amount")?.asDouble ?: 0.0
        val openId = request.get("open_id")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        val authCode = request.get("auth_code")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        val today = now().toLocalDate()
        val error = when {
            amount <= 0 || (openId.isEmpty() && authCode.isEmpty()) -> "NOT_USER"
            account.withdraws.any { it.get("status").asString == "SUCCESS" && LocalDateTime.parse(it.get("create_time").asString, FORMAT).toLocalDate() == today } -> "OUT_DAY_WITHDRAWAL_COUNT"
            amount > account.cash + 1e-9 -> "USER_BALANCE_INSUFFICIENT"
            else -> null
        }
        val at = now().format(FORMAT)
        val orderId = "W" + (100000 + account.withdraws.size + 1)
        val platform = request.get("pay_platform")?.asString ?: "alipay"
        if (error == null) {
            account.cash = Math.round((account.cash - amount) * 100) / 100.0
            account.cashRecords.add(cashRecord(userId, "WITHDRAWAL_REQUEST", -amount, orderId))
            account.cashRecords.add(cashRecord(userId, "WITHDRAWAL_SUCCESSED", amount, orderId))
        }
        account.withdraws.add(JsonObject().apply {
            addProperty("id", orderId)
            addProperty("create_time", at)
            addProperty("user_i_d", userId)
            addProperty("amount", amount)
            addProperty("to_platform", platform)
            addProperty("status", if (error == null) "SUCCESS" else "FAIL")
            addProperty("fail_reason", error.orEmpty())
            addProperty("success_time", at.takeIf { error == null })
        })
        return JsonObject().also { account.withdrawReplies[orderId] = it }.apply {
            addProperty("status", if (error == null) "SUCCESS" else "FAIL")
            addProperty("open_id", openId.ifEmpty { "auth:$authCode" })
            addProperty("order_id", orderId)
            addProperty("pay_platform", platform)
            addProperty("amount", amount)
            addProperty("trans_date", at.takeIf { error == null })
            addProperty("error_code", error.orEmpty())
            addProperty("create_time", at)
        }
    }

    /** The answer a withdrawal got (WithdrawInfoResponse), by its order id. */
    @Synchronized
    fun withdrawReply(userId: String, orderId: String): JsonObject? = account(userId).withdrawReplies[orderId]

    @Synchronized
    fun times(userId: String): JsonObject = JsonObject().apply {
        addProperty("user_id", userId)
        val counters = account(userId).counters
        (rules.values.mapNotNull { it.counter } + meals.map { it.counter } + "today_sign_in").forEach { addProperty(it, counters[it] ?: 0) }
        addProperty("day_watch_movie_minutes", (counters["watch_movie_rounds"] ?: 0) * watchMinutes / watchRounds)
    }

    /** Today's watch-to-earn item (WatchMovieGetCointItem); round_times in milliseconds. */
    @Synchronized
    fun watchMovieItem(userId: String): JsonObject = JsonObject().apply {
        addProperty("total_times", watchMinutes)
        addProperty("rounds", watchRounds)
        addProperty("use_rounds", account(userId).counters["watch_movie_rounds"] ?: 0)
        addProperty("round_times", watchMinutes * 60 * 1000 / watchRounds)
        addProperty("total_coins", watchRoundCoins * watchRounds)
        addProperty("round_coins", watchRoundCoins)
    }

    @Synchronized
    fun lastUseTimes(userId: String): JsonArray = JsonArray().apply {
        account(userId).lastUse.forEach { (key, time) ->
            add(JsonObject().apply {
                addProperty("user_id", userId)
                addProperty("service_key", key)
                addProperty("last_use_time", time.format(FORMAT))
            })
        }
    }

    /** This week's seven days: SIGNED, CAN_SIGN (today), CAN_RECOUP_SIGN (missed) or CANNOT_SIGN (to come). */
    @Synchronized
    fun signList(userId: String): JsonArray {
        val signed = account(userId).signed
        val today = now().toLocalDate()
        val monday = today.minusDays(today.dayOfWeek.value - 1L)
        return JsonArray().apply {
            for (i in 0 until 7) {
                val day = monday.plusDays(i.toLong())
                add(JsonObject().apply {
                    addProperty("user_id", userId)
                    addProperty("sign_date", day.atStartOfDay().format(FORMAT))
                    addProperty("sign_day", i + 1)
                    addProperty("status", when {
                        day in signed -> "SIGNED"
                        day == today -> "CAN_SIGN"
                        day < today -> "CAN_RECOUP_SIGN"
                        else -> "CANNOT_SIGN"
                    })
                })
            }
        }
    }

    private fun coinRecord(type: String, amount: Int) = JsonObject().apply {
        addProperty("reward_type", type)
        addProperty("reward_amount", amount)
        addProperty("reward_desc", type)
        addProperty("create_time", now().format(FORMAT))
    }

    /** Signs today (SIGN_IN) or the first missed day of the week (RECOUP_SIGN_IN); the day's coins. */
    private fun sign(account: Account, type: String, reply: JsonObject): String? {
        val today = now().toLocalDate()
        val monday = today.minusDays(today.dayOfWeek.value - 1L)
        val day = if (type == "SIGN_IN") today.takeIf { it !in account.signed }
        else generateSequence(monday) { it.plusDays(1) }.takeWhile { it < today }.firstOrNull { it !in account.signed }
        day ?: return "OUT_DAY_TIMES"
        account.signed.add(day)
        val coins = signInCoins[day.dayOfWeek.value - 1]
        account.coins += coins
        account.coinRecords.add(coinRecord(type, coins))
        if (type == "SIGN_IN") account.counters["today_sign_in"] = 1
        reply.addProperty("reward_amount", coins)
        return null
    }

    /** Applies the rules to one claim: the RewardResponse, with fail_reason SUCCESS when coins were paid. */
    @Synchronized
    fun claim(userId: String, type: String): JsonObject {
        val account = account(userId)
        val at = now()
        val meal = meals.firstOrNull { it.type == type }
        val rule = rules[type]
        val reply = JsonObject().apply { addProperty("reward_type", type) }
        val counter = meal?.counter ?: rule?.counter
        val used = counter?.let { account.counters[it] } ?: 0
        if (type == "SIGN_IN" || type == "RECOUP_SIGN_IN") {
            reply.addProperty("fail_reason", sign(account, type, reply) ?: "SUCCESS")
            reply.addProperty("user_coin_amount", account.coins)
            return reply
        }
        val failure = when {
            meal == null && rule == null -> "SYSTEM_ERROR"
            meal != null && (at.toLocalTime() < LocalTime.parse(meal.begin) || at.toLocalTime() > LocalTime.parse(meal.end)) -> "NO_INTERVAL_LIMIT"
            meal != null && used >= 1 -> "OUT_DAY_TIMES"
            rule != null && rule.daysMaxTimes > 0 && used >= rule.daysMaxTimes -> "OUT_DAY_TIMES"
            rule != null && account.lastUse[type]?.plusSeconds(rule.useInterval.toLong())?.isAfter(at) == true -> "NO_INTERVAL_LIMIT"
            else -> null
        }
        if (failure != null) {
            reply.addProperty("fail_reason", failure)
        } else {
            val amount = meal?.upper ?: (rule!!.lower + random.nextInt(rule.upper - rule.lower + 1))
            account.coins += amount
            account.coinRecords.add(coinRecord(type, amount))
            counter?.let { account.counters[it] = used + 1 }
            account.lastUse[type] = at
            reply.addProperty("fail_reason", "SUCCESS")
            reply.addProperty("reward_amount", amount)
            reply.addProperty("use_time", at.format(FORMAT))
        }
        reply.addProperty("user_coin_amount", account.coins)
        reply.addProperty("use_service_times", counter?.let { account.counters[it] } ?: 0)
        return reply
    }

    companion object {
        val FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    }
}
