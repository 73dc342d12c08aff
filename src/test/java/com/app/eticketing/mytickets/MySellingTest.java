/*
 * Covers the My Selling screen, opened as drawer screen 4 through MyTicketsTest's helpers. It
 * tests the Active and Sold tabs, an event's listings, the status dialog that deactivates,
 * activates or deletes a listing, and the price edit with its payout line. setStatus and delete
 * drive the same dialog, and delete adds the confirmation step. A test that changes a scalpers or
 * tickets row saves its value or place first and restores it in finally.
 */
package com.app.eticketing.mytickets;

import static com.app.eticketing.mytickets.MyTicketsTest.open;
import static com.app.eticketing.mytickets.MyTicketsTest.recreate;
import static com.app.eticketing.mytickets.MyTicketsTest.row;
import static com.app.eticketing.mytickets.MyTicketsTest.search;
import static com.app.eticketing.mytickets.MyTicketsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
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

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** My selling tickets (issue 7): tabs by event, an event's listings, state changes, price, delete. */
public class MySellingTest extends AppTestBase {

	/** Picks the choice (radio id) in the row's status dialog and submits it. */
	static void setStatus(MainActivity activity, String rowText, int choice) {
		// The latest dialog is taken straight after the click, so it must be the status dialog
		// this tap opened.
		row(activity, rowText).findViewById(R.id.customticket_sellticket).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(choice).performClick();
		dialog.findViewById(R.id.sellticket_btn).performClick();
	}

	/** Deletes the row's listing through the status dialog and its confirmation; checks the app's own toast. */
	static void delete(MainActivity activity, String rowText, String toast) {
		// radioButton4 is the delete choice, and submitting it opens a confirmation alert instead
		// of changing the status.
		setStatus(activity, rowText, R.id.radioButton4);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to delete?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitToast(toast);
	}

	static void waitToast(String text) {
		// showedToast searches every toast shown so far, so an earlier toast with the same text
		// also satisfies this wait.
		waitFor(text, () -> ShadowToast.showedToast(text));
	}

	static int count(MainActivity activity) {
		return ((ListView) activity.findViewById(R.id.listview_tickets)).getCount();
	}

	@Test
	public void tabsThenInactiveActiveAndPrice() {
		// The row object is held rather than re-read, so the asserts see the object the backend
		// changes, and the finally block resets it.
		JsonObject l = Store.find("scalpers", "id", "16"); // Bob's hard ticket for Rock Arena Live
		MainActivity activity = open("bob@example.com", "bobpass22", 4);
		try {
			row(activity, "Rock Arena Live");
			assertFalse(shown(activity).contains("Indie Folk Evening"));
			search(activity, "jazz");
			// The jazz filter leaves two events among the listings.
			assertEquals(2, count(activity));
			row(activity, "Tobago Jazz Experience");
			// The Sold tab shows only the event with a sold listing.
			activity.findViewById(R.id.soldtickets).performClick();
			row(activity, "Indie Folk Evening");
			assertEquals(1, count(activity));
			activity.findViewById(R.id.activetickets).performClick();
			row(activity, "Rock Arena Live").performClick();
			List<String> listing = texts(row(activity, "Seated"));
			assertTrue(listing.toString(), listing.contains("Hard") && listing.contains("Price:$90.00") && listing.contains("Active"));

			setStatus(activity, "Seated", R.id.radioButton1);
			waitToast("YOUR TICKET IS INACTIVE");
			// The stored status reads 0 after the inactive choice and 1 after the active one.
			assertEquals("0", l.get("status").getAsString());
			row(activity, "Inactive");
			setStatus(activity, "Seated", R.id.radioButton2);
			waitToast("YOUR TICKET IS ACTIVE FOR SALE");
			assertEquals("1", l.get("status").getAsString());

			row(activity, "Active").performClick();
			waitFor("edit price", () -> activity.findViewById(R.id.resell_ticket_price) != null);
			EditText price = (EditText) activity.findViewById(R.id.resell_ticket_price);
			assertEquals("90.00", price.getText().toString());
			// With the fees loaded at start, a price of 90.00 pays out 76.95.
			assertEquals("You will get $76.95 in your payout, after sale of this ticket.",
					((TextView) activity.findViewById(R.id.sc_text)).getText().toString());
			price.setText("");
			activity.findViewById(R.id.resell_ticket_submit).performClick();
			// An empty price sets an error on the field, and the app sends nothing.
			assertEquals("Enter ticket price", price.getError());
			price.setText("95");
			activity.findViewById(R.id.resell_ticket_submit).performClick();
			waitToast("YOUR TICKET PRICE HAS BEEN UPDATED SUCCESSFULLY");
			// The stored price is two-decimal text, so a typed 95 becomes 95.00.
			assertEquals("95.00", l.get("price").getAsString());
			row(activity, "Price:$95.00");
		} finally {
			l.addProperty("status", "1");
			l.addProperty("price", "90.00");
		}
	}

	@Test
	public void editPriceShowsThePayoutInACommaLocaleAndAfterRecreation() {
		Locale locale = Locale.getDefault();
		// The German locale uses a comma as the decimal separator. The payout must still read
		// $76.95 both at first and after re-creation.
		Locale.setDefault(Locale.GERMANY);
		try {
			MainActivity activity = open("bob@example.com", "bobpass22", 4);
			row(activity, "Rock Arena Live").performClick();
			row(activity, "Seated").performClick();
			waitFor("edit price", () -> activity.findViewById(R.id.sc_text) != null);
			String payout = "You will get $76.95 in your payout, after sale of this ticket.";
			assertEquals(payout, text(activity, R.id.sc_text));
			MainActivity again = recreate();
			// Runs queued main-thread work, so the re-created fragment has filled in its text
			// before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(payout, text(again, R.id.sc_text));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void deleteHardThenETicket() {
		// The live table list is kept so the finally block can reinsert the hard listing at its
		// old index and drop the added e-ticket.
		List<JsonObject> table = Store.table("scalpers");
		JsonObject hard = Store.find("scalpers", "id", "16");
		int at = table.indexOf(hard);
		// Lists ticket 11 as an e-ticket directly through the backend. The listing is appended, so
		// the table's last row is taken as that listing.
		post("resellMyTicket", "{\"token\":\"tok-bob-2c8e44\",\"user_id\":\"2\",\"ticket_id\":\"11\",\"price\":\"70\",\"ticket_title\":\"Standing\"}");
		JsonObject eTicket = table.get(table.size() - 1);
		JsonObject ticket = Store.find("tickets", "id", "11");
		try {
			MainActivity activity = open("bob@example.com", "bobpass22", 4);
			row(activity, "Rock Arena Live").performClick();
			row(activity, "Standing");
			delete(activity, "Seated", "YOUR TICKET HAS DELETED SUCCESSFULLY");
			waitToast("YOUR TICKET HAS BEEN DELETED SUCCESSFULLY");
			assertFalse(table.contains(hard));
			// Deleting an e-ticket listing hands the ticket back to its owner, so ticket 11's
			// status reads 1 again.
			delete(activity, "Standing", "YOUR TICKET RETURNED TO YOUR MY TICKET");
			waitToast("YOUR TICKET RETURNED TO YOUR MY TICKETS");
			assertFalse(table.contains(eTicket));
			assertEquals("1", ticket.get("status").getAsString());
		} finally {
			if (!table.contains(hard)) table.add(at, hard);
			table.remove(eTicket);
			ticket.addProperty("status", "1");
		}
	}

	@Test
	public void noSoldListingsSaysNoRecord() {
		MainActivity activity = open("organiser@example.com", "organiser1", 4);
		// Waits for the adapter, so the Sold tap acts on a loaded screen. With no sold listings,
		// the app toasts NO RECORD FOUND.
		waitFor("empty list", () -> ((ListView) activity.findViewById(R.id.listview_tickets)).getAdapter() != null);
		activity.findViewById(R.id.soldtickets).performClick();
		assertEquals("NO RECORD FOUND", ShadowToast.getTextOfLatestToast());
	}

	/** An event's listings come back, and can be searched, when the activity is re-created. */
	@Test
	public void eventListingsComeBackWhenRecreated() {
		MainActivity activity = open("bob@example.com", "bobpass22", 4);
		row(activity, "Rock Arena Live").performClick();
		row(activity, "Seated");
		// Re-creation must restore the event's listings, and searching must then filter them in
		// the new activity.
		MainActivity again = recreate();
		search(again, "rock");
		row(again, "Seated");
	}

	/** A request that fails (nothing answers at the address) says so instead of showing an empty list. */
	@Test
	public void failedLoadSaysNoRecord() {
		String url = Utility.URL;
		MainActivity activity = open("bob@example.com", "bobpass22", 1);
		// Port 1 on localhost refuses the connection, so the load fails. The URL is changed only
		// after the first screen has loaded, and it is put back in finally.
		Utility.URL = "http://127.0.0.1:1/";
		try {
			activity.displayView(4);
			waitToast("NO RECORD FOUND");
		} finally {
			Utility.URL = url;
		}
	}
}
