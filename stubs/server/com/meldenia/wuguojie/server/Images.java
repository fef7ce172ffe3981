// Stands in for the app's API server (which can't be had): draws the pictures it serves (panorama faces, previews,
// thumbnails, avatars) and the placeholder APK.
package com.meldenia.wuguojie.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * Draws every picture from the numeric id alone, with no stored files, and caches the encoded
 * bytes by id and kind while the class is loaded, so repeated requests get identical bytes.
 */
final class Images {
    static final String FACES = "lfrbud";
    // 3x5 pixel letters L F R B U D (no fonts needed in a headless JVM)
    private static final String[] GLYPHS = {"100100100100111", "111100110100100", "110101110101101",
            "110101110101110", "101101101101111", "110101101101110"};
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    private Images() {
    }

    /** what: "preview" (64x384 strip l,f,r,b,u,d), "thumb" (160x120) or a face letter (128x128). */
    static byte[] pano(int id, String what) {
        return CACHE.computeIfAbsent(id + what, k -> {
            BufferedImage img;
            if (what.equals("preview")) {
                img = new BufferedImage(64, 384, BufferedImage.TYPE_INT_RGB);
                for (int i = 0; i < 6; i++) face(img, i * 64, 64, id, i);
            } else if (what.equals("thumb")) {
                img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.getHSBColor(id / 14f, 0.45f, 0.9f));
                g.fillRect(0, 0, 160, 120);
                g.setColor(Color.getHSBColor(id / 14f + 0.5f, 0.5f, 0.5f));
                g.fillPolygon(new int[]{0, 50, 90, 120, 160, 160, 0}, new int[]{100, 40, 80, 55, 90, 120, 120}, 7);
                g.setColor(Color.WHITE);
                g.fillOval(115, 12, 26, 26);
                g.dispose();
            } else {
                img = new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);
                face(img, 0, 128, id, FACES.indexOf(what));
            }
            return encode(img, "jpg");
        });
    }

    static byte[] avatar(int userId) {
        return CACHE.computeIfAbsent("avatar" + userId, k -> {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor(userId * 0.27f, 0.5f, 0.85f));
            g.fillOval(0, 0, 64, 64);
            g.setColor(Color.WHITE);
            g.fillOval(22, 12, 20, 20);
            g.fillOval(12, 36, 40, 36);
            g.dispose();
            return encode(img, "png");
        });
    }

    static byte[] apk() {
        return CACHE.computeIfAbsent("apk", k -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write("wuguojie 1.1.0 (placeholder package served by the API server stand-in)".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }

    // one solid colour per face letter (shifted a little per panorama) with the letter drawn in white
    private static void face(BufferedImage img, int y, int size, int id, int f) {
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(f / 6f + id / 97f, 0.7f, 0.85f));
        g.fillRect(0, y, size, size);
        g.setColor(Color.WHITE);
        int c = size / 8;
        for (int i = 0; i < 15; i++) {
            // Glyphs are 3 columns by 5 rows read row by row, drawn as c-sized squares centred on
            // the face: for size 128, c is 16 and the letter spans x 40 to 88 and y 24 to 104.
            if (GLYPHS[f].charAt(i) == '1') g.fillRect(size / 2 - c * 3 / 2 + i % 3 * c, y + size / 2 - c * 5 / 2 + i / 3 * c, c, c);
        }
        g.dispose();
    }

    private static byte[] encode(BufferedImage img, String format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
