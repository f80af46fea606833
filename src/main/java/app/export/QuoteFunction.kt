/*
 * Wraps a value in double quotes, doubling any quotes inside.
 */
package app.export

object QuoteFunction : (String) -> String {
    override fun invoke(value: String): String {
        return "\"${value.replace("\"", "\"\"")}\""
    }
}
