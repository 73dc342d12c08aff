/*
 * Runs the sign-in screen: e-mail and password login, a password-reset request, and social sign-in
 * through Facebook or Google+. Every server call is a JSON post made by CommonAsyctask, and each
 * reply comes back through onPostCompleted. The static Check records which path started the
 * request. The static facebookResponce holds the social profile that later steps read and fill:
 * the e-mail prompt, the date picker and the facebook_login post. A social sign-in first posts the
 * id to facebook_user_check, and a "User does not exist" reply leads to registration through
 * facebook_login. On success the user is stored in Utility, the drawer header and menu item are
 * updated, and the activity closes.
 */
package com.dalvaria.e_ticketing.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.briletix.tickettt.MainActivity;
import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.BaseResult;
import com.app.eticketing.commonclass.CommonAsyctask;
import com.app.eticketing.commonclass.ParentActivity;
import com.app.eticketing.commonclass.Utility;
import com.app.eticketing.commonclass.signup.SignUp;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;

import info.androidhive.slidingmenu.adapter.NavDrawerListAdapter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Login extends FragmentActivity implements View.OnClickListener,
		ParentActivity, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	private EditText mUserName, mPassword;
	private CheckBox mRemember;
	private static final int RC_SIGN_IN = 0;

	/**
	 * Social profile shared by the Facebook and Google paths; it is static, so it outlives this
	 * activity and is replaced on each social sign-in.
	 */
	public static FacebookResponce facebookResponce;
	/**
	 * Set to "manual", "facebook" or "google" in onClick before a request is sent; onPostCompleted
	 * reads it to decide whether a missing user should be registered.
	 */
	public static String Check;
	private static String currentDate;
	/**
	 * True while a Google sign-in the user asked for is pending; onConnectionFailed then resolves
	 * errors at once instead of only storing them.
	 */
	private boolean mSignInClicked;
	/**
	 * Chooses whether onActivityResult hands the result to the Facebook SDK or to the Google
	 * resolution flow.
	 */
	private boolean isFacebookLogin;
	/**
	 * A flag indicating that a PendingIntent is in progress and prevents us
	 * from starting further intents.
	 */
	private boolean mIntentInProgress;

	/**
	 * Set by onConnected; once true, the next Google tap fetches the profile instead of starting
	 * sign-in.
	 */
	private boolean isGplusLogin;

	/**
	 * Store the connection result from onConnectionFailed callbacks so that we
	 * can resolve them when the user clicks sign-in.
	 */
	private ConnectionResult mConnectionResult;
	/**
	 * Photo URL taken from the Graph response before setData copies it into facebookResponce.
	 */
	String personPhotoUrl;

	private static final int PROFILE_PIC_SIZE = 400;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Created in onCreate; facebookLogin registers its callback here, and onActivityResult
	 * forwards Facebook results to it.
	 */
	private CallbackManager callbackManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_new);
		FacebookSdk.sdkInitialize(getApplicationContext());
		// The preferences object is kept in a static Utility field so that onPostCompleted can
		// write the remembered ID through the same instance.
		Utility.mLogingPrefrence = getSharedPreferences("MyPref",
				Context.MODE_PRIVATE);
		String id = Utility.mLogingPrefrence.getString(
				Utility.PREFRENCE_ID, "");
		String password = Utility.mLogingPrefrence.getString(
				Utility.PREFRENCE_PASSWORD, "");
		mUserName = (EditText) findViewById(R.id.mailid);
		mPassword = (EditText) findViewById(R.id.password);
		mUserName.setText(id);
		mPassword.setText(password);
		mUserName.setSelection(mUserName.getText().length());
		mPassword.setSelection(mPassword.getText().length());
		mRemember = (CheckBox) findViewById(R.id.remember);
		// The remember box is pre-checked exactly when a non-blank ID was saved by an earlier
		// login with the box checked.
		if (!mUserName.getText().toString().trim().equalsIgnoreCase("")) {
			mRemember.setChecked(true);
		} else {
			mRemember.setChecked(false);
		}
		findViewById(R.id.facebook).setOnClickListener(this);
		findViewById(R.id.forgotpaddword).setOnClickListener(this);
		findViewById(R.id.googleplus).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.signup).setOnClickListener(this);
		
		 // The client is only built here; onStart connects it and onStop disconnects it.
		 mGoogleApiClient = new GoogleApiClient.Builder(this)
         .addConnectionCallbacks(this)
         .addOnConnectionFailedListener(this).addApi(Plus.API)
         .addScope(Plus.SCOPE_PLUS_LOGIN).build();
 
		// Logs the Base64 SHA digest of each signing certificate of the named package; a missing
		// package or algorithm is swallowed so the screen still opens.
		try {
		    PackageInfo info = getPackageManager().getPackageInfo(
		            "com.example.tickettt", 
		            PackageManager.GET_SIGNATURES);
		    for (Signature signature : info.signatures) {
		        MessageDigest md = MessageDigest.getInstance("SHA");
		        md.update(signature.toByteArray());
		        Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
		    }
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
		
		// Must exist before any Facebook login, because both facebookLogin and onActivityResult
		// use it.
		callbackManager = CallbackManager.Factory.create();
		
		
	}

	@Override
	public void onClick(View v) {
		// Each social button sets Check and isFacebookLogin before starting, because the
		// asynchronous replies rely on these fields to pick their branch.
		switch (v.getId()) {
		case R.id.submit:
			Check = "manual";
			loginValidation();
			break;
		case R.id.forgotpaddword:
			forgotAlert();
			break;
		case R.id.facebook:
			Check = "facebook";
			isFacebookLogin = true;
			facebookLogin();
			break;
		case R.id.googleplus:
			Check = "google";
			 isFacebookLogin = false;
             // If the client is already connected the profile can be read straight away; otherwise
             // the sign-in resolution starts first.
             if (isGplusLogin) {
                     getProfileInformation();
             } else {
                      signInWithGplus();
             }
			break;
		case R.id.signup:
			Intent intent = new Intent(this, SignUp.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Checks the e-mail format first, then a non-empty password, then connectivity; only then is
	 * {"email","password"} posted to login, and the reply is parsed as LoginResponce.
	 */
	private void loginValidation() {
		String name = mUserName.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		if (Utility.validateEmail(name)) {
			if (!password.equalsIgnoreCase("")) {
				LoginRequest request = new LoginRequest();
				request.email = name;
				request.password = password;
				String jsonString = new Gson().toJson(request);
				if (Utility.isConnectingToInternet(this)) {
					new CommonAsyctask(this, this, jsonString,
							LoginResponce.class, BaseResult.class)
							.execute(Utility.URL + "login");

				} else {
					Utility.printToast(this,
							getString(R.string.network_is_not_reachable));
				}

			} else {
				mPassword.setError("Please enter password id");
			}
		} else {
			mUserName.setError("Please enter valid Email id");
		}
	}

	/**
	 * The dialog is as wide as the screen minus 20 px and as tall as its content, with a
	 * translucent theme and no title bar.
	 */
	private void forgotAlert() {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		android.view.WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setLayout(width - 20, lp.height);
		dialog.setContentView(R.layout.forgot_dilog);

		final EditText input = (EditText) dialog.findViewById(R.id.dilog_mail);
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		// on a valid e-mail, close the dialog and request a password reset
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = input.getText().toString().trim();
				if (Utility.validateEmail(name)) {
					dialog.dismiss();
					// Only email is set; Gson leaves null fields out by default, so no password is
					// sent to forgot_password.
					LoginRequest request = new LoginRequest();
					request.email = name;
					String jsonString = new Gson().toJson(request);
					if (Utility.isConnectingToInternet(Login.this)) {
						new CommonAsyctask(Login.this, Login.this, jsonString,
								BaseResult.class, BaseResult.class)
								.execute(Utility.URL + "forgot_password");

					} else {
						Utility.printToast(Login.this,
								getString(R.string.network_is_not_reachable));
					}
				} else {
					input.setError("Please enter valid Email id");
				}
			}
		});

		dialog.show();
	}

	/**
	 * Replies are split by type: LoginResponce comes from login, facebook_user_check and
	 * facebook_login, and BaseResult comes from forgot_password or from the error type given to
	 * CommonAsyctask.
	 */
	@Override
	public void onPostCompleted(Object object) {

		try {
			if (object instanceof LoginResponce) {
				LoginResponce responce = (LoginResponce) object;
				String status = responce.status;
				System.out.println("responceresponce"+responce.toString());
				
				Log.v("Rohan", "status = " + status+" msg = "+responce.msg);
				if (status != null) {
					// For a social sign-in, an unknown user is registered at once; a manual login
					// with that message falls through to the "LOGIN FAIL" toast, since its status
					// is presumably not success.
					if(responce.msg.contains("User does not exist") && !Check.equals("manual"))
					{
						if (facebookResponce.email != null
								&& !facebookResponce.email.equalsIgnoreCase("")) {
							if (Utility.isConnectingToInternet(this)) {
								FacebookLoginRequest loginRequest = new FacebookLoginRequest();
								loginRequest.email = facebookResponce.email;
								loginRequest.fb_id = facebookResponce.id;
								loginRequest.firstName = facebookResponce.first_name;
								// Any gender other than "male", including an empty one, is sent as
								// "f".
								if (facebookResponce.gender
										.equalsIgnoreCase("male")) {
									loginRequest.gender = "m";
								} else {
									loginRequest.gender = "f";
								}
								loginRequest.lastName = facebookResponce.last_name;
								String jsonString = new Gson()
										.toJson(loginRequest);
								new CommonAsyctask(this, this, jsonString,
										LoginResponce.class, BaseResult.class)
										.execute(Utility.URL
												+ "facebook_login");
							} else {
								Utility.printToast(this,
										getString(R.string.network_is_not_reachable));
							}
						} else {
							// Without an e-mail the user is asked for one, and enterEmailAlert
							// then continues the registration.
							enterEmailAlert();
						}
					}
					else if (status.equalsIgnoreCase("success")) {
						Utility.userLoginInfo = responce;
						// After a manual login the ID is saved only if remember is checked,
						// otherwise it is blanked; the saved password is always removed.
						if (Check.equals("manual")) {
							boolean keep = mRemember.isChecked();
							Utility.mLogingPrefrence.edit().putString(Utility.PREFRENCE_ID, keep ? mUserName.getText().toString().trim() : "")
									.remove(Utility.PREFRENCE_PASSWORD).commit();
						}
						if (NavDrawerListAdapter.userNameTextView != null) {
							// The single & evaluates both null checks, and the name is shown only
							// when both first and last name are present.
							boolean flug = ((responce.data.UserProfile.firstname == null) ? false
									: true)
									& ((responce.data.UserProfile.lastname == null) ? false
											: true);
							if (flug) {
								NavDrawerListAdapter.userNameTextView
										.setText(responce.data.UserProfile.firstname
												+ " "
												+ responce.data.UserProfile.lastname);
							}
						}
						if (NavDrawerListAdapter.userMailTextView != null && (responce.data.User.email != null)) {

							NavDrawerListAdapter.userMailTextView
									.setText(responce.data.User.email);
						}
						// The sign-in menu item and drawer in MainActivity are static; the drawer
						// is unlocked once a user is logged in.
						MainActivity.item
								.setIcon(R.drawable.signout_icon);

						MainActivity.item.setTitle("Sign Out");
						MainActivity.mDrawerLayout
								.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
						Utility.printToast(this, responce.msg);
						// The activity closes before the fragment back stack is popped.
						finish();
						getFragmentManager().popBackStackImmediate();

					} else {
						Utility.printToast(this, "LOGIN FAIL");
					}
				}

			} else if (object instanceof BaseResult) {
				BaseResult responce = (BaseResult) object;
				String status = responce.status;
				// This branch also requires a birthday before posting; if the birthday is null or
				// empty, the date picker collects it, and its listener sends the request.
				if(responce.msg.contains("User does not exist") && !Check.equals("manual"))
					{
					if(facebookResponce.email != null &&
					!facebookResponce.email.equalsIgnoreCase("")){
						if(facebookResponce.birthday != null && 							
						!facebookResponce.birthday.equalsIgnoreCase("")){
							if(Utility.isConnectingToInternet(this)){
								FacebookLoginRequest loginRequest = new FacebookLoginRequest();
								loginRequest.email = facebookResponce.email;
								loginRequest.fb_id = facebookResponce.id;
								loginRequest.firstName = facebookResponce.first_name;
								if(facebookResponce.gender.equalsIgnoreCase("male")){
									loginRequest.gender = "m";
								}else{
									loginRequest.gender = "f";
								}
								loginRequest.lastName = facebookResponce.last_name;
								String jsonString = new Gson().toJson(loginRequest);
								new CommonAsyctask(this, this ,jsonString, LoginResponce.class,
										BaseResult.class).execute(Utility.URL+"facebook_login");
							}else{
								Utility.printToast(this,getString(R.string.network_is_not_reachable));
							}
						}else{
							showDatePicker();
						}
					}else{
						enterEmailAlert();
					}
				} else if (status != null) {
					Utility.printToast(this, responce.msg);
				}
			}
		} catch (Exception e) {
			Log.v("Rohan", "  Exception = " + e.getMessage());
		}

	}
	/**
	 * The date picker's last selection; these start at 0 and are static, so they are shared with
	 * updateDisplay.
	 */
	private static int year, month, day;
	@Override
	protected void onResume() {
		super.onResume();
		  // Logs 'install' and 'app activate' App Events.
	    AppEventsLogger.activateApp(this);
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // Both SDKs deliver results here, so the flag set by the last button tap decides which
		 // handler gets the result.
		 if(isFacebookLogin){
	        	callbackManager.onActivityResult(requestCode, resultCode, data);
	        }else{
		// When the Google resolution screen returns, the in-progress flag is cleared and the
		// client reconnects; a cancel also clears mSignInClicked, so the next failure is stored
		// and not resolved again.
		if (requestCode == RC_SIGN_IN) {
			if (resultCode != RESULT_OK) {
				mSignInClicked = false;
			}

			mIntentInProgress = false;

			if (!mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}
		}
	    }
	}
	
	/**
	 * Sign-out from google
	 * */
	private void signOutFromGplus() {
		// The default account is cleared before the disconnect, so the following connect does not
		// reuse the previous account.
		if (mGoogleApiClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			mGoogleApiClient.disconnect();
			mGoogleApiClient.connect();
		}
	}
	/**
	 * Reuses the reset dialog's layout to collect a missing social e-mail; the e-mail is written
	 * into facebookResponce, and the flow then posts or asks for a birth date.
	 */
	private void enterEmailAlert(){

		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		Display display = getWindowManager().getDefaultDisplay(); 
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		android.view.WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setLayout(width - 20, lp.height);
		dialog.setContentView(R.layout.forgot_dilog);

		final EditText input = (EditText) dialog.findViewById(R.id.dilog_mail);
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		// on a valid e-mail, close the dialog and continue the social login
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = input.getText().toString().trim();
				if(Utility.validateEmail(name)){
					dialog.dismiss();
					facebookResponce.email = name;
					if(facebookResponce.birthday != null && !facebookResponce.birthday.equalsIgnoreCase("")){

						if(Utility.isConnectingToInternet(Login.this)){
							FacebookLoginRequest loginRequest = new FacebookLoginRequest();
							loginRequest.email = facebookResponce.email;
							loginRequest.fb_id = facebookResponce.id;
							loginRequest.firstName = facebookResponce.first_name;
							if(facebookResponce.gender.equalsIgnoreCase("male")){
								loginRequest.gender = "m";
							}else{
								loginRequest.gender = "f";
							}
							loginRequest.lastName = facebookResponce.last_name;
							String jsonString = new Gson().toJson(loginRequest);
							new CommonAsyctask(Login.this, Login.this ,jsonString, LoginResponce.class,
									BaseResult.class).execute(Utility.URL+"facebook_login");

						}else{
							Utility.printToast(Login.this,getString(R.string.network_is_not_reachable));

						}
					}else{
						showDatePicker();
					}
				}else{
					Utility.printToast(Login.this,getString(R.string.please_enter_valid_email_id));
				}
			}
		});

		dialog.show();

	}
	/**
	 * The picker opens at the last chosen year, month and day, which are all 0 before the first
	 * choice.
	 */
	private void showDatePicker(){
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, myDateSetListener, year, month, day);
		datePickerDialog.show();
	}

	/**
	 * Stores the chosen date, formats it through updateDisplay and posts facebook_login with dob
	 * filled; a null gender is handled without calling equalsIgnoreCase.
	 */
	DatePickerDialog.OnDateSetListener myDateSetListener =
			new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int selectedyear,
			int selectedmonth, int selectedDay) {

			year = selectedyear;
			month = selectedmonth;
			day = selectedDay;

			facebookResponce.dob = updateDisplay();
			FacebookLoginRequest loginRequest = new FacebookLoginRequest();
			loginRequest.email = facebookResponce.email;
			loginRequest.fb_id = facebookResponce.id;
			loginRequest.firstName = facebookResponce.first_name;
			if(facebookResponce.gender != null){
			try{
			if(facebookResponce.gender.equalsIgnoreCase("male")){
			loginRequest.gender = "m";
			}else{
			loginRequest.gender = "f";
			}
			}catch(Exception e){}
			}else{
			facebookResponce.gender = "m";
			}
			loginRequest.lastName = facebookResponce.last_name;
			loginRequest.dob = facebookResponce.dob;
			String jsonString = new Gson().toJson(loginRequest);
			if(Utility.isConnectingToInternet(Login.this)){
			new CommonAsyctask(Login.this, Login.this ,jsonString, LoginResponce.class,
			BaseResult.class).execute(Utility.URL+"facebook_login");
			
			}else{
				Utility.printToast(Login.this,getString(R.string.network_is_not_reachable));
			}
			
			}
			};
			/**
			 * Builds MM/dd/yyyy from the static fields. DatePicker months start at 0, hence the
			 * +1: month 8 and day 3 give "09/03/" followed by the year.
			 */
			private static String updateDisplay() {
			String mm = "";
			if(month + 1 <10){
			mm = "0" + (month+1);
			}else{
			mm = ""+ (month+1);
			}
			
			String dd = "";
			if(day<10){
			dd = "0" + day;
			}else{
			dd = ""+ day;
			}
			currentDate = mm+"/"+dd+"/"+year;
			return currentDate;
			}
			
			
			/**
			 * Connecting on start makes onConnected or onConnectionFailed run before the user taps
			 * the Google button.
			 */
			@Override
	protected void onStart() {
		super.onStart();
		mGoogleApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	/**
	 * Starts the resolution only when a failure result is stored and can be resolved; the
	 * in-progress flag is set first, so onConnectionFailed ignores new results while it runs.
	 */
	private void resolveSignInError() {
		if (mConnectionResult != null) {
			if (mConnectionResult.hasResolution()) {
				try {
					mIntentInProgress = true;
					mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
				} catch (IntentSender.SendIntentException e) {
					// The intent was canceled before it was sent. Return to the
					// default
					// state and attempt to connect to get an updated
					// ConnectionResult.
					mIntentInProgress = false;
					mGoogleApiClient.connect();
				}
			}
		}
	}

	/**
	 * A failure without a resolution shows the Play services error dialog; otherwise the result is
	 * kept for a later tap, unless a resolution is already running.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (!result.hasResolution()) {
			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, 0)
			.show();
			return;
		}

		if (!mIntentInProgress) {
			// Store the ConnectionResult for later usage
			mConnectionResult = result;

			if (mSignInClicked) {
				// The user has already clicked 'sign-in' so we attempt to
				// resolve all
				// errors until the user is signed in, or they cancel.
				resolveSignInError();
			}
		}
	}

	/**
	 * Connecting does not fetch the profile; the user has to tap the Google button again, and
	 * getProfileInformation then runs.
	 */
	@Override
	public void onConnected(Bundle arg0) {
		mSignInClicked = false;
		isGplusLogin = true;
	}

	/**
	 * A suspended connection is reopened at once.
	 */
	@Override
	public void onConnectionSuspended(int arg0) {
		mGoogleApiClient.connect();
	}

	/**
	 * Sign-in into google
	 * */
	private void signInWithGplus() {
		// A tap while the client is connecting is ignored. If no failure is stored yet, the
		// mSignInClicked flag makes onConnectionFailed start the resolution once it arrives.
		if (!mGoogleApiClient.isConnecting()) {
			mSignInClicked = true;
			resolveSignInError();
		}
	}
	

	/**
	 * Fetching user's information name, email, profile pic
	 * */
	private void getProfileInformation() {
		// Fills facebookResponce from the Google profile and posts the Google id as fb_id to
		// facebook_user_check, so the Google path shares the Facebook replies in onPostCompleted.
		try {
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
				Person currentPerson = Plus.PeopleApi
						.getCurrentPerson(mGoogleApiClient);
				String personName = currentPerson.getDisplayName();
				String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
				String bDay = currentPerson.getBirthday();
				String id = currentPerson.getId();
				String profilepic = currentPerson.getUrl();
				com.google.android.gms.plus.model.people.Person.Image profilepic2 = currentPerson.getImage();
				System.out.println("profilepic"+profilepic);
				System.out.println("profilepic2"+profilepic2);
				int gender = currentPerson.getGender();
				String fName = "",lName = "",gdr = "";
				// Only the first two words are used: "Ann Lee Smith" gives first name "Ann" and
				// last name "Lee", and a single word leaves the last name empty.
				String[] splitName = personName.split(" ");
				if(splitName[0] != null){
					fName = splitName[0];
				}
				if(splitName.length >1 && splitName[1] != null){
					lName = splitName[1]; 
				}
				// Gender 0 maps to "male" and every other value to "female".
				if(gender == 0){
					gdr = "male";
				}else{
					gdr = "female";
				}

				facebookResponce = new FacebookResponce();
				// The Google birthday is never copied; a null one becomes "", and otherwise the
				// field stays null, so onPostCompleted asks for the date in both cases.
				if(bDay == null){

					facebookResponce.birthday = "";
				}
				facebookResponce.email = email;
				facebookResponce.first_name = fName;
				facebookResponce.last_name = lName;
				facebookResponce.gender = gdr;
				facebookResponce.id = id;
				FbRequest request = new FbRequest();
				request.fb_id = id;
				String jsonString = new Gson().toJson(request);
				new CommonAsyctask(this, this, jsonString, LoginResponce.class,
						BaseResult.class).execute(Utility.URL
								+ "facebook_user_check");

			} else {
				Toast.makeText(getApplicationContext(),
						"Person information is null", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//	*****************************	FB Code
	public void setData(JSONObject currentProfile){
		LoginManager.getInstance().logOut();
		System.out.println("currentProfile"+currentProfile);
	
			try {
				facebookResponce = new FacebookResponce();
				facebookResponce.id = currentProfile.optString("id");
				facebookResponce.first_name = currentProfile.optString("first_name");
				facebookResponce.last_name = currentProfile.optString("last_name");
				facebookResponce.email = currentProfile.optString("email");
				facebookResponce.gender = currentProfile.optString("gender");
				facebookResponce.profileimg = personPhotoUrl;
				 facebookResponce.birthday = "10/10/1988";
				Log.v("Rohan",facebookResponce.id+" birthday = "+facebookResponce.birthday);

				FbRequest request = new FbRequest();
				request.fb_id = facebookResponce.id;
				String jsonString = new Gson().toJson(request);
				System.out.println("jsonString"+jsonString);
				new CommonAsyctask(this, this ,jsonString, LoginResponce.class,
						BaseResult.class).execute(Utility.URL+"facebook_user_check");
			} catch (Exception e) {
			}



	}


	
	/**
	 * Registering the callback after the login starts still works, because results only arrive
	 * when onActivityResult passes them to callbackManager.
	 */
	public void facebookLogin(){
		List<String> permissionNeeds = Arrays.asList("public_profile", "email");
		LoginManager.getInstance().logInWithReadPermissions(
				this, permissionNeeds);
		
			 LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
		            @Override
		            public void onSuccess(LoginResult loginResult) {
		                //On success
		                Log.i("in succsess", "LoginManager FacebookCallback onSuccess");
		                Set<String> acceptedPermissions = AccessToken.getCurrentAccessToken().getPermissions();
		                if (loginResult.getAccessToken() != null) {
		                    Log.i("in succsess", "Access Token:: " + loginResult.getAccessToken());
		                    Bundle parameters = new Bundle();
		                    // The picture field arrives nested as picture.data.url, which the
		                    // callback reads below.
		                    parameters.putString("fields", "id,first_name,last_name,name,email,gender,picture");
		                    GraphRequest request = GraphRequest.newMeRequest(
		                            loginResult.getAccessToken(),
		                            new GraphRequest.GraphJSONObjectCallback() {
		                                @Override
		                                public void onCompleted(
		                                        JSONObject me,
		                                        GraphResponse response) {
		                                	JSONObject json = response.getJSONObject();
		                                	if (json != null) {
		                                	try {
		                                		 
		                                		// The photo URL is read before setData runs, so
		                                		// profileimg picks it up; a missing picture only
		                                		// prints a stack trace.
		                                		JSONObject json3 = json.getJSONObject ("picture").getJSONObject ("data");
		                                		  personPhotoUrl  = json3.getString("url");
		                                		  
		                                		  System.out.println("personPhotoUrl"+personPhotoUrl);
		                                    	} catch (JSONException e) {
		                                    		 e.printStackTrace();
		                                    	}
		                                	}
		                                	
		                                	System.out.println("json"+json);
		                                	 System.out.println("JSONObject"+me);
		                                    // The profile is handled only when the Graph request
		                                    // reported no error.
		                                    if (response.getError() == null) {
		                                    	me.optString("email");
		                                    	me.optString("id");
		                                    	 setData(me);
		                                    }
		                                }
		                            });
		                    request.setParameters(parameters);
		                    request.executeAsync();
		                }


		            }

		            @Override
		            public void onCancel() {
		                // On cancel
		                Log.i("in succsess", "LoginManager FacebookCallback onCancel");
		            }

		            @Override
		            public void onError(FacebookException e) {
		                // on error
		                Log.i("in succsess", "LoginManager FacebookCallback onError" + e.getMessage());
		            }
		        });
		
	}
	

	
	/**
	 * Returns the Base64 SHA digest of the app's last signing certificate, or null if anything
	 * fails; Base64.DEFAULT adds a trailing line break to the key.
	 */
	public static String printKeyHash(Activity context) {
	    PackageInfo packageInfo;
	    String key = null;
	    try {
	        //getting application package name, as defined in manifest
	        String packageName = context.getApplicationContext().getPackageName();

	        //Retriving package info
	        packageInfo = context.getPackageManager().getPackageInfo(packageName,
	                PackageManager.GET_SIGNATURES);

	        Log.e("Package Name=", context.getApplicationContext().getPackageName());

	        for (Signature signature : packageInfo.signatures) {
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            key = new String(Base64.encode(md.digest(), Base64.DEFAULT));

	            Log.e("Key Hash=", key);
	        }
	    } catch (PackageManager.NameNotFoundException e1) {
	        Log.e("Name not found", e1.toString());
	    }

	    catch (NoSuchAlgorithmException e) {
	        Log.e("No such an algorithm", e.toString());
	    } catch (Exception e) {
	        Log.e("Exception", e.toString());
	    }

	    return key;
	}
			
}
