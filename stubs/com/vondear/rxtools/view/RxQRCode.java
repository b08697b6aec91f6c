// Stand-in for RxTools' com.vondear.rxtools.view.RxQRCode (RxTools is not served here): draws a
// real QR code of the text, encoded by zxing core, into an ImageView.
package com.vondear.rxtools.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class RxQRCode {

    private RxQRCode() {
    }

    public static Builder builder(String content) {
        return new Builder(content);
    }

    public static class Builder {
        private final String mContent;
        private int mBackColor = Color.WHITE;
        private int mCodeColor = Color.BLACK;
        private int mCodeSide = 800;

        private Builder(String content) {
            mContent = content;
        }

        public Builder backColor(int backColor) {
            mBackColor = backColor;
            return this;
        }

        public Builder codeColor(int codeColor) {
            mCodeColor = codeColor;
            return this;
        }

        /**
         * @param codeSide width and height of the picture, in pixels
         */
        public Builder codeSide(int codeSide) {
            mCodeSide = codeSide;
            return this;
        }

        /**
         * Shows the code in the view and returns its picture; null, and the view left as it was,
         * when the text can't be encoded.
         */
        public Bitmap into(ImageView imageView) {
            Bitmap bitmap = create();
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            return bitmap;
        }

        private Bitmap create() {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix;
            try {
                matrix = new QRCodeWriter().encode(mContent, BarcodeFormat.QR_CODE, mCodeSide, mCodeSide, hints);
            } catch (WriterException e) {
                return null;
            }
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? mCodeColor : mBackColor;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }
    }
}
