package com.mivorio.lwatch.config

/** The home tab's ad positions (code ids of the ad platform). */
const val HOME_FEED_AD_ID = "YOUR_HOME_FEED_AD_ID"
const val HOME_INTERSTITIAL_AD_ID = "YOUR_HOME_INTERSTITIAL_AD_ID"
