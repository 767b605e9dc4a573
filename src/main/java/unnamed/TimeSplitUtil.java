package unnamed;

/**
 * Splits seconds into hours, minutes and seconds, and back.
 */
public class TimeSplitUtil {
    /** Returns {hours, minutes, seconds}. */
    public static int[] splitTime(int seconds) {
        return new int[]{seconds / 3600, seconds % 3600 / 60, seconds % 60};
    }

    public static int mergeTime(int[] time) {
        return time[0] * 3600 + time[1] * 60 + time[2];
    }
}
