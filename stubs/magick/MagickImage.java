/*
 * Stand-in for JMagick's magick.MagickImage (stubs/, see README). The served JMagick needs its
 * native library, and Debian's libjmagick6-jni aborts the JVM on this machine, so util.Magick
 * runs on this small replacement: pictures are read, scaled, cropped, drawn and written with
 * javax.imageio and java.awt, an animated GIF with all its frames. Only the members that
 * util.Magick calls are here.
 */
package magick;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

public class MagickImage {

	private BufferedImage[] frames;
	private String magick;
	private String fileName;

	/** Reads the picture that the info names, every frame of it. */
	public MagickImage(ImageInfo info) throws IOException {
		ImageInputStream in = ImageIO.createImageInputStream(new File(info.fileName));
		if (in == null) {
			throw new IOException("cannot read " + info.fileName);
		}
		try {
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			if (!readers.hasNext()) {
				throw new IOException("unknown picture format: " + info.fileName);
			}
			ImageReader reader = readers.next();
			reader.setInput(in);
			frames = new BufferedImage[reader.getNumImages(true)];
			for (int i = 0; i < frames.length; i++) {
				frames[i] = reader.read(i);
			}
			reader.dispose();
		} finally {
			in.close();
		}
	}

	/** One picture made of the first frame of each image, in order. */
	public MagickImage(MagickImage[] images) {
		frames = new BufferedImage[images.length];
		for (int i = 0; i < images.length; i++) {
			frames[i] = images[i].frames[0];
		}
	}

	private MagickImage(BufferedImage frame) {
		frames = new BufferedImage[] { frame };
	}

	public Dimension getDimension() {
		return new Dimension(frames[0].getWidth(), frames[0].getHeight());
	}

	/** The number of frames: 1 for a still picture. */
	public int getNumFrames() {
		return frames.length;
	}

	public MagickImage[] breakFrames() {
		MagickImage[] images = new MagickImage[frames.length];
		for (int i = 0; i < frames.length; i++) {
			images[i] = new MagickImage(frames[i]);
		}
		return images;
	}

	public MagickImage scaleImage(int w, int h) {
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(frames[0], 0, 0, w, h, null);
		g.dispose();
		return new MagickImage(out);
	}

	public MagickImage cropImage(Rectangle rect) {
		Rectangle r = rect.intersection(new Rectangle(getDimension()));
		BufferedImage out = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = out.createGraphics();
		g.drawImage(frames[0], -r.x, -r.y, null);
		g.dispose();
		return new MagickImage(out);
	}

	/** Draws image over this picture with its top left corner at x, y. */
	public void compositeImage(int operator, MagickImage image, int x, int y) {
		BufferedImage out = new BufferedImage(frames[0].getWidth(), frames[0].getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = out.createGraphics();
		g.drawImage(frames[0], 0, 0, null);
		// The operator is ignored and image is always drawn over this picture, while JMagick
		// combines the two by the operator given.
		g.drawImage(image.frames[0], x, y, null);
		g.dispose();
		frames[0] = out;
	}

	/** The format to write, such as "JPG" or "GIF"; unset, the file name's ending decides. */
	public void setMagick(String magick) {
		this.magick = magick;
	}

	/** The writer picks the compression that the format has. */
	public void setCompression(int compression) {
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void writeImage(ImageInfo info) throws IOException {
		String format = magick;
		if (format == null) {
			format = fileName.substring(fileName.lastIndexOf('.') + 1);
		}
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(format);
		if (!writers.hasNext()) {
			throw new IOException("unknown picture format: " + format);
		}
		ImageWriter writer = writers.next();
		boolean alpha = format.equalsIgnoreCase("gif") || format.equalsIgnoreCase("png");
		ImageWriteParam param = writer.getDefaultWriteParam();
		if (info.quality > 0 && param.canWriteCompressed()) {
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionQuality(info.quality / 100f);
		}
		File file = new File(fileName);
		file.delete();
		ImageOutputStream out = ImageIO.createImageOutputStream(file);
		try {
			writer.setOutput(out);
			if (frames.length > 1 && writer.canWriteSequence()) {
				writer.prepareWriteSequence(null);
				for (int i = 0; i < frames.length; i++) {
					writer.writeToSequence(new IIOImage(frames[i], null, null), param);
				}
				writer.endWriteSequence();
			} else {
				BufferedImage frame = alpha ? frames[0] : withoutAlpha(frames[0]);
				writer.write(null, new IIOImage(frame, null, null), param);
			}
		} finally {
			writer.dispose();
			out.close();
		}
	}

	public void destroyImages() {
		// This only drops the frames, while JMagick frees the native image memory here.
		frames = null;
	}

	private static BufferedImage withoutAlpha(BufferedImage image) {
		BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		g.drawImage(image, 0, 0, java.awt.Color.WHITE, null);
		g.dispose();
		return out;
	}
}
