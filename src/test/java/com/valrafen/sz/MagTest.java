package com.valrafen.sz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.im4java.core.CommandException;
import org.junit.Test;

import com.valrafen.sz.util.Mag;

/** J18: images by ImageMagick's convert, through util.Mag and ajax.Mag. */
public class MagTest {

	private static final String D = Pictures.DIR + "mag/";

	@Test
	public void cutsAndScalesWithConvert() throws Exception {
		String src = Pictures.make("mag/src.jpg", 400, 300, Color.BLUE);
		Mag.cutImage(src, D + "u-crop.jpg", 98, 48, 370, 320);
		assertArrayEquals(new int[] { 272, 252, 1 }, Pictures.read(D + "u-crop.jpg"));
		Mag.cutImage(100, 50, src, D + "u-fit.png");
		assertArrayEquals(new int[] { 67, 50, 1 }, Pictures.read(D + "u-fit.png"));
		Mag.cutImage(100, src, D + "u-width.jpg");
		assertArrayEquals(new int[] { 100, 75, 1 }, Pictures.read(D + "u-width.jpg"));
		Mag.cutImage(120, src, D + "u-width-q.jpg", 50);
		assertArrayEquals(new int[] { 120, 90, 1 }, Pictures.read(D + "u-width-q.jpg"));
		Mag.cutImage(src, D + "u-q.jpg", 10);
		assertArrayEquals(new int[] { 400, 300, 1 }, Pictures.read(D + "u-q.jpg"));
		assertNotEquals(new File(src).length(), new File(D + "u-q.jpg").length());
		String text = Pictures.make("mag/u-text.jpg", 200, 100, Color.BLUE);
		byte[] before = Files.readAllBytes(new File(text).toPath());
		Mag.addImgText(text, 18, "sz");
		assertFalse(Arrays.equals(before, Files.readAllBytes(new File(text).toPath())));
		assertArrayEquals(new int[] { 200, 100, 1 }, Pictures.read(text));

		com.valrafen.sz.ajax.Mag.cutImage(src, D + "a-crop.jpg", 0, 0, 50, 40);
		assertArrayEquals(new int[] { 50, 40, 1 }, Pictures.read(D + "a-crop.jpg"));
		com.valrafen.sz.ajax.Mag.cutImage(40, 40, src, D + "a-fit.jpg");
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

	@Test(expected = CommandException.class)
	public void aMissingPictureFails() throws Exception {
		Mag.cutImage(100, D + "none.jpg", D + "none-out.jpg");
	}
}
