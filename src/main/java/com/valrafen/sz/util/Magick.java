/*
 * Resizes, crops, inspects and watermarks image files through JMagick's native MagickImage. Each
 * operation loads the file through an ImageInfo, applies one MagickImage call, and writes the
 * result with writeImage. Its finally block calls destroyImages on every native image it created.
 * Failures are handled two ways: resize and crop rethrow them, while getImageInfo and waterMark
 * print them. The six-argument resizeImage also stores the last source size in the static
 * img_width and img_height. The centred crop reads its size from AppConf.
 */
package com.valrafen.sz.util;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;

import javax.imageio.ImageIO;

import magick.ImageInfo;
import magick.MagickImage;

public class Magick {

	/**
	 * Used only by the centred cropImageToSquare, to read "piccutwidth".
	 */
	private static AppConf appConf=AppConf.getconf();
	/**
	 * Static and written only by the six-argument resizeImage, so they hold the size of the most
	 * recent source image seen by any caller. They are set even when the copy shortcut is taken.
	 */
	public static int img_width=0;
	public static int img_height=0;
     /**
     * 拷贝缩放图像，考虑到Gif动画的情况
     * @param    inFile    源文件名(含路径)
     * @param    outFile输出文件名(含路径)
     * @param    w输出图象宽度
     * @param    h输出图象高度
     * @param    onlyFirstFrame是否只考虑Gif动画的第一帧?true:只取第一帧,false:全都取
     * @return 0:ok
     */
    public static int resizeImage(String inFile, String outFile, int w, int h,boolean onlyFirstFrame,boolean isZoomOut)
    throws Exception{

    	// Set on each call before any JMagick object is built. The library path printed next goes
    	// to standard output every time.
    	System.setProperty("jmagick.systemclassloader", "no");
    	System.out.println(System.getProperty("java.library.path"));

        ImageInfo      info         = null;
        MagickImage    image        = null;
        MagickImage[]  images       = null;
        MagickImage    resultImage  = null;
        MagickImage[]  tmpImages    = null;

        try {
            info         = new ImageInfo(inFile);
            image        = new MagickImage(info);

            //////////////////////////////////////////////////////////
            //源文件图象长宽
            Dimension d = image.getDimension();
            int srcW = d.width;
            int srcH = d.height;
            
            img_width=d.width;
            img_height=d.height;
            
            
            // When zooming is off, the source is copied unchanged if both its sides are smaller
            // than w, or both are smaller than h; a -1 disables that test. For example, w=200,
            // h=-1, a 150x100 source and isZoomOut false produce a plain copy with return 0.
            if (  (srcW < w && srcH < w && !isZoomOut && w!=-1)
            		|| (srcW < h && srcH < h && !isZoomOut && h!=-1 ))
            {
                FileUtil.copy(inFile, outFile, true);
                return 0;
            }
            
            //////////////////////////////////////////////////////////
            //处理图象是否缩小为原来的某一个比例
            double rx=1;
            // A -1 side is derived from the other side, keeping the aspect ratio. For example,
            // w=200, h=-1 on an 800x600 source gives rx=0.25 and h=150; the int cast truncates any
            // fraction.
            if (w==-1)
            {
            	rx = (double)h / srcH;
            	w=(int)(srcW* rx);
            }
            else if (h==-1)
            {
            	rx = (double)w / srcW;
            	h=(int)(srcH* rx);
            }

            //////////////////////////////////////////////////////////
            //生成图片输出
            int     num         = image.getNumFrames();

            // Single-frame images, or callers asking only for the first frame, go through a single
            // scaleImage call on the loaded image.
            if( onlyFirstFrame || num <= 1 ) {
                /**  不是Gif动画或只考虑第一帧 **/
                resultImage = image.scaleImage(w,h);
            }else {
                /**  gif动画 **/
                images =  image.breakFrames();
                tmpImages = new MagickImage[num];
                for( int i=0; i < num; i++ ) {
                    tmpImages[i] = images[i].scaleImage(w,h);
                }
                resultImage = new MagickImage( tmpImages);
                resultImage.setMagick("GIF");
            }

            /** 写结果图片 **/
            resultImage.setFileName(outFile);
            // The result is written with the input's ImageInfo, but to the file name set just
            // before.
            resultImage.writeImage(info);
            return 0; 
        }catch(Exception e) {
            throw e;
        }finally {
            // Frame arrays may be partly filled if scaling failed midway, so each entry is
            // null-checked before destroyImages.
            if( image != null )
            	image.destroyImages();
            if( images != null ){
                for( int i=0; i < images.length; i++ ) {
                    if( images[i] != null )
                    	images[i].destroyImages();
                }
            }
            if( resultImage != null )
            	resultImage.destroyImages();
            if( tmpImages != null ){
                for( int i=0; i< tmpImages.length; i++ ) {
                    if( tmpImages[i] != null )
                    	tmpImages[i].destroyImages();
                }
            }
        }

    }
    public  static int resizeImage(String inFile, String outFile, int w, int h,boolean onlyFirstFrame)
    throws Exception{
    	// Defaults isZoomOut to true, which means the copy shortcut is never taken through this
    	// overload.
    	return resizeImage(inFile,outFile,w,h,onlyFirstFrame,true);
    }
    /**
     * 按比例缩放图像
     * @param    inFile    源文件名
     * @param    outFile输出文件名(含路径)
     * @param    mul输出图象放大或缩小为原来的几倍
     * @return 0:ok
     */
    public static int resizeImage(String inFile, String outFile,float mul)
    throws Exception{
        System.setProperty("jmagick.systemclassloader", "no");
        ImageInfo      info         = null;
        MagickImage    image        = null;
        MagickImage    resultImage  = null;

        try {
            info         = new ImageInfo(inFile);
            image        = new MagickImage(info);

            //////////////////////////////////////////////////////////
            //源文件图象长宽
            Dimension d = image.getDimension();
            // Both sides are scaled by the same factor and truncated. For example, mul=0.25 on a
            // 1600x1200 image gives 400x300.
            int w = (int) (d.width * mul);
            int h = (int) (d.height * mul);
            resultImage = image.scaleImage(w,h);
            resultImage.setFileName(outFile);
            resultImage.writeImage(info);

            return 0; 
        }catch(Exception e) {
            throw e;
        }finally {
            if( image != null )
            	image.destroyImages();
            if( resultImage != null )
            	resultImage.destroyImages();
        }

    }

    /**
     * 裁剪图像
     * @param    inFile    源文件名(含路径)
     * @param    outFile输出文件名(含路径)
     * @param    x 起始位置
     * @param    y 起始位置
     * @param    w 宽度
     * @param    h 高度
     * @return 0:ok
     */
    public static int cropImageToSquare(String inFile, String outFile, int x, int y, int w, int h)
    throws Exception{
        System.setProperty("jmagick.systemclassloader", "no");

        ImageInfo      info         = null;
        MagickImage    image        = null;
        MagickImage    resultImage  = null;

        try {
            info         = new ImageInfo(inFile);
            image        = new MagickImage(info);

            image.getDimension();

            // The rectangle is x, y, width, height in source pixels. The main example crops
            // 400x400 starting at 300,300.
            Rectangle rect = new Rectangle(x,y,w,h);
            resultImage = image.cropImage(rect);
            /** 写结果图片 **/
            resultImage.setFileName(outFile);
            resultImage.writeImage(info);
            return 0; 
        }catch(Exception e) {
            throw e;
        }finally {
            if( image != null )
            	image.destroyImages();
            if( resultImage != null )
            	resultImage.destroyImages();
        }
    }

    /**
     * 裁剪图像
     * @param    inFile    源文件名
     * @param    outFile输出文件名(含路径)
     * @return 0:ok
     */
    public static int cropImageToSquare(String inFile, String outFile)
    throws Exception{
        System.setProperty("jmagick.systemclassloader", "no");
        ImageInfo      info         = null;
        MagickImage    image        = null;
        MagickImage    resultImage  = null;
        try {
        	// Parsed before any image is loaded, so a missing or non-numeric "piccutwidth" throws
        	// NumberFormatException with nothing yet to destroy.
        	int halfSide=Integer.parseInt(appConf.get("piccutwidth"));
            info         = new ImageInfo(inFile);
            image        = new MagickImage(info);
            //////////////////////////////////////////////////////////
            //源文件图象长宽
            Dimension d = image.getDimension();
            int srcW = d.width;
            int srcH = d.height;
            int x = srcW;
            int y = srcH;
            int h = halfSide*2;
            int w = halfSide*2;
            // Each axis is handled on its own. If half the side is at most halfSide, the whole
            // side is kept from 0; otherwise a window of halfSide*2 is centred. For example,
            // halfSide=100 on 800x150 gives x=300, w=200, y=0, h=150, so the result is not always
            // square.
            if((x/2)<= halfSide){
                x = 0;
                w = srcW;
            }else{
                x = x/2 - halfSide;
                w = halfSide * 2;
            }
            if((y/2)<=halfSide){
                y = 0;
                h = srcH;
            }else{
                y = y/2 - halfSide;
                h = halfSide * 2;
            }
            Rectangle rect = new Rectangle(x,y,w,h);
            resultImage = image.cropImage(rect);
            /** 写结果图片 **/
            resultImage.setFileName(outFile);
            resultImage.writeImage(info);
            return 0; 
        }catch(Exception e) {
            throw e;
        }finally {
            if( image != null )
            	image.destroyImages();
            if( resultImage != null )
            	resultImage.destroyImages();
        }
    }
    /**
     * 取得图像信息
     * @param imagFile
     * @return int[0]=width,int[1]=height,int[2]=size
     */
    public static int[] getImageInfo(String imagFile) {
        System.setProperty("jmagick.systemclassloader", "no");
        // On any failure the array still returns, with zeros in any slot not yet filled. The file
        // length is cast to int, so sizes beyond Integer.MAX_VALUE wrap around.
        int[] infos=new int[3];
        ImageInfo      info         = null;
        MagickImage    image        = null;
        File           file         = null;
        try {
            info          = new ImageInfo(imagFile);
            image         = new MagickImage(info);
            //取得图片大小
            Dimension d   = image.getDimension();            
            infos[0]=d.width;
            infos[1]=d.height;
            
            file          = new File(imagFile);
            infos[2]=(int) file.length();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if( image != null )
            	image.destroyImages();
        }
        return infos;
    }

    /**
     * 水印
     * 
     *
     */
    public static void  waterMark(String watermarkimgpath,String imgpath,String newImagpath){
        ImageInfo info=null;
        MagickImage image=null;
        MagickImage waterim=null;
        try{
            //判断原图和水印图
            File waterfile=new File(watermarkimgpath);
            File imgfile=new File(imgpath);
            // A missing watermark or source file is reported on standard error and the method
            // returns without writing anything.
            if(!waterfile.exists()||!imgfile.exists()){
                System.err.println(watermarkimgpath+" is not exists or"+imgpath+" is not exists or");
                return;
            }
            
            Image img = null;
            //判断原图大小
            try{
                // ImageIO is used only to check the size. If it cannot decode the file (a null
                // result), or the image is smaller than 330x141, the method returns silently.
                img=ImageIO.read(imgfile);
            }catch(Exception e){
                System.err.println(imgfile+" is not read");
                return;
            }
            if(img!=null){
                int width=img.getWidth(null);
                int height=img.getHeight(null);
                if(width<330||height<141){                    
                    return;
                }
            }else{
                return;
            }
            info=new ImageInfo();
            info.setFileName(imgpath);
            image=new MagickImage(info);
            
            Dimension srcd = image.getDimension();
            int srcW = srcd.width;
            int srcH = srcd.height;
            
            ImageInfo waterinfo=new ImageInfo();
            waterinfo.setFileName(watermarkimgpath);
            waterim=new MagickImage(waterinfo);
            
            Dimension waterd = waterim.getDimension();
            int waterW = waterd.width;
            int waterH = waterd.height;
            
            
            // The watermark's top-left corner is placed so that it ends 10 pixels from the right
            // and bottom edges. For example, an 800x600 image with a 100x50 mark puts it at
            // 690,540.
            image.compositeImage(11, waterim, (srcW-waterW-10), (srcH-waterH-10));
            image.setMagick("JPG");
            image.setCompression(5);
            // The output format, compression and quality 90 are set here, and the image is written
            // with this new ImageInfo rather than the one it was read with.
            ImageInfo ii_result=new ImageInfo();
            ii_result.setQuality(90);
            image.setFileName(newImagpath);
            image.writeImage(ii_result);
        
            return;
        }catch(Exception e){
            e.printStackTrace();
            return;
        }finally{
            if(image!=null)
            	image.destroyImages();
            if(waterim!=null)
            	waterim.destroyImages();
        }
        
    }
    
    
    /**
     * Demonstration calls against fixed local paths; the first two write the same output file.
     */
    public static void main(String[] args)
    {
        try
        {
             Magick.resizeImage("D:/1139559323231.jpg", "D:/1139559323231_small.jpg", 0.25f);
             Magick.cropImageToSquare("D:/1139559323231.jpg","D:/1139559323231_small.jpg", 300, 300, 400, 400);
             Magick.waterMark("d:/watermake.gif","d:/DSCF1319.JPG","d:/test.jpg");
        }catch(Exception e)
        {
        e.printStackTrace();
    }


    }
}
