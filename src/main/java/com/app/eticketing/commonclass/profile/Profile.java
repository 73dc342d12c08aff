/*
 * Lets a logged-in user edit first and last name, date of birth, gender and password, and replace
 * the profile photo. onCreate fills the form from the shared Utility.userLoginInfo and wires the
 * buttons. The update button validates the fields and posts them through HttpRequester, while the
 * photo flow runs selectImage, then onActivityResult, then image(). Both requests come back to
 * onTaskCompleted, which tells them apart by service code. A successful profile update writes the
 * submitted values back into Utility.userLoginInfo, refreshes the drawer and closes the screen
 * once the user confirms.
 */
package com.app.eticketing.commonclass.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;

import com.briletix.tickettt.MainActivity;
import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.BaseResult;
import com.app.eticketing.commonclass.ParentActivity;
import com.app.eticketing.commonclass.Utility;
import com.app.eticketing.commonclass.parse.AsyncTaskCompleteListener;
import com.app.eticketing.commonclass.parse.HttpRequester;
import com.app.eticketing.commonclass.util.AJUtils;
import com.app.eticketing.commonclass.util.Const;
import com.app.eticketing.customtext.CircleImageView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import info.androidhive.slidingmenu.adapter.NavDrawerListAdapter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/******************************************************************************
*
*		FILE NAME :- Profile.java
*		
*		USE :- Handle profile activity
*
******************************************************************************/

@SuppressLint("NewApi")
public class Profile extends Activity implements View.OnClickListener, ParentActivity, AsyncTaskCompleteListener {

	private EditText fName, mDOB, conformPassword, lName, eMail,newPassword,oldPassword;
	RadioButton femaleRadioButton,maleRadioButton;
	/**
	 * firstName, lastName and gender are captured when the update is submitted and copied into the
	 * login info only after the server reports success; encodedImage holds the Base64 JPEG that
	 * image() uploads.
	 */
	String gender,firstName,lastName,imageurl,encodedImage;
	private ProgressDialog progressBar;
	CircleImageView addimg;
	Button updateimg;
	static final int DATE_DIALOG_ID = 999;
	/**
	 * The month is zero-based, as DatePickerDialog uses it; all three are seeded from the stored
	 * birth date or today, and every pick overwrites them.
	 */
	private int year,month,day;
	private String curruntDate;
	/**
	 * Set on each tap of the date field and cleared after one future-date alert, so a single tap
	 * shows that alert at most once.
	 */
	private boolean isAlertShow;
	/**
	 * Request code for the camera; the gallery uses the literal 2, and onActivityResult tells the
	 * two apart by these values.
	 */
	private final int CAMERA_REQUEST =20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.profile_new);
	

		fName = (EditText) findViewById(R.id.fname_update_profile);
		lName = (EditText) findViewById(R.id.lname_update_profile);
		eMail = (EditText) findViewById(R.id.mailid_update_profile);
		oldPassword = (EditText) findViewById(R.id.old_password);
		newPassword = (EditText) findViewById(R.id.new_password);
		conformPassword = (EditText) findViewById(R.id.conform_password);
		 updateimg=(Button)findViewById(R.id.update_profile);
		addimg=(CircleImageView)findViewById(R.id.update_img);
		addimg.setOnClickListener(this);
		// This ProgressDialog is only shown by LoadDataTask; the HttpRequester calls use the
		// AJUtils progress dialog instead.
		progressBar = new ProgressDialog(this);
		progressBar.setCancelable(false);
		progressBar.setMessage("Please Wait...");
		updateimg.setOnClickListener(new View.OnClickListener() {

	         public void onClick(View v) {

	        	 selectImage();
	        	 
}
});

		// prafil infoormation from login
		if (Utility.userLoginInfo.data.UserProfile.firstname != null) {
			fName.setText(Utility.userLoginInfo.data.UserProfile.firstname);
			// The cursor moves to the end of the prefilled name so that typing appends to it.
			fName.setSelection(fName.getText().length());
		}
		if (Utility.userLoginInfo.data.UserProfile.lastname != null) {
			lName.setText(Utility.userLoginInfo.data.UserProfile.lastname);
			lName.setSelection(lName.getText().length());
		}
		
		if (Utility.userLoginInfo.data.User.email != null) {
			eMail.setText(Utility.userLoginInfo.data.User.email);
		}

		maleRadioButton = (RadioButton) findViewById(R.id.radioButton1);
		femaleRadioButton = (RadioButton) findViewById(R.id.radioButton2);
		mDOB = (EditText) findViewById(R.id.selectdate_update_profile);

		mDOB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				isAlertShow = true;
				Log.v("Mihir ", "year = " + year + " month = " + month + " day = " + day);
				new DatePickerDialog(Profile.this, datePickerListener, year, month, day).show();
			}
		});

	

		// Date
		try {
			// The stored birth date is read as month/day/year: "07/04/1990" gives year 1990, month
			// 6 (one less, for the zero-based picker) and day 4, shown back as 7/4/1990 without
			// padding. A missing part or a null dob falls back to today's date.
			String strArray[] = Utility.userLoginInfo.data.UserProfile.dob.split("/");
			year = Integer.parseInt(strArray[2]);
			month = Integer.parseInt(strArray[0]) - 1;
			day = Integer.parseInt(strArray[1]);

			curruntDate = "" + (month + 1) + "/" + day + "/" + year;
			mDOB.setText(curruntDate);

		} catch (IndexOutOfBoundsException ex) {
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);

			curruntDate = "" + (month + 1) + "/" + day + "/" + year;
			mDOB.setText(curruntDate);
		} catch (NullPointerException ex1) {
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);

			curruntDate = "" + (month + 1) + "/" + day + "/" + year;
			mDOB.setText(curruntDate);
		}
		

		// A null gender or "m" in any case selects male; any other value selects female.
		if (Utility.userLoginInfo.data.UserProfile.gender == null) {
			maleRadioButton.setChecked(true);
		} else if (Utility.userLoginInfo.data.UserProfile.gender.equalsIgnoreCase("m")) {
			maleRadioButton.setChecked(true);
		} else {
			femaleRadioButton.setChecked(true);
		}

		Button button=(Button)findViewById(R.id.update_profile_button);
		button.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				try{
				firstName = fName.getText().toString().trim();
				lastName=lName.getText().toString().trim();
				String oldPassWord=oldPassword.getText().toString().trim();
				String nPassword = newPassword.getText().toString().trim();
				String rPassword = conformPassword.getText().toString().trim();
				
				// The checks run in order and stop at the first failure, showing one alert. Both
				// names must be non-empty, then each password must be non-empty and longer than 7
				// characters (so at least 8), then the new and confirm passwords must be equal.
				if (!firstName.equalsIgnoreCase("")) {
				if(!lastName.equalsIgnoreCase("")){
				
				if (!oldPassWord.equalsIgnoreCase("")) {
				if(oldPassWord.length() > 7){
				if (!nPassword.equalsIgnoreCase("")) {
				if(nPassword.length() > 7){
				if (!rPassword.equalsIgnoreCase("")) {
				if(rPassword.length() > 7){

				if (nPassword.equals(rPassword)) {

					// With no connection only a toast appears and nothing is sent.
					if (Utility.isConnectingToInternet(Profile.this)) {

						AJUtils.showCustomProgressRequestDialog(Profile.this, getString(R.string.loading), true, null);

						HashMap<String, String> map = new HashMap<String, String>();
						// The endpoint goes into the map under url1 next to the form fields; the
						// reply arrives in onTaskCompleted under UPDATE_PROFILE.
						map.put("url1",Utility.URL + "edit_user_profile");
						map.put("id",Utility.userLoginInfo.data.User.id);
						map.put("firstname",firstName);
						map.put("lastname",lastName);
						map.put("password", nPassword);
						map.put("old_password", oldPassWord);
						map.put("token",Utility.userLoginInfo.data.User.token);
						// The date is sent as the field shows it: unpadded when prefilled,
						// zero-padded after a pick.
						map.put("dob", mDOB.getText().toString());
						if (maleRadioButton.isChecked()) {
							map.put("gender", "m");
							gender = "m";
						} else {
							map.put("gender", "f");
							gender = "f";
						}

						// only the keys are logged, the map holds passwords and the token
						System.out.println("map"+map.keySet());
						new HttpRequester(Profile.this, map, Const.ServiceCode.UPDATE_PROFILE, Profile.this);
					} else {
						Utility.printToast(Profile.this, getString(R.string.network_is_not_reachable));
					}
				}else {

					Utility.showAlert(Profile.this, "New password and confirm password must be same.");
				}
				}
				else{
					Utility.showAlert(Profile.this, "Conform password must be minimum 8 char long");}	}
				else{
					Utility.showAlert(Profile.this, "Please enter your confirm password");
				}
				}
				else{
					Utility.showAlert(Profile.this, "New password must be minimum 8 char long");}	}
				else{
					Utility.showAlert(Profile.this, "Please enter your new password");
				}
				}
				else{
					Utility.showAlert(Profile.this, "Old password must be minimum 8 char long");}	}
				else{
					Utility.showAlert(Profile.this, "Please enter your old password");
				}
				}
				else{
				Utility.showAlert(Profile.this, "Please enter your last name");
				}
				}
				else{
				Utility.showAlert(Profile.this, "Please enter your first name");
				}
			} catch(Exception ex){
				ex.printStackTrace();
			}}
		});
		
	
	}
	/**
	 * Uploads encodedImage for the current user id, so callers must set encodedImage first; the
	 * reply is handled in onTaskCompleted under UPLOAD_IMAGE.
	 */
	private void image() {
					
						System.out.println("userid"+Utility.userLoginInfo.data.User.id);
						AJUtils.showCustomProgressRequestDialog(Profile.this, getString(R.string.loading), true, null);

						HashMap<String, String> mapm = new HashMap<String, String>();
						mapm.put("url1",Utility.URL + "uploadImage");
						mapm.put("id",Utility.userLoginInfo.data.User.id);
						mapm.put("img",encodedImage);
					
						System.out.println("map"+mapm);
						new HttpRequester(Profile.this, mapm, Const.ServiceCode.UPLOAD_IMAGE,Profile.this);
				
		
	}
	private void selectImage() {
		// Choices are matched by their label text below, so renaming a label also means changing
		// its equals check.
		final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };
		
		AlertDialog.Builder builder = new AlertDialog.Builder(Profile.this);
		builder.setTitle("Add Photo!");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (options[item].equals("Take Photo")) {
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(cameraIntent, CAMERA_REQUEST);
				} else if (options[item].equals("Choose from Gallery")) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// Request code 2 marks a gallery pick in onActivityResult.
					startActivityForResult(intent, 2);

				} else if (options[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}
	@Override
	public void onClick(View arg0) {
		selectImage();
		
	}
	/******************************************************************************
	 *
	 * DATE PICKER
	 * 
	 ******************************************************************************/
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			// The fields take the picked date even when it is rejected below, so the next dialog
			// opens on that date.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			String mm;
			// Month and day are zero-padded: picking 4 July 1990 (month 6) gives "07/04/1990".
			if ((month + 1) < 10) {
				mm = "0" + (month + 1);
			} else {
				mm = "" + (month + 1);
			}
			String dd;
			if (day < 10) {
				dd = "0" + day;
			} else {
				dd = "" + (day);
			}
			String nowDate = mm + "/" + dd + "/" + year;

			// Only past or current dates reach the field; a future date leaves the previous text
			// in place.
			if (checkCurruntDate(nowDate)) {
				mDOB.setText(nowDate);
			} else {

				if (isAlertShow) {
					Utility.showAlert(Profile.this, "This is future date");
				}
				isAlertShow = false;
			}

		}
	};

	@Override
	public void onPostCompleted(Object response) {
		
	}
	
	  /**
	   * POSTs mJSON as the body with a JSON content type, a 5 second connect timeout and a 30
	   * second read timeout. It returns the response stream, or null if any step throws.
	   */
	  public InputStream connectionEstablished(String Url,String mJSON) {
	        // This is getting the url from the string we passed in
	    	InputStream mInputStreamis = null; 
	        HttpURLConnection conn = null;
	        try {
	               	
	                URL url = new URL(Url);
	                conn = (HttpURLConnection) url.openConnection();
	                conn.setRequestMethod("POST");
	                conn.setRequestProperty("Content-Type", "application/json");

	                conn.setConnectTimeout(5000);
	                conn.setReadTimeout(30000);
	                conn.setUseCaches(false);
	                conn.setDoInput(true);
	                conn.setDoOutput(true);
	                
	                //Send Loading Request
	            
	                DataOutputStream wr = new DataOutputStream(
	                        conn.getOutputStream());
	                wr.writeBytes(mJSON);
	                wr.flush();
	                wr.close();
	                
	                
	               
	                mInputStreamis = conn.getInputStream();
	        } catch (UnsupportedEncodingException e) {
	            e.printStackTrace();

	        } catch (OutOfMemoryError er) {
	            er.printStackTrace();

	        } catch (IOException e) {
	            e.printStackTrace();
	           
	            
	        }catch (Exception e) {
	            e.printStackTrace();
	            
	            
	        }finally{
	            if (conn != null) {
	                conn.disconnect();
	            }
	        }
	      
	        return mInputStreamis;
	    }
	    
	    
	    /**
	     * Reads the stream as UTF-8 line by line and ends each line with a newline. It returns an
	     * empty string if reading fails, for example on a null stream.
	     */
	    public String converResponseToString(InputStream mInputStream){
	        
	        String mResult = "";
	        try {
	            BufferedReader reader = new BufferedReader(
	                    new InputStreamReader(mInputStream, "UTF8"), 8);
	            StringBuilder mStringBuilder = new StringBuilder();
	            String line = null;
	            mStringBuilder.append(reader.readLine() + "\n");
	            while ((line = reader.readLine()) != null) {
	                mStringBuilder.append(line + "\n");
	            }
	            mInputStream.close();
	            mResult = mStringBuilder.toString();
	        } catch (Exception e) {
	              

	        }
	        return mResult;
	       
	    }
	    
	    /**
	     * Background variant of the profile update. It posts a JSON body to the URL passed to
	     * execute, parses the reply into BaseResult and, on success, updates the login info the
	     * same way onTaskCompleted does.
	     */
	    private class LoadDataTask extends AsyncTask<String, Void, Void> {
			BaseResult browseResponce;

			String mJSON;
			String mStatus = "";

			public LoadDataTask(String mJSON) {
				this.mJSON = mJSON;
			}

			@Override
			protected void onPreExecute() {
				progressBar.show();
			}

			@Override
			protected Void doInBackground(String... params) {
				try {

					String mUrl = params[0];

					Gson gson = new Gson();

					InputStream source = connectionEstablished(mUrl, mJSON);

					String response = converResponseToString(source);
					Log.v("Mihir", " ss " + response);

					try {
						browseResponce = gson.fromJson(response, BaseResult.class);

						Utility.printToast(Profile.this, (browseResponce.msg));

					} catch (Exception e) {
					}

					

				} catch (NullPointerException ex) {

				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				progressBar.dismiss();

				// A null result, from a failed request or an unparseable reply, leaves the screen
				// open with no dialog.
				if (browseResponce != null) {

					if (browseResponce.status.equalsIgnoreCase("success")) {
						Utility.userLoginInfo.data.UserProfile.firstname = firstName;
						Utility.userLoginInfo.data.UserProfile.lastname = lastName;
						Utility.userLoginInfo.data.UserProfile.dob = mDOB.getText().toString();
						Utility.userLoginInfo.data.UserProfile.gender = gender;
						showAlertDialog(browseResponce.msg);

					}

				}

				Log.v("Mihir", " mStatus = " + mStatus);
			}

			
		}

		/**
		 * Returns true only when curruntDate has been set and the given month/day/year string
		 * parses to a time not after now. Today's date passes because it parses to midnight.
		 * Parsing uses the deprecated Date(String) constructor.
		 */
		private boolean checkCurruntDate(String dateComing) {
		boolean isTrue = false;
		try {
			if (curruntDate != null) {
				long cur = new Date().getTime();
				long now = new Date(dateComing).getTime();
				if (now <= cur) {
					isTrue= true;
				}else{
					isTrue= false;
				}
			}
		} catch (NullPointerException ex) {
		}
		return isTrue;
	}
			/**
			 * Pressing OK finishes the activity, so this dialog is used only after a successful
			 * update.
			 */
			private void showAlertDialog(String mMessage) {
				AlertDialog alertDialog = new AlertDialog.Builder(Profile.this).create();

				alertDialog.setMessage(mMessage);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {

					finish();
					}

				});
				alertDialog.show();
			}

			@Override
			protected void onDestroy() {
				super.onDestroy();
				// This runs however the screen closes, including the finish() called from
				// showAlertDialog.
				Utility.listSelectedIndex = 1;
			}

			
			@Override
			public void onTaskCompleted(String response, int serviceCode) throws JSONException {
				switch (serviceCode) {
				case Const.ServiceCode.UPLOAD_IMAGE:
					AJUtils.removeCustomProgressRequestDialog();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response);
						System.out.println("jsonObject"+jsonObject);
						// The reply's img field is a path relative to Utility.BASE_URL; the full
						// URL is loaded into the drawer's static profile image view.
						String imagej = jsonObject.getString("img");
					
						System.out.println("imageimage"+imagej);
						imageurl= Utility.BASE_URL+imagej;
						System.out.println("imageimageurl"+imageurl);
						Picasso.with(this).load(imageurl).into(NavDrawerListAdapter.profileimg);
						break;
						}catch(JSONException e1){
						e1.printStackTrace();
						Log.d(this.getClass().getName(), "Exception==="+e1.getMessage());
						}
						break;
						
				case Const.ServiceCode.UPDATE_PROFILE:
					JSONObject jsobj;
					AJUtils.removeCustomProgressRequestDialog();
					try {
						jsobj = new JSONObject(response);
						System.out.println("jsonObject1"+jsobj);
						String message1 = jsobj.getString("msg");
						System.out.println("messagemessage"+message1);
						// A missing status or msg throws JSONException, which is only logged. In
						// that case the progress dialog is already gone but no message appears.
						if (jsobj.getString("status").equalsIgnoreCase("success")) {
							// The values come from the fields set at submit time, not from the
							// form as it is now, so they match what was sent.
							Utility.userLoginInfo.data.UserProfile.firstname = firstName;
							Utility.userLoginInfo.data.UserProfile.lastname = lastName;
							Utility.userLoginInfo.data.UserProfile.dob = mDOB.getText().toString();
							Utility.userLoginInfo.data.UserProfile.gender = gender;
							MainActivity.mDrawerList.invalidateViews(); // the drawer header shows the new name
							showAlertDialog(message1);
						} else {
							Utility.showAlert(this, message1);
						}
						break;
						}catch(JSONException e){
						e.printStackTrace();
						Log.d(this.getClass().getName(), "Exception==="+e.getMessage());
						}
						break;
			
						
				}

			}
			protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
				super.onActivityResult(requestCode, resultCode, data);

				// The camera returns only a small Bitmap in the data extra. It is shown at once,
				// then sent in Base64 as a quality 100 JPEG.
				if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
					System.out.println("camera1");
					Bitmap mphoto = (Bitmap) data.getExtras().get("data");
					
					addimg.setImageBitmap(mphoto);
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					mphoto.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
					byte[] b = byteArrayOutputStream.toByteArray();
					encodedImage = null;
					try {
						
						
						 System.gc();
						 encodedImage = Base64.encodeToString(b,  Base64.DEFAULT);
						 image();
					} catch (Exception ex) {
						ex.printStackTrace();
					} catch (OutOfMemoryError e) {
						// If encoding runs out of memory, the photo is recompressed at quality 50
						// and the upload is tried once more.
						ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream();
						mphoto.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream1);
						encodedImage = Base64.encodeToString( byteArrayOutputStream1.toByteArray(), Base64.DEFAULT);
						image();
					}
				}else if (requestCode == 2 && resultCode == Activity.RESULT_OK && null != data) {
					System.out.println("camera3");
					
					try {
						Uri selectedImageUri = data.getData();
						System.out.println("imagedata"+data);
						addimg.setImageURI(selectedImageUri);
						
						
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// The picked image is read back from the view, so this depends on setImageURI
					// having produced a BitmapDrawable. It is compressed at quality 40, or at 20
					// after an out-of-memory error.
					Bitmap bitmap = ((BitmapDrawable) addimg.getDrawable()).getBitmap();
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
					byte[] b = byteArrayOutputStream.toByteArray();
					encodedImage = null;
					try {
						
						
						
						 System.gc();
						 encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
						
						image();
					} catch (Exception ex) {
						ex.printStackTrace();
					} catch (OutOfMemoryError e) {
						ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 20, byteArrayOutputStream1);
						encodedImage = Base64.encodeToString(byteArrayOutputStream1.toByteArray(), Base64.DEFAULT);
						image();
					}
				}
			}
}
