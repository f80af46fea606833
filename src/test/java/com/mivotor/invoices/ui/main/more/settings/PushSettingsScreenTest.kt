package com.mivotor.invoices.ui.main.more.settings

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import app.attribution.AttributionStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import saldo.invoice.app.R
import testing.AppScreens
import testing.ScreenTest

/**
 * J31: the start registers the install and stores its uuid; in Settings the Notifications switch
 * subscribes the device's Firebase topic `device_<uuid>` through Play services, shows it on and
 * stores the state; a second tap unsubscribes and shows it off.
 */
@RunWith(RobolectricTestRunner::class)
class PushSettingsScreenTest : ScreenTest() {

    @Test
    fun notificationsSwitchSubscribesAndUnsubscribesTheDeviceTopic() {
        val screen = start()
        val playServices = screen.device.playServices
        AppScreens.settle { AttributionStorage.getStoredUuid() != null }
        val topic = "device_${AttributionStorage.getStoredUuid()}"

        screen.open(R.id.action_mainFragment_to_settings)
        AppScreens.settle { screen.find<View>(R.id.btnNotifications).visibility == View.VISIBLE }
        val switch = screen.find<SwitchCompat>(R.id.switchNotifications)

        screen.click(R.id.btnNotifications)
        AppScreens.settle { switch.isChecked }
        assertEquals(setOf(topic), playServices.topics)
        assertTrue(screen.backend.settings.isTutorialShown)

        screen.click(R.id.btnNotifications)
        AppScreens.settle { !switch.isChecked }
        assertEquals(emptySet<String>(), playServices.topics)
        assertFalse(screen.backend.settings.isTutorialShown)
    }
}
