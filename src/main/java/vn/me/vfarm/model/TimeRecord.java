/*
 * Timestamped entry with an id, title, description, progress and bit flags.
 */
package vn.me.vfarm.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeRecord {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public int id;
    public String title;
    public String description;
    private long timestamp;
    private String formattedTime;
    private int progress = 0;
    private int flags = 0;

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Keeps formattedTime in step with timestamp, using one date format shared by all instances.
     */
    public void setTimestamp(long time) {
        timestamp = time;
        formattedTime = dateFormat.format(new Date(time));
    }

    public void markDone() {
        // Sets bit 0x2 and leaves the other flag bits untouched.
        flags |= 0x2;
    }

}
