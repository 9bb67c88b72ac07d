// Stands in for android.support.v7.graphics.Palette from palette-v7, which the registry does not
// serve. Only what WallpaperFullFrag uses: generateAsync, getVibrantSwatch and Swatch.getRgb. The
// vibrant colour is computed from the bitmap's pixels.
package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.graphics.ColorUtils;
import android.util.SparseIntArray;

/**
 * Picks the vibrant colour of a bitmap: a saturated (at least 0.35), mid-light (0.3 to 0.7)
 * colour, scored as palette-v7 does by saturation, closeness to lightness 0.5 and population.
 */
public final class Palette {

    /** Receives the palette on the main thread. */
    public interface PaletteAsyncListener {
        void onGenerated(Palette palette);
    }

    /** One colour of the palette. */
    public static final class Swatch {
        private final int mRgb;

        Swatch(int rgb) {
            mRgb = rgb;
        }

        public int getRgb() {
            return mRgb;
        }
    }

    private static final int MAX_SIDE = 100;
    private final Swatch mVibrant;

    private Palette(Swatch vibrant) {
        mVibrant = vibrant;
    }

    /** @return the vibrant swatch, or null when the bitmap has no colour that qualifies. */
    public Swatch getVibrantSwatch() {
        return mVibrant;
    }

    /** Computes the palette off the main thread and hands it to the listener on the main thread. */
    public static AsyncTask<Bitmap, Void, Palette> generateAsync(Bitmap bitmap, final PaletteAsyncListener listener) {
        return new AsyncTask<Bitmap, Void, Palette>() {
            @Override
            protected Palette doInBackground(Bitmap... params) {
                return new Palette(findVibrant(params[0]));
            }

            @Override
            protected void onPostExecute(Palette palette) {
                listener.onGenerated(palette);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
    }

    /**
     * Every 5-bit colour box is a candidate here, whereas palette-v7 first reduces the bitmap to
     * at most 16 colours, so picks can differ.
     */
    private static Swatch findVibrant(Bitmap bitmap) {
        // Sample a small copy; colours are grouped in 5 bits per channel.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), false);
        int[] pixels = new int[small.getWidth() * small.getHeight()];
        small.getPixels(pixels, 0, small.getWidth(), 0, 0, small.getWidth(), small.getHeight());
        SparseIntArray count = new SparseIntArray();
        SparseIntArray[] sums = {new SparseIntArray(), new SparseIntArray(), new SparseIntArray()};
        int maxCount = 0;
        for (int p : pixels) {
            if (Color.alpha(p) < 128) {
                continue;
            }
            int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
            int key = (r >> 3) << 10 | (g >> 3) << 5 | (b >> 3);
            count.put(key, count.get(key) + 1);
            sums[0].put(key, sums[0].get(key) + r);
            sums[1].put(key, sums[1].get(key) + g);
            sums[2].put(key, sums[2].get(key) + b);
            maxCount = Math.max(maxCount, count.get(key));
        }
        Swatch best = null;
        float bestScore = -1f;
        float[] hsl = new float[3];
        for (int i = 0; i < count.size(); i++) {
            int key = count.keyAt(i), n = count.valueAt(i);
            int rgb = Color.rgb(sums[0].get(key) / n, sums[1].get(key) / n, sums[2].get(key) / n);
            ColorUtils.colorToHSL(rgb, hsl);
            if (hsl[1] < 0.35f || hsl[2] < 0.3f || hsl[2] > 0.7f) {
                continue;
            }
            float score = 0.24f * hsl[1] + 0.52f * (1f - Math.abs(hsl[2] - 0.5f))
                    + 0.24f * n / maxCount;
            if (score > bestScore) {
                bestScore = score;
                best = new Swatch(rgb);
            }
        }
        return best;
    }
}
