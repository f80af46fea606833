// Written as the Kotlin Android Extensions plugin generates it for R.layout.bottom_dialog_choose_image:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.bottom_dialog_choose_image

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import saldo.invoice.app.R

val Activity.tvChooseFromGallery: View get() = findViewById(R.id.tvChooseFromGallery)
val Fragment.tvChooseFromGallery: View get() = requireView().findViewById(R.id.tvChooseFromGallery)
val Activity.tvChooseFromRecentFiles: View get() = findViewById(R.id.tvChooseFromRecentFiles)
val Fragment.tvChooseFromRecentFiles: View get() = requireView().findViewById(R.id.tvChooseFromRecentFiles)
val Activity.tvDelete: View get() = findViewById(R.id.tvDelete)
val Fragment.tvDelete: View get() = requireView().findViewById(R.id.tvDelete)
val Activity.tvTakePhoto: View get() = findViewById(R.id.tvTakePhoto)
val Fragment.tvTakePhoto: View get() = requireView().findViewById(R.id.tvTakePhoto)
