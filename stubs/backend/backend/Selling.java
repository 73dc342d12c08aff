/*
 * Backend replacement: My Selling endpoints (getMySellingTicketEvent, getMySellingTicket,
 * updateMySellingTicket) over table scalpers (shape in Tickets.java).
 */
package backend;

import static backend.Api.s;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Selling {

	static void register() {
		Backend.register("getMySellingTicketEvent", req -> {
			JsonObject u = Api.user(req);
			if (u == null) return Api.fail("Invalid user or token");
			// one item per event and tab: unsold (shown by an active listing if any) and sold
			Map<String, List<JsonObject>> groups = new LinkedHashMap<String, List<JsonObject>>();
			for (JsonObject l : mine(u, "")) {
				String k = key(l) + (s(l, "status").equals("2") ? "\u0000sold" : "");
				if (!groups.containsKey(k)) groups.put(k, new ArrayList<JsonObject>());
				groups.get(k).add(l);
			}
			List<JsonObject> data = new ArrayList<JsonObject>();
			for (List<JsonObject> g : groups.values()) {
				JsonObject shown = g.get(0);
				for (JsonObject l : g) if (s(l, "status").equals("1")) { shown = l; break; }
				data.add(item(shown, qty(g)));
			}
			return Tickets.data(data);
		});
		Backend.register("getMySellingTicket", req -> {
			JsonObject u = Api.user(req);
			if (u == null) return Api.fail("Invalid user or token");
			List<JsonObject> ls = mine(u, req.str("event_id"));
			List<JsonObject> data = new ArrayList<JsonObject>();
			for (JsonObject l : ls) data.add(item(l, qty(ls)));
			return Tickets.data(data);
		});
		Backend.register("updateMySellingTicket", req -> {
			JsonObject u = Api.user(req);
			if (u == null) return Api.fail("Invalid user or token");
			JsonObject l = Store.find("scalpers", "id", req.str("ticket_id"));
			if (l == null || !s(l, "user_id").equals(s(u, "id"))) return Api.fail("This ticket is not in your selling tickets");
			if (s(l, "status").equals("2")) return Api.fail("This ticket is already sold");
			String st = req.str("status");
			if (st.equals("3")) {
				Store.remove("scalpers", l);
				JsonObject t = Store.find("tickets", "id", s(l, "sale_item_id"));
				if (s(l, "is_hard").equals("0") && t != null) {
					t.addProperty("status", "1");
					return Api.ok("Your ticket returned to your My Tickets");
				}
				return Api.ok("Your ticket has been deleted successfully");
			}
			if (!st.equals("0") && !st.equals("1")) return Api.fail("Invalid status");
			String price = req.str("price").trim();
			if (!price.isEmpty() && !Tickets.price(price)) return Api.fail("Enter a valid price");
			l.addProperty("status", st);
			if (!price.isEmpty()) l.addProperty("price", Tickets.money(price));
			if (!req.str("ticket_title").trim().isEmpty()) l.addProperty("title", req.str("ticket_title").trim());
			return Api.ok(st.equals("1") ? "Your ticket is active for sale" : "Your ticket is inactive");
		});
	}

	/** The user's listings (all statuses) of one event key, or of every event when the key is empty. */
	static List<JsonObject> mine(JsonObject u, String eventKey) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject l : Store.all("scalpers", "user_id", s(u, "id")))
			if (eventKey.isEmpty() || key(l).equals(eventKey)) out.add(l);
		return out;
	}

	/** The number of tickets the listings hold. */
	static int qty(List<JsonObject> ls) {
		int n = 0;
		for (JsonObject l : ls) {
			try {
				n += Integer.parseInt(s(l, "qty").trim());
			} catch (Exception e) {
				n++;
			}
		}
		return n;
	}

	/** The event a listing groups under: its event id, else (a hard ticket of an unknown event) its event name. */
	static String key(JsonObject l) {
		return s(l, "event_id").isEmpty() ? s(l, "event_name") : s(l, "event_id");
	}

	static JsonObject item(JsonObject l, int count) {
		JsonObject sc = Market.listing(l);
		JsonObject item = new JsonObject();
		item.add("Scalper", sc);
		JsonObject logo = new JsonObject();
		logo.addProperty("logo", s(sc, "url"));
		logo.addProperty("event_id", key(l));
		item.add("evelogo", logo);
		item.add("eventcount", Tickets.count(count, key(l)));
		return item;
	}
}
