/*
 * Base for the app's Robolectric tests: its static block starts the backend replacement once, when
 * the class is first loaded and before any test reads Utility's URLs. Helpers wait on the main
 * looper, read views and dialogs, drive inputs, and talk to the backend over HTTP the way the app
 * does. Because the app's answers arrive on the main looper, tests follow each action with waitFor
 * or press instead of asserting at once. signIn writes the static Utility.userLoginInfo, the login
 * state the app reads.
 */
package com.briletix.tickettt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.eticketing.commonclass.Utility;
import com.dalvaria.e_ticketing.login.LoginResponce;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * Starts the backend replacement before the app's classes read base_url, and waits for the
 * app's background work by running the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static {
		// Runs once, when the class is first loaded, so every subclass test finds the backend
		// running.
		Backend.start();
	}

	/** Runs the main looper (and its clock, so frames are drawn) until the condition holds; fails after 15 s. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// The deadline is wall-clock time, 15000 ms from the call.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Advancing the looper clock by 20 ms runs messages due by then, including delayed
			// ones and frame callbacks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) return;
			// The condition is checked before the deadline, so a condition that holds on the last
			// pass still passes; the message names the latest toast and alert to show what the app
			// answered instead.
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + " (latest toast: "
					+ ShadowToast.getTextOfLatestToast() + ", latest alert: " + latestAlert() + ")");
			try {
				// A real sleep gives background threads time to post their results to the looper.
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The message of the latest alert dialog, "" if none. */
	public static String latestAlert() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// An alert with no message also yields "", so callers compare with
		// "text".equals(latestAlert()).
		return alert == null || shadowOf(alert).getMessage() == null ? "" : shadowOf(alert).getMessage().toString();
	}

	/** The texts of the shown TextViews under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// Views that are INVISIBLE or GONE are skipped with all their children, and empty
		// TextViews add nothing, so a row without a comment lists one text fewer and later indices
		// shift.
		if (view.getVisibility() != View.VISIBLE) return out;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) out.addAll(texts(group.getChildAt(i)));
		}
		return out;
	}

	/** The row of the list showing the text, built by the list's adapter; null if not listed. */
	public static View rowShowing(ListView list, String text) {
		if (list == null || list.getAdapter() == null) return null;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a new row each time; the first row
			// whose texts contain the text exactly is returned.
			View v = list.getAdapter().getView(i, null, list);
			if (texts(v).contains(text)) return v;
		}
		return null;
	}

	/** Types the text into the screen's field. */
	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The text the screen's view shows. */
	public static String text(Activity screen, int id) {
		// The view must be a TextView, or the cast fails.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Opens the field's date picker and picks the date (month from 0) with its OK button. */
	public static void pickDate(Activity screen, int field, int year, int month, int day) {
		screen.findViewById(field).performClick();
		// The click must have shown a DatePickerDialog as the latest dialog; updateDate takes a
		// month counted from 0.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		press(picker);
	}

	/** Presses the dialog's positive button; its handler runs on the main looper. */
	public static void press(AlertDialog dialog) {
		// The positive button delivers the dialog's listener, such as a date picker's date-set
		// callback.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the handler posted before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Plays the browser on the payment page the WebView was given: loads it, checks the fee and total it shows, submits its form and hands the redirect to the app; answers the redirect. */
	public static String payOnPage(WebView web, String fee, String total) throws Exception {
		String page = shadowOf(web).getLastLoadedUrl();
		// The loaded page must sit under BASE_URL followed by "pay/".
		assertTrue(page, page.startsWith(Utility.BASE_URL + "pay/"));
		// The page is fetched over real HTTP from the backend, as a browser would.
		String html = new String(new URL(page).openStream().readAllBytes());
		// Fee and total must appear side by side in exactly this markup.
		assertTrue(html, html.contains("Fee $" + fee + "</p><p>Total $" + total + "</p>"));
		// Takes the first post form's action, resolved against the page URL so a relative action
		// works.
		Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(html);
		assertTrue(action.find());
		HttpURLConnection submit = (HttpURLConnection) new URL(new URL(page), action.group(1)).openConnection();
		// Redirects are not followed, so the 302 and its Location header can be read.
		submit.setInstanceFollowRedirects(false);
		submit.setRequestMethod("POST");
		assertEquals(302, submit.getResponseCode());
		String location = submit.getHeaderField("Location");
		// The Location goes to the WebView's client as if the WebView had navigated there.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location);
		return location;
	}

	/** Posts a JSON body to a backend endpoint (as the app does) and returns the answer. */
	public static String post(String endpoint, String json) {
		try {
			// The endpoint name is appended to Utility.URL.
			HttpURLConnection c = (HttpURLConnection) new URL(Utility.URL + endpoint).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
			// Codes of 400 and above are read from the error stream, so error bodies come back as
			// text instead of throwing.
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Signs the user in through the backend's login endpoint, as Login would. */
	public static LoginResponce signIn(String email, String password) {
		// The JSON is built by concatenation, so e-mail and password must hold no quotes or
		// backslashes.
		LoginResponce r = new Gson().fromJson(post("login", "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}"),
				LoginResponce.class);
		// The answer is stored whether or not the login succeeded.
		Utility.userLoginInfo = r;
		return r;
	}
}
