/*
 * Shows a centred popup for naming a project file. It lists the ".sdb" files in the folder from
 * hjUtil.getFilePath() and copies the first one, or a tapped row, into the text box. On confirm it
 * checks whether that name already exists in the folder. If it does, an alert asks for another
 * name and the popup stays open. If it does not, the full path goes to the caller's Handler with
 * one of two codes, chosen by isNew, and the popup closes. All state is held in static fields that
 * each call to showPopupwindow overwrites, so only the latest popup's box and handler are used.
 */
package com.vellatix.glqfileio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.glqfileio.R;

import java.io.File;

public class HjNewPrj {
	/**
	 * Static and shared by every call, so a second popup replaces these references for any
	 * listeners still attached to the first.
	 */
	static PopupWindow myPopupwindow = null;
   	static EditText mEdtTxt; 
   	static Handler mhandler;
   	static boolean isDemofile=false ;
   	static Context  mcontext;
   	static String[] filetxtlist;
  public static void showPopupwindow(Context context, View parent,Handler handler,DisplayMetrics metric,boolean isNew) {
	  mcontext=context;
	  mhandler=handler;
	   isDemofile=false ;
	   LayoutInflater		 myLayoutInflater= LayoutInflater.from(context);
		View  myPopView = myLayoutInflater.inflate(R.layout.glq_newfile_layout, null);
	    TextView myListtext=myPopView.findViewById(R.id.textView1);	
	    myListtext.setText("输入项目文件名");
	    mEdtTxt = myPopView.findViewById(R.id.editText1);
	    Button Btn = myPopView.findViewById(R.id.button1);
	    Btn.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The cancel button only closes the popup and sends nothing to the handler.
				myPopupwindow.dismiss();
			}   	
	    });  
	    Button Btn1 = myPopView.findViewById(R.id.button2);
	    Btn1.setOnClickListener(new Button.OnClickListener(){  	
			// The message is obtained once, when this listener is built, and is sent at most once,
			// because the popup is dismissed right after the send.
			Message m=mhandler.obtainMessage();
			@Override
			public void onClick(View v) {		
		    	// The typed text is joined to the folder path, so "a.sdb" becomes
		    	// getFilePath()+"/a.sdb". An empty box names the folder itself, which getFilePath
		    	// creates if it is missing.
		    	String  prjfileName=hjUtil.getFilePath()+"/"+mEdtTxt.getText().toString();
		    	File  file=new File(prjfileName);
		    	 // An existing name brings up a modal alert and leaves the popup open, so the user
		    	 // can edit the name and confirm again.
		    	 if( file.exists() ) {
	   			 AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
	   				builder.setMessage(mEdtTxt.getText().toString()+"已经存在,请重新命名")
	   						.setCancelable(false)
	   						.setPositiveButton("Yes",
	   								new DialogInterface.OnClickListener() {
	   									public void onClick(
	   											DialogInterface dialog, int id) {
	   							 dialog.cancel();	   						
	   									}
	   							});
	   				 AlertDialog alertDialog = builder.create();	   			 
	   				alertDialog.show();
		    	 }else {
		    		// The receiving handler tells the two cases apart by these codes, and m.obj
		    		// always carries the full path.
		    		if(isNew) {
		    			m.what=258;		    			
		    		}else {
		    		  m.what=257;
		    		}
		    	   m.obj=prjfileName;
		    	   mhandler.sendMessage(m);
		    	   myPopupwindow.dismiss();
		       }
			}
		});
	   ListView    mListView = myPopView.findViewById(R.id.listView1);
	    mListView.setSelector(R.color.GyYellow);
	    filetxtlist=hjUtil.GetStringFileName(hjUtil.getFilePath(),".sdb");	  
	    // When the folder has no ".sdb" file, a single default name is listed so the list and the
	    // box are never empty.
	    if(filetxtlist==null) {
	    	filetxtlist=new String[1];
	    	filetxtlist[0]="hjelissaDemo.sdb";
	    }else {
	    	File  myfile=new File(filetxtlist[0]);
	    	mEdtTxt.setText(myfile.getName());
	    }	
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,filetxtlist);
		mListView.setAdapter(mAdapter);
	     mListView.setSelector(R.color.GyYellow);
	   mEdtTxt.setText(filetxtlist[0]);
	     mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a row replaces whatever was typed with that file name, without checking
				// or confirming it.
				mEdtTxt.setText(filetxtlist[position]);
			}
			
	      });
	       // The size is capped at 1200 by 1000 pixels. For example, a 1080×1920 screen gives
	       // w=1080 and h=min(1000,1860)=1000, and a 600-pixel-high screen gives h=540.
	       int w=Math.min(1200, metric.widthPixels);
		int h=Math.min(1000, metric.heightPixels-60);
		myPopupwindow=new PopupWindow(myPopView, w, h, false);		
		// Focus is needed so the EditText inside the popup can take keyboard input.
		myPopupwindow.setFocusable(true);
		myPopupwindow.setBackgroundDrawable(new PaintDrawable());
		myPopupwindow.showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, 0);
	  
  }
}
