/*
 * Shows a centred popup for choosing a project file to open. The popup is built the same way as
 * the new-file popup, but confirming skips any existence check. The list holds the ".sdb" names in
 * hjUtil.getFilePath(), or a single default name when there are none. Confirm always sends code
 * 259 with the full path to the caller's Handler, then closes the popup. State lives in static
 * fields that each call overwrites.
 */
package com.vellatix.glqfileio;

import android.content.Context;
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

public class HjOpen_or_Demo_Prj {
	private static PopupWindow myPopupwindow = null;
	static EditText mEdtTxt; 
	private static Handler mhandler;
	static boolean isDemofile=false ;
	static Context  mcontext;
	static String[] filetxtlist;
	
  public static void showPopupwindow(Context context, View parent,Handler handler,DisplayMetrics metric) {
	  mcontext=context;
	  mhandler=handler;
	   isDemofile=false ;
	   LayoutInflater		 myLayoutInflater= LayoutInflater.from(context);
		View  myPopView = myLayoutInflater.inflate(R.layout.glq_openfile_layout, null);
	    TextView myListtext=myPopView.findViewById(R.id.textView1);	
	     myListtext.setText("选择项目文件");
	    mEdtTxt = myPopView.findViewById(R.id.editText1);
	    Button Btn = myPopView.findViewById(R.id.button1);
	    Btn.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				myPopupwindow.dismiss();
			}   	
	    });  
	    Button Btn1 = myPopView.findViewById(R.id.button2);
	    Btn1.setOnClickListener(new Button.OnClickListener(){  	
			// The message is obtained once, when the listener is created. It is sent once, and the
			// dismiss that follows stops a second send.
			Message m=mhandler.obtainMessage();
			@Override
			public void onClick(View v) {
		    	// The path is built from the box text as typed. If the folder was empty, this is
		    	// the default name's path even though no such file is there.
		    	String  prjfileName=hjUtil.getFilePath()+"/"+mEdtTxt.getText().toString();
		    	m.what=259;//OpenPrj
			    m.obj=prjfileName;
				mhandler.sendMessage(m);
		    	myPopupwindow.dismiss();
			}
		});
	   ListView    mListView = myPopView.findViewById(R.id.listView1);
	    mListView.setSelector(R.color.GyYellow);
	    filetxtlist=hjUtil.GetStringFileName(hjUtil.getFilePath(),".sdb");	  
	    // A null result means no matching files. Putting one entry in its place keeps
	    // filetxtlist[0] and the adapter valid.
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
				String temp=filetxtlist[position];
				// Only entries longer than one character are copied into the box, so a
				// one-character name leaves the current text unchanged.
				if(temp.length()>1){
					mEdtTxt.setText(filetxtlist[position]);
				}
			}
			
	      });
	       // The popup fits the screen but never exceeds 1200 by 1000 pixels, with 60 pixels of
	       // height held back. For example, an 800-pixel-high screen gives a height of 740.
	       int w=Math.min(1200, metric.widthPixels);
		int h=Math.min(1000, metric.heightPixels-60);
		myPopupwindow=new PopupWindow(myPopView, w, h, false);		
		myPopupwindow.setFocusable(true);
		myPopupwindow.setBackgroundDrawable(new PaintDrawable());
		myPopupwindow.showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, 0);	  
  }
}
