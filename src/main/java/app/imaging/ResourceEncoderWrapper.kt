/*
 * Keeps two untyped slots, state and delegate, whose contents depend on the constructor chosen,
 * and each method casts them to the type it needs. Only the matching pairings work. With a
 * BitmapPool and an encoder, encode wraps a BitmapDrawable's bitmap in a pool-backed
 * BitmapResource and hands it to that encoder, which also answers the strategy query. With an
 * initial value, publish pushes data into a counted MutableStateFlow.
 */
package app.imaging

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import app.contacts.ContactsLookup
import app.repository.ClientRepository
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import androidx.collection.ArrayMap
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import android.graphics.Bitmap
import kotlinx.coroutines.flow.mapNotNull
import retrofit2.Response

@Suppress("UNCHECKED_CAST")
class ResourceEncoderWrapper<T : Any> : ResourceEncoder<Any> {

    val state: Any?

    val delegate: Any?

    constructor() {
        state = AtomicReference<Any?>()
        delegate = ArrayMap<Any?, Any?>()
    }

    constructor(ctx: Context) {
        delegate = ctx
        state = ctx.getSharedPreferences("permissions", 0)
    }

    constructor(initialValue: Any?) {
        // The counter starts at Int.MIN_VALUE and rises on each publish. Publishing equal data
        // therefore still yields an unequal pair, so the StateFlow emits it instead of dropping it
        // as a duplicate.
        state = MutableStateFlow(Pair(Int.MIN_VALUE, initialValue))
        // Exposes only the data half and skips pairs whose data is null.
        delegate = (state as StateFlow<Pair<Int, Any?>>).mapNotNull { it.second }
    }

    constructor(
        clientsRepository: ClientRepository,
        contactsLoader: ContactsLookup
    ) {
        state = clientsRepository
        delegate = contactsLoader
    }

    constructor(response: Response<T>?, error: Throwable?) {
        state = response
        delegate = error
    }

    constructor(bitmapPool: BitmapPool?, encoder: ResourceEncoder<*>?) {
        state = bitmapPool
        delegate = encoder
    }

    override fun encode(o: Resource<Any>, file: File, options: Options): Boolean {
        val resource = o as Resource<*>
        // Throws ClassCastException unless the resource holds a BitmapDrawable and state is a
        // BitmapPool.
        val bitmapResource = BitmapResource((resource.get() as BitmapDrawable).bitmap, state as BitmapPool)
        return (delegate as ResourceEncoder<Bitmap>).encode(bitmapResource, file, options)
    }

    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        val encodeStrategy = (delegate as ResourceEncoder<*>).getEncodeStrategy(options)
        return encodeStrategy
    }

    fun publish(data: T) {
        val state = this.state as MutableStateFlow<Pair<Int, T>>
        state.value = (state.value.first + 1) to data
    }

}
