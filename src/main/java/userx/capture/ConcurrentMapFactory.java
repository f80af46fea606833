/*
 * Factory whose create returns a new, empty ConcurrentHashMap on every call.
 */
package userx.capture;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentMapFactory implements Factory<Object> {
    @Override
    public Object create() {
        return new ConcurrentHashMap<Object,Object>();
    }
}
