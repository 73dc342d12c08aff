/*
 * Collects registration details, an optional profile photo and a birth date, then sends them as
 * two separate posts through HttpRequester. Picking a photo from the camera or gallery
 * JPEG-compresses it at once, Base64-encodes it into encodedImage and posts it to uploadImage; the
 * img path in the reply becomes imageurl. Submitting validates the fields in a fixed order and
 * posts them, with imageurl, to register. Both replies arrive in onTaskCompleted, keyed by service
 * code, which closes the shared progress dialog; a register reply shows its msg, and pressing OK
 * finishes the activity.
 */
package com.app.eticketing.commonclass.signup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.BaseResult;
import com.app.eticketing.commonclass.ParentActivity;
import com.app.eticketing.commonclass.Utility;
import com.app.eticketing.commonclass.parse.AsyncTaskCompleteListener;
import com.app.eticketing.commonclass.parse.HttpRequester;
import com.app.eticketing.commonclass.util.AJUtils;
import com.app.eticketing.commonclass.util.Const;
import com.app.eticketing.customtext.CircleImageView;
import com.dalvaria.e_ticketing.login.Login;
import com.dalvaria.e_ticketing.login.LoginResponce;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SignUp extends Activity implements View.OnClickListener,
		ParentActivity, AsyncTaskCompleteListener {
	private EditText mFName, mLName, mMailId, mPassword, mReenterPassword,
			mDOB;
	private RadioButton maleRadioButton;
	/**
	 * Last chosen date parts, with month zero-based as Calendar and DatePicker use it; they seed
	 * the next picker dialog.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Today as M/d/yyyy without zero padding, fixed at creation; it is the initial birth date text
	 * and the upper bound in checkCurruntDate.
	 */
	private String curruntDate;
	static final int DATE_DIALOG_ID = 999;
	/**
	 * Set each time the picker opens, so a future-date choice raises at most one alert until the
	 * picker is opened again.
	 */
	private boolean isAlertShow;
	TextView already;
	CircleImageView profileimg;
	String encodedImage;
	/**
	 * Server image path prefixed with Utility.BASE_URL, set only when an upload reply is parsed;
	 * it is sent as the url field on register and stays null until then.
	 */
	String imageurl;
	/**
	 * Request code for camera capture; the gallery pick uses the literal 2, and onActivityResult
	 * tells the two apart by these values.
	 */
	private final int CAMERA_REQUEST = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.signup_new);
		mDOB = (EditText) findViewById(R.id.selectdate);
		already = (TextView) findViewById(R.id.already);
		already.setOnClickListener(this);
		mDOB.setOnClickListener(this);
		findViewById(R.id.signup_submit).setOnClickListener(this);
		findViewById(R.id.clear).setOnClickListener(this);
		profileimg = (CircleImageView) findViewById(R.id.imgHeaderId);
		maleRadioButton = (RadioButton) findViewById(R.id.radioButton1);
		mFName = (EditText) findViewById(R.id.fname);
		mLName = (EditText) findViewById(R.id.lname);
		mMailId = (EditText) findViewById(R.id.signup_mailid);
		mPassword = (EditText) findViewById(R.id.signup_password);
		mReenterPassword = (EditText) findViewById(R.id.signup_reenter_password);
		profileimg.setOnClickListener(this);
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar months start at 0, so 1 is added: month index 0 and day 7 give "1/7/" plus the
		// year, with no zero padding.
		curruntDate = (month + 1) + "/" + day + "/" + year;
		mDOB.setText(curruntDate);
	}

	/**
	 * Routes taps by view id to the date picker, validation and submit, the photo chooser, field
	 * clearing, or the Login screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectdate:
			try {
				// Arms the one-time future-date alert for this opening of the picker.
				isAlertShow = true;
				DatePickerDialog mDate = new DatePickerDialog(SignUp.this,
						datePickerListener, year, month, day);
				mDate.show();
			} catch (Exception e) {
			}
			break;

		case R.id.signup_submit:
			signUPValidation();
			break;

		case R.id.imgHeaderId:
			selectImage();
			break;
		case R.id.clear:
			clearfield();
			break;

		case R.id.already:
			Intent i = new Intent(getApplicationContext(), Login.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	/**
	 * Empties the text fields, birth date included; the photo, gender choice, encodedImage and
	 * imageurl keep their values.
	 */
	private void clearfield() {
		mFName.setText("");
		mLName.setText("");
		mMailId.setText("");
		mPassword.setText("");
		mReenterPassword.setText("");
		mDOB.setText("");
	}

	/**
	 * dialog method
	 */
	private void selectImage() {
		final CharSequence[] options = { "Take Photo", "Choose from Gallery",
				"Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Add Photo!");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Options are matched by their label text, so these strings must stay equal to
				// those in the options array.
				if (options[item].equals("Take Photo")) {
					Intent cameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(cameraIntent, CAMERA_REQUEST);
				} else if (options[item].equals("Choose from Gallery")) {
					Intent pickPhoto = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(pickPhoto, 2);
				} else if (options[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	/**
	 * uploads the selected image to the service
	 */
	private void image() {
		// Posts the current encodedImage with an empty id, the target address travelling in the
		// url1 entry; the reply arrives later in onTaskCompleted as UPLOAD_IMAGE.
		String url1 = Utility.URL + "uploadImage";
		// This progress dialog is closed in onTaskCompleted when the reply is handled.
		AJUtils.showCustomProgressRequestDialog(SignUp.this,
				getString(R.string.loading), true, null);
		HashMap<String, String> mapm = new HashMap<String, String>();
		mapm.put("url1", url1);
		mapm.put("id", "");
		mapm.put("img", encodedImage);
		System.out.println("map" + mapm);
		new HttpRequester(this, mapm, Const.ServiceCode.UPLOAD_IMAGE, this);
	}

	/**
	 * sign up validation
	 */
	private void signUPValidation() {
		try {
			// Every field is trimmed, so input of only spaces counts as empty.
			String fName = mFName.getText().toString().trim(), lName = mLName
					.getText().toString().trim(), mail = mMailId.getText()
					.toString().trim(), password = mPassword.getText()
					.toString().trim(), reEnterPassword = mReenterPassword
					.getText().toString().trim();
			// Checks run as first name, last name, email, password length, password presence,
			// confirmation; only the first failing one is shown as an alert.
			if (!fName.equalsIgnoreCase("")) {
				if (!lName.equalsIgnoreCase("")) {
					if (Utility.validateEmail(mail)) {
						// At least 8 characters after trimming: 7 fails, 8 passes.
						if (password.length() > 7) {
							if (!password.equalsIgnoreCase("")) {
								if (!reEnterPassword.equalsIgnoreCase("")) {
									// Compared case-sensitively, unlike the emptiness checks.
									if (password.equals(reEnterPassword)) {
										String url = Utility.URL + "register";
										AJUtils.showCustomProgressRequestDialog(
												SignUp.this,
												getString(R.string.loading),
												true, null);
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("url1", url);
										map.put("first_name", fName);
										map.put("last_name", lName);
										map.put("email", mail);
										map.put("password", password);
										// Sent as displayed: M/d/yyyy if untouched, MM/dd/yyyy
										// once picked, or empty after clearing.
										map.put("dob", mDOB.getText().toString());
										// Null when no upload reply has been parsed before
										// submitting.
										map.put("url", imageurl);
										// Any state other than the first radio button checked is
										// sent as f.
										if (maleRadioButton.isChecked()) {
											map.put("gender", "m");
										} else {
											map.put("gender", "f");
										}
										System.out.println("map" + map.keySet());
										// The reply arrives in onTaskCompleted as REGISTER.
										new HttpRequester(this, map, Const.ServiceCode.REGISTER, this);
									} else {
										Utility.showAlert(SignUp.this,
												"Conform password not match");
									}
								} else {
									Utility.showAlert(SignUp.this,
											"Please enter password");
								}
							} else {
								Utility.showAlert(SignUp.this,
										"Please enter password");
							}
						} else {
							Utility.showAlert(SignUp.this,
									"Password must be minimum 8 char long");
						}
					} else {
						Utility.showAlert(SignUp.this,
								"Please enter valid email id");
					}
				} else {
					Utility.showAlert(SignUp.this, "Please enter last name");
				}
			} else {
				Utility.showAlert(SignUp.this, "Please enter first name");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * activity result
	 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera result: the Bitmap comes from the data extra, is shown, compressed at quality
		// 100, encoded and uploaded.
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
			System.out.println("camera1");
			Bitmap mphoto = (Bitmap) data.getExtras().get("data");
			profileimg.setImageBitmap(mphoto);
			final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			mphoto.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
			final byte[] b = byteArrayOutputStream.toByteArray();
			// Cleared first, so a failed encode leaves no earlier photo's data behind.
			encodedImage = null;
			try {
				System.gc();
				encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
				image();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				// On OutOfMemoryError the same bitmap is compressed again at quality 50, giving a
				// smaller byte array to encode and upload.
				final ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream();
				mphoto.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream1);
				encodedImage = Base64.encodeToString(
						byteArrayOutputStream1.toByteArray(), Base64.DEFAULT);
				image();
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			// Gallery result: the picked URI is loaded into the view and the bitmap is read back
			// from the view's drawable, so that drawable must be a BitmapDrawable.
			System.out.println("camera3");
			try {
				final Uri selectedImageUri = data.getData();
				System.out.println("imagedata" + data);
				profileimg.setImageURI(selectedImageUri);
			} catch (Exception e) {
				e.printStackTrace();
			}
			final Bitmap bitmap = ((BitmapDrawable) profileimg.getDrawable())
					.getBitmap();
			final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// Gallery images are compressed harder, quality 40, falling back to 20 on
			// OutOfMemoryError.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
			final byte[] b = byteArrayOutputStream.toByteArray();
			encodedImage = null;
			try {
				System.gc();
				encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
				image();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				final ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 20, byteArrayOutputStream1);
				encodedImage = Base64.encodeToString(
						byteArrayOutputStream1.toByteArray(), Base64.DEFAULT);
				image();
			}
		}
	}

	@Override
	public void onPostCompleted(Object object) {
		try {
			// On the first response type, a success status shows the closing dialog and any other
			// status shows its msg as an alert; a null status shows nothing for either type.
			if (object instanceof LoginResponce) {
				LoginResponce responce = (LoginResponce) object;
				String status = responce.status;
				System.out.println("imgresponse" + status);
				if (status != null) {
					if (status.equalsIgnoreCase("success")) {
						showAlertDialog(responce.msg);
					} else {
						Utility.showAlert(SignUp.this, responce.msg);
					}
				}
			} else if (object instanceof BaseResult) {
				BaseResult responce = (BaseResult) object;
				String status = responce.status;
				if (status != null) {
					Utility.showAlert(SignUp.this, responce.msg);
				}
			}
		} catch (NullPointerException e) {

		}
	}

	/**
	 * date picker listener
	 */
	private android.app.DatePickerDialog.OnDateSetListener datePickerListener = new android.app.DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// Stored before the check, so the next dialog opens on this choice even when it is
			// rejected as a future date.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			String mm;
			// Pads to two digits: month index 2 and day 5 give "03/05/" plus the year.
			if ((month + 1) < 10) {
				mm = "0" + (month + 1);
			} else {
				mm = "" + (month + 1);
			}
			String dd;
			if (day < 10) {
				dd = "0" + day;
			} else {
				dd = "" + day;
			}
			String nowDate = mm + "/" + dd + "/" + year;
			// A future date is rejected and the field keeps its previous text.
			if (checkCurruntDate(nowDate)) {
				mDOB.setText(nowDate);
			} else {
				if (isAlertShow) {
					Utility.showAlert(SignUp.this, "This is future date");
				}
				isAlertShow = false;
			}
		}
	};

	/**
	 * Checks that the given date is not after the current date.
	 * 
	 * @param selectDate date in MM/dd/yyyy form
	 * @return true if the date is today or earlier
	 */
	private boolean checkCurruntDate(String selectDate) {
		// Both strings go through the deprecated Date(String) parser, which reads padded and
		// unpadded month/day alike; both parse to midnight, so choosing today gives equal times
		// and passes.
		@SuppressWarnings("deprecation")
		long cur = new Date(curruntDate).getTime();
		@SuppressWarnings("deprecation")
		long now = new Date(selectDate).getTime();
		boolean isTrue;
		if (now <= cur) {
			isTrue = true;
		} else {
			isTrue = false;
		}
		return isTrue;
	}

	/**
	 * Shows msg with a single OK button whose press finishes this activity.
	 */
	private void showAlertDialog(String msg) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// Setting Dialog Message
		alertDialog.setMessage(msg);
		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		alertDialog.show();
	}

	@Override
	public void onTaskCompleted(String response, int serviceCode)
			throws JSONException {
		
		// Each handled service code closes the progress dialog before parsing the reply.
		switch (serviceCode) {
		// registration response
		case Const.ServiceCode.REGISTER:
			AJUtils.removeCustomProgressRequestDialog();
			try {
				JSONObject jsonObject = new JSONObject(response);
				System.out.println("jsonObject" + jsonObject);
				// Its value is unused, but getString throws when data is absent, which skips the
				// message dialog.
				jsonObject.getString("data");
				String message = jsonObject.getString("msg");
				System.out.println("messagemessage" + message);
				showAlertDialog(message);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.d(getClass().getName(), "Exception===" + e.getMessage());
			}
			break;
		
		// image upload response
		case Const.ServiceCode.UPLOAD_IMAGE:
			AJUtils.removeCustomProgressRequestDialog();
			try {
				JSONObject jsonObject = new JSONObject(response);
				System.out.println("jsonObject" + jsonObject);
				String imagej = jsonObject.getString("img");
				System.out.println("imageimage" + imagej);
				// The relative img path is joined to BASE_URL; this is the value sent as url on
				// the next register.
				imageurl = Utility.BASE_URL + imagej;
				System.out.println("imageimageurl" + imageurl);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.d(getClass().getName(), "Exception===" + e.getMessage());
			}
			break;
		default:
			break;
		}
	
	}
}
