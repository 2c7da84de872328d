/*
 * Defines every navigation destination as a singleton object that carries the route string it is
 * registered under. Most routes are fixed strings. MovieDetail, VerifyPhoneCode and WebScreen hold
 * placeholders in braces, and the last two have helpers that fill those placeholders in to build
 * concrete routes.
 */
package com.mivorio.lwatch.navigation

sealed class Screen(val route: String) {
    /** The object itself, as compiled code names it (Screen.Home.INSTANCE). */
    val instance: Screen get() = this

    object Home           : Screen("home")
    object Profile        : Screen("profile")
    object Player        : Screen("player")
    object Splash        : Screen("splash")
    object InputPhone        : Screen("inputPhone")
    object Welfare        : Screen("welfare")

    object IncomeList        : Screen("incomeList")
    object WxLogin        : Screen("wxLogin")
    object PlayGround        : Screen("playGround")
    object EatSubsidy        : Screen("eatSubsidy")

    object WithdrawList        : Screen("withdrawList")

    object WithdrawProgress        : Screen("withdrawProgress")

    object Settings  : Screen("settings")
    object CaptianIncomeDetail  : Screen("captianIncomeDetail")

    object MovieList  : Screen("movieList")

    /**
     * The {movieId} placeholder has no helper here, so callers build "movieDetail/<id>"
     * themselves.
     */
    object MovieDetail  : Screen("movieDetail/{movieId}")

    object VerifyPhoneCode  : Screen("verifyPhoneCode/{phone}") {
        /**
         * Puts the phone into the single path segment, so "123" yields "verifyPhoneCode/123".
         */
        fun verifyPhoneCodeRoute(phone: String) = "verifyPhoneCode/$phone"
    }

    object RecommendList  : Screen("recommendList")

    object CollectList  : Screen("collectList")

    object WebScreen  : Screen("web_screen/{title}/{url}") {
        /**
         * Both values are inserted unencoded, so each has to stay a single path segment for the
         * route to match the pattern.
         */
        fun webScreenRoute(title: String, url: String) = "web_screen/$title/$url"
    }

    object IncomeDetail: Screen("incomeDetail")

    object DeleteUser: Screen("deleteUser")

    object AccountSecret: Screen("accountSecret")

    object About: Screen("about")

    object ClearCache: Screen("clearCache")


}
