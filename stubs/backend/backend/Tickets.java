/*
 * Backend replacement: My Tickets endpoints (getMyEventTicket, getMyTicket, resellMyTicket) and the
 * helpers the other market groups share (event lookup, envelopes, prices, dates).
 *
 * Record shapes (string values):
 * tickets  (a bought ticket, SaleItem fields): id, event_id, user_id (owner), email, firstname, lastname
 *          (holder), title, price, currency, ticket_no, scan_status "0", status ("1" held: in My Tickets,
 *          "2" listed for resale, "0" gone). A paid eTicket resale moves the ticket: user_id/email/names
 *          become the buyer's, status "1".
 * scalpers (a resale listing, Scalper fields): id, user_id (seller), sale_item_id (tickets.id, "" when hard),
 *          event_id ("" for a hard ticket of an unknown event), event_name, event_description,
 *          event_datetime "yyyy-MM-dd HH:mm:ss", title, qty, price, is_hard "0"|"1", url (logo),
 *          seller_email, seller_contact, status ("0" inactive, "1" active, "2" sold). Event fields left out
 *          are filled from table events when answering.
 */
package backend;

import static backend.Api.s;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Tickets {

	static final String[] EVENT_FIELDS = { "id", "title", "location", "start_datetime", "end_datetime", "url", "time_zone",
			"logo", "lat", "long" };

	static void register() {
		Backend.register("getMyEventTicket", req -> {
			JsonObject u = Api.user(req);
			if (u == null) return Api.fail("Invalid user or token");
			Map<String, List<JsonObject>> byEvent = new LinkedHashMap<String, List<JsonObject>>();
			for (JsonObject t : held(u)) {
				if (!byEvent.containsKey(s(t, "event_id"))) byEvent.put(s(t, "event_id"), new ArrayList<JsonObject>());
				byEvent.get(s(t, "event_id")).add(t);
			}
			List<JsonObject> data = new ArrayList<JsonObject>();
			for (List<JsonObject> ts : byEvent.values()) {
				JsonObject item = item(ts.get(0));
				if (item == null) continue;
				item.add("eventcount", count(ts.size(), s(ts.get(0), "event_id")));
				data.add(item);
			}
			return data(data);
		});
		Backend.register("getMyTicket", req -> {
			JsonObject u = Api.user(req);
			if (u == null) return Api.fail("Invalid user or token");
			List<JsonObject> data = new ArrayList<JsonObject>();
			for (JsonObject t : held(u)) {
				if (!s(t, "event_id").equals(req.str("event_id"))) continue;
				JsonObject item = item(t);
				if (item != null) data.add(item);
			}
			for (JsonObject d : data) d.add("eventcount", count(data.size(), req.str("event_id")));
			return data(data);
		});
		Backend.register("resellMyTicket", req -> {
			JsonObject u = Api.user(req);
			if (u == null) return Api.fail("Invalid user or token");
			JsonObject t = Store.find("tickets", "id", req.str("ticket_id"));
			if (t == null || !s(t, "user_id").equals(s(u, "id")) || !s(t, "status").equals("1"))
				return Api.fail("This ticket is not in your tickets");
			JsonObject e = event(s(t, "event_id"));
			if (!s(t, "scan_status").equals("0") || e == null || time(s(e, "start_datetime")) < System.currentTimeMillis())
				return Api.fail("This ticket can no longer be resold");
			if (!price(req.str("price"))) return Api.fail("Enter a valid price");
			JsonObject l = new JsonObject();
			l.addProperty("user_id", s(u, "id"));
			l.addProperty("sale_item_id", s(t, "id"));
			l.addProperty("event_id", s(t, "event_id"));
			l.addProperty("title", req.str("ticket_title").isEmpty() ? s(t, "title") : req.str("ticket_title"));
			l.addProperty("qty", "1");
			l.addProperty("price", money(req.str("price")));
			l.addProperty("is_hard", "0");
			l.addProperty("seller_email", s(u, "email"));
			l.addProperty("seller_contact", contact(u));
			l.addProperty("status", "1");
			Store.insert("scalpers", l);
			t.addProperty("status", "2");
			return Api.ok("Your ticket is now up for sale");
		});
	}

	/** The user's held tickets (status "1"), by event start. */
	static List<JsonObject> held(JsonObject u) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject t : Store.all("tickets", "user_id", s(u, "id"))) if (s(t, "status").equals("1")) out.add(t);
		out.sort((a, b) -> Long.compare(time(s(event(s(a, "event_id")), "start_datetime")),
				time(s(event(s(b, "event_id")), "start_datetime"))));
		return out;
	}

	/** One My Tickets item: SaleItem and Event of the ticket; null when its event is unknown. */
	static JsonObject item(JsonObject t) {
		JsonObject e = event(s(t, "event_id"));
		if (e == null) return null;
		JsonObject item = new JsonObject();
		JsonObject si = t.deepCopy();
		item.add("SaleItem", si);
		JsonObject ev = new JsonObject();
		for (String f : EVENT_FIELDS) if (e.has(f)) ev.add(f, e.get(f));
		item.add("Event", ev);
		return item;
	}

	static JsonObject count(int n, String eventId) {
		JsonObject c = new JsonObject();
		c.addProperty("totaltickets", String.valueOf(n));
		c.addProperty("event_id", eventId);
		return c;
	}

	/** The status "success" envelope holding a data list. */
	static JsonObject data(List<JsonObject> rows) {
		JsonObject o = Api.ok(rows.isEmpty() ? "No record found" : "Record found");
		o.add("data", Store.array(rows));
		return o;
	}

	/** The event record of the id, or null. */
	static JsonObject event(String id) {
		return id == null || id.isEmpty() ? null : Store.find("events", "id", id);
	}

	/** The first event whose title equals the name (ignoring case), or null. */
	static JsonObject eventNamed(String name) {
		for (JsonObject e : Store.table("events")) if (s(e, "title").equalsIgnoreCase(name.trim())) return e;
		return null;
	}

	static String logo(JsonObject e) {
		return s(e, "logo").isEmpty() ? s(e, "url") : s(e, "logo");
	}

	/** The user's phone number ("" when the profile has none). */
	static String contact(JsonObject u) {
		return s(u, "cellphone");
	}

	static boolean price(String p) {
		try {
			return Double.parseDouble(p.trim()) > 0;
		} catch (Exception e) {
			return false;
		}
	}

	static String money(String p) {
		return Api.money(Double.parseDouble(p.trim()));
	}

	/** Epoch millis of "yyyy-MM-dd HH:mm:ss" (or a bare date), 0 when unparsable. */
	static long time(String dt) {
		for (String f : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" }) {
			try {
				SimpleDateFormat df = new SimpleDateFormat(f);
				df.setLenient(false);
				return df.parse(dt.trim()).getTime();
			} catch (Exception ignored) {
			}
		}
		return 0;
	}
}
