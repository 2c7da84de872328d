// Part of the backend stand-in (see BackendStandIn): promotion teams. A user who opens one
// (a captain) gets an invite code; users who join with it are its first level, their own invitees
// its second. The captain earns a share of its members' coins (firstShare, secondShare), in yuan.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.YearMonth
import java.util.Random

internal class Captains(private val now: () -> LocalDateTime, private val coinsPerYuan: Int, private val random: Random) {
    val firstShare = 0.5
    val secondShare = 0.1

    private class Income(val id: String, val userId: String, val captainId: String, val level: Int, val yuan: Double, val at: LocalDateTime)

    private val codes = HashMap<String, String>()          // captain's user id -> invite code
    private val created = HashMap<String, LocalDateTime>()
    private val incomes = ArrayList<Income>()

    @Synchronized
    fun captainOf(inviteCode: String): String? = codes.entries.firstOrNull { it.value == inviteCode }?.key

    /** Opens the user's team (its code stays the same when it has one). */
    @Synchronized
    fun create(userId: String, users: Collection<JsonObject>): JsonObject {
        codes.getOrPut(userId) {
            generateSequence { (1..6).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[random.nextInt(32)] }.joinToString("") }
                .first { it !in codes.values }
        }
        created.putIfAbsent(userId, now())
        return find(userId, users)!!
    }

    /** The captain's team as RetailCaptain: members by level and income by period; null when it has none. */
    @Synchronized
    fun find(userId: String, users: Collection<JsonObject>): JsonObject? {
        val code = codes[userId] ?: return null
        val mine = incomes.filter { it.captainId == userId }
        val today = now().toLocalDate()
        val month = YearMonth.from(today)
        fun sum(from: (LocalDateTime) -> Boolean) = mine.filter { from(it.at) }.sumOf { it.yuan }
        val user = users.firstOrNull { it.get("id").asString == userId }
        return JsonObject().apply {
            addProperty("id", userId)
            addProperty("invite_code", code)
            addProperty("parent_code", user?.get("first_captain")?.takeIf { it.isJsonPrimitive }?.asString?.let { codes[it] })
            addProperty("phone", user?.get("phone")?.takeIf { it.isJsonPrimitive }?.asString)
            addProperty("curr_day_income", sum { it.toLocalDate() == today })
            addProperty("curr_month_income", sum { YearMonth.from(it) == month })
            addProperty("curr_quarter_income", sum { it.year == today.year && (it.monthValue - 1) / 3 == (today.monthValue - 1) / 3 })
            addProperty("curr_year_income", sum { it.year == today.year })
            addProperty("last_month_income", sum { YearMonth.from(it) == month.minusMonths(1) })
            // A month's income can be drawn after the 20th of the next month.
            addProperty("available_income", sum { YearMonth.from(it).plusMonths(1).atDay(20) < today })
            addProperty("first_members", users.count { it.get("first_captain")?.takeIf { e -> e.isJsonPrimitive }?.asString == userId })
            addProperty("second_members", users.count { it.get("second_captain")?.takeIf { e -> e.isJsonPrimitive }?.asString == userId })
            addProperty("create_time", created[userId]!!.format(WelfareRules.FORMAT))
        }
    }

    /** A member was paid coins: its captains (first and second) earn their shares. */
    @Synchronized
    fun earn(member: JsonObject, coins: Int) {
        listOf("first_captain" to firstShare, "second_captain" to secondShare).forEachIndexed { i, (field, share) ->
            val captainId = member.get(field)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it in codes } ?: return@forEachIndexed
            incomes.add(Income("I${incomes.size + 1}", member.get("id").asString, captainId, i + 1, coins * share / coinsPerYuan, now()))
        }
    }

    /** One page of the captain's income records (CaptionIncomeDetail), newest first, as ResponseModel. */
    @Synchronized
    fun income(captainId: String, level: Int?, page: Int, size: Int): JsonObject {
        val all = incomes.filter { it.captainId == captainId && (level == null || it.level == level) }.asReversed()
        return JsonObject().apply {
            addProperty("success", true)
            addProperty("message", "")
            addProperty("code", 200)
            add("result", JsonObject().apply {
                add("records", JsonArray().apply {
                    all.drop((page - 1) * size).take(size).forEach { i ->
                        add(JsonObject().apply {
                            addProperty("id", i.id)
                            addProperty("user_id", i.userId)
                            addProperty("income", i.yuan)
                            addProperty("captain_id", i.captainId)
                            addProperty("create_time", i.at.format(WelfareRules.FORMAT))
                        })
                    }
                })
                addProperty("total", all.size)
                addProperty("size", size)
                addProperty("current", page)
                addProperty("pages", if (all.isEmpty()) 0 else (all.size - 1) / size + 1)
            })
            addProperty("timestamp", System.currentTimeMillis())
        }
    }
}
