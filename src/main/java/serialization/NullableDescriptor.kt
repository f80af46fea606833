/*
 * Wraps a descriptor, appends a question mark to its name, returns true from c(), and forwards
 * every other query to the original. Equality and hash depend only on the wrapped descriptor.
 */
package serialization

internal class NullableDescriptor(val original: zc.e_2) : zc.e_2, bd.j_2 {
    private val serialName: String = original.a() + "?"

    // Reuse the original's element names when it already provides them
    private val elementNames: Set<String> =
        if (original is bd.j_2) {
            original.b()
        } else {
            // Collects the names for indices 0 until d(). Duplicates collapse, so names x, y, x
            // give a two-element set.
            val set = HashSet<String>(original.d())
            for (i in 0 until original.d()) {
                set.add(original.e(i))
            }
            set
        }

    override fun a(): String = serialName

    override fun b(): Set<String> = elementNames

    override fun c(): Boolean = true

    override fun d(): Int = original.d()

    override fun e(i: Int): String = original.e(i)

    override fun f(i: Int): zc.e_2 = original.f(i)

    override val kind: zc.i_2 get() = original.kind

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NullableDescriptor) return false

        if (original != other.original) return false

        return true
    }
    override fun hashCode(): Int {
        // Depends only on the original, as equals does.
        return original.hashCode() * 31
    }
    override fun toString(): String = "$original?"
}
