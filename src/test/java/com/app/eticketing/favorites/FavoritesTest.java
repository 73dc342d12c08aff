/*
 * Checks favouriting on the event detail screen and the My Favorites list, using EventDetailTest's
 * helpers to open events and wait for background requests. Favourites are read back both from the
 * screen and from the favourites table in Store. Rows a test adds are removed in its finally
 * block, and signOut clears the shared static login after each test.
 */
package com.app.eticketing.favorites;

import static com.app.eticketing.eventdetail.EventDetailTest.current;
import static com.app.eticketing.eventdetail.EventDetailTest.openEvent;
import static com.app.eticketing.eventdetail.EventDetailTest.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.app.eticketing.commonclass.Utility;
import com.app.eticketing.eventdetail.EventDetail;
import com.briletix.tickettt.AppTestBase;
import com.briletix.tickettt.MainActivity;
import com.briletix.tickettt.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Issues 4 and 5: favouriting events on their detail screen (Bob) and the My Favorites list. */
public class FavoritesTest extends AppTestBase {

	@After
	public void signOut() {
		// Utility.userLoginInfo is static, so without this a signed-in user would leak into later
		// tests.
		Utility.userLoginInfo = null;
	}

	/** Taps the heart of the shown detail screen once the favourite check is answered. */
	private static void tapHeart(EventDetail detail) {
		// The heart acts only once the screen has asked whether the event is a favourite. Settling
		// first keeps the tap from racing that answer, and settling afterwards lets the add or
		// remove request finish.
		settle();
		detail.getView().findViewById(R.id.detail_favorites).performClick();
		settle();
	}

	/** Opens My Favorites through the drawer's index and answers the shown rows' texts. */
	private static List<String> favourites(MainActivity activity) {
		activity.displayView(3);
		activity.getFragmentManager().executePendingTransactions();
		settle();
		ListView list = (ListView) activity.findViewById(R.id.favorites_list);
		List<String> rows = new ArrayList<String>();
		// Each row's texts are joined with " | ", so a row reads title, venue, date with time, and
		// date, as the assertions spell out.
		for (int i = 0; i < list.getChildCount(); i++) rows.add(String.join(" | ", texts(list.getChildAt(i))));
		return rows;
	}

	private static List<String> stored(String userId) {
		List<String> ids = new ArrayList<String>();
		Store.all("favourites", "user_id", userId).forEach(f -> ids.add(f.get("event_id").getAsString()));
		return ids;
	}

	private static int heart(EventDetail detail) {
		// The background's resource id shows which heart is drawn: fav_icon_sel for a favourite
		// and fav_icon otherwise.
		return shadowOf(detail.getView().findViewById(R.id.detail_favorites).getBackground()).getCreatedFromResId();
	}

	@Test
	public void favouritesListedOpenedAndRemoved() {
		signIn("bob@example.com", "bobpass22");
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			tapHeart(openEvent(activity, "Symphony Under the Stars"));
			assertEquals("EVENT WAS ADDED TO FAVORITES", ShadowToast.getTextOfLatestToast());
			activity.getFragmentManager().popBackStackImmediate();
			tapHeart(openEvent(activity, "Food Truck Fiesta"));
			// User 2's rows hold event ids 3 and then 8, in the order the hearts were tapped.
			assertEquals("[3, 8]", stored("2").toString());

			assertEquals("[Symphony Under the Stars | Great Lawn, New York | Sat, Jul 10 @ 06:30pm | Sat, Jul 10, "
					+ "Food Truck Fiesta | Riverside Park, Denver | Sat, Jun 5 @ 11:00am | Sat, Jun 5]", favourites(activity).toString());
			ListView list = (ListView) activity.findViewById(R.id.favorites_list);
			list.getChildAt(0).performClick();
			waitFor("detail", () -> current(activity) instanceof EventDetail);
			EventDetail detail = (EventDetail) current(activity);
			settle();
			assertEquals("Symphony Under the Stars", activity.getActionBar().getTitle());
			// Opening the first favourites row must leave listSelectedIndex at 3, the same as the
			// first stored event id.
			assertEquals(3, Utility.listSelectedIndex);
			assertEquals(R.drawable.fav_icon_sel, heart(detail));
			tapHeart(detail);
			assertEquals("EVENT WAS REMOVED FROM FAVORITES", ShadowToast.getTextOfLatestToast());
			assertEquals(R.drawable.fav_icon, heart(detail));
			assertEquals("[8]", stored("2").toString());
			assertEquals("[Food Truck Fiesta | Riverside Park, Denver | Sat, Jun 5 @ 11:00am | Sat, Jun 5]", favourites(activity).toString());
		} finally {
			// Removes every favourite of user 2, so the table returns to its seed whichever
			// assertion failed.
			Store.all("favourites", "user_id", "2").forEach(f -> Store.remove("favourites", f));
		}
	}

	@Test
	public void noFavouritesAndWrongToken() {
		signIn("organiser@example.com", "organiser1");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("[]", favourites(activity).toString());
		assertEquals("NO FAVORITES FOUND", ShadowToast.getTextOfLatestToast());

		activity.displayView(3);
		activity.getFragmentManager().executePendingTransactions();
		// Switching away at once leaves the favourites request to be answered after its screen is
		// gone; settle lets it finish before the next check.
		activity.displayView(1); // My Favorites left before its list is answered
		activity.getFragmentManager().executePendingTransactions();
		settle();

		// A wrong token makes the favourites request fail. The toast count proves a new NO
		// FAVORITES FOUND toast appears, rather than the earlier one being read again.
		Utility.userLoginInfo.data.User.token = "wrong";
		int toasts = ShadowToast.shownToastCount();
		assertEquals("[]", favourites(activity).toString());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("NO FAVORITES FOUND", ShadowToast.getTextOfLatestToast());
	}
}
