package com.briletix.tickettt;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * Starts the backend replacement before the app's classes read base_url, and waits for the
 * app's background work by running the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static {
		Backend.start();
	}

	/** Runs the main looper (and its clock, so frames are drawn) until the condition holds; fails after 15 s. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + " (latest toast: "
					+ ShadowToast.getTextOfLatestToast() + ", latest alert: " + latestAlert() + ")");
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The message of the latest alert dialog, "" if none. */
	public static String latestAlert() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert == null || shadowOf(alert).getMessage() == null ? "" : shadowOf(alert).getMessage().toString();
	}

	/** The texts of the shown TextViews under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) return out;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) out.addAll(texts(group.getChildAt(i)));
		}
		return out;
	}

	/** Posts a JSON body to a backend endpoint (as the app does) and returns the answer. */
	public static String post(String endpoint, String json) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(Utility.URL + endpoint).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Signs the user in through the backend's login endpoint, as Login would. */
	public static LoginResponce signIn(String email, String password) {
		LoginResponce r = new Gson().fromJson(post("login", "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}"),
				LoginResponce.class);
		Utility.userLoginInfo = r;
		return r;
	}
}
