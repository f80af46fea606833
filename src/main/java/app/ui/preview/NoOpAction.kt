package app.ui.preview

/** Shared empty action. */
internal val NoOpAction: () -> Unit = {}
