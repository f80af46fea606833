/*
 * Persists the single time tracker row in Room's time_tracker table and reads it back joined with
 * its item from the items table. Writes go through two adapters, an INSERT OR REPLACE and a DELETE
 * matched on start_time, and each runs in its own transaction. Both read paths, the one-shot
 * getRunningTimer and the Flowable from observeTimers, walk the cursor twice. The first pass
 * gathers item_id values, loadItemsByName then fills those keys from items by name, and the second
 * pass builds rows carrying the matched item. The converters field turns stored values back into
 * pauses, money and tax objects.
 */
package app.client.dao

import android.database.Cursor
import androidx.collection.ArrayMap
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.mivotor.invoices.data.db.entities.ItemEntity
import com.mivotor.invoices.data.db.entities.TimeTrackerEmbedded
import com.mivotor.invoices.data.db.entities.TimeTrackerEntity
import com.mivotor.invoices.data.entities.TimeTrackerState
import io.reactivex.Flowable
import app.storage.StorageHelper
import java.util.concurrent.Callable

/**
 * Takes the RoomDatabase that every query, transaction and adapter below runs against.
 */
class TimeTrackerDaoImpl(
    private val database: RoomDatabase,
) : TimeTrackerDao(0) {

    /**
     * Shared by the read paths: parseTrackerPauses for the pauses column, and toMoney and parseTax
     * for item rows.
     */
    private val converters = StorageHelper(3)

    /**
     * Maps a TimeTrackerEntity to the four columns. With OR REPLACE, a row whose key collides with
     * an existing one overwrites it instead of failing.
     */
    private val insertionAdapter =
        object : EntityInsertionAdapter<TimeTrackerEntity>(database) {
            override fun createQuery(): String {
                return "INSERT OR REPLACE INTO `time_tracker` (`start_time`,`pauses`,`item_id`,`state`) VALUES (?,?,?,?)"
            }

            // Placeholders are 1-based and follow the column order of createQuery: start_time,
            // pauses, item_id, state. Nullable fields bind SQL NULL rather than a value.
            override fun bind(statement: SupportSQLiteStatement, value: TimeTrackerEntity) {
                if (value.startTime == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindLong(1, value.startTime)
                }

                // Pauses are stored as a single JSON text value, which the read paths turn back
                // into objects with converters.parseTrackerPauses.
                val json = Gson().toJson(value.pauses)
                if (json == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, json)
                }

                if (value.itemId == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, value.itemId)
                }

                // The enum is stored by its constant name, which is the form
                // TimeTrackerState.valueOf expects when the row is read back.
                val name = value.state?.name
                if (name == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, name)
                }
            }
        }

    /**
     * Matches rows by start_time alone, so that column serves as the row's identity for this
     * statement.
     */
    private val deletionAdapter =
        object : EntityDeletionOrUpdateAdapter<TimeTrackerEntity>(database) {
            override fun createQuery(): String {
                return "DELETE FROM `time_tracker` WHERE `start_time` = ?"
            }

            override fun bind(statement: SupportSQLiteStatement, value: TimeTrackerEntity) {
                if (value.startTime == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindLong(1, value.startTime)
                }
            }
        }

    /**
     * Runs the start_time delete statement for the given entry inside a transaction and returns
     * the number of rows affected. setTransactionSuccessful must run before endTransaction in the
     * finally block, or the change is rolled back.
     */
    override fun updateEntry(entry: TimeTrackerEntity): Int {
        database.assertNotSuspendingTransaction()

        database.beginTransaction()
        try {
            val result = deletionAdapter.handle(entry)
            database.setTransactionSuccessful()
            return result
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Returns null when the table is empty, and LIMIT 1 means at most one row is read.
     */
    override fun getRunningTimer(): TimeTrackerEmbedded? {
        val sql = "SELECT * FROM time_tracker LIMIT 1"

        // Takes no bind arguments. The pooled statement is released in the finally block even if
        // reading throws.
        val statement = RoomSQLiteQuery.acquire(sql, 0)

        database.assertNotSuspendingTransaction()

        try {
            return query(database, statement, true, null).use { cursor ->
                val startTimeIndex = getColumnIndexOrThrow(cursor, "start_time")
                val pausesIndex = getColumnIndexOrThrow(cursor, "pauses")
                val itemIdIndex = getColumnIndexOrThrow(cursor, "item_id")
                val stateIndex = getColumnIndexOrThrow(cursor, "state")

                // First pass: collects every non-null item_id as a key with a null value, for
                // loadItemsByName to fill.
                val itemMap = ArrayMap<String, ItemEntity?>()
                while (cursor.moveToNext()) {
                    if (!cursor.isNull(itemIdIndex)) {
                        itemMap.put(cursor.getString(itemIdIndex), null)
                    }
                }

                // Rewinds to before the first row so the second pass starts again from row one.
                cursor.moveToPosition(-1)
                loadItemsByName(itemMap)

                if (cursor.moveToFirst()) {
                    val timeTrackerEntity: TimeTrackerEntity?
                    if (cursor.isNull(startTimeIndex) &&
                        cursor.isNull(pausesIndex) &&
                        cursor.isNull(itemIdIndex) &&
                        cursor.isNull(stateIndex)
                    ) {
                        timeTrackerEntity = null
                    } else {
                        // Each column is read as nullable here, but the item is looked up
                        // separately by matching item_id against items.name.
                        val localStart = if (cursor.isNull(startTimeIndex))
                            null else cursor.getLong(startTimeIndex)
                        val localJson = if (cursor.isNull(pausesIndex))
                            null else cursor.getString(pausesIndex)

                        // State has no null check, so any row that is not entirely null needs
                        // state to hold a constant name, or valueOf throws.
                        timeTrackerEntity = TimeTrackerEntity(
                            localStart,
                            converters.parseTrackerPauses(localJson),
                            if (cursor.isNull(itemIdIndex)) null else cursor.getString(itemIdIndex),
                            TimeTrackerState.valueOf(cursor.getString(stateIndex)),
                        )
                    }

                    // An item_id with no matching items row keeps its null value in itemMap, so
                    // item comes out null.
                    val item = if (cursor.isNull(itemIdIndex)) {
                        null
                    } else {
                        itemMap.get(cursor.getString(itemIdIndex))
                    }

                    TimeTrackerEmbedded(timeTrackerEntity!!, item)
                } else {
                    null
                }
            }
        } finally {
            statement.release()
        }
    }

    /**
     * Inserts the timers read from a JSON array of time_tracker rows, in the form Gson writes a
     * TimeTrackerEntity.
     */
    override fun attachDatabase(db: JsonReader) {
        // Each parsed entity goes through insertEntry, so each insert gets its own transaction and
        // replaces any row with a clashing key. A null result from Gson inserts nothing.
        Gson().fromJson<Array<TimeTrackerEntity>>(db, Array<TimeTrackerEntity>::class.java)
            ?.forEach { insertEntry(it) }
    }

    /**
     * Returns the row id from insertAndReturnId, using the same commit-then-end transaction
     * pattern as updateEntry.
     */
    override fun insertEntry(e: TimeTrackerEntity): Long {
        database.assertNotSuspendingTransaction()

        database.beginTransaction()
        try {
            val result = insertionAdapter.insertAndReturnId(e)
            database.setTransactionSuccessful()
            return result
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Fills the map's values in place with items whose name equals each key. Keys with no matching
     * row keep a null value.
     */
    private fun loadItemsByName(map: ArrayMap<String, ItemEntity?>) {
        val keys = map.keys
        if (keys.isEmpty()) return

        // Large key sets are loaded in batches of at most 999 keys
        if (map.size > 999) {
            var batchMap = ArrayMap<String, ItemEntity?>(
                999
            )
            var count = 0
            for (i in 0 until map.size) {
                val key = map.keyAt(i)
                batchMap[key] = null
                count++

                if (count == 999) {
                    loadItemsByName(batchMap)
                    // putAll overwrites only this batch's keys, which now hold either loaded items
                    // or null.
                    map.putAll(batchMap as Map<String, ItemEntity?>)
                    batchMap = ArrayMap(999)
                    count = 0
                }
            }
            // Sends the final partial batch, if one is left over.
            if (count > 0) {
                loadItemsByName(batchMap)
                map.putAll(batchMap as Map<String, ItemEntity?>)
            }
            return
        }

        // Appends one placeholder per key to the IN list. The selected columns are read below by
        // name.
        val sb = StringBuilder("SELECT `name`,`price`,`is_taxable`,`tax`,`updated_at`,`archived`,`sync_state`,`sync_error` FROM `items` WHERE `name` IN (")
        val argCount = keys.size
        appendPlaceholders(sb, argCount)
        sb.append(")")

        val statement = RoomSQLiteQuery.acquire(sb.toString(), argCount + 0)

        // Bind positions are 1-based and follow the iteration order of keys, matching the
        // placeholders one to one.
        var i = 1
        for (name in keys) {
            if (name == null) {
                statement.bindNull(i)
            } else {
                statement.bindString(i, name)
            }
            i++
        }

        query(database, statement, false, null).use { cursor ->
            val nameIndex = getColumnIndex(cursor, "name")
            // Without a name column no row can be matched, so the map is left unchanged.
            if (nameIndex == -1) return
            val nameCol = getColumnIndexOrThrow(cursor, "name")
            val priceCol = getColumnIndexOrThrow(cursor, "price")
            val isTaxableCol = getColumnIndexOrThrow(cursor, "is_taxable")
            val taxCol = getColumnIndexOrThrow(cursor, "tax")
            val updatedAtCol = getColumnIndexOrThrow(cursor, "updated_at")
            val archivedCol = getColumnIndexOrThrow(cursor, "archived")
            val syncStateCol = getColumnIndexOrThrow(cursor, "sync_state")
            val syncErrorCol = getColumnIndexOrThrow(cursor, "sync_error")

            while (cursor.moveToNext()) {
                if (!cursor.isNull(nameIndex)) {
                    val key = cursor.getString(nameIndex)
                    // Rows for names that were not requested are skipped. Boolean columns are
                    // stored as integers, where any non-zero value means true.
                    if (map.containsKey(key)) {
                        val item = ItemEntity(
                            cursor.getString(nameCol),
                            converters.toMoney(
                                if (cursor.isNull(priceCol)) null else cursor.getLong(priceCol)
                            )!!,
                            cursor.getInt(isTaxableCol) != 0,
                            converters.parseTax(
                                if (cursor.isNull(taxCol)) null else cursor.getString(taxCol)
                            ),
                            cursor.getLong(updatedAtCol),
                            cursor.getInt(archivedCol) != 0,
                            if (cursor.isNull(syncStateCol)) null else cursor.getInt(syncStateCol),
                            if (cursor.isNull(syncErrorCol)) null else cursor.getString(syncErrorCol)
                        )
                        map[key] = item
                    }
                }
            }
        }
    }

    /**
     * Emits the same joined result as getRunningTimer as a list of at most one element. The query
     * runs again whenever the items or time_tracker table changes.
     */
    override fun observeTimers(): Flowable<List<TimeTrackerEmbedded>> {
        // Acquired once and reused by every run of the callable, so it is released only in
        // finalize and not after each query.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM time_tracker LIMIT 1", 0)

        return RxRoom.createFlowable(
            database, false, arrayOf("items", "time_tracker"),
            object : Callable<List<TimeTrackerEmbedded>> {
                @Throws(Throwable::class)
                override fun call(): List<TimeTrackerEmbedded> {
                    // Follows the same two passes as getRunningTimer: gather item_id keys, rewind,
                    // load items, then build each row.
                    val _cursor: Cursor = query(database, _statement, true, null)
                    _cursor.use { _cursor ->
                        val _cursorIndexOfStartTime =
                            getColumnIndexOrThrow(_cursor, "start_time")
                        val _cursorIndexOfPauses =
                            getColumnIndexOrThrow(_cursor, "pauses")
                        val _cursorIndexOfItemId =
                            getColumnIndexOrThrow(_cursor, "item_id")
                        val _cursorIndexOfState =
                            getColumnIndexOrThrow(_cursor, "state")
                        val _collectionItem = ArrayMap<String, ItemEntity?>()
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfItemId)) {
                                val _tmpKey = _cursor.getString(_cursorIndexOfItemId)
                                _collectionItem[_tmpKey] = null
                            }
                        }
                        _cursor.moveToPosition(-1)
                        loadItemsByName(_collectionItem)
                        // Sized from the cursor's row count, which LIMIT 1 keeps at 0 or 1.
                        val _result = ArrayList<TimeTrackerEmbedded>(_cursor.count)
                        while (_cursor.moveToNext()) {
                            val _item: TimeTrackerEmbedded
                            val _tmpTimeTracker: TimeTrackerEntity?
                            if (_cursor.isNull(_cursorIndexOfStartTime) &&
                                _cursor.isNull(_cursorIndexOfPauses) &&
                                _cursor.isNull(_cursorIndexOfItemId) &&
                                _cursor.isNull(_cursorIndexOfState)
                            ) {
                                _tmpTimeTracker = null
                            } else {
                                val _tmpStartTime: Long?
                                _tmpStartTime = if (_cursor.isNull(_cursorIndexOfStartTime)) {
                                    null
                                } else {
                                    _cursor.getLong(_cursorIndexOfStartTime)
                                }
                                val _tmpPauses: String?
                                _tmpPauses = if (_cursor.isNull(_cursorIndexOfPauses)) {
                                    null
                                } else {
                                    _cursor.getString(_cursorIndexOfPauses)
                                }
                                val _tmpItemId: String?
                                _tmpItemId = if (_cursor.isNull(_cursorIndexOfItemId)) {
                                    null
                                } else {
                                    _cursor.getString(_cursorIndexOfItemId)
                                }
                                val _tmpState: TimeTrackerState
                                _tmpState = TimeTrackerState.valueOf(
                                    _cursor.getString(
                                        _cursorIndexOfState
                                    )
                                )
                                _tmpTimeTracker = TimeTrackerEntity(
                                    _tmpStartTime,
                                    converters.parseTrackerPauses(_tmpPauses),
                                    _tmpItemId,
                                    _tmpState
                                )
                            }
                            val _tmpItem: ItemEntity?
                            if (!_cursor.isNull(_cursorIndexOfItemId)) {
                                val _tmpKey_1 = _cursor.getString(_cursorIndexOfItemId)
                                _tmpItem = _collectionItem[_tmpKey_1]
                            } else {
                                _tmpItem = null
                            }
                            _item = TimeTrackerEmbedded(_tmpTimeTracker!!, _tmpItem)
                            _result.add(_item)
                        }
                        return _result
                    }
                }

                // Returns the pooled statement once the callable is garbage collected, because
                // every emission reuses it.
                protected fun finalize() {
                    _statement.release()
                }
            },
        )
    }
}
