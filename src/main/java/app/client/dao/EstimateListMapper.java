/*
 * Turns each page of estimate rows into EstimateListItem objects for Room's limit/offset paging.
 * Each item holds an EstimateEntity, its client and its item list. convertRows makes two passes
 * over the same cursor. The first pass gathers every row's id as a key in a client map and an item
 * map. The maps then go to owner.dao's loadDocumentClients and loadDocumentItems, and the second
 * pass builds each entity and looks up its related records by id. Values needing conversion, such
 * as money, tax type, taxes, shipping address, photos and integrations, go through
 * owner.dao.converters.
 */
package app.client.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import com.mivotor.invoices.data.db.entities.DocumentClientEntity;
import com.mivotor.invoices.data.db.entities.DocumentItemEntity;
import com.mivotor.invoices.data.db.entities.estimate.EstimateEntity;
import com.mivotor.invoices.data.db.entities.estimate.EstimateListItem;
import com.mivotor.invoices.data.entities.Address;
import com.mivotor.invoices.data.entities.IntegrationType;
import com.mivotor.invoices.data.entities.Tax;
import com.mivotor.invoices.data.entities.TaxType;

import java.util.ArrayList;
import java.util.List;

import saldo.utils.entities.Money;

public class EstimateListMapper extends LimitOffsetDataSource<EstimateListItem> {
  @Override
  public List<EstimateListItem> convertRows(Cursor cursor) {
    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(cursor, "currency_code");
    int _cursorIndexOfCurrencySymbol = CursorUtil.getColumnIndexOrThrow(cursor, "currency_symbol");
    int _cursorIndexOfDiscountAmount = CursorUtil.getColumnIndexOrThrow(cursor, "discount_amount");
    int _cursorIndexOfDiscountInput = CursorUtil.getColumnIndexOrThrow(cursor, "discount_input");
    int _cursorIndexOfDiscountPercentage = CursorUtil.getColumnIndexOrThrow(cursor, "discount_percentage");
    int _cursorIndexOfTaxType = CursorUtil.getColumnIndexOrThrow(cursor, "tax_type");
    int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(cursor, "issue_date");
    int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(cursor, "note");
    int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
    int _cursorIndexOfPaymentInstructions = CursorUtil.getColumnIndexOrThrow(cursor, "payment_instructions");
    int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(cursor, "signature");
    int _cursorIndexOfSubtotalAmount = CursorUtil.getColumnIndexOrThrow(cursor, "subtotal_amount");
    int _cursorIndexOfTaxIncluded = CursorUtil.getColumnIndexOrThrow(cursor, "tax_included");
    int _cursorIndexOfTaxRate = CursorUtil.getColumnIndexOrThrow(cursor, "tax_rate");
    int _cursorIndexOfTaxes = CursorUtil.getColumnIndexOrThrow(cursor, "taxes");
    int _cursorIndexOfTerms = CursorUtil.getColumnIndexOrThrow(cursor, "terms");
    int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(cursor, "total_amount");
    int _cursorIndexOfShippingAddress = CursorUtil.getColumnIndexOrThrow(cursor, "shipping_address");
    int _cursorIndexOfShippingAmount = CursorUtil.getColumnIndexOrThrow(cursor, "shipping_amount");
    int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(cursor, "photos");
    int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
    int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
    int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(cursor, "archived");
    int _cursorIndexOfIntegrations = CursorUtil.getColumnIndexOrThrow(cursor, "integrations");
    int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(cursor, "sync_state");
    int _cursorIndexOfSyncError = CursorUtil.getColumnIndexOrThrow(cursor, "sync_error");
    // Both maps are keyed by estimate id. The first pass only creates keys, with null clients and
    // empty item lists, for the load calls that follow.
    ArrayMap<String, DocumentClientEntity> _collectionClient = new ArrayMap<String, DocumentClientEntity>();
    ArrayMap<String, ArrayList<DocumentItemEntity>> _collectionItems = new ArrayMap<String, ArrayList<DocumentItemEntity>>();
    while (cursor.moveToNext()) {
      // A repeated id does not add a second entry. put overwrites the same null value, and the
      // item list is created only when absent, so two rows with id e1 share one list and one
      // client slot.
      final String _key = cursor.getString(_cursorIndexOfId);
      _collectionClient.put(_key, null);
      final String _key_1 = cursor.getString(_cursorIndexOfId);
      if (_collectionItems.get(_key_1) == null) {
        _collectionItems.put(_key_1, new ArrayList<DocumentItemEntity>());
      }
    }
    // Rewinds to before the first row. Without it the second loop would start past the end and the
    // page would come back empty.
    cursor.moveToPosition(-1);
    // Both loads run after the first pass and before the second, so the second pass reads whatever
    // they leave in the maps.
    owner.dao.loadDocumentClients(_collectionClient);
    owner.dao.loadDocumentItems(_collectionItems);
    // The list is presized to the page's row count. Each row gives exactly one result, even when
    // that row's entity is null.
    final List<EstimateListItem> _result = new ArrayList<EstimateListItem>(cursor.getCount());
    while(cursor.moveToNext()) {
      final EstimateEntity _tmpEstimateEntity0;
      // The entity is null only when all 27 columns are NULL. A single non-null column, even
      // archived alone, is enough to build it, with the NULL columns becoming nulls or primitive
      // reads.
      boolean _tmpEstimateEntity0__checkedNull_ = (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfCurrencyCode) && cursor.isNull(_cursorIndexOfCurrencySymbol) && cursor.isNull(_cursorIndexOfDiscountAmount) && cursor.isNull(_cursorIndexOfDiscountInput) && cursor.isNull(_cursorIndexOfDiscountPercentage) && cursor.isNull(_cursorIndexOfTaxType) && cursor.isNull(_cursorIndexOfIssueDate) && cursor.isNull(_cursorIndexOfNote) && cursor.isNull(_cursorIndexOfNumber) && cursor.isNull(_cursorIndexOfPaymentInstructions) && cursor.isNull(_cursorIndexOfSignature) && cursor.isNull(_cursorIndexOfSubtotalAmount) && cursor.isNull(_cursorIndexOfTaxIncluded) && cursor.isNull(_cursorIndexOfTaxRate) && cursor.isNull(_cursorIndexOfTaxes) && cursor.isNull(_cursorIndexOfTerms) && cursor.isNull(_cursorIndexOfTotalAmount) && cursor.isNull(_cursorIndexOfShippingAddress) && cursor.isNull(_cursorIndexOfShippingAmount) && cursor.isNull(_cursorIndexOfPhotos) && cursor.isNull(_cursorIndexOfCreatedAt) && cursor.isNull(_cursorIndexOfUpdatedAt) && cursor.isNull(_cursorIndexOfArchived) && cursor.isNull(_cursorIndexOfIntegrations) && cursor.isNull(_cursorIndexOfSyncState) && cursor.isNull(_cursorIndexOfSyncError));
      if (_tmpEstimateEntity0__checkedNull_) {
        _tmpEstimateEntity0 = null;
      } else {
        final String _tmpId;
        if (cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = cursor.getString(_cursorIndexOfId);
        }
        final String _tmpCurrencyCode;
        if (cursor.isNull(_cursorIndexOfCurrencyCode)) {
          _tmpCurrencyCode = null;
        } else {
          _tmpCurrencyCode = cursor.getString(_cursorIndexOfCurrencyCode);
        }
        final String _tmpCurrencySymbol;
        if (cursor.isNull(_cursorIndexOfCurrencySymbol)) {
          _tmpCurrencySymbol = null;
        } else {
          _tmpCurrencySymbol = cursor.getString(_cursorIndexOfCurrencySymbol);
        }
        // Money columns are read as nullable Long and passed to toMoney, so a NULL amount reaches
        // the converter as null rather than 0.
        final Long _tmp;
        if (cursor.isNull(_cursorIndexOfDiscountAmount)) {
          _tmp = null;
        } else {
          _tmp = cursor.getLong(_cursorIndexOfDiscountAmount);
        }
        final Money _tmpDiscountAmount = owner.dao.converters.toMoney(_tmp);
        final String _tmpDiscountInput;
        if (cursor.isNull(_cursorIndexOfDiscountInput)) {
          _tmpDiscountInput = null;
        } else {
          _tmpDiscountInput = cursor.getString(_cursorIndexOfDiscountInput);
        }
        final double _tmpDiscountPercentage;
        // discount_percentage, issue_date, tax_rate, created_at and updated_at are primitives and
        // are read without NULL checks.
        _tmpDiscountPercentage = cursor.getDouble(_cursorIndexOfDiscountPercentage);
        final String _tmp_1;
        if (cursor.isNull(_cursorIndexOfTaxType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = cursor.getString(_cursorIndexOfTaxType);
        }
        final TaxType _tmpTaxType = owner.dao.converters.parseTaxType(_tmp_1);
        final long _tmpIssueDate;
        _tmpIssueDate = cursor.getLong(_cursorIndexOfIssueDate);
        final String _tmpNote;
        if (cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = cursor.getString(_cursorIndexOfNote);
        }
        final String _tmpNumber;
        if (cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = cursor.getString(_cursorIndexOfNumber);
        }
        final String _tmpPaymentInstructions;
        if (cursor.isNull(_cursorIndexOfPaymentInstructions)) {
          _tmpPaymentInstructions = null;
        } else {
          _tmpPaymentInstructions = cursor.getString(_cursorIndexOfPaymentInstructions);
        }
        final String _tmpSignature;
        if (cursor.isNull(_cursorIndexOfSignature)) {
          _tmpSignature = null;
        } else {
          _tmpSignature = cursor.getString(_cursorIndexOfSignature);
        }
        final Long _tmp_2;
        if (cursor.isNull(_cursorIndexOfSubtotalAmount)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = cursor.getLong(_cursorIndexOfSubtotalAmount);
        }
        final Money _tmpSubtotalAmount = owner.dao.converters.toMoney(_tmp_2);
        final boolean _tmpTaxIncluded;
        final int _tmp_3;
        _tmp_3 = cursor.getInt(_cursorIndexOfTaxIncluded);
        // Nonzero means tax is included: 1 gives true and 0 gives false.
        _tmpTaxIncluded = _tmp_3 != 0;
        final double _tmpTaxRate;
        _tmpTaxRate = cursor.getDouble(_cursorIndexOfTaxRate);
        final String _tmp_4;
        if (cursor.isNull(_cursorIndexOfTaxes)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = cursor.getString(_cursorIndexOfTaxes);
        }
        final List<Tax> _tmpTaxes = owner.dao.converters.parseTaxList(_tmp_4);
        final String _tmpTerms;
        if (cursor.isNull(_cursorIndexOfTerms)) {
          _tmpTerms = null;
        } else {
          _tmpTerms = cursor.getString(_cursorIndexOfTerms);
        }
        final Long _tmp_5;
        if (cursor.isNull(_cursorIndexOfTotalAmount)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = cursor.getLong(_cursorIndexOfTotalAmount);
        }
        final Money _tmpTotalAmount = owner.dao.converters.toMoney(_tmp_5);
        final String _tmp_6;
        if (cursor.isNull(_cursorIndexOfShippingAddress)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = cursor.getString(_cursorIndexOfShippingAddress);
        }
        final Address _tmpShippingAddress = owner.dao.converters.parseAddress(_tmp_6);
        final Long _tmp_7;
        if (cursor.isNull(_cursorIndexOfShippingAmount)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = cursor.getLong(_cursorIndexOfShippingAmount);
        }
        final Money _tmpShippingAmount = owner.dao.converters.toMoney(_tmp_7);
        final String _tmp_8;
        if (cursor.isNull(_cursorIndexOfPhotos)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = cursor.getString(_cursorIndexOfPhotos);
        }
        final List<String> _tmpPhotos = owner.dao.converters.parseTaxNames(_tmp_8);
        final long _tmpCreatedAt;
        _tmpCreatedAt = cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = cursor.getLong(_cursorIndexOfUpdatedAt);
        final boolean _tmpArchived;
        final int _tmp_9;
        _tmp_9 = cursor.getInt(_cursorIndexOfArchived);
        _tmpArchived = _tmp_9 != 0;
        final String _tmp_10;
        if (cursor.isNull(_cursorIndexOfIntegrations)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = cursor.getString(_cursorIndexOfIntegrations);
        }
        final List<IntegrationType> _tmpIntegrations = owner.dao.converters.parseIntegrationTypes(_tmp_10);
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
        // The argument order must match the EstimateEntity constructor, which follows the column
        // order read above.
        _tmpEstimateEntity0 = new EstimateEntity(_tmpId,_tmpCurrencyCode,_tmpCurrencySymbol,_tmpDiscountAmount,_tmpDiscountInput,_tmpDiscountPercentage,_tmpTaxType,_tmpIssueDate,_tmpNote,_tmpNumber,_tmpPaymentInstructions,_tmpSignature,_tmpSubtotalAmount,_tmpTaxIncluded,_tmpTaxRate,_tmpTaxes,_tmpTerms,_tmpTotalAmount,_tmpShippingAddress,_tmpShippingAmount,_tmpPhotos,_tmpCreatedAt,_tmpUpdatedAt,_tmpArchived,_tmpIntegrations,_tmpSyncState,_tmpSyncError);
      }
      // Related records are looked up by the row's id even when the entity is null. The client is
      // null if the load left that key's value unset.
      final DocumentClientEntity _tmpClientCollection = _collectionClient.get(cursor.getString(_cursorIndexOfId));
      final ArrayList<DocumentItemEntity> _tmpItemsCollection = _collectionItems.get(cursor.getString(_cursorIndexOfId));
      // Ensures the item list is never null: a missing entry becomes a new empty list.
      final ArrayList<DocumentItemEntity> _tmpItemsCollection_1 = _tmpItemsCollection != null ? _tmpItemsCollection : new ArrayList<DocumentItemEntity>();
      _result.add(new EstimateListItem(_tmpEstimateEntity0,_tmpClientCollection,_tmpItemsCollection_1));
    }
    return _result;
  }

  /**
   * Passes the database, query, transaction flag, SQL flag and observed table names unchanged to
   * the paging base class; the only addition is the owner.
   */
  public EstimateListMapper(EstimateDaoImpl.Owner owner, RoomDatabase database,
      RoomSQLiteQuery _internalQuery, boolean inTransaction, boolean executeSQL,
      String... tableNames) {
    super(database,_internalQuery, inTransaction, executeSQL,
    tableNames);
    this.owner = owner;
  }

  /**
   * Supplies the DAO whose load methods and converters convertRows uses. It is final and set once
   * in the constructor.
   */
  public final EstimateDaoImpl.Owner owner;
}
