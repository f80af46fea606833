package app.repository2;

import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Function;

/**
 * Adapts a Kotlin Function1 to an Rx Function. apply returns whatever the function returns, unchanged.
 */
public final class FunctionMapper implements Function {
    public final Function1 mapper;

    public FunctionMapper(Function1 function) {
        this.mapper = function;
    }

    @Override
    public final Object apply(Object input) {
        return this.mapper.invoke(input);
    }
}
