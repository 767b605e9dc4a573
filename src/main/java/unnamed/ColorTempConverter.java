package unnamed;

import android.graphics.Color;

/**
 * Turns colour temperatures (kelvin) into HSV for the light preview.
 */
public class ColorTempConverter {
    /** The HSV of black-body light at temp kelvin (a common curve fit to its RGB). */
    public static float[] getHsvForTemp(int temp) {
        double t = temp / 100.0;
        double r = t <= 66 ? 255 : 329.698727446 * Math.pow(t - 60, -0.1332047592);
        double g = t <= 66 ? 99.4708025861 * Math.log(t) - 161.1195681661
                : 288.1221695283 * Math.pow(t - 60, -0.0755148492);
        double b = t >= 66 ? 255 : t <= 19 ? 0 : 138.5177312231 * Math.log(t - 10) - 305.0447927307;
        float[] hsv = new float[3];
        Color.RGBToHSV(clamp(r), clamp(g), clamp(b), hsv);
        return hsv;
    }

    /** Hue and saturation of temp, with the raw brightness value as the third item. */
    public static float[] getHsvForBrightness(int temp, int value) {
        float[] hsv = getHsvForTemp(temp);
        hsv[2] = value;
        return hsv;
    }

    public static int toColor(float[] hsv) {
        return Color.HSVToColor(hsv);
    }

    /** Lifts a 0..1 brightness so a dim light still shows in the preview. */
    public static float toValue(float value) {
        return 0.2F + 0.8F * value;
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, v));
    }
}
