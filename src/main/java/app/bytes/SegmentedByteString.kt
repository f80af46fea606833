/*
 * Presents several byte arrays as one logical, read-only byte string without joining them into one
 * array. The directory has two halves: entry s holds the logical end of segment s, and entry
 * segments.size + s holds where that segment's bytes start inside its own array. Most methods walk
 * the segments in order, carrying pos as the logical start of the current segment, and pair both
 * halves to find each slice. The superclass gets EMPTY.data, so anything needing one contiguous
 * array goes through toByteArray or toByteString, which copy. write hands the same arrays to a
 * Buffer instead of copying them.
 */
package app.bytes

import java.security.MessageDigest
import java.util.Arrays

/**
 * An immutable byte string composed of segmented byte arrays. It is implemented as an array of
 * segments, plus a directory describing the limit of each segment.
 */
class SegmentedByteString(
    /** The segmented byte string's segments, ordered from left to right. */
    @Transient val segments: Array<ByteArray>,
    /**
     * A map from segments to byte string positions. Each element is the index one past the last byte
     * of the corresponding segment in the logical byte string. The second half holds the start
     * offset of each segment within its array.
     */
    @Transient val directory: IntArray,
) : ByteString(EMPTY.data) {

    /**
     * Any ByteString with the same size and bytes is equal, segmented or not, because the
     * comparison goes through rangeEquals over the whole length.
     */
    override fun equals(other: Any?): Boolean {
        return other === this ||
            (other is ByteString && other.size == size && rangeEquals(0, other, 0, size))
    }

    /**
     * Computes the 31-based polynomial over the bytes in logical order and caches it in hash; 0
     * means not yet computed, so a string whose real hash is 0 is recomputed on every call.
     */
    override fun hashCode(): Int {
        var result = hash
        if (result != 0) return result

        result = 1
        var s = 0
        var pos = 0
        val segmentCount = segments.size
        while (s < segmentCount) {
            val segmentPos = directory[segmentCount + s]
            val nextSegmentOffset = directory[s]
            val segment = segments[s]

            var i = segmentPos
            // The segment's length, nextSegmentOffset - pos, added to its start inside the array;
            // for a 4-byte segment starting at array index 2 the loop reads indices 2 to 5.
            val limit = nextSegmentOffset - pos + segmentPos
            while (i < limit) {
                result = 31 * result + segment[i]
                i++
            }

            pos = nextSegmentOffset
            s++
        }
        return result.also { hash = it }
    }

    /**
     * The last cumulative end is the total length; with zero segments this reads directory[-1] and
     * throws.
     */
    override val size: Int get() = directory[segments.size - 1]

    override fun internalArray(): ByteArray = toByteArray()

    override fun getByte(index: Int): Byte {
        // Rejects an index outside 0 until size before any directory lookup.
        checkOffsetAndCount(directory[segments.size - 1].toLong(), index.toLong(), 1L)
        val segment = segmentIndex(index)
        // Example with segment lengths 3, 4, 3, so ends 3, 7, 10: index 5 falls in segment 1,
        // whose logical start is 3, so the byte is at array index 2 plus that segment's start
        // offset.
        val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
        val segmentPos = directory[segments.size + segment]
        return segments[segment][index - segmentOffset + segmentPos]
    }

    override fun toAsciiLowercase(): ByteString {
        return toByteString().toAsciiLowercase()
    }

    override fun rangeEquals(
        offset: Int,
        other: ByteArray,
        otherOffset: Int,
        byteCount: Int,
    ): Boolean {
        // Out-of-range requests, including a negative byteCount that pushes a limit past the end,
        // give false instead of an exception.
        if (offset < 0 ||
            offset > size - byteCount ||
            otherOffset < 0 ||
            otherOffset > other.size - byteCount
        ) {
            return false
        }

        val limit = offset + byteCount
        var pos = offset
        var otherPos = otherOffset
        // Starts at the segment holding offset, not at segment 0.
        var s = segmentIndex(pos)
        while (pos < limit) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val nextSegmentOffset = directory[s]
            val segmentPos = directory[segments.size + s]

            // segmentOffset + (nextSegmentOffset - segmentOffset) is just the segment's end;
            // clamping it to limit lets the last segment be compared only partly, e.g. offset 2
            // and 4 bytes over ends 3, 7 compare 1 byte from segment 0, then 3 from segment 1.
            val segmentLimit = minOf(limit, segmentOffset + (nextSegmentOffset - segmentOffset))

            if (!arrayRangeEquals(segments[s], pos - segmentOffset + segmentPos,
                    other, otherPos,
                    segmentLimit - pos)) {
                return false
            }

            // Both cursors advance by the length just compared so the next segment lines up with
            // the following bytes of other.
            otherPos += segmentLimit - pos
            pos = segmentLimit
            s++
        }

        return true
    }

    /**
     * Appends one Segment per array, marked shared and not owned, so the buffer reads the same
     * arrays rather than copies.
     */
    override fun write(buffer: Buffer) {
        var pos = 0
        var s = 0
        val segmentCount = segments.size
        while (s < segmentCount) {
            val segmentPos = directory[segmentCount + s]
            val nextSegmentOffset = directory[s]
            val segmentSize = nextSegmentOffset - pos

            val segment = Segment(segments[s], segmentPos, segmentPos + segmentSize,
                share = true, owner = false)
            // An empty buffer gets a one-element circular list; otherwise the segment is pushed
            // after the tail, which is head.prev.
            if (buffer.head == null) {
                segment.prev = segment
                segment.next = segment
                buffer.head = segment
            } else {
                buffer.head!!.prev!!.push(segment)
            }
            pos = nextSegmentOffset
            s++
        }
        // The total size is added once, after all segments are linked.
        buffer.size += size
    }

    fun toByteArray(): ByteArray {
        val result = ByteArray(size)
        var resultOffset = 0
        var pos = 0
        var s = 0
        val segmentCount = segments.size
        while (s < segmentCount) {
            val segmentPos = directory[segmentCount + s]
            val nextSegmentOffset = directory[s]
            val segment = segments[s]
            val segmentSize = nextSegmentOffset - pos
            // Copies only the segment's slice, from its start offset for segmentSize bytes, to the
            // next free position of result.
            segment.copyInto(result, resultOffset, segmentPos, segmentPos + segmentSize)
            resultOffset += segmentSize
            pos = nextSegmentOffset
            s++
        }
        return result
    }

    override fun base64(): String = toByteString().base64()

    /**
     * Feeds each segment's slice to the digest in order, so no flat copy is built;
     * MessageDigest.getInstance throws for an unknown algorithm name.
     */
    override fun digest(algorithm: String): ByteString {
        val digest = MessageDigest.getInstance(algorithm)
        var pos = 0
        val segmentCount = segments.size
        for (s in 0 until segmentCount) {
            val segmentOffset = directory[segmentCount + s]
            val nextSegmentOffset = directory[s]
            digest.update(segments[s], segmentOffset, nextSegmentOffset - pos)
            pos = nextSegmentOffset
        }
        return ByteString(digest.digest())
    }

    /**
     * Returns the index of the segment that contains the byte at [pos]. This is the first segment
     * whose [directory] entry exceeds [pos].
     */
    fun segmentIndex(pos: Int): Int {
        // Searches only the first half of directory for pos + 1. With ends 3, 7, 10, pos 2 finds 3
        // at index 0, while pos 3 misses 4 and gets insertion point 1, the segment starting at 3.
        val i = Arrays.binarySearch(directory, 0, segments.size, pos + 1)
        // A miss returns -(insertionPoint) - 1, and inv() turns it back into the insertion point.
        return if (i >= 0) i else i.inv()
    }

    override fun hex(): String = toByteString().hex()

    override fun rangeEquals(
        offset: Int,
        other: ByteString,
        otherOffset: Int,
        byteCount: Int,
    ): Boolean {
        // Only this side's range is checked here; otherOffset bounds are left to other.rangeEquals
        // on each chunk.
        if (offset < 0 || offset > size - byteCount) {
            return false
        }

        val limit = offset + byteCount
        var pos = offset
        var otherPos = otherOffset
        var s = segmentIndex(pos)
        while (pos < limit) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val nextSegmentOffset = directory[s]
            val segmentPos = directory[segments.size + s]

            val segmentLimit = minOf(limit, segmentOffset + (nextSegmentOffset - segmentOffset))

            // Each segment slice is handed to other as a byte array, so other does the bounds
            // check and byte comparison.
            if (!other.rangeEquals(otherPos, segments[s], pos - segmentOffset + segmentPos,
                    segmentLimit - pos)) {
                return false
            }

            otherPos += segmentLimit - pos
            pos = segmentLimit
            s++
        }

        return true
    }

    private fun writeReplace(): Any = toByteString()

    override fun toString(): String = toByteString().toString()

    fun toByteString(): ByteString = ByteString(toByteArray())
}
