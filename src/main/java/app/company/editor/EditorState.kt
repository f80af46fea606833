package app.company.editor

import android.net.Uri
import com.mivotor.invoices.data.entities.DocumentCompany

/**
 * Object states carry no data. Class states carry a value for each occurrence.
 */
sealed class EditorState {
    object BlankNameState : EditorState()
    object CancelledState : EditorState()
    object DismissedState: EditorState()
    object ErrorState: EditorState()
    object LoadingState: EditorState()

    /**
     * Holds separate name and address validity flags.
     */
    class ValidityState(val nameValid: Boolean, val addressValid: Boolean) : EditorState()
    class LogoPickState(val uri: Uri?) : EditorState()
    class LogoState(val logoUri: Uri?) : EditorState()
    class SavedState(val company: DocumentCompany) : EditorState()

    /** The business name is blank: the keyboard opens on it. */
    object ShowKeyboardState : EditorState()

    /** A picked or captured image, opened in the photo editor. */
    class EditPhotoState(val data: Uri) : EditorState()

    /** The logo could not be saved; the uri is null then. */
    class LogoSavedState(val uri: Uri?) : EditorState()
}
