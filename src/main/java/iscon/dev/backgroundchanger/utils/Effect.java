/*
 * Static helpers that each set one colour filter on an ImageView, changing only how the view draws
 * its image; a later call replaces the filter and applyEffectNone removes it.
 */
package iscon.dev.backgroundchanger.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Photo effects, each a colour matrix given to the ImageView
 */
public class Effect {

    /**
     * ColorMatrix reads the 20 floats as four rows of five: each output channel is its row's
     * weights times R, G, B, A plus the fifth value as an offset in 0–255, clamped to 0–255. Every
     * call here uses the alpha row 0,0,0,1,0, keeping transparency as it is.
     */
    private static void applyMatrix(ImageView imageView, float... matrix) {
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * 0 leaves only luminance, 1 keeps colours as they are, and values above 1, as 1.5 and 1.8
     * here, strengthen them.
     */
    private static void applySaturation(ImageView imageView, float saturation) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    // Original
    public static void applyEffectNone(ImageView imageView) {
        imageView.clearColorFilter();
    }

    // Greyscale
    public static void applyEffect1(ImageView imageView) {
        applySaturation(imageView, 0f);
    }

    // Sepia
    public static void applyEffect2(ImageView imageView) {
        // Grey 100,100,100 becomes about 135,120,94, since the rows sum to 1.351, 1.203 and 0.937:
        // a warm brown tint.
        applyMatrix(imageView, 0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0);
    }

    // Bloom
    public static void applyEffect4(ImageView imageView) {
        // Red 100 becomes 145, while 200 would be 265 and clamps to 255, so highlights wash out.
        applyMatrix(imageView, 1.2f, 0, 0, 0, 25, 0, 1.2f, 0, 0, 25, 0, 0, 1.2f, 0, 25, 0, 0, 0, 1, 0);
    }

    // Kakao
    public static void applyEffect5(ImageView imageView) {
        applyMatrix(imageView, 1.2f, 0, 0, 0, 10, 0, 1f, 0, 0, 5, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0);
    }

    // Old
    public static void applyEffect6(ImageView imageView) {
        applyMatrix(imageView, 0.6f, 0.3f, 0.1f, 0, 30, 0.2f, 0.7f, 0.1f, 0, 20, 0.2f, 0.3f, 0.5f, 0, 10, 0, 0, 0, 1, 0);
    }

    // Moon
    public static void applyEffect7(ImageView imageView) {
        // All three rows take the same weights, summing to 1, so colour becomes grey; the offsets
        // 0, 10 and 40 then tint it blue.
        applyMatrix(imageView, 0.3f, 0.59f, 0.11f, 0, 0, 0.3f, 0.59f, 0.11f, 0, 10, 0.3f, 0.59f, 0.11f, 0, 40, 0, 0, 0, 1, 0);
    }

    // Night
    public static void applyEffect9(ImageView imageView) {
        applyMatrix(imageView, 0.5f, 0, 0, 0, 0, 0, 0.6f, 0, 0, 0, 0, 0, 1f, 0, 20, 0, 0, 0, 1, 0);
    }

    // Charm
    public static void applyEffect14(ImageView imageView) {
        applyMatrix(imageView, 1f, 0, 0, 0, 30, 0, 0.9f, 0, 0, 0, 0, 0, 1f, 0, 20, 0, 0, 0, 1, 0);
    }

    // Happy
    public static void applyEffect15(ImageView imageView) {
        applySaturation(imageView, 1.5f);
    }

    // Candy
    public static void applyEffect16(ImageView imageView) {
        applyMatrix(imageView, 1.1f, 0, 0, 0, 20, 0, 0.9f, 0, 0, 0, 0, 0, 1.1f, 0, 30, 0, 0, 0, 1, 0);
    }

    // Smoky
    public static void applyEffect17(ImageView imageView) {
        applyMatrix(imageView, 0.5f, 0.2f, 0.1f, 0, 20, 0.2f, 0.5f, 0.1f, 0, 20, 0.2f, 0.2f, 0.4f, 0, 20, 0, 0, 0, 1, 0);
    }

    // Green
    public static void applyEffect18(ImageView imageView) {
        applyMatrix(imageView, 0.8f, 0, 0, 0, 0, 0, 1.2f, 0, 0, 20, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0);
    }

    // Toon
    public static void applyEffect19(ImageView imageView) {
        // Value 20 gives −10, clamped to 0, and 100 gives 110, so contrast rises.
        applyMatrix(imageView, 1.5f, 0, 0, 0, -40, 0, 1.5f, 0, 0, -40, 0, 0, 1.5f, 0, -40, 0, 0, 0, 1, 0);
    }

    // Moonrise
    public static void applyEffect20(ImageView imageView) {
        applyMatrix(imageView, 0.9f, 0, 0, 0, 0, 0, 1f, 0, 0, 10, 0, 0, 1.2f, 0, 30, 0, 0, 0, 1, 0);
    }

    // Midnight
    public static void applyEffect21(ImageView imageView) {
        applyMatrix(imageView, 0.4f, 0, 0, 0, 0, 0, 0.4f, 0, 0, 0, 0, 0, 0.7f, 0, 0, 0, 0, 0, 1, 0);
    }

    // Punch
    public static void applyEffect22(ImageView imageView) {
        applySaturation(imageView, 1.8f);
    }
}
