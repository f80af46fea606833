package app.database

// Default append action: keeps the newly emitted value
class SecondValueSelector : Function2<Any?, Any?, Any?> {
    /**
     * Ignores the previous value p1, so each result replaces the old one rather than accumulating.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return p2
    }

    companion object {
        @JvmField
        val INSTANCE = SecondValueSelector()
    }
}
