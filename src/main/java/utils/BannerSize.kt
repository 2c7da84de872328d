package utils

import android.app.Activity

/** The banner ad's height, 180 px, in dp (truncated: density 3 gives 60). */
fun computeBaseDp(activity: Activity): Int = (180 / activity.resources.displayMetrics.density).toInt()

fun bannerHeight(activity: Activity): Int = computeBaseDp(activity)
