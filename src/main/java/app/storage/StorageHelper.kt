/*
 * Bundles conversions and helpers around one source object chosen by the constructor: a cache dir
 * provider, Resources, a deadline, one of three repositories, a Moshi instance for kind 3, or
 * otherwise a HashMap. Each member that needs source casts it, so calling one on a helper built
 * from another source throws ClassCastException; the Gson members, the enum parsers and the Money
 * conversions don't touch source. The parse and serialize pairs convert entities to and from JSON
 * strings, and writeStreamToCache names files with cacheFileName and stores them under
 * networkCacheDir.
 */
package app.storage

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import com.google.gson.Gson
import com.mivotor.invoices.data.db.entities.TrackerPause
import com.mivotor.invoices.data.entities.Address
import com.mivotor.invoices.data.entities.Discount
import com.mivotor.invoices.data.entities.DueType
import com.mivotor.invoices.data.entities.IntegrationType
import com.mivotor.invoices.data.entities.Tax
import com.mivotor.invoices.data.entities.TaxType

import cache.AppCacheDirProvider
import com.airbnb.lottie.network.FileExtension

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource

import com.bumptech.glide.load.engine.Resource

import com.squareup.moshi.Moshi

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import com.bumptech.glide.load.Options

import app.promo.CyberMondayDeadline

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import app.repository.CompanyRepository
import app.repository.InvoiceRepository
import app.repository.TimeTrackerRepository

import io.reactivex.Single

import org.joda.time.LocalDateTime

import saldo.utils.entities.Money

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

import app.attrs2.logError

class StorageHelper private constructor(
    private var source: Any
) : ResourceTranscoder<Bitmap, BitmapDrawable> {


    constructor(cacheProvider: AppCacheDirProvider) : this(source = cacheProvider)

    constructor(resources: Resources) : this(source = resources)

    constructor(getBlackFridayEndDay: CyberMondayDeadline) : this (
        source = getBlackFridayEndDay
    )

    constructor(companyRepository: CompanyRepository) : this (
        source = companyRepository
    )

    constructor(invoicesRepository: InvoiceRepository) : this (
        source = invoicesRepository
    )

    constructor(timeTrackerRepository: TimeTrackerRepository) : this (
        source = timeTrackerRepository
    )

    /** The source itself, e.g. the TimeTrackerRepository its constructor took. */
    val repository: Any get() = source

    // Kind 3 builds the JSON mapper; any other kind is backed by a plain map
    constructor(kind: Int) : this(
        source = if (kind != 3) HashMap<Any?, Any?>() else Moshi.Builder()
            .add(KotlinJsonAdapterFactory()).build()
    )

    /**
     * Chooses by the runtime type of source: CompanyRepository gives checkCompanyExists, and any
     * other source is cast to InvoiceRepository for getNextInvoiceNumber.
     */
    val single: Single<*> get() {
        return when (source) {
            is CompanyRepository -> (source as CompanyRepository).checkCompanyExists()
            else -> (source as InvoiceRepository).getNextInvoiceNumber()
        }
    }

    /**
     * True once the current local time passes the deadline plus 72 hours; for example, a deadline
     * at noon on one day stays fresh until noon three days later.
     */
    fun isStale(): Boolean {
        val deadline = (source as CyberMondayDeadline).getDeadline()
            .plusHours(72)
        val date = LocalDateTime()
        return date.isAfter(deadline)
    }


    /**
     * Computed on each read; a plain file holding the name is deleted first so mkdirs can create
     * the directory there.
     */
    val networkCacheDir: File
        get() {
            val provider = source as AppCacheDirProvider
            val cache = File(provider.context.cacheDir, "lottie_network_cache")
            if (cache.isFile) {
                cache.delete()
            }
            if (!cache.exists()) {
                cache.mkdirs()
            }
            return cache
        }

    override fun transcode(resource: Resource<Bitmap>, options: Options): Resource<BitmapDrawable>? {
        // Wraps the bitmap lazily in a BitmapDrawable bound to the Resources source.
        return LazyBitmapDrawableResource.obtain(source as Resources, resource);
    }

    /**
     * A null address returns null without touching source.
     */
    fun serializeAddress(address: Address?): String? = address?.let {
        (source as Moshi).adapter(Address::class.java)
            .toJson(address)
    }

    fun serializeDiscount(discount: Discount?): String? = discount?.let {
        (source as Moshi).adapter(Discount::class.java)
            .toJson(discount)
    }

    /**
     * Uses a fresh Gson and stores only enum names, as a JSON string array, which
     * parseIntegrationTypes turns back into the list.
     */
    fun serializeIntegrationTypes(integrationsType:List<IntegrationType>) : String
            = Gson().toJson(
        integrationsType.map { type ->
            type.name
        }
    )

    fun moneyToCents(money: Money?): Long? = money?.cents

    fun serializeTax(tax: Tax?): String? =
        tax?.let { return@let (source as Moshi)
            .adapter(Tax::class.java)
            .toJson(it) }


    fun parseAddress(string: String?) : Address?
            = try {
        // Unlike the other parsers, a null string yields an empty Address instead of null; only
        // IOException is caught, logged and turned into null.
        if (string != null) {
            (source as Moshi)
                .adapter(Address::class.java)
                .fromJson(string)
        } else Address()
     } catch(e: IOException) {
         logError(e)
         null
    }

    fun parseDiscount(string: String?): Discount?
            = string?.let { data ->
        try {
            (source as Moshi)
                .adapter(Discount::class.java)
                .fromJson(data)
        } catch (e: IOException) {
            logError(e)
            null
        }
    }
    

    /**
     * valueOf throws IllegalArgumentException for a name that is not a constant.
     */
    fun parseDueType(type:String?): DueType? = type?.let { DueType.valueOf(it) }

    fun parseIntegrationTypes(data:String?): List<IntegrationType> {
        return data?.let {
            // Both a null string and a JSON null become an empty list.
            Gson().fromJson(it, Array<String>::class.java)
              ?.toList()
              ?.map { IntegrationType.valueOf(it) }
              ?:listOf()
        } ?: listOf()
    }

    /**
     * Inverse of moneyToCents; null stays null.
     */
    fun toMoney(cents:Long?): Money? = cents?.let { Money(it) }

    fun parseTaxNames(value: String?): List<String> {
        return value?.let {
            val array = Gson().fromJson(it, Array<String>::class.java)
            array.toList()
        } ?: emptyList()
    }

    fun parseTax(string: String?): Tax? {
        return string?.let {
            try {
                (source as Moshi)
                    .adapter(Tax::class.java)
                    .fromJson(it)
            } catch (e: IOException) {
                logError(e)
                null
            }
        }
    }

    fun parseTaxList(string: String?) : List<Tax> {
        return string?.let {
            // Parsed with Gson rather than the Moshi source, unlike parseTax.
            val array = Gson().fromJson(it, Array<Tax>::class.java)
            array.toList()
        } ?: emptyList()
    }

    fun parseTaxType(type: String?): TaxType? = type?.let { TaxType.valueOf(it) }

    fun parseTrackerPauses(pauses: String?) : List<TrackerPause> {
        return pauses?.let {
                    val array = Gson().fromJson(pauses, Array<TrackerPause>::class.java)
                    // This return exits parseTrackerPauses directly from inside the let; a null
                    // pauses yields listOf().
                    return array.toList()
        } ?: listOf()

    }

    @Throws(IOException::class)
    fun writeStreamToCache(url: String, stream: InputStream, typeInitializer: FileExtension): File {
        // temp is true, so the file name ends in .temp followed by the extension.
        val lottie = url.cacheFileName(typeInitializer, true)
        var file = File(networkCacheDir, lottie)
        stream.use {
            FileOutputStream(file).use { outputStream ->
                    val buffer = ByteArray(1024)
                    var n: Int
                    // Copies in 1024-byte chunks until read returns -1; both streams are closed by
                    // use even when a read or write throws.
                    while (-1 != stream.read(buffer).also { n = it }) {
                        outputStream.write(buffer, 0, n)
                    }
                    outputStream.flush()
            }
        }
        return file
    }

    companion object {

        fun String.cacheFileName(type: FileExtension, temp: Boolean) : String {
            return StringBuilder("lottie_cache_")
                .append(this.replace(Regex("\\W+"), ""))
                .append(if (temp) ".temp${type.extension}" else type.extension)
                .toString()
        }
    }


}
