/*
 * Stores uploaded images from a RequestUtil under the configured "Filepath" root and returns their
 * relative path. For the field name, the request supplies parallel arrays: original names under
 * "<field>.filename" and temporary paths under the field itself. Each file is size-checked and
 * extension-checked, then copied and scaled with Mag.cutImage. A disallowed extension returns an
 * "ERR:" message, and any exception returns "". The avatar variant keys files by user id, while
 * the general variant stores them by id and a date-based folder with generated names.
 */
package com.valrafen.sz.util;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class UploadFileUtil {
	/**
	 * Takes characters 2–3 and 4–5 as the percent digits, e.g. "0.1234" gives "12.34%". Input
	 * shorter than 6 characters throws StringIndexOutOfBoundsException.
	 */
	public static String getPrecentDouble(String str){         
        return str.substring(2,4)+"."+str.substring(4,6)+"%";         
    }
	public static String getImageName(){
		String zhuce_no = RequestUtil.Get_Date("now","HHMISS");
		// The suffix is a random number from 0 to 100000000, so the name length varies.
		return zhuce_no+String.valueOf(Math.round(Math.random()*100000000));
	}
	//上传头像
	public static String uploadFile(RequestUtil ru,String path,int id,String status){
		String HeadPic="";
		// The file name is the id itself, so a new avatar with the same extension overwrites the
		// previous one.
		String userPath=path+XmlPath.getXmlPath(id);
		String imgSPath=AppConf.getconf().get("Filepath")+userPath;
		String imgSPath2=AppConf.getconf().get("Filepath")+userPath;
		// temps and tmpFilePaths are read with the same index, so both arrays must have the same
		// length and order.
		String[] temps =ru.getStrings("imagesUrl.filename"); 
		String[] tmpFilePaths = ru.getStrings("imagesUrl"); 
	    String realFileName = null; 
	    String fileFix = null;
	    String name=String.valueOf(id);
	    File imgsfile = new File(imgSPath);
        if(!imgsfile.exists()){
        	imgsfile.mkdirs();
        }
		File imgsfile2 = new File(imgSPath2);
        if(!imgsfile2.exists()){
        	imgsfile2.mkdirs();
        }
	    try {
	    	if(temps != null && temps.length > 0){
		    	for (int i = 0; i < temps.length; i++) { 
		    		if(temps[i] != null && temps[i].length() != 0){
			    		// Files over 1 MB (1048576 bytes) are skipped without any error.
			    		if(new File(tmpFilePaths[i]).length()>1024*1024){
			    			continue;
			    		}
				        // The name's bytes are read as ISO-8859-1 and decoded again as UTF-8 so
				        // that non-ASCII names come out correctly.
				        realFileName = new String (temps[i].getBytes("ISO-8859-1"), "utf-8");  
				        // The extension is the text after the last dot; a name with no dot uses
				        // the whole name as its extension.
				        fileFix = realFileName.substring(realFileName.lastIndexOf(".")+1, realFileName.length());
				        String upperFileFix = fileFix.toUpperCase();
				        if(!(upperFileFix.equals("JPG") || 
				        		upperFileFix.equals("JPEG") || 
				        		upperFileFix.equals("BMP") || 
				        		upperFileFix.equals("GIF")|| 
				        		upperFileFix.equals("PNG"))){
				        	// Any files copied before the rejected one stay on disk.
				        	return "ERR:图片只能为jpg,gif,jpeg,png,bmp格式";
				        }else{
				        	FileUtil.copy(tmpFilePaths[i],imgSPath+name+"."+fileFix,true);
				        	if(!status.equals("no")){
				        		// 等比缩放头像
							     Mag.cutImage(100,imgSPath+name+"."+fileFix,imgSPath+name+"_100."+fileFix);
				        	}
				        	// With status "no" no 100px copy is made, and the full-size copy is
				        	// kept and returned instead.
				        	HeadPic=userPath+name+(status.equals("no")?"":"_100")+"."+fileFix;
				        }
		    		}
				} 
	    	}
	        //	 等比缩放头像
        	Mag.cutImage(50,imgSPath+name+"."+fileFix,imgSPath2+name+"_50."+fileFix);
        	// Unless status is "no", the full-size copy is deleted, leaving only the scaled versions.
        	if(!status.equals("no")){
        		FileUtil.unlink(imgSPath+name+"."+fileFix);
        	}
	    	// Empty when no file was accepted; with several files, it holds the last accepted one.
	    	return HeadPic;
	    }catch (UnsupportedEncodingException ex) {   
	        return "";
	    } catch (Exception e) {
	    	// An exception also yields "", which looks the same as an upload with no files.
	    	return "";
	    }  
	}
	/**
	 * status控制是否不需要100的图片 no不需要
	 * @param ru
	 * @param path
	 * @param status
	 * @param waibao_id
	 * @param picname
	 */
	public static String uploadFile(RequestUtil ru,String path,String status,int waibao_id,String picname){
		String Pic=""; 
		// The directory nests the id under path and adds a subfolder built from the current date.
		String userPath=path+"/"+waibao_id+"/"+RequestUtil.Get_Date("now","YY04-MM");
		String imgSPath=AppConf.getconf().get("Filepath")+userPath;
		String[] temps =ru.getStrings(picname+".filename"); 
		String[] tmpFilePaths = ru.getStrings(picname); 
	    String realFileName = null; 
	    String fileFix = null;
	    // The name is generated once per call, so all files in this request share it, and a later
	    // file with the same extension overwrites an earlier one.
	    String name=getImageName();
	    File imgsfile = new File(imgSPath);
        if(!imgsfile.exists()){
        	imgsfile.mkdirs();
        }
	    try {
	    	if(temps != null && temps.length > 0){
		    	for (int i = 0; i < temps.length; i++) { 
		    		if(temps[i] != null && temps[i].length() != 0){
				    	double filesize = new File(tmpFilePaths[i]).length();
			    		// The limit here is 4 MB (4194304 bytes); larger files are skipped.
			    		if(filesize>1024*1024*4){
			    			continue;
			    		}
				        realFileName = new String (temps[i].getBytes("ISO-8859-1"), "utf-8");  
				        fileFix = realFileName.substring(realFileName.lastIndexOf(".")+1, realFileName.length());
				        String upperFileFix = fileFix.toUpperCase();
				        if(!(upperFileFix.equals("JPG") || 
				        		upperFileFix.equals("JPEG") || 
				        		upperFileFix.equals("BMP") || 
				        		upperFileFix.equals("GIF")|| 
				        		upperFileFix.equals("PNG"))){
				        	return "ERR:图片只能为jpg,gif,jpeg,png,bmp格式";
				        }else{
				        	FileUtil.copy(tmpFilePaths[i],imgSPath+"/"+name+"."+fileFix,true);//copy图片
                    		if(!status.equals("no")){
								// Source and target are the same path, so the 100-px scaled image
								// replaces the copied original.
								Mag.cutImage(100,imgSPath+"/"+name+"."+fileFix,imgSPath+"/"+name+"."+fileFix,70);
				        	}
                    		 // Files over 200 KB are recompressed in place at quality 70.
                    		 if(filesize>200*1024){
                    			 Mag.cutImage(imgSPath+"/"+name+"."+fileFix,imgSPath+"/"+name+"."+fileFix,70);
                    		 }
                    		// Only the path of the last accepted file is returned.
                    		Pic=userPath+"/"+name+"."+fileFix;
				        }
		    		}
				} 
	    	}
    		System.out.println("Pic"+Pic);
	    	return Pic;
	    }catch (UnsupportedEncodingException ex) {   
	        return "";
	    } catch (Exception e) {
	    	return "";
	    }  
	}
	public static void main(String[] args) {
	}
}
