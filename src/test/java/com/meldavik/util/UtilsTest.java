/*
 * Robolectric tests of Utils. saveForDev must write an NV21 frame as a PNG in the external storage
 * folder Iris. createFileWithByte must replace a file in the folder iris, whose name differs in
 * case. fps must give "0.00" on its first call and a positive rate after that.
 */
package com.meldavik.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void saveForDevWritesTheFrameAsPng() throws Exception {
        int width = 1920;
        int height = 1080;
        // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter of the
        // resolution, so 1920x1080 needs 1920*1080*3/2 = 3,110,400 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Luma ramps from 0 at x=0 to 255 at x=1919; for example, x=960 gives 960*255/1919
                // = 127.
                nv21[y * width + x] = (byte) (x * 255 / (width - 1));
            }
        }
        // 色度为中性灰
        java.util.Arrays.fill(nv21, width * height, nv21.length, (byte) 128);

        Utils.saveForDev(nv21);

        File[] files = new File(Environment.getExternalStorageDirectory(), "Iris").listFiles();
        // Exactly one file shows that one call wrote one image.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("Image_\\d{8}_\\d{6}\\.png"));
        BufferedImage image = ImageIO.read(files[0]);
        assertEquals(width, image.getWidth());
        assertEquals(height, image.getHeight());
        // Masking with 0xff keeps the blue channel, which follows luma when chroma is neutral:
        // about 1 at x=10 and about 253 at x=1910, far more than the 200 gap required.
        int left = image.getRGB(10, height / 2) & 0xff;
        int right = image.getRGB(width - 10, height / 2) & 0xff;
        assertTrue(left + " < " + right, left + 200 < right);
    }

    @Test
    public void createFileWithByteReplacesTheFile() throws Exception {
        Utils.createFileWithByte("frame.bin", new byte[] {1, 2, 3, 4});
        // The second, shorter write must replace the file; a write in place would leave {9, 8, 3,
        // 4}.
        Utils.createFileWithByte("frame.bin", new byte[] {9, 8});

        File file = new File(new File(Environment.getExternalStorageDirectory(), "iris"), "frame.bin");
        assertArrayEquals(new byte[] {9, 8}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void fpsIsZeroForTheFirstFrameThenPositive() throws Exception {
        assertEquals("0.00", Utils.fps());
        // The pause gives the second call a measurable interval after the first.
        Thread.sleep(20);
        assertTrue(Double.parseDouble(Utils.fps()) > 0);
    }
}
