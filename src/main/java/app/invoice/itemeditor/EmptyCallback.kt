/*
 * No-argument callback that does nothing, for callers that require one.
 */
package app.invoice.itemeditor

val EmptyCallback: () -> Unit = {

}
