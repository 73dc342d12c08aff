/*
 * Shows one event from the EventResponce.Data passed in the fragment arguments: its title,
 * address, logo, description, map location, one row per ticket type, and buttons for favorites,
 * sharing, directions and buying. onViewCreated reads the arguments first, and then Intiailize
 * binds the views, builds one NTicketView per ticket and sets up the map, so every later method
 * relies on data already being set. onResume asks the server whether the event is a favorite, and
 * the reply comes back through onPostCompleted, which sets isChecked and the icon; the favorite
 * button then flips isChecked and posts add or remove requests. Buy reads each NTicketView's
 * selected quantity in ticket order and hands the list to EventPaymentDetail.
 */
package com.app.eticketing.eventdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.BackgroundTask;
import com.app.eticketing.commonclass.BaseResult;
import com.app.eticketing.commonclass.CommonAsynkWithoutProgress;
import com.app.eticketing.commonclass.ImageLoader;
import com.app.eticketing.commonclass.ParentActivity;
import com.app.eticketing.commonclass.Utility;
import com.app.eticketing.favorites.controller.AddFavoritesRequest;
import com.app.eticketing.userdetail.EventPaymentDetail;
import com.eticketing.socialsharing.FacebookEventObserver;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.loopj.android.image.SmartImageView;
import com.nostra13.socialsharing.common.AuthListener;
import com.nostra13.socialsharing.facebook.FacebookFacade;
import com.dalvaria.e_ticketing_eventmodel.EventResponce;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

/**
 * onPostCompleted overrides the ParentActivity method, and onResume passes this fragment to
 * CommonAsynkWithoutProgress so the favorite-check reply lands there.
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class EventDetail extends Fragment implements ParentActivity {

	// Receives only the rows for tickets with stock left, plus one hidden placeholder row.
	private LinearLayout customLinearLayout;
	List<String> ticketTypeListName;
	// Holds one NTicketView per entry of data.EventTicket, sold-out ones included, in the same
	// order, so index i of the Buy quantities matches EventTicket i.
	private List<NTicketView> nTimeViewList;

	// Set from the "obj" argument in onViewCreated and read by nearly every other method.
	private EventResponce.Data data;

	private SmartImageView ticketImage;
	private TextView dateTimeTextView;
	private TextView detailAddress;
	private TextView eventOrgText;
	private TextView eventOrgTitle;
	private TextView title;
	private TextView titlet;
	private WebView detailDescription;

	private String shareURL;

	private Button mBuy;

	private ImageButton addFavorites;
	private LinearLayout moreinfo;
	private LinearLayout getdirection;

	private ProgressDialog progressBar;

	private ImageLoader imageLoader;
	private FacebookFacade facebook;

	private SocialAuthAdapter mSocialAuthAdapter;
	public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

	private String mTitel;

	// The "position" argument; it is copied to Utility.listSelectedIndex and passed on to
	// EventPaymentDetail.
	private int selectedItem;

	// Whether the UI shows the event as a favorite: set true by a "success" reply in
	// onPostCompleted and flipped by the favorite button.
	private boolean isChecked;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without attaching to the container; the view lookups happen later, in
		// onViewCreated.
		View view = inflater.inflate(R.layout.event_detail_new, container, false);

		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Utility.loadAds(view);

		return view;

	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Closes any soft keyboard still open on this window.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		getActivity().getActionBar().setTitle("Event Detail");
		Bundle bundle = this.getArguments();

		// The "obj" extra must be an EventResponce.Data, or this cast throws; a fragment created
		// without arguments fails on the bundle here.
		data = (EventResponce.Data) bundle.getSerializable("obj");
		mTitel = bundle.getString("title");
		selectedItem = bundle.getInt("position");

		// Must run after data is read, because Intiailize uses data straight away.
		Intiailize(view, savedInstanceState);
		// Shared static, so other screens can read which list item this event came from.
		Utility.listSelectedIndex = selectedItem;

		progressBar = new ProgressDialog(getActivity());
		progressBar.setCancelable(false);
		progressBar.setMessage("Please Wait...");

		// Replaces the fixed "Event Detail" title with the caller's title; if "title" was not
		// supplied, getString gives null.
		getActivity().getActionBar().setTitle(mTitel);

		// Creates the SocialAuthAdapter that loginToTwitter needs later.
		initializeTwitter();
		view.setClickable(true);

	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Only logged-in users get the favorite check; otherwise addFavorites keeps the visibility
		// set by the layout.
		if (Utility.userLoginInfo != null) {
			addFavorites.setVisibility(View.VISIBLE);
			AddFavoritesRequest favoritesRequest = new AddFavoritesRequest();
			favoritesRequest.eventId = data.event.id;
			Log.v("Devlin", " favouriteEventId = " + favoritesRequest.favouriteEventId);
			// If the login info lacks its data or User, the exception is caught and the request
			// goes out without a token or userId.
			try {
				favoritesRequest.token = Utility.userLoginInfo.data.User.token;
				favoritesRequest.userId = Utility.userLoginInfo.data.User.id;
			} catch (Exception e) {
				e.printStackTrace();
			}
			Gson gson = new Gson();
			String jsonString = gson.toJson(favoritesRequest);
			// The reply is parsed as BaseResult and delivered to onPostCompleted on this fragment.
			CommonAsynkWithoutProgress asynkWithoutProgress = new CommonAsynkWithoutProgress(this, jsonString,
					BaseResult.class);
			asynkWithoutProgress.execute(Utility.URL + "checkIsFavouriteEvent");

		}

	}

	// Stays null when the coordinates don't parse; setUpMap still runs, and its outer catch
	// absorbs any exception that follows.
	private LatLng latLng = null;

	// Shows the event description HTML in a translucent dialog with a close image.
	private void sellTicketAlert() {

		final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// The width is the screen width in pixels minus 20, e.g. 1080 gives 1060; the height wraps
		// the content.
		dialog.getWindow().setLayout(width - 20, lp.height);
		dialog.setContentView(R.layout.custom_webv_dialog);

		WebView webv = (WebView) dialog.findViewById(R.id.detail_description);
		ImageView crossImageView = (ImageView) dialog.findViewById(R.id.cross_btn);
		webv.getSettings();
		webv.setBackgroundColor(Color.GRAY);
		webv.loadData(data.EventDetail.description, "text/html; charset=utf-8", null);
		webv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadData(data.EventDetail.description, "text/html; charset=utf-8", null);

				return true;
			}
		});
		crossImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	private void getdirection() {

		// The daddr parameter makes the event coordinates the directions destination; lat and lon
		// are joined as raw strings, e.g. "12.9" and "77.6" give daddr=12.9,77.6.
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr="
				+ data.event.lat + "," + data.event.lon));
		startActivity(intent);

	}

	// Shows the same description HTML in an AlertDialog with a Close button; link taps are handled
	// as in sellTicketAlert.
	private void alertweb() {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		WebView wv = new WebView(getActivity());
		wv.loadData(data.EventDetail.description, "text/html; charset=utf-8", null);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadData(data.EventDetail.description, "text/html; charset=utf-8", null);

				return true;
			}
		});
		alert.setView(wv);
		alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();

			}
		});
		alert.show();

	}

	// Binds the views, fills the texts, builds the ticket rows, attaches all click listeners and
	// sets up the map; data must already be set.
	private void Intiailize(final View view, final Bundle savedInstanceState) {

		mBuy = (Button) view.findViewById(R.id.detail_buy);
		customLinearLayout = (LinearLayout) view.findViewById(R.id.custom_relative);
		moreinfo = (LinearLayout) view.findViewById(R.id.moreinfo);

		getdirection = (LinearLayout) view.findViewById(R.id.getdirection);
		addFavorites = (ImageButton) view.findViewById(R.id.detail_favorites);
		nTimeViewList = new ArrayList<NTicketView>();
		ticketTypeListName = new ArrayList<String>();

		ticketImage = (SmartImageView) view.findViewById(R.id.detail_logoview);

		title = (TextView) view.findViewById(R.id.detail_eventtitle);

		detailAddress = (TextView) view.findViewById(R.id.detail_address);
		detailAddress.setText(data.event.location);
		title.setText(data.event.title);

		// shareURL is set only when the event has a logo. Otherwise the shared text ends in the
		// literal "null".
		if (data.event.logo != null) {

			shareURL = Utility.IMAGE_URL_Detail + data.event.logo;
		}
		Log.v("Devlin", " shareURL = " + shareURL);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// The Facebook facade is used only by the share dialog's Facebook path.
		facebook = new FacebookFacade(getActivity(), FACEBOOK_APP_ID);

		FacebookEventObserver.newInstance();

		getdirection.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getdirection();

			}
		});

		moreinfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("qwwertyy" + data.EventDetail.description);
				sellTicketAlert();
			}

		});

		view.findViewById(R.id.detail_share).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The shared text is the title and shareURL on separate lines; resolveActivity
				// keeps startActivity from being called when no app handles ACTION_SEND, and any
				// exception is ignored.
				try {
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, data.event.title + "\n" + shareURL);
					sendIntent.setType("text/plain");
					if (sendIntent.resolveActivity(getActivity().getPackageManager()) != null) {
						startActivity(sendIntent);
					}
				} catch (Exception e) {

				}
			}
		});
		// The button starts as "Sold Out" and becomes "Buy" as soon as one ticket type has stock;
		// the Buy listener acts only on the text "buy", so with no stock the button does nothing.
		mBuy.setText("Sold Out");
		for (int i = 0; i < data.EventTicket.size(); i++) {
			// Both counts must parse as ints here, since this first parse has no catch; e.g.
			// ticketQty "100" and soldTicket "100" give 0, which takes the sold-out branch.
			int checkTicetAvalable = Integer.parseInt(data.EventTicket.get(i).ticketQty)
					- Integer.parseInt(data.EventTicket.get(i).soldTicket);
			if (checkTicetAvalable > 0) {
				mBuy.setText("Buy");
				// Only the row returned by addView goes on screen; the NTicketView object itself
				// is kept in nTimeViewList for Buy.
				NTicketView nTicketView = new NTicketView(getActivity(), false, data.EventTicket.get(i).id,
						data.EventTicket.get(i).maxLimit);

				int ticketRemeningQuqntity = 0;
				// Recomputes the same remaining count, falling back to 0 if either value fails to
				// parse.
				try {
					ticketRemeningQuqntity = Integer.parseInt(data.EventTicket.get(i).ticketQty)
							- Integer.parseInt(data.EventTicket.get(i).soldTicket);
				} catch (Exception e) {
					ticketRemeningQuqntity = 0;
				}
				Log.v("Devlin", "  ticketRemeningQuqntity = " + ticketRemeningQuqntity);
				final View v3 = nTicketView.addView(data.EventTicket.get(i).ticketName,
						data.EventTicket.get(i).ticketPrice, ticketRemeningQuqntity, 0);
				nTimeViewList.add(nTicketView);
				customLinearLayout.addView(v3);
			}

			else {

				// Sold-out tickets are tracked but not shown
				NTicketView nTicketView = new NTicketView(getActivity(), false, data.EventTicket.get(i).id,
						data.EventTicket.get(i).maxLimit);
				int ticketRemeningQuqntity = 0;
				try {
					ticketRemeningQuqntity = Integer.parseInt(data.EventTicket.get(i).ticketQty)
							- Integer.parseInt(data.EventTicket.get(i).soldTicket);
				} catch (Exception e) {
					ticketRemeningQuqntity = 0;

				}
				Log.v("Devlin", "  ticketRemeningQuqntity = " + ticketRemeningQuqntity);
				// The returned row is discarded, but the object still joins nTimeViewList, so the
				// Buy list keeps one entry per ticket type in order.
				nTicketView.addView(data.EventTicket.get(i).ticketName, data.EventTicket.get(i).ticketPrice,
						ticketRemeningQuqntity, 0);
				nTimeViewList.add(nTicketView);
			}

		}
		// Hidden placeholder row appended after the ticket rows
		NTicketView nTicketView2 = new NTicketView(getActivity(), false, "0", "0");
		View v2 = nTicketView2.addView("Devlin", "0", 1, 0);
		// This row never goes into nTimeViewList, so it adds nothing to the
		// quantities sent on Buy.
		v2.setVisibility(View.GONE);
		customLinearLayout.addView(v2);

		// The image URL is set even when logo is null or empty; the tap handler below checks the
		// logo before opening the full picture.
		ticketImage.setImageUrl(Utility.IMAGE_URL_Detail + data.event.logo);
		ticketImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens ShowEventPicture with the IMAGE_URL_FREEZ prefix in frame_container and
				// adds it to the back stack, so Back returns to this detail.
				if (data.event.logo != null && !data.event.logo.equalsIgnoreCase("")) {
					FragmentManager fragmentManager = getActivity().getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					android.app.Fragment fragment = new ShowEventPicture(Utility.IMAGE_URL_FREEZ + data.event.logo);
					fragmentTransaction.replace(R.id.frame_container, fragment);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
				}

			}

		});
		try {
			// A NumberFormatException from either coordinate leaves latLng null.
			latLng = new LatLng(Double.parseDouble(data.event.lat), Double.parseDouble(data.event.lon));
		} catch (NumberFormatException exception) {
		}
		// Runs after latLng is set, because setUpMap places the marker and camera there.
		setUpMap(view, savedInstanceState);

		mBuy.setOnClickListener(byOnclickListener);

		addFavorites.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The icon, toast and isChecked change at once, before the server answers;
				// BackgroundTask's result is not read here.
				if (isChecked) {

					addFavorites.setBackgroundResource(R.drawable.fav_icon);
					Utility.printToast(getActivity(), "EVENT WAS REMOVED FROM FAVORITES");

					isChecked = false;
					AddFavoritesRequest favoritesRequest = new AddFavoritesRequest();
					try {
						// Removal sends the id as favouriteEventId, while adding sends it as
						// eventId.
						favoritesRequest.favouriteEventId = data.event.id;
						favoritesRequest.token = Utility.userLoginInfo.data.User.token;
						favoritesRequest.userId = Utility.userLoginInfo.data.User.id;
					} catch (Exception e) {
						e.printStackTrace();
					}
					Gson gson = new Gson();
					String jsonString = gson.toJson(favoritesRequest);
					BackgroundTask backgroundTask = new BackgroundTask(jsonString);
					backgroundTask.execute(Utility.URL + "removeFavouriteEvent");

				} else {

					addFavorites.setBackgroundResource(R.drawable.fav_icon_sel);
					isChecked = true;
					Utility.printToast(getActivity(), "EVENT WAS ADDED TO FAVORITES");

					AddFavoritesRequest favoritesRequest = new AddFavoritesRequest();
					try {
						favoritesRequest.eventId = data.event.id;
						favoritesRequest.token = Utility.userLoginInfo.data.User.token;
						favoritesRequest.userId = Utility.userLoginInfo.data.User.id;
					} catch (Exception e) {
						e.printStackTrace();
					}
					Gson gson = new Gson();
					String jsonString = gson.toJson(favoritesRequest);
					BackgroundTask backgroundTask = new BackgroundTask(jsonString);
					backgroundTask.execute(Utility.URL + "markEventAsFavourite");
				}
			}

		});

	}

	// Acts only when the trimmed button text equals "buy", ignoring case, so a sold-out event
	// never reaches payment.
	OnClickListener byOnclickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			String msgString = mBuy.getText().toString().trim();
			if (msgString.equalsIgnoreCase("buy")) {

				boolean isSelected = false;
				List<Integer> noOfTickets = new ArrayList<Integer>();
				// Collects every ticket's selectedPosition in ticket order; e.g. selections 0, 2,
				// 0 give [0, 2, 0] and isSelected true, while all zeros show the alert.
				for (int i = 0; i < nTimeViewList.size(); i++) {
					if (nTimeViewList.get(i).selectedPosition > 0)
						isSelected = true;
					noOfTickets.add(nTimeViewList.get(i).selectedPosition);
				}
				if (isSelected) {
					FragmentManager fragmentManager = getActivity().getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					// EventPaymentDetail gets the event, the per-ticket quantities and the list
					// position, and replaces this fragment on the back stack.
					Fragment fragment = new EventPaymentDetail(data, noOfTickets, selectedItem);
					fragmentTransaction.replace(R.id.frame_container, fragment);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
				} else
					Utility.showAlert(getActivity(), "Please select atleast one ticket's quantity");
			}

		}
	};

	// Fetches the shareURL image, encodes it as JPEG at quality 100, and posts it to Facebook with
	// the title and address as the message.
	private void publishImage() {

		// Success here only means nothing threw before facebook.publishImage returned; any
		// exception, including a failed fetch, gives the error alert.
		boolean isSecsess = true;
		progressBar.show();
		try {
			Bitmap bmp = imageLoader.getBitmapFromURL(shareURL);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] bitmapdata = stream.toByteArray();
			String postMsg = title.getText().toString() + "\n" + detailAddress.getText().toString();
			facebook.publishImage(bitmapdata, postMsg);

		} catch (Exception e) {
			isSecsess = false;
			progressBar.cancel();

		}
		if (isSecsess) {
			progressBar.cancel();
			Utility.showAlert(getActivity(), "Successfully post on facebook");

		} else {
			progressBar.cancel();
			Utility.showAlert(getActivity(), "Error in posting on facebook");

		}

	}

	// Builds a geo URI with the event as label; e.g. lat "12.9", lon "77.6" and title "Expo" give
	// geo:0,0?q=12.9,77.6(Expo).
	GoogleMap.OnMapClickListener mapClickListener = new GoogleMap.OnMapClickListener() {

		@Override
		public void onMapClick(LatLng point) {

			String uri = "geo:0,0?q=" + data.event.lat + "," + data.event.lon + "(" + data.event.title + ")";
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
			startActivity(intent);

		}
	};
	GoogleMap map;

	// Finds the MapFragment among the child fragments; the whole setup sits in one try, so a
	// missing map or a null latLng leaves the page without a map instead of crashing.
	private void setUpMap(View v, Bundle savedInstanceState) {
		try {

			map = ((MapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMap();
			map.getUiSettings().setMyLocationButtonEnabled(false);
			map.setMyLocationEnabled(true);
			try {
				MapsInitializer.initialize(getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
			map.addMarker(new MarkerOptions().position(latLng));
			// Zoom level 10 centres the camera on the event marker.
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 10);
			map.animateCamera(cameraUpdate);

			map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker marker) {

					try {

						String uri = "geo:0,0?q=" + data.event.lat + "," + data.event.lon + "(" + data.event.title + ")";
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
						startActivity(intent);

					} catch (Exception ex) {

						ex.printStackTrace();
					}
					// Returning true consumes the click, so the map's default marker handling does
					// not run after the external map app opens.
					return true;
				}
			});
		} catch (Exception ex) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	// Only BaseResult replies count: a "success" status marks the event as a favorite, any other
	// status shows the plain icon, and a null status leaves the button unchanged.
	@Override
	public void onPostCompleted(Object object) {
		try {
			if (object instanceof BaseResult) {
				BaseResult responce = (BaseResult) object;
				String status = responce.status;
				Log.v("Devlin", " status = " + status + " msg " + responce.msg);

				if (status != null) {

					if (responce.status.equalsIgnoreCase("success")) {
						isChecked = true;
						addFavorites.setBackgroundResource(R.drawable.fav_icon_sel);
						addFavorites.setVisibility(View.VISIBLE);
					} else {

						addFavorites.setVisibility(View.VISIBLE);
						addFavorites.setBackgroundResource(R.drawable.fav_icon);
					}
				}
			}

		} catch (Exception e) {
		}

	}

	// A failure here leaves mSocialAuthAdapter null, and loginToTwitter's catch absorbs the
	// resulting exception.
	private void initializeTwitter() {

		try {
			mSocialAuthAdapter = new SocialAuthAdapter(new ResponseListener());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loginToTwitter() {

		try {
			// After authorization succeeds, ResponseListener.onComplete uploads the image.
			mSocialAuthAdapter.authorize(getActivity(), SocialAuthAdapter.Provider.TWITTER);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	// Handles the Twitter login dialog result; only onComplete starts an upload, and the other
	// callbacks just log.
	private final class ResponseListener implements DialogListener {
		public void onComplete(Bundle values) {

			try {
				// The progress dialog stays up until UploadImageListener.onExecute or the catch
				// below cancels it.
				progressBar.show();
				Bitmap bitmap = imageLoader.getBitmap(shareURL);
				// Posts the title as the message with the image as "icon.jpg"; the result goes to
				// UploadImageListener.
				mSocialAuthAdapter.uploadImageAsync(title.getText().toString(), "icon.jpg", bitmap, 0,
						new UploadImageListener());

			} catch (Exception e) {
				e.printStackTrace();
				progressBar.cancel();
			}

		}

		@Override
		public void onError(SocialAuthError error) {
			Log.d("Custom-UI", "Error");
			error.printStackTrace();

		}

		@Override
		public void onCancel() {
			Log.d("Custom-UI", "Cancelled");

		}

		@Override
		public void onBack() {
			Log.d("Custom-UI", "Dialog Closed by pressing Back Key");

		}

	}

	private final class UploadImageListener implements SocialAuthListener<Integer> {
		@Override
		public void onExecute(final String provider, final Integer status) {

			progressBar.cancel();
			try {
				Log.d("Custom-UI", String.valueOf(status));
				// HTTP 200, 201 and 204 count as success; any other status shows the error alert.
				if (status == 200 || status == 201 || status == 204) {

					Utility.showAlert(getActivity(), "Successfully post on twitter");
				} else {
					Utility.showAlert(getActivity(), "Error in posting on twitter");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(SocialAuthError error) {

		}
	}

	// Shows a share dialog with Facebook and Twitter icons and returns the layout resource id.
	// Facebook publishes at once if already authorized, or after a successful authorization; an
	// authorization failure does nothing.
	private int shareAlert() {

		final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		int animationDuration = 1000;
		AlphaAnimation animation1 = new AlphaAnimation(0.0f, 1.0f);
		animation1.setDuration(animationDuration);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialog.getWindow().setLayout(width - 20, lp.height);
		int view = R.layout.share_view;
		dialog.setContentView(view);

		ImageView fb = (ImageView) dialog.findViewById(R.id.fb);
		ImageView tw = (ImageView) dialog.findViewById(R.id.tw);
		runAlphaAnimation(getActivity(), fb.getId());
		runAlphaAnimation(getActivity(), tw.getId());

		fb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (facebook.isAuthorized()) {
					publishImage();
				} else
					facebook.authorize(new AuthListener() {

						@Override
						public void onAuthSucceed() {
							publishImage();
						}

						@Override
						public void onAuthFail(String error) {
						}
					});
			}
		});
		tw.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				loginToTwitter();
			}
		});
		dialog.show();
		return view;

	}

	// Loads R.anim.alpha and overrides its timing, so the animation starts 5000 ms after it
	// begins, lasts 1000 ms, and keeps its final state.
	void runAlphaAnimation(final Activity act, int viewId) {

		Animation animation = AnimationUtils.loadAnimation(act, R.anim.alpha);
		if (animation != null) {
			animation.reset();
			// The id is looked up in the activity's view hierarchy; if it is not found there, no
			// animation runs.
			View view = act.findViewById(viewId);
			if (view != null) {
				view.clearAnimation();
				animation.setDuration(1000);
				animation.setStartOffset(5000);
				animation.setFillAfter(true);
				view.startAnimation(animation);
			}
		}
	}

}
