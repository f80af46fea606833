/*
 * Marks types that expose a long millis value and compare to each other.
 */
package time;

public interface MillisSource extends Comparable<MillisSource> {
    long getMillis();
}
