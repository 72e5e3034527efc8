/*
 * Checks the two Mag classes, in util and ajax, which call ImageMagick's convert to crop, fit,
 * scale to a width, re-encode at a quality and write text on pictures. Pictures.make draws solid
 * blue sources, and Pictures.read yields three numbers that the asserts check as width, height and
 * 1. main runs in a child JVM with a GBK locale to try Chinese file names.
 */
package com.valrafen.sz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.im4java.core.CommandException;
import org.junit.Test;

import com.valrafen.sz.util.Mag;

/** Images by ImageMagick's convert, through util.Mag and ajax.Mag. */
public class MagTest {

	private static final String D = Pictures.DIR + "mag/";

	@Test
	public void cutsAndScalesWithConvert() throws Exception {
		String src = Pictures.make("mag/src.jpg", 400, 300, Color.BLUE);
		// The last four numbers are corners: 370-98 gives width 272, and the height 320-48 is cut
		// to 252 by the 300-pixel source edge.
		Mag.cutImage(src, D + "u-crop.jpg", 98, 48, 370, 320);
		assertArrayEquals(new int[] { 272, 252, 1 }, Pictures.read(D + "u-crop.jpg"));
		// Fitting into 100x50 keeps the 4:3 ratio, so height is the limit: 50 high gives 67 wide.
		Mag.cutImage(100, 50, src, D + "u-fit.png");
		assertArrayEquals(new int[] { 67, 50, 1 }, Pictures.read(D + "u-fit.png"));
		// A width alone scales the height to match: 100 wide from 400x300 gives 75 high.
		Mag.cutImage(100, src, D + "u-width.jpg");
		assertArrayEquals(new int[] { 100, 75, 1 }, Pictures.read(D + "u-width.jpg"));
		Mag.cutImage(120, src, D + "u-width-q.jpg", 50);
		assertArrayEquals(new int[] { 120, 90, 1 }, Pictures.read(D + "u-width-q.jpg"));
		Mag.cutImage(src, D + "u-q.jpg", 10);
		assertArrayEquals(new int[] { 400, 300, 1 }, Pictures.read(D + "u-q.jpg"));
		// Quality 10 keeps the size but re-encodes, so the file length differs.
		assertNotEquals(new File(src).length(), new File(D + "u-q.jpg").length());
		String text = Pictures.make("mag/u-text.jpg", 200, 100, Color.BLUE);
		byte[] before = Files.readAllBytes(new File(text).toPath());
		Mag.addImgText(text, 18, "sz");
		assertFalse(Arrays.equals(before, Files.readAllBytes(new File(text).toPath())));
		assertArrayEquals(new int[] { 200, 100, 1 }, Pictures.read(text));

		com.valrafen.sz.ajax.Mag.cutImage(src, D + "a-crop.jpg", 0, 0, 50, 40);
		assertArrayEquals(new int[] { 50, 40, 1 }, Pictures.read(D + "a-crop.jpg"));
		com.valrafen.sz.ajax.Mag.cutImage(40, 40, src, D + "a-fit.jpg");
		// Fitting 400x300 into 40x40 lets width be the limit, giving 40x30.
		assertArrayEquals(new int[] { 40, 30, 1 }, Pictures.read(D + "a-fit.jpg"));
		com.valrafen.sz.ajax.Mag.cutImage(80, src, D + "a-width.jpg");
		assertArrayEquals(new int[] { 80, 60, 1 }, Pictures.read(D + "a-width.jpg"));
		com.valrafen.sz.ajax.Mag.cutImage(60, src, D + "a-width-q.jpg", 0);
		assertArrayEquals(new int[] { 60, 45, 1 }, Pictures.read(D + "a-width-q.jpg"));
		com.valrafen.sz.ajax.Mag.cutImage(src, D + "a-q.png", 0);
		assertArrayEquals(new int[] { 400, 300, 1 }, Pictures.read(D + "a-q.png"));
		String text2 = Pictures.make("mag/a-text.jpg", 200, 100, Color.BLUE);
		before = Files.readAllBytes(new File(text2).toPath());
		com.valrafen.sz.ajax.Mag.addImgText(text2, 18, "sz");
		assertFalse(Arrays.equals(before, Files.readAllBytes(new File(text2).toPath())));
	}

	@Test
	public void widthFormWritesQuality70() throws Exception {
		String src = Pictures.make("mag/q-src.jpg", 640, 480, Color.BLUE);
		Mag.cutImage(200, src, D + "u-q70.jpg");
		// Pictures.quality reads back the JPEG quality that the width-only form wrote.
		assertEquals("70", Pictures.quality(D + "u-q70.jpg"));
		com.valrafen.sz.ajax.Mag.cutImage(200, src, D + "a-q70.jpg");
		assertEquals("70", Pictures.quality(D + "a-q70.jpg"));
	}

	/** The leftmost column of the bottom 40 rows that is no longer blue. */
	private static int textLeft(String path) throws Exception {
		// Scans every column of rows 60 to 99 and keeps the smallest x whose pixel isn't pure
		// blue; Integer.MAX_VALUE stays if there is none.
		BufferedImage img = ImageIO.read(new File(path));
		int left = Integer.MAX_VALUE;
		for (int x = 0; x < 200; x++) {
			for (int y = 60; y < 100; y++) {
				if (img.getRGB(x, y) != Color.BLUE.getRGB()) {
					left = Math.min(left, x);
				}
			}
		}
		return left;
	}

	@Test
	public void textWithSpacesIsDrawnWhole() throws Exception {
		String word = Pictures.make("mag/t-word.png", 200, 100, Color.BLUE);
		Mag.addImgText(word, 24, "sz");
		String words = Pictures.make("mag/t-words.png", 200, 100, Color.BLUE);
		Mag.addImgText(words, 24, "sz web");
		// Two words start more than 30 pixels further left than one, so the whole phrase was
		// drawn, not only its first word.
		assertTrue(textLeft(words) + 30 < textLeft(word));
		assertTrue(textLeft(word) < 200);
		String words2 = Pictures.make("mag/t-words2.png", 200, 100, Color.BLUE);
		com.valrafen.sz.ajax.Mag.addImgText(words2, 24, "sz web");
		// Both Mag classes place the same text within 10 pixels of each other.
		assertEquals(textLeft(words), textLeft(words2), 10);
	}

	/** Copies args[0] to 图.jpg in the empty folder args[1], scales it, writes on it and prints the file count. */
	public static void main(String[] args) throws Exception {
		// The Chinese file name checks that paths survive a GBK default charset in the child JVM.
		String cn = args[1] + "图.jpg";
		Files.copy(new File(args[0]).toPath(), new File(cn).toPath());
		Mag.cutImage(20, cn, args[1] + "图-u.jpg");
		com.valrafen.sz.ajax.Mag.cutImage(20, cn, args[1] + "图-a.jpg");
		com.valrafen.sz.ajax.Mag.addImgText(cn, 10, "sz");
		// Prints a newline first so the parent can read just the last line: three files, and true
		// if the ajax copy was written.
		System.out.print("\n" + new File(args[1]).list().length + " " + new File(args[1] + "图-a.jpg").exists());
	}

	@Test
	public void chinesePathsOnAGbkMachine() throws Exception {
		String src = Pictures.make("mag/cn-src.jpg", 40, 30, Color.BLUE);
		File dir = new File(D + "cn/");
		if (dir.exists()) {
			for (File f : dir.listFiles()) {
				f.delete();
			}
		}
		dir.mkdirs();
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), MagTest.class.getName(), src, dir.getPath() + "/");
		// Sets the child's locale to GBK so its default charset differs from UTF-8.
		pb.environment().put("LC_ALL", "zh_CN.GBK");
		Process p = pb.start();
		String out = new String(p.getInputStream().readAllBytes());
		// The child's own earlier output may come first, so only the text after the last newline
		// is compared.
		assertEquals(out, "3 true", out.substring(out.lastIndexOf('\n') + 1));
		assertEquals(0, p.waitFor());
	}

	@Test(expected = CommandException.class)
	public void aMissingPictureFails() throws Exception {
		// A missing source makes convert fail, which surfaces as CommandException.
		Mag.cutImage(100, D + "none.jpg", D + "none-out.jpg");
	}
}
