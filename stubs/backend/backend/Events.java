/*
 * Backend replacement: the Events group. Public event list with title search and paging,
 * favourites, and the event images (a placeholder PNG per name, coloured from the name; uploaded
 * images come from table "uploads").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

class Events {

	static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register() {
		Backend.register("getAllPublicevents", req -> {
			String title = req.str("event_title").trim().toLowerCase();
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject e : Store.table("events")) {
				if (upcoming(e) && e.get("title").getAsString().toLowerCase().contains(title)) rows.add(e);
			}
			rows.sort(Comparator.comparing(e -> e.get("start_datetime").getAsString()));
			return list(rows, req.str("page"));
		});
		Backend.register("checkIsFavouriteEvent", req -> {
			JsonObject u = Api.user(req);
			if (u == null) return Api.fail("Invalid user or token");
			return favourite(u, req.str("event_id")) != null ? Api.ok("Event is in your favourites")
					: Api.fail("Event is not in your favourites");
		});
		Backend.register("markEventAsFavourite", req -> {
			JsonObject u = Api.user(req);
			if (u == null) return Api.fail("Invalid user or token");
			String id = req.str("event_id");
			if (Store.find("events", "id", id) == null) return Api.fail("Event not found");
			if (favourite(u, id) == null) {
				JsonObject f = new JsonObject();
				f.addProperty("user_id", u.get("id").getAsString());
				f.addProperty("event_id", id);
				Store.insert("favourites", f);
			}
			return Api.ok("Event added to your favourites");
		});
		Backend.register("removeFavouriteEvent", req -> {
			JsonObject u = Api.user(req);
			if (u == null) return Api.fail("Invalid user or token");
			JsonObject f = favourite(u, req.str("favourite_event_id"));
			if (f == null) return Api.fail("Event is not in your favourites");
			Store.remove("favourites", f);
			return Api.ok("Event removed from your favourites");
		});
		Backend.register("getMyFavouriteEvent", req -> {
			JsonObject u = Api.user(req);
			if (u == null) return Api.fail("Invalid user or token");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject f : Store.all("favourites", "user_id", u.get("id").getAsString())) {
				JsonObject e = Store.find("events", "id", f.get("event_id").getAsString());
				if (e != null) rows.add(e);
			}
			return list(rows, req.str("page"));
		});
		Backend.register("eventuploads", Events::image);
	}

	/** The EventResponce answer: fees, total of all rows, and one page of event items. */
	static JsonObject list(List<JsonObject> rows, String page) {
		JsonObject o = rows.isEmpty() ? Api.ok("NO RECORD FOUND") : Api.ok("Events found");
		o.addProperty("total", rows.size());
		o.addProperty("SALE_FEE", Api.setting("SALE_FEE"));
		o.addProperty("SCALPER_FEE", Api.setting("SCALPER_FEE"));
		JsonArray data = new JsonArray();
		for (JsonObject e : page.trim().isEmpty() ? rows : Api.page(rows, page)) data.add(item(e));
		o.add("data", data);
		return o;
	}

	/** One event as {Event, EventDetail, EventTicket[]}. */
	static JsonObject item(JsonObject event) {
		String id = event.get("id").getAsString();
		JsonObject d = Store.find("event_details", "event_id", id);
		JsonObject detail = new JsonObject();
		for (String k : new String[] { "address", "description", "org_description" }) {
			if (d != null && d.has(k)) detail.add(k, d.get(k));
		}
		JsonObject o = new JsonObject();
		o.add("Event", event);
		o.add("EventDetail", detail);
		o.add("EventTicket", Store.array(Store.all("event_tickets", "event_id", id)));
		return o;
	}

	/** True while the event has not ended in its own time zone. */
	static boolean upcoming(JsonObject event) {
		ZoneId zone = ZoneId.of(event.get("time_zone").getAsString());
		return LocalDateTime.parse(event.get("end_datetime").getAsString(), DATE_TIME).atZone(zone)
				.isAfter(ZonedDateTime.now(zone));
	}

	private static JsonObject favourite(JsonObject user, String eventId) {
		for (JsonObject f : Store.all("favourites", "user_id", user.get("id").getAsString())) {
			if (f.get("event_id").getAsString().equals(eventId)) return f;
		}
		return null;
	}

	/** eventuploads/users/NAME: an uploaded image; eventuploads/SIZE/NAME: a placeholder PNG. */
	private static Object image(Backend.Req req) throws Exception {
		JsonObject up = Store.find("uploads", "path", req.path);
		if (up != null) {
			return new Backend.Raw(200, up.get("type").getAsString(), Base64.getDecoder().decode(up.get("data").getAsString()), null);
		}
		String[] p = req.path.split("/", 3);
		if (p.length < 3 || p[2].isEmpty() || !p[1].matches("130x130|680x410|freesize")) {
			return new Backend.Raw(404, "text/plain", ("no image " + req.path).getBytes(), null);
		}
		int w = p[1].equals("freesize") ? 800 : Integer.parseInt(p[1].split("x")[0]);
		int h = p[1].equals("freesize") ? 600 : Integer.parseInt(p[1].split("x")[1]);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(new Color(p[2].hashCode() & 0xFFFFFF));
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Backend.Raw(200, "image/png", out.toByteArray(), null);
	}
}
