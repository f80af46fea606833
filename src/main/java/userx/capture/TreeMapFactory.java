/*
 * Factory returning a new, empty, naturally ordered TreeMap on each call.
 */
package userx.capture;

import java.util.TreeMap;

public class TreeMapFactory implements Factory<Object> {
    @Override
    public Object create() {
        return new TreeMap();
    }
}
