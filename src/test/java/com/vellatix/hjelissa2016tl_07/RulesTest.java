/*
 * Plain-logic checks of hjLine's length, area and midpoint handling, the two text-save helpers,
 * and glqXmlLib's text round trip, all run under Robolectric. shape builds an hjLine from
 * alternating longitude and latitude values, and every expected distance or area is derived from
 * MILLI_DEGREE, so the expected figures can be worked out by hand.
 */
package com.vellatix.hjelissa2016tl_07;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import com.vellatix.glqfileio.glqSaveFiletxt;
import com.vellatix.glqfileio.hjUtil;
import com.vellatix.glqutillib.glqXmlLib;
import com.vellatix.glqutillib.hjconstant;
import com.vellatix.hjgepmap.hjLatLng;
import com.vellatix.hjgepmap.hjLine;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The length and area rules, and the glqXmlLib tree that saving a project rests on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/** 0.001 degree along the equator or a meridian, on a sphere of radius 6378137 m. */
	static final double MILLI_DEGREE = 6378137 * Math.PI / 180 * 0.001;

	/**
	 * The arguments alternate longitude and latitude; an odd count throws at the last, unpaired
	 * value.
	 */
	static hjLine shape(double... lngLat) {
		hjLine line = new hjLine();
		for (int i = 0; i < lngLat.length; i += 2)
			line.addPoint(new hjLatLng(lngLat[i], lngLat[i + 1]));
		return line;
	}

	@Test
	public void lineLengthAddsUpItsSegments() {
		// The points (0,0), (0.001,0) and (0.001,0.001) give one cumulative entry per point: 0,
		// then one MILLI_DEGREE (about 111.319 m), then two. Each is checked to within a
		// millimetre.
		List<double[]> dist = shape(0, 0, 0.001, 0, 0.001, 0.001).CalAcuDistAngle();
		assertEquals(3, dist.size());
		assertEquals(0, dist.get(0)[0], 0);
		assertEquals(MILLI_DEGREE, dist.get(1)[0], 1e-3);
		assertEquals(2 * MILLI_DEGREE, dist.get(2)[0], 1e-3);
	}

	@Test
	public void polygonAreaInSquareMetresAndMu() {
		// A square 0.001 degree on a side has an area of about 111.319² ≈ 12392 m², which is about
		// 18.61 mu at 666 m² per mu. The text is the area left-aligned in 12 columns with no
		// decimals, then " \r\n ", then the mu value with two decimals. A single point gives "".
		double area = MILLI_DEGREE * MILLI_DEGREE;
		String text = shape(0, 0, 0.001, 0, 0.001, 0.001, 0, 0.001).areaCal();
		assertEquals(String.format("%-12.0fm^2 \r\n %-12.2f亩", area, area / 666), text);
		// the winding does not change the sign
		assertEquals(text, shape(0, 0.001, 0.001, 0.001, 0.001, 0, 0, 0).areaCal());
		assertEquals("", shape(0, 0).areaCal());
	}

	@Test
	public void polygonsClosingMidpointBecomesAVertexBetweenItsNeighbours() {
		// The square is 0.004 degree on a side and typed as a polygon, so interpolatePoints puts a
		// midpoint on each of its four edges, the closing one included. The closing edge's
		// midpoint (0, 0.002) is chosen, and insertInterPoint makes it a vertex. That gives 5
		// vertices and 5 midpoints, 10 in all; index 7 is the new midpoint at latitude 0.003,
		// index 8 the new vertex, and index 9 the midpoint at latitude 0.001 on the way back to
		// (0,0).
		hjLine poly = shape(0, 0, 0.004, 0, 0.004, 0.004, 0, 0.004);
		poly.setType(hjconstant.ELEMENT_POLY);
		poly.interpolatePoints();
		assertTrue(poly.isMeinter(0, 0.002));
		poly.insertInterPoint();
		List<hjLatLng> inter = poly.getInterPoint();
		assertEquals(10, inter.size());
		// new midpoints between the last vertex and the chosen one, and between it and the first
		assertEquals(0.003, inter.get(7).Lat, 1e-12);
		assertEquals(0.001, inter.get(9).Lat, 1e-12);
		assertEquals(0, inter.get(9).Lng, 1e-12);
	}

	@Test
	public void savedTextFilesAreNotDeletedAtExit() throws Exception {
		// Reads the JDK's private DeleteOnExitHook path set by reflection. After both helpers
		// save, each file must hold its text and neither path may be queued for deletion when the
		// JVM exits.
		Set<?> deletedAtExit = ReflectionHelpers.getStaticField(Class.forName("java.io.DeleteOnExitHook"), "files");
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		String one = new File(dir, "one.txt").getPath(), two = new File(dir, "two.txt").getPath();
		assertTrue(hjUtil.save("one", one));
		assertTrue(glqSaveFiletxt.save("two", two));
		assertEquals("one", new String(Files.readAllBytes(Paths.get(one))));
		assertEquals("two", new String(Files.readAllBytes(Paths.get(two))));
		assertFalse(deletedAtExit.contains(one));
		assertFalse(deletedAtExit.contains(two));
	}

	@Test
	public void treeTextRoundTripsWithNesting() {
		// This tree of five nodes under the root, nested three deep, prints as 6 lines, one per
		// node. Reading it back uses setThis for the first line and insertLine for each line after
		// it, and the result must print identically. getValue finds "deep" at the deepest level.
		// getListByValue returns the node that holds the matching child, here the type=1 node.
		glqXmlLib root = new glqXmlLib("PrjfileStr", "p");
		glqXmlLib a = new glqXmlLib("type", "1");
		glqXmlLib a1 = new glqXmlLib("coordinates", "1,2,0");
		a1.add(new glqXmlLib("deep", "x"));
		a.add(a1);
		a.add(new glqXmlLib("Placemark", "Placemark"));
		root.add(a);
		root.add(new glqXmlLib("type", "2"));
		String[] lines = root.getString().split("\n");
		assertEquals(6, lines.length);

		glqXmlLib read = new glqXmlLib();
		read.setThis(lines[0]);
		for (int i = 1; i < lines.length; i++)
			read.insertLine(lines[i]);
		assertEquals(root.getString(), read.getString());
		assertEquals("x", read.item(0).item(0).item(0).getvalue());
		assertEquals("x", read.getValue("deep"));
		List<glqXmlLib> marked = read.getListByValue("Placemark", "Placemark");
		assertEquals(1, marked.size());
		assertEquals("1", marked.get(0).getvalue());
		// a line whose bounds lie outside the root's has no place in the tree
		assertNull(read.insertLine("lost:v:0:99"));
		assertEquals(2, read.Count());
	}
}
