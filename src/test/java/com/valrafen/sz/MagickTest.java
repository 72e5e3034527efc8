/*
 * Exercises the Magick image utility on real files. Each step writes a source picture with
 * Pictures, calls a resize, crop, info or watermark method, and reads the result's width, height
 * and frame count back through javax.imageio. A return of 0 is taken as success. Magick.img_width
 * is static state that the last resize leaves behind. The second test covers pictures smaller than
 * the target, a tall picture, and missing inputs, which must leave no output file.
 */
package com.valrafen.sz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.valrafen.sz.util.Magick;

/** Images by the JMagick API (on the stand-in in stubs/magick). */
public class MagickTest {

	/**
	 * Every output lands in this one folder under Pictures.DIR, so the file names within a test
	 * must not collide.
	 */
	private static final String D = Pictures.DIR + "magick/";

	@Test
	public void resizesCropsAndMarks() throws Exception {
		// The source is 400 by 300, blue, with a white top-left quarter drawn by Pictures.
		String src = Pictures.make("magick/src.jpg", 400, 300, Color.BLUE);
		// With both bounds given, the output is exactly 100 by 50 and ignores the source's 4:3
		// ratio.
		assertEquals(0, Magick.resizeImage(src, D + "both.jpg", 100, 50, true));
		assertArrayEquals(new int[] { 100, 50, 1 }, Pictures.read(D + "both.jpg"));
		// This holds the source width of the last resize, not the output width.
		assertEquals(400, Magick.img_width);
		// A height of -1 is derived from the ratio: 300 * 100 / 400 = 75. A width of -1 on the
		// next call gives 400 * 150 / 300 = 200.
		assertEquals(0, Magick.resizeImage(src, D + "width.png", 100, -1, true));
		assertArrayEquals(new int[] { 100, 75, 1 }, Pictures.read(D + "width.png"));
		assertEquals(0, Magick.resizeImage(src, D + "height.jpg", -1, 150, true));
		assertArrayEquals(new int[] { 200, 150, 1 }, Pictures.read(D + "height.jpg"));
		assertEquals(0, Magick.resizeImage(src, D + "half.jpg", 0.5f));
		assertEquals(0, Magick.resizeImage(src, D + "still.jpg", 100, 50, false));
		// 0xFF is the first byte of a JPEG's start marker, so this only checks that a JPEG was
		// written.
		assertEquals(0xFF, Files.readAllBytes(new File(D + "still.jpg").toPath())[0] & 0xFF);
		assertArrayEquals(new int[] { 200, 150, 1 }, Pictures.read(D + "half.jpg"));

		String gif = Pictures.gif("magick/anim.gif", 60, 40, Color.RED, Color.GREEN, Color.BLUE);
		// With false, all three frames survive at 30 by 20. With true, only the first frame is
		// kept.
		assertEquals(0, Magick.resizeImage(gif, D + "anim-small.gif", 30, 20, false));
		assertArrayEquals(new int[] { 30, 20, 3 }, Pictures.read(D + "anim-small.gif"));
		assertEquals(0, Magick.resizeImage(gif, D + "anim-first.gif", 30, 20, true));
		assertArrayEquals(new int[] { 30, 20, 1 }, Pictures.read(D + "anim-first.gif"));

		// The crop box starts at 10, 20 and is 100 by 80; the result is not square.
		assertEquals(0, Magick.cropImageToSquare(src, D + "crop.jpg", 10, 20, 100, 80));
		assertArrayEquals(new int[] { 100, 80, 1 }, Pictures.read(D + "crop.jpg"));
		assertEquals(0, Magick.cropImageToSquare(src, D + "square.jpg"));
		assertArrayEquals(new int[] { 40, 40, 1 }, Pictures.read(D + "square.jpg"));

		// The info array holds width, height and the file size in bytes.
		int[] info = Magick.getImageInfo(src);
		assertArrayEquals(new int[] { 400, 300, (int) new File(src).length() }, info);

		String mark = Pictures.make("magick/mark.png", 40, 20, Color.RED);
		String big = Pictures.make("magick/big.png", 400, 200, Color.BLUE);
		Magick.waterMark(mark, big, D + "marked.jpg");
		assertArrayEquals(new int[] { 400, 200, 1 }, Pictures.read(D + "marked.jpg"));
		// Red is expected 15 pixels in from the right and bottom edges. Blue is expected at 300,
		// 150, which lies outside the white quarter.
		assertTrue(Pictures.color(D + "marked.jpg", 400 - 10 - 5, 200 - 10 - 5).getRed() > 200);
		assertTrue(Pictures.color(D + "marked.jpg", 300, 150).getBlue() > 200);
	}

	@Test
	public void smallPicturesAndMissingOnes() throws Exception {
		String small = Pictures.make("magick/small.jpg", 30, 24, Color.BLUE);
		assertEquals(0, Magick.resizeImage(small, D + "small-copy.jpg", 100, -1, true, false));
		assertArrayEquals(Files.readAllBytes(new File(small).toPath()), Files.readAllBytes(new File(D + "small-copy.jpg").toPath()));
		// With the last flag true, the picture is enlarged: 24 * 100 / 30 = 80.
		assertEquals(0, Magick.resizeImage(small, D + "small-up.jpg", 100, -1, true, true));
		assertArrayEquals(new int[] { 100, 80, 1 }, Pictures.read(D + "small-up.jpg"));
		// Cropping the small picture keeps its 30 by 24. The 30 by 100 picture becomes 30 by 40.
		assertEquals(0, Magick.cropImageToSquare(small, D + "small-square.jpg"));
		assertArrayEquals(new int[] { 30, 24, 1 }, Pictures.read(D + "small-square.jpg"));
		assertEquals(0, Magick.cropImageToSquare(Pictures.make("magick/tall.jpg", 30, 100, Color.BLUE), D + "tall-square.jpg"));
		assertArrayEquals(new int[] { 30, 40, 1 }, Pictures.read(D + "tall-square.jpg"));
		// A missing file gives zeros instead of throwing.
		assertArrayEquals(new int[] { 0, 0, 0 }, Magick.getImageInfo(D + "none.jpg"));

		String mark = Pictures.make("magick/mark2.png", 40, 20, Color.RED);
		// On this 300-wide base no output is written, and no exception is thrown.
		Magick.waterMark(mark, Pictures.make("magick/narrow.png", 300, 200, Color.BLUE), D + "narrow-marked.jpg");
		assertFalse(new File(D + "narrow-marked.jpg").exists());
		Magick.waterMark(D + "none.png", small, D + "none-marked.jpg");
		assertFalse(new File(D + "none-marked.jpg").exists());
		// A missing source must throw and must leave no output behind.
		try {
			Magick.resizeImage(D + "none.jpg", D + "none-out.jpg", 10, 10, true);
			fail();
		} catch (Exception e) {
			assertFalse(new File(D + "none-out.jpg").exists());
		}
	}
}
