package app.ui.flow

import java.util.UUID

/** Makes the ids of new rows: random UUID strings, unique across devices. */
object IdGenerator {

    @JvmStatic
    fun newId(): String = UUID.randomUUID().toString()

    @JvmStatic
    fun generateId(): String = newId()

    @JvmStatic
    fun generate(): String = newId()

    /** The current time in milliseconds. */
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()
}
