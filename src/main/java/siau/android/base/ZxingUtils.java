/*
 * Builds square QR-code bitmaps with ZXing. The plain overloads call one shared BarcodeEncoder at
 * a fixed 500-pixel size, at a given size, or at a given size and margin. The logo overloads go to
 * createQRCodeWithLogo, which encodes at high error correction, paints modules black on white and
 * draws a scaled logo over the centre. Every overload returns null when encoding throws
 * WriterException.
 */
package siau.android.base;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class ZxingUtils {
    /**
     * One static encoder is shared by the three plain overloads.
     */
    private static final BarcodeEncoder barcodeEncoder = new BarcodeEncoder();


    public static Bitmap createQRCode(String content) {
        try {
            return barcodeEncoder.encodeBitmap(content, BarcodeFormat.QR_CODE, 500, 500);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap createQRCode(String content,int size) {
        try {
            return barcodeEncoder.encodeBitmap(content, BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap createQRCode(String content,int size,int margin) {
        try {
            Map<EncodeHintType, Object> hintMap = new HashMap<>();
            // A negative margin becomes 1, while 0 is kept and gives no quiet zone.
            hintMap.put(EncodeHintType.MARGIN,margin<0?1:margin);
            return barcodeEncoder.encodeBitmap(content, BarcodeFormat.QR_CODE, size, size,hintMap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap createQRCode(String content, int size,Bitmap logo) {
        // Without a margin argument the logo version uses 1.
        return createQRCodeWithLogo(content,size,logo,1);
    }

    public static Bitmap createQRCode(String content, int size,Bitmap logo,int margin) {
        return createQRCodeWithLogo(content,size,logo,margin);
    }

    private static Bitmap createQRCodeWithLogo(String content, int size, Bitmap logo,int margin){
        try {
            // The logo's half-width is a tenth of size, so size 500 gives 50 and a 100x100 logo
            // area. It is local, so a concurrent call with another size can't change it.
            int IMAGE_HALFWIDTH = size/10;
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); //设置字符编码
            // Level H is the highest correction level, which keeps the most redundancy for the
            // modules the logo covers.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); //设置二维码容错性
            hints.put(EncodeHintType.MARGIN,margin<0?1:margin);
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints); //生成二维码矩阵信息
            int width = matrix.getWidth(); //二维码宽度
            int height = matrix.getHeight(); //二维码高度
            int halfW = width / 2;
            int halfH = height / 2;
            Matrix m = new Matrix();
            // These factors stretch the logo to a square of twice the half-width: a 200x100 logo
            // at size 500 gets sx 100/200 = 0.5 and sy 100/100 = 1.0, so it becomes 100x100
            // whatever its aspect.
            float sx = (float)2 * IMAGE_HALFWIDTH / logo.getWidth();
            float sy = (float)2 * IMAGE_HALFWIDTH / logo.getHeight();
            m.setScale(sx, sy); //设置缩放信息
            //将logo图片按martix设置的信息缩放
            logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(),m, false);
            // The pixel array follows the requested size, one int per pixel, stored row by row.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // The bounds are strict, so with halfW 250 and a half-width of 50 the logo
                    // covers x from 201 to 299, which is 99 columns reading logo x 1 to 99; y
                    // works the same way.
                    if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH
                            && y > halfH - IMAGE_HALFWIDTH && y < halfH + IMAGE_HALFWIDTH) { //该位置用于存放图片信息
                        //记录图片每个像素信息
                        pixels[y * size + x] = logo.getPixel(x - halfW + IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFWIDTH);
                    } else {
                        //如果有二维码信息，则添加黑色像素
                        if (matrix.get(x, y)) {
                            // Set modules become opaque black and all others opaque white, in
                            // ARGB.
                            pixels[y * size + x] = 0xff000000;
                        }
                        else {
                            pixels[y * size + x] = 0xffffffff;
                        }
                    }
                }
            }
            // setPixels uses size as the row stride, matching the y * size + x indexing above.
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        }catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
