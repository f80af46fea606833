/*
 * Implements FileDao with Room for rows in the files table, each holding an id string and a synced
 * flag stored as 0 or 1. Writes use two adapters built in the constructor. Insert binds id and
 * synced into an INSERT OR REPLACE, and delete binds only the id into a DELETE. Each write call
 * wraps its adapter in a transaction of its own. getUnsynced returns a Single whose callable
 * selects rows with synced = 0 and maps each row back into a FileEntity.
 */
package app.client.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mivotor.invoices.data.db.entities.FileEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;

public final class FileDaoImpl extends FileDao {
    public final EntityDeletionOrUpdateAdapter<FileEntity> __deletionAdapterOfFileEntity;
    public final EntityInsertionAdapter<FileEntity> __insertionAdapterOfFileEntity;
    public final RoomDatabase __db;

    public FileDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFileEntity = new EntityInsertionAdapter<FileEntity>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, FileEntity value) {
                // A null id is bound as SQL NULL, so bindString is never called with null.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }

                // SQLite has no boolean type, so true is stored as 1 and false as 0. The synced =
                // 0 filter in getUnsynced depends on this encoding.
                long synced = value.getSynced() ? 1L : 0L;
                statement.bindLong(2, synced);
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes an insert that hits a unique-constraint conflict replace the
                // existing row instead of throwing.
                return "INSERT OR REPLACE INTO `files` (`id`,`synced`) VALUES (?,?)";
            }
        };
        this.__deletionAdapterOfFileEntity = new EntityDeletionOrUpdateAdapter<FileEntity>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, FileEntity value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }

            }

            @Override
            public String createQuery() {
                // Only the id is bound, so the stored row is removed whatever its synced value.
                return "DELETE FROM `files` WHERE `id` = ?";
            }
        };
    }

    @Override
    public long insert(FileEntity file) {
        // Room throws here if called from the main thread or inside a suspending transaction,
        // before any transaction begins.
        this.__db.assertNotSuspendingTransaction();
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();

        long id;
        try {
            // Returns the SQLite row id of the written row. setTransactionSuccessful runs only if
            // this returns normally; on an exception, endTransaction in the finally block rolls
            // back.
            id = this.__insertionAdapterOfFileEntity.insertAndReturnId(file);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return id;
    }

    @Override
    public int delete(FileEntity file) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();

        int count;
        try {
            // handle returns the number of rows deleted, 0 when no row has this id.
            count = this.__deletionAdapterOfFileEntity.handle(file) + 0;
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return count;
    }

    @Override
    public Single<List<FileEntity>> getUnsynced() {
        // The SQL has no placeholders, so the argument count is 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM files WHERE synced = 0", 0);
        return RxRoom.createSingle(new Callable<List<FileEntity>>() {
            @Override
            public List<FileEntity> call() {
                // Each subscription to the returned Single runs this query again.
                Cursor _cursor = DBUtil.query(FileDaoImpl.this.__db, _statement, false, null);

                ArrayList<FileEntity> result;
                try {
                    // Throws if either column is absent from the result, before any row is read.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
                    result = new ArrayList<>(_cursor.getCount());

                    while(_cursor.moveToNext()) {
                        String _tmpId = null;
                        if (!_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }

                        // Any non-zero stored value reads back as true, matching the 1/0 written
                        // by the insert adapter.
                        boolean _tmpSynced = _cursor.getInt(_cursorIndexOfSynced) != 0;
                        FileEntity _item = new FileEntity(_tmpId, _tmpSynced);
                        result.add(_item);
                    }
                } finally {
                    // Closed in finally so the cursor is released even if mapping a row throws.
                    _cursor.close();
                }

                return result;
            }

            @Override
            public void finalize() {
                // The acquired query is released only when this callable is finalized, not after
                // each call, so repeated subscriptions can reuse it.
                _statement.release();
            }
        });
    }
}
