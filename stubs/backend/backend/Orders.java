/*
 * Backend replacement: the Orders group. Buying event tickets (save) and resale tickets
 * (placeorder) keep a PENDING order in table "orders" and answer the address of its payment page
 * pay/<id>; the page completes the order only when Billing says paid. Also the card charge and
 * resale checkout of ScalperBuy, and the country and state lists.
 */
package backend;

import static backend.Api.money;
import static backend.Api.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

class Orders {

	static final String THANK_YOU = "http://shop.example/pages/thankyou";
	static final String ERROR = "http://shop.example/homes/index/?error=";
	static final String DECLINED = "Card declined: payments are not enabled";

	static void register() {
		Backend.register("save", Orders::save);
		Backend.register("placeorder", Orders::placeOrder);
		Backend.register("pay", Orders::pay);
		Backend.register("processPayment", req -> {
			JsonObject u = Api.user(req);
			if (u == null) return Api.fail("Invalid user or token");
			if (!Billing.paid()) return Api.fail(DECLINED);
			if (!req.str("cardno").matches("\\d{15,16}") || !req.str("cvv").matches("\\d{3}") || num(req.str("total")) <= 0) {
				return Api.fail("Invalid card details or amount");
			}
			JsonObject p = new JsonObject();
			p.addProperty("user_id", u.get("id").getAsString());
			p.addProperty("total", money(num(req.str("total"))));
			p.addProperty("used", "0");
			Store.insert("payments", p);
			p.addProperty("transactionid", "TXN-P" + p.get("id").getAsString());
			JsonObject data = new JsonObject();
			data.add("transactionid", p.get("transactionid"));
			JsonObject o = Api.ok("Payment successful");
			o.add("data", data);
			return o;
		});
		Backend.register("scalpercheckout", req -> {
			JsonObject u = Api.user(req);
			if (u == null) return Api.fail("Invalid user or token");
			JsonObject p = Store.find("payments", "transactionid", req.str("transactionid"));
			if (p == null || !s(p, "user_id").equals(s(u, "id")) || !s(p, "used").equals("0")) return Api.fail("No valid payment for this checkout");
			JsonArray ids = new JsonArray();
			if (req.json.has("Tickets")) for (JsonElement t : req.json.getAsJsonArray("Tickets")) ids.add(s(t.getAsJsonObject(), "0"));
			if (ids.isEmpty()) ids.add(req.str("event_id"));
			double price = 0;
			for (JsonElement id : ids) {
				JsonObject l = Store.find("scalpers", "id", id.getAsString());
				if (l == null || !s(l, "status").equals("1")) return Api.fail("Ticket is no longer available");
				price += num(s(l, "price"));
			}
			if (Math.abs(num(s(p, "total")) - price * (1 + Api.setting("SALE_FEE") / 100)) > 0.011) return Api.fail("Payment does not match the ticket price and fee");
			JsonObject order = resaleOrder(u, ids, u, price);
			completeResale(order);
			p.addProperty("used", "1");
			return Api.ok("Ticket purchased successfully");
		});
		Backend.register("country_list", req -> {
			JsonObject o = Api.ok("Countries");
			o.add("data", Store.array(Store.table("countries")));
			return o;
		});
		Backend.register("state_list", req -> {
			if (Store.find("countries", "country_id", req.str("country_id")) == null) return Api.fail("Unknown country");
			JsonArray data = new JsonArray();
			for (JsonObject st : Store.all("states", "country_id", req.str("country_id"))) {
				JsonObject d = new JsonObject();
				d.add("state_id", st.get("state_id"));
				d.add("name", st.get("name"));
				data.add(d);
			}
			JsonObject o = Api.ok("States");
			o.add("data", data);
			return o;
		});
	}

	/** TicketDetails' PayRequest: checks buyer, event, stock, holders and total; keeps a PENDING order with the buyer's details. */
	private static Object save(Backend.Req req) {
		JsonObject u = buyer(req.json);
		if (u == null) return Api.fail("Please log in again");
		JsonObject event = Store.find("events", "id", s(obj(req.json, "Event"), "event_id"));
		if (event == null || !Events.upcoming(event)) return Api.fail("This event is not on sale");
		JsonArray holders = new JsonArray();
		for (Map.Entry<String, JsonElement> h : obj(req.json, "SaleTicket").entrySet()) {
			JsonObject ho = h.getValue().getAsJsonObject();
			if (s(ho, "firstname").isEmpty() || s(ho, "lastname").isEmpty() || !s(ho, "email").contains("@")) return Api.fail("Every ticket needs a name and e-mail");
			holders.add(ho);
		}
		JsonArray items = new JsonArray();
		double sub = 0, fee = 0, rate = Api.setting("SALE_FEE") / 100;
		for (Map.Entry<String, JsonElement> e : obj(req.json, "EventTicket").entrySet()) {
			if (!e.getValue().isJsonObject()) continue;
			JsonObject t = Store.find("event_tickets", "id", e.getKey());
			if (t == null || !s(t, "event_id").equals(s(event, "id"))) return Api.fail("Unknown ticket type");
			int qty = (int) num(s(e.getValue().getAsJsonObject(), "ticket_qty")), named = 0;
			for (JsonElement h : holders) if (s(h.getAsJsonObject(), "tid").equals(e.getKey())) named++;
			if (qty < 1 || qty != named) return Api.fail("Each ticket of " + s(t, "ticket_name") + " needs one holder");
			int left = (int) num(s(t, "ticket_qty")) - (int) num(s(t, "sold_ticket")), max = (int) num(s(t, "max_limit"));
			if (qty > left) return Api.fail(left <= 0 ? s(t, "ticket_name") + " is sold out" : "Only " + left + " " + s(t, "ticket_name") + " tickets left");
			if (max > 0 && qty > max) return Api.fail("At most " + max + " " + s(t, "ticket_name") + " tickets per order");
			double price = num(s(t, "ticket_price"));
			sub += price * qty;
			fee += price * rate * qty;
			JsonObject it = new JsonObject();
			it.addProperty("event_ticket_id", e.getKey());
			it.addProperty("qty", qty);
			it.addProperty("price", money(price));
			items.add(it);
		}
		if (items.isEmpty() || holders.size() != count(items)) return Api.fail("Please choose your tickets");
		if (Math.abs(num(s(obj(req.json, "CartSale"), "sumtotal")) - (sub + fee)) > 0.011) return Api.fail("The total does not match the ticket prices");
		JsonObject order = order(u, sub, fee);
		order.add("event_id", event.get("id"));
		order.add("items", items);
		order.add("holders", holders);
		JsonObject b = new JsonObject();
		for (String k : new String[] { "firstname", "lastname", "email" }) b.addProperty(k, s(obj(req.json, "UserProfile"), k));
		order.add("buyer", b);
		return payAnswer(order);
	}

	/** ScalperPayFragment's ScalperPayRequest: listings for sale and their price; keeps a PENDING order. */
	private static Object placeOrder(Backend.Req req) {
		JsonObject u = buyer(req.json);
		if (u == null) return Api.fail("Please log in again");
		JsonArray ids = new JsonArray();
		double price = 0;
		for (String id : obj(req.json, "ScalperId").keySet()) {
			JsonObject l = Store.find("scalpers", "id", id);
			if (l == null || !s(l, "status").equals("1")) return Api.fail("Ticket is no longer available");
			price += num(s(l, "price"));
			ids.add(id);
		}
		if (ids.isEmpty()) return Api.fail("Please choose a ticket");
		if (Math.abs(num(s(obj(req.json, "CartSale"), "sumtotal")) - price) > 0.011) return Api.fail("The total does not match the ticket price");
		return payAnswer(resaleOrder(u, ids, obj(req.json, "UserProfile"), price));
	}

	/** The payment page: GET shows the order and a Pay button; POST pays through Billing and redirects. */
	private static Object pay(Backend.Req req) throws Exception {
		JsonObject order = Store.find("orders", "id", req.path.substring(req.path.indexOf('/') + 1));
		if (order == null) return new Backend.Raw(404, "text/html", "<html><body>No such order</body></html>".getBytes(), null);
		if (!"POST".equals(req.method)) {
			StringBuilder b = new StringBuilder("<html><body><h3>Order " + s(order, "id") + "</h3>");
			if (order.has("items")) {
				b.append("<p>").append(esc(s(Store.find("events", "id", s(order, "event_id")), "title"))).append("</p><ul>");
				for (JsonElement e : order.getAsJsonArray("items")) {
					JsonObject it = e.getAsJsonObject();
					b.append("<li>").append(s(it, "qty")).append(" x ").append(esc(s(Store.find("event_tickets", "id", s(it, "event_ticket_id")), "ticket_name")))
							.append(" $").append(s(it, "price")).append("</li>");
				}
			} else {
				b.append("<ul>");
				for (JsonElement id : order.getAsJsonArray("scalper_ids")) {
					JsonObject l = Store.find("scalpers", "id", id.getAsString());
					String name = s(l, "event_name").isEmpty() ? s(Store.find("events", "id", s(l, "event_id")), "title") : s(l, "event_name");
					b.append("<li>").append(esc(name + " " + s(l, "title"))).append(" $").append(money(num(s(l, "price")))).append("</li>");
				}
			}
			b.append("</ul><p>Fee $").append(s(order, "fee")).append("</p><p>Total $").append(s(order, "total"))
					.append("</p><form method=\"post\" action=\"/pay/").append(s(order, "id")).append("\"><button type=\"submit\">Pay</button></form></body></html>");
			return new Backend.Raw(200, "text/html; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8), null);
		}
		String problem = !s(order, "status").equals("PENDING") ? "This order is already closed"
				: num(s(order, "total")) > 0 && !Billing.paid() ? DECLINED
				: order.has("items") ? completeEvent(order) : completeResale(order);
		String to = problem == null ? THANK_YOU : ERROR + URLEncoder.encode(problem, "UTF-8");
		return new Backend.Raw(302, "text/plain", new byte[0], to);
	}

	/** Sells the order's tickets: sold counts go up, one "tickets" record per holder. */
	private static String completeEvent(JsonObject order) {
		JsonObject event = Store.find("events", "id", s(order, "event_id"));
		for (JsonElement e : order.getAsJsonArray("items")) {
			JsonObject t = Store.find("event_tickets", "id", s(e.getAsJsonObject(), "event_ticket_id"));
			if (num(s(t, "ticket_qty")) - num(s(t, "sold_ticket")) < num(s(e.getAsJsonObject(), "qty"))) return "Tickets sold out";
		}
		for (JsonElement e : order.getAsJsonArray("items")) {
			JsonObject t = Store.find("event_tickets", "id", s(e.getAsJsonObject(), "event_ticket_id"));
			int qty = (int) num(s(e.getAsJsonObject(), "qty"));
			t.addProperty("sold_ticket", String.valueOf((int) num(s(t, "sold_ticket")) + qty));
		}
		for (JsonElement h : order.getAsJsonArray("holders")) {
			JsonObject ho = h.getAsJsonObject(), t = Store.find("event_tickets", "id", s(ho, "tid")), tk = new JsonObject();
			tk.add("event_id", event.get("id"));
			tk.add("user_id", order.get("user_id"));
			for (String k : new String[] { "firstname", "lastname", "email" }) tk.add(k, ho.get(k));
			tk.add("title", t.get("ticket_name"));
			tk.addProperty("price", money(num(s(t, "ticket_price"))));
			tk.addProperty("currency", "USD");
			tk.addProperty("scan_status", "0");
			tk.addProperty("status", "1");
			Store.insert("tickets", tk);
			tk.addProperty("ticket_no", "TK" + s(event, "id") + "-" + s(tk, "id"));
		}
		order.addProperty("status", "PAID");
		return null;
	}

	/** Sells the order's listings: each turns sold ("2") and its ticket moves to the buyer. */
	private static String completeResale(JsonObject order) {
		for (JsonElement id : order.getAsJsonArray("scalper_ids")) {
			if (!s(Store.find("scalpers", "id", id.getAsString()), "status").equals("1")) return "Ticket is no longer available";
		}
		JsonObject buyer = obj(order, "buyer");
		for (JsonElement id : order.getAsJsonArray("scalper_ids")) {
			JsonObject l = Store.find("scalpers", "id", id.getAsString());
			l.addProperty("status", "2");
			JsonObject tk = Store.find("tickets", "id", s(l, "sale_item_id"));
			if (tk == null) continue;
			tk.add("user_id", order.get("user_id"));
			for (String k : new String[] { "firstname", "lastname", "email" }) if (!s(buyer, k).isEmpty()) tk.add(k, buyer.get(k));
			tk.addProperty("status", "1");
		}
		order.addProperty("status", "PAID");
		return null;
	}

	private static JsonObject resaleOrder(JsonObject u, JsonArray ids, JsonObject buyer, double price) {
		JsonObject order = order(u, price, price * Api.setting("SALE_FEE") / 100);
		order.add("scalper_ids", ids);
		JsonObject b = new JsonObject();
		for (String k : new String[] { "firstname", "lastname", "email" }) b.addProperty(k, s(buyer, k));
		order.add("buyer", b);
		return order;
	}

	private static JsonObject order(JsonObject u, double sub, double fee) {
		JsonObject o = new JsonObject();
		o.add("user_id", u.get("id"));
		o.addProperty("fee", money(fee));
		o.addProperty("total", money(sub + num(money(fee))));
		o.addProperty("status", "PENDING");
		return Store.insert("orders", o);
	}

	private static JsonObject payAnswer(JsonObject order) {
		JsonObject o = Api.ok("Order " + s(order, "id") + " is waiting for payment");
		o.addProperty("url", Backend.baseUrl() + "pay/" + s(order, "id"));
		return o;
	}

	/** The user named by UserProfile.userId (the app sends no token here). */
	private static JsonObject buyer(JsonObject body) {
		return Store.find("users", "id", s(obj(body, "UserProfile"), "userId"));
	}

	private static int count(JsonArray items) {
		int n = 0;
		for (JsonElement e : items) n += e.getAsJsonObject().get("qty").getAsInt();
		return n;
	}

	static JsonObject obj(JsonObject o, String k) {
		return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
	}

	static double num(String v) {
		try {
			return Double.parseDouble(v.replace(",", "").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String esc(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
