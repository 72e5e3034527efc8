/*
 * Runs ImageMagick convert through im4java to crop, resize, recompress or stamp text on image
 * files. Each method builds an IMOperation as input image, options, then output image, in that
 * order. It then runs the operation with the search path read once from the Magsteup setting when
 * the class loads.
 */
package com.valrafen.sz.ajax;

import com.valrafen.sz.util.AppConf;

import org.im4java.core.ConvertCmd;
import org.im4java.core.IMOperation;

public class Mag {
	
	static public String imageMagickPath = AppConf.getconf().get("Magsteup");

	public static void cutImage(String srcPath,String newPath,int x,int y,int x1,int y1) throws Exception {
		
		// Corners (x, y) and (x1, y1) become a size and an offset: 98,48 to 370,320 crops 272 by
		// 272, starting 98 right and 48 down.
		int width = x1-x;
		int height = y1-y;
		
        //按坐标裁剪图片
    	IMOperation op = new IMOperation();
        op.addImage(srcPath);
        op.crop(width, height, x, y);
        op.addImage(newPath);

        ConvertCmd convert = new ConvertCmd();
        
        convert.setSearchPath(imageMagickPath);
        convert.run(op);

	}
	
	
	//缩放
	public static void cutImage(int width,int height,String srcPath,String newPath) throws Exception{

        IMOperation op = new IMOperation();
        op.addImage(srcPath);
        // ImageMagick fits the image inside the width-by-height box and keeps its aspect ratio.
        op.resize(width, height);
        op.addImage(newPath);
        
        ConvertCmd convert = new ConvertCmd();
        convert.setSearchPath(imageMagickPath);
        convert.run(op);

	}
	
	
	//按宽度缩放
	public static void cutImage(int width,String srcPath,String newPath) throws Exception{

        IMOperation op = new IMOperation();
        op.addImage(srcPath);
        // A null height lets the height follow the aspect ratio of the new width.
        op.resize(width, null);
        op.quality(70.0);
        op.addImage(newPath);
        
        System.out.println("\ufffd\ufffd\u037c\u01ac"+newPath);
        ConvertCmd convert = new ConvertCmd();
        convert.setSearchPath(imageMagickPath);
        convert.run(op);

	}
	
	
	//按宽度缩放
	public static void cutImage(int width,String srcPath,String newPath,double qa) throws Exception{

        IMOperation op = new IMOperation();
        op.addImage(srcPath);
        op.resize(width, null);
        // A quality of 0 or less adds no quality option, so convert uses its own default.
        if (qa>0) {
        	op.quality(qa);
        }//如果是0则不处理
        op.addImage(newPath);
        
        System.out.println("\ufffd\ufffd\u037c\u01ac"+newPath);
        ConvertCmd convert = new ConvertCmd();
        convert.setSearchPath(imageMagickPath);
        convert.run(op);

	}
	
	//调整质量
	public static void cutImage(String srcPath,String newPath,double qa) throws Exception{

        IMOperation op = new IMOperation();
        op.addImage(srcPath);
        if (qa>0) {
        	op.quality(qa);
        }//如果是0则不处理
        op.addImage(newPath);
        ConvertCmd convert = new ConvertCmd();
        convert.setSearchPath(imageMagickPath);
        convert.run(op);

	}
	
	//添加文字
	public static void addImgText(String srcPath,int fontsize,String fonttext) throws Exception{
		IMOperation op = new IMOperation();
		// Gravity southeast anchors the 5,5 offset at the bottom-right corner, so the text sits 5
		// pixels in from there.
		op.font("\ufffd\ufffd\ufffd\ufffd").gravity("southeast").pointsize(fontsize).fill("#BCBFC8").draw("text 5,5 '"+fonttext+"'");
		// The two empty image slots are filled by the paths given to run, both srcPath here, so
		// the stamped image replaces the source file.
		op.addImage();
		op.addImage();
		
		ConvertCmd convert = new ConvertCmd();
		convert.setSearchPath(imageMagickPath);
		convert.run(op,srcPath,srcPath);
		
	}
	
	
	public static void main(String[] args) throws Exception {
		
		Mag.cutImage("e:\\\ufffd\ufffd\ufffd.jpg","e:\\\ufffd\ufffd\ufffd1.jpg",98,48,370,320);
		
		Mag.cutImage(100,"e:\\\ufffd\ufffd\ufffd.jpg","e:\\\ufffd\ufffd\ufffd1.jpg");
		
		long start = System.currentTimeMillis();
		addImgText("E:\\\ufffd\ufffd\ufffd.jpg",18,"sldkfjsldkjflkdsj");
		long end = System.currentTimeMillis();
		System.out.println("time:"+(end-start)+"ms");
		
	}

}
