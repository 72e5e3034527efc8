/*
 * Runs ImageMagick's convert command through im4java to crop, resize, recompress and stamp text
 * onto image files. Each method builds an IMOperation in convert's argument order: the input
 * image, then the operators, then the output image. It then runs that operation with a ConvertCmd
 * whose search path is the shared static imageMagickPath. Errors from ImageMagick are thrown to
 * the caller.
 */
package com.valrafen.sz.util;

import org.im4java.core.ConvertCmd;
import org.im4java.core.IMOperation;

public class Mag
{
	/**
	 * Read from AppConf once, when the class loads, under the key "Magsteup". Every ConvertCmd
	 * here uses it as the search path for the convert program.
	 */
	public static String imageMagickPath = AppConf.getconf().get("Magsteup");

	/**
	 * 静态切
	 * 
	 * @param srcPath
	 *            需要切割的图片路径
	 * @param newPath
	 *            切割后的新图片名称
	 * @param x
	 *            左上角横坐标
	 * @param y
	 *            左上角纵坐标
	 * @param x1
	 *            右下角横坐标
	 * @param y1
	 *            右下角纵坐标
	 * @throws Exception
	 */
	public static void cutImage(String srcPath, String newPath, int x, int y,
			int x1, int y1) throws Exception {
		// The corners are turned into a size plus an offset. For example, the main call
		// (98,48)-(370,320) crops a 272x272 region starting at 98,48.
		int width = x1 - x;
		int height = y1 - y;
		IMOperation op = new IMOperation();
		// The input must be added before crop and the output added last; otherwise convert would
		// receive its arguments in the wrong order.
		op.addImage(srcPath);
		/*
		 * width 是指定切割的宽度，height是指定的高度， width，height 是基于原图x，y处的偏移量
		 */
		op.crop(width, height, x, y);
		op.addImage(newPath);
		ConvertCmd convert = new ConvertCmd();
		convert.setSearchPath(imageMagickPath);
		convert.run(op);
	}

	/**
	 * 按大小切割
	 * @param width
	 * @param height
	 * @param srcPath
	 * @param newPath
	 * @throws Exception
	 */
	public static void cutImage(int width, int height, String srcPath,
			String newPath) throws Exception {
		IMOperation op = new IMOperation();
		op.addImage(srcPath);
		// Both sides are given, so ImageMagick fits the image inside a width by height box.
		op.resize(width, height);
		op.addImage(newPath);
		ConvertCmd convert = new ConvertCmd();
		convert.setSearchPath(imageMagickPath);
		convert.run(op);
	}
	/**
	 * 缩放到某宽
	 * @throws Exception 
	 */
	public static void cutImage(int width, String srcPath,String newPath) throws Exception{
		IMOperation op = new IMOperation();
	
			op.addImage(srcPath);
		
		
		// A null height makes the height follow the aspect ratio. The output is then always
		// written at quality 70.
		op.resize(width, null);
		op.quality(70.0);
			op.addImage(newPath);
		
		System.out.println("新图片"+newPath);
		ConvertCmd convert = new ConvertCmd();
		convert.setSearchPath(imageMagickPath);
		convert.run(op);
	}
	/**
	 * 缩放到某宽
	 * @throws Exception 
	 */
	public static void cutImage(int width, String srcPath,String newPath,double qa) throws Exception{
		IMOperation op = new IMOperation();
	
			op.addImage(srcPath);
		
		
		op.resize(width, null);
		// A qa of zero or less leaves out the quality option, so the encoder's default applies.
		if (qa>0)
		{
			op.quality(qa);
		}
			op.addImage(newPath);
		
		System.out.println("新图片"+newPath);
		ConvertCmd convert = new ConvertCmd();
		convert.setSearchPath(imageMagickPath);
		convert.run(op);
	}
	/**
	 * 改变品质
	 * @throws Exception 
	 */
	public static void cutImage(String srcPath,String newPath,double qa) throws Exception{
		IMOperation op = new IMOperation();
	
			op.addImage(srcPath);
		
		
		
		// No resize is done here; with qa <= 0 the image is simply rewritten through convert as it
		// is.
		if (qa>0)
		{
			op.quality(qa);
		}
			op.addImage(newPath);
		
		ConvertCmd convert = new ConvertCmd();
		convert.setSearchPath(imageMagickPath);
		convert.run(op);
	}
	
	/**
	 * 给图片加文字水印
	 * 
	 * @param srcImagePath原图路径
	 * @param fontsize字符大小
	 * @param fonttext字符文本
	 */
	public static void addImgText(String srcImagePath, int fontsize,
			String fonttext) throws Exception {
		IMOperation op = new IMOperation();
		// With southeast gravity, the offset 5,5 places the text 5 pixels in from the bottom-right
		// corner. fonttext is inserted inside single quotes in the draw string.
		op.font("宋体").gravity("southeast").pointsize(fontsize).fill("#BCBFC8")
				.draw("text 5,5 '" + fonttext + "'");
		// 第一个为原图，第二个为输出图片
		op.addImage();
		op.addImage();
		ConvertCmd convert = new ConvertCmd();
		convert.setSearchPath(imageMagickPath);
		convert.run(op, srcImagePath, srcImagePath);
	}


	public static void main(String[] args) throws Exception {
		cutImage("e:\\你好.jpg", "e:\\你好1.jpg", 98, 48, 370, 320);
		cutImage(100,"e:\\你好.jpg", "e:\\你好1.jpg");
		long start = System.currentTimeMillis();
		addImgText("E:\\你好.jpg", 18, "sldkfjsldkjflkdsj");
		long end = System.currentTimeMillis();
		System.out.println("time:" + (end - start) + "ms");
	}

}
