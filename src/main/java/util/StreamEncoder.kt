package util

import android.util.Log
import app.christmas.ChristmasDateSource
import app.invoice.document.AmountFormatProvider
import app.repository.AppSettings
import app.repository.EstimateRepository
import app.repository.InvoiceRepository
import app.repository.ItemRepository
import app.tracker.TrackerDurationCalculator
import com.mivotor.invoices.data.entities.TimeTracker
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool

/**
 * Holds a single dependency whose type depends on the constructor used.
 * With a byte array pool it encodes an InputStream to an output file by simply
 * copying the data from the input to the output.
 */
open class StreamEncoder : Encoder<InputStream> {

    /**
     * Each constructor stores a different type here, and each method casts it back to one type.
     * Only call encode on an instance built from a pool, isShortSession on one built from a
     * TrackerDurationCalculator, and getFloatValue on one built from an int kind.
     */
    @JvmField
    var dependency: Any? = null

    /**
     * Any kind other than 9 starts with an empty float attribute cache.
     */
    constructor(kind: Int) {
        // With kind 9 the dependency stays null, so getFloatValue cannot be used on that instance.
        if (kind != 9) {
            dependency = HashMap<Any?, HashMap<String?, FloatArray?>?>()
        }
    }

    constructor(getTotalTrackedTime: TrackerDurationCalculator) {
        dependency = getTotalTrackedTime
    }

    constructor(accountRepository: AppSettings) {
        dependency = accountRepository
    }

    constructor(estimatesRepository: EstimateRepository) {
        dependency = estimatesRepository
    }

    constructor(invoicesRepository: InvoiceRepository) {
        dependency = invoicesRepository
    }

    constructor(itemsRepository: ItemRepository) {
        dependency = itemsRepository
    }

    constructor(pool: ArrayPool?) {
        dependency = pool
    }

    constructor(getChristmasEndDay: ChristmasDateSource) {
        dependency = getChristmasEndDay
    }

    constructor(getCurrentAmountFormat: AmountFormatProvider) {
        dependency = getCurrentAmountFormat
    }

    override fun encode(data: InputStream, file: File, options: Options): Boolean {
        val pool = dependency as ArrayPool
        // The 64 KiB buffer comes from the pool and is returned in finally on every path. The
        // input stream is never closed here, so the caller keeps ownership.
        val buffer = pool.get(65536, ByteArray::class.java)
        var success = false
        var output: OutputStream? = null
        try {
            output = FileOutputStream(file)
            while (true) {
                // A read may fill only part of the buffer, so only read bytes are written. A value
                // of -1 means end of stream.
                val read = data.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            // Closing inside the try makes a failed flush or close count as failure. The second
            // close in finally is then redundant, and any error from it is swallowed.
            output.close()
            success = true
        } catch (e: IOException) {
            // The IOException is only logged, and the method returns false. Other exceptions
            // propagate after finally runs.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                    // Ignored, the stream may already be closed.
                }
            }
            pool.put(buffer)
        }
        return success
    }

    /**
     * @return true when the tracker's total tracked time is below three minutes
     */
    fun isShortSession(tracker: TimeTracker): Boolean {
        // The check is strict, so exactly three minutes is not a short session.
        return (dependency as TrackerDurationCalculator).invoke(tracker).toStandardMinutes().minutes < 3
    }

    /**
     * Returns the cached float for the given key, attribute type and index, or NaN when absent.
     */
    @Suppress("UNCHECKED_CAST")
    fun getFloatValue(key: Any?, type: String?, index: Int): Float {
        // This is a three-level lookup by key, then type, then index. A miss at any level, or a
        // null entry, yields NaN.
        val cache = dependency as HashMap<Any?, HashMap<String?, FloatArray?>?>
        if (!cache.containsKey(key)) {
            return Float.NaN
        }
        val values = cache[key]
        if (values != null && values.containsKey(type)) {
            val array = values[type] ?: return Float.NaN
            if (array.size > index) {
                return array[index]
            }
        }
        return Float.NaN
    }
}
