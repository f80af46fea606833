package testing

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * The device's Google Play services app as Firebase Messaging reaches it, for tests (as a phone
 * would supply it): the package `com.google.android.gms` in a version that takes registration
 * requests over Messenger IPC, holding the c2dm SEND permission, and its service bound through
 * `com.google.android.c2dm.intent.REGISTER`. The service answers as Play services does: a token
 * request gets this device's registration token, a topic subscribe or unsubscribe (`gcm.topic`,
 * `delete` for unsubscribe) succeeds and is applied to [topics].
 */
class PlayServicesDevice {
    /** The topics this device is subscribed to, without the `/topics/` prefix. */
    val topics: MutableSet<String> = LinkedHashSet()

    private val token = "${UUID.randomUUID()}:APA91b${UUID.randomUUID().toString().replace("-", "")}"

    private val service = Messenger(Handler(Looper.getMainLooper()) { request -> answer(request); true })

    init {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = GMS
            @Suppress("DEPRECATION")
            versionCode = VERSION
            longVersionCode = VERSION.toLong()
            requestedPermissions = arrayOf(SEND_PERMISSION)
            requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
            applicationInfo = ApplicationInfo().apply { packageName = GMS }
        })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(REGISTER).setPackage(GMS), ComponentName(GMS, "$GMS.gcm.RegistrationService"), service.binder
        )
    }

    /** Answers one request: the reply carries the request's id and, under `data`, the result. */
    private fun answer(request: Message) {
        val data = request.data.getBundle("data") ?: Bundle.EMPTY
        val topic = data.getString("gcm.topic")?.removePrefix("/topics/")
        if (topic != null) {
            synchronized(topics) { if (data.getString("delete") == "1") topics.remove(topic) else topics.add(topic) }
        }
        val reply = Message.obtain().apply {
            arg1 = request.arg1
            this.data = Bundle().apply { putBundle("data", Bundle().apply { putString("registration_id", token) }) }
        }
        request.replyTo.send(reply)
    }

    private companion object {
        const val GMS = "com.google.android.gms"
        const val REGISTER = "com.google.android.c2dm.intent.REGISTER"
        const val SEND_PERMISSION = "com.google.android.c2dm.permission.SEND"
        /** A Play services version from the Messenger IPC era on (12000000 and up). */
        const val VERSION = 223616000
    }
}
