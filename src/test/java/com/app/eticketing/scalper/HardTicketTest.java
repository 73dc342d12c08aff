/*
 * Signs a seller in, opens drawer index 7 in a Robolectric MainActivity, and drives its
 * paper-ticket sale form. The first test checks that an incomplete form is refused without
 * clearing what was typed. The second fills every field, then posts three times: once with a place
 * the look-up does not know, once against an address that never answers, and once for real. After
 * the successful post it checks the stored record and the market row, then removes the record so
 * the shared store is as other tests expect.
 */
package com.app.eticketing.scalper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.ListView;

import com.app.eticketing.commonclass.Utility;
import com.briletix.tickettt.AppTestBase;
import com.briletix.tickettt.MainActivity;
import com.briletix.tickettt.R;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** Alice sells a paper ticket through the Sell Hard Ticket screen. */
public class HardTicketTest extends AppTestBase {

	MainActivity activity;

	@Before
	public void openForm() {
		// Every test starts from a fresh activity, so the sign-in must come first for the form to
		// belong to this seller.
		signIn("alice@example.com", "alicepass1");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.displayView(7);
		// The form may be put into the frame after displayView returns, so typing waits until its
		// event name field exists.
		waitFor("form", () -> activity.findViewById(R.id.evntname) != null);
	}

	@Test
	public void firstCheckAlerts() {
		type(activity, R.id.admition_type, "General");
		post();
		// Only the admission type is filled, so the event name check fails first; the typed value
		// must survive the alert.
		assertEquals("Please enter event name    all fields are mandatory", latestAlert());
		assertEquals("General", text(activity, R.id.admition_type));
	}

	@Test
	public void sellHardTicketShowsInAvailableTickets() {
		type(activity, R.id.evntname, "Alice Hard Test Fete");
		type(activity, R.id.admition_type, "Early Bird");
		type(activity, R.id.evntvenue, "Queen's Park Savannah");
		activity.findViewById(R.id.evnttime).performClick();
		// The time picker opened by the click is the latest alert dialog; 19:30 appears below as
		// 7:30 PM and in the store as 19:30:00.
		TimePickerDialog time = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		time.updateTime(19, 30);
		press(time);
		type(activity, R.id.mylocation, "Atlantis");
		type(activity, R.id.myprice, "120");
		type(activity, R.id.quantity, "2");
		type(activity, R.id.mycontact, "8685559876");
		// Months are zero-based here, so the past pick is refused by an alert and month index 4
		// later shows as 05.
		pickDate(activity, R.id.evntdate, 2020, 0, 1);
		assertEquals("Only to select today's & Future dates, not the past date.", latestAlert());
		pickDate(activity, R.id.evntdate, 2030, 4, 1);
		// The ten typed contact digits come back grouped as a formatted phone number, and that
		// formatted form is what gets stored.
		assertEquals("7:30 PM|05/01/2030|(868) 555-9876", text(activity, R.id.evnttime) + "|" + text(activity, R.id.evntdate) + "|"
				+ text(activity, R.id.mycontact));
		post();
		// A place the look-up does not know is refused, and the form keeps what was typed.
		waitFor("unknown place", () -> "Location not found".equals(latestAlert()));
		assertEquals("Alice Hard Test Fete", text(activity, R.id.evntname));
		type(activity, R.id.mylocation, "Port of Spain");
		// A post that gets no answer (nothing listens at the address) leaves the form as typed.
		String url = Utility.URL;
		// A port where nothing listens makes the post fail; the finally block restores the real
		// address so the next post and later tests reach the backend.
		Utility.URL = "http://127.0.0.1:1/";
		try {
			post();
			// The progress dialog closing is the only sign that the failed request has ended.
			waitFor("no answer", () -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			Utility.URL = url;
		}
		assertEquals("Port of Spain", text(activity, R.id.mylocation));
		post();
		waitFor("answer", () -> "Your ticket has been posted for sale successfully".equals(latestAlert()));
		JsonObject l = Store.find("scalpers", "event_name", "Alice Hard Test Fete");
		// Coordinates are whatever the look-up returned for the second place; user 1 is the
		// signed-in seller and is_hard 1 marks a paper ticket.
		assertEquals("1|1|1|2030-05-01 19:30:00|Early Bird|2|120.00|alice@example.com|(868) 555-9876|10.6596|-61.5086",
				String.join("|", List.of("user_id", "is_hard", "status", "event_datetime", "title", "qty", "price",
						"seller_email", "seller_contact", "latitude", "longitude").stream().map(f -> l.get(f).getAsString())
						.toArray(String[]::new)));
		try {
			activity.displayView(6);
			waitFor("listing", () -> row("Alice Hard Test Fete") != null);
			View row = row("Alice Hard Test Fete");
			List<String> shown = texts(row);
			assertTrue(shown.toString(), shown.containsAll(List.of("Early Bird", "alice@example.com", "Hard")));
		} finally {
			// Removed in finally so a failed listing check still leaves no stray record behind.
			Store.remove("scalpers", l);
		}
	}

	private View row(String eventName) {
		return rowShowing((ListView) activity.findViewById(R.id.listview_viewticket), eventName);
	}

	private void post() {
		// button1 is the form's post button; every post in these tests goes through it.
		activity.findViewById(R.id.button1).performClick();
	}
}
