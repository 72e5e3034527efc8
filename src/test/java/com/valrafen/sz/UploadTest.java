package com.valrafen.sz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.valrafen.sz.util.RequestUtil;
import com.valrafen.sz.util.StrFormat;
import com.valrafen.sz.util.UploadFileUtil;

/** J20: picture upload, from the temp files a multipart filter left. */
public class UploadTest {

	private static final String ROOT = "target/test-data/files";

	@Test
	public void uploadsAnAvatar() throws Exception {
		String tmp = Pictures.make("upload/tmp-avatar.jpg", 400, 300, Color.BLUE);
		RequestUtil ru = new RequestUtil(Requests.with("imagesUrl.filename", "me.JPG", "imagesUrl", tmp));
		assertEquals("/avatar/1/2/1005_100.JPG", UploadFileUtil.uploadFile(ru, "/avatar", 1005, ""));
		assertArrayEquals(new int[] { 100, 75, 1 }, Pictures.read(ROOT + "/avatar/1/2/1005_100.JPG"));
		assertArrayEquals(new int[] { 50, 38, 1 }, Pictures.read(ROOT + "/avatar/1/2/1005_50.JPG"));
		assertFalse(new File(ROOT + "/avatar/1/2/1005.JPG").exists());
		assertTrue(new File(tmp).exists());
	}

	@Test
	public void uploadsAPicture() throws Exception {
		String tmp = Pictures.make("upload/tmp-pic.png", 300, 200, Color.GREEN);
		RequestUtil ru = new RequestUtil(Requests.with("pic.filename", "photo.png", "pic", tmp));
		String pic = UploadFileUtil.uploadFile(ru, "/shop", "", 7, "pic");
		String month = StrFormat.getServerTime("yyyy-MM");
		assertTrue(pic, pic.matches("/shop/7/" + month + "/\\d{7,15}\\.png"));
		assertArrayEquals(new int[] { 100, 67, 1 }, Pictures.read(ROOT + pic));

		String kept = UploadFileUtil.uploadFile(ru, "/shop", "no", 7, "pic");
		assertArrayEquals(new int[] { 300, 200, 1 }, Pictures.read(ROOT + kept));
		assertTrue(Files.isSameFile(new File(ROOT + kept).getParentFile().toPath(), new File(ROOT + pic).getParentFile().toPath()));
	}

	@Test
	public void refusesWhatIsNotAPicture() throws Exception {
		String tmp = Pictures.make("upload/tmp-text.png", 10, 10, Color.RED);
		String err = "ERR:图片只能为jpg,gif,jpeg,png,bmp格式";
		assertEquals(err, UploadFileUtil.uploadFile(new RequestUtil(Requests.with("imagesUrl.filename", "notes.txt", "imagesUrl", tmp)), "/avatar", 1006, ""));
		assertEquals(err, UploadFileUtil.uploadFile(new RequestUtil(Requests.with("pic.filename", "notes", "pic", tmp)), "/shop", "", 7, "pic"));
		assertEquals("", UploadFileUtil.uploadFile(new RequestUtil(Requests.with()), "/avatar", 1007, ""));
		assertEquals("", UploadFileUtil.uploadFile(new RequestUtil(Requests.with()), "/shop", "", 7, "pic"));
	}

	@Test
	public void namesAndPercents() {
		String name = UploadFileUtil.getImageName();
		assertTrue(name, name.matches("\\d{7,15}"));
		assertEquals("12.34%", UploadFileUtil.getPrecentDouble("0.123456"));
	}
}
