/*
 * Stand-in for the ad service (insert ad, banner, reward ad, full-screen ad). No ad is fetched or
 * shown: each call is logged, the reward ad grants at once and the full-screen ad closes at once.
 */
package core.ads.common

import android.app.Activity
import android.util.Log
import android.view.ViewGroup

private const val TAG = "AdStandIn"

fun Activity.loadInsertAd(container: ViewGroup) {
    Log.i(TAG, "insert ad asked by ${javaClass.simpleName}")
}

fun Activity.loadBanner(container: ViewGroup) {
    Log.i(TAG, "banner asked by ${javaClass.simpleName}")
}

fun rewardAdId(): String = "reward-stand-in"

/** The reward is granted at once. */
fun Activity.showRewardAd(adId: String, type: Int, onReward: () -> Unit) {
    Log.i(TAG, "reward ad $adId ($type) granted")
    onReward()
}

/** The full-screen ad closes at once. */
fun Activity.showAFull(onClose: () -> Unit) {
    Log.i(TAG, "full-screen ad closed")
    onClose()
}
