/*
 * Implements the company DAO on Room with one insertion adapter, one shared address converter and
 * four operations. Writes go through insert, which binds each CompanyEntity field into a 16-column
 * INSERT OR REPLACE inside a transaction. Reads rebuild CompanyEntity from cursor loops in the
 * same column order. count runs at once on the caller's thread, while observeLatest and
 * observeBySyncState return RxJava Singles that query on each subscription. Those two release
 * their statement only when their callable is finalized. The address column is the only value that
 * passes through the converter, in both directions.
 */
package app.client.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.storage.StorageHelper;

import com.mivotor.invoices.data.db.entities.CompanyEntity;
import com.mivotor.invoices.data.entities.Address;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CompanyDaoImpl extends CompanyDao {
  // The insert and every query run against this database, and the insertion adapter compiles its
  // statement from it.
  public final RoomDatabase __db;

  // Built once in the constructor and reused by every insert, so its SQL and binding order stay
  // fixed for the life of the object.
  public final EntityInsertionAdapter<CompanyEntity> __insertionAdapterOfCompanyEntity;

  // One converter instance serves both directions. bind serializes addresses with it, and both
  // read paths parse the address column with it. A change on one side must keep the other side
  // able to read what was written.
  public final StorageHelper __converter = new StorageHelper(3);

  public CompanyDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCompanyEntity = new EntityInsertionAdapter<CompanyEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a unique or primary key is deleted and the new
        // row is written. Inserting a company whose key already exists therefore overwrites it
        // instead of failing. bind fills the 16 placeholders in this column order.
        return "INSERT OR REPLACE INTO `company` (`id`,`address`,`business_name`,`email`,`logo`,`mobile_phone`,`owner_name`,`phone`,`signature`,`tax_id`,`terms`,`website`,`updated_at`,`archived`,`sync_state`,`sync_error`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CompanyEntity value) {
        // Positions are 1-based and follow the column list in createQuery. Nullable text is bound
        // explicitly as NULL rather than left out.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // The address is serialized first, and the serialized result, not the Address object,
        // decides between NULL and text.
        final String _tmp = __converter.serializeAddress(value.getAddress());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getBusinessName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBusinessName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
        if (value.getLogo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLogo());
        }
        if (value.getMobilePhone() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMobilePhone());
        }
        if (value.getOwnerName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOwnerName());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhone());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSignature());
        }
        if (value.getTaxId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTaxId());
        }
        if (value.getTerms() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTerms());
        }
        if (value.getWebsite() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getWebsite());
        }
        // updated_at is a primitive long, so it is always bound as a number.
        stmt.bindLong(13, value.getUpdatedAt());
        // archived is stored as 1 for true and 0 for false, which matches the nonzero check used
        // when reading.
        final int _tmp_1 = value.getArchived() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        // sync_state is a nullable Integer: state 2 binds 2, and null binds SQL NULL.
        if (value.getSyncState() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getSyncState());
        }
        if (value.getSyncError() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSyncError());
        }
      }
    };
    new AtomicBoolean(false);
  }

  @Override
  public long insert(CompanyEntity company) {
    // These checks make the insert fail early on the main thread or inside a suspending
    // transaction. Because the insert runs in a transaction, a throw from insertAndReturnId skips
    // setTransactionSuccessful, and endTransaction in finally then rolls back.
    __db.assertNotSuspendingTransaction();
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // The result is the SQLite row id of the row just written.
      long _result = __insertionAdapterOfCompanyEntity.insertAndReturnId(company);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<CompanyEntity>> observeBySyncState(final int state) {
    // Rows must match the exact state and are sorted by business_name. No matching rows gives an
    // empty list, not an error.
    final String _sql = "SELECT * FROM company WHERE sync_state = ? ORDER BY business_name";
    // The statement is acquired and bound once, outside the callable. Each call() reuses it, so it
    // must stay alive until finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, state);
    // RxRoom.createSingle runs call() when the Single is subscribed. The query therefore runs once
    // per subscription, not when this method returns.
    return RxRoom.createSingle(new Callable<List<CompanyEntity>>() {
      @Override
      public List<CompanyEntity> call() throws Exception {
        // The cursor is read in place, with no copy and no cancellation signal. The finally block
        // closes it whether mapping succeeds or a column lookup throws.
        final Cursor _cursor = DBUtil.query(CompanyDaoImpl.this.__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfBusinessName = CursorUtil.getColumnIndexOrThrow(_cursor, "business_name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfMobilePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phone");
          final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_name");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfTaxId = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_id");
          final int _cursorIndexOfTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "terms");
          final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "website");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
          final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
          final int _cursorIndexOfSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_error");
          // The list is presized to the row count, and each row becomes one CompanyEntity in ORDER
          // BY order.
          final List<CompanyEntity> _result = new ArrayList<CompanyEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAddress);
            }
            // A NULL address column reaches the converter as null, and the entity gets whatever
            // the converter returns for it.
            final Address _tmpAddress = __converter.parseAddress(_tmp);
            final String _tmpBusinessName;
            if (_cursor.isNull(_cursorIndexOfBusinessName)) {
              _tmpBusinessName = null;
            } else {
              _tmpBusinessName = _cursor.getString(_cursorIndexOfBusinessName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpLogo;
            if (_cursor.isNull(_cursorIndexOfLogo)) {
              _tmpLogo = null;
            } else {
              _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            }
            final String _tmpMobilePhone;
            if (_cursor.isNull(_cursorIndexOfMobilePhone)) {
              _tmpMobilePhone = null;
            } else {
              _tmpMobilePhone = _cursor.getString(_cursorIndexOfMobilePhone);
            }
            final String _tmpOwnerName;
            if (_cursor.isNull(_cursorIndexOfOwnerName)) {
              _tmpOwnerName = null;
            } else {
              _tmpOwnerName = _cursor.getString(_cursorIndexOfOwnerName);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final String _tmpSignature;
            if (_cursor.isNull(_cursorIndexOfSignature)) {
              _tmpSignature = null;
            } else {
              _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            final String _tmpTaxId;
            if (_cursor.isNull(_cursorIndexOfTaxId)) {
              _tmpTaxId = null;
            } else {
              _tmpTaxId = _cursor.getString(_cursorIndexOfTaxId);
            }
            final String _tmpTerms;
            if (_cursor.isNull(_cursorIndexOfTerms)) {
              _tmpTerms = null;
            } else {
              _tmpTerms = _cursor.getString(_cursorIndexOfTerms);
            }
            final String _tmpWebsite;
            if (_cursor.isNull(_cursorIndexOfWebsite)) {
              _tmpWebsite = null;
            } else {
              _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
            }
            final long _tmpUpdatedAt;
            // updated_at and archived are primitives and are read without a NULL check.
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final boolean _tmpArchived;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfArchived);
            // Nonzero means archived: 1 gives true and 0 gives false.
            _tmpArchived = _tmp_1 != 0;
            final Integer _tmpSyncState;
            if (_cursor.isNull(_cursorIndexOfSyncState)) {
              _tmpSyncState = null;
            } else {
              _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
            }
            final String _tmpSyncError;
            if (_cursor.isNull(_cursorIndexOfSyncError)) {
              _tmpSyncError = null;
            } else {
              _tmpSyncError = _cursor.getString(_cursorIndexOfSyncError);
            }
            // The constructor arguments follow the same 16-column order that insert binds.
            _result.add(new CompanyEntity(_tmpId,_tmpAddress,_tmpBusinessName,_tmpEmail,_tmpLogo,_tmpMobilePhone,_tmpOwnerName,_tmpPhone,_tmpSignature,_tmpTaxId,_tmpTerms,_tmpWebsite,_tmpUpdatedAt,_tmpArchived,_tmpSyncState,_tmpSyncError));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int count() {
    // Runs synchronously on the calling thread and checks only for a suspending transaction,
    // unlike insert, which also checks for the main thread.
    final String _sql = "SELECT COUNT(*) FROM company";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row, so the else branch only guards against a cursor with no rows by
      // reporting 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both happen even if reading
      // throws. This statement is never reused, so it is freed at once.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<CompanyEntity> observeLatest() {
    // Selects the row with the newest updated_at. LIMIT 1 means only one row is ever read.
    final String _sql = "SELECT * FROM company ORDER BY updated_at DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<CompanyEntity>() {
      @Override
      public CompanyEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(CompanyDaoImpl.this.__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfBusinessName = CursorUtil.getColumnIndexOrThrow(_cursor, "business_name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfMobilePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phone");
          final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_name");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfTaxId = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_id");
          final int _cursorIndexOfTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "terms");
          final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "website");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
          final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
          final int _cursorIndexOfSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_error");
          final CompanyEntity _result;
          // moveToFirst returns false on an empty table, which leaves _result null.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAddress);
            }
            final Address _tmpAddress = __converter.parseAddress(_tmp);
            final String _tmpBusinessName;
            if (_cursor.isNull(_cursorIndexOfBusinessName)) {
              _tmpBusinessName = null;
            } else {
              _tmpBusinessName = _cursor.getString(_cursorIndexOfBusinessName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpLogo;
            if (_cursor.isNull(_cursorIndexOfLogo)) {
              _tmpLogo = null;
            } else {
              _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            }
            final String _tmpMobilePhone;
            if (_cursor.isNull(_cursorIndexOfMobilePhone)) {
              _tmpMobilePhone = null;
            } else {
              _tmpMobilePhone = _cursor.getString(_cursorIndexOfMobilePhone);
            }
            final String _tmpOwnerName;
            if (_cursor.isNull(_cursorIndexOfOwnerName)) {
              _tmpOwnerName = null;
            } else {
              _tmpOwnerName = _cursor.getString(_cursorIndexOfOwnerName);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final String _tmpSignature;
            if (_cursor.isNull(_cursorIndexOfSignature)) {
              _tmpSignature = null;
            } else {
              _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            final String _tmpTaxId;
            if (_cursor.isNull(_cursorIndexOfTaxId)) {
              _tmpTaxId = null;
            } else {
              _tmpTaxId = _cursor.getString(_cursorIndexOfTaxId);
            }
            final String _tmpTerms;
            if (_cursor.isNull(_cursorIndexOfTerms)) {
              _tmpTerms = null;
            } else {
              _tmpTerms = _cursor.getString(_cursorIndexOfTerms);
            }
            final String _tmpWebsite;
            if (_cursor.isNull(_cursorIndexOfWebsite)) {
              _tmpWebsite = null;
            } else {
              _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
            }
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final boolean _tmpArchived;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp_1 != 0;
            final Integer _tmpSyncState;
            if (_cursor.isNull(_cursorIndexOfSyncState)) {
              _tmpSyncState = null;
            } else {
              _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
            }
            final String _tmpSyncError;
            if (_cursor.isNull(_cursorIndexOfSyncError)) {
              _tmpSyncError = null;
            } else {
              _tmpSyncError = _cursor.getString(_cursorIndexOfSyncError);
            }
            _result = new CompanyEntity(_tmpId,_tmpAddress,_tmpBusinessName,_tmpEmail,_tmpLogo,_tmpMobilePhone,_tmpOwnerName,_tmpPhone,_tmpSignature,_tmpTaxId,_tmpTerms,_tmpWebsite,_tmpUpdatedAt,_tmpArchived,_tmpSyncState,_tmpSyncError);
          } else {
            _result = null;
          }
          // An empty table never produces a null value. Instead the Single fails with
          // EmptyResultSetException carrying the SQL, so subscribers must handle that error.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
