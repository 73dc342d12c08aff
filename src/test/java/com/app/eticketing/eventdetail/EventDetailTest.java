/*
 * Drives the event detail screen through the real MainActivity under Robolectric. The static
 * helpers open an event from the browse list, read the fragment in the main frame, wait for
 * AsyncTask work to go quiet and find a ticket row, and FavoritesTest reuses them. Tests read
 * seeded rows through Store, and a test that changes a row restores it in a finally block so later
 * tests see the seed. Helpers need an activity that is already set up, because each one looks up
 * views or fragments in it.
 */
package com.app.eticketing.eventdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.app.eticketing.commonclass.Utility;
import com.briletix.tickettt.AppTestBase;
import com.briletix.tickettt.MainActivity;
import com.briletix.tickettt.R;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.image.SmartImageView;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** Issue 4: the event detail screen, opened from the event list. */
public class EventDetailTest extends AppTestBase {

	/** Taps the event list's row of the event with this title and waits for its detail screen. */
	public static EventDetail openEvent(Activity activity, String title) {
		// Commits any pending fragment change first, so the list fragment's view exists before
		// settle and findViewById run.
		activity.getFragmentManager().executePendingTransactions();
		settle();
		ListView list = (ListView) activity.findViewById(R.id.listview_browseevents);
		// The adapter is set only once the events request is answered; without this wait
		// rowShowing would search an empty list.
		waitFor("events", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		rowShowing(list, title).performClick();
		// The click replaces the frame's fragment, possibly after a request, so the detail screen
		// is awaited rather than read at once.
		waitFor("detail of " + title, () -> current(activity) instanceof EventDetail);
		return (EventDetail) current(activity);
	}

	/** The screen shown in the main frame. */
	public static Fragment current(Activity activity) {
		// Without executing pending transactions, a replace queued by a click would still leave
		// the old fragment in the frame.
		activity.getFragmentManager().executePendingTransactions();
		return activity.getFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** Waits until the app's background requests (AsyncTasks) are answered and shown: quiet for four rounds. */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int[] quiet = { 0 };
		// The ternary binds before the assignment. Each check stores quiet+1 when the pool has no
		// active thread and an empty queue, and 0 otherwise, and the check passes once the count
		// exceeds 3. So idle, idle, busy, idle, idle, idle, idle passes only on the last check,
		// because a task queued between checks resets the count.
		waitFor("background requests", () -> (quiet[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet[0] + 1 : 0) > 3);
	}

	/** The ticket row (NTicketView) of the detail screen that shows this ticket name. */
	public static View ticketRow(EventDetail detail, String name) {
		// Ticket rows are the direct children of custom_relative, and each child's nested texts
		// are matched through texts.
		ViewGroup rows = (ViewGroup) detail.getView().findViewById(R.id.custom_relative);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (texts(rows.getChildAt(i)).contains(name)) return rows.getChildAt(i);
		}
		// Failing with the name makes a missing row plain, instead of a null view failing later.
		throw new AssertionError("no row " + name);
	}

	@Test
	public void showsEventTicketsMapAndControls() {
		// The login info is static and shared between tests, so it is cleared before the activity
		// is built.
		Utility.userLoginInfo = null; // signed out: no favourite button
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		EventDetail detail = openEvent(activity, "Jazz Night at the Harbor");
		View view = detail.getView();
		// The whole text list, in view order, pins the header, the links and both ticket rows with
		// their prices and counts.
		assertEquals("[Jazz Night at the Harbor, Harbor Pavilion, Boston, More Info, Get Directions, Share, "
				+ "General Admission, $35.00, 0, VIP Lounge, $90.00, 0, Buy]", texts(view).toString());
		assertEquals("Jazz Night at the Harbor", activity.getActionBar().getTitle());
		assertEquals(View.GONE, view.findViewById(R.id.detail_favorites).getVisibility());
		SmartImageView logo = (SmartImageView) view.findViewById(R.id.detail_logoview);
		assertEquals(Utility.IMAGE_URL_Detail + "jazz-night-at-the-harbor.png", logo.getImageUrl());
		MapFragment map = (MapFragment) detail.getChildFragmentManager().findFragmentById(R.id.map);
		// The marker must sit at the event's coordinates; the directions link below uses the same
		// pair.
		assertEquals(new LatLng(42.3467, -71.0353), map.getMap().getMarkers().get(0).getPosition());

		view.findViewById(R.id.moreinfo).performClick();
		// The description is loaded into a WebView inside a dialog, so the shadow's last loaded
		// data is checked.
		WebView description = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.detail_description);
		assertTrue(shadowOf(description).getLastLoadData().data.contains("Doors open 30 minutes before the start"));
		ShadowDialog.getLatestDialog().findViewById(R.id.cross_btn).performClick();

		view.findViewById(R.id.getdirection).performClick();
		assertEquals("http://maps.google.com/maps?daddr=42.3467,-71.0353", shadowOf(activity).getNextStartedActivity().getDataString());

		ResolveInfo sharer = new ResolveInfo();
		sharer.activityInfo = new android.content.pm.ActivityInfo();
		sharer.activityInfo.packageName = sharer.activityInfo.name = "sharer";
		// Registering an activity for text/plain ACTION_SEND lets the share intent resolve, so the
		// tap starts an activity the shadow can report.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sharer);
		view.findViewById(R.id.detail_share).performClick();
		assertEquals("Jazz Night at the Harbor\n" + Utility.IMAGE_URL_Detail + "jazz-night-at-the-harbor.png",
				shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

		logo.performClick();
		waitFor("picture", () -> current(activity) instanceof ShowEventPicture);
		// recreate destroys and rebuilds the activity from saved state, and the picture fragment
		// must load its drawable again on its own.
		MainActivity again = controller.recreate().get(); // the picture is shown again, e.g. after a rotation
		waitFor("picture again", () -> ((ImageView) current(again).getView()).getDrawable() != null);
		// Popping must return to the detail screen, which shows the picture was pushed on top of
		// it.
		again.getFragmentManager().popBackStackImmediate();
		assertTrue(current(again) instanceof EventDetail);
	}

	@Test
	public void soldOutAndTicketLimit() {
		// The seeded sold count is saved so the finally block can put it back whether or not the
		// assertions pass.
		String sold = Store.find("event_tickets", "id", "17").get("sold_ticket").getAsString();
		// Setting sold_ticket of ticket 17 to 58 is expected to make Indie Folk Evening show Sold
		// Out and drop its General Admission row.
		Store.find("event_tickets", "id", "17").addProperty("sold_ticket", "58");
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			View soldOut = openEvent(activity, "Indie Folk Evening").getView();
			assertTrue(texts(soldOut).toString(), texts(soldOut).contains("Sold Out"));
			assertFalse(texts(soldOut).contains("General Admission"));
			soldOut.findViewById(R.id.detail_buy).performClick();
			// With nothing to buy, tapping Buy leaves the detail screen in the frame.
			assertTrue(current(activity) instanceof EventDetail);

			activity.getFragmentManager().popBackStackImmediate();
			EventDetail detail = openEvent(activity, "Electronic Dance Marathon");
			Spinner vip = (Spinner) ticketRow(detail, "VIP Deck").findViewById(R.id.n_ticket_item);
			// Position 3 is refused: the app alerts that only 2 tickets are available and sets the
			// spinner back to position 2.
			vip.setSelection(3);
			waitFor("alert", () -> latestAlert().equals("Only 2 tickets are available"));
			waitFor("snap back", () -> vip.getSelectedItemPosition() == 2);
		} finally {
			Store.find("event_tickets", "id", "17").addProperty("sold_ticket", sold);
		}
	}
}
