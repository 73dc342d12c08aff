/*
 * Robolectric test of registration. It reaches SignUp through MainActivity's Sign In item and
 * Login, then checks each validation alert, the date picker and the photo upload. It then
 * registers and logs in with the new account from the still-open Login screen. takePhoto is static
 * so ProfileTest can reuse it on its own photo view.
 */
package com.app.eticketing.commonclass.signup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import com.app.eticketing.commonclass.Utility;
import com.briletix.tickettt.AppTestBase;
import com.briletix.tickettt.MainActivity;
import com.briletix.tickettt.R;
import com.dalvaria.e_ticketing.login.Login;
import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** Sign up from Login: the form's checks, date of birth, photo upload, register, then log in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignUpTest extends AppTestBase {

	@After
	public void signOut() {
		// Clears the static session so the tests that follow start signed out.
		Utility.userLoginInfo = null;
	}

	/** Takes a photo in the "Add Photo!" dialog the view opens, and waits for its upload. */
	public static void takePhoto(Activity screen, int view) {
		screen.findViewById(view).performClick();
		// Item 0 of the photo dialog starts the camera for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// The 8×8 red bitmap comes back in the "data" extra, as a camera thumbnail does, and the
		// screen then starts its upload.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The upload shows a progress dialog, so its closing marks the end of the upload.
		waitFor("upload", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void signUpWithPhotoThenLogIn() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// When signed out, the single menu item is "Sign In", so this call starts Login.
		main.onOptionsItemSelected(MainActivity.item);
		Login login = Robolectric.buildActivity(Login.class, shadowOf(main).getNextStartedActivity()).setup().get();
		login.findViewById(R.id.signup).performClick();
		SignUp signUp = Robolectric.buildActivity(SignUp.class, shadowOf(login).getNextStartedActivity()).setup().get();

		// The " " last name shows that blank input counts as empty. Each row sets all five fields
		// and expects the alert for its one wrong value.
		String[][] checks = { { "", "Page", "erin.page@example.com", "erinpass1", "erinpass1", "Please enter first name" },
				{ "Erin", " ", "erin.page@example.com", "erinpass1", "erinpass1", "Please enter last name" },
				{ "Erin", "Page", "erin.page@", "erinpass1", "erinpass1", "Please enter valid email id" },
				{ "Erin", "Page", "erin.page@example.com", "erinpas", "erinpas", "Password must be minimum 8 char long" },
				{ "Erin", "Page", "erin.page@example.com", "erinpass1", "", "Please enter password" },
				{ "Erin", "Page", "erin.page@example.com", "erinpass1", "erinpass2", "Conform password not match" } };
		int[] fields = { R.id.fname, R.id.lname, R.id.signup_mailid, R.id.signup_password, R.id.signup_reenter_password };
		for (String[] check : checks) {
			for (int i = 0; i < fields.length; i++) ((EditText) signUp.findViewById(fields[i])).setText(check[i]);
			signUp.findViewById(R.id.signup_submit).performClick();
			assertEquals(check[5], latestAlert());
		}

		EditText dob = (EditText) signUp.findViewById(R.id.selectdate);
		String today = dob.getText().toString();
		pickDate(signUp, R.id.selectdate, Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
		assertEquals("This is future date", latestAlert());
		// A refused future date leaves the default text unchanged.
		assertEquals(today, dob.getText().toString());
		// Month 2 is March in zero-based Calendar months, which gives "03/04/1992".
		pickDate(signUp, R.id.selectdate, 1992, 2, 4);
		assertEquals("03/04/1992", dob.getText().toString());

		// After the photo, the confirm password is reset, because the last check row left it
		// mismatched.
		takePhoto(signUp, R.id.imgHeaderId);
		((EditText) signUp.findViewById(R.id.signup_reenter_password)).setText("erinpass1");
		// radioButton1 selects gender "m", which is checked in the stored record.
		signUp.findViewById(R.id.radioButton1).performClick();
		signUp.findViewById(R.id.signup_submit).performClick();
		waitFor("registered", () -> latestAlert().equals("Registration successful, you can now log in"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the finish queued by the OK button before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(true, signUp.isFinishing());
		JsonObject user = Store.find("users", "email", "erin.page@example.com");
		assertEquals("03/04/1992", user.get("dob").getAsString());
		assertEquals("m", user.get("gender").getAsString());

		((EditText) login.findViewById(R.id.mailid)).setText("erin.page@example.com");
		((EditText) login.findViewById(R.id.password)).setText("erinpass1");
		login.findViewById(R.id.submit).performClick();
		// The Login screen finishes on a successful sign-in, after which the session holds the new
		// profile.
		waitFor("signed in", login::isFinishing);
		assertEquals("Erin", Utility.userLoginInfo.data.UserProfile.firstname);
	}
}
