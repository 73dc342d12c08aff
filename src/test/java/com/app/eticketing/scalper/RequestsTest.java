/*
 * Exercises the signed-in user's "want to buy" requests screen end to end: listing, adding through
 * the form with its place suggestion, editing, paging, deleting, and refusals. Before each test
 * the user signs in through the backend's login endpoint and a fresh MainActivity is built. Each
 * test opens the screen with displayView(5), drives its widgets, then waits on the main looper for
 * the row, toast or alert that answers. Requests made by a test are found in Store by title and
 * removed with Store.remove before the final asserts, so a failing assert leaves no stray record
 * behind.
 */
package com.app.eticketing.scalper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briletix.tickettt.AppTestBase;
import com.briletix.tickettt.MainActivity;
import com.briletix.tickettt.R;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Alice's "want to buy" requests: list, add (with place look-up), edit, delete. */
public class RequestsTest extends AppTestBase {

	/**
	 * Rebuilt before every test; one test replaces it with the activity of its own controller so
	 * it can recreate it.
	 */
	MainActivity activity;

	@Before
	public void signInAlice() {
		// Signing in first sets Utility.userLoginInfo, through AppTestBase.signIn, before
		// MainActivity is built and reads it.
		signIn("alice@example.com", "alicepass1");
		// setup() takes the activity through create, start and resume, so its views exist when the
		// test body runs.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void addRequestWithKnownPlaceShowsInList() {
		activity.displayView(5);
		// Waiting for a row that is already listed first means the assertNull below runs against a
		// loaded list, not an empty one.
		waitFor("my requests", () -> row("Tobago Jazz Experience") != null);
		assertNull(row("Rock Arena Live"));
		activity.findViewById(R.id.add_request).performClick();
		waitFor("form", () -> activity.findViewById(R.id.editText1) != null);
		// Submitting the empty form only sets the title field's error; nothing is posted.
		activity.findViewById(R.id.button1).performClick();
		assertEquals("Enter event title", ((EditText) activity.findViewById(R.id.editText1)).getError());
		type(activity, R.id.editText1, "Alice Add Test Gala");
		type(activity, R.id.editText3, "Balcony");
		AutoCompleteTextView place = (AutoCompleteTextView) activity.findViewById(R.id.editText4);
		place.requestFocus();
		type(activity, R.id.editText4, "Ari");
		// Typing three letters must narrow the place suggestions to exactly one before the test
		// picks it.
		waitFor("suggestion", () -> place.getAdapter().getCount() == 1);
		// The popup is shown and the looper idled so that setListSelection(0) and
		// performCompletion can pick that suggestion, which replaces the typed text.
		place.showDropDown();
		shadowOf(Looper.getMainLooper()).idle();
		place.setListSelection(0);
		place.performCompletion();
		assertEquals("Arima, Trinidad and Tobago", text(activity, R.id.editText4));
		type(activity, R.id.editText5, "8685551234");
		type(activity, R.id.editText2, "Two seats together");
		// The ten raw digits typed into the contact field read back in formatted form.
		assertEquals("(868) 555-1234", text(activity, R.id.editText5));
		// Months count from 0, so 2 is March; the expiry text names the day after the picked one.
		pickDate(activity, R.id.date, 2030, 2, 14);
		assertEquals("This request expires on Fri, Mar 15", text(activity, R.id.ex_date));
		// A past date is refused with an alert and the earlier pick stays, as the stored
		// request_date below shows.
		pickDate(activity, R.id.date, 2020, 0, 1);
		assertEquals("Only to select today's & Future dates, not the past date.",
				latestAlert());
		activity.findViewById(R.id.button1).performClick();
		waitFor("listed", () -> row("Alice Add Test Gala") != null);
		assertEquals("YOUR REQUEST HAS BEEN POSTED SUCCESSFULLY", ShadowToast.getTextOfLatestToast());
		JsonObject r = Store.find("requests", "title", "Alice Add Test Gala");
		Store.remove("requests", r);
		// The stored date is in year-month-day form while the row shows a weekday form, and the
		// contact is stored as formatted.
		assertEquals("1|2030-03-14|(868) 555-1234", r.get("user_id").getAsString() + "|"
				+ r.get("request_date").getAsString() + "|" + r.get("contact").getAsString());
		// The row's first four shown texts are title, ticket title, comment and date.
		assertEquals(List.of("Alice Add Test Gala", "Balcony", "Two seats together", "Thu, Mar 14"),
				texts(row("Alice Add Test Gala")).subList(0, 4));
	}

	@Test
	public void editRequest() {
		// Created through the endpoint, so the edit form opens already filled with its title, date
		// and place.
		JsonObject r = create("Alice Edit Test Gala");
		activity.displayView(5);
		waitFor("row", () -> row("Alice Edit Test Gala") != null);
		row("Alice Edit Test Gala").performClick();
		waitFor("form", () -> activity.findViewById(R.id.editText1) != null);
		assertEquals("Alice Edit Test Gala|Sat, Jun 1|Port of Spain", text(activity, R.id.editText1) + "|" + text(activity, R.id.date) + "|"
				+ text(activity, R.id.editText4));
		type(activity, R.id.editText2, "Changed my mind: four seats");
		type(activity, R.id.editText4, "Chaguanas");
		// Month 5 is June, stored below as the 20th of June.
		pickDate(activity, R.id.date, 2030, 5, 20);
		activity.findViewById(R.id.button1).performClick();
		// Waits for the row to show the new comment, which appears only once the list reloads
		// after the update.
		waitFor("updated", () -> row("Alice Edit Test Gala") != null
				&& texts(row("Alice Edit Test Gala")).contains("Changed my mind: four seats"));
		Store.remove("requests", r);
		assertEquals("YOUR REQUEST HAS BEEN UPDATED SUCCESSFULLY", ShadowToast.getTextOfLatestToast());
		assertEquals("Chaguanas|2030-06-20", r.get("location").getAsString() + "|" + r.get("request_date").getAsString());
	}

	@Test
	public void pageOnScrollThenDeleteAndFailure() {
		// Three more requests push the user's list past the first page of ten rows.
		JsonObject extra = create("Alice Page Test Gala");
		JsonObject gone = create("Alice Gone Test Gala");
		JsonObject kept = create("Alice Delete Test Gala");
		activity.displayView(5);
		waitFor("rows", () -> row("Alice Gone Test Gala") != null && row("Alice Delete Test Gala") != null);
		ListView list = (ListView) activity.findViewById(R.id.listview_want_to_buy);
		assertEquals(10, list.getAdapter().getCount());
		// Selecting the last of the ten rows scrolls to the end, which loads the next page; the
		// wait ends when every stored request of user 1 is listed.
		list.setSelection(9);
		int mine = Store.all("requests", "user_id", "1").size();
		waitFor("page 2", () -> list.getAdapter().getCount() == mine);
		// Both records leave the store while their rows stay listed, so deleting the second one is
		// refused by the backend with an alert.
		Store.remove("requests", extra);
		Store.remove("requests", gone);
		delete("Alice Gone Test Gala");
		waitFor("failure", () -> "This request is not yours".equals(
				latestAlert()));
		// This one is still stored, so its delete succeeds: the row disappears and Store no longer
		// finds its id.
		delete("Alice Delete Test Gala");
		waitFor("row gone", () -> row("Alice Delete Test Gala") == null);
		assertNull(Store.find("requests", "id", kept.get("id").getAsString()));
	}

	@Test
	public void requestForAnUnknownPlaceIsNotPosted() {
		activity.displayView(5);
		waitFor("my requests", () -> activity.findViewById(R.id.add_request) != null);
		activity.findViewById(R.id.add_request).performClick();
		waitFor("form", () -> activity.findViewById(R.id.editText1) != null);
		// Fields and values pair by index; the place is typed but never picked from the
		// suggestions.
		int[] fields = { R.id.editText1, R.id.editText3, R.id.editText4, R.id.editText5, R.id.editText2 };
		String[] values = { "Alice Nowhere Test Gala", "Balcony", "Atlantis", "8685551234", "Two seats" };
		for (int i = 0; i < fields.length; i++) type(activity, fields[i], values[i]);
		activity.findViewById(R.id.button1).performClick();
		// An unmatched place is refused with an alert and nothing is stored.
		waitFor("refusal", () -> "Location not found".equals(latestAlert()));
		assertNull(Store.find("requests", "title", "Alice Nowhere Test Gala"));
	}

	@Test
	public void editFormIsShownAgainWhenRecreatedAndRefusesAnUnknownPlace() {
		JsonObject r = create("Alice Recreate Test Gala");
		// Its own controller lets the test recreate the activity, as on a configuration change.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		activity.displayView(5);
		waitFor("row", () -> row("Alice Recreate Test Gala") != null);
		row("Alice Recreate Test Gala").performClick();
		waitFor("form", () -> activity.findViewById(R.id.editText1) != null);
		// recreate() destroys and rebuilds the activity; the edit form must come back filled with
		// the request's values.
		activity = controller.recreate().get();
		waitFor("form again", () -> activity.findViewById(R.id.editText1) != null);
		assertEquals("Alice Recreate Test Gala|Sat, Jun 1|Port of Spain", text(activity, R.id.editText1) + "|" + text(activity, R.id.date) + "|"
				+ text(activity, R.id.editText4));
		type(activity, R.id.editText4, "Atlantis");
		activity.findViewById(R.id.button1).performClick();
		waitFor("refusal", () -> "Location not found".equals(latestAlert()));
		Store.remove("requests", r);
		// The refused edit leaves the stored location unchanged.
		assertEquals("Port of Spain", r.get("location").getAsString());
	}

	@Test
	public void recycledRowShowsItsOwnDate() {
		JsonObject r = create("Alice Plain Test Gala");
		// Removes the comment from the record found in Store before the list opens, so this newest
		// row shows no comment.
		r.remove("comment");
		activity.displayView(5);
		waitFor("rows", () -> row("Alice Plain Test Gala") != null && row("Tobago Jazz Experience") != null);
		Store.remove("requests", r);
		ListView list = (ListView) activity.findViewById(R.id.listview_want_to_buy);
		// A scrolled list binds the row of one request to another; the newest, without a comment, is first.
		View recycled = list.getAdapter().getView(0, row("Tobago Jazz Experience"), list);
		assertEquals("Alice Plain Test Gala", texts(recycled).get(0));
		// The recycled row must show this request's own date, not text left over from the row it
		// was bound over.
		assertEquals("Sat, Jun 1", ((TextView) recycled.findViewById(R.id.contact)).getText().toString());
	}

	/**
	 * Posts a request for user 1 with fixed fields through saveWantToBuy and returns the stored
	 * record; titles must be unique across tests, since lookup is by title.
	 */
	private JsonObject create(String title) {
		post("saveWantToBuy", "{\"user_id\":\"1\",\"token\":\"tok-alice-7f3a91\",\"event_title\":\"" + title
				+ "\",\"ticket_title\":\"Floor\",\"comment\":\"Any seat\",\"location\":\"Port of Spain\",\"contact\":\"5550100\","
				+ "\"event_datetime\":\"2030/06/01\",\"latitude\":\"10.6596\",\"longitude\":\"-61.5086\"}");
		return Store.find("requests", "title", title);
	}

	/**
	 * Taps the row's delete button, checks the confirmation message and presses its positive
	 * button.
	 */
	private void delete(String title) {
		row(title).findViewById(R.id.delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete?", shadowOf(confirm).getMessage().toString());
		press(confirm);
	}

	/**
	 * Each call builds fresh row views from the adapter, so the view returned is not the one laid
	 * out on screen.
	 */
	private View row(String title) {
		return rowShowing((ListView) activity.findViewById(R.id.listview_want_to_buy), title);
	}
}
