/*
 * Stand-in for JMagick's magick.ImageInfo (stubs/, see README). The served JMagick needs its
 * native library, and Debian's libjmagick6-jni aborts the JVM on this machine, so util.Magick
 * runs on this small replacement, which hands the pixel work to javax.imageio and java.awt.
 * Only the members that util.Magick calls are here.
 */
package magick;

public class ImageInfo {

	String fileName;
	int quality;

	public ImageInfo() {
	}

	public ImageInfo(String fileName) {
		this.fileName = fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** JPEG quality from 1 to 100; 0 leaves the writer's default. */
	public void setQuality(int quality) {
		this.quality = quality;
	}
}
