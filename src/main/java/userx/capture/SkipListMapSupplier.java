/*
 * Supplies a new, empty ConcurrentSkipListMap on every create call.
 */
package userx.capture;

import java.util.concurrent.ConcurrentSkipListMap;

public class SkipListMapSupplier implements Factory<Object> {

    @Override
    public Object create() {
        return new ConcurrentSkipListMap<>();
    }
}
