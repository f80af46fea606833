/*
 * Serializes a value to JSON with the given Gson TypeAdapter. It writes UTF-8 through an
 * OutputStreamWriter into a g_2 buffer, then wraps the buffer's P() result with the
 * application/json media type in an e0_2.
 */
package ne

import app.bytes.g_2
import app.bytes.h_2
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import me.f_2
import od.e0_2
import od.x_2
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.Charset

internal class b_2<T>(private val gson: Gson, private val adapter: TypeAdapter<T>) : f_2<T, e0_2> {

    @Throws(IOException::class)
    override fun convert(value: T): e0_2 {
        val buffer = g_2()
        val writer = OutputStreamWriter(h_2(buffer), UTF8_CHARSET)
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing flushes the writer's buffered characters into the buffer; if it is skipped, P()
        // may miss the tail of the JSON.
        jsonWriter.close()
        return e0_2(buffer.P(), MEDIA_TYPE)
    }

    companion object {
        private val MEDIA_TYPE = x_2.f.a("application/json; charset=UTF-8")
        private val UTF8_CHARSET = Charset.forName("UTF-8")
    }

}
