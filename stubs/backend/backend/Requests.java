/*
 * Backend replacement: "want to buy" request endpoints (getWantToBuy, getMyWantToBuy,
 * deleteWantToBuy, saveWantToBuy, editWantToBuy) over table requests, records (RequestTicket
 * fields): id, user_id, title (event), ticket_title, comment, location, contact,
 * request_date "yyyy-MM-dd", status "1" (open). A request expires the day after its date.
 */
package backend;

import static backend.Api.s;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class Requests {

	static void register() {
		Backend.register("getWantToBuy", req -> {
			long today = Tickets.time(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			List<JsonObject> open = new ArrayList<JsonObject>();
			for (JsonObject r : Store.all("requests", "status", "1"))
				if (Tickets.time(s(r, "request_date")) + 86400000L >= today) open.add(0, r);
			return page(open, req.str("page"));
		});
		Backend.register("getMyWantToBuy", req -> {
			JsonObject u = Api.user(req);
			if (u == null) return Api.fail("Invalid user or token");
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject r : Store.all("requests", "user_id", s(u, "id"))) if (s(r, "status").equals("1")) mine.add(0, r);
			return page(mine, req.str("page"));
		});
		Backend.register("deleteWantToBuy", req -> {
			JsonObject u = Api.user(req);
			if (u == null) return Api.fail("Invalid user or token");
			JsonObject r = Store.find("requests", "id", req.str("id"));
			if (r == null || !s(r, "user_id").equals(s(u, "id"))) return Api.fail("This request is not yours");
			Store.remove("requests", r);
			return Api.ok("Your request has been deleted");
		});
		Backend.register("saveWantToBuy", req -> {
			JsonObject u = Api.user(req);
			if (u == null) return Api.fail("Invalid user or token");
			JsonObject r = new JsonObject();
			String bad = fill(r, req);
			if (bad != null) return Api.fail(bad);
			r.addProperty("user_id", s(u, "id"));
			r.addProperty("status", "1");
			Store.insert("requests", r);
			return Api.ok("Your request has been posted successfully");
		});
		Backend.register("editWantToBuy", req -> {
			JsonObject u = Api.user(req);
			if (u == null) return Api.fail("Invalid user or token");
			JsonObject r = Store.find("requests", "id", req.str("id"));
			if (r == null || !s(r, "user_id").equals(s(u, "id"))) return Api.fail("This request is not yours");
			JsonObject changed = r.deepCopy();
			String bad = fill(changed, req);
			if (bad != null) return Api.fail(bad);
			for (String f : changed.keySet()) r.add(f, changed.get(f));
			return Api.ok("Your request has been updated successfully");
		});
	}

	/** Copies the request's fields into the record; returns the message of a missing or bad field, else null. */
	static String fill(JsonObject r, Backend.Req req) {
		if (req.str("event_title").trim().isEmpty()) return "Please enter event title";
		if (req.str("contact").trim().isEmpty()) return "Please enter contact number";
		Date d = date(req.str("event_datetime"));
		if (d == null) return "Please select event date";
		r.addProperty("title", req.str("event_title").trim());
		r.addProperty("ticket_title", req.str("ticket_title").trim());
		r.addProperty("comment", req.str("comment").trim());
		r.addProperty("location", req.str("location").trim());
		r.addProperty("contact", req.str("contact").trim());
		r.addProperty("request_date", new SimpleDateFormat("yyyy-MM-dd").format(d));
		return null;
	}

	/** A date in yyyy-MM-dd, yyyy/MM/dd or MM/dd/yyyy (a time after it is ignored), or null. */
	static Date date(String s) {
		String v = s.trim().split(" ")[0];
		String f = v.matches("\\d{4}-\\d{1,2}-\\d{1,2}") ? "yyyy-MM-dd"
				: v.matches("\\d{4}/\\d{1,2}/\\d{1,2}") ? "yyyy/MM/dd" : v.matches("\\d{1,2}/\\d{1,2}/\\d{4}") ? "MM/dd/yyyy" : null;
		try {
			SimpleDateFormat df = new SimpleDateFormat(f);
			df.setLenient(false);
			return df.parse(v);
		} catch (Exception e) {
			return null;
		}
	}

	static JsonObject page(List<JsonObject> rows, String page) {
		List<JsonObject> data = new ArrayList<JsonObject>();
		for (JsonObject r : Api.page(rows, page)) {
			JsonObject d = new JsonObject();
			d.add("RequestTicket", r);
			data.add(d);
		}
		JsonObject o = Tickets.data(data);
		o.addProperty("total", rows.size());
		return o;
	}
}
