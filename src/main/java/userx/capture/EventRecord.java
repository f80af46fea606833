/*
 * Holds a named event and its timestamp; lastSentTime starts at -1.
 */
package userx.capture;

public class EventRecord {
    public EventRecord(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

    public String name;
    public long timestamp;
    public long lastSentTime = -1;
}
