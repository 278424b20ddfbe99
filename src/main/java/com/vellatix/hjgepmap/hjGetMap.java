/*
 * Turns a centre, a degrees-per-pixel scale and a view rectangle into a bitmap assembled from
 * 256-pixel tiles in a disk cache, choosing the tile level from a fixed table of 20 resolutions.
 * `getMap` picks the level, computes the covering tile columns and rows, and builds three cache
 * paths and three tile URLs per tile. It then draws each readable cached image tile onto a mosaic,
 * scales the mosaic to the requested scale and returns a copy. `TopLat` and `LeftLng` give the
 * mosaic's top-left corner. If the last build had no missing tiles and the next request covers the
 * same tile range and level, the stored mosaic is copied instead of rebuilt.
 */
package com.vellatix.hjgepmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.vellatix.glqfileio.hjUtil;
import com.vellatix.glqutillib.hjconstant;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

/**
 * Builds a bitmap for a centre and scale from 256-pixel tiles cached on disk, and lists the tiles
 * missing on disk in missingItems for download.
 */
public class hjGetMap {	
	private double mScale;// 度/像素，表示比例尺的大小
	private hjLatLng mCenter;
	private Rect mRect;
	public double TopLat;
	public double LeftLng;

	private Bitmap meMap;

	private Bitmap rztMap;
	/**
	 * Degrees per pixel of the chosen level's tiles; always at least `mScale` after `getMap`, so
	 * the mosaic is only ever enlarged.
	 */
	private double gScale = 0.0006866454960783413;
	String Cachepath;

	private int nlevel = 11;
	private Rect gRect;

	private List<Double> _listResolution;
	private List<mapItem> tileItems;
	private List<mapItem> missingItems;

	private int colS;
	private int colE;
	private int rowS;
	private int rowE;
	/**
	 * Tile range and level of the mosaic in `meMap`, compared by `isSameMap` to decide whether it
	 * can be reused.
	 */
	private int lastcolS = 0;
	private int lastcolE = 0;
	private int lastrowS = 0;
	private int lastrowE = 0;
	private double lastmScale = 0;
	private double lastgScale = 0;

	public hjGetMap() {
		mCenter = new hjLatLng();
		tileItems = new ArrayList<mapItem>();
		missingItems = new ArrayList<mapItem>();
		_listResolution = new ArrayList<Double>();
		gRect = new Rect();
		mRect = new Rect();
		_initData();
	}

	private void _initData() {
		_listResolution.clear();
		// Each entry halves the previous one; level n reads index n - 1 (see `getMap`).
		_listResolution.add(0.7031250001548544);// 0
		_listResolution.add(0.3515625000774272);// 1
		_listResolution.add(0.1757812500387136);// 2
		_listResolution.add(0.0878906250193568);// 3
		_listResolution.add(0.0439453125096784);// 4
		_listResolution.add(0.0219726562548392);// 5
		_listResolution.add(0.0109863281274196);// 6
		_listResolution.add(0.0054931640637098);// 7
		_listResolution.add(0.0027465820318549957);// 8
		_listResolution.add(0.0013732910159274978);// 9
		_listResolution.add(0.0006866454960783413);// 10
		_listResolution.add(0.0003433227599241691);// 11
		_listResolution.add(0.00017166136807812298);// 12
		_listResolution.add(8.583068403906138e-05);// 13
		_listResolution.add(4.291534201953065e-05);// 14
		_listResolution.add(2.1457682893727977e-05);// 15
		_listResolution.add(1.0728841446864e-05);// 16
		_listResolution.add(5.364420723431988e-06);// 17
		_listResolution.add(2.682210361715994e-06);// 18
		_listResolution.add(1.341105180858e-06);// 19
		// Only the last directory of this path is created here.
		Cachepath = hjUtil.getFilePath() + "/" + hjconstant.tiandituCache;
		File file = new File(Cachepath);
		if (!file.exists()) {
			file.mkdir();
		}

	}

	// Scale: 度/像素，表示比例尺的大小
	public Bitmap getMap(hjLatLng Center, double Scale, Rect rect) {
		mCenter.Set(Center);
		mScale = Scale;
		mRect.set(rect);

		// `mScale` 0.0005 first beats index 11 (0.000343), so `nlevel` = 11 and `gScale` becomes
		// index 10 (0.000687); a scale below every entry leaves `nlevel` unchanged.
		_getScale();

		if (nlevel > hjconstant.mapMaxLevel)
			nlevel = hjconstant.mapMaxLevel;
		if (nlevel < 1)
			nlevel = 1;
		gScale = _listResolution.get(nlevel - 1);

		// View extent in degrees: 1080 px wide at 0.0005 spans 0.54°, i.e. ±0.27 about the centre.
		double minlng = mCenter.Lng - mRect.width() * mScale / 2;
		double maxlng = mCenter.Lng + mRect.width() * mScale / 2;
		double maxlat = mCenter.Lat + mRect.height() * mScale / 2;
		double minlat = mCenter.Lat - mRect.height() * mScale / 2;

		// Tiles count 256 px from -180° longitude: minlng 116.0 gives 296 / 0.000687 / 256 ≈
		// 1683.9, so column 1683.
		colS = (int) Math.floor((minlng + 180) / gScale / 256);
		colE = (int) Math.ceil((maxlng + 180) / gScale / 256);

		// Rows count down from 90° latitude: maxlat 40.27 gives 49.73 / 0.000687 / 256 ≈ 282.9,
		// ceil 283 minus 1 = row 282; on an exact boundary this picks the row above.
		rowS = (int) Math.ceil((90 - maxlat) / gScale / 256) - 1;
		rowE = (int) Math.floor((90 - minlat) / gScale / 256);

		// Must come after the range is computed and before the `last*` fields are overwritten
		// below.
		if (isSameMap()) {
			rztMap = meMap.copy(Bitmap.Config.RGB_565, true);

			return rztMap;
		}
		// The caller gets a copy, so the returned bitmap stays valid when meMap is recycled on a
		// later call that builds a new map.
		if (meMap != null)
			meMap.recycle();
		lastgScale = mScale;
		lastgScale = gScale;
		lastcolE = colE;
		lastcolS = colS;
		lastrowS = rowS;
		lastrowE = rowE;

		// Geographic top-left corner of the mosaic, which starts at tile (`rowS`, `colS`) rather
		// than at the view's edge.
		TopLat = 90 - rowS * gScale * 256;
		LeftLng = colS * gScale * 256 - 180;

		// One 256-pixel cell per tile in the inclusive column and row ranges.
		gRect.set(0, 0, (colE + 1 - colS) * 256, (rowE + 1 - rowS) * 256);

		// Level padded to three digits: "000" + "11" → "00011", substring(2) → "L011".
		String digits = String.valueOf(nlevel);
		String padded = "000" + digits;
		String part = "/L" + padded.substring(digits.length());
		String strSavePath = Cachepath + part;

		File file = new File(strSavePath);
		if (!file.exists()) {
			file.mkdir();
		}

		tileItems.clear();
		for (int nRow = rowS; nRow <= rowE; nRow++) {
			// Row in eight hex digits: 282 → "11a" → "R0000011a".
			digits = Integer.toHexString(nRow);
			padded = "00000000" + digits;
			part = "/R" + padded.substring(digits.length());
			String strSavePathRow = strSavePath + part;

			File file1 = new File(strSavePathRow);
			if (!file1.exists()) {
				file1.mkdir();
			}

			for (int nCol = colS; nCol <= colE; nCol++) {
				mapItem item = new mapItem();
				item.LCol = nCol;
				item.LRow = nRow;

				String strTileUrl = "http://t0.tianditu.com/DataServer?T=img_c&x=%d&y=%d&l=%d";
				String address = String.format(strTileUrl, nCol, nRow, nlevel);

				// Column name the same way: 1683 → "C00000693.png".
				digits = Integer.toHexString(nCol);
				padded = "00000000" + digits;
				part = "C" + padded.substring(digits.length());

				String fileName = String.format("%s/%s.png", strSavePathRow,
						part);
				item.LSavePathstr = fileName;
				item.LUrlstr = address;

				strTileUrl = "http://t0.tianditu.com/DataServer?T=cia_c&x=%d&y=%d&l=%d";
				address = String.format(strTileUrl, nCol, nRow, nlevel);
				// part accumulates, so the glc tile is saved as "C<col>ciaglc.png".
				part = part + "cia";
				fileName = String.format("%s/%s.png", strSavePathRow, part);
				item.LUrlstrCia = address;
				item.LSavePathstrCia = fileName;

				strTileUrl = "http://t0.tianditu.com/DataServer?T=glc_c&x=%d&y=%d&l=%d";
				address = String.format(strTileUrl, nCol, nRow, nlevel);
				part = part + "glc";
				fileName = String.format("%s/%s.png", strSavePathRow, part);
				item.LUrlstrGlc = address;
				item.LSavePathstrGlc = fileName;

				tileItems.add(item);
			}
		}
		missingItems.clear();
		meMap = Bitmap.createBitmap(gRect.width(), gRect.height(),
				Bitmap.Config.RGB_565);
		Canvas canvasmeMap = new Canvas(meMap);

		int x, y;
		// The first item is tile (`rowS`, `colS`), so pixel offsets are taken relative to it.
		int xs = tileItems.get(0).LCol;
		int ys = tileItems.get(0).LRow;
		for (int i = 0; i < tileItems.size(); i++) {
			mapItem item = tileItems.get(i);
			String tempfile = item.LSavePathstr;
			// 判断文件是否存在
			File file1 = new File(tempfile);
			// Tiles absent from disk go to missingItems for download; an unreadable file is also
			// deleted so that it is fetched again.
			if (!file1.exists()) {
				missingItems.add(item);
				continue;
			}

			// Only the image layer (`LSavePathstr`) is drawn; the cia and glc paths are just
			// recorded in the item.
			Bitmap tempmap = getDiskBitmap(item.LSavePathstr);

			x = (item.LCol - xs) * 256;
			y = (item.LRow - ys) * 256;
			if (tempmap == null) {
				missingItems.add(item);
				file1.delete();
			} else {
				canvasmeMap.drawBitmap(tempmap, x, y, null);
				tempmap.recycle();
			}
		}
		// Enlarges the mosaic by `gScale` / `mScale`, e.g. 0.000687 / 0.0005 ≈ 1.373, so one
		// mosaic pixel matches one view pixel.
		meMap = hjZoomPic(meMap, (float) (gScale / mScale));
		System.gc();
		rztMap = meMap.copy(Bitmap.Config.RGB_565, true);

		return rztMap;
	}

	/**
	 * Only a map with every tile in place is reused, so tiles that were missing are drawn once
	 * they have been fetched.
	 */
	private boolean isSameMap() {
		// `missingItems` still holds the previous build's list here, because `getMap` clears it
		// only after this check.
		return missingItems.isEmpty() && (lastgScale == mScale) && (lastgScale == gScale)
				&& (lastcolE == colE) && (lastcolS == colS)
				&& (lastrowS == rowS) && (lastrowE == rowE);
	}

	public int netCount() {
		return missingItems.size();
	}

	public List<mapItem> getMissingItems() {
		return missingItems;
	}

	/**
	 * Checks network access by reading a whole page with a 1500 ms connect timeout; any exception,
	 * including a timeout, yields false.
	 */
	public static boolean openUrl() {
		try {
			URL url = new URL("HTTP://www.baidu.com/index.html");
			URLConnection urlCon = url.openConnection();
			urlCon.setConnectTimeout(1500);
			InputStream is = urlCon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			/* 将缓存的内容转化为String,用UTF-8编码 */
			String massages = EncodingUtils.getString(baf.toByteArray(),
					"UTF-8");
			bis.close();
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns a new bitmap scaled by the same factor on both axes, with filtering on; the input
	 * bitmap is left as it is.
	 */
	private Bitmap hjZoomPic(Bitmap bitmap, float zoom) {
		Matrix matrix = new Matrix();
		matrix.postScale(zoom, zoom);

		return Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Picks the first index whose resolution is below `mScale`; `getMap` then uses the entry
	 * before it, the finest resolution not below `mScale`.
	 */
	private void _getScale() {
		// 根据比例尺选择级别
		for (int i = 0; i < _listResolution.size(); i++) {
			if (mScale > _listResolution.get(i)) {
				nlevel = i;
				break;
			}
		}
	}

	/**
	 * Returns null when the connection, the read or the decoding fails; caches are bypassed and
	 * the connect timeout is 6000 ms.
	 */
	public Bitmap getUrlBitmap(String imageurl) {
		/* 生成URL对象 */
		URL url;
		Bitmap bitmap = null;
		/* 打开链接 */
		try {
			url = new URL(imageurl);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setConnectTimeout(6000);
			connection.setDoInput(true);// 需要输入
			connection.setUseCaches(false);
			InputStream inputStream = connection.getInputStream();// 获取输入流
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;

	}

	/**
	 * Null either when the file is absent or when it cannot be decoded, and exceptions are
	 * swallowed, so callers test only for null.
	 */
	private Bitmap getDiskBitmap(String pathString) {
		Bitmap bitmap = null;
		try {
			File file = new File(pathString);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Always writes JPEG at quality 100, whatever the extension in `path`; failures are printed,
	 * not thrown.
	 */
	public void SaveImage(Bitmap bitmap, String path) {
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
