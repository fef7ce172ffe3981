/*
 * Holds the six face bitmaps for the cube viewer, together with the preview and per-face paths. A
 * preview strip first fills in low-resolution faces. Full faces passed one by one then replace
 * them and mark them loaded, and check() is true once all six full faces are in. Each bitmap
 * stored is a power-of-two copy, and the old bitmap in that slot is recycled on replacement, so
 * bitmaps read out earlier must not be kept. All access takes this object's lock, which
 * CubeRenderer also holds while uploading.
 */
package com.meldenia.wuguojie.widget.cube;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.List;

/**
 * The six cube faces in the order l,f,r,b,u,d, kept at power-of-two sizes for GLES 1.x textures.
 * The renderer reads them while holding this object's lock.
 */
class CubeImageBean {
    private String previewPath;
    private List<String> mobilePath;
    private final Bitmap[] images = new Bitmap[6];
    /**
     * True only for faces set from a full image; preview slices leave it false, so a later preview
     * never overwrites a full face.
     */
    private final boolean[] loaded = new boolean[6];

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public List<String> getMobilePath() {
        return mobilePath;
    }

    public void setMobilePath(List<String> mobilePath) {
        this.mobilePath = mobilePath;
    }

    /**
     * Splits the preview strip (six square faces stacked vertically) into copies; faces already
     * loaded are kept.
     */
    public synchronized void setImageList(Bitmap preview) {
        int w = preview.getWidth();
        Matrix m = new Matrix();
        // Scales to the next power of two: a 300-pixel-wide strip gives s = 512/300, so each
        // 300×300 slice becomes about 512×512.
        float s = (float) pot(w) / w;
        m.setScale(s, s);
        // Stops early when the strip is short: a 300×1200 strip fills faces 0–3 and leaves faces 4
        // and 5 as they were.
        for (int i = 0; i < 6 && (i + 1) * w <= preview.getHeight(); i++) {
            if (!loaded[i]) {
                put(i, Bitmap.createBitmap(preview, 0, i * w, w, w, m, true));
            }
        }
    }

    public synchronized void setImageList(int i, Bitmap face) {
        if (face == null) {
            return;
        }
        // i must be 0–5. Width and height are rounded up separately, so a 1000×1000 face becomes
        // 1024×1024. A null face is ignored and leaves the slot unloaded.
        put(i, Bitmap.createScaledBitmap(face, pot(face.getWidth()), pot(face.getHeight()), true));
        loaded[i] = true;
    }

    synchronized Bitmap getImage(int i) {
        return images[i];
    }

    public synchronized boolean check() {
        for (boolean b : loaded) {
            if (!b) {
                return false;
            }
        }
        return true;
    }

    public synchronized void recycle() {
        for (int i = 0; i < 6; i++) {
            // Recycles every stored bitmap and resets loaded, so the next preview can fill all
            // slots again.
            put(i, null);
            loaded[i] = false;
        }
    }

    private void put(int i, Bitmap b) {
        Bitmap old = images[i];
        images[i] = b;
        // The identity check keeps a bitmap alive when the same instance is stored again.
        if (old != null && old != b) {
            old.recycle();
        }
    }

    private static int pot(int n) {
        // Gives the next power of two at or above n: 300 → 512, 512 → 512, and 0 → 0.
        int p = Integer.highestOneBit(n);
        return p < n ? p << 1 : p;
    }
}
