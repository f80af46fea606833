package app.company.editor

/**
 * The document company editor is handed one; the edited company goes back to the document's own
 * editor as a result (EditorState.SavedState), so nothing is called on it.
 */
class DocumentRepository
