package app.di2;

import paging.g1_2;

public final class ResultMapper<I, O> implements s.a_2 {
    public final EstimatePagingDeps owner;

    public ResultMapper(EstimatePagingDeps owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(Object o) {
        // Throws ClassCastException when the input is not a g1_2.
        return owner.pagingMapper.map((g1_2) o);
    }
}
