/*
 * Plain holder for a tile's row and column and three pairs of URL and save-path strings.
 */
package com.vellatix.hjgepmap;

public class mapItem
{
	public int LRow;
	public int LCol;
	public String LUrlstr="Urlstr";
	public String LUrlstrCia="UrlstrCia";
	public String LSavePathstr="LSavePathstr";
	public String LSavePathstrCia="LSavePathstrCia";
	
	public String LSavePathstrGlc="LSavePathstrGlc";
	public String LUrlstrGlc="UrlstrGlc";
}
