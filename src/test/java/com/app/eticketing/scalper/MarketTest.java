/*
 * Checks the resale market screen (drawer index 6) against the backend's store. The tests cover
 * paging and filtering listings, mailing or calling a seller, and buying an eTicket through the
 * payment page or the ScalperBuy card form. They also cover the All requests list and how screens
 * behave when recreated or left while a request is pending. Each test signs in, builds a fresh
 * MainActivity, and waits on the shared store or on dialogs, toasts and the AsyncTask pool.
 * Records a purchase changes are saved before each test and written back after it. Billing, Locale
 * and Utility.URL are switched only inside try/finally.
 */
package com.app.eticketing.scalper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.eticketing.commonclass.Utility;
import com.briletix.tickettt.AppTestBase;
import com.briletix.tickettt.ErrorActivity;
import com.briletix.tickettt.MainActivity;
import com.briletix.tickettt.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Billing;
import backend.Store;

/** The resale market (drawer index 6): listings by type and page, contacting a seller, buying an eTicket, all requests. */
public class MarketTest extends AppTestBase {

	/**
	 * Each pair holds the live store object and a deep copy taken before the test runs.
	 */
	private final List<JsonObject[]> bought = new ArrayList<JsonObject[]>();

	/** The listings bought here (3, 4) and their tickets (13, 14) are put back afterwards, for the other tests. */
	@Before
	public void keepBoughtRecords() {
		for (String[] r : new String[][] { { "scalpers", "3" }, { "scalpers", "4" }, { "tickets", "13" }, { "tickets", "14" } }) {
			JsonObject o = Store.find(r[0], "id", r[1]);
			bought.add(new JsonObject[] { o, o.deepCopy() });
		}
	}

	@After
	public void putBoughtRecordsBack() {
		// Copies every saved field back into the same object the store holds, so later lookups see
		// the old values without the table being touched.
		for (JsonObject[] o : bought) for (String k : o[1].keySet()) o[0].add(k, o[1].get(k));
	}

	@Test
	public void hardAndETicketFiltersLoadASecondPage() {
		MainActivity a = start();
		ListView list = market(a, 1);
		// active reverses the store's order, so these are the hard listings the screen should
		// show, in its own order.
		List<String> hard = active("1");
		assertTrue(hard.size() > 10);
		// The first page holds ten rows; selecting row 9, the last one, makes the list ask for the
		// next page.
		assertEquals(hard.subList(0, 10), ids(list));
		Scalper first = listing(list, 0);
		List<String> row = texts(list.getChildAt(0));
		assertTrue(row.toString(), row.containsAll(Arrays.asList(first.eventName, first.title, "Price: $" + first.price, "Hard", first.sellerEmail)));
		list.setSelection(9);
		// The wait ends only when every active hard listing has been loaded, so the test also
		// shows no page arrives twice.
		waitFor("second page", () -> list.getAdapter().getCount() == hard.size());
		assertEquals(hard, ids(list));

		select(a, list, 2);
		// After switching to eTicket the whole active eTicket set fits on one page.
		assertEquals(active("0"), ids(list));
		assertEquals("eTicket", ((TextView) list.getChildAt(0).findViewById(R.id.ticket_type)).getText().toString());
		((EditText) a.findViewById(R.id.search_scalper)).setText("symphony");
		// The search matches case-insensitively; the seed data gives exactly one hit.
		waitFor("search", () -> list.getAdapter().getCount() == 1);
		assertEquals("Symphony Under the Stars", listing(list, 0).eventName);
	}

	@Test
	public void hardTicketSellerIsMailedAndCalled() {
		MainActivity a = start();
		ListView list = market(a, 1);
		Scalper seller = listing(list, 0);
		// The mail button starts an ACTION_SEND addressed to the seller, with the event name as
		// subject.
		list.getChildAt(0).findViewById(R.id.view_email).performClick();
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(Arrays.asList(seller.sellerEmail), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
		assertEquals(seller.eventName, mail.getStringExtra(Intent.EXTRA_SUBJECT));

		list.getChildAt(0).findViewById(R.id.view_contact).performClick();
		assertCallOffered(a, seller.sellerContact);
	}

	@Test
	public void resaleETicketIsBoughtOnlyWhenPaid() throws Exception {
		// Listing 4 at $59.90: its 5% fee, $2.995, shows as $3.00 on the payment page, and the total as $62.90.
		Store.find("scalpers", "id", "4").addProperty("price", "59.90");
		MainActivity a = start();
		ListView list = market(a, 2);
		// Listing 1 belongs to the signed-in user, so buying it is refused with an alert.
		row(list, "1").findViewById(R.id.view_ticket_buy).performClick();
		assertTrue(alerted("Sorry, you cannot purchase your own ticket."));
		MainActivity other = start();
		// A second activity keeps a list loaded before the sale, used at the end to buy a listing
		// already sold.
		ListView stale = market(other, 2);

		// Billing is not set to paid, so the payment page redirects with an error and the app
		// opens ErrorActivity.
		String location = payOnPage(buy(a, list, "4"), "3.00", "62.90");
		Intent error = shadowOf(a).getNextStartedActivity();
		assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
		ErrorActivity e = Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
		assertEquals("Card declined: payments are not enabled", ((TextView) e.findViewById(R.id.txt_errors)).getText().toString());
		assertTrue(location, location.contains("error="));
		// A declined payment leaves the listing active, status 1.
		assertEquals("1", Store.find("scalpers", "id", "4").get("status").getAsString());
		((ViewGroup) e.findViewById(R.id.txt_errors).getParent()).getChildAt(2).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());

		a = start();
		list = market(a, 2);
		// Billing is reset in finally so every other test still sees declined cards.
		Billing.setPaid(true);
		try {
			payOnPage(buy(a, list, "4"), "3.00", "62.90");
		} finally {
			Billing.setPaid(false);
		}
		assertEquals("Payment Success", ShadowToast.getTextOfLatestToast());
		Intent restart = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(a.isFinishing());
		// Status 2 marks the listing sold; ticket 14 moves to user 1 and takes the e-mail entered
		// in placeOrder.
		assertEquals("2", Store.find("scalpers", "id", "4").get("status").getAsString());
		JsonObject ticket = Store.find("tickets", "id", "14");
		assertEquals("1", ticket.get("user_id").getAsString());
		assertEquals("alice.w@example.com", ticket.get("email").getAsString());
		// The restart intent builds the next MainActivity; its eTicket list must no longer offer
		// listing 4.
		assertFalse(ids(market(Robolectric.buildActivity(MainActivity.class, restart).setup().get(), 2)).contains("4"));

		// The other screen still offers the sold listing: the order is refused with the reason.
		placeOrder(other, stale, "4");
		waitFor("refusal", () -> alerted("Ticket is no longer available"));
	}

	@Test
	public void scalperBuyCompletesTheResaleOnlyWhenTheCardIsCharged() {
		MainActivity a = start();
		ListView list = market(a, 2);
		// The adapter item for listing 3 is found by its position in the loaded ids.
		ScalperData listing = (ScalperData) list.getAdapter().getItem(ids(list).indexOf("3"));
		// No screen opens ScalperBuy: it is shown where the app shows its screens.
		a.getFragmentManager().beginTransaction().replace(R.id.frame_container, new ScalperBuy(listing)).addToBackStack(null).commit();
		View buy = fragmentView(a, R.id.frame_container);
		Spinner country = (Spinner) buy.findViewById(R.id.country_spinner), state = (Spinner) buy.findViewById(R.id.states_spinner);
		// The country spinner holds one leading entry plus one per stored country.
		waitFor("countries", () -> country.getAdapter() != null && country.getAdapter().getCount() == 1 + Store.table("countries").size());
		choose(country, 1);
		// Every request shows CommonAsyctask's progress dialog until its answer is in: no second state list may come later.
		waitFor("states", () -> !ShadowDialog.getLatestDialog().isShowing() && state.getAdapter().getCount() > Store.all("states", "country_id", "1").size());
		choose(state, 1);
		int[] fields = { R.id.address, R.id.city_address, R.id.phone_no, R.id.card_no_1, R.id.cvv };
		String[] values = { "1 Main St", "Boston", "6175550100", "4111111111111111", "123" };
		for (int i = 0; i < fields.length; i++) ((EditText) buy.findViewById(fields[i])).setText(values[i]);
		buy.findViewById(R.id.pay_now).performClick();
		// Billing is still unpaid, so the charge is refused and listing 3 stays active.
		waitFor("card declined", () -> alerted("Card declined: payments are not enabled"));
		assertEquals("1", Store.find("scalpers", "id", "3").get("status").getAsString());
		Billing.setPaid(true);
		try {
			buy.findViewById(R.id.pay_now).performClick();
			// The market list shown again afterwards may toast too.
			waitFor("checkout", () -> ShadowToast.showedToast("TICKET PURCHASED SUCCESSFULLY"));
		} finally {
			Billing.setPaid(false);
		}
		assertEquals("2", Store.find("scalpers", "id", "3").get("status").getAsString());
		// Ticket 13 goes to user 1, the buyer.
		assertEquals("1", Store.find("tickets", "id", "13").get("user_id").getAsString());
	}

	@Test
	public void scalperBuyListsTheLastCountrysStatesAndChargesPriceAndFee() {
		Locale locale = Locale.getDefault();
		// In a comma-decimal locale the charge must still read 57.75 (price 55.00 plus the 5% fee).
		Locale.setDefault(Locale.GERMANY);
		try {
			MainActivity a = start();
			ListView list = market(a, 2);
			a.getFragmentManager().beginTransaction().replace(R.id.frame_container, new ScalperBuy((ScalperData) list.getAdapter().getItem(ids(list).indexOf("3"))))
					.addToBackStack(null).commit();
			View buy = fragmentView(a, R.id.frame_container);
			Spinner country = (Spinner) buy.findViewById(R.id.country_spinner), state = (Spinner) buy.findViewById(R.id.states_spinner);
			waitFor("countries", () -> country.getAdapter() != null && country.getAdapter().getCount() > 2);
			// The leading entry plus country 1's states, e.g. 5 states give 6 items.
			int first = 1 + Store.all("states", "country_id", "1").size();
			choose(country, 1);
			waitFor("states", () -> !ShadowDialog.getLatestDialog().isShowing() && state.getAdapter().getCount() == first);
			choose(country, 2);
			// Waits until the count differs from country 1's, so this assumes country 2 has a
			// different number of states.
			waitFor("other states", () -> !ShadowDialog.getLatestDialog().isShowing() && state.getAdapter().getCount() != first);
			List<JsonObject> second = Store.all("states", "country_id", "2");
			// Item 1 is country 2's first stored state, right after the leading entry.
			assertEquals(Arrays.asList(1 + second.size(), second.get(0).get("name").getAsString()),
					Arrays.asList(state.getAdapter().getCount(), state.getAdapter().getItem(1)));
			choose(state, 1);
			int[] fields = { R.id.address, R.id.city_address, R.id.phone_no, R.id.card_no_1, R.id.cvv };
			String[] values = { "1 Front St", "Toronto", "4165550100", "4111111111111111", "123" };
			for (int i = 0; i < fields.length; i++) ((EditText) buy.findViewById(fields[i])).setText(values[i]);
			// Sold to someone else while the form was open: the card is charged, then checkout refuses.
			Store.find("scalpers", "id", "3").addProperty("status", "2");
			Billing.setPaid(true);
			try {
				buy.findViewById(R.id.pay_now).performClick();
				waitFor("checkout refusal", () -> alerted("Ticket is no longer available"));
			} finally {
				Billing.setPaid(false);
			}
			List<JsonObject> payments = Store.table("payments");
			// The newest payment row holds the charge, written with a decimal point whatever the
			// locale.
			assertEquals("57.75", payments.get(payments.size() - 1).get("total").getAsString());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void payFormAndPaymentPageSurviveRecreationAndRedirects() {
		signIn("alice@example.com", "alicepass1");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		row(market(c.get(), 2), "4").findViewById(R.id.view_ticket_buy).performClick();
		// Idles so the order form is in the frame before the activity is recreated.
		fragmentView(c.get(), R.id.frame_container);
		c.recreate();
		// The recreated activity must have restored the order form, or the button lookup would
		// find no form.
		fragmentView(c.get(), R.id.frame_container).findViewById(R.id.place_order).performClick();
		waitFor("payment page", () -> c.get().findViewById(R.id.webPage) != null);
		String page = shadowOf((WebView) c.get().findViewById(R.id.webPage)).getLastLoadedUrl();
		// Dialogs shown before this point are left out of the later check.
		int earlier = ShadowDialog.getShownDialogs().size();
		c.recreate();
		WebView web = (WebView) fragmentView(c.get(), R.id.frame_container).findViewById(R.id.webPage);
		// The recreated payment fragment must reload the same page.
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		// Two redirects before any page finishes: the finished page leaves no loading dialog up.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page + "?step=1");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page + "?step=2");
		shadowOf(web).getWebViewClient().onPageFinished(web, page + "?step=2");
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (Dialog d : shown.subList(earlier, shown.size())) assertFalse(d.isShowing());
	}

	@Test
	public void allRequestsListSearchCallAndDetails() {
		MainActivity a = start();
		market(a, 0);
		a.findViewById(R.id.requestedtickets).performClick();
		View requests = fragmentView(a, R.id.avalable_request_fragment);
		ListView list = (ListView) requests.findViewById(R.id.listview_viewticket);
		// One day is 86400000 ms; zero-padded year-month-day strings compare in date order, so a
		// plain string comparison picks requests from yesterday on.
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		List<String> open = new ArrayList<String>();
		for (JsonObject r : Store.all("requests", "status", "1"))
			if (r.get("request_date").getAsString().compareTo(yesterday) >= 0) open.add(0, r.get("id").getAsString());
		waitFor("requests", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) shown.add(request(list, i).id);
		// The first page shows the ten newest open requests, so the seed data must hold at least
		// ten.
		assertEquals(open.subList(0, 10), shown);

		((EditText) requests.findViewById(R.id.search_scalper)).setText("jazz");
		// A search narrows the list below one page; the first hit's title must contain the term.
		waitFor("search", () -> list.getAdapter().getCount() < 10);
		assertTrue(list.getAdapter().getCount() > 0);
		WantToByResponce.RequestTicket r = request(list, 0);
		assertTrue(r.title, r.title.toLowerCase().contains("jazz"));
		list.getChildAt(0).findViewById(R.id.contact).performClick();
		assertCallOffered(a, r.contact);

		// Tapping the row opens the details screen in the main frame, showing the request's five
		// fields.
		list.getChildAt(0).performClick();
		View details = fragmentView(a, R.id.frame_container);
		assertEquals(Arrays.asList(r.title, r.ticketTitle, r.location, r.contact, r.comment), Arrays.asList(text(details, R.id.editText1),
				text(details, R.id.editText2), text(details, R.id.editText3), text(details, R.id.editText4), text(details, R.id.editText5)));

		a.onBackPressed();
		// After going back, the Available tickets button must load its listings again.
		requests.findViewById(R.id.availabletickets).performClick();
		ListView available = (ListView) fragmentView(a, R.id.avalable_request_fragment).findViewById(R.id.listview_viewticket);
		waitFor("available again", () -> available.getAdapter() != null && available.getAdapter().getCount() > 0);
		a.displayView(3);
		shadowOf(Looper.getMainLooper()).idle();
		// Index 3 is another screen, so no market list should remain in the view tree.
		assertNull(a.findViewById(R.id.listview_viewticket));
	}

	@Test
	public void aPageReachesTheListOnlyOnTheMainThread() {
		MainActivity a = start();
		ListView list = market(a, 1);
		// AsyncTask's pool counts submitted and finished tasks, which shows when the load-more
		// request starts and ends.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long tasks = pool.getTaskCount();
		// The backend answers no one while its store is held: the next page is asked for, not yet answered.
		synchronized (Store.class) {
			list.setSelection(9);
			waitFor("load-more", () -> pool.getTaskCount() > tasks);
		}
		// Spins up to 15 s until every submitted task has finished, yielding rather than idling
		// the main looper so the answer cannot yet reach the list.
		for (long end = System.currentTimeMillis() + 15000; pool.getCompletedTaskCount() < pool.getTaskCount() && System.currentTimeMillis() < end;)
			Thread.yield();
		// Answered, but the main thread has not taken the page in: the shown list must not have changed under it.
		assertEquals(10, list.getAdapter().getCount());
		// Once the main thread runs, the second page is taken in and every active hard listing is
		// shown.
		waitFor("second page", () -> list.getAdapter().getCount() == active("1").size());
	}

	@Test
	public void allRequestsRowsShowTheirOwnContactAndAFailedPageIsLoadedAgain() {
		JsonObject noComment = Store.find("requests", "id", "14");
		// The comment is removed only while the first page loads and put back in finally, so the
		// store is unchanged but the row has no comment.
		JsonElement comment = noComment.remove("comment");
		ListView list;
		try {
			list = allRequests(start());
		} finally {
			noComment.add("comment", comment);
		}
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) shown.add(request(list, i).id);
		// A scrolled list binds the row of one request (another user's, with another number) to another.
		View recycled = list.getAdapter().getView(shown.indexOf("12"), null, list);
		list.getAdapter().getView(shown.indexOf("14"), recycled, list);
		// The recycled row must show request 14's number, not the one left from request 12.
		assertEquals("Contact No: " + noComment.get("contact").getAsString(), text(recycled, R.id.contact));

		String url = Utility.URL;
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long tasks = pool.getTaskCount();
		// The load-more request goes offline and fails; with the real address back, the page must
		// still arrive, so the failed page is asked for again.
		Utility.URL = "http://127.0.0.1:1/"; // offline
		try {
			list.setSelection(9);
			waitFor("load-more", () -> pool.getTaskCount() > tasks);
		} finally {
			Utility.URL = url;
		}
		waitFor("second page", () -> list.getAdapter().getCount() > 10);
	}

	@Test
	public void leavingAllRequestsWhileAPageLoads() {
		signIn("alice@example.com", "alicepass1");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ListView list = allRequests(controller.get());
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long tasks = pool.getTaskCount();
		// Back leaves the app while the next page is still unanswered; its answer comes to a left screen.
		synchronized (Store.class) {
			list.setSelection(9);
			waitFor("load-more", () -> pool.getTaskCount() > tasks);
			controller.get().onBackPressed();
			// The activity is paused, stopped and destroyed while the backend is held, so the
			// answer arrives to a destroyed screen.
			controller.pause().stop().destroy();
		}
		waitFor("page answered", () -> pool.getCompletedTaskCount() == pool.getTaskCount());
		// Idling runs the late result on the main thread; the test passes if that throws nothing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void requestDetailsAreShownAgainWhenTheScreenIsRecreated() {
		signIn("alice@example.com", "alicepass1");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ListView list = allRequests(controller.get());
		WantToByResponce.RequestTicket r = request(list, 0);
		list.getChildAt(0).performClick();
		// recreate builds a new activity, which must show the same request's details again.
		MainActivity a = controller.recreate().get();
		View details = fragmentView(a, R.id.frame_container);
		assertEquals(Arrays.asList(r.title, r.ticketTitle, r.location, r.contact, r.comment), Arrays.asList(text(details, R.id.editText1),
				text(details, R.id.editText2), text(details, R.id.editText3), text(details, R.id.editText4), text(details, R.id.editText5)));
	}

	private static MainActivity start() {
		signIn("alice@example.com", "alicepass1");
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Opens All requests from Available tickets; waits for its first page. */
	private static ListView allRequests(MainActivity a) {
		market(a, 0);
		a.findViewById(R.id.requestedtickets).performClick();
		ListView list = (ListView) fragmentView(a, R.id.avalable_request_fragment).findViewById(R.id.listview_viewticket);
		// isLayoutRequested false means the rows are laid out, so getChildAt returns them.
		waitFor("requests", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && !list.isLayoutRequested());
		return list;
	}

	/** Opens Available tickets and picks the type (0 All, 1 Hard, 2 eTicket); waits for its first page. */
	private static ListView market(MainActivity a, int type) {
		a.displayView(6);
		ListView list = (ListView) fragmentView(a, R.id.frame_container).findViewById(R.id.listview_viewticket);
		waitFor("listings", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Type 0 is the screen's default, so only the other types need a spinner choice.
		if (type > 0) select(a, list, type);
		waitFor("rows", () -> !list.isLayoutRequested() && list.getChildCount() > 0);
		return list;
	}

	private static void select(MainActivity a, ListView list, int type) {
		choose((Spinner) a.findViewById(R.id.sellticketspinner), type);
		List<String> want = active(type == 1 ? "1" : "0");
		// Waits for the first page of the chosen kind: up to ten ids, e.g. all of them when only
		// seven are active.
		waitFor("type " + type, () -> ids(list).equals(want.subList(0, Math.min(10, want.size()))));
	}

	/** Picks a spinner item. Robolectric's spinner shadow would report the choice twice; the real spinner reports it once. */
	private static void choose(Spinner spinner, int position) {
		// The property is set only around this one selection so the other spinners keep the
		// shadow's default behaviour.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		spinner.setSelection(position);
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	private static boolean alerted(String message) {
		return message.equals(latestAlert());
	}

	/** Ids of the active listings of the kind (is_hard "1" or "0"), newest first, from the store. */
	private static List<String> active(String isHard) {
		List<String> ids = new ArrayList<String>();
		// Only status 1 listings count as active; adding at the front reverses the store's order.
		for (JsonObject l : Store.all("scalpers", "status", "1"))
			if (l.get("is_hard").getAsString().equals(isHard)) ids.add(0, l.get("id").getAsString());
		return ids;
	}

	private static List<String> ids(ListView list) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) ids.add(listing(list, i).id);
		return ids;
	}

	private static Scalper listing(ListView list, int i) {
		return ((ScalperData) list.getAdapter().getItem(i)).scalper;
	}

	private static WantToByResponce.RequestTicket request(ListView list, int i) {
		return ((WantToByResponce.WantToByData) list.getAdapter().getItem(i)).requestTicket;
	}

	private static View row(ListView list, String id) {
		int i = ids(list).indexOf(id);
		// Selecting scrolls the row into view; the child index is relative to the first visible
		// position.
		list.setSelection(i);
		waitFor("row " + id, () -> !list.isLayoutRequested() && i >= list.getFirstVisiblePosition() && i <= list.getLastVisiblePosition());
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/** Buy on the listing's row, then Place order on the pre-filled form with another e-mail (after one refused e-mail). */
	private static void placeOrder(MainActivity a, ListView list, String id) {
		row(list, id).findViewById(R.id.view_ticket_buy).performClick();
		View form = fragmentView(a, R.id.frame_container);
		EditText email = (EditText) form.findViewById(R.id.email);
		// The form is pre-filled with the signed-in user's e-mail.
		assertEquals("alice@example.com", email.getText().toString());
		email.setText("alice@");
		form.findViewById(R.id.place_order).performClick();
		// An e-mail without a domain is refused by an error on the field, not an alert.
		assertEquals("Enter valid email id", String.valueOf(email.getError()));
		email.setText("alice.w@example.com");
		form.findViewById(R.id.place_order).performClick();
	}

	/** Places the order and returns the payment page's WebView. */
	private static WebView buy(MainActivity a, ListView list, String id) {
		placeOrder(a, list, id);
		// The payment page's WebView shows up only once the order has been placed.
		waitFor("payment page", () -> a.findViewById(R.id.webPage) != null);
		return (WebView) a.findViewById(R.id.webPage);
	}

	private static void assertCallOffered(MainActivity a, String number) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to make a call?", shadowOf(dialog).getTitle());
		// Confirming the call dialog and idling lets the ACTION_CALL intent be started.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number is dialled with a leading + before the stored digits.
		assertEquals("tel:+" + number, call.getDataString());
	}

	private static View fragmentView(MainActivity a, int container) {
		// Idling runs committed fragment transactions first, so the fragment in the container is
		// the newest one.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment f = a.getFragmentManager().findFragmentById(container);
		return f.getView();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
