/*
 * Backend replacement: the directions stand-in (maps/api/directions/json?origin=LAT,LNG&destination=LAT,LNG),
 * reached through Market's maps endpoint. It answers one route straight from the origin to the
 * destination: the overview polyline holds the two points, and one leg has one step ending at the
 * destination.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class Directions {

	/** The route of the request's origin and destination; no route (NOT_FOUND) when either is not "lat,lng". */
	static JsonObject route(Backend.Req req) {
		JsonObject o = new JsonObject();
		JsonArray routes = new JsonArray();
		o.add("routes", routes);
		double[] from = point(req.str("origin")), to = point(req.str("destination"));
		if (from == null || to == null) {
			o.addProperty("status", "NOT_FOUND");
			return o;
		}
		// The answer is always one straight leg with a single step from origin to destination, and
		// it carries no distance or duration, whereas a real directions service follows roads and
		// gives many steps along with distance and duration for each leg and step.
		JsonObject end = new JsonObject();
		end.addProperty("lat", to[0]);
		end.addProperty("lng", to[1]);
		JsonObject step = new JsonObject();
		step.addProperty("html_instructions", "Drive to <b>" + req.str("destination").trim() + "</b>");
		step.add("end_location", end);
		JsonObject leg = new JsonObject();
		leg.add("steps", new JsonArray());
		leg.getAsJsonArray("steps").add(step);
		JsonObject overview = new JsonObject();
		overview.addProperty("points", polyline(from, to));
		JsonObject r = new JsonObject();
		r.add("overview_polyline", overview);
		r.add("legs", new JsonArray());
		r.getAsJsonArray("legs").add(leg);
		routes.add(r);
		o.addProperty("status", "OK");
		return o;
	}

	/** "lat,lng" as two numbers, or null. */
	static double[] point(String s) {
		String[] p = s.split(",");
		try {
			return p.length == 2 ? new double[] { Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()) } : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * The encoded polyline of the points: each latitude and longitude in 1e-5 degrees, as the
	 * difference from the point before, shifted left one bit (inverted when negative), in 5-bit
	 * chunks from the lowest, each chunk but the last or'ed with 0x20, plus 63 as a character.
	 */
	static String polyline(double[]... points) {
		StringBuilder out = new StringBuilder();
		long[] last = { 0, 0 };
		for (double[] p : points) {
			for (int i = 0; i < 2; i++) {
				long v = Math.round(p[i] * 1e5);
				long d = v - last[i];
				last[i] = v;
				d = d < 0 ? ~(d << 1) : d << 1;
				for (; d >= 0x20; d >>= 5) out.append((char) ((0x20 | (d & 0x1f)) + 63));
				out.append((char) (d + 63));
			}
		}
		return out.toString();
	}
}
