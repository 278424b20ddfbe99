/*
 * Plain mutable record with only public fields and no behaviour; every number starts at zero and
 * type at null, and callers fill and read the fields directly. The int fields form three parallel
 * sets of six: unsuffixed, ice-suffixed and wind-suffixed.
 */
package com.vellatix.glqutillib;

public class TowerInfo {
	public int SN = 0;
	public double Bleftratio;
	public double Brightratio;
	public int Swings;
	
	public int LvLeft = 0;;
	public int LvRight = 0;;
	public int LhS;
	public int LvS;
	public int LhLeft = 0;;
	public int Lhright = 0;;
	public int Lv = 0;;
	public int Lh = 0;;
	public double Swing = 0;
	public String type;
	public int LvLeftice = 0;
	public int LvRightice = 0;

	public int LhLeftice = 0;
	public int Lhrightice = 0;

	public int Lvice = 0;
	public int Lhice = 0;

	public int LvLeftwind = 0;
	public int LvRightwind = 0;
	public int LhLeftwind = 0;
	public int Lhrightwind = 0;
	public int Lvwind = 0;
	public int Lhwind = 0;
	public double Bleft = 0;
	public double Bright = 0;
}
