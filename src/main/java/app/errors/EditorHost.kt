package app.errors

/**
 * Marks the activity that hosts the document editors; the tax and discount dialogs share their
 * view models with it and refuse any other host.
 */
interface EditorHost
