/*
 * Click handler that ignores the clicked view and returns CropType.Free through the dialog's
 * returnData, under the crop-type extra and key.
 */
package app.photoeditor

import android.view.View
import com.mivotor.invoices.ui.base.editor.photos.CropTypesBottomDialog
import com.mivotor.invoices.ui.main.CropType

internal class SetFreeCropTypeAction(
    private val dialog: CropTypesBottomDialog
) : Function1<@ParameterName(
    name = "it"
) View, Unit> {

    override fun invoke(view: View) {
        with(dialog) {
            returnData("CropTypeEditor.CROP_TYPE_EXTRA", CropType.Free, "CropTypeEditor.KEY")
        }
    }

}
