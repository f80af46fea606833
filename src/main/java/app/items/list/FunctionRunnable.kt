/*
 * Wraps a Kotlin function so it can run as a Runnable.
 */
package app.items.list

class FunctionRunnable(private val function: () -> Unit) : Runnable {
	override fun run() {
		function.invoke()
	}
}
