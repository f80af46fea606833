package app.client.dao;

import android.database.Cursor;

import com.mivotor.invoices.data.db.entities.FileEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Writes and reads rows of the `files` table, storing the synced flag as 1 or 0.
 */
public final class FileDaoImpl extends FileDao {
    public final p1.f_2<FileEntity> __deletionAdapterOfFileEntity;
    public final p1.g_2<FileEntity> __insertionAdapterOfFileEntity;
    public final p1.u_2 __db;

    public FileDaoImpl(p1.u_2 __db) {
        this.__db = __db;
        // Binds the id to the first placeholder, or NULL when the id is null, and the synced flag
        // to the second.
        this.__insertionAdapterOfFileEntity = new p1.g_2<FileEntity>(__db) {
            @Override
            public void e(v1.f_2 statement, FileEntity value) {
                if (value.getId() == null) {
                    statement.N(1);
                } else {
                    statement.d(1, value.getId());
                }

                long synced = value.getSynced() ? 1L : 0L;
                statement.x(2, synced);
            }

            @Override
            public String c() {
                // OR REPLACE makes inserting an existing id overwrite that row instead of failing.
                return "INSERT OR REPLACE INTO `files` (`id`,`synced`) VALUES (?,?)";
            }
        };
        this.__deletionAdapterOfFileEntity = new p1.f_2<FileEntity>(__db) {
            @Override
            public void e(v1.f_2 statement, FileEntity value) {
                if (value.getId() == null) {
                    statement.N(1);
                } else {
                    statement.d(1, value.getId());
                }

            }

            @Override
            public String c() {
                // Rows are matched by id alone, and the synced flag plays no part.
                return "DELETE FROM `files` WHERE `id` = ?";
            }
        };
    }

    @Override
    public long insert(FileEntity file) {
        this.__db.b();
        this.__db.a();
        this.__db.h();

        long id;
        // m() is reached only when the write returns normally, while i() runs in the finally block
        // either way.
        try {
            id = this.__insertionAdapterOfFileEntity.g(file);
            this.__db.m();
        } finally {
            this.__db.i();
        }

        return id;
    }

    @Override
    public int delete(FileEntity file) {
        this.__db.b();
        this.__db.a();
        this.__db.h();

        int count;
        try {
            count = this.__deletionAdapterOfFileEntity.f(file) + 0;
            this.__db.m();
        } finally {
            this.__db.i();
        }

        return count;
    }

    @Override
    public ob.n_2<List<FileEntity>> getUnsynced() {
        // Matches rows written with synced false, since that flag is stored as 0.
        final p1.w_2 _statement = p1.w_2.c("SELECT * FROM files WHERE synced = 0", 0);
        return p1.y_2.b(new Callable<List<FileEntity>>() {
            @Override
            public List<FileEntity> call() {
                Cursor _cursor = s1.c_2.b(FileDaoImpl.this.__db, _statement, false, null);

                ArrayList<FileEntity> result;
                try {
                    int _cursorIndexOfId = s1.b_2.b(_cursor, "id");
                    int _cursorIndexOfSynced = s1.b_2.b(_cursor, "synced");
                    result = new ArrayList<>(_cursor.getCount());

                    while(_cursor.moveToNext()) {
                        String _tmpId = null;
                        if (!_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }

                        boolean _tmpSynced = _cursor.getInt(_cursorIndexOfSynced) != 0;
                        FileEntity _item = new FileEntity(_tmpId, _tmpSynced);
                        result.add(_item);
                    }
                } finally {
                    // Closed in finally so the cursor is released even if reading a row throws.
                    _cursor.close();
                }

                return result;
            }

            // The statement is released only when this callable is finalized, not after each call.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }
}
