package app.ui.preview

/** Shared no-op callback. */
internal val NoOpCallback: () -> Unit = {}
