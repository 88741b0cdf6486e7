/*
 * Checks that opening a JPush notification travels through the push handler to a start of
 * LaunchActivity. The test installs PushNotifyExecutor as PushClient's handler, creates
 * JPushMsgService and calls onNotifyMessageOpened with extras that name a page. The started intent
 * must carry that extras string unchanged under family_push_entity.
 */
package com.daltato.push.jpush

import app.push.PushNotifyExecutor
import cn.jpush.android.api.NotificationMessage
import com.daltato.family.LaunchActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import push.PushClient

@RunWith(RobolectricTestRunner::class)
class JPushMsgServiceTest {
    @Test
    fun openedNotificationReachesThePushHandlerAndStartsTheApp() {
        val app = RuntimeEnvironment.getApplication()
        // PushClient.instance is shared, so the handler set here stays in place after the test.
        PushClient.instance.setHandler(PushNotifyExecutor())
        val service = Robolectric.buildService(JPushMsgService::class.java).create().get()

        // JPush's part: the user opened a notification whose extras carry the page to show
        service.onNotifyMessageOpened(app, NotificationMessage().apply {
            notificationTitle = "新订单"
            notificationExtras = "{\"path\":\"/order/9\"}"
        })

        // The launch is read from the application's shadow because the service, not an activity,
        // starts it.
        val launch = shadowOf(app).nextStartedActivity
        assertEquals(LaunchActivity::class.java.name, launch.component!!.className)
        assertEquals("{\"path\":\"/order/9\"}", launch.getStringExtra("family_push_entity"))
    }
}
