/*
 * Shows a bottom sheet listing the crop types Original, Free, Square and Circle, with the current
 * type highlighted and the circle option shown only when a flag argument is set. A tap on any
 * option posts the chosen CropType as a fragment result under "CropTypeEditor.KEY" and then
 * dismisses the sheet, so the screen that opened it receives the choice through its result
 * listener.
 */
package com.mivotor.invoices.ui.base.editor.photos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.attrs2.setActiveFlag
import app.ui.util.setOnSafeClickListenerWithDefaults
import app.ui.util.setVisible
import com.mivotor.invoices.ui.base.BaseBottomDialog
import com.mivotor.invoices.ui.main.CropType
import kotlinx.android.synthetic.main.bottom_dialog_edit_crop.*
import saldo.invoice.app.R

class CropTypesBottomDialog : BaseBottomDialog() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_dialog_edit_crop, container, false)
    }

    override fun onViewCreated(v: View, state: Bundle?) {
        super.onViewCreated(v, state)
        // Highlighting and the circle option's visibility are applied from the arguments on
        // every creation, including recreation.
        run {
            // The crop type argument is required: if the arguments or the key are missing, the
            // cast of null to the non-null CropType throws.
            val cropType = arguments?.getSerializable("Editor.CROP_TYPE_EXTRA") as CropType
            // A missing flag or missing arguments give false, which hides the circle option below.
            val hasFlag = arguments?.getBoolean("Editor.SHOW_FLAG_EXTRA") ?: false
            when (cropType) {
                CropType.Original -> tvOriginal.setActiveFlag(true)
                CropType.Free -> tvFree.setActiveFlag(true)
                CropType.Square -> tvSquare.setActiveFlag(true)
                CropType.Circle -> tvCircle.setActiveFlag(true)
            }
            tvCircle.setVisible(hasFlag)
        }
        // The four listeners differ only in the CropType they send, and each result must be posted
        // before dismiss so it reaches the listener registered for "CropTypeEditor.KEY".
        tvOriginal.setOnSafeClickListenerWithDefaults {
            setFragmentResult("CropTypeEditor.KEY", bundleOf("Editor.CROP_TYPE_EXTRA" to CropType.Original))
            dismiss()
        }
        tvFree.setOnSafeClickListenerWithDefaults {
            setFragmentResult("CropTypeEditor.KEY", bundleOf("Editor.CROP_TYPE_EXTRA" to CropType.Free))
            dismiss()
        }
        tvSquare.setOnSafeClickListenerWithDefaults {
            setFragmentResult("CropTypeEditor.KEY", bundleOf("Editor.CROP_TYPE_EXTRA" to CropType.Square))
            dismiss()
        }
        tvCircle.setOnSafeClickListenerWithDefaults {
            setFragmentResult("CropTypeEditor.KEY", bundleOf("Editor.CROP_TYPE_EXTRA" to CropType.Circle))
            dismiss()
        }
    }

}
