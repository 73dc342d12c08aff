/*
 * Static helpers and shared state for an Android ticketing app: backend URL strings built from one
 * base URL, the logged-in user and preferences, activity navigation that passes string extras or
 * one serialized object, a synchronous HTTP POST whose stream is read into text, date and time
 * formatting, and picking a current location. The location path runs addMarkerOnCurrentLocation to
 * setup to requestUpdatesFromProvider for the GPS and network providers, and getBetterLocation
 * chooses between the two last known fixes. The date helpers expect a date, a space, then a time,
 * and hand the hour and minute to convertAMPM.
 */
package com.app.eticketing.commonclass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.briletix.tickettt.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.dalvaria.e_ticketing.login.LoginResponce;
import com.dalvaria.e_ticketing_eventmodel.EventResponce;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class Utility {
	public static  LoginResponce userLoginInfo;
	public static SharedPreferences mLogingPrefrence;
	// The backend host; the system property base_url points the app at another one (tests, the start command).
	public static String  BASE_URL = System.getProperty("base_url", "https://eventsite.example/");
	/**
	 * Built once when the class loads, so assigning BASE_URL later does not change this or the
	 * other derived URLs.
	 */
	public static String URL =BASE_URL+"webbsservices/";
	public static String URL_SCALPER_PAY = URL+"placeorder/";
	public static String IMAGE_URL = BASE_URL+"eventuploads/130x130/";
	public static String IMAGE_URL_Detail = BASE_URL+"eventuploads/680x410/";
	public static String IMAGE_URL_FREEZ = BASE_URL+"eventuploads/freesize/";
	public static String GEOCODE_URL = System.getProperty("geocode_url", "http://maps.google.com/maps/api/geocode/json?address=");
	public static String DIRECTIONS_URL = System.getProperty("directions_url", "https://maps.googleapis.com/maps/api/directions/json?origin=");
	public static LatLng latLong ;
	public static float SALE_FEE = 0;
	public static float SCALPER_FEE = 0;
	
	/**
	 * Static, so the list lives as long as the process and every activity sees the same instance.
	 */
	public static List<EventResponce.Data> resentViewList = new ArrayList<EventResponce.Data>();
	public static int listSelectedIndex =1;
	public static final Pattern REGEX_EMAIL_VALIDATION_PATTERN = Pattern
			.compile("^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+$");
	
	public static boolean validateEmail(String email) {
		
		// Pattern.matcher throws NullPointerException on a null email, so null is not reported as
		// false.
		Matcher matcher = REGEX_EMAIL_VALIDATION_PATTERN.matcher(email);
		return matcher.matches();

	}
	public static String PREFRENCE_ID="id";
	public static String PREFRENCE_PASSWORD="password";
	
	/**
	 * Each message is stored under its position as the key: startActivity(a, X.class, "7", "abc")
	 * puts "0" to "7" and "1" to "abc", which getExtrasFromBundle reads back.
	 */
	public static void startActivity(Activity activity, Class<?> cls,
			String... message) {
		Intent intent = new Intent(activity, cls);
		for (int i = 0, length = message.length; i < length; i++) {
			intent.putExtra("" + i, message[i]);

		}
		activity.startActivity(intent);
		// Replaces the default transition for the launch just started, so it has to follow
		// startActivity.
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Returns null, not an empty map, when the intent carries no extras. Every value is turned
	 * into a string with toString, so a null extra value throws NullPointerException.
	 */
	public static Map<String, String> getExtrasFromBundle(Intent mIntent) {
		Bundle bundle = mIntent.getExtras();
		Map<String, String> mapGiven = null;
		if (bundle != null) {
			Set<String> mSet = mIntent.getExtras().keySet();

			mapGiven = new HashMap<String, String>();
			for (String key : mSet) {
				Object value = bundle.get(key);
				mapGiven.put(key, value.toString());

			}

		}
		return mapGiven;
	}

	/**
	 * Pairs with getObjectFromBundle through the shared key "obj"; the caller casts the result
	 * back to its type.
	 */
	public static void startActivityWithObject(Activity activity,
			Class<?> cls, Serializable ser) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra("obj", ser);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

	}

	public static Serializable getObjectFromBundle(Intent mIntent) {
		// Throws NullPointerException when the intent has no extras at all.
		return mIntent.getExtras().getSerializable("obj");
	}

	/**
	 * The message is upper-cased before display; a null message throws.
	 */
	public static void printToast(Activity activity, String message) {
		Toast.makeText(activity, message.toUpperCase() + "",
				Toast.LENGTH_LONG).show();

	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, so the
	 * caller closes both; any exception ends the copy silently, leaving out with whatever was
	 * written so far.
	 */
	public static void CopyStream(InputStream in, OutputStream out) {
		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, len);

			}

		} catch (Exception e) {

		}

	}

	/**
	 * True as soon as any network reports CONNECTED; false when the service or the network list is
	 * null.
	 */
	public static boolean isConnectingToInternet(Activity mActivity) {
		ConnectivityManager connectivity = (ConnectivityManager) mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
		}
		return false;
	}

	/**
	 * Sends a POST with no body, allowing 10 s to connect and 30 s between reads. Any exception
	 * yields null, and the status code is not checked, so an error response's body comes back like
	 * a normal one. The caller owns the stream, and converResponseToString closes it.
	 */
	public static InputStream connectionEstablished(final String mUrl) {
		InputStream mInputStreamis = null;
		HttpResponse mHttpResponse = null;
		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
		try {
			HttpPost pose = new HttpPost(mUrl);
			mHttpResponse = client.execute(pose);
			if (mHttpResponse != null) {
				mInputStreamis = mHttpResponse.getEntity().getContent();
			}
		} catch (Exception e) {
		}
		return mInputStreamis;

	}

	/**
	 * Every line gets a trailing newline. The first readLine is appended without a null check, so
	 * an empty stream gives the text "null\n". A null stream makes the reader constructor throw,
	 * which is caught, and "" is returned.
	 */
	public static String converResponseToString(InputStream mInputStreamis) {
		BufferedReader mBuffReader;
		String mLine, mResult = "";
		try {
			mBuffReader = new BufferedReader(new InputStreamReader(
					mInputStreamis, "UTF8"), 8);
			StringBuilder mStringBuilder = new StringBuilder();
			mStringBuilder.append(mBuffReader.readLine() + "\n");
			while ((mLine = mBuffReader.readLine()) != null) {
				mStringBuilder.append(mLine + "\n");
			}
			// Reached only when reading succeeds; after an exception the stream is left open.
			mInputStreamis.close();
			mResult = mStringBuilder.toString();
		} catch (Exception e) {
		}
		return mResult;
	}

	/**
	 * Input like "yyyy-MM-dd 7:30 pm" is split on spaces: the first token becomes "EEE, MMM d,
	 * yyyy" and the next two are joined without a space, giving "… @ 7:30pm". A null input is
	 * caught below and returns "".
	 */
	public static String displayDayAndDate(String mDateString) {
		String mDate = "";
		try{
			String[] arr = mDateString.split(" ");
			SimpleDateFormat df;
			Date dt;
			try {
				
				df = new SimpleDateFormat("yyyy-MM-dd");
				dt = df.parse(arr[0]);
				SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE, MMM d, yyyy");
				mDate = dateFormatter.format(dt);
				System.out.println("Format :   " + dateFormatter.format(dt));
				Log.v("Utility", "dateFormatter = " + dateFormatter.format(dt));
			} catch (ParseException e1) {

				e1.printStackTrace();
			}catch(Exception e){
				
			}
			// If only one time token exists, the fallback appends just arr[1]; if none exists,
			// both concatenations throw before assigning, so only the date is returned.
			try {
				mDate = mDate+" @ "+arr[1] + arr[2]; //this is time

			} catch (IndexOutOfBoundsException e) {

				try {
					mDate = mDate+" @ "+arr[1]; //this is time
						} catch (IndexOutOfBoundsException ex) {

				}
			}
		}catch(NullPointerException e){
			mDate ="";
		}
			return mDate;

	}
	
	
	/**
	 * Expects "yyyy-MM-dd HH:mm" with optional seconds, which are dropped: a time of 18:45 gives
	 * "… @ 06:45pm". Unlike displayDayAndDate, a null input or a missing time part throws to the
	 * caller.
	 */
	public static String displayDayDateTime(String mDateString){
		SimpleDateFormat df;
		String mDate ="";
		Date dt;
		String[] arr = mDateString.split(" ");
		String[] time = arr[1].split(":");
		try {
			df = new SimpleDateFormat("yyyy-MM-dd");
			dt = df.parse(arr[0]);
			SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE, MMM d, yyyy");
			mDate = dateFormatter.format(dt);
			System.out.println("Format :   " + dateFormatter.format(dt));
			Log.v("Utility", "dateFormatter = " + dateFormatter.format(dt));
		} catch (ParseException e1) {

			e1.printStackTrace();
		}catch(Exception e){
			
		}
		mDate = mDate+" @ "+convertAMPM(time[0]+":"+time[1]);
		return mDate;
	}

	public static void showAlert(Activity activity, String message) {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setMessage(message).setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
					}
				}).show();
		
	}
	

	/**
	 * True for null, "" and strings of only whitespace such as "   ".
	 */
	public static boolean isNullOrEmptyWhiteSpace(String string){
		
		return string==null||string.trim().length()==0;
		
	}
	
	/**
	 * The view must contain an AdView with id adView, otherwise findViewById returns null and
	 * loadAd throws.
	 */
	public static void loadAds(View view) {

		AdView mAdView = (AdView) view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}
	
	/**
	 * Loads the asset each call; nothing is cached.
	 */
	public static Typeface getBluehighFont(Activity activity){
		Typeface titleText = Typeface.createFromAsset(activity.getAssets(),
		  		 "bluehigh.ttf");
		return titleText;
		
	}
	public static Typeface getRegularFont(Activity activity){
		Typeface titleText = Typeface.createFromAsset(activity.getAssets(),
		  		 "regular.otf");
		return titleText;
		
	}
	
	
	
	 /**
	  * Parses and formats with the same pattern and zone, so the wall-clock time comes back
	  * unchanged apart from normalization. Returns null when the text does not parse.
	  */
	 @SuppressLint("SimpleDateFormat")
	public static String displayDataTimeWithTimeZone(String dateTimeInput,TimeZone tz) throws ParseException {

		 SimpleDateFormat dateInput = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	  
	 	 String dateFormated = null;
	 	     dateInput.setTimeZone(tz);  
	 	    try{
	 	    	Date mDate = dateInput.parse(dateTimeInput);
	 	    	  dateFormated = dateInput.format(mDate);
	 	    }  catch (java.text.ParseException e) {
				e.printStackTrace();
			}
	 	    
	 	  return dateFormated;
	  }
	 
	
	 /**
	  * Sets the window's soft input mode, which keeps applying to that window after this call.
	  */
	 public static void hideSoftKeyBoard(Activity activity){
		 
		 activity.getWindow().setSoftInputMode(
			        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  
	 }
	 
	 /**
	  * Registered by requestUpdatesFromProvider for both providers. The LatLng built in
	  * onLocationChanged is not stored, so latLong is not changed here.
	  */
	 public static LocationListener listener = new LocationListener() {
		 @Override
		 public void onLocationChanged(Location location) {
			 Utility.updateUILocation(location);
		    
		 }
		   
		 @Override
		 public void onProviderDisabled(String provider) {
		 }
		   
		 @Override
		 public void onProviderEnabled(String provider) {
		 }
		   
		 @Override
		 public void onStatusChanged(String provider, int status,
		    Bundle extras) {
		 }
		   };
		   
	 /**
	  * Both lookups register the shared listener, and those registrations stay active after
	  * return. With both fixes present the GPS fix is passed as the new candidate; with one, it is
	  * returned; with none, null.
	  */
	 public static Location setup(LocationManager mLocationManager, Context activity) {
	 	 Location mlocation =null,loc1,loc2;
	      loc1 = requestUpdatesFromProvider(
	 	     LocationManager.GPS_PROVIDER, R.string.gps_is_not_enabled,mLocationManager,activity);
	      loc2 = requestUpdatesFromProvider(
	 	     LocationManager.NETWORK_PROVIDER, R.string.gps_is_not_enabled,mLocationManager,activity);

	 	    if(loc1 != null && loc2 != null){
	 	         mlocation = Utility.getBetterLocation(loc1,loc2);
	 	     }
	 	     else if(loc1 != null){
	 	         mlocation = loc1;
	 	     }
	 	     else if(loc2 != null){
	 	         mlocation = loc2;
	 	     }
			return mlocation;
			
	 	    }
	
	 /**
	  * Null-safe equality: two nulls count as the same provider.
	  */
	 public static boolean isSameProvider(String provider1, String provider2) {
		    if (provider1 == null) {
		      return provider2 == null;
		    }
		    return provider1.equals(provider2);
		 }
	 
	 
	 // Chooses the more reliable of two fixes by age, accuracy and provider.
	 public static Location getBetterLocation(Location newLocation, Location currentBestLocation) {
		   // Times are in milliseconds, so a fix more than 120000 ms newer wins outright. Example
		   // within the window: new fix 1 min newer at 50 m, current at 30 m: delta 20 is less
		   // accurate but not over 200, so the new fix wins only if both share a provider. A null
		   // current fix returns the new one.
		   final int TWO_MINUTES = 1000 * 60 * 2;
		   
		   if (currentBestLocation != null) {
		     long timeDelta = newLocation.getTime() - currentBestLocation.getTime();
		     boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
		     boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
		     boolean isNewer = timeDelta > 0;
		     
		     if (isSignificantlyNewer) {
		       return newLocation;
		     
		     } else if (isSignificantlyOlder) {
		       return currentBestLocation;
		     }
		   
		     // Accuracy is in metres, and the cast truncates, so a 0.7 m difference becomes 0 and
		     // counts as neither more nor less accurate.
		     int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());
		     boolean isLessAccurate = accuracyDelta > 0;
		     boolean isMoreAccurate = accuracyDelta < 0;
		     boolean isSignificantlyLessAccurate = accuracyDelta > 200;
		   
		     boolean isFromSameProvider = isSameProvider(newLocation.getProvider(),
		        currentBestLocation.getProvider());
		     
		     if (isMoreAccurate) {
		       return newLocation;
		     
		     } else if (isNewer && !isLessAccurate) {
		       return newLocation;
		     
		     } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
		       return newLocation;
		     }
		     return currentBestLocation;
		   
		   }
		     return newLocation;
		 }
	 
	 
	 
	 /**
	  * Asks for updates at most every 10000 ms or every 10 m moved; requestLocationUpdates without
	  * a Looper argument uses the calling thread's, so this runs on a thread that has one, such as
	  * the main thread. A disabled provider shows the toast and returns null; an enabled one can
	  * also return null when it has no last fix.
	  */
	 public static Location requestUpdatesFromProvider(final String provider, final int errorResId, LocationManager mLocationManager, Context activity) {
		  Location location = null; 
		  if (mLocationManager.isProviderEnabled(provider)) { 
		   mLocationManager.requestLocationUpdates(provider,10000,10,listener);
		    Criteria crt = new Criteria();
		    location = mLocationManager.getLastKnownLocation(provider);
		  
		  } 
		  else {
		   Toast.makeText(activity, errorResId,Toast.LENGTH_SHORT).show();
		  }
		  return location;
		 }
	 
	 public static LatLng updateUILocation(Location location){
		  
		    LatLng coordiante = new LatLng(location.getLatitude(), location.getLongitude());
		
		return coordiante;
		    
		  }
		
	 public static LatLng addMarkerOnCurrentLocation(Context context){
		  LatLng currentLatLng,coordiante = new LatLng(0, 0);
		  // Initializes the Maps library before any LatLng is created.
		  MapsInitializer.initialize(context);
		  LocationManager locationmanager = (LocationManager) context
		    .getSystemService(Context.LOCATION_SERVICE);
		  
		  Location mLocation = Utility.setup(locationmanager,context);
		  if(mLocation != null){
		    currentLatLng = new LatLng(mLocation.getLatitude(),mLocation.getLongitude());
		  
		    return currentLatLng;
		  
		  }
		  // With no fix the result is 0,0, which callers cannot tell apart from a real fix at that
		  // point.
		  return coordiante; 
		 }
	 
	 /**
	  * Works on hour and minute split by ":". "18:45" gives 18 % 12 = 6, padded to "06:45pm";
	  * "22:10" gives "10:10pm"; "12:05" gives "12:05pm"; "9:15" gives "9:15am" without padding;
	  * "00:30" gives "0:30am". A non-numeric hour or missing minutes is caught and returns "".
	  */
	 public static String convertAMPM(String timeValue) {
		
		 String amPMTime = "";
		  
		 String[] tm = timeValue.split(":");
		  try {
			 int hr = Integer.parseInt(tm[0]);
		   if(hr > 12){
			    int hrModulo = hr % 12;
			   
			    		if(hrModulo < 10){
			    			amPMTime = "0"+hrModulo+":"+tm[1]+"pm";
			    			
			    		}
			    		else{
			    			 amPMTime = ""+hrModulo+":"+tm[1]+"pm";
			    		}
		   		}
		   else if(hr==12){
			      amPMTime = ""+hr+":"+tm[1]+"pm";
			   
		   }else{
		    amPMTime = ""+hr+":"+tm[1]+"am";
		    
		   }
		  } catch (Exception e) {
			  
		  }
		  return amPMTime;
		 }
	 
	 
	 }
