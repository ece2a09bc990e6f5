/*
 * Decodes an image file so that its width, once the EXIF rotation is applied, matches a target
 * side length. decodeSampledBitmap first reads only the bounds and picks a sample size from the
 * width the image will have after rotation. It then decodes at that reduced size and passes the
 * result to scaleBitmap. scaleBitmap computes an exact scale, and rotateAndScale applies the
 * rotation and the scale through one matrix into a new bitmap.
 */
package app.mivofen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapUtils {
    /**
     * Uses {@link BitmapFactory.Options#outWidth} and {@link BitmapFactory.Options#outHeight}
     * to perform downscaling, and rotates if required
     */
    public static Bitmap decodeSampledBitmap(String path, int maxSideLength) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int width = options.outWidth;
        int rotation = readExifRotation(path);
        if (isSideways(rotation)) {
            //noinspection SuspiciousNameCombination
            width = options.outHeight;
        }
        // The sample size is the whole number of times the rotated width exceeds the target: 4000
        // / 1080 floors to 3, and a width at or below the target decodes at full size with 1.
        options.inSampleSize = (width > maxSideLength) ?
                (int) Math.floor((float) width / maxSideLength) : 1;
        options.inJustDecodeBounds = false;
        Bitmap unscaledBitmap = BitmapFactory.decodeFile(path, options);
        if (unscaledBitmap == null) {
            return null;
        }
        // Sampling only comes close to the target, so this step makes the final width exact, and
        // an image smaller than the target is scaled up here.
        return scaleBitmap(unscaledBitmap, maxSideLength, rotation);
    }

    /**
     * Rotate and scale a bitmap.
     */
    public static Bitmap rotateAndScale(Bitmap bitmap, float scale, int rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static boolean isSideways(int orientation) {
        // True for 90 and for positive multiples of 270, the rotations that swap width and height.
        return orientation > 0 && (orientation == 90 || orientation % 270 == 0);
    }

    public static int readExifRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Any other tag value, including a missing tag, gives no rotation, and so does
                    // a read failure below.
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap scaleBitmap(Bitmap input, int maxSideLength, int rotation) {
        int width = input.getWidth();
        int height = input.getHeight();
        int sidewaysWidth = isSideways(rotation) ? height : width;
        // A 1000x2000 input rotated 90 degrees with maxSideLength 1000 takes the height as its
        // width, giving scale 0.5 and a 1000x500 result.
        float scale = (float) maxSideLength / sidewaysWidth;
        return rotateAndScale(input, scale, rotation);
    }
}
