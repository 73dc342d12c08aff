/*
 * Runs the route task between two fixed points and decodes the static polyline it leaves. The test
 * checks that the route keeps both endpoints and that the instruction, lat and lng lists hold the
 * single destination step.
 */
package com.app.eticketing.eventdetail.map;

import static org.junit.Assert.assertEquals;

import com.briletix.tickettt.AppTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Issue 13: the driving route, asked of the directions address that directions_url sets. */
public class DrawRouteTest extends AppTestBase {

	@Test
	public void keepsRouteBetweenTwoPoints() throws Exception {
		DrawRouteAsyncClass route = new DrawRouteAsyncClass(RuntimeEnvironment.getApplication(), "42.3601", "-71.0589", "42.3467", "-71.0353");
		route.execute().get(15, TimeUnit.SECONDS);
		List<Double> points = new ArrayList<Double>();
		long[] sum = { 0, 0 };
		long value = 0, shift = 0;
		// Each character minus 63 gives five bits, OR-ed in at a growing shift, and a value below
		// 0x20 ends the number. A set low bit marks a negative. Values alternate as latitude and
		// longitude deltas, which are summed and divided by 1e5.
		for (char c : DrawRouteAsyncClass.polyline.toCharArray()) {
			value |= (long) (c - 63 & 0x1f) << shift;
			shift += 5;
			if (c - 63 < 0x20) {
				int i = points.size() % 2;
				sum[i] += (value & 1) != 0 ? ~(value >> 1) : value >> 1;
				points.add(sum[i] / 1e5);
				value = shift = 0;
			}
		}
		assertEquals(Arrays.asList(42.3601, -71.0589, 42.3467, -71.0353), points);
		assertEquals(Arrays.asList("Drive to 42.3467,-71.0353"), route.instruction);
		assertEquals(Arrays.asList("42.3467"), route.lat);
		assertEquals(Arrays.asList("-71.0353"), route.lng);
	}
}
