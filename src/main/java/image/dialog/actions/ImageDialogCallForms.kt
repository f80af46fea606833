package image.dialog.actions

import androidx.fragment.app.Fragment
import com.mivotor.invoices.ui.base.BaseBottomDialog

/** Hands the chosen [key] back under [receiverKey] to the screen below [fragment] and closes it. */
fun BaseBottomDialog.returnAction(fragment: Fragment, key: String, receiverKey: String) =
    fragment.returnAction(key, receiverKey)
