/*
 * Opens the app's store page in an external viewer as a separate task that is kept out of history.
 */
package app.rating

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

class RateAppAction(private val fragment: Fragment) : () -> Unit {
	override fun invoke() {
		val intent = Intent(Intent.ACTION_VIEW,
			Uri.parse("https://play.google.com/store/apps/details?id=com.example.invoices"))
		intent.flags =
			Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
		val packageManager = fragment.activity?.packageManager
		// Does nothing when the fragment has no activity or no app resolves the intent, which
		// avoids ActivityNotFoundException.
		if (packageManager != null && intent.resolveActivity(packageManager) != null) {
			fragment.startActivity(intent)
		}
	}

}
