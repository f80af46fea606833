package app.imaging

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import app.api.ApiResponse
import app.contacts.ContactsLookup
import app.repository.ClientRepository
import java.io.File
import java.util.concurrent.atomic.AtomicReference

@Suppress("UNCHECKED_CAST")
class ResourceEncoderWrapper<T : Any> : q3.g_2<Any> {

    val state: Any?

    val delegate: Any?

    constructor() {
        state = AtomicReference<Any?>()
        delegate = w.a_2<Any?, Any?>()
    }

    constructor(ctx: Context) {
        delegate = ctx
        state = ctx.getSharedPreferences("permissions", 0)
    }

    constructor(initialValue: Any?) {
        state = tc.f0_2.a(Pair(Int.MIN_VALUE, initialValue))
        delegate = m1.o_2(state as tc.c_2<Any?>)
    }

    constructor(
        clientsRepository: ClientRepository,
        contactsLoader: ContactsLookup
    ) {
        state = clientsRepository
        delegate = contactsLoader
    }

    constructor(response: ApiResponse<T>?, error: Throwable?) {
        state = response
        delegate = error
    }

    constructor(bitmapPool: u3.d_2?, encoder: q3.g_2<*>?) {
        state = bitmapPool
        delegate = encoder
    }

    /**
     * Only valid on an instance built with the bitmapPool/encoder constructor. The resource must
     * hold a BitmapDrawable, whose bitmap is wrapped with the pool and passed to the encoder.
     */
    override fun a(o: Any?, file: File?, options: q3.e_2?): Boolean {
        val resource = o as t3.w_2<*>
        val bitmapResource = a4.d_2((resource.get() as BitmapDrawable).bitmap, state as u3.d_2)
        return (delegate as q3.g_2<Any>).a(bitmapResource, file, options)
    }

    override fun b(options: q3.e_2?): com.bumptech.glide.load.c_2 {
        val encodeStrategy = (delegate as q3.g_2<*>).b(options)
        return encodeStrategy
    }

    fun publish(data: T) {
        // Only valid after the initialValue constructor. The counter grows by one per call, so
        // equal data still gives a distinct pair. Starting at Int.MIN_VALUE, it wraps after 2^32
        // calls.
        val state = this.state as tc.y_2<Pair<Int, T>>
        state.value = (state.value.first + 1) to data
    }

}
