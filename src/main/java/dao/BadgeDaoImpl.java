/*
 * Reads, watches, inserts and deletes rows of the badges table through one RoomDatabase; each row
 * holds an id, a menu and an optional sub menu. The constructor builds two statement adapters
 * against that database, one to insert and one to delete by id, and insert and delete each run
 * their adapter inside their own transaction. getAll runs a plain SELECT and maps each cursor row
 * to a BadgeEntity. getBadgeUpdates reruns getAll whenever Room reports that badges changed. Every
 * public call first checks that it is not inside a suspending transaction.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mivotor.invoices.data.db.entities.BadgeEntity;

import java.util.ArrayList;
import java.util.List;

import app.client.dao.BadgeDao;
import io.reactivex.Flowable;

/**
 * The `badges` table of invoices_v2.db, in the form of the other DAO implementations.
 */
public final class BadgeDaoImpl extends BadgeDao {
    /**
     * Every query and transaction here runs on this database, and both adapters are built against
     * it.
     */
    private final RoomDatabase database;

    private final EntityInsertionAdapter<BadgeEntity> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<BadgeEntity> deletionAdapter;

    public BadgeDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<BadgeEntity>(database) {
            @Override
            protected String createQuery() {
                // nullif turns an id of 0 into NULL, so an entity with id 0 is stored without a
                // given id, while any other id is written as is; OR ABORT makes a conflicting row,
                // such as a duplicate id, fail the statement with an exception.
                return "INSERT OR ABORT INTO `badges` (`id`,`menu`,`sub_menu`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, BadgeEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getMenu());
                // sub_menu may be null and is bound as SQL NULL; menu goes through bindString and
                // so must be non-null.
                if (entity.getSubMenu() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSubMenu());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<BadgeEntity>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `badges` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, BadgeEntity entity) {
                // Only the id is bound, so a badge is matched by id alone and an id with no row
                // deletes nothing.
                statement.bindLong(1, entity.getId());
            }
        };
    }

    @Override
    public Flowable<List<BadgeEntity>> getBadgeUpdates() {
        // Emits the whole list from getAll on subscription and again after each invalidation of
        // badges, with the query run outside a transaction.
        return RxRoom.createFlowable(database, false, new String[]{"badges"}, this::getAll);
    }

    @Override
    public List<BadgeEntity> getAll() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM badges", 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int menuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "menu");
            final int subMenuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sub_menu");
            // The list is presized to the row count, and an empty table gives an empty list.
            final List<BadgeEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new BadgeEntity(cursor.getLong(idIndex), cursor.getString(menuIndex),
                        cursor.isNull(subMenuIndex) ? null : cursor.getString(subMenuIndex)));
            }
            return result;
        } finally {
            // The cursor is closed and the query handed back to Room's pool even when
            // getColumnIndexOrThrow throws for a missing column.
            cursor.close();
            query.release();
        }
    }

    @Override
    public long insert(BadgeEntity badge) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final long id = insertionAdapter.insertAndReturnId(badge);
            // Marking success before endTransaction commits the insert; if the adapter throws,
            // this step is skipped and the transaction rolls back.
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(BadgeEntity badge) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deletionAdapter.handle(badge);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
