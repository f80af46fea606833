/*
 * Adapts a paging step to the Function interface by sending each PagingData through the owner's
 * estimate mapper.
 */
package app.di2;

import androidx.paging.PagingData;
import androidx.arch.core.util.Function;

public final class ResultMapper<I, O> implements Function {
    public final EstimatePagingDeps owner;

    public ResultMapper(EstimatePagingDeps owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(Object o) {
        // Throws ClassCastException when the input is not a PagingData.
        return owner.getMapPagingDataEstimate().mapEstimates((PagingData) o);
    }
}
