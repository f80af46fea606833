package market

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/** Opens the app's store page in the browser when no store app takes the market link. */
class GooglePlayFallback(private val fragment: Fragment) : () -> Unit {
    override fun invoke() {
        val packageName = fragment.requireContext().packageName
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
    }
}
