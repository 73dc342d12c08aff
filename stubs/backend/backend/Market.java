/*
 * Backend replacement: resale market endpoints (getAllPublicScalperTicket, addhardticket) and the
 * geocoding stand-in (maps/api/geocode/json?address=X) answering from table places
 * (records: name, formatted_address, lat, lng); directions requests go to Directions.
 */
package backend;

import static backend.Api.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class Market {

	static void register() {
		Backend.register("getAllPublicScalperTicket", req -> {
			String type = req.str("type").trim().toLowerCase();
			List<JsonObject> all = new ArrayList<JsonObject>();
			for (JsonObject l : Store.all("scalpers", "status", "1")) {
				if (type.equals("hard") && !s(l, "is_hard").equals("1") || type.equals("eticket") && !s(l, "is_hard").equals("0"))
					continue;
				all.add(0, l);
			}
			List<JsonObject> data = new ArrayList<JsonObject>();
			for (JsonObject l : Api.page(all, req.str("page"))) {
				JsonObject d = new JsonObject();
				d.add("Scalper", listing(l));
				data.add(d);
			}
			JsonObject o = Tickets.data(data);
			o.addProperty("total", all.size());
			return o;
		});
		Backend.register("addhardticket", req -> {
			JsonObject u = Store.find("users", "id", req.str("user_id"));
			if (u == null) return Api.fail("Please sign in first");
			for (String f : new String[] { "title", "event_name", "event_venu", "start_date", "start_time", "seller_location", "qty",
					"seller_contact", "price" })
				if (req.str(f).trim().isEmpty()) return Api.fail("Please enter " + f.replace('_', ' '));
			String when = dateTime(req.str("start_date"), req.str("start_time"));
			if (when == null) return Api.fail("Please enter a valid event date and time");
			if (!Tickets.price(req.str("price"))) return Api.fail("Please enter a valid price");
			int qty;
			try {
				qty = Integer.parseInt(req.str("qty").trim());
			} catch (Exception e) {
				qty = 0;
			}
			if (qty < 1) return Api.fail("Please enter a valid quantity");
			JsonObject e = Tickets.eventNamed(req.str("event_name"));
			JsonObject l = new JsonObject();
			l.addProperty("user_id", s(u, "id"));
			l.addProperty("sale_item_id", "");
			l.addProperty("event_id", s(e, "id"));
			l.addProperty("event_name", req.str("event_name").trim());
			l.addProperty("event_description", "");
			l.addProperty("event_datetime", when);
			l.addProperty("title", req.str("title").trim());
			l.addProperty("qty", String.valueOf(qty));
			l.addProperty("price", Tickets.money(req.str("price")));
			l.addProperty("is_hard", "1");
			l.addProperty("url", e == null ? "" : Tickets.logo(e));
			l.addProperty("seller_email", req.str("seller_email").isEmpty() ? s(u, "email") : req.str("seller_email"));
			l.addProperty("seller_contact", req.str("seller_contact").trim());
			l.addProperty("latitude", req.str("latitude"));
			l.addProperty("longitude", req.str("longitude"));
			l.addProperty("status", "1");
			Store.insert("scalpers", l);
			return Api.ok("Your ticket has been posted for sale successfully");
		});
		Backend.register("maps", req -> {
			if (req.path.startsWith("maps/api/directions/")) return Directions.route(req);
			String q = req.str("address").trim().toLowerCase();
			JsonArray results = new JsonArray();
			// Only names in table places can match: a place counts when, ignoring case, its name
			// contains the query or the query contains its name. An empty query matches nothing. A
			// real geocoding service resolves arbitrary addresses instead of a fixed list.
			for (JsonObject p : Store.table("places")) {
				String n = s(p, "name").toLowerCase();
				if (q.isEmpty() || !(n.contains(q) || q.contains(n))) continue;
				JsonObject loc = new JsonObject();
				loc.add("lat", p.get("lat"));
				loc.add("lng", p.get("lng"));
				JsonObject geo = new JsonObject();
				geo.add("location", loc);
				JsonObject r = new JsonObject();
				r.addProperty("formatted_address", s(p, "formatted_address"));
				r.add("geometry", geo);
				results.add(r);
			}
			JsonObject o = new JsonObject();
			o.add("results", results);
			o.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
			return o;
		});
	}

	/** A copy of the listing with the event's name, date and logo filled in where the listing has none. */
	static JsonObject listing(JsonObject l) {
		JsonObject sc = l.deepCopy();
		JsonObject e = Tickets.event(s(l, "event_id"));
		if (e != null) {
			String[][] from = { { "event_name", "title" }, { "event_datetime", "start_datetime" } };
			for (String[] f : from) if (s(sc, f[0]).isEmpty()) sc.addProperty(f[0], s(e, f[1]));
			if (s(sc, "event_description").isEmpty())
				sc.addProperty("event_description", s(Store.find("event_details", "event_id", s(e, "id")), "description"));
			if (s(sc, "url").isEmpty()) sc.addProperty("url", Tickets.logo(e));
		}
		return sc;
	}

	/** "yyyy-MM-dd HH:mm:ss" from a date (MM/dd/yyyy, yyyy-MM-dd or yyyy/MM/dd) and a time (h:mm AM or HH:mm), or null. */
	static String dateTime(String date, String time) {
		Date d = Requests.date(date);
		Date t = null;
		for (String f : new String[] { "h:mm a", "HH:mm:ss", "HH:mm" }) {
			try {
				SimpleDateFormat df = new SimpleDateFormat(f, java.util.Locale.US);
				df.setLenient(false);
				t = df.parse(time.trim().toUpperCase());
				break;
			} catch (Exception ignored) {
			}
		}
		if (d == null || t == null) return null;
		return new SimpleDateFormat("yyyy-MM-dd").format(d) + " " + new SimpleDateFormat("HH:mm:ss").format(t);
	}
}
