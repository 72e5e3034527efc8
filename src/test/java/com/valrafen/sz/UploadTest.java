/*
 * Drives UploadFileUtil with a RequestUtil built from a fake request whose field holds a sent file
 * name and the path of a temp picture, then reads the written pictures back to check their sizes
 * and places. The avatar form of uploadFile takes a user id and builds the path from it; the shop
 * form takes a group id and a field name and files by month. Passing "no" as the flag keeps the
 * full-size picture instead of the 100-pixel copy.
 */
package com.valrafen.sz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.valrafen.sz.util.RequestUtil;
import com.valrafen.sz.util.StrFormat;
import com.valrafen.sz.util.UploadFileUtil;

/** Picture upload, from the temp files a multipart filter left. */
public class UploadTest {

	/**
	 * Returned paths are relative to this folder, so each check puts it in front of them.
	 */
	private static final String ROOT = "target/test-data/files";

	@Test
	public void uploadsAnAvatar() throws Exception {
		String tmp = Pictures.make("upload/tmp-avatar.jpg", 400, 300, Color.BLUE);
		RequestUtil ru = new RequestUtil(Requests.with("imagesUrl.filename", "me.JPG", "imagesUrl", tmp));
		// The sent extension is kept as it was (.JPG) and the file is named after the id. A
		// 400x300 picture scaled to 100 wide comes out 100x75, and scaled to 50 wide is 37.5 high,
		// stored as 38.
		assertEquals("/avatar/1/2/1005_100.JPG", UploadFileUtil.uploadFile(ru, "/avatar", 1005, ""));
		assertArrayEquals(new int[] { 100, 75, 1 }, Pictures.read(ROOT + "/avatar/1/2/1005_100.JPG"));
		assertArrayEquals(new int[] { 50, 38, 1 }, Pictures.read(ROOT + "/avatar/1/2/1005_50.JPG"));
		// No full-size copy stays under the id's own name, and the temp file is left where it was.
		assertFalse(new File(ROOT + "/avatar/1/2/1005.JPG").exists());
		assertTrue(new File(tmp).exists());
	}

	@Test
	public void anAvatarWithoutThe100pxCopyKeepsTheOriginal() throws Exception {
		String tmp = Pictures.make("upload/tmp-avatar2.jpg", 400, 300, Color.BLUE);
		RequestUtil ru = new RequestUtil(Requests.with("imagesUrl.filename", "me.jpg", "imagesUrl", tmp));
		// With "no" the returned path points at the unscaled 400x300 picture, while the 50-pixel
		// copy is still made.
		String pic = UploadFileUtil.uploadFile(ru, "/avatar", 1008, "no");
		assertArrayEquals(new int[] { 400, 300, 1 }, Pictures.read(ROOT + pic));
		assertArrayEquals(new int[] { 50, 38, 1 }, Pictures.read(ROOT + "/avatar/1/2/1008_50.jpg"));
	}

	@Test
	public void uploadsAPicture() throws Exception {
		String tmp = Pictures.make("upload/tmp-pic.png", 300, 200, Color.GREEN);
		RequestUtil ru = new RequestUtil(Requests.with("pic.filename", "photo.png", "pic", tmp));
		String pic = UploadFileUtil.uploadFile(ru, "/shop", "", 7, "pic");
		String month = StrFormat.getServerTime("yyyy-MM");
		// The name is a run of 7 to 15 digits in a folder for the group id and the current server
		// month; a 300x200 picture comes back 100x67.
		assertTrue(pic, pic.matches("/shop/7/" + month + "/\\d{7,15}\\.png"));
		assertArrayEquals(new int[] { 100, 67, 1 }, Pictures.read(ROOT + pic));

		String kept = UploadFileUtil.uploadFile(ru, "/shop", "no", 7, "pic");
		assertArrayEquals(new int[] { 300, 200, 1 }, Pictures.read(ROOT + kept));
		// Keeping the original changes only the size, not the folder.
		assertTrue(Files.isSameFile(new File(ROOT + kept).getParentFile().toPath(), new File(ROOT + pic).getParentFile().toPath()));
	}

	@Test
	public void aBigPictureIsRecompressedAtQuality70() throws Exception {
		BufferedImage img = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		// Seeded noise leaves JPEG little to compress, so the file passes the 200 KB size the
		// check below needs.
		Random random = new Random(7);
		for (int x = 0; x < 800; x++) {
			for (int y = 0; y < 600; y++) {
				img.setRGB(x, y, random.nextInt(0x1000000));
			}
		}
		File tmp = new File(Pictures.DIR + "upload/tmp-big.jpg");
		tmp.getParentFile().mkdirs();
		ImageIO.write(img, "jpg", tmp);
		assertTrue(tmp.length() > 200 * 1024);
		RequestUtil ru = new RequestUtil(Requests.with("pic.filename", "big.jpg", "pic", tmp.getPath()));
		String kept = UploadFileUtil.uploadFile(ru, "/shop", "no", 7, "pic");
		// A picture that large is expected back re-encoded at quality 70 and smaller than the
		// upload.
		assertEquals("70", Pictures.quality(ROOT + kept));
		assertTrue(new File(ROOT + kept).length() < tmp.length());
	}

	@Test
	public void refusesWhatIsNotAPicture() throws Exception {
		String tmp = Pictures.make("upload/tmp-text.png", 10, 10, Color.RED);
		String err = "ERR:图片只能为jpg,gif,jpeg,png,bmp格式";
		// The extension decides, not the content: a real PNG sent as notes.txt, or with no
		// extension, gets the error text, while a request without the field gets an empty string.
		assertEquals(err, UploadFileUtil.uploadFile(new RequestUtil(Requests.with("imagesUrl.filename", "notes.txt", "imagesUrl", tmp)), "/avatar", 1006, ""));
		assertEquals(err, UploadFileUtil.uploadFile(new RequestUtil(Requests.with("pic.filename", "notes", "pic", tmp)), "/shop", "", 7, "pic"));
		assertEquals("", UploadFileUtil.uploadFile(new RequestUtil(Requests.with()), "/avatar", 1007, ""));
		assertEquals("", UploadFileUtil.uploadFile(new RequestUtil(Requests.with()), "/shop", "", 7, "pic"));
	}

	@Test
	public void namesAndPercents() {
		String name = UploadFileUtil.getImageName();
		assertTrue(name, name.matches("\\d{7,15}"));
		// 0.123456 becomes 12.3456 percent and is cut, not rounded, to two decimals.
		assertEquals("12.34%", UploadFileUtil.getPrecentDouble("0.123456"));
	}
}
