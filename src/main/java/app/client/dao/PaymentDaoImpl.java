package app.client.dao;

import com.mivotor.invoices.data.db.entities.PaymentEntity;

import app.storage.StorageHelper;
import p1.EntityDeletionOrUpdateAdapter;
import p1.EntityInsertionAdapter;
import p1.RoomDatabase;
import p1.SharedSQLiteStatement;
import app.invoices.report.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * DAO for the payments table. Rows are written with INSERT OR REPLACE and deleted either by id or
 * by invoice_id.
 */
@SuppressWarnings("unchecked")
public final class PaymentDaoImpl extends PaymentDao {

    public final RoomDatabase database;

    public final StorageHelper converters = new StorageHelper(3);

    public final EntityInsertionAdapter<PaymentEntity> entityInsertionAdapterOfPaymentEntity;

    public final EntityDeletionOrUpdateAdapter<PaymentEntity> entityDeletionAdapterOfPaymentEntity;

    public final SharedSQLiteStatement deleteByInvoiceIdStatement;

    public PaymentDaoImpl(RoomDatabase database) {
        super(0);
        this.database = database;

        entityInsertionAdapterOfPaymentEntity = new EntityInsertionAdapter<PaymentEntity>(database) {
            @Override
            public String c() {
                // The column order sets bind indexes 1 to 6 used in e().
                return "INSERT OR REPLACE INTO `payments` (`id`,`invoice_id`,`amount`,`type`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void e(SupportSQLiteStatement supportSQLiteStatement, PaymentEntity paymentEntity) {
                if (paymentEntity.getId() == null) {
                    supportSQLiteStatement.N(1);
                } else {
                    supportSQLiteStatement.d(1, paymentEntity.getId());
                }
                if (paymentEntity.getInvoiceId() == null) {
                    supportSQLiteStatement.N(2);
                } else {
                    supportSQLiteStatement.d(2, paymentEntity.getInvoiceId());
                }
                Long _tmp;
                // A null result from moneyToCents binds NULL for amount.
                _tmp = converters.moneyToCents(paymentEntity.getAmount());
                if (_tmp == null) {
                    supportSQLiteStatement.N(3);
                } else {
                    supportSQLiteStatement.x(3, _tmp);
                }
                if (paymentEntity.getType() == null) {
                    supportSQLiteStatement.N(4);
                } else {
                    supportSQLiteStatement.d(4, paymentEntity.getType());
                }
                // Both timestamps are primitives and are bound without null checks.
                supportSQLiteStatement.x(5, paymentEntity.getCreatedAt());
                supportSQLiteStatement.x(6, paymentEntity.getUpdatedAt());
            }
        };
        this.entityDeletionAdapterOfPaymentEntity = new EntityDeletionOrUpdateAdapter<PaymentEntity>(database) {
            @Override
            public String c() {
                // A null id binds NULL, which matches no row, so nothing is deleted.
                return "DELETE FROM `payments` WHERE `id` = ?";
            }

            @Override
            public void e(SupportSQLiteStatement supportSQLiteStatement, PaymentEntity paymentEntity) {
                if (paymentEntity.getId() == null) {
                    supportSQLiteStatement.N(1);
                } else {
                    supportSQLiteStatement.d(1, paymentEntity.getId());
                }
            }
        };
        final AtomicBoolean _stmtCacheLock = new AtomicBoolean(false);
        this.deleteByInvoiceIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String c() {
                return "DELETE FROM payments WHERE invoice_id = ?";
            }
        };
    }

    @Override
    public long insertPayment(PaymentEntity payment) {
        database.b();
        database.a();
        database.h();
        final long _result;
        try {
            _result = entityInsertionAdapterOfPaymentEntity.g(payment);
            database.m();
        } finally {
            database.i();
        }
        return _result;
    }

    /** Runs the base implementation inside a transaction. */
    @Override
    public void updatePayments(List<PaymentEntity> payments, List<PaymentEntity> otherPayments) {
        // The base logic runs between h() and i(). If it throws, m() is skipped and i() still
        // runs.
        database.a();
        database.h();
        try {
            super.updatePayments(payments, otherPayments);
            database.m();
        } finally {
            database.i();
        }
    }

    @Override
    public int deletePayment(PaymentEntity payment) {
        database.b();
        database.a();
        database.h();
        // Holds the value f() returns for this single entity.
        int _total = 0;
        try {
            final int _tmp;
            _tmp = entityDeletionAdapterOfPaymentEntity.f(payment);
            _total +=_tmp;
            database.m();
            return _total;
        } finally {
            database.i();
        }
    }

    @Override
    public int deletePaymentsOf(String invoiceId) {
        database.b();
        // The shared statement is bound before h(). It is passed back through d() in finally after
        // i(), on success and on failure alike.
        final SupportSQLiteStatement _stmt = deleteByInvoiceIdStatement.a();
        int _argIndex = 1;
        // A null invoiceId binds NULL. invoice_id = NULL is never true, so no rows are deleted.
        if (invoiceId == null) {
            _stmt.N(_argIndex);
        } else {
            _stmt.d(_argIndex, invoiceId);
        }
        database.a();
        database.h();
        try {
            final int _result = _stmt.l();
            database.m();
            return _result;
        } finally {
            database.i();
            deleteByInvoiceIdStatement.d(_stmt);
        }
    }
}
