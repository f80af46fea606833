/*
 * Pairs an integer generation with a hint. Both take part in equals and hashCode, so two instances
 * are equal only when generation and hint both match.
 */
package paging

import paging.l2_2

// Wraps a viewport hint with its generation id.
class GenerationalViewportHint(
    val generationId: Int,
    val hint: l2_2
) {
    /**
     * Selects by the ordinal of loadType. Ordinal 0, named REFRESH in the message, throws, 1
     * returns hint.a, 2 returns hint.b_4, and any other ordinal throws.
     */
    fun getPresentedItems(loadType: DoneAction): Int {
        return when (loadType.ordinal) {
            0 ->
                throw IllegalArgumentException("Cannot get presentedItems for loadType: REFRESH")
            1 -> hint.a
            2 -> hint.b_4
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GenerationalViewportHint) return false

        if (generationId != other.generationId) return false
        if (hint != other.hint) return false

        return true
    }

    override fun hashCode(): Int {
        var result = generationId
        // Standard 31-multiplier combination, e.g. generation 2 with a hint hash of 5 gives 67.
        result = 31 * result + hint.hashCode()
        return result
    }

    override fun toString(): String {

        return "GenerationalViewportHint(generationId=$generationId, hint=$hint)"
    }
}
