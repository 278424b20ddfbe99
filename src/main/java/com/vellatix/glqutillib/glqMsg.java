/*
 * Static helpers that show a modal AlertDialog which setCancelable(false) keeps open until a
 * button is pressed. The first two variants only close the dialog. ShowMsg passes the chosen
 * button to a Handler as a Message whose what field is a code the caller picks, and it routes this
 * through static fields that the click listeners read.
 */
package com.vellatix.glqutillib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class glqMsg {
	public static void showMsg(String strtxt, String btntxt,Context mContext){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(strtxt)
				.setCancelable(false)
				.setPositiveButton(btntxt,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								 
							}
						});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * ShowMsg writes these, and the listeners read them only when a button is pressed. If ShowMsg
	 * runs again before an earlier dialog is answered, the earlier dialog's buttons post to the
	 * newer handler and codes.
	 */
	static Handler handlerM;
	static int mmsg1,mmsg2;
	public static void showMsg(String strtxt, String btntxt1,Context mContext,final Handler handler,final int msg1){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(strtxt)
				.setCancelable(false)
				.setPositiveButton(btntxt1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								 
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	public static void ShowMsg(String text,String btntxt1,String btntxt2,Context mContext,final Handler handler,final int msg1,final int msg2) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		handlerM=handler;
		mmsg1=msg1;
		mmsg2=msg2;
		builder.setMessage(text)
				.setCancelable(false)
				.setPositiveButton(btntxt1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// obtainMessage takes a pooled Message that already targets
								// handlerM; what carries mmsg1 so the receiver can tell the two
								// buttons apart.
								Message m = handlerM.obtainMessage();  
								m.what =mmsg1;
								handlerM.sendMessage(m);
								dialog.cancel();
							}
						})
				.setNeutralButton(btntxt2,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Message m = handlerM.obtainMessage();  
								m.what =mmsg2;
								handlerM.sendMessage(m);
								dialog.cancel();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							// Cancel posts no Message, so the handler learns of no choice.
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	

}
