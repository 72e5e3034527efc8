package com.valrafen.sz;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/** Pictures the image tests make and read back, with javax.imageio. */
public class Pictures {

	public static final String DIR = "target/test-data/pictures/";

	/**
	 * The top-left quarter is painted white, so color checks must sample outside it.
	 */
	private static BufferedImage frame(int w, int h, Color color) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w / 2, h / 2);
		g.dispose();
		return img;
	}

	/** A w by h picture, in the format its ending names. */
	public static String make(String name, int w, int h, Color color) throws Exception {
		File file = new File(DIR + name);
		file.getParentFile().mkdirs();
		// The format comes from the file ending, for example "png" for mark.png.
		ImageIO.write(frame(w, h, color), name.substring(name.lastIndexOf('.') + 1), file);
		return file.getPath();
	}

	/** An animated GIF of w by h frames, one frame a color. */
	public static String gif(String name, int w, int h, Color... colors) throws Exception {
		File file = new File(DIR + name);
		file.getParentFile().mkdirs();
		// The output stream writes over an existing file without truncating it, so a longer old
		// file would leave trailing bytes.
		file.delete();
		ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
		try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
			writer.setOutput(out);
			writer.prepareWriteSequence(null);
			for (Color c : colors) {
				writer.writeToSequence(new IIOImage(frame(w, h, c), null, null), null);
			}
			writer.endWriteSequence();
		}
		return file.getPath();
	}

	/** Width, height and number of frames of a picture. */
	public static int[] read(String path) throws Exception {
		try (ImageInputStream in = ImageIO.createImageInputStream(new File(path))) {
			// This takes the first reader that accepts the file and throws if there is none.
			ImageReader reader = ImageIO.getImageReaders(in).next();
			reader.setInput(in);
			// getNumImages(true) reads the whole file so that every GIF frame is counted.
			return new int[] { reader.getWidth(0), reader.getHeight(0), reader.getNumImages(true) };
		}
	}

	/** A JPEG's quality, as ImageMagick's identify prints it. */
	public static String quality(String path) throws Exception {
		// This needs ImageMagick at this fixed path. The output is read before waitFor, so a full
		// pipe cannot stall the process.
		Process p = new ProcessBuilder("/usr/bin/identify", "-format", "%Q", path).start();
		String q = new String(p.getInputStream().readAllBytes()).trim();
		p.waitFor();
		return q;
	}

	public static Color color(String path, int x, int y) throws Exception {
		// JPEG is lossy, so callers compare channels against thresholds, not exact values.
		return new Color(ImageIO.read(new File(path)).getRGB(x, y));
	}
}
