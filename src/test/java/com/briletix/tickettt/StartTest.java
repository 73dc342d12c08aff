/*
 * Builds the launcher MainActivity, waits for the event list to fill from the backend, prints
 * every shown text of the window with the activity and action bar titles, and checks that "Events"
 * shows and at least ten events loaded.
 */
package com.briletix.tickettt;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: the launcher opens on the event list served by the backend. Prints what it shows. */
public class StartTest extends AppTestBase {

	@Test
	public void launcherShowsEventsFromBackend() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview_browseevents);
		waitFor("events", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Reads every shown text under the window's decor view, the action bar's included.
		List<String> shown = texts(activity.getWindow().getDecorView());
		System.out.println("First screen of " + activity.getTitle() + " (action bar: " + activity.getActionBar().getTitle() + "):");
		for (String text : shown) System.out.println("  " + text);
		assertTrue(shown.toString(), shown.contains("Events"));
		// At least one full page of ten events.
		assertTrue(list.getAdapter().getCount() >= 10);
	}
}
