package alipay

import analytics.metrics.UiActionLambda
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.data.model.User
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Sharing the invite (UiActionLambda kind 11): no code, no share; a link too long for a QR code still goes out, without the poster. */
@RunWith(RobolectricTestRunner::class)
class InviteShareTest {
    @Test
    fun anInviteWithoutAQrCodeStillShares() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val before = ShareAction.sent.size
        UiActionLambda(11, User(inviteCode = null), activity.mainViewModel, activity)()
        assertEquals(before, ShareAction.sent.size)
        UiActionLambda(11, User(inviteCode = "A".repeat(3000)), activity.mainViewModel, activity)()
        val share = ShareAction.sent.last()
        assertEquals(SHARE_MEDIA.WEIXIN to "星光影院", share.platform to share.text)
        assertNull(share.image!!.bitmap)
    }
}
