// Stands in for the AI scale SDK's converter of a YUV_420_888 camera image to an NV21 frame.
package camera;

import android.media.Image;

import com.minevo.wmpos.bean.YuvImage;

import java.nio.ByteBuffer;

public class YuvImageConverter {

    public static YuvImage convert(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] nv21 = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();

        // Y plane, row by row, since a row may be padded.
        ByteBuffer yBuffer = planes[0].getBuffer();
        int yRowStride = planes[0].getRowStride();
        int yPixelStride = planes[0].getPixelStride();
        int pos = 0;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                nv21[pos++] = yBuffer.get(row * yRowStride + col * yPixelStride);
            }
        }

        // NV21 interleaves V then U at half resolution.
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();
        int uvRowStride = planes[1].getRowStride();
        int uvPixelStride = planes[1].getPixelStride();
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                int index = row * uvRowStride + col * uvPixelStride;
                nv21[pos++] = vBuffer.get(index);
                nv21[pos++] = uBuffer.get(index);
            }
        }
        return new YuvImage(nv21, width, height);
    }
}
