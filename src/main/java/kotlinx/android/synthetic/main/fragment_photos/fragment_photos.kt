// Written as the Kotlin Android Extensions plugin generates it for R.layout.fragment_photos:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.fragment_photos

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import saldo.invoice.app.R

val Activity.btnBack: View get() = findViewById(R.id.btnBack)
val Fragment.btnBack: View get() = requireView().findViewById(R.id.btnBack)
val Activity.rvPhotos: RecyclerView get() = findViewById(R.id.rvPhotos)
val Fragment.rvPhotos: RecyclerView get() = requireView().findViewById(R.id.rvPhotos)
val Activity.toolbar: View get() = findViewById(R.id.toolbar)
val Fragment.toolbar: View get() = requireView().findViewById(R.id.toolbar)
