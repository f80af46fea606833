/*
 * Declares the storage operations for payment options: inserting one or many, counting, and
 * reading active options or options with a given sync state, some blocking and some as RxJava
 * Singles.
 */
package app.client.dao;

import com.mivotor.invoices.data.db.entities.PaymentOptionsEntity;

import java.util.List;

import io.reactivex.Single;

public abstract class PaymentOptionsDao {

    public abstract Single<Long> insertOption(PaymentOptionsEntity option);

    public abstract Single<List<PaymentOptionsEntity>> observeActiveOptions();

    public abstract int count();

    public abstract List<PaymentOptionsEntity> getActiveOptions();

    public abstract Single<List<PaymentOptionsEntity>> getOptionsBySyncState(int state);

    public abstract void insertAll(List<PaymentOptionsEntity> options);
}
