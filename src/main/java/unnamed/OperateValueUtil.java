package unnamed;

/**
 * Maps device values in min..max onto percent pickers (0..100 or 1..100) and fractions (0..1).
 */
public class OperateValueUtil {
    /** Value in min..max to 0..100. */
    public static int toPickerValue(int value, int min, int max) {
        return Math.round((value - min) * 100F / (max - min));
    }

    /** Value in min..max to 1..100. */
    public static int toPickerValueMin(int value, int min, int max) {
        return 1 + Math.round((value - min) * 99F / (max - min));
    }

    /** 0..100 back to min..max. */
    public static int fromPickerValue(int picker, int min, int max) {
        return min + Math.round(picker * (max - min) / 100F);
    }

    /** 1..100 back to min..max. */
    public static int fromPickerValueMin(int picker, int min, int max) {
        return min + Math.round((picker - 1) * (max - min) / 99F);
    }

    /** A fraction 0..1 to min..max. */
    public static int percentToValue(float percent, int min, int max) {
        return min + Math.round(percent * (max - min));
    }

    /** min..max to a fraction 0..1. */
    public static float valueToPercent(int value, int min, int max) {
        return (value - min) / (float) (max - min);
    }
}
