package app.backpress;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LambdaBackCallback extends e.d_2 {
    public final Function1<e.d_2, Unit> onBack;

    @Override
    public void a() {
        // The lambda receives this callback itself as its argument.
        this.onBack.invoke(this);
    }

    public LambdaBackCallback(Function1<? super e.d_2, Unit> onBack, boolean enabled) {
        super(enabled);
        this.onBack = (Function1<e.d_2, Unit>) onBack;
    }
}
