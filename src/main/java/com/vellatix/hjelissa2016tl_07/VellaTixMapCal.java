/*
 * Runs a full-screen landscape map screen that shows a VellaTixMapView, a compass overlay and zoom
 * buttons, and lets the user browse, inspect, draw and edit map elements through the options menu.
 * A single static Handler, handlerC, ties the parts together. The map view and the GPS helper both
 * receive it when they are created, and its messages update the info panel, switch back to
 * browsing or pass a save request to the main activity. Menu items are cached when the menu is
 * built, and setDrawMode uses them to show confirm and cancel only while an editing mode is
 * active. Sensor listening follows onResume and onPause, and onDestroy stops GPS and releases the
 * static handler.
 */
package com.vellatix.hjelissa2016tl_07;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.vellatix.glqfileio.hjUtil;
import com.vellatix.glqutillib.GyUtil;
import com.vellatix.glqutillib.hjconstant;
import com.vellatix.hjgepmap.OrenView;
import com.vellatix.hjgepmap.hjLatLng;
import com.vellatix.hjgepmap.hjLine;
import com.vellatix.hjgetgps.hjGetGps;
import com.vellatix.hjupperutil.glqPopUp;

import java.util.List;

public class VellaTixMapCal extends Activity {
	Context mContext=null;
	// 布局页面
	private FrameLayout glqPlaneViewLayout = null;
	// 图形视图
	private VellaTixMapView hanyunmapview = null;
	// 获得GPS的实例
	private hjGetGps hjgetGps = null;
	// 是否编辑了数据
	protected boolean isEdited = false;
	// 右上角信息
	private View infoPanel = null;
	private TextView infoText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hanyunmap_layout);
		mContext=this;
		// 隐藏标题，全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置横屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// 严格模式对系统设置
		if (BuildConfig.DEBUG) {
			// 设置线程的策略
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
		}

		// _initHandler must run first because _initData builds the map view with handlerC, and the
		// GPS helper on the next line takes it too. In the other order both would receive a null
		// or stale handler.
		this._initHandler();
		this._initData();
		hjgetGps = new hjGetGps(this, handlerC);
		setTitle(hjUtil.getFileName(hjconstant.prjfileName));
		// 添加该Activity到管理器中
		SysApplication.getInstance().addActivity(this);
	}
	/**
	 * 页面大小，界面布局之后
	 */
	int Width, Height;

	/**
	 * The layout's size is only known after layout, so it is read on each focus change.
	 * isfirstshow limits the resize-and-redraw to the first time.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Width = glqPlaneViewLayout.getWidth();
		Height = glqPlaneViewLayout.getHeight();
		if (isfirstshow) {
			// 第一次显示
			isfirstshow = false;
			this.ReFresh();
		}
	}

	/**
	 * 重新刷新全屏
	 */
	private void ReFresh() {
		hanyunmapview.setSize(Width, Height);
		hanyunmapview._reFresh();
	}

	/**
	 * 初始需要的数据
	 */
	private void _initData() {
		// 获取点击杆塔信息层
		infoPanel = this.findViewById(R.id.CheckTowerInfo);
		infoPanel.setVisibility(View.INVISIBLE);
		infoText = this.findViewById(R.id.textView4);
		// 设置图形显示页面布局
		glqPlaneViewLayout = this
				.findViewById(R.id.glqcutviewlayout);
		// 初始化页面
		hanyunmapview = new VellaTixMapView(this, handlerC);
		glqPlaneViewLayout.addView(hanyunmapview);
		// 初始化指南针
		listener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				view.setDegree(event.values[0]);

			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
		framelayout = this.findViewById(R.id.compass1);
		view = new OrenView(this);
		framelayout.addView(view);
		manager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = manager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		// 添加缩放
		ZoomControls glqzoomControls = this
				.findViewById(R.id.zoomControls1);
		// Zoom in multiplies scale by 0.955 and zoom out by 1.055, so 1.0 becomes 0.955 or 1.055.
		// The factors are not reciprocals, so one press of each leaves scale at about 1.0075 times
		// its start.
		glqzoomControls.setOnZoomInClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VellaTixMapCal.this.hanyunmapview.scale *= 0.955f;
				hanyunmapview._reFresh();
			}
		});
		glqzoomControls.setOnZoomOutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VellaTixMapCal.this.hanyunmapview.scale *= 1.055f;
				hanyunmapview._reFresh();
			}
		});
	}

	public static Handler handlerC;

	/**
	 * 初始消息处理的不同方式
	 */
	private void _initHandler() {
		// The handler is stored statically so other classes can post to it. Every message first
		// marks the activity as edited, whatever its code, and then each code is tested on its
		// own.
		handlerC = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 在此添加修改数据后，进行相应的事务处理
				VellaTixMapCal.this.isEdited = true;
				if (msg.what == 259) {
					// 显示新的定位信息
					Location newLocation = (Location) msg.obj;
					showGps(newLocation);
				}
				if (msg.what == 260) {
					// 停止
					infoPanel.setVisibility(View.INVISIBLE);
				}
				if (msg.what == 769) {
					VellaTixMapCal.this.setDrawMode(hjconstant.DRAW_BROWSE);

				}
				// Code 770 is not handled here; it is relayed as code 257 to the main activity's
				// handler.
				if (msg.what == 770) {
					// 保存文件到数据文件
					Message m = HjElissaMainActivity.handlerMain
							.obtainMessage();
					m.what = 257;
					HjElissaMainActivity.handlerMain.sendMessage(m);
				}
				/**
				 * 点击显示对象信息
				 * **/
				if (msg.what == 771) {
					infoPanel.setVisibility(View.VISIBLE);
					hjLine line = (hjLine) msg.obj;
					infoText.setText("选中了:" + line.getName());
				}
				if (msg.what == 772) {
					infoPanel.setVisibility(View.VISIBLE);
					hjLatLng mPoint = (hjLatLng) msg.obj;
					infoText.setText("移动点:" + mPoint.getString());
				}
				if (msg.what == 773) {
					infoPanel.setVisibility(View.VISIBLE);
					hjLine line = (hjLine) msg.obj;
					_showLineMsg(line);
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Builds a summary that depends on the element's type. Lines get their corner count and total
	 * length, polygons their vertex count and area, and marks their first point; any other type
	 * shows only the name.
	 */
	protected void _showLineMsg(hjLine line) {
		StringBuilder sb = new StringBuilder();
		sb.append("选中了:").append(line.getName());
		if (line.getType() == hjconstant.ELEMENT_LINE) {
			sb.append("\n转角数量:").append(line.getCount());
			List<double[]> AcuDistAngle = line.CalAcuDistAngle();
			sb.append("\n线路长度");
			// Column 0 of the last CalAcuDistAngle entry is the accumulated value. %10f pads it to
			// width 10 with six decimals, so 123.4 prints as 123.400000. An empty list would make
			// get(-1) throw.
			String str = String.format("%10f",
					AcuDistAngle.get(AcuDistAngle.size() - 1)[0]);
			sb.append(str);
		} else if (line.getType() == hjconstant.ELEMENT_POLY) {
			sb.append("\n定点数量:").append(line.getCount());
			sb.append("\n面积:").append(line.areaCal());
		} else if (line.getType() == hjconstant.ELEMENT_MARK) {
			sb.append("\n位置:").append(line.getPoint(0).getString());
		}
		infoText.setText(sb.toString());
	}

	/**
	 * These items stay null until onCreateOptionsMenu runs, and setDrawMode, including the
	 * handler's 769 path, calls into them.
	 */
	MenuItem hjOptionItem = null;
	MenuItem browseItem = null;
	MenuItem followMe = null;
	// 是否实时跟踪
	boolean isFollowMe = false;
	MenuItem hjOffLine = null;
	MenuItem hjConfirm = null;
	MenuItem hjCancel = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.hanyunmap_menu, menu);
		browseItem = menu.findItem(R.id.browseTower);
		followMe = menu.findItem(R.id.followMe);
		hjOptionItem = menu.findItem(R.id.CalOption);
		hjOffLine = menu.findItem(R.id.hjOffLine);
		hjConfirm = menu.findItem(R.id.hjconferm);
		hjCancel = menu.findItem(R.id.hjcancel);
		// Confirm stays hidden until an editing mode is chosen through setDrawMode.
		hjConfirm.setVisible(false);

		// The title mirrors the static hjconstant.isOffLine flag, which the hjOffLine item
		// toggles.
		if (hjconstant.isOffLine) {
			// 如果是离线狀態
			hjOffLine.setTitle(getResources().getString(R.string._hjOffLine));
		} else {
			hjOffLine.setTitle(getResources().getString(R.string._hjOnLine));
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The mode cases set their own title; cancel and confirm, which return to browsing, reset
		// it to the default. Every other item leaves the mode, and so its title, as it is.
		// 根据ID值选择不同的动作
		switch (id) {
		case R.id.exit_Activity:
			_finish();
			break;
		case R.id.hjcancel:// 取消编辑
			hjOptionItem.setTitle(getResources().getString(R.string._CalOption));
			browseItem.setChecked(true);
			infoPanel.setVisibility(View.INVISIBLE);
			this.setDrawMode(hjconstant.DRAW_BROWSE);
			hanyunmapview._cancelEdit();
			hanyunmapview._reFresh();
			break;
		case R.id.hjconferm:// 保存编辑
			hjOptionItem.setTitle(getResources().getString(R.string._CalOption));
			browseItem.setChecked(true);
			infoPanel.setVisibility(View.INVISIBLE);
			hanyunmapview._confirmEdit();
			this.setDrawMode(hjconstant.DRAW_BROWSE);
			break;
		case R.id.GpsON:// Gps测量打开
			hjgetGps.hjStart();
			break;
		case R.id.GpsOff:// Gps测量关闭
			hjgetGps.hjStop();
			break;
		case R.id.followMe:// 是否跟踪
			isFollowMe = !isFollowMe;
			// Parentheses around the title mark following as on. showGps checks isFollowMe on
			// every new fix.
			if (isFollowMe)
				followMe.setTitle("("+getResources().getString(R.string._followMe)+")");
			else
				followMe.setTitle(getResources().getString(R.string._followMe));
			break;
		case R.id.me_center:// 当前位置居中
			// Centres on the last location stored by showGps, which is null until a fix arrives.
			hanyunmapview.setMeCenter(this.gpsLocation);
			break;
		/**
		 * 查看信息
		 * **/
		case R.id.checkTowerInfo:
			item.setChecked(true);
			hjOptionItem.setTitle(getResources().getString(
					R.string._checkTowerInfo));
			this.setDrawMode(hjconstant.DRAW_INFO);
			break;
		/**
		 * 浏览功能图层
		 * **/
		case R.id.browseTower:
			item.setChecked(true);
			hjOptionItem.setTitle(getResources()
					.getString(R.string._browseTower));
			this.setDrawMode(hjconstant.DRAW_BROWSE);
			break;

		/**
		 * 绘制新路线
		 * **/
		case R.id.hjDrawLine:
			item.setChecked(true);
			hjOptionItem
					.setTitle(getResources().getString(R.string._hjDrawLine));
			this.setDrawMode(hjconstant.DRAW_LINE);
			break;
		/**
		 * 绘制新面
		 * **/
		case R.id.hjDrawPoly:
			item.setChecked(true);
			hjOptionItem
					.setTitle(getResources().getString(R.string._hjDrawPoly));
			this.setDrawMode(hjconstant.DRAW_POLY);
			break;
		/**
		 * 绘制新点
		 * **/
		case R.id.hjDrawMark:
			item.setChecked(true);
			hjOptionItem
					.setTitle(getResources().getString(R.string._hjDrawMark));
			this.setDrawMode(hjconstant.DRAW_MARK);
			break;
		/**
		 * 编辑图形
		 ***/
		case R.id.hjEdit:
			item.setChecked(true);
			hjOptionItem.setTitle(getResources().getString(R.string._hjEdit));
			this.setDrawMode(hjconstant.DRAW_EDIT);
			break;
		/***
		 * 删除信息
		 ***/
		case R.id.hjDelete:
			item.setChecked(true);
			hjOptionItem.setTitle(getResources().getString(R.string._hjDelete));
			this.setDrawMode(hjconstant.DRAW_DELETE);
			break;
		/***
		 * 是否离线操作
		 ***/
		case R.id.hjOffLine:
			// Flips a global flag, so every reader of hjconstant.isOffLine sees the change; the
			// item is then relabelled to match.
			hjconstant.isOffLine = !hjconstant.isOffLine;
			if (hjconstant.isOffLine) {
				// 如果是离线狀態
				hjOffLine.setTitle(getResources().getString(
						R.string._hjOffLine));
			} else {
				hjOffLine.setTitle(getResources().getString(R.string._hjOnLine));
			}
			break;
		/***
		 * 保存修改信息
		 ***/
		case R.id.hjSave:
			this._Save();
			break;
		/**
		 * 线选属性设置
		 */
		case R.id.hjLineSeting:
			glqPopUp.showPopupHjSetSpLine(mContext, framelayout,
					hjconstant.metric, HjElissaMainActivity.sp);
			break;
		/**
		 * 面积对象设置
		 */
		case R.id.hjPolySeting:
			glqPopUp.showPopupHjSetSpPoly(mContext, framelayout,
					hjconstant.metric, HjElissaMainActivity.sp);
			break;
		/**
		 * 点对象
		 */
		case R.id.hjMarkSeting:
			// This is the last case, so it simply falls through to the return.
			glqPopUp.showPopupHjSetSpMark(mContext, framelayout,
					handlerC,hjconstant.metric, HjElissaMainActivity.sp,true,null);
		}
		return super.onOptionsItemSelected(item);
	}

	private void _Save() {
		hanyunmapview.SaveXML();
	}

	/**
	 * 退出页面
	 */
	private void _finish() {
		// Checks the map view's own isEdited, not this activity's field. With
		// setCancelable(false), back and outside touches cannot dismiss the dialog, so the user
		// must choose Yes to finish or No to stay.
		if (this.hanyunmapview.isEdited) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("编辑数据未保存,退出吗?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									VellaTixMapCal.this.finish();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();

		} else {
			// 退出
			this.finish();
		}
	}

	/**
	 * 设置是不是新杆塔绘制模块
	 * 
	 * @param mode
	 */
	private void setDrawMode(int mode) {
		// Starts from the browsing layout, with confirm hidden and cancel in the overflow. Only
		// delete, edit, line, poly and mark raise both to the action bar; browse and info keep the
		// reset state. The mode is then passed to the map view.
		hjConfirm.setVisible(false);
		hjCancel.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		if (mode == hjconstant.DRAW_DELETE || mode == hjconstant.DRAW_EDIT
				|| mode == hjconstant.DRAW_LINE || mode == hjconstant.DRAW_POLY
				|| mode == hjconstant.DRAW_MARK) {
			hjConfirm.setVisible(true).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_ALWAYS);
			hjCancel.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		hanyunmapview.setDrawMode(mode);
	}

	/**
	 * Most recent location delivered by message 259; it may be null.
	 */
	Location gpsLocation = null;

	/***
	 * 显示当前GPS信息和定位信息
	 * 
	 * @param newLocation
	 */
	protected void showGps(Location newLocation) {
		infoPanel.setVisibility(View.VISIBLE);
		StringBuilder sb = new StringBuilder();
		// The location is stored even when null, so me_center afterwards uses the latest value.
		// With follow-me on, the map is recentred on every message 259.
		gpsLocation = newLocation;
		if (isFollowMe)
			hanyunmapview.setMeCenter(gpsLocation);
		if (newLocation != null) {
			sb.append("实时位置信息：\n");
			sb.append("经度：").append(
					GyUtil.glqTrimDouble(newLocation.getLongitude(), 1000));
			sb.append("\n纬度：").append(
					GyUtil.glqTrimDouble(newLocation.getLatitude(), 1000));
			sb.append("\n高度：").append(newLocation.getAltitude());
			sb.append("\n速度：").append(newLocation.getSpeed());
			sb.append("\n方向：").append(newLocation.getBearing());
			sb.append("\n精度：").append(newLocation.getAccuracy());
			sb.append("\n模式：").append(newLocation.getProvider());
		} else {
			sb.append("等待定位....");
		}
		infoText.setText(sb.toString());
	}

	/**
	 * 是否首次全屏
	 */
	boolean isfirstshow = true;
	FrameLayout framelayout;
	SensorManager manager;
	Sensor sensor;
	SensorEventListener listener;
	OrenView view;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is not passed to the superclass, so leaving through the menu's exit item
		// goes through _finish and its unsaved-edit prompt.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This registration is paired with the unregister in onPause, so the compass updates only
		// while the screen is in the foreground.
		manager.registerListener(listener, sensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.unregisterListener(listener, sensor);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the sensor registration from onResume and stops GPS updates started from the
		// menu.
		manager.unregisterListener(listener, sensor);
		// 停止定位服务，在destroy
		hjgetGps.hjStop();
		// The static handler lets go of this screen, unless a newer one has replaced it.
		if (handlerC == hanyunmapview.handlerC)
			handlerC = null;
	}
}
