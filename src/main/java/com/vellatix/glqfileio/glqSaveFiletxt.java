/*
 * Replaces a file with the bytes of a string and reports whether the write succeeded.
 */
package com.vellatix.glqfileio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class glqSaveFiletxt {
  public static  boolean save(String  ItemString,String  filename){
	  boolean rzt =false;
	  File file = new File(filename);
	  file.delete();
	  try(FileOutputStream outStream = new FileOutputStream(filename)){
		   // getBytes() uses the platform default charset. Any I/O failure makes the method return
		   // false instead of throwing.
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
