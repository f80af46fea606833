/*
 * Turns each page of client rows into ClientEntity objects for Room's limit/offset paging source.
 * The base class runs the query for each page and hands the page's cursor to convertRows, which
 * builds one entity per row in cursor order. The two address columns pass through the address
 * converter reached via owner, so owner must be set by the constructor before any page loads.
 * Every other text column maps directly, and SQL NULL stays null.
 */
package app.client.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import com.mivotor.invoices.data.db.entities.ClientEntity;
import com.mivotor.invoices.data.entities.Address;

import java.util.ArrayList;
import java.util.List;

public class ClientListMapper extends LimitOffsetDataSource<ClientEntity> {
  @Override
  public List<ClientEntity> convertRows(Cursor cursor) {
    // Column positions are looked up by name once per page, not once per row. If a column is
    // missing, getColumnIndexOrThrow throws here, before any row is read.
    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    int _cursorIndexOfBillingAddress = CursorUtil.getColumnIndexOrThrow(cursor, "billing_address");
    int _cursorIndexOfShippingAddress = CursorUtil.getColumnIndexOrThrow(cursor, "shipping_address");
    int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
    int _cursorIndexOfMobilePhone = CursorUtil.getColumnIndexOrThrow(cursor, "mobile_phone");
    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(cursor, "note");
    int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
    int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
    int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(cursor, "archived");
    int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(cursor, "sync_state");
    int _cursorIndexOfSyncError = CursorUtil.getColumnIndexOrThrow(cursor, "sync_error");
    // The list is presized to the page's row count. An empty cursor gives an empty list, not null.
    final List<ClientEntity> _result = new ArrayList<ClientEntity>(cursor.getCount());
    while(cursor.moveToNext()) {
      final String _tmpId;
      if (cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = cursor.getString(_cursorIndexOfId);
      }
      final String _tmp;
      if (cursor.isNull(_cursorIndexOfBillingAddress)) {
        _tmp = null;
      } else {
        _tmp = cursor.getString(_cursorIndexOfBillingAddress);
      }
      // The raw text goes to the shared address converter, or null when the column is NULL. What
      // comes back for null is up to that converter.
      final Address _tmpBillingAddress = owner.dao.addressConverter.parseAddress(_tmp);
      final String _tmp_1;
      if (cursor.isNull(_cursorIndexOfShippingAddress)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getString(_cursorIndexOfShippingAddress);
      }
      final Address _tmpShippingAddress = owner.dao.addressConverter.parseAddress(_tmp_1);
      final String _tmpEmail;
      if (cursor.isNull(_cursorIndexOfEmail)) {
        _tmpEmail = null;
      } else {
        _tmpEmail = cursor.getString(_cursorIndexOfEmail);
      }
      final String _tmpMobilePhone;
      if (cursor.isNull(_cursorIndexOfMobilePhone)) {
        _tmpMobilePhone = null;
      } else {
        _tmpMobilePhone = cursor.getString(_cursorIndexOfMobilePhone);
      }
      final String _tmpName;
      if (cursor.isNull(_cursorIndexOfName)) {
        _tmpName = null;
      } else {
        _tmpName = cursor.getString(_cursorIndexOfName);
      }
      final String _tmpNote;
      if (cursor.isNull(_cursorIndexOfNote)) {
        _tmpNote = null;
      } else {
        _tmpNote = cursor.getString(_cursorIndexOfNote);
      }
      final String _tmpPhone;
      if (cursor.isNull(_cursorIndexOfPhone)) {
        _tmpPhone = null;
      } else {
        _tmpPhone = cursor.getString(_cursorIndexOfPhone);
      }
      final long _tmpUpdatedAt;
      // updated_at is read as a primitive with no NULL check, unlike the text columns around it.
      _tmpUpdatedAt = cursor.getLong(_cursorIndexOfUpdatedAt);
      final boolean _tmpArchived;
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfArchived);
      // The flag is stored as an integer: 0 gives false, and any other value, such as 1 or 2,
      // gives true.
      _tmpArchived = _tmp_2 != 0;
      // sync_state stays boxed, so a NULL column reaches the entity as null instead of 0.
      final Integer _tmpSyncState;
      if (cursor.isNull(_cursorIndexOfSyncState)) {
        _tmpSyncState = null;
      } else {
        _tmpSyncState = cursor.getInt(_cursorIndexOfSyncState);
      }
      final String _tmpSyncError;
      if (cursor.isNull(_cursorIndexOfSyncError)) {
        _tmpSyncError = null;
      } else {
        _tmpSyncError = cursor.getString(_cursorIndexOfSyncError);
      }
      // The argument order must match the ClientEntity constructor. Both addresses come from the
      // converter, and every other value comes straight from the cursor.
      _result.add(new ClientEntity(_tmpId,_tmpBillingAddress,_tmpShippingAddress,_tmpEmail,_tmpMobilePhone,_tmpName,_tmpNote,_tmpPhone,_tmpUpdatedAt,_tmpArchived,_tmpSyncState,_tmpSyncError));
    }
    return _result;
  }

  /**
   * Passes the database, query, transaction flag, SQL flag and observed table names unchanged to
   * the paging base class; the only addition is the owner.
   */
  public ClientListMapper(ClientDaoImpl.Owner owner, RoomDatabase database,
      RoomSQLiteQuery _internalQuery, boolean inTransaction, boolean executeSQL,
      String... tableNames) {
    super(database,_internalQuery, inTransaction, executeSQL,
    tableNames);
    this.owner = owner;
  }

  /**
   * Gives convertRows access to owner.dao.addressConverter. It is final and set once in the
   * constructor.
   */
  public final ClientDaoImpl.Owner owner;
}
