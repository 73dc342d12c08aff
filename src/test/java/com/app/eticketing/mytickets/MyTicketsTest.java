/*
 * Tests My Tickets, which is drawer screen 2, and holds helpers that MySellingTest also uses. open
 * signs in and starts the activity, row finds a list row by its text, search opens the filter box
 * and types, and recreate rebuilds the activity kept in the static controller. recreate needs an
 * earlier open, because it uses the controller that open stored. The tests cover the upcoming and
 * past tabs, an event's tickets, a ticket's detail and image save, resale, re-creation and leaving
 * a screen before its list is answered.
 */
package com.app.eticketing.mytickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.eticketing.commonclass.Utility;
import com.briletix.tickettt.AppTestBase;
import com.briletix.tickettt.MainActivity;
import com.briletix.tickettt.R;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** My Tickets (issue 6): tabs by event, an event's tickets, a ticket's detail and save, resale. */
public class MyTicketsTest extends AppTestBase {

	/**
	 * Each open call sets this and recreate reuses it, so only the latest opened activity can be
	 * re-created.
	 */
	static ActivityController<MainActivity> controller;

	/** Signs in, starts the app (its first screen loads the fees) and opens the drawer screen. */
	public static MainActivity open(String email, String password, int screen) {
		signIn(email, password);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// The first screen loads the fees into static Utility fields, and payout texts use them,
		// so the target screen opens only once SALE_FEE is above zero.
		waitFor("fees", () -> Utility.SALE_FEE > 0);
		activity.displayView(screen);
		return activity;
	}

	/** The list row whose texts contain the text, once it shows (scrolling the list to find it). */
	public static View row(MainActivity activity, String text) {
		View[] found = new View[1];
		int[] next = { 0 };
		waitFor("row " + text, () -> {
			ListView list = (ListView) activity.findViewById(R.id.listview_tickets);
			// The loop runs from the last child up and overwrites found, so it ends holding the
			// topmost matching row.
			for (int i = list.getChildCount() - 1; i >= 0; i--)
				if (texts(list.getChildAt(i)).contains(text)) found[0] = list.getChildAt(i);
			// When the row is not among the laid-out children, each check selects the next
			// position and wraps around, so a long list scrolls until the row is laid out. With 5
			// rows, successive checks select 0, 1, 2, 3, 4 and then 0 again.
			if (found[0] == null && list.getCount() > 0) list.setSelection(next[0]++ % list.getCount());
			return found[0] != null;
		});
		return found[0];
	}

	public static List<String> shown(MainActivity activity) {
		return texts(activity.findViewById(R.id.frame_container));
	}

	/** The activity re-created by the system (as on rotation), with the fragments it restores. */
	public static MainActivity recreate() {
		return controller.recreate().get();
	}

	/** Taps the search button nine times (each tap shows or hides its box in turn), so the box shows, then types. */
	public static void search(MainActivity activity, String text) {
		View box = activity.findViewById(R.id.searchll);
		// Nine taps end with the box shown, and each tap is checked to flip it, so a tap that
		// fails to toggle is caught at once.
		for (int i = 1; i <= 9; i++) {
			activity.findViewById(R.id.fabtext).performClick();
			assertEquals(i % 2 == 1 ? View.VISIBLE : View.GONE, box.getVisibility());
		}
		ListView list = (ListView) activity.findViewById(R.id.listview_tickets);
		Object before = list.getAdapter();
		((EditText) activity.findViewById(R.id.selectdate_browseevents)).setText(text);
		// The new adapter, rather than the typed text, shows that the filter has run.
		waitFor("filtered list", () -> list.getAdapter() != before); // the filter sets a new adapter
	}

	@Test
	public void ticketsByEventThenTicketsThenDetailAndSave() throws Exception {
		MainActivity activity = open("alice@example.com", "alicepass1", 2);
		row(activity, "Jazz Night at the Harbor");
		List<String> up = shown(activity);
		// The upcoming tab groups tickets by event with a count and a Tickets label, and a past
		// event must not appear here.
		assertTrue(up.toString(), up.contains("2") && up.contains("Tickets") && up.contains("Classic Rock Revival"));
		assertFalse(up.contains("Rock Legends Reunion 2024"));
		search(activity, "rock");
		assertFalse(shown(activity).contains("Jazz Night at the Harbor"));
		assertTrue(shown(activity).contains("Classic Rock Revival"));

		activity.findViewById(R.id.past).performClick();
		// Toasts are cleared so the zero count below shows that opening a past event's tickets
		// shows no toast.
		ShadowToast.reset();
		row(activity, "Rock Legends Reunion 2024").performClick();
		row(activity, "Alice Walker");
		List<String> past = shown(activity);
		assertTrue(past.toString(), past.contains("Sat, Jun 15 @ 08:00pm") && past.contains("Madison Hall, New York"));
		// Past tickets offer no Resell.
		assertFalse(past.contains("Resell"));
		assertEquals(0, ShadowToast.shownToastCount());
		search(activity, "legends");
		assertTrue(shown(activity).contains("Alice Walker"));

		activity.getFragmentManager().popBackStack(); // Robolectric's back key only finishes the activity
		row(activity, "Jazz Night at the Harbor").performClick();
		View ticket = row(activity, "Alice Walker");
		assertTrue(texts(ticket).toString(), texts(ticket).contains("Resell") && texts(ticket).contains("Fri, Mar 12 @ 08:00pm"));
		ticket.performClick();
		waitFor("detail", () -> shown(activity).contains("Ticket code"));
		List<String> detail = shown(activity);
		for (String s : new String[] { "Jazz Night at the Harbor", "Fri, Mar 12 @ 08:00pm", "Harbor Pavilion, Boston",
				"General Admission", "35.00 USD", "TK1-1", "Alice Walker" })
			assertTrue(s + " in " + detail, detail.contains(s));
		activity.findViewById(R.id.ticket_save).performClick();
		assertEquals("Image successfully saved", ShadowToast.getTextOfLatestToast());
		// The image is saved under Tickettt on external storage and named after the ticket type.
		// Bytes 1 to 3 read PNG, so the content is PNG whatever the extension.
		File saved = new File(Environment.getExternalStorageDirectory(), "Tickettt/General Admission.jpg");
		assertEquals("PNG", new String(Files.readAllBytes(saved.toPath()), 1, 3, "US-ASCII"));
	}

	@Test
	public void noTicketsSaysNoRecord() {
		open("organiser@example.com", "organiser1", 2);
		waitFor("empty list", () -> "NO RECORD FOUND".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void resellATicket() {
		MainActivity activity = open("bob@example.com", "bobpass22", 2);
		row(activity, "Rock Arena Live").performClick();
		// The sell button of a ticket row opens the resale screen.
		row(activity, "Bob Reyes").findViewById(R.id.customticket_sellticket).performClick();
		waitFor("resell", () -> activity.findViewById(R.id.resell_ticket_price) != null);
		EditText price = (EditText) activity.findViewById(R.id.resell_ticket_price);
		TextView payout = (TextView) activity.findViewById(R.id.sc_text);
		// The price starts at the ticket's 65.00, and the payout line follows the field as it is
		// edited, so 90 gives 76.95.
		assertEquals("65.00", price.getText().toString());
		assertEquals("You will get $55.58 in your payout, after sale of this ticket.", payout.getText().toString());
		price.setText("");
		activity.findViewById(R.id.resell_ticket_submit).performClick();
		assertEquals("Enter ticket price", price.getError());
		price.setText("90");
		assertEquals("You will get $76.95 in your payout, after sale of this ticket.", payout.getText().toString());
		// The new listing is appended, so its index is the table's size before the submit.
		int before = Store.table("scalpers").size();
		activity.findViewById(R.id.resell_ticket_submit).performClick();
		waitFor("resold", () -> "YOUR TICKET IS NOW UP FOR SALE".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject l = Store.table("scalpers").get(before);
		JsonObject t = Store.find("tickets", "id", l.get("sale_item_id").getAsString());
		try {
			// The joined fields must read user 2, event 6, not hard, active, price 90.00, and
			// ticket status 2 once the ticket is listed.
			assertEquals("2|6|0|1|90.00|2", l.get("user_id").getAsString() + "|" + l.get("event_id").getAsString() + "|"
					+ l.get("is_hard").getAsString() + "|" + l.get("status").getAsString() + "|" + l.get("price").getAsString()
					+ "|" + t.get("status").getAsString());
			row(activity, "Bob Reyes");
			// The event's ticket list still holds the resold ticket as its one row.
			assertEquals(1, ((ListView) activity.findViewById(R.id.listview_tickets)).getCount());
		} finally {
			Store.remove("scalpers", l);
			t.addProperty("status", "1");
		}
	}

	/** The drawer's Events, then its Logout, from an event's tickets: both go to the event list. */
	@Test
	public void drawerEventsAndLogoutFromAnEventsTickets() {
		MainActivity activity = open("bob@example.com", "bobpass22", 2);
		for (int id : new int[] { R.id.eventRelative, R.id.logout }) {
			activity.displayView(2);
			row(activity, "Rock Arena Live").performClick();
			row(activity, "Bob Reyes");
			synchronized (Store.class) { // holds the backend's answers until the drawer's screen change is queued
				activity.findViewById(id).performClick();
			}
			// List loads run one at a time, so a load the drawer started on My Tickets ends before this one.
			waitFor("events", () -> activity.findViewById(R.id.listview_browseevents) instanceof ListView l && l.getAdapter() != null);
		}
	}

	/** An event's tickets, a ticket's detail and its resale screen come back when the activity is re-created. */
	@Test
	public void screensComeBackWhenRecreated() {
		Locale.setDefault(Locale.GERMANY); // a comma as the decimal separator leaves the payout as it is (Robolectric resets it)
		MainActivity activity = open("bob@example.com", "bobpass22", 2);
		row(activity, "Rock Arena Live").performClick();
		row(activity, "Bob Reyes");
		// Each step re-creates the activity on the screen it reached, first the tickets list, then
		// the detail, then resale, and each comes back with its data.
		row(recreate(), "Bob Reyes").performClick();
		MainActivity detail = recreate();
		waitFor("detail", () -> shown(detail).contains("Ticket code") && shown(detail).contains("65.00 USD"));
		// popBackStack only queues the pop, and row then waits until the tickets list shows again.
		detail.getFragmentManager().popBackStack();
		row(detail, "Bob Reyes").findViewById(R.id.customticket_sellticket).performClick();
		waitFor("resell", () -> detail.findViewById(R.id.resell_ticket_price) != null);
		MainActivity resell = recreate();
		assertEquals("65.00", ((EditText) resell.findViewById(R.id.resell_ticket_price)).getText().toString());
		assertEquals("You will get $55.58 in your payout, after sale of this ticket.",
				((TextView) resell.findViewById(R.id.sc_text)).getText().toString());
	}

	/** Leaving My Tickets, or My Selling, before its list has come: the event list shows. */
	@Test
	public void leavingBeforeTheListComes() {
		MainActivity activity = open("bob@example.com", "bobpass22", 1);
		for (int screen : new int[] { 2, 4 }) {
			synchronized (Store.class) { // holds the backend's answer until the screen is left
				activity.displayView(screen);
				// Idling the main looper runs the queued screen change while the backend's answer
				// is still held.
				shadowOf(Looper.getMainLooper()).idle();
				activity.displayView(1);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// Once the lock is released, the late answer arrives for a screen already left, and
			// the event list must still load.
			waitFor("events", () -> activity.findViewById(R.id.listview_browseevents) instanceof ListView l && l.getAdapter() != null);
		}
	}
}
