/*
 * Writes to the payments table: inserting one payment with insert-or-replace, deleting one payment
 * by id, deleting every payment of an invoice, and applying a batch of changes by running the base
 * class logic inside one transaction. Each write checks that it is off the main thread and commits
 * only if its step returns normally. Amounts are stored as the Long produced by the StorageHelper
 * moneyToCents converter.
 */
package app.client.dao;

import com.mivotor.invoices.data.db.entities.PaymentEntity;

import app.storage.StorageHelper;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unchecked")
public final class PaymentDaoImpl extends PaymentDao {

    public final RoomDatabase database;

    /**
     * Turns payment amounts into the Long stored in the amount column.
     */
    public final StorageHelper converters = new StorageHelper(3);

    public final EntityInsertionAdapter<PaymentEntity> entityInsertionAdapterOfPaymentEntity;

    public final EntityDeletionOrUpdateAdapter<PaymentEntity> entityDeletionAdapterOfPaymentEntity;

    /**
     * A statement that is compiled once and shared. Each call must pair acquire with release so
     * the statement can be reused.
     */
    public final SharedSQLiteStatement deleteByInvoiceIdStatement;

    public PaymentDaoImpl(RoomDatabase database) {
        super(0);
        this.database = database;

        entityInsertionAdapterOfPaymentEntity = new EntityInsertionAdapter<PaymentEntity>(database) {
            @Override
            public String createQuery() {
                // The entity supplies its own id here, and any row that clashes with this one on a
                // unique key is removed before the new one is written.
                return "INSERT OR REPLACE INTO `payments` (`id`,`invoice_id`,`amount`,`type`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PaymentEntity paymentEntity) {
                if (paymentEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, paymentEntity.getId());
                }
                if (paymentEntity.getInvoiceId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, paymentEntity.getInvoiceId());
                }
                Long _tmp;
                _tmp = converters.moneyToCents(paymentEntity.getAmount());
                if (_tmp == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindLong(3, _tmp);
                }
                if (paymentEntity.getType() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, paymentEntity.getType());
                }
                // Both timestamps are primitive longs, so they are always written and never NULL.
                supportSQLiteStatement.bindLong(5, paymentEntity.getCreatedAt());
                supportSQLiteStatement.bindLong(6, paymentEntity.getUpdatedAt());
            }
        };
        this.entityDeletionAdapterOfPaymentEntity = new EntityDeletionOrUpdateAdapter<PaymentEntity>(database) {
            @Override
            public String createQuery() {
                // Deletes by id alone, and other fields of the passed entity are ignored. A null
                // id binds NULL and deletes nothing.
                return "DELETE FROM `payments` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PaymentEntity paymentEntity) {
                if (paymentEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, paymentEntity.getId());
                }
            }
        };
        final AtomicBoolean _stmtCacheLock = new AtomicBoolean(false);
        this.deleteByInvoiceIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM payments WHERE invoice_id = ?";
            }
        };
    }

    @Override
    public long insertPayment(PaymentEntity payment) {
        database.assertNotSuspendingTransaction();
        database.assertNotMainThread();
        database.beginTransaction();
        final long _result;
        try {
            _result = entityInsertionAdapterOfPaymentEntity.insertAndReturnId(payment);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return _result;
    }

    /** Runs the base implementation inside a transaction. */
    @Override
    public void applyPaymentChanges(List<PaymentEntity> payments, List<PaymentEntity> otherPayments) {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // Every read and write the base method makes shares this transaction, so either all of
            // them commit or, if it throws, none do.
            super.applyPaymentChanges(payments, otherPayments);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int deletePayment(PaymentEntity payment) {
        database.assertNotSuspendingTransaction();
        database.assertNotMainThread();
        database.beginTransaction();
        int _total = 0;
        try {
            final int _tmp;
            // handle returns how many rows were deleted, 0 when no payment has that id, and that
            // count is returned to the caller.
            _tmp = entityDeletionAdapterOfPaymentEntity.handle(payment);
            _total +=_tmp;
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int deletePaymentsOf(String invoiceId) {
        database.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the transaction begins and released in
        // finally after it ends, so it is handed back even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteByInvoiceIdStatement.acquire();
        int _argIndex = 1;
        if (invoiceId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, invoiceId);
        }
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // Returns how many payments were removed: an invoice with three payments gives 3, and
            // an unknown or null invoice id gives 0.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            deleteByInvoiceIdStatement.release(_stmt);
        }
    }
}
