/*
 * Tests signing in and out through Login, opened from MainActivity's options item: e-mail login
 * with its checks and remember me, the password reset dialog, and Facebook and Google sign-in,
 * driven through CallbackManager.EXTRA_PROFILE and GoogleApiClient.setSignedInAccount. Login state
 * is static (Utility.userLoginInfo, MainActivity.item, the drawer), so @Before clears it before
 * building MainActivity and @After clears it and the Google account so no test inherits a session.
 * assertSignedIn is the common proof of success: Login finishes, the user is set, the item reads
 * "Sign Out", the drawer unlocks and a toast confirms it.
 */
package com.dalvaria.e_ticketing.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.widget.CheckBox;
import android.widget.EditText;

import com.app.eticketing.commonclass.Utility;
import com.briletix.tickettt.AppTestBase;
import com.briletix.tickettt.MainActivity;
import com.briletix.tickettt.R;
import com.facebook.CallbackManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

import info.androidhive.slidingmenu.adapter.NavDrawerListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Log in, remember me, forgot password, Facebook and Google sign-in, sign out. */
public class LoginTest extends AppTestBase {
	private MainActivity main;

	@Before
	public void startMain() {
		// Cleared before MainActivity is built so it starts signed out and its item reads "Sign
		// In".
		Utility.userLoginInfo = null;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void signOut() {
		Utility.userLoginInfo = null;
		// Clears the Google account too, or the next test would start already connected.
		GoogleApiClient.setSignedInAccount(null, null);
	}

	/** MainActivity's "Sign In" item opens Login. */
	private Login openLogin() {
		// The item's title proves the app is signed out before Login is opened.
		assertEquals("Sign In", MainActivity.item.getTitle().toString());
		main.onOptionsItemSelected(MainActivity.item);
		// Login is built from the intent MainActivity just started.
		return Robolectric.buildActivity(Login.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static void submit(Login login, String email, String password) {
		((EditText) login.findViewById(R.id.mailid)).setText(email);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.submit).performClick();
	}

	/** Plays the Facebook login screen: returns the profile (null: cancelled). */
	private static void facebookReturns(Login login, String profile) {
		login.findViewById(R.id.facebook).performClick();
		// The Facebook button starts a screen for a result; its intent is taken so the result can
		// be fed back.
		Intent screen = shadowOf(login).getNextStartedActivityForResult().intent;
		// A null profile returns RESULT_CANCELED, anything else RESULT_OK with the profile JSON as
		// an extra.
		shadowOf(login).receiveResult(screen, profile == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
				new Intent().putExtra(CallbackManager.EXTRA_PROFILE, profile));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertSignedIn(Login login, String email) {
		// Waits for Login to finish, which it does once signed in.
		waitFor("signed in", login::isFinishing);
		assertEquals(email, Utility.userLoginInfo.data.User.email);
		assertEquals("Sign Out", MainActivity.item.getTitle().toString());
		// The drawer is unlocked only for a signed-in user.
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, MainActivity.mDrawerLayout.getDrawerLockMode(MainActivity.mDrawerList));
		assertEquals("LOGIN SUCCESSFUL", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logInRemembersAndSignsOut() {
		Login login = openLogin();
		EditText mail = (EditText) login.findViewById(R.id.mailid), password = (EditText) login.findViewById(R.id.password);
		CheckBox remember = (CheckBox) login.findViewById(R.id.remember);
		// An address with nothing after the @ is refused with the field's error before anything is
		// sent.
		submit(login, "alice@", "alicepass1");
		assertEquals("Please enter valid Email id", mail.getError().toString());
		// A password of a single space counts as empty.
		submit(login, "alice@example.com", " ");
		assertEquals("Please enter password id", password.getError().toString());
		submit(login, "alice@example.com", "wrongpass");
		waitFor("failure toast", () -> "LOGIN FAIL".equals(ShadowToast.getTextOfLatestToast()));
		// A failed login leaves the static user null.
		assertNull(Utility.userLoginInfo);
		// An unknown user gets the same toast text as before, so the toast count shows that a new
		// toast arrived.
		int toasts = ShadowToast.shownToastCount();
		submit(login, "nobody@example.com", "nobodypass1");
		waitFor("unknown user toast", () -> ShadowToast.shownToastCount() > toasts);
		assertEquals("LOGIN FAIL", ShadowToast.getTextOfLatestToast());

		// Ticked, the e-mail is kept for the next visit to Login.
		remember.setChecked(true);
		submit(login, "alice@example.com", "alicepass1");
		assertSignedIn(login, "alice@example.com");
		// The drawer header shows the signed-in user's name and e-mail.
		assertEquals("Alice Walker", NavDrawerListAdapter.userNameTextView.getText().toString());
		assertEquals("alice@example.com", NavDrawerListAdapter.userMailTextView.getText().toString());

		// the drawer's Logout signs out, and the item offers Sign In again
		main.findViewById(R.id.logout).performClick();
		assertNull(Utility.userLoginInfo);

		// remembered: the e-mail pre-filled and ticked, the password neither kept nor filled; unticked, a login forgets it
		login = openLogin();
		mail = (EditText) login.findViewById(R.id.mailid);
		remember = (CheckBox) login.findViewById(R.id.remember);
		assertEquals("alice@example.com", mail.getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());
		// The "MyPref" preferences hold no password key even with remember me ticked.
		assertFalse(login.getSharedPreferences("MyPref", 0).contains(Utility.PREFRENCE_PASSWORD));
		assertTrue(remember.isChecked());
		// Unticked, this login makes the next Login open with an empty e-mail field, as checked at
		// the end.
		remember.setChecked(false);
		submit(login, "alice@example.com", "alicepass1");
		assertSignedIn(login, "alice@example.com");

		// the "Sign Out" item signs out
		main.onOptionsItemSelected(MainActivity.item);
		assertNull(Utility.userLoginInfo);
		assertEquals("", ((EditText) openLogin().findViewById(R.id.mailid)).getText().toString());
	}

	@Test
	public void forgotPassword() {
		Login login = openLogin();
		login.findViewById(R.id.forgotpaddword).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText input = (EditText) dialog.findViewById(R.id.dilog_mail);
		// An address without an @ gets the field's error and the dialog stays open.
		input.setText("bob.example.com");
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		assertEquals("Please enter valid Email id", input.getError().toString());
		input.setText("nobody@example.com");
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		// A valid-looking address closes the dialog at once; the answer comes later as a toast.
		assertFalse(dialog.isShowing());
		waitFor("unknown e-mail", () -> "NO ACCOUNT WITH THIS E-MAIL".equals(ShadowToast.getTextOfLatestToast()));

		login.findViewById(R.id.forgotpaddword).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dilog_mail)).setText("bob@example.com");
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		// The success toast names the address in capitals.
		waitFor("reset sent", () -> "PASSWORD RESET INSTRUCTIONS WERE SENT TO BOB@EXAMPLE.COM".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void facebookSignIn() {
		Login login = openLogin();
		facebookReturns(login, null);
		// A cancelled Facebook screen leaves Login open and the app signed out.
		assertFalse(login.isFinishing());
		assertEquals("Sign In", MainActivity.item.getTitle().toString());

		// a new user without e-mail is asked for one, then signed up by facebook_login
		facebookReturns(login, "{\"id\":\"555000111\",\"first_name\":\"Dev\",\"last_name\":\"Stone\",\"gender\":\"male\"}");
		waitFor("e-mail dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dilog_mail) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dilog_mail)).setText("dev.stone@example.com");
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		assertSignedIn(login, "dev.stone@example.com");
		// The profile's gender is stored as a single letter.
		assertEquals("m", Store.find("users", "fb_id", "555000111").get("gender").getAsString());

		// a known user is signed in by facebook_user_check
		main.onOptionsItemSelected(MainActivity.item);
		login = openLogin();
		// A Facebook id already stored signs in with that user's stored e-mail.
		facebookReturns(login, "{\"id\":\"100200300\",\"first_name\":\"Carol\"}");
		assertSignedIn(login, "carol@example.com");

		// a new user without e-mail who gives an existing user's e-mail is refused, and that user keeps its fb_id
		main.onOptionsItemSelected(MainActivity.item);
		login = openLogin();
		facebookReturns(login, "{\"id\":\"555000222\",\"first_name\":\"Eve\",\"gender\":\"female\"}");
		waitFor("e-mail dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dilog_mail) != null);
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dilog_mail)).setText("alice@example.com");
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		waitFor("refusal", () -> "LOGIN FAIL".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Utility.userLoginInfo);
		// The existing user's fb_id is still the empty string.
		assertEquals("", Store.find("users", "email", "alice@example.com").get("fb_id").getAsString());
	}

	@Test
	public void googleSignIn() {
		Login login = openLogin();
		shadowOf(Looper.getMainLooper()).idle();
		// Only progress dialogs may have shown while Login started.
		for (Dialog shown : ShadowDialog.getShownDialogs()) assertTrue(shown instanceof ProgressDialog);
		login.findViewById(R.id.googleplus).performClick();
		// The first tap starts Google's sign-in screen, whose action is checked.
		Intent screen = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals(GoogleApiClient.SIGN_IN_ACTION, screen.getAction());
		GoogleApiClient.setSignedInAccount(new Person("g-777", "Gail Moss", 0, null, null, null), "gail.moss@example.com");
		// RESULT_OK with no data ends the sign-in screen; the account set just before is what it
		// returns.
		shadowOf(login).receiveResult(screen, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		// The second tap, with the account connected, signs in.
		login.findViewById(R.id.googleplus).performClick();
		assertSignedIn(login, "gail.moss@example.com");
		// The new user is stored with the Google id in its fb_id field.
		assertEquals("m", Store.find("users", "fb_id", "g-777").get("gender").getAsString());

		// a new user without an account e-mail gives one and picks a date of birth, which is stored
		main.onOptionsItemSelected(MainActivity.item);
		// An empty account e-mail makes Login ask for one in a dialog.
		GoogleApiClient.setSignedInAccount(new Person("g-888", "Hal Reed", 0, null, null, null), "");
		login = openLogin();
		shadowOf(Looper.getMainLooper()).idle();
		login.findViewById(R.id.googleplus).performClick();
		waitFor("e-mail dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dilog_mail) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dilog_mail)).setText("hal.reed@example.com");
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		// After the e-mail a date picker asks for the date of birth.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(1990, 2, 4);
		press(picker);
		assertSignedIn(login, "hal.reed@example.com");
		// Month 2 counts from 0, so March; stored as month, day and year with two-digit month and
		// day.
		assertEquals("03/04/1990", Store.find("users", "fb_id", "g-888").get("dob").getAsString());
	}
}
