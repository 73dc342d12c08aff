/*
 * Shared helpers of the backend replacement's endpoints (status envelope, signed-in user check,
 * paging) and the list of endpoint groups it registers.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

public class Api {

	/** Registers every endpoint group. */
	static void registerAll() {
		Events.register();
		Accounts.register();
		Orders.register();
		Tickets.register();
		Selling.register();
		Market.register();
		Requests.register();
	}

	/** A success envelope: status "success" and the message. */
	public static JsonObject ok(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", "success");
		o.addProperty("msg", msg);
		return o;
	}

	/** A failure envelope: status "error" and the message. */
	public static JsonObject fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", "error");
		o.addProperty("msg", msg);
		return o;
	}

	/** The user whose id and token the request carries, or null. */
	public static JsonObject user(Backend.Req req) {
		JsonObject u = Store.find("users", "id", req.str("user_id"));
		if (u == null || !u.get("token").getAsString().equals(req.str("token"))) return null;
		return u;
	}

	/** A number of the seed's "settings" record (e.g. SALE_FEE, SCALPER_FEE percent), 0 when absent. */
	public static double setting(String name) {
		List<JsonObject> rows = Store.table("settings");
		return rows.isEmpty() || !rows.get(0).has(name) ? 0 : rows.get(0).get(name).getAsDouble();
	}

	/** Rows of the 1-based page (PAGE_SIZE rows a page); an unparsable page is page 1. */
	public static <T> List<T> page(List<T> rows, String page) {
		int p;
		try {
			p = Math.max(1, Integer.parseInt(page.trim()));
		} catch (Exception e) {
			p = 1;
		}
		int from = Math.min(rows.size(), (p - 1) * PAGE_SIZE);
		return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
	}

	public static final int PAGE_SIZE = 10;

	/** A field as a string, "" when absent or null (also for a null record). */
	public static String s(JsonObject o, String k) {
		return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString();
	}

	/** An amount with two decimals. */
	public static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}
}
