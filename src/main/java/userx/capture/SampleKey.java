/*
 * Holds per-screen counts with a timestamp, but equality and hashing use only the screen key. Two
 * samples with equal keys match in hashed collections whatever their counts or times, and two null
 * keys match with hash 0.
 */
package userx.capture;

public class SampleKey {
    public int[] counts;
    public long timestamp;
    public ScreenKey key;

    public SampleKey(){}

    public SampleKey(int[] counts, long timestamp, ScreenKey key) {
        this.counts = counts;
        this.timestamp = timestamp;
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || SampleKey.class != o.getClass()) return false;

        SampleKey key1 = (SampleKey) o;
        if (key != null) {
            return key.equals(key1.key);
        } else if (key1.key != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }
}
