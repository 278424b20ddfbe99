/*
 * Holds one drawn map element, a line, polygon or placemark chosen by type, as an ordered list of
 * geographic points plus its colour, width, name, placemark text, mark id and rectangle, and an
 * Android Path that the caller fills with screen coordinates. Editing goes through a second list.
 * interpolatePoints puts vertices at even indexes and midpoints at odd ones, isMeinter selects an
 * entry near a touch, MovePointTo or insertInterPoint change it, and InterToPoints writes the even
 * entries back to Points. setBack and restoreBack keep and bring back a copy of the points around
 * an edit. getXml and SetXml turn the element into and out of a glqXmlLib tree, with the
 * coordinates held as one space-separated string.
 */
package com.vellatix.hjgepmap;

import android.graphics.Path;
import android.graphics.Rect;

import com.vellatix.glqutillib.GyUtil;
import com.vellatix.glqutillib.glqXmlLib;
import com.vellatix.glqutillib.hjconstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// 画笔带的坐标类

public class hjLine
{
	// 坐标串
	 List <hjLatLng> Points=new ArrayList <hjLatLng>();
	 /**
	  * Edit list built by interpolatePoints. For n points it holds 2n-1 entries for a line, 2n for
	  * a polygon (the last is the closing midpoint) and 1 for a mark.
	  */
	 List <hjLatLng> interPoints=new ArrayList <hjLatLng>();
	 /**
	  * Snapshot filled by setBack and read by restoreBack.
	  */
	 List <hjLatLng> backPoints=new ArrayList <hjLatLng>();
	 /**
	  * Reused by CalAcuDistAngle, which clears it on each call; each entry is {cumulative
	  * distance, turn angle}.
	  */
	 List <double[] > AcudistAngle=new ArrayList <double[] >();
	 	
	// 线的颜色编号
	 int color=0xffff0000;
	// 线的宽度
	 int width=2;
	// 线的类型
	 int type=1;
	// gc路径
	Path path=new Path();
	// 线的名字
	 String Name="";
	 // 地标的描述
	 String placeMark="";
	// 地标的元件编号
	 int markID=-1;
	// 地标的矩形
	 Rect MarkRect=new Rect();
	 
	 /**
	  * Set by isMe and isMeinter, with -1 meaning nothing is selected.
	  */
	 public int selectPointIndex=-1;
	 public int selectinterPointIndex=-1;
	 
	 /**
	  * Hit-test tolerance in degrees, applied to latitude and longitude separately, so the hit
	  * area is a square box around each point.
	  */
	 private double editgap=0.00056;
	
	public hjLine()
	{
		// The default name is "Hj" followed by the digit-only timestamp from getTime.
		Name="Hj"+getTime();
	}
	
	/**
	 * Returns "" for fewer than two points. Otherwise it projects the points into metres and
	 * applies the shoelace formula, so two points give an area of 0.
	 */
	public String areaCal()
	{
		//计算面积
	    double  area=0;
	 
    double  maxLat=-1;
    double maxLon=-1; 
	    if(Points.size()>=2){
	        //获取最大的经纬度
	        for(int i=0;i<Points.size();i++){
	            hjLatLng  item=Points.get(i);
	            maxLat=Math.max(maxLat,item.Lat);
	            maxLon=Math.max(maxLon,item.Lng);
	        }
	 
	        //平移之后的坐标
	        maxLat+=0.01;
	        maxLon+=0.01;
	        int lcount=Points.size();
	        double[] pointX=new double[lcount];
	        double[] pointY=new double[lcount];
	        
	        //平移坐标到(maxLat,maxLon)
	        for(int i=0;i<lcount;i++){
	             hjLatLng  item=Points.get(i);
	             // x is the distance measured along the reference latitude and y the distance
	             // along the reference longitude, each as GyUtil.gps2m reports it.
	             pointX[i]=GyUtil.gps2m(maxLat, maxLon, maxLat, item.Lng);
	             pointY[i]=GyUtil.gps2m(maxLat, maxLon, item.Lat, maxLon);
	        }
	        
	        
	        for(int i=0;i<lcount;i++){
	        	// The modulo pairs the last point with the first, which closes the ring without
	        	// storing a repeated point.
	        	area=area+pointX[i]*pointY[(i+1)%lcount]-pointY[i]*pointX[(i+1)%lcount];
	   
	        }
	 
	        // The signed sum depends on the winding direction; taking the absolute value and
	        // halving gives the area either way.
	        area=Math.abs(area)/2;
	        
	        
	        // Shows square metres and mu at 666 m² per mu. For example, 6660 m² prints as 6660 and
	        // 10.00.
	        return String.format("%-12.0fm^2 \r\n %-12.2f亩", area,area/666);
	    	
	    }
	    
		
		return "";
	}
  	
	/**
	 * Needs at least two points, since it reads Points.get(size-2). It returns n entries for n
	 * points: {0,1} first, then {cumulative distance to vertex i, turn at i} for each inner
	 * vertex, and {total length, 0} last. It returns the AcudistAngle field itself, not a new
	 * list.
	 */
	public List <double[]> CalAcuDistAngle()
	{
		double[] item;
		
		AcudistAngle.clear();
		item=new double[2];
		item[0]=0;
		item[1]=1;
		AcudistAngle.add(item);
		double acudist=0;
        for(int i=1;i<Points.size()-1;i++)
        {
        	hjLatLng J1=Points.get(i-1);
        	hjLatLng J2=Points.get(i);
        	 hjLatLng J3=Points.get(i+1);
        	 
        	 item=new double[2];
        	acudist=acudist+ GyUtil.gps2m(J1.Lat, J1.Lng, J2.Lat, J2.Lng);
        	 item[0]=acudist;
        	 // The turn is the bearing from J2 to J3 minus the bearing from J1 to J2, as
        	 // GyUtil.gps2d gives them. The difference is not wrapped into any range.
        	 item[1]=GyUtil.gps2d(J3.Lat, J3.Lng, J2.Lat, J2.Lng)-GyUtil.gps2d(J2.Lat, J2.Lng, J1.Lat, J1.Lng);
        	AcudistAngle.add(item);
        }
        hjLatLng J1=Points.get(Points.size()-2);
    	hjLatLng J2=Points.get(Points.size()-1);
    	acudist=acudist+ GyUtil.gps2m(J1.Lat, J1.Lng, J2.Lat, J2.Lng);
    	 item=new double[2];
    	 item[0]=acudist;
    	 item[1]=0;
    	AcudistAngle.add(item);
        return AcudistAngle;
	}
	
	
	/**
	 * selectPointIndex must come from an isMe call that returned true; a value of -1 makes
	 * List.remove throw.
	 */
	public void removeSelectPoint()
	{
		Points.remove(selectPointIndex);
	}
	
	public void setBack()
	{
		// New hjLatLng objects are built from each point, so the snapshot does not share point
		// objects with Points.
		backPoints.clear();
		for(int i=0;i<Points.size();i++)
			backPoints.add(new hjLatLng(Points.get(i)));
	}
	
	public void restoreBack()
	{
		Points.clear();
		for(int i=0;i<backPoints.size();i++)
			Points.add(new hjLatLng(backPoints.get(i)));
	}
	
	/**
	 * Changes only interPoints and stores the given object itself; Points stays as it was until
	 * InterToPoints. The selection comes from isMeinter.
	 */
	public void MovePointTo(hjLatLng point)
	{
		if(selectinterPointIndex>=0)
		{
			interPoints.set(selectinterPointIndex, point);
			// A moved vertex (even index) drags the midpoints on both sides to the new centres. A
			// moved midpoint (odd index) moves alone. A polygon's list wraps around, so its first
			// and last vertices also drag the closing midpoint at the end.
			final int count=interPoints.size();
			final boolean ring=(type==hjconstant.ELEMENT_POLY);
			if(selectinterPointIndex%2==0)
			{
				// For a line the last vertex has no following midpoint. For a polygon with 3
				// vertices (count 6), moving index 0 updates index 1 from indexes 0 and 2, and
				// index 5 from indexes 0 and 4.
				if(ring || selectinterPointIndex+2<count)
				{
					hjLatLng temp1=interPoints.get(selectinterPointIndex);
					hjLatLng temp2=interPoints.get((selectinterPointIndex+2)%count);
					hjLatLng tempF=new hjLatLng((temp1.Lng+temp2.Lng)/2, 
							(temp1.Lat+temp2.Lat)/2);
					interPoints.set(selectinterPointIndex+1, tempF);
				}
				if(ring || selectinterPointIndex-2>=0)
				{
					hjLatLng temp1=interPoints.get(selectinterPointIndex);
					hjLatLng temp2=interPoints.get((selectinterPointIndex-2+count)%count);
					hjLatLng tempF=new hjLatLng((temp1.Lng+temp2.Lng)/2, 
							(temp1.Lat+temp2.Lat)/2);
					interPoints.set((selectinterPointIndex-1+count)%count, tempF);
				}
			}
		}
	}
	
	public void updatePoint(hjLatLng point,int index)
	{
		Points.set(index, point);
	}
	
	
	/**
	 * Promotes the selected midpoint to a vertex by inserting a new midpoint on each side of it;
	 * selecting a vertex (even index) does nothing. The right-hand insert comes first so that
	 * SelectIndex-1 and SelectIndex still refer to the left vertex and the selected point.
	 * Example: [V0,M,V1] with index 1 becomes [V0,Y,M,X,V1], and the selection moves to 2, which
	 * is still M.
	 */
	public void insertInterPoint()
	{
		if(selectinterPointIndex>=0)
		{
			
			final int SelectIndex=selectinterPointIndex;
			if(SelectIndex%2==0)
				return;
	
			if(type==hjconstant.ELEMENT_LINE)
			{
				hjLatLng temp1=interPoints.get(SelectIndex);
				hjLatLng temp2=interPoints.get(SelectIndex+1);
				hjLatLng tempF=new hjLatLng((temp1.Lng+temp2.Lng)/2, 
						(temp1.Lat+temp2.Lat)/2);
				interPoints.add(SelectIndex+1, tempF);
				
				
				
				
				hjLatLng temp11=interPoints.get(SelectIndex-1);
				hjLatLng temp21=interPoints.get(SelectIndex);
				hjLatLng tempF1=new hjLatLng((temp11.Lng+temp21.Lng)/2, 
						(temp11.Lat+temp21.Lat)/2);
				interPoints.add(SelectIndex, tempF1);
				selectinterPointIndex=selectinterPointIndex+1;
			}
			else if(type==hjconstant.ELEMENT_POLY)
			{
				// The edit list wraps, so the closing midpoint's next neighbour is V0.
				final int count=interPoints.size();
				// count is taken before the first insert. A selected closing midpoint (index
				// count-1) takes V0 at index 0 as its right neighbour. SelectIndex is odd, so
				// SelectIndex-1 is never negative.
				hjLatLng temp1=interPoints.get(SelectIndex%(count));
				hjLatLng temp2=interPoints.get((SelectIndex+1)%(count));
				hjLatLng tempF=new hjLatLng((temp1.Lng+temp2.Lng)/2, 
						(temp1.Lat+temp2.Lat)/2);
				interPoints.add(SelectIndex+1, tempF);
				
				
				hjLatLng temp11=interPoints.get((SelectIndex-1)%count);
				hjLatLng temp21=interPoints.get(SelectIndex%count);
				hjLatLng tempF1=new hjLatLng((temp11.Lng+temp21.Lng)/2, 
						(temp11.Lat+temp21.Lat)/2);
				interPoints.add(SelectIndex, tempF1);
				selectinterPointIndex=selectinterPointIndex+1;
			}
	 }	
	}
	/**
	 * Keeps only the even entries. With [V0,Y,M,X,V1] this gives V0, M, V1, so the promoted
	 * midpoint becomes a real vertex and a polygon's closing midpoint is dropped.
	 */
	public void InterToPoints()
	{
		Points.clear();
		for(int i=0;i<interPoints.size();i=i+2)
		{
			Points.add(new hjLatLng(interPoints.get(i)));
		}
	}
	
	/**
	 * Returns the live list, so changes made by the caller show up in later edits.
	 */
	public List<hjLatLng> getInterPoint()
	{
		return interPoints;
	}
	
	/**
	 * Needs at least one point. Vertices are added as new hjLatLng objects, so editing interPoints
	 * leaves the objects in Points untouched. A line with one point yields just that point. A
	 * polygon's i%size step adds the midpoint between the last and the first vertex. Any other
	 * type leaves the list empty.
	 */
	public void interpolatePoints()
	{
		interPoints.clear();
		if(type==hjconstant.ELEMENT_LINE)
		{
			hjLatLng temp1=new hjLatLng(Points.get(0));
			for(int i=1;i<Points.size();i++)
			{
				hjLatLng temp3=Points.get(i);
				hjLatLng temp2=new hjLatLng((temp1.Lng+temp3.Lng)/2, 
						(temp1.Lat+temp3.Lat)/2);
				interPoints.add(temp1);
				interPoints.add(temp2);
				temp1=new hjLatLng(temp3) ;
			}
			interPoints.add(new hjLatLng(Points.get(Points.size()-1)));
		}
		else if(type==hjconstant.ELEMENT_POLY)
		{
			hjLatLng temp1=new hjLatLng(Points.get(0));
			for(int i=1;i<=Points.size();i++)
			{
				hjLatLng temp3=Points.get(i%Points.size());
				hjLatLng temp2=new hjLatLng((temp1.Lng+temp3.Lng)/2, 
						(temp1.Lat+temp3.Lat)/2);
				interPoints.add(temp1);
				interPoints.add(temp2);
				temp1=new hjLatLng(temp3) ;
			}
		}
		else if(type==hjconstant.ELEMENT_MARK)
		{
			interPoints.add(new hjLatLng(Points.get(0)));
		}
		
	}
	
	/**
	 * Takes longitude first. The first entry within editgap on both axes wins, so where hit boxes
	 * overlap the lowest index is chosen. A miss resets the selection to -1.
	 */
	public boolean isMeinter(double lng,
			double lat)
	{
		for(int i=0;i<interPoints.size();i++)
		{
			hjLatLng item=interPoints.get(i);
			double dlLat=Math.abs(lat-item.Lat);
			double dlLng=Math.abs(lng-item.Lng);
			if((dlLat<editgap)&&(dlLng<editgap))
			{
				selectinterPointIndex=i;
				return true;
			}
		}
		selectinterPointIndex=-1;
		return false;
	}
	
	
	/**
	 * Same test as isMeinter but run over Points, and it sets selectPointIndex.
	 */
	public boolean isMe(double lng,
			double lat)
	{
		for(int i=0;i<Points.size();i++)
		{
			hjLatLng item=Points.get(i);
			double dlLat=Math.abs(lat-item.Lat);
			double dlLng=Math.abs(lng-item.Lng);
			if((dlLat<editgap)&&(dlLng<editgap))
			{
				selectPointIndex=i;
				return true;
			}
		}
		selectPointIndex=-1;
		return false;
	}
	
	public void setMarkRect(int w,int h)
	{
		// Only the size is kept; the origin is fixed at 0,0.
		MarkRect.set(0, 0, w, h);
	}
	
	public Rect getMarkRect()
	{
		return MarkRect;
	}
	
	public void setmarkID(int id)
	{
		markID=id;
	}
	
	public int getmarkID()
	{
		return markID;
	}
	
	public void setName(String name)
	{
		Name=name;
	}
	public   String getName()
	{
		return Name;
	}
	/**
	 * The type is stored as the root's own value and every other field as a child. Numbers are
	 * written with string concatenation, and the rectangle is written as "left,top,right,bottom".
	 */
	public glqXmlLib getXml() 
	{
		glqXmlLib Item = new glqXmlLib();
		
		Item.setkey(hjconstant.mapType);
		Item.setvalue(type+"");
		
		glqXmlLib Itemname = new glqXmlLib(hjconstant.mapName, Name);
		Item.add(Itemname);

		glqXmlLib ItemWidth = new glqXmlLib(hjconstant.mapWidth, width+"");
		Item.add(ItemWidth);
		
		glqXmlLib ItemColor = new glqXmlLib(hjconstant.mapColor, color+"");
		Item.add(ItemColor);
		
		glqXmlLib ItemCoord = new glqXmlLib(hjconstant.mapcoordinates, getCoString());
		Item.add(ItemCoord);
		
		glqXmlLib Itemmark = new glqXmlLib(hjconstant.PlaceMark, placeMark);
		Item.add(Itemmark);
		
		glqXmlLib Itemmarkpcid = new glqXmlLib(hjconstant.mapMarkId, markID+"");
		Item.add(Itemmarkpcid);
		
		glqXmlLib ItemmarkpcRect = new glqXmlLib(hjconstant.mapMarkRect, 
				MarkRect.left+","+MarkRect.top+","+
				MarkRect.right+","+MarkRect.bottom);
		Item.add(ItemmarkpcRect);
		
		return Item;
		
	}

	/**
	 * Returns null when type or coordinates are missing, when the coordinates are empty, or when
	 * the rectangle cannot be parsed. Fields set before that point stay changed. Only the
	 * rectangle parse is inside a try, so a non-numeric width, colour, type or mark id throws
	 * NumberFormatException out of this method.
	 */
	public hjLine SetXml(glqXmlLib item) {
		
		{
			String temp = item.getValue(hjconstant.mapName);
			if (temp != null)
				Name = temp;
		}
		
		{
			String temp = item.getValue(hjconstant.mapWidth);
			if (temp != null)
				width =Integer.valueOf(temp);
		}
		
		{
			String temp = item.getValue(hjconstant.mapColor);
			if (temp != null)
				color =Integer.valueOf(temp);
		}
		
		{
			String temp = item.getValue(hjconstant.PlaceMark);
			if (temp != null)
				placeMark =temp;
		}
		
		{
			String temp = item.getValue(hjconstant.mapType);
			if (temp != null)
			{
				type =Integer.valueOf(temp);
				
			}
			else
				return null;
		}
			
		{
			String temp=item.getValue(hjconstant.mapcoordinates);
			if (temp != null)
			{
				if(_fillPoint(temp) == false)
					return null;
			}
			else
			{
				return null;
			}
				
		}
		
		{
			String temp=item.getValue(hjconstant.mapMarkId);
			if (temp != null)
			{
				markID =Integer.valueOf(temp);
			}
		}
		
		{
			String temp=item.getValue(hjconstant.mapMarkRect);
			if (temp != null)
			{
				try
				{
					// Fewer than four fields or a non-numeric field throws inside the try, and
					// that gives null.
					String ss[]=temp.split(",");
					MarkRect=new Rect(
							Integer.valueOf(ss[0]), 
							Integer.valueOf(ss[1]), 
							Integer.valueOf(ss[2]), 
							Integer.valueOf(ss[3]));	
				}
				catch (Exception e) {
					return null;
				}
				
				
			}
		}
		
		return this;
	}
	/**
	 * Format is space-separated "lng,lat,alt" tokens. Points is cleared first, so a bad token
	 * throws and leaves a partial list. An empty string, saved for a shape with no points left,
	 * gives false.
	 */
	private boolean _fillPoint(String temp)
	{
		Points.clear();
		String ss[]=temp.split(" ");
		if(temp.length()>=1)
		{
			for(int i=0;i<ss.length;i++)
			{
				String s[]=ss[i].split(",");
				hjLatLng item=new hjLatLng();
				item.Lng=Double.valueOf(s[0]);
				item.Lat=Double.valueOf(s[1]);
				item.Altitude=Double.valueOf(s[2]);
				Points.add(item);
				
			}
			return true;
		}
		else
			return false;
	}
	/**
	 * Joins each point's getString() with single spaces and no trailing space; SetXml reads the
	 * result back through _fillPoint. No points give "".
	 */
	public String getCoString()
	{
		String str="";
		for(int i=0;i<Points.size();i++)
		{
			 str=str+Points.get(i).getString();
			 if(i<Points.size()-1)
				 str=str+" ";
		}
		
		return str;
	}
	
	public void setPlacemark(String p)
	{
		placeMark=p;
	}
	
	public void setColor(int p)
	{
		color=p;
	}
	
	public void setWidth(int p)
	{
		width=p;
	}
	
	public int getCount()
	{
		return Points.size();
	}
	public int getType()
	{
		return type;
	}
	
	public void setType(int p)
	{
		type=p;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public int getColor()
	{
		return color;
	}
	
	public static String getTime()
	{
		// The spaces and colons are stripped afterwards, which leaves 14 digits in yyyyMMddHHmmss
		// order.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy:MM:dd HH:mm:ss ");    
		Date curDate    =   new Date(System.currentTimeMillis());//获取当前时间    
		String   str   =   formatter.format(curDate);  
		str=str.replace(" ", "");
		str=str.replace(":", "");
		return str;
	}


	public void addPoint(hjLatLng point)
	{
		// Stores the given object itself, not a copy.
		Points.add(point);
	}
	
	public List<hjLatLng>   getPoints()
	{
		return Points;
	}
	
	/**
	 * Removes only the first entry for which hjLatLng.equals is true; no match leaves the list
	 * unchanged.
	 */
	public void deletePoint(hjLatLng point)
	{
		for(int i=0;i<Points.size();i++)
		{
			hjLatLng item=Points.get(i);
			if(item.equals(point))
			{
				Points.remove(i);
				break;
			}
		}
	}
	
	/**
	 * The Path holds screen coordinates the caller builds with reSet, moveTo and lineTo;
	 * isNotEmpty relies on it.
	 */
	public void reSet()
	{
		path.reset();
	}
	
	public void moveTo(float x,float y)
	{
		path.moveTo(x,y);
	}
	
	public void lineTo(float x,float y)
	{
		path.lineTo(x,y);
	}
	
	public Path getPath()
	{
		return path;
	}
	 
	public hjLatLng getPoint(int index)
	{
		return Points.get(index);
	}
	
	public hjLatLng getInterPoint(int index)
	{
		return interPoints.get(index);
	}
	// 获取元件的插值点数量
	public int getInterCount()
	{
		return interPoints.size(); 
	}
	// 获取是否是可选的
	public boolean isNotEmpty()
	{
		// A mark counts as selectable even with an empty path; other types need something drawn
		// first.
		return  (path.isEmpty()==false)||(type==hjconstant.ELEMENT_MARK);
	}
	
	Object tag;
}
