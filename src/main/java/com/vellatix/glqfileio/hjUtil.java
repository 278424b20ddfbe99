/*
 * Holds static helpers for the project folder. getFilePath returns a fixed subfolder of external
 * storage and creates it if needed. GetFileNameList finds the plain files in a folder whose names
 * end in one of several extensions. GetStringFileName turns that list into an array, or null when
 * nothing matches. getFileName strips the folder and the extension from a path, and save replaces
 * a file with a string.
 */
package com.vellatix.glqfileio;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class hjUtil {
    public static  String getFilePath(){	 
    	 String rzt= Environment.getExternalStorageDirectory().getPath() ;
    	 rzt=rzt+"/hjelissa2016tl";  	
    	 
	     File     filepath = new File(rzt);  
        // mkdir makes only the last folder and its result is not checked, so the path is returned
        // even when creation fails.
        if (!filepath.exists()) {  
            filepath.mkdir();  
        }  	
    	return rzt;
    }
    public static List<String> GetFileNameList(String fileAbsolutePath,String extnStr) {       
        List<String>vecFile =new ArrayList<>();
        File file = new File(fileAbsolutePath);
        // Only names are collected, not paths, and they come in the order listFiles returns them.
        File[] subFile = file.listFiles();
        // listFiles() gives null when the directory can't be read
        if (subFile == null) {
            return vecFile;
        }
        // Several extensions can be given separated by ";", such as ".sdb;.txt". File names are
        // trimmed and lowercased before matching but the extensions are not, so extensions must be
        // given in lowercase.
        String[] extstr=extnStr.split(";");
        for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
            if (!subFile[iFileLength].isDirectory()) {
                 String filename = subFile[iFileLength].getName();
                for(int i=0;i<extstr.length;i++)
                {
                 String str=extstr[i];
                 // There is no break, so a name that ends with two listed extensions, such as
                 // "x.sdb" with ".sdb;.db", is added twice.
                 if (filename.trim().toLowerCase().endsWith(str)) {
                     vecFile.add(filename);
                     
                 }
                }
            }
        }        
        return vecFile;
    }
    
    public static  String[] GetStringFileName(String fileAbsolutePath,String extnStr) {
    	  String[] rzt;
    	  List<String>vecFile =   GetFileNameList(fileAbsolutePath,extnStr);
    	  // Callers check for null, not for an empty array, to detect a folder with no matches.
    	  if(vecFile.size()<1)
    		  return  null;
    	  else {
    		  rzt=new String[(vecFile.size())];
    		  for(int i=0;i<rzt.length;i++)
     	         rzt[i]=vecFile.get(i);
    	  } 	
    	 return rzt; 
    }
    public static  String getFileName(String  pathandname){     
       // For "/a/b/prj.sdb", start=4 and end=8, so the result is "prj". A path with no "/" or no
       // "." returns null.
       int start=pathandname.lastIndexOf("/");     
       int end=pathandname.lastIndexOf(".");    
      if(start!=-1 && end!=-1){      
           return pathandname.substring(start+1, end);      
      }      else{    
           return null;      
      } 
  }
    public static  boolean save(String  ItemString,String  filename){
  	  boolean rzt =false;
  	  File file = new File(filename);
  	  // The old file is deleted before writing, and the stream writes the string's default-charset
  	  // bytes. The result is true only if the write finishes without an I/O error.
  	  file.delete();
  	  try(FileOutputStream outStream = new FileOutputStream(filename)){
  		   outStream.write(ItemString.getBytes());
  		   rzt=true;
  		  }catch (FileNotFoundException e)
  		  {
  		   rzt=false;
  		  }catch (IOException e)
  		  {
  		   rzt=false;
  		  }
  	return rzt;
    }
}
