/*
 * Robolectric end-to-end test of the profile screen against the test backend Store. It registers
 * and signs in a user, then opens Profile from MainActivity's drawer header. It walks the form's
 * validation messages in order, then checks a refused save, the date picker, the photo upload and
 * a successful save. Afterwards it confirms that the drawer header and a reopened Profile show the
 * saved values, and that only the new password logs in.
 */
package com.app.eticketing.commonclass.profile;

import static com.app.eticketing.commonclass.signup.SignUpTest.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.app.eticketing.commonclass.Utility;
import com.briletix.tickettt.AppTestBase;
import com.briletix.tickettt.MainActivity;
import com.briletix.tickettt.R;
import com.google.gson.JsonObject;

import info.androidhive.slidingmenu.adapter.NavDrawerListAdapter;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

/** Edit profile from the drawer: checks, date of birth, photo, save; the new password then logs in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTestBase {

	@After
	public void signOut() {
		// Resets the static session so later tests start signed out, whatever this test left
		// behind.
		Utility.userLoginInfo = null;
	}

	@Test
	public void editProfileThenLogInWithNewPassword() {
		post("register", "{\"first_name\":\"Finn\",\"last_name\":\"Hale\",\"email\":\"finn.hale@example.com\",\"password\":\"finnpass1\",\"dob\":\"06/15/1991\",\"gender\":\"m\"}");
		signIn("finn.hale@example.com", "finnpass1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The drawer header shows the signed-in name and email, proving signIn set the session
		// before MainActivity was built.
		assertEquals(Arrays.asList("Finn Hale", "finn.hale@example.com"), texts(main.findViewById(R.id.prifileRelative)));
		// When signed in, the menu item carries the sign-out icon; when signed out it has none.
		assertNotNull(MainActivity.item.getIcon());
		main.findViewById(R.id.prifileRelative).performClick();
		Profile profile = Robolectric.buildActivity(Profile.class, shadowOf(main).getNextStartedActivity()).setup().get();
		int[] fields = { R.id.fname_update_profile, R.id.lname_update_profile, R.id.old_password, R.id.new_password, R.id.conform_password };
		assertEquals("Finn", ((EditText) profile.findViewById(fields[0])).getText().toString());
		assertEquals("Hale", ((EditText) profile.findViewById(fields[1])).getText().toString());
		assertEquals("finn.hale@example.com", ((EditText) profile.findViewById(R.id.mailid_update_profile)).getText().toString());
		// The form shows the stored "06/15/1991" without the leading zero, while saved dates keep
		// it.
		assertEquals("6/15/1991", ((EditText) profile.findViewById(R.id.selectdate_update_profile)).getText().toString());
		assertTrue(((RadioButton) profile.findViewById(R.id.radioButton1)).isChecked());

		// The rows follow the form's check order, so each row leaves only its own field wrong; the
		// last column is the expected alert.
		String[][] checks = { { "", "Hale", "finnpass1", "finnpass2", "finnpass2", "Please enter your first name" },
				{ "Finley", "", "finnpass1", "finnpass2", "finnpass2", "Please enter your last name" },
				{ "Finley", "Hale", "", "finnpass2", "finnpass2", "Please enter your old password" },
				{ "Finley", "Hale", "finnpas", "finnpass2", "finnpass2", "Old password must be minimum 8 char long" },
				{ "Finley", "Hale", "finnpass1", "", "finnpass2", "Please enter your new password" },
				{ "Finley", "Hale", "finnpass1", "finnpas", "finnpass2", "New password must be minimum 8 char long" },
				{ "Finley", "Hale", "finnpass1", "finnpass2", "", "Please enter your confirm password" },
				{ "Finley", "Hale", "finnpass1", "finnpass2", "finnpas", "Conform password must be minimum 8 char long" },
				{ "Finley", "Hale", "finnpass1", "finnpass2", "finnpass3", "New password and confirm password must be same." },
				{ "Finley", "Hale", "finnpass1", "finnpass2", "finnpass2", null } };
		for (String[] check : checks) {
			for (int i = 0; i < fields.length; i++) ((EditText) profile.findViewById(fields[i])).setText(check[i]);
			// The null row only fills valid values and stops, leaving the form ready for the save
			// attempts below.
			if (check[5] == null) break;
			profile.findViewById(R.id.update_profile_button).performClick();
			assertEquals(check[5], latestAlert());
		}
		// a refused save shows the reason and keeps the screen and its entries
		((EditText) profile.findViewById(fields[2])).setText("finnpass9");
		profile.findViewById(R.id.update_profile_button).performClick();
		// The save goes to the server off the UI thread, hence the wait. "finnpass9" passes the
		// local checks, and only the backend refuses it.
		waitFor("refused", () -> latestAlert().equals("Old password is incorrect"));
		press(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(profile.isFinishing());
		assertEquals("Finley", ((EditText) profile.findViewById(fields[0])).getText().toString());
		((EditText) profile.findViewById(fields[2])).setText("finnpass1");

		// a past date after the stored one is taken, a future one alerts
		pickDate(profile, R.id.selectdate_update_profile, Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
		assertEquals("This is future date", latestAlert());
		// Calendar months are zero-based, so month 1 is February and the field shows "02/20/1995".
		pickDate(profile, R.id.selectdate_update_profile, 1995, 1, 20);
		assertEquals("02/20/1995", ((EditText) profile.findViewById(R.id.selectdate_update_profile)).getText().toString());

		// the new photo is uploaded and shown in the drawer header
		takePhoto(profile, R.id.update_profile);
		JsonObject user = Store.find("users", "email", "finn.hale@example.com");
		// A header bitmap 8 pixels wide means the 8×8 photo from takePhoto reached the drawer
		// header.
		waitFor("header photo", () -> NavDrawerListAdapter.profileimg.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) NavDrawerListAdapter.profileimg.getDrawable()).getBitmap().getWidth() == 8);

		// radioButton2 selects gender "f", which is checked in the stored record below.
		profile.findViewById(R.id.radioButton2).performClick();
		profile.findViewById(R.id.update_profile_button).performClick();
		waitFor("saved", () -> latestAlert().equals("Profile updated successfully"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main-thread tasks queued by the OK button, so the finish has happened before
		// isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(profile.isFinishing());
		assertEquals("Finley 02/20/1995 f", user.get("firstname").getAsString() + " " + user.get("dob").getAsString() + " " + user.get("gender").getAsString());
		// the session keeps the saved profile: the drawer header and the profile opened again show it
		waitFor("header name", () -> texts(main.findViewById(R.id.prifileRelative)).contains("Finley Hale"));
		main.findViewById(R.id.prifileRelative).performClick();
		Profile again = Robolectric.buildActivity(Profile.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("Finley 2/20/1995", ((EditText) again.findViewById(fields[0])).getText() + " "
				+ ((EditText) again.findViewById(R.id.selectdate_update_profile)).getText());
		assertTrue(((RadioButton) again.findViewById(R.id.radioButton2)).isChecked());
		// The old password now fails and the new one works, so the save changed the stored
		// password.
		assertEquals("error", signIn("finn.hale@example.com", "finnpass1").status);
		assertEquals("success", signIn("finn.hale@example.com", "finnpass2").status);
	}
}
