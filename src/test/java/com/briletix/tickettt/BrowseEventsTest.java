/*
 * Tests MainActivity's event list against the backend: server search that keeps its term on the
 * next page, a local filter while typing, the recently viewed list fed by opening events, and
 * returning from an event's detail. list() waits until the adapter holds rows, so tests call it
 * after building the activity or coming back from a detail. Utility.resentViewList is static and
 * outlives a test, so tests that depend on it clear it first.
 */
package com.briletix.tickettt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.app.eticketing.commonclass.Utility;
import com.app.eticketing.customtext.CircleImageView;
import com.app.eticketing.eventdetail.EventDetail;
import com.app.eticketing.eventdetail.EventDetailTest;
import com.dalvaria.e_ticketing_eventmodel.EventResponce;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The event list: server search and its next page, typing filter, recently viewed, empty results. */
public class BrowseEventsTest extends AppTestBase {

	private MainActivity activity;

	/**
	 * Waits until the adapter exists and holds at least one row.
	 */
	private ListView list() {
		ListView list = (ListView) activity.findViewById(R.id.listview_browseevents);
		waitFor("events", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		// Titles come from the adapter's items, not from views, so rows not laid out count too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((EventResponce.Data) list.getAdapter().getItem(i)).event.title);
		return out;
	}

	private EditText search(String text) {
		EditText search = (EditText) activity.findViewById(R.id.selectdate_browseevents);
		search.setText(text);
		return search;
	}

	@Test
	public void serverSearchKeepsItsTermOnTheNextPageAndEmptySearchSaysNoRecord() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = list();
		View fab = activity.findViewById(R.id.fabtext), row = activity.findViewById(R.id.searchll);
		// Each tap of the search button shows or hides the row in turn.
		for (int i = 0; i < 11; i++) {
			fab.performClick();
			assertEquals(i % 2 == 0 ? View.VISIBLE : View.GONE, row.getVisibility());
		}
		// The Done action sends the term to the server; the first page holds ten matches.
		search("a").onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitFor("search page 1", () -> list.getAdapter().getCount() == 10);
		// Selecting the last of the ten loads page 2 with the same term.
		list.setSelection(9);
		waitFor("search page 2", () -> list.getAdapter().getCount() > 10);
		List<String> found = titles(list);
		// 13 upcoming titles hold an "a" (all but Indie Folk Evening), each once.
		assertEquals(found.toString(), 13, new HashSet<String>(found).size());
		assertEquals(13, found.size());
		for (String title : found) assertTrue(title, title.toLowerCase().contains("a"));
		CircleImageView logo = (CircleImageView) list.getChildAt(0).findViewById(R.id.logoview);
		// The first row's logo loads later, so it is waited for.
		waitFor("logo", () -> logo.getDrawable() != null);

		search("no such event").onEditorAction(EditorInfo.IME_ACTION_DONE);
		// A term with no matches clears the list and answers with a toast.
		waitFor("empty answer", () -> "NO RECORD FOUND".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getAdapter().getCount());
		fab.performClick();
		// The row left visible by the loop above is hidden by one more tap.
		assertEquals(View.GONE, row.getVisibility());
	}

	@Test
	public void typingFiltersLoadedRowsAndOpenedEventsAreRecentlyViewed() {
		// Cleared so the recently viewed list starts empty.
		Utility.resentViewList.clear();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = list();
		activity.findViewById(R.id.resently_viewed).performClick();
		// An empty recently viewed list answers with a toast at once.
		assertEquals("NO RECORD FOUND", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.browse_events).performClick();
		// Typing without Done filters the loaded rows ignoring case: two titles match.
		search("JAZZ");
		waitFor("filter", () -> list.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("Jazz Night at the Harbor", "Summer Jazz Festival"), titles(list));
		// A row shows title, place and date, in that order.
		assertEquals(Arrays.asList("Summer Jazz Festival", "Golden Gate Park, San Francisco", "Sat, Aug 14 @ 12:00pm"),
				texts(list.getChildAt(1)));

		// Opening the event records it in the recently viewed list.
		list.getChildAt(1).performClick();
		waitFor("event detail", () -> activity.getFragmentManager().findFragmentById(R.id.frame_container) instanceof EventDetail);
		assertEquals("Summer Jazz Festival", activity.getActionBar().getTitle());
		// The back key: the framework's onBackPressed pops the back stack (Robolectric's shadow only finishes).
		activity.getFragmentManager().popBackStackImmediate();
		ListView back = list();
		activity.findViewById(R.id.resently_viewed).performClick();
		assertEquals(Arrays.asList("Summer Jazz Festival"), titles(back));
	}

	@Test
	public void recentListScrolledToItsEndStaysAndALeftListLoadsQuietly() {
		Utility.resentViewList.clear();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// executePendingTransactions applies each switch at once, so the second displayView
		// replaces the first list before its load is answered.
		activity.displayView(1);
		activity.getFragmentManager().executePendingTransactions();
		activity.displayView(1); // leaves that list before its load is answered
		activity.getFragmentManager().executePendingTransactions();
		ListView list = list();
		// Ten events viewed, as opening each from the list records it.
		for (int i = 0; i < 10; i++) Utility.resentViewList.add((EventResponce.Data) list.getAdapter().getItem(i));
		List<String> recent = titles(list);
		activity.findViewById(R.id.resently_viewed).performClick();
		list.setSelection(9);
		EventDetailTest.settle();
		// Scrolling to the end of the recent list must load no further page: the titles stay as
		// they were.
		assertEquals(recent, titles(list));
	}

	@Test
	public void backFromAnEventAfterPageTwoOpensOnPageOne() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<String> first = titles(list());
		for (int i = 0; i < 4; i++) { // the load reads the page on its own thread, so a stale page shows only at times
			ListView list = list();
			list.setSelection(9);
			waitFor("page 2", () -> list.getAdapter().getCount() > 10);
			// Opens an event from the two-page list before going back.
			list.getChildAt(0).performClick();
			waitFor("event detail", () -> activity.getFragmentManager().findFragmentById(R.id.frame_container) instanceof EventDetail);
			activity.getFragmentManager().popBackStackImmediate();
			// Coming back shows page one again, not the pages loaded before.
			assertEquals(first, titles(list()));
		}
	}
}
