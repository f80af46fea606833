package app.logs

import android.content.Context
import android.util.Log
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.joda.time.format.DateTimeFormat
import java.io.File
import java.io.FileWriter
import kotlinx.coroutines.channels.Channel
import logging.Logger
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import kotlinx.coroutines.Dispatchers

/**
 * Log sink that writes to logcat and/or one file per day under filesDir/logs, depending on the two
 * flags.
 */
class FileLogger(
    private val ctx: Context,
    private val logToConsole: Boolean,
    private val logToFile: Boolean
) : Logger.Sink() {

    /**
     * Unbounded channel: log() queues without waiting, and the single writer loop below takes the
     * messages in order, so file writes never overlap.
     */
    private val queue = Channel<String>(Channel.UNLIMITED)

    init {
        GlobalScope.launch(Dispatchers.IO) {
            // Remove log files dated before the cutoff or whose names are not a date
            val since = LocalDate().minusDays(30)
            for (logFile in getLogDir().walk()) {
                val datePart = logFile.name.substringBefore(".")
                val date = runCatching { LocalDate.parse(datePart, DateTimeFormat.forPattern("dd-MM-yyyy")) }.getOrNull()
                // Names without a parseable dd-MM-yyyy prefix are also removed, e.g. "notes.txt".
                if (date == null || date < since) {
                    logFile.delete()
                }
            }

            // Append each queued message to the log file of the current day
            for (message in queue) {
                val logDir = getLogDir()
                // The date is recomputed for every message, so writing moves to a new file once
                // the day changes.
                val date = LocalDate().toString("dd-MM-yyyy")
                val logFile = File(logDir, "$date.log")
                if (!logFile.exists()) {
                    logFile.createNewFile()
                }
                // The file is opened in append mode and closed after each message, so it is never
                // held open between messages.
                FileWriter(logFile, true).use {
                    it.append(message).appendLine()
                    it.flush()
                }
            }
        }
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (logToConsole) {
            // Short messages go out in one call; ASSERT always goes through Log.wtf.
            if (message.length < 4000) {
                if (priority == Log.ASSERT) Log.wtf(tag, message)
                else Log.println(priority, tag, message)
            } else {
                // Long messages are written in chunks of at most 4000 chars, split at line breaks
                var i = 0
                val length = message.length
                while (i < length) {
                    // Each line is sent on its own, and lines longer than 4000 chars are cut. A
                    // 9000-char line gives pieces 0–4000, 4000–8000 and 8000–9000.
                    var newline = message.indexOf('\n', i)
                    newline = if (newline != -1) newline else length
                    do {
                        val end = minOf(newline, i + 4000)
                        val part = message.substring(i, end)
                        if (priority == Log.ASSERT) Log.wtf(tag, part)
                        else Log.println(priority, tag, part)
                        i = end
                    } while (i < newline)
                    // Steps past the newline character so it is not written.
                    i++
                }
            }
        }
        if (logToFile) {
            // Queued without suspending so log() never waits for the writer. The timestamp is taken
            // when log() is called.
            val timestamp = LocalDateTime()
            val formatted = DateTimeFormat.forPattern("dd-MM-yyyy HH:mm:ss").print(timestamp)
            val line = "$formatted: $tag: $message"
            queue.trySend(line)
        }
    }

    /**
     * Creates the directory if it is missing, so a deleted directory is recreated on the next
     * write.
     */
    fun getLogDir(): File {
        val logDir = File(ctx.filesDir, "logs")
        if (!logDir.exists()) {
            logDir.mkdirs()
        }
        return logDir
    }
}
