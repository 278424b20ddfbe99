/*
 * Builds centered popup windows that edit a line's color, width and name, the stored line and
 * polygon defaults, or a mark's name, size and picture, then returns the result by Handler message
 * or by writing SharedPreferences. All popups share static fields (the window, the two seek bars,
 * the edits, colorP, widthP, mColor), so each show call rebinds them to the newest view. Color
 * steps 0 to 9 map through getColor, which both names the color and sets mColor, and _setEdit
 * mirrors the current state into the edits.
 */
package com.vellatix.hjupperutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.vellatix.glqutillib.GyUtil;
import com.vellatix.glqutillib.hjconstant;
import com.vellatix.hjgepmap.hjLine;

public class glqPopUp {

	/**
	 * Holds only the most recently shown popup; every button handler dismisses through this field.
	 */
	private static PopupWindow myPopupwindow = null;
	static Context mcontext;
	static EditText colorEdt, widthEdt,nameEdt;
	/**
	 * colorP is the color step 0 to 9, or -1 for a color outside the palette; widthP is the width
	 * step 0 to 9.
	 */
	static int colorP=3,widthP=2;
	static SeekBar colorBar,widthBar;
	/**
	 * One listener serves both bars and tells them apart by identity. Any progress change rewrites
	 * both edits and, for color steps 0 to 9, mColor.
	 */
	static SeekBar.OnSeekBarChangeListener seekBarChng=new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if(colorBar==seekBar){
				colorP=progress;
			}else if(widthBar==seekBar){
				widthP=progress;
			}
			_setEdit();
		}
	};
	private static Handler mhandler;
	/**
	 * mColor is the ARGB color that confirm sends or saves; getColor overwrites it for steps 0 to
	 * 9 only.
	 */
	static int mColor;
	public static void showPopupHjLine(Context context, View parent,
			Handler handler, DisplayMetrics metric, hjLine line) {
		mcontext = context;
		mhandler = handler;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.hjline_popup_layout, null);
		View.OnClickListener btnlistener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int id=v.getId();
				if(id==R.id.button1){
					Message m=mhandler.obtainMessage();
					// what 769 tells the receiving handler that obj is a new hjLine with the
					// chosen color, width and name, not the line that was passed in.
					m.what=769;
					hjLine mline=new hjLine();
					mline.setColor(mColor);
					mline.setWidth(widthP);
					mline.setName(nameEdt.getText().toString());
					m.obj=mline;
					mhandler.sendMessage(m);
					myPopupwindow.dismiss();
				}
				if(id==R.id.button2){
					myPopupwindow.dismiss();
				}
			}
		};
		Button btn=view.findViewById(R.id.button1);
		btn.setOnClickListener(btnlistener);
		Button btn1=view.findViewById(R.id.button2);
		btn1.setOnClickListener(btnlistener);
		// The width bar is seekBar1 and the color bar is seekBar2.
		widthBar=view.findViewById(R.id.seekBar1);
		colorBar=view.findViewById(R.id.seekBar2);
		// Both bars run 0 to 9, the range getColor maps and the width steps use.
		colorBar.setMax(9);
		widthBar.setMax(9);
		colorBar.setProgress(colorP);
		// Progress is set before the listener is attached, so these calls do not run _setEdit
		// while the edits are not yet looked up.
		widthBar.setProgress(line.getWidth());
		colorBar.setOnSeekBarChangeListener(seekBarChng);
		widthBar.setOnSeekBarChangeListener(seekBarChng);
		widthEdt = view.findViewById(R.id.editText5);
		colorEdt = view.findViewById(R.id.editText2);
		nameEdt=view.findViewById(R.id.editText1);
		nameEdt.setText(line.getName());
		// With colorP at -1, _setEdit shows "User" and keeps the line's own color, since getColor
		// leaves mColor alone outside 0 to 9; the color bar still sits at the earlier step until
		// moved.
		colorP=-1;
		mColor=line.getColor();
		widthP=line.getWidth();
		_setEdit();
		// Width is 500 dp capped at the screen width, and height is 250 dp capped at screen height
		// minus 60 px; at density 2 on a 720x1280 screen this gives 720 by 500.
		int w = (int) Math.min(500 * metric.density, metric.widthPixels);
		int h = (int) Math.min(250 * metric.density, metric.heightPixels - 60);
		myPopupwindow = new PopupWindow(view, w, h, false);
		// Focusable lets the edits in the popup take typing.
		myPopupwindow.setFocusable(true);
		myPopupwindow.setBackgroundDrawable(new PaintDrawable());
		myPopupwindow.showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	protected static void _setEdit() {
        widthEdt.setText(String.valueOf(widthP));
        // getColor must run before setTextColor because it updates mColor for steps 0 to 9.
        colorEdt.setText(getColor(colorP));
        colorEdt.setTextColor(mColor);
	}

	/**
	 * Returns the palette name for steps 0 to 9 and sets mColor as a side effect; any other step
	 * returns "User" and leaves mColor unchanged.
	 */
	private static String getColor(int i) {
		String s = null;
		switch (i) {
		case 0:
			mColor = Color.BLACK;
			s = "BLACK";
			break;
		case 1:
			mColor = Color.GRAY;
			s = "GRAY";
			break;
		case 2:
			mColor = Color.argb(255, 128, 0, 64);
			s = "PURPLE";
			break;
		case 3:
			mColor = Color.RED;
			s = "RED";
			break;
		case 4:
			mColor = Color.argb(255, 255, 128, 0);
			s = "ORANGE";
			break;
		case 5:
			mColor = Color.YELLOW;
			s = "YELLOW";
			break;

		case 6:
			mColor = Color.GREEN;
			s = "GREEN";
			break;
		case 7:
			mColor = Color.CYAN;
			s = "SKYBLUE";
			break;
		case 8:
			mColor = Color.BLUE;
			s = "BLUE";
			break;
	
		case 9:
			mColor = Color.MAGENTA;
			s = "MAGENTA";
			break;
	
		default:
			s = "User";
			break;
		}
		return s;
	}

	static SharedPreferences msp;

	/**
	 * Edits the stored default line style, starting from preferences (step 3, Color.RED and width
	 * 2 when absent); confirm writes them back through _SaveSp.
	 */
	public static void showPopupHjSetSpLine(Context context, View parent,
			DisplayMetrics metric, SharedPreferences sp) {
		mcontext = context;
		msp = sp;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.hjline_popup_set_layout, null);
		View.OnClickListener btnlistener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.button1) {
					_SaveSp();
					myPopupwindow.dismiss();
				}
				if (id == R.id.button2) {
					myPopupwindow.dismiss();
				}
			}
		};
		Button btn = view.findViewById(R.id.button1);
		btn.setOnClickListener(btnlistener);
		Button btn1 = view.findViewById(R.id.button2);
		btn1.setOnClickListener(btnlistener);
		widthBar = view.findViewById(R.id.seekBar1);
		colorBar = view.findViewById(R.id.seekBar2);
		colorBar.setMax(9);
		widthBar.setMax(9);
		colorP = GyUtil.getSpInt(sp, hjconstant.splineColorP, 3);
		colorBar.setProgress(colorP);
		// The stored color is overwritten by getColor below whenever colorP is 0 to 9, so it shows
		// only for a stored step outside that range.
		mColor=GyUtil.getSpInt(sp, hjconstant.splineColor, Color.RED);
		widthP = GyUtil.getSpInt(sp, hjconstant.splineWidth, 2);
		widthBar.setProgress(widthP);
		colorBar.setOnSeekBarChangeListener(seekBarChng);
		widthBar.setOnSeekBarChangeListener(seekBarChng);
		widthEdt = view.findViewById(R.id.editText5);
		colorEdt = view.findViewById(R.id.editText2);
		widthEdt.setText(String.valueOf(widthP));
		colorEdt.setText(getColor(colorP));
		colorEdt.setTextColor(mColor);
		int w = (int) Math.min(500 * metric.density, metric.widthPixels);
		int h = (int) Math.min(250 * metric.density, metric.heightPixels - 60);
		myPopupwindow = new PopupWindow(view, w, h, false);
		myPopupwindow.setFocusable(true);
		myPopupwindow.setBackgroundDrawable(new PaintDrawable());
		myPopupwindow.showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Writes the three shared statics, so it saves whatever the bars last set.
	 */
	protected static void _SaveSp() {
		GyUtil.setSpInt(msp, hjconstant.splineColor, mColor);
		GyUtil.setSpInt(msp, hjconstant.splineColorP,colorP);
		GyUtil.setSpInt(msp, hjconstant.splineWidth,widthP);
	}

	/**
	 * Same flow as showPopupHjSetSpLine, but on the polygon preference keys, with the same set
	 * layout.
	 */
	public static void showPopupHjSetSpPoly(Context context, View parent,
			DisplayMetrics metric, SharedPreferences sp) {
		mcontext = context;
		msp = sp;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.hjline_popup_set_layout, null);
		View.OnClickListener btnlistener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.button1) {
					_SaveSpPoly();
					myPopupwindow.dismiss();
				}
				if (id == R.id.button2) {
					myPopupwindow.dismiss();
				}
			}
		};
		Button btn = view.findViewById(R.id.button1);
		btn.setOnClickListener(btnlistener);
		Button btn1 = view.findViewById(R.id.button2);
		btn1.setOnClickListener(btnlistener);
		widthBar = view.findViewById(R.id.seekBar1);
		colorBar = view.findViewById(R.id.seekBar2);
		colorBar.setMax(9);
		widthBar.setMax(9);
		colorP = GyUtil.getSpInt(sp, hjconstant.sppolyColorP, 3);
		colorBar.setProgress(colorP);
		mColor=GyUtil.getSpInt(sp, hjconstant.sppolyColor, Color.RED);
		widthP = GyUtil.getSpInt(sp, hjconstant.sppolyWidth, 2);
		widthBar.setProgress(widthP);
		colorBar.setOnSeekBarChangeListener(seekBarChng);
		widthBar.setOnSeekBarChangeListener(seekBarChng);
		widthEdt = view.findViewById(R.id.editText5);
		colorEdt = view.findViewById(R.id.editText2);
		widthEdt.setText(String.valueOf(widthP));
		colorEdt.setText(getColor(colorP));
		colorEdt.setTextColor(mColor);
		int w = (int) Math.min(500 * metric.density, metric.widthPixels);
		int h = (int) Math.min(250 * metric.density, metric.heightPixels - 60);
		myPopupwindow = new PopupWindow(view, w, h, false);
		myPopupwindow.setFocusable(true);
		myPopupwindow.setBackgroundDrawable(new PaintDrawable());
		myPopupwindow.showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	protected static void _SaveSpPoly() {
		GyUtil.setSpInt(msp, hjconstant.sppolyColor, mColor);
		GyUtil.setSpInt(msp, hjconstant.sppolyColorP,colorP);
		GyUtil.setSpInt(msp, hjconstant.sppolyWidth,widthP);
	}
	static EditText picWedt=null,picHedt=null;
	/**
	 * Index into mThumbIds chosen in the grid; being static, it keeps the last choice across
	 * popups and starts at 0.
	 */
	protected static  int Selectmarkpic;
	/**
	 * Grid positions and saved spMarkpic values both index this array, so its order matters.
	 */
	private static Integer[] mThumbIds = {
		R.drawable.factory, 
		R.drawable.apple,
		R.drawable.cattal,
		R.drawable.chicken,
		R.drawable.school,
		R.drawable.town,
		R.drawable.tree,
		R.drawable.village,
	};
	/**
	 * With isSet the popup edits the defaults: a fixed name, and a size from preferences falling
	 * back to 30 dp, which confirm saves. Otherwise confirm sets the typed name and size on the
	 * given line.
	 */
	public static void showPopupHjSetSpMark(Context context, View parent,
			Handler handler, DisplayMetrics metric, SharedPreferences sp,
			boolean isSet,hjLine line) {
		mcontext = context;
		msp = sp;
		mhandler=handler;
		misSet=isSet;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.hjline_popup_setmark_layout, null);
		nameEdt=view.findViewById(R.id.editText1);
		picWedt=view.findViewById(R.id.editText11);
		picHedt=view.findViewById(R.id.editText21);
		if(isSet){
			nameEdt.setText("缺省值");
			// The 30 dp fallback uses hjconstant.metric, not the metric argument; at density 2
			// that is 60.
			picWedt.setText(String.valueOf(GyUtil.getSpInt(sp, hjconstant.spMarkpicWidth, (int)(30*hjconstant.metric.density))));
			picHedt.setText(String.valueOf(GyUtil.getSpInt(sp, hjconstant.spMarkpicHeight, (int)(30*hjconstant.metric.density))));
		}else{
			nameEdt.setText(line.getName());
			picWedt.setText(String.valueOf(line.getMarkRect().width()));
			picHedt.setText(String.valueOf(line.getMarkRect().height()));
		}
		
		gridview = view.findViewById(R.id.gridView1);

		ImageAdapter adapter = new ImageAdapter(mcontext,metric);

		gridview.setAdapter(adapter);
		gridview.setSelector(R.color.glq_Sky);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View view,
					int position, long id) {
				Selectmarkpic=position;
			}
		});
		
		int w = (int) Math.min(500 * metric.density, metric.widthPixels);
		int h = (int) Math.min(270 * metric.density, metric.heightPixels - 60);
		myPopupwindow = new PopupWindow(view, w, h, false);
		myPopupwindow.setFocusable(true);
		myPopupwindow.setBackgroundDrawable(new PaintDrawable());
		myPopupwindow.showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, 0);
		// On dismiss the grid drops its drawing cache and the static reference is cleared.
		myPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				gridview.destroyDrawingCache();
				gridview=null;
			}
		});
		View.OnClickListener btnlistener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.button1) {
					if(!misSet){
						line.setName(nameEdt.getText().toString());
						// An empty or non-numeric size keeps the line's current width or height.
						line.setMarkRect(_getSize(picWedt, line.getMarkRect().width()),
								_getSize(picHedt, line.getMarkRect().height()));
						Message m=mhandler.obtainMessage();
						m.what=770;
						// what 770 carries the drawable id of the chosen picture in arg1, while
						// the defaults branch saves the grid index instead.
						m.arg1=mThumbIds[Selectmarkpic];
						mhandler.sendMessage(m);
					}else{
						// Stores the index, not the drawable id; readers must look it up in
						// mThumbIds.
						GyUtil.setSpInt(msp, hjconstant.spMarkpic,Selectmarkpic);
						GyUtil.setSpInt(msp, hjconstant.spMarkpicWidth, _getSize(picWedt,
								GyUtil.getSpInt(msp, hjconstant.spMarkpicWidth, (int)(30*hjconstant.metric.density))));
						GyUtil.setSpInt(msp, hjconstant.spMarkpicHeight, _getSize(picHedt,
								GyUtil.getSpInt(msp, hjconstant.spMarkpicHeight, (int)(30*hjconstant.metric.density))));
					}
					myPopupwindow.dismiss();
				}
				if (id == R.id.button2) {
					myPopupwindow.dismiss();
				}
			}
		};
		Button btn = view.findViewById(R.id.button1);
		btn.setOnClickListener(btnlistener);
		Button btn1 = view.findViewById(R.id.button2);
		btn1.setOnClickListener(btnlistener);
	}
	/**
	 * The typed size, or defValue when the edit holds no number.
	 */
	private static int _getSize(EditText edt, int defValue) {
		try {
			return Integer.parseInt(edt.getText().toString());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}
	/**
	 * Picks the confirm branch of the mark popup; showPopupHjSetSpMark sets it on every call.
	 */
	static boolean misSet = true;
	static GridView gridview = null;  // 网格视图 
	/**
	 * Feeds the mark grid one ImageView per mThumbIds entry; the grid uses only positions, so
	 * getItem and getItemId return placeholders.
	 */
	public static class ImageAdapter extends BaseAdapter {
		    private Context mContext;
		    DisplayMetrics mMetric;
		    public ImageAdapter(Context c,DisplayMetrics metric) {
		        mContext = c;
		        mMetric=metric;
		    }

		    public int getCount() {
		        return mThumbIds.length;
		    }

		    public Object getItem(int position) {
		        return null;
		    }

		    public long getItemId(int position) {
		        return 0;
		    }

		    public View getView(int position, View convertView, ViewGroup parent) {
		        ImageView imageview;
		        if (convertView == null) {
		            // if it's not recycled, initialize some attributes
		        	imageview = new ImageView(mContext);
		            // Cells are 60 dp square with 8 dp padding, so at density 2 a 120 px cell
		            // shows an 88 px cropped picture.
		            imageview.setLayoutParams(new AbsListView.LayoutParams((int)(60*mMetric.density), (int)(60*mMetric.density)));
		            imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		            imageview.setPadding((int)(8*mMetric.density), (int)(8*mMetric.density), (int)(8*mMetric.density), (int)(8*mMetric.density));
		        } else {
		   	        // Recycled views keep their size and padding; only the picture is replaced.
		   	        imageview = (ImageView) convertView;
		        }

		        imageview.setImageResource(mThumbIds[position]);
		        return imageview;
		    }


    }

	/**
	 * Decodes a drawable id, such as the arg1 of a 770 message, into a Bitmap.
	 */
	public static Bitmap getMarkPic(Context context, int id) {
		return BitmapFactory.decodeResource(context.getResources(),
				id);
	}
}
