/*
 * Builds a black-and-white QR code bitmap from a string with ZXing. createQRCode encodes the
 * content as UTF-8 with zero margin at the requested size. updateBit then crops the matrix to the
 * pattern's bounding box and adds a 5-cell white border. The returned bitmap therefore has the
 * pattern's size plus 10, not the requested size.
 */
package com.meldenia.wuguojie.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public class EncodingUtils {

    /**
     * 生成二维码
     *
     * @param content      内容
     * @param outputWidth  宽度
     * @param outputHeight 高度
     * @return Bitmap, or null when the content does not fit in a QR code
     */
    public static Bitmap createQRCode(String content, int outputWidth, int outputHeight) {

        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        // 字符编码
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 设置0时，没有边框了。
        hints.put(EncodeHintType.MARGIN, 0);

        BitMatrix bitMatrix = null;
        try {
            bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE,
                    outputWidth, outputHeight, hints);
            // Example: if the pattern fills a 180x180 box inside a 200x200 matrix, the cropped
            // matrix and the bitmap are 190x190.
            bitMatrix = updateBit(bitMatrix, 5);
        } catch (WriterException e) {
            e.printStackTrace();
            // Returns null when encoding throws, so callers must check for null.
            return null;
        }
        // 图片尺寸取重设边框后的矩阵大小
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // Pixels are stored row by row at index y*width+x, matching the stride of width passed to
        // setPixels.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bitMatrix.get(x, y)) {
                    pixels[y * width + x] = Color.BLACK;
                } else {
                    pixels[y * width + x] = Color.WHITE;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0,
                width, height);
        return bitmap;
    }

    /**
     * 更新二维码边框大小
     */
    private static BitMatrix updateBit(BitMatrix matrix, int margin) {
        int doubleMargin = margin * 2;
        // rec holds {left, top, width, height} of the area that contains set bits.
        int[] rec = matrix.getEnclosingRectangle(); // 获取二维码图案的属性
        int resWidth = rec[2] + doubleMargin;
        int resHeight = rec[3] + doubleMargin;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight); // 按照自定义边框生成新的BitMatrix
        resMatrix.clear();
        // New cell (i, j) copies old cell (i-margin+left, j-margin+top); with margin 5 and left
        // 10, i=5 reads x=10, and the outer 5 cells on each side stay white.
        for (int i = margin; i < resWidth - margin; i++) { // 循环，将二维码图案绘制到新的bitMatrix中
            for (int j = margin; j < resHeight - margin; j++) {
                if (matrix.get(i - margin + rec[0], j - margin + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }


}
