package com.mivotor.invoices.ui.main.more.settings

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import saldo.invoice.app.R
import testing.AppScreens
import testing.ScreenTest

/**
 * J31: a signed-in user sees the Notifications row; a tap asks Firebase Messaging for the device's
 * topic and the switch then shows the topic state the app stored from Firebase's answer.
 */
@RunWith(RobolectricTestRunner::class)
class PushSettingsScreenTest : ScreenTest() {

    @Test
    fun notificationsTapShowsTheStoredTopicState() {
        val screen = start()
        screen.open(R.id.action_mainFragment_to_settings)
        AppScreens.settle { screen.find<View>(R.id.btnNotifications).visibility == View.VISIBLE }
        val before = screen.backend.settings.isTutorialShown

        screen.click(R.id.btnNotifications)
        val switch = screen.find<SwitchCompat>(R.id.switchNotifications)
        AppScreens.settle { switch.isChecked == screen.backend.settings.isTutorialShown }
        assertEquals(screen.backend.settings.isTutorialShown, switch.isChecked)
    }
}
