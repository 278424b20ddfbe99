/*
 * Custom Android view that shows a map bitmap around mCenter, lets the user pan and pinch-zoom it,
 * and lets them draw, edit, delete and inspect lines, polygons and marker icons held as hjLine
 * objects in hjelements. Screen pixels and coordinates are linked by getX/getY and getLng/getLat,
 * which depend on mCenter, scale and rect, so every change of view goes through _saveLine to
 * persist the position, rebuild each shape's screen path and fetch the map image again. drawMode,
 * set through setDrawMode, decides how onTouchEvent treats a touch. handlerM is handed to popups
 * and dialogs and dispatches their result codes, while selection, drag and save events go out to
 * the owner through handlerC with codes 769 to 773. Shapes are loaded from the shared XML library
 * at construction and written back to the database by SaveXML.
 */
package com.vellatix.hjelissa2016tl_07;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.vellatix.glqutillib.GyUtil;
import com.vellatix.glqutillib.glqMsg;
import com.vellatix.glqutillib.glqXmlLib;
import com.vellatix.glqutillib.hjconstant;
import com.vellatix.hjgepmap.HjNet;
import com.vellatix.hjgepmap.hjGetMap;
import com.vellatix.hjgepmap.hjLatLng;
import com.vellatix.hjgepmap.hjLine;
import com.vellatix.hjgepmap.hjXYtoLatLng;
import com.vellatix.hjgepmap.mapItem;
import com.vellatix.hjgepmap.maxminLL;
import com.vellatix.hjupperutil.glqPopUp;

import java.util.ArrayList;
import java.util.List;

public class VellaTixMapView extends View{

	private Context mContext=null;
	private hjLatLng mCenter=new hjLatLng();
	/**
	 * Degrees per screen pixel: getX divides a coordinate offset by it and getLng multiplies a
	 * pixel offset by it, so a smaller value zooms in.
	 */
	protected double scale;
	private Rect rect;
			
	maxminLL maxminll=new maxminLL();	
	hjGetMap _hjGetMap=null;
	Bitmap mMap=null;
	hjXYtoLatLng hj_XYtoLatLng=new hjXYtoLatLng();
	/**
	 * Committed shapes; list order is both the draw order and the index kept in SelectLineIndex,
	 * and _getSelectLine picks the first one hit.
	 */
	List<hjLine> hjelements=new ArrayList<hjLine>();
	
	/**
	 * Finger distance at the start of a pinch step; zero means no reference yet, so the next
	 * two-finger move only records it.
	 */
	float baseValue = 0;
	/**
	 * Last single-finger position in pixels; in browse and edit mode 0,0 means no active press, so
	 * moves are ignored until ACTION_DOWN sets them.
	 */
	float MfX,MfY;
	/**
	 * Shape being drawn in line, polygon or mark mode; it is not part of hjelements until a
	 * confirm callback adds it.
	 */
	hjLine line=null;
	/**
	 * Current position of the grabbed point of SelectLine while dragging, drawn as a larger dot
	 * and cleared on ACTION_UP.
	 */
	hjLatLng dragPoint=null;
	ProgressDialog prog_dialog;
	private int drawMode=hjconstant.DRAW_BROWSE;
	private Location gpsLocation;
	Handler handlerM;
	Handler handlerC;
	/**
	 * Element picked by _getSelectLine together with its index in hjelements; null and -1 mean no
	 * selection and the two are always cleared together.
	 */
	private  hjLine SelectLine=null;
	private  int SelectLineIndex=-1;
	/**
	 * Set once a shape is picked in edit mode; from then on touches drag its points instead of
	 * picking again, until _confirmEdit or _cancelEdit clears it.
	 */
	private boolean isSelectedForEdit=false;
	/**
	 * True only between an ACTION_DOWN that hits one of SelectLine's interpolated points and the
	 * next ACTION_UP.
	 */
	private boolean isCatch_SelectedForEdit=false;
	/**
	 * Set when a new line or polygon is committed and cleared only after SaveXML succeeds.
	 */
	public boolean isEdited=false;
	
	/**
	 * Handler first, then loaded data, then the map fetcher; mMap stays null until the first
	 * _saveLine, and setSize must be called before drawing or touches because rect starts null.
	 */
	public VellaTixMapView(Context context,Handler handlerCallBack) {		
		super(context);
		handlerC=handlerCallBack;
		mContext=context;
		_initHandler();
		_initData();
		_hjGetMap=new hjGetMap();	
	}
	/**
	 * Draw order is map bitmap, GPS dot, the shape in progress, the selected shape with its
	 * handles, the drag point, then all committed elements, so committed elements paint over the
	 * selection highlight. Any exception ends the frame early.
	 */
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);	
		Paint paint=new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3);
		paint.setStyle(Style.STROKE);
		try {
			// The bitmap's top-left corner goes to the screen position of the map's left longitude
			// and top latitude.
			canvas.drawBitmap(mMap, getX(_hjGetMap.LeftLng),getY(_hjGetMap.TopLat), null);	
			if(gpsLocation!=null){
				float ax=getX(gpsLocation.getLongitude());
				float ay=getY(gpsLocation.getLatitude());
				// The GPS dot is drawn only when it falls inside the view rectangle.
				if(rect.contains((int)ax,(int) ay)){
					float R=3*hjconstant.metric.density;
					paint.setColor(Color.RED);
					canvas.drawCircle(ax, ay, R, paint);	
				}
			}			
				
			if(line!=null && line.isNotEmpty() && (line.getType()==hjconstant.ELEMENT_LINE || line.getType()==hjconstant.ELEMENT_POLY)){
				paint.setStrokeWidth(line.getWidth());
				paint.setColor(line.getColor());
				canvas.drawPath(line.getPath(), paint);  	
			}
			if(SelectLine!=null && SelectLine.isNotEmpty()){
				if(SelectLine.getType()==hjconstant.ELEMENT_LINE || SelectLine.getType()==hjconstant.ELEMENT_POLY){
					paint.setStrokeWidth(2);
					paint.setColor(Color.RED);
					canvas.drawPath(SelectLine.getPath(), paint);							
				}
				// Handles are filled circles; the style returns to STROKE afterwards so the
				// committed paths below stay outlined.
				paint.setStyle(Style.FILL);
				// In edit mode the handles are the interpolated points, alternating red and white;
				// otherwise the original points are shown, all red.
				if(drawMode==hjconstant.DRAW_EDIT){
					List<hjLatLng> Points=SelectLine.getInterPoint();
					for(int ti=0;ti<Points.size();ti++){
						hjLatLng temp=Points.get(ti);
						float ax=getX(temp.Lng);
						float ay=getY(temp.Lat);
						float tr=4*hjconstant.metric.density;
						// The selected handle grows from 4 to 8 density pixels, but index 0 is
						// never enlarged because the test is greater than zero.
						if(SelectLine.selectinterPointIndex>0){
							if(ti==SelectLine.selectinterPointIndex){
								tr=8*hjconstant.metric.density;
							}
						}
						if(ti%2==0){
							paint.setColor(Color.RED);
						}else{
							paint.setColor(Color.WHITE);
						}
						canvas.drawCircle(ax, ay, tr, paint);	
					}		
				}else{
					List<hjLatLng> Points=SelectLine.getPoints();
					for(int ti=0;ti<Points.size();ti++){
						hjLatLng temp=Points.get(ti);
						float ax=getX(temp.Lng);
						float ay=getY(temp.Lat);
						float tr=4*hjconstant.metric.density;
						if(SelectLine.selectPointIndex>0){
							if(ti==SelectLine.selectPointIndex){
								tr=8*hjconstant.metric.density;
							}
						}
						paint.setColor(Color.RED);
						canvas.drawCircle(ax, ay, tr, paint);	
					}					
				}
				paint.setStyle(Style.STROKE);
			}
			if(dragPoint!=null){
				float ax=getX(dragPoint.Lng);
				float ay=getY(dragPoint.Lat);
				float r=6*hjconstant.metric.density;
				paint.setColor(Color.RED);
				canvas.drawCircle(ax, ay, r, paint);	
			}
			for(int i=0;i<hjelements.size();i++){
				hjLine element=hjelements.get(i);
				if(element.isNotEmpty()){
					if(element.getType()==hjconstant.ELEMENT_LINE || element.getType()==hjconstant.ELEMENT_POLY){
						paint.setStrokeWidth(element.getWidth());
						paint.setColor(element.getColor());
						canvas.drawPath(element.getPath(), paint);  	
					}else if(element.getType()==hjconstant.ELEMENT_MARK){
						Bitmap tempMap=glqPopUp.getMarkPic(mContext,element.getmarkID());
						hjLatLng templatlng=element.getPoint(0);
						Rect tempRect=new Rect(0,0,tempMap.getWidth(),tempMap.getHeight());
						// The icon is stretched into a fixed 30-density-pixel square whose
						// top-left corner sits on the mark's point, e.g. 90 by 90 pixels at
						// density 3.
						Rect temptarg=new Rect((int)getX(templatlng.Lng),(int)getY(templatlng.Lat),
								(int)getX(templatlng.Lng)+(int)(30*hjconstant.metric.density),(int)getY(templatlng.Lat)+(int)(30*hjconstant.metric.density));
						canvas.drawBitmap(tempMap,tempRect,temptarg, null);  	
					}
				}
			}
	
		}catch (Exception e) {
			
		}
	}
	/**
	 * An unfinished shape of the same type is kept, so switching away and back resumes it; a new
	 * one takes colour and width from preferences, defaulting to red and 2. Edit and delete modes
	 * discard the unfinished shape, while other modes leave it untouched.
	 */
	public void setDrawMode(int mode){
		drawMode=mode;
		if(drawMode==hjconstant.DRAW_LINE){
			if(line==null||line.getType()!=hjconstant.ELEMENT_LINE){
				line=new hjLine();
				line.setType(hjconstant.ELEMENT_LINE);
				line.setPlacemark(hjconstant.PlaceMark);
				line.setColor(GyUtil.getSpInt(HjElissaMainActivity.sp, hjconstant.splineColor, Color.RED));
				line.setWidth(GyUtil.getSpInt(HjElissaMainActivity.sp, hjconstant.splineWidth, 2));
			}
		}else if(drawMode==hjconstant.DRAW_POLY){
			if(line==null||line.getType()!=hjconstant.ELEMENT_POLY){
				line=new hjLine();
				line.setType(hjconstant.ELEMENT_POLY);
				line.setPlacemark(hjconstant.PlaceMark);
				line.setColor(GyUtil.getSpInt(HjElissaMainActivity.sp, hjconstant.sppolyColor, Color.RED));
				line.setWidth(GyUtil.getSpInt(HjElissaMainActivity.sp, hjconstant.sppolyWidth, 2));
			}
		}else if(drawMode==hjconstant.DRAW_MARK){
			if(line==null||line.getType()!=hjconstant.ELEMENT_MARK){
				line=new hjLine();
				line.setPlacemark(hjconstant.PlaceMark);	
				// Mark size comes from preferences, defaulting to 20 density pixels each way.
				line.setMarkRect(
						GyUtil.getSpInt(HjElissaMainActivity.sp, hjconstant.spMarkpicWidth, (int)(20*hjconstant.metric.density)),
						GyUtil.getSpInt(HjElissaMainActivity.sp, hjconstant.spMarkpicHeight, (int)(20*hjconstant.metric.density))
						);	
				line.setType(hjconstant.ELEMENT_MARK);
			}
		}else if(drawMode==hjconstant.DRAW_EDIT){
			line=null;
		}else if(drawMode==hjconstant.DRAW_DELETE){
			line=null;
		}
	}
	/**
	 * Calls restoreBack, the counterpart of the setBack made when the shape was picked, then drops
	 * the selection.
	 */
	public void _cancelEdit(){
		if(SelectLine!=null){
			SelectLine.restoreBack();
		}
		SelectLine=null;
		SelectLineIndex=-1;
		isSelectedForEdit=false;
		isCatch_SelectedForEdit=false;
	}
	public boolean onTouchEvent(MotionEvent event) {
		// The branches are tested in order, so isSelectedForEdit only takes effect in modes other
		// than drawing and browsing.
		if(drawMode==hjconstant.DRAW_LINE || drawMode==hjconstant.DRAW_POLY ||
				drawMode==hjconstant.DRAW_MARK){
			if(event.getPointerCount()==1){
				// Only ACTION_DOWN adds a point, but every single-finger event rebuilds the path
				// and redraws.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					MfX=event.getX();
					MfY=event.getY();
					if(line!=null){
						line.addPoint(new hjLatLng(getLng(MfX),getLat(MfY)));
						// A mark needs one point, so its popup opens at once and the path rebuild
						// is skipped.
						if(line.getType()==hjconstant.ELEMENT_MARK){
							glqPopUp.showPopupHjSetSpMark(mContext, this, handlerM, hjconstant.metric, HjElissaMainActivity.sp, false, line);
							return true;
						}
					}
				}			
				_saveNewline();
				invalidate();
			}
		}else if(drawMode==hjconstant.DRAW_BROWSE){
			if(event.getPointerCount()==1){
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					MfX=event.getX();
					MfY=event.getY();
				}
				if(event.getAction() == MotionEvent.ACTION_UP){
					MfX=0;
					MfY=0;
				}
				// Panning ignores scale: each pixel moves the centre by 1/50000 degree, e.g. a
				// 100-pixel drag to the right lowers the longitude by 0.002; dragging down raises
				// the latitude because screen y grows downward.
				if(event.getAction() == MotionEvent.ACTION_MOVE &&  MfX!=0 && MfY!=0){
					mCenter.Lng=mCenter.Lng-(event.getX()-MfX)/50000;
					mCenter.Lat=mCenter.Lat+(event.getY()-MfY)/50000;
					MfX=event.getX();
					MfY=event.getY();
					_saveLine();
					invalidate();						
				}
			}else
				if(event.getPointerCount()==2){
					// A new second finger clears the reference so the next move records a fresh
					// distance.
					if(event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN){
						baseValue=0;    
					}else if(event.getAction() == MotionEvent.ACTION_MOVE){                 
						float x=event.getX(0)-event.getX(1);                      
						float y=event.getY(0)-event.getY(1);                       
						float value=(float) Math.sqrt(x*x+y*y);// 计算两点的距离  
						if(baseValue==0){
						    baseValue=value; 
						}else{  
							// Zoom only changes after the distance moves by more than 50 pixels:
							// spreading multiplies scale by 0.9551 (zoom in), pinching by 1.055,
							// and the reference resets for the next step; e.g. 0.00002 becomes
							// about 0.0000191.
							float scaleD=value-baseValue;
							if(scaleD>50 || scaleD<-50){
								if(scaleD>0){  
									scaleD=0.9551f;
							    }  
							    else{  
							    	scaleD=1.055f;
							    }
								scale=scale*scaleD;
								_saveLine();
								invalidate();
								baseValue=0;
							}
					     }               
				}
			}	
		}else if(isSelectedForEdit){
			//可以编辑框选的线
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				MfX=event.getX();
				MfY=event.getY();
				// The grab only counts when the press lands on one of SelectLine's interpolated
				// points, as tested by isMeinter.
				if(SelectLine.isMeinter(getLng(MfX),getLat(MfY))){
					isCatch_SelectedForEdit=true;
				}
			}
			if(event.getAction()==MotionEvent.ACTION_UP){
				MfX=0;
				MfY=0;
				//重绘线
				SelectLine.insertInterPoint();
				// Each release commits the drag with insertInterPoint, InterToPoints and
				// interpolatePoints in that order before the path is rebuilt.
				SelectLine.InterToPoints();
				SelectLine.interpolatePoints();
				_saveEditLine();
				isCatch_SelectedForEdit=false;
				dragPoint=null;
			}
			if(event.getAction()==MotionEvent.ACTION_MOVE && MfX!=0 && MfY!=0){
				if(isCatch_SelectedForEdit){
					MfX=event.getX();
					MfY=event.getY();
					dragPoint=new hjLatLng(getLng(MfX),getLat(MfY));
					SelectLine.MovePointTo(dragPoint);
					_saveEditLine();
					// Every drag step reports the new position to the owner with code 772.
					Message m=handlerC.obtainMessage();
					m.what=772;
					m.obj=dragPoint;
					handlerC.sendMessage(m);
				}
				invalidate();	
			}
		}else if(drawMode==hjconstant.DRAW_EDIT){
			//可以编辑点的线
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				MfX=event.getX();
				MfY=event.getY();
				// A hit shape gets its interpolated points built and a backup taken before its
				// path is drawn from them; the owner is told with code 771.
				if(_getSelectLine(MfX,MfY)){					
					SelectLine.interpolatePoints();
					SelectLine.setBack();
					_saveEditLine();
					Message m=handlerC.obtainMessage();
					m.what=771;
					m.obj=SelectLine;
					handlerC.sendMessage(m);
					isSelectedForEdit=true;
				}
			}
			invalidate();
		}else if(drawMode==hjconstant.DRAW_DELETE){
			//删除
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				MfX=event.getX();
				MfY=event.getY();
				// The picked shape's path is rebuilt and the owner gets code 771; the removal
				// itself waits for the dialog opened by _confirmEdit.
				if(_getSelectLine(MfX,MfY)){
					_saveDeleteLine();
					Message m=handlerC.obtainMessage();
					m.what=771;
					m.obj=SelectLine;
					handlerC.sendMessage(m);
					invalidate();	
				}
			}
		}else if(drawMode==hjconstant.DRAW_INFO){
			//显示信息
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				MfX=event.getX();
				MfY=event.getY();
				// Info mode only sends the picked shape with code 773 and changes nothing.
				if(_getSelectLine(MfX,MfY)){
					Message m=handlerC.obtainMessage();
					m.what=773;
					m.obj=SelectLine;
					handlerC.sendMessage(m);
					invalidate();	
				}
			}
		}
			
		return true;
	}
	/**
	 * Rebuilds the selected shape's path from its stored points; marks and shapes with fewer than
	 * two points keep their current path.
	 */
	private void _saveDeleteLine() {
		if(SelectLine!=null){
			if(SelectLine.getType()==hjconstant.ELEMENT_LINE){
				if(SelectLine.getCount()>1){
					SelectLine.reSet();
					hjLatLng item=SelectLine.getPoint(0);
					SelectLine.moveTo(getX(item.Lng), getY(item.Lat));
					for(int i=1;i<SelectLine.getCount();i++){
						item=SelectLine.getPoint(i);
						SelectLine.lineTo(getX(item.Lng), getY(item.Lat));
					}
					return;
				}
			}else
			if(SelectLine.getType()==hjconstant.ELEMENT_POLY){
				if(SelectLine.getCount()>1){
					SelectLine.reSet();
					hjLatLng item=SelectLine.getPoint(0);
					SelectLine.moveTo(getX(item.Lng), getY(item.Lat));
					int jN=SelectLine.getCount();
					// The loop runs to jN and wraps with i%jN, so the last lineTo returns to point
					// 0 and closes the ring; with three points the order is 1, 2, 0.
					for(int i=1;i<=jN;i++){
						item=SelectLine.getPoint(i%jN);
						SelectLine.lineTo(getX(item.Lng), getY(item.Lat));
					}
				}
			}	
		}
		
	}
	/**
	 * Stores and returns the first element, in list order, whose isMe accepts the touched
	 * coordinate; a miss returns false and leaves the previous selection in place.
	 */
	private boolean _getSelectLine(float ax, float ay) {
		for(int i=0;i<hjelements.size();i++){
			hjLine item=hjelements.get(i);
			if(item.isMe(getLng(ax),getLat( ay))){
				SelectLine=item;
				SelectLineIndex=i;
				return true;
			}
		}
		
		return false;
	}
	/**
	 * Same as _saveDeleteLine but draws through the interpolated points, which edit mode shows and
	 * moves.
	 */
	private void _saveEditLine() {
		if(SelectLine!=null){
			if(SelectLine.getType()==hjconstant.ELEMENT_LINE){
				if(SelectLine.getInterCount()>1){
					SelectLine.reSet();
					hjLatLng item=SelectLine.getInterPoint(0);
					SelectLine.moveTo(getX(item.Lng), getY(item.Lat));
					for(int i=1;i<SelectLine.getInterCount();i++){
						item=SelectLine.getInterPoint(i);
						SelectLine.lineTo(getX(item.Lng), getY(item.Lat));
					}
					return;
				}
			}else
			if(SelectLine.getType()==hjconstant.ELEMENT_POLY){
				if(SelectLine.getInterCount()>1){
					SelectLine.reSet();
					hjLatLng item=SelectLine.getInterPoint(0);
					SelectLine.moveTo(getX(item.Lng), getY(item.Lat));
					int jN=SelectLine.getInterCount();
					for(int i=1;i<=jN;i++){
						item=SelectLine.getInterPoint(i%jN);
						SelectLine.lineTo(getX(item.Lng), getY(item.Lat));
					}
				}
			}	
		}
		
	}
	/**
	 * Offsets from the view centre: with width 1000, scale 0.00002 and a longitude 0.001 east of
	 * mCenter, x = 500 + 50 = 550.
	 */
	private float getX(double d) {
		return (float) (rect.width()/2+(d-mCenter.Lng)/scale);
	}
	/**
	 * Latitude is subtracted from the centre because screen y grows downward.
	 */
	private float getY(double d) {
		return (float) (rect.height()/2+(mCenter.Lat-d)/scale);
	}
	/**
	 * getLat and getLng invert getY and getX, turning a touch pixel back into a coordinate with
	 * the same centre and scale.
	 */
	private double getLat(float y) {
		return -(y-rect.height()/2)*scale+mCenter.Lat;
	}
	private double getLng(float x) {
		return (x-rect.width()/2)*scale+mCenter.Lng;
	}
	
	/**
	 * Reads the saved centre and scale from preferences, falling back to fixed defaults, and turns
	 * each entry that getListByValue returns for PlaceMark into an hjLine.
	 */
	private void _initData() {
		prog_dialog= new ProgressDialog(mContext);   
		prog_dialog.setTitle("下载数据");   
		prog_dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);   
		prog_dialog.setMessage("进行中>>>");   	   
		float mapcenterLat= GyUtil.getSpFloat(HjElissaMainActivity.sp,hjconstant.mapCenterLat, 39.9067f);  
		float mapcenterLng= GyUtil.getSpFloat(HjElissaMainActivity.sp,hjconstant.mapCenterLng, 116.0714f);  
		mCenter.Set(mapcenterLng,mapcenterLat);
		float mapcenterScale= GyUtil.getSpFloat(HjElissaMainActivity.sp,hjconstant.mapScale, 0.00002145768f);
		scale=mapcenterScale;
		hj_XYtoLatLng.setDL(mCenter, scale);	
		hjelements.clear();
		List<glqXmlLib> inputXml=HjElissaMainActivity.glqXmllib.getListByValue(hjconstant.PlaceMark,hjconstant.PlaceMark);
		for(int i=0;i<inputXml.size();i++){
			glqXmlLib item=inputXml.get(i);
			hjLine iteml=new hjLine();
			iteml.SetXml(item);
			hjelements.add(iteml);
		}
	}
	
	/**
	 * Bound to the looper of the thread that builds the view; 257 refreshes after downloads, 769
	 * and 770 finish a line or polygon and a mark, 1025 and 1026 delete the selected shape or its
	 * selected point.
	 */
	private void _initHandler() {
		handlerM= new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==257){
					_reFresh();					
				}
				if(msg.what==769){
					_confirmEditOnCallBack((hjLine) msg.obj);
				}
				if(msg.what==770){
					_confirmEditMarkOnCallBack(msg.arg1);
				}
				if(msg.what==1025){
					_deleteSelectLine();
				}
				if(msg.what==1026){
					_deleteSelectLinePoint();
				}
				super.handleMessage(msg);
			}
		};
	}	
	
	/**
	 * Needs a selected point index of zero or more; the selection is then dropped and every path
	 * rebuilt.
	 */
	protected void _deleteSelectLinePoint() {
		if(SelectLineIndex>=0 &&SelectLine!=null && SelectLine.selectPointIndex>=0){
			SelectLine.removeSelectPoint();
			SelectLine=null;
			SelectLineIndex=-1;
		}
		_reFresh();	
	}
	/**
	 * Removes by the stored index, which must still match SelectLine's position in hjelements.
	 */
	protected void _deleteSelectLine() {
		if(SelectLineIndex>=0 &&SelectLine!=null){
			hjelements.remove(SelectLineIndex);
			SelectLine=null;
			SelectLineIndex=-1;
		}
		invalidate();	
	}
	public void _reFresh() {
		_saveLine();
		invalidate();	
	}
	/**
	 * Rebuilds the in-progress shape's screen path; nothing happens with fewer than two points or
	 * for a mark.
	 */
	private void _saveNewline(){
		if(line!=null){
			if(line.getType()==hjconstant.ELEMENT_LINE){
				if(line.getCount()>1){
					line.reSet();
					hjLatLng item=line.getPoint(0);
					line.moveTo(getX(item.Lng), getY(item.Lat));
					for(int i=1;i<line.getCount();i++){
						item=line.getPoint(i);
						line.lineTo(getX(item.Lng), getY(item.Lat));
					}
					return;
				}
			}else if(line.getType()==hjconstant.ELEMENT_POLY){
				if(line.getCount()>1){
					line.reSet();
					hjLatLng item=line.getPoint(0);
					line.moveTo(getX(item.Lng), getY(item.Lat));
					int jN=line.getCount();
					for(int i=1;i<=jN;i++){
						item=line.getPoint(i%jN);
						line.lineTo(getX(item.Lng), getY(item.Lat));
					}
				}
			}
		}
	}
	/**
	 * Must run after any change to mCenter or scale: frees the old bitmap, stores centre and scale
	 * in preferences, rebuilds every path for the new projection and asks _hjGetMap for a fresh
	 * map, starting a download when netCount reports missing pieces.
	 */
	private void _saveLine(){
		if(mMap!=null){
			mMap.recycle();
			mMap=null;
			System.gc();
		}
		GyUtil.setSpFloat(HjElissaMainActivity.sp, hjconstant.mapCenterLat, (float)mCenter.Lat);
		GyUtil.setSpFloat(HjElissaMainActivity.sp, hjconstant.mapCenterLng, (float)mCenter.Lng);
		GyUtil.setSpFloat(HjElissaMainActivity.sp, hjconstant.mapScale, (float)scale);
		hj_XYtoLatLng.setDL(mCenter, scale);	
		_saveNewline();
		_saveElements();
		mMap=_hjGetMap.getMap(mCenter, scale,rect);
		if(_hjGetMap.netCount()>0){
			getNetMap();
		}	
	}
		
	private void _saveElements() {
		if(hjelements.size()<1){
			return;
		}
		for(int i=0;i<hjelements.size();i++){
			hjLine item=hjelements.get(i);
			if(item.getType()==hjconstant.ELEMENT_LINE){
				if(item.getCount()>1){
					item.reSet();
					hjLatLng itempoint=item.getPoint(0);
					item.moveTo(getX(itempoint.Lng), getY(itempoint.Lat));
					for(int j=1;j<item.getCount();j++){
						itempoint=item.getPoint(j);
						item.lineTo(getX(itempoint.Lng), getY(itempoint.Lat));
					}
				}
			}else if(item.getType()==hjconstant.ELEMENT_POLY){
				if(item.getCount()>1){
					item.reSet();
					hjLatLng itempoint=item.getPoint(0);
					item.moveTo(getX(itempoint.Lng), getY(itempoint.Lat));
					int jN=item.getCount();
					for(int j=1;j<=jN;j++){
						itempoint=item.getPoint(j%jN);
						item.lineTo(getX(itempoint.Lng), getY(itempoint.Lat));
					}
				}	
			}else if(item.getType()==hjconstant.ELEMENT_MARK){
				item.getCount();
			}
		}
		
	}
	/**
	 * Skipped in offline mode. Otherwise a worker thread fetches each missing item's URL, saves
	 * every bitmap that arrives, then posts 257 so the refresh that rebuilds mMap runs on
	 * handlerM's thread.
	 */
	private void getNetMap() {
		if(!hjconstant.isOffLine){
			if(!HjNet.isNetworkAvailable(mContext)){
				Toast.makeText(mContext, "网络未连接,功能受限", Toast.LENGTH_SHORT).show();
			}else{
				prog_dialog.show();
				prog_dialog.setMax(_hjGetMap.netCount());
				Thread thread=new Thread(new Runnable(){
					@Override
					public void run() {
						Bitmap tempmap=null;
						List<mapItem> missingItems=_hjGetMap.getMissingItems();
						for(int i=0;i<missingItems.size();i++){
							prog_dialog.setProgress(i);
							mapItem item=missingItems.get(i);
							tempmap=_hjGetMap.getUrlBitmap(item.LUrlstr);
							if(tempmap!=null){
								_hjGetMap.SaveImage(tempmap, item.LSavePathstr);
							}
						}
						prog_dialog.dismiss();
						Message m=handlerM.obtainMessage();
						m.what=257;
						handlerM.sendMessage(m);
					}
				});
				thread.start();
			}
		}
	}
	/**
	 * Sets the rectangle used by every coordinate conversion and the GPS visibility test.
	 */
	public void setSize(int width, int height) {
		rect=new Rect(0, 0, width, height);
	}
	/**
	 * A null location hides the GPS dot without moving the view; a real one recentres the map on
	 * it and refreshes.
	 */
	public void setMeCenter(Location location) {
		gpsLocation=location;	
		if(gpsLocation!=null){
			mCenter.Set(location.getLongitude(), location.getLatitude());
			_reFresh();
		}
	}
	/**
	 * An unfinished shape opens the line popup with handlerM; an edit-mode selection is committed
	 * as on ACTION_UP and released; a delete-mode selection opens a dialog wired to codes 1025 and
	 * 1026.
	 */
	public void _confirmEdit() {	
		if(line!=null){
			glqPopUp.showPopupHjLine(mContext, this, handlerM, hjconstant.metric, line);
		}
		if(SelectLine!=null){
			if(drawMode==hjconstant.DRAW_EDIT){
				SelectLine.insertInterPoint();
				SelectLine.InterToPoints();
				SelectLine.interpolatePoints();
				SelectLine=null;
				SelectLineIndex=-1;
				isSelectedForEdit=false;
				isCatch_SelectedForEdit=false;
			}else if(drawMode==hjconstant.DRAW_DELETE){
				glqMsg.ShowMsg(SelectLine.getName(), "选定项目", "删除点", mContext, handlerM, 1025, 1026);	
			}
		}
		_reFresh();	
	}
	/**
	 * Gives the pending mark its chosen id, commits it to hjelements and tells the owner with 769;
	 * line must be the mark set up by setDrawMode.
	 */
	protected void _confirmEditMarkOnCallBack(int markid) {
		line.setmarkID(markid);
		hjelements.add(line);
		line=null;
		_saveElements();
		invalidate();	
		Message m=handlerC.obtainMessage();
		m.what=769;
		handlerC.sendMessage(m);
	}
	/**
	 * Copies colour, width and name from the popup's shape. With fewer than two points it shows a
	 * toast and returns, keeping line so more points can be added; otherwise line joins
	 * hjelements, isEdited is set and browse mode resumes. Other types are just dropped.
	 */
	public void _confirmEditOnCallBack(hjLine mline) {
		if(line.getType()==hjconstant.ELEMENT_LINE){
			line.setColor(mline.getColor());
			line.setWidth(mline.getWidth());
			line.setName(mline.getName());
			if(line.getCount()<2){
				Toast.makeText(mContext, "请输入折线的第二点", Toast.LENGTH_SHORT).show();	
				return;
			}else{
		    	hjelements.add(line);
		   		isEdited=true;
				setDrawMode(hjconstant.DRAW_BROWSE);
			}		
		}else if(line.getType()==hjconstant.ELEMENT_POLY){
			line.setColor(mline.getColor());
			line.setWidth(mline.getWidth());
			line.setName(mline.getName());
			if(line.getCount()<2){
				Toast.makeText(mContext, "请输入折线的第二点", Toast.LENGTH_SHORT).show();	
				return;
			}else{
		    	hjelements.add(line);
		   		isEdited=true;
				setDrawMode(hjconstant.DRAW_BROWSE);
			}
		}
		line=null;
		_saveElements();
		invalidate();	
	}
	
	/**
	 * Builds one root XML node holding each element's getXml result, skipping nulls, and replaces
	 * the table's contents with it.
	 */
	public void SaveXML() {
		//保存到XML
		glqXmlLib rootXml=new glqXmlLib();
		rootXml.setkey(hjconstant.PrjfileStr);
		rootXml.setvalue(hjconstant.prjfileName);
		rootXml.setParent(null);
		for(int i=0;i<hjelements.size();i++){
			hjLine item=hjelements.get(i);
			glqXmlLib itemxml=item.getXml();
			if(itemxml!=null){
				rootXml.add(itemxml);
			}
		}
		SQLiteDatabase db= HjElissaMainActivity.dbHelper.getWritableDatabase();
		// Deletion and inserts share one transaction, so a failed insert leaves the previous rows
		// and the edits stay unsaved. Each text line of the XML becomes one row.
		boolean saved=false;
		db.beginTransaction();
		try {
			db.delete(hjconstant.XML_TableName02, null,null);
			ContentValues cvalue=new ContentValues();
			String[] Fstrs=rootXml.getString().split("\n");
			for(int i=0;i<Fstrs.length;i++){
				cvalue.put(hjconstant.XML_Str,Fstrs[i]);
				//加入缓存，准备提交
				db.insertOrThrow(hjconstant.XML_TableName02, hjconstant.ID, cvalue);
			}
			db.setTransactionSuccessful();
			// Only a committed transaction clears isEdited and sends 770 to the owner; the
			// database is closed in both cases.
			saved=true;
			Toast.makeText(mContext, "数据保存完毕", Toast.LENGTH_SHORT).show();
		}catch (Exception e) {
			Toast.makeText(mContext, "未能正确保存数据", Toast.LENGTH_SHORT).show();
		}
		finally{
			db.endTransaction();
		}
		db.close();
		if(!saved){
			return;
		}
		isEdited=false;
		Message m=handlerC.obtainMessage();
		m.what=770;
		handlerC.sendMessage(m);
	}


}
