/*
 * Orders ScreenNameRequest objects by ascending tick; any other type fails the cast with
 * ClassCastException.
 */
package userx.capture;

import java.util.Comparator;

import pro.userx.server.model.request.ScreenNameRequest;

public final class TickComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        ScreenNameRequest data1 = (ScreenNameRequest) o1;
        ScreenNameRequest data2 = (ScreenNameRequest) o2;

        long tick1 = data1.getTick();
        long tick2 = data2.getTick();

        // Comparing instead of subtracting keeps large tick gaps from overflowing an int, e.g.
        // ticks 5 and 9 give -1.
        if (tick1 < tick2) return -1;
        if (tick1 == tick2) return 0;

        return 1;
    }
}
