/*
 * Runs the app's full-screen, landscape start screen, whose five buttons open a project, create
 * one, show the map, show help or exit. The open and new-project pop-ups get `handler`, and
 * messages 258 and 259 arriving on it carry a project file name. Settitle then rebuilds the static
 * glqXmllib from that project's SQLite table. State is shared through static fields and
 * hjconstant, and the map screen opens only once hjconstant.prjfileName is set. A network check at
 * start sets hjconstant.isOffLine, which the options menu shows and toggles.
 */
package com.vellatix.hjelissa2016tl_07;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.Toast;

import com.vellatix.glqfileio.HjNewPrj;
import com.vellatix.glqfileio.HjOpen_or_Demo_Prj;
import com.vellatix.glqfileio.hjUtil;
import com.vellatix.glqutillib.HjDbHelper;
import com.vellatix.glqutillib.glqXmlLib;
import com.vellatix.glqutillib.hjconstant;
import com.vellatix.hjgepmap.HjNet;

public class HjElissaMainActivity extends Activity {
	
	public static SharedPreferences sp;
	public Handler handler;		//回调
	/**
	 * Static so it can be reached without an instance; message 257 only reruns Settitle for the
	 * current hjconstant.prjfileName.
	 */
	public static Handler handlerMain;
	/**
	 * Replaced by a new object on each Settitle call that has a file name.
	 */
	public static glqXmlLib glqXmllib;	//编辑方案文件的数据
	public static HjDbHelper dbHelper=null;
	Context mContext=null;
	/**
	 * Assigned in onCreateOptionsMenu; onOptionsItemSelected retitles it when the offline flag is
	 * toggled.
	 */
	MenuItem hjOffLine=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hjelissa_main);
		mContext=this;
		//隐藏状态栏和标题栏
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, 
							LayoutParams.FLAG_FULLSCREEN);
		//横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		sp = getSharedPreferences(getResources().getString(R.string.app_name),
				MODE_PRIVATE);
		// Metrics go into the shared hjconstant.metric, which the project pop-ups and the help
		// screen's text zoom read later.
		hjconstant.metric=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(hjconstant.metric);
		// Handlers are built before the buttons, so `handler` is already set when a click passes
		// it to a pop-up.
		_initHandler();
		_initBtn();
		_isHaveNet();
		/*加入活动列表，便于统一退出*/
		SysApplication.getInstance().addActivity(this);
	}

	private void _initHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Codes 258 and 259 are handled alike: obj must be a String, stored as the project
				// file name before the title and data reload.
				if (msg.what == 258) {
					hjconstant.prjfileName = ((String) msg.obj);// 传递文件名
					HjElissaMainActivity.this.Settitle();
				}
				if (msg.what == 259) {
					hjconstant.prjfileName = ((String) msg.obj);// 传递文件名
					HjElissaMainActivity.this.Settitle();
				}
				
				super.handleMessage(msg);
			}
		};
		handlerMain=new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 257) {// 重新载入项目数据
					HjElissaMainActivity.this.Settitle();
				}
				
				super.handleMessage(msg);
			}
		};
	}
	private void Settitle(){
		// With no project file name nothing is loaded, and glqXmllib keeps whatever it held
		// before.
		if(hjconstant.prjfileName!=null){
			setTitle(hjUtil.getFileName(hjconstant.prjfileName));								
			//-------------------
			dbHelper = new HjDbHelper(HjElissaMainActivity.this, hjconstant.prjfileName, null, 1);						
			// 以指定的名称创建数据库，版本为1
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Called directly, so it runs on every load, also for a database file that already
			// exists.
			dbHelper.onCreate(db);
			// This first query is used only for its row count.
			Cursor cglqXml = db.query(hjconstant.XML_TableName02, null, null, null, null, null, null);
			// An empty table starts a fresh glqXmlLib whose one entry pairs hjconstant.PrjfileStr
			// with the file name and has no parent.
			if (cglqXml.getCount() < 1) {// 没有数据初始化重写
				glqXmllib = new glqXmlLib();
				// 加入第一句话
				glqXmllib.setkey(hjconstant.PrjfileStr);
				glqXmllib.setvalue(hjconstant.prjfileName);
				glqXmllib.setParent(null);
			}else{
				glqXmllib = new glqXmlLib();
				// Rows come in ascending ID order, so with IDs 1, 2, 3 row 1 becomes the root
				// through setThis and rows 2 then 3 follow through insertLine.
				Cursor cglqXml1 = db.query(hjconstant.XML_TableName02, new String[] {hjconstant. XML_Str }, 
						null, null, null, null,
						hjconstant.ID + " ASC");
				cglqXml1.moveToFirst();
				String str=cglqXml1.getString(0);
				glqXmllib.setThis(str);
				cglqXml1.moveToNext();
				while (!cglqXml1.isAfterLast()) {
					str=cglqXml1.getString(0);
					glqXmllib.insertLine(str);
					cglqXml1.moveToNext();
				}
				cglqXml1.close();
			}
			// Both cursors and the database are closed, but dbHelper stays in the static field.
			cglqXml.close();
			db.close();
		}
	}
	private void _initBtn(){
		View.OnClickListener listener=new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				int Id=v.getId();
				switch(Id){
					case R.id.button1:
						_OpenFile();
						break;
					case R.id.button2:
						_showMap();
						break;
					case R.id.button3:
						_NewPrj();
						break;
					case R.id.button4:
						_showHelp();
						break;					
					case R.id.button5:
						// Exit is handed to SysApplication, the same object each activity
						// registers with in onCreate.
						SysApplication.getInstance().exit();
						break;					
				}
			}};
		Button btn=findViewById(R.id.button1);
		btn.setOnClickListener(listener);
		btn=findViewById(R.id.button2);
		btn.setOnClickListener(listener);
		btn=findViewById(R.id.button3);
		btn.setOnClickListener(listener);
		btn=findViewById(R.id.button4);
		btn.setOnClickListener(listener);
		btn=findViewById(R.id.button5);
		btn.setOnClickListener(listener);
	}
	protected void _showMap() {
		// The map screen needs a project, so without a file name only a toast is shown.
		if(hjconstant.prjfileName==null){
			Toast.makeText(this, "先打开或新建一个项目", Toast.LENGTH_SHORT).show();
		}else{
			Intent SubActivity = new Intent(this, VellaTixMapCal.class);
	    	startActivity(SubActivity);			
		}
	}

	protected void _showHelp() {
		Intent SubActivity = new Intent(this, HjHelper.class);
		startActivity(SubActivity);
	}
	
	protected void _NewPrj() {
		// Both pop-ups are anchored on LinearLayout1 and get this handler and the screen metrics.
		HjNewPrj.showPopupwindow(this,findViewById(R.id.LinearLayout1),handler, hjconstant.metric,true);
	}
	
	protected void _OpenFile() {
		HjOpen_or_Demo_Prj.showPopupwindow(this,findViewById(R.id.LinearLayout1),handler, hjconstant.metric);
	}
	
	private void _isHaveNet(){
		// Any connection clears isOffLine, and only a mobile connection adds a data-use warning.
		if(HjNet.isNetworkConnected(mContext)){  
	        int typeint=HjNet.getConnectedType(mContext);  
	        // Each dialog cannot be cancelled by back or outside taps, so it closes only through
	        // its Yes button.
	        if(typeint==ConnectivityManager.TYPE_MOBILE){ //0:手机上网数据流量  
				       AlertDialog.Builder builder = new AlertDialog.Builder(this);
				       builder.setMessage("当前连接为手机数据网络,应用可能会产生一定数据流量").setCancelable(false)
				       .setPositiveButton("Yes",
				         new DialogInterface.OnClickListener() {
				          public void onClick(DialogInterface dialog, int id) {
				           
				           dialog.cancel();
				          }
				         });
				       AlertDialog alertDialog = builder.create();
				       alertDialog.show();	                
	        }  
	        // show() does not wait for the dialog, so the flag is set before the user answers.
	        hjconstant.isOffLine=false;
		}else{ //网络不通啊同学  
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setMessage("当前没有连接网络,脱机运行某些功能受限").setCancelable(false)
		    .setPositiveButton("Yes",
		      new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int id) {
		        
		        dialog.cancel();
		       }
		      });
		    AlertDialog alertDialog = builder.create();
		    alertDialog.show();
		    hjconstant.isOffLine=true;
		}

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		hjOffLine= menu.findItem(R.id.hjOffLine);
		// The item title follows isOffLine as set by _isHaveNet or by a later toggle.
		if(hjconstant.isOffLine){
			hjOffLine.setTitle(this.getResources().getString(R.string._hjOffLine));
		}else{
			hjOffLine.setTitle(this.getResources().getString(R.string._hjOnLine));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		switch (id){
			case R.id.exitAvtivity:
				this.finish();
				break;				
			case R.id.hjOffLine:
				// Toggling flips only the flag and the title, and no new network check is made.
				hjconstant.isOffLine=!hjconstant.isOffLine;
				if(hjconstant.isOffLine){
					hjOffLine.setTitle(this.getResources().getString(R.string._hjOffLine));
				}else{
					hjOffLine.setTitle(this.getResources().getString(R.string._hjOnLine));
				}
				break;				
		}
		return super.onOptionsItemSelected(item);
	}	

}
