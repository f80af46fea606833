package app.repository2;

import kotlin.jvm.functions.Function1;

import mapping.Mapper;

/**
 * Adapts a Kotlin Function1 to Mapper. apply returns whatever the function returns, unchanged.
 */
public final class FunctionMapper implements Mapper {
    public final Function1 mapper;

    public FunctionMapper(Function1 function) {
        this.mapper = function;
    }

    @Override
    public final Object apply(Object input) {
        return this.mapper.invoke(input);
    }
}
