/*
 * Shows the signed-in user's tickets listed for sale as two tabs, active and sold, with a search
 * bar that narrows either tab by event name. On first display a LoadDataTask posts the user id and
 * token as JSON to getMySellingTicketEvent, parses the reply with Gson and splits the entries into
 * mySelling and mySold by scalper.status. MySellingAdapter draws whichever list is current, and
 * its Filter reads that same list, chosen by isActive. Tapping an unsold row opens
 * MySellingFargment2 for that event. The status dialog and the delete confirmation post to
 * updateMySellingTicket, and onPostCompleted reloads the whole list when the answer reports
 * success.
 */
package com.app.eticketing.mytickets;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.BaseResult;
import com.app.eticketing.commonclass.CommonAsyctask;
import com.app.eticketing.commonclass.ImageLoader;
import com.app.eticketing.commonclass.ParentActivity;
import com.app.eticketing.commonclass.Utility;
import com.app.eticketing.customtext.CircleImageView;
import com.app.eticketing.scalper.EditPriceMySellingTicket;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

@SuppressLint("NewApi")
public class MySellingFargment extends Fragment implements ParentActivity {
 /**
  * Sold entries (scalper.status "2"); emptied and refilled by each LoadDataTask, and read by the
  * filter when the sold tab is shown.
  */
 List<SellingData> mySold;
 /**
  * Entries whose status is neither "2" nor "0"; the list shown first after each load and the one
  * the filter searches while isActive is true.
  */
 List<SellingData> mySelling;
 MySellingAdapter sellingAdapter;
 /**
  * Picks which list the filter searches: true for the active tab, false for the sold tab.
  */
 private boolean isActive;
 ListView listView;
 ImageLoader imageLoader;
 private ProgressDialog progressBar;
 /**
  * This is overwritten on every search-button click: 0 while the search bar shows, else 1.
  */
 public static int searchIconIndex = 1;
 TextView mResentTab;
 TextView fabbutton;
 LinearLayout searchll;
 EditText search;
 
 /**
  * Index 0 is the blue icon and index 1 the red one, matching the values searchIconIndex takes.
  */
 public static final Integer[] searchIconIds = { 
	            R.drawable.search_blue,
	            R.drawable.search_red
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.my_sellingticket_new, container, false);
			}
	/**
	 * Runs after the layout is inflated, so the views Intiailize looks up already exist.
	 */
	public void onViewCreated(View view,Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Hides any keyboard left open by the screen that was shown before this one.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		
		Intiailize(view);
		getActivity().getActionBar().setTitle("My Selling Tickets");
		Utility.listSelectedIndex = 4;
		view.setClickable(true);
		Utility.loadAds(view);
	}
	@Override
	public void onActivityCreated (Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		

		
	}
	/**
	 * Builds the shared progress dialog and the empty lists before anything can use them, then
	 * wires the search toggle, the two tabs and the search box, and starts the first load.
	 */
	private void Intiailize(View view) {
		
		progressBar = new ProgressDialog(getActivity());
		progressBar.setCancelable(false);
		progressBar.setMessage("Please Wait...");
		isActive = true;
		mySelling = new ArrayList<SellingData>();
		mySold = new ArrayList<SellingData>();
		searchll=(LinearLayout)view.findViewById(R.id.searchll);
		search=(EditText)view.findViewById(R.id.selectdate_browseevents);
		fabbutton=(TextView)view.findViewById(R.id.fabtext);
		final TextView active = (TextView) view.findViewById(R.id.activetickets);
		final TextView sold = (TextView) view.findViewById(R.id.soldtickets);
		fabbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// picks the search icon from the search bar's visibility, so each tap shows or hides it
				searchIconIndex = searchll.getVisibility() == View.VISIBLE ? 0 : 1;
				fabbutton.setTag(searchIconIds[searchIconIndex]);
				fabbutton.setBackgroundResource ( searchIconIds[searchIconIndex]);
				  // The tag was just set from searchIconIds, so exactly one case matches. Blue
				  // (index 0, bar visible) hides the bar; red (index 1, bar hidden) shows it.
				  switch ((Integer) fabbutton.getTag()) {

			        case R.drawable.search_blue:
			        	System.out.println("mail");
			        	fabbutton.setBackgroundResource(R.drawable.search_red);
			        	search.setVisibility(View.GONE);
			        	 searchll.setVisibility(View.GONE);
			        
			            break;
			        case R.drawable.search_red:
			        	System.out.println("mailcheck");
			        	fabbutton.setBackgroundResource(R.drawable.search_blue);
			        	searchll.setVisibility(View.VISIBLE);
			        	search.setVisibility(View.VISIBLE);
			        	  
			            break;
			        default:
			            break;
			    }
				
			}
		});
		// Active tab: highlights this tab, shows mySelling and clears the search text.
		active.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sold.setBackgroundResource(R.drawable.widoutline);
				sold.setTextColor(Color.WHITE);
				active.setBackgroundResource(R.drawable.line);
				active.setTextColor(Color.WHITE);
				// isActive is set before the text is cleared, because clearing fires onTextChanged
				// and the filter it starts reads the list that isActive picks.
				isActive = true;
				search.setText("");
				sellingAdapter = new MySellingAdapter(getActivity(), mySelling);
				sellingAdapter.notifyDataSetChanged();
				listView.setAdapter(sellingAdapter);
			}
		});
		
		// Sold tab: same as the active tab but for mySold, with a toast when that list is empty.
		sold.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sold.setBackgroundResource(R.drawable.line);
				sold.setTextColor(Color.WHITE);
				active.setBackgroundResource(R.drawable.widoutline);
				active.setTextColor(Color.WHITE);
				isActive = false;
				search.setText("");
				// An empty sold list still gets an adapter below, so the screen shows an empty
				// list along with the toast.
				if(mySold.size()<1)
				{
					Utility.printToast(getActivity(), "NO RECORD FOUND");
				}
				
				sellingAdapter = new MySellingAdapter(getActivity(), mySold);
				sellingAdapter.notifyDataSetChanged();
				listView.setAdapter(sellingAdapter);
			}
		});
		
		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// No adapter exists until the first load finishes, so typing before then does
				// nothing.
				if (sellingAdapter != null)
					sellingAdapter.getFilter().filter(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		listView = (ListView) view.findViewById(R.id.listview_tickets);
		imageLoader = new ImageLoader(getActivity());
		// The list is cleared while the load runs; LoadDataTask.onPostExecute sets the new
		// adapter.
		new LoadDataTask().execute(Utility.URL+"getMySellingTicketEvent");
		listView.setAdapter(null);
	}

	/**
	 * POSTs the JSON body to mUrl and returns the response body stream. It returns null if any
	 * exception is thrown or there is no response. The connect timeout is 10000 ms, that is 10 s.
	 */
	public InputStream connectionEstablished(String mUrl, String json) {
		InputStream mInputStreamis = null;
		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
		try {
			HttpPost post = new HttpPost(mUrl);
			StringEntity se = new StringEntity(json);
			post.setEntity(se);
			HttpResponse response = client.execute(post);
			if (response != null) {
				mInputStreamis = response.getEntity().getContent();
			}
		} catch (Exception e) {
			Log.v("Corwin", " error = " + e.getMessage());
		}
		return mInputStreamis;
	}
	/**
	 * Reads the whole stream as UTF-8 and adds a newline after each line. A null stream makes the
	 * reader constructor throw, and the catch then returns the empty string.
	 */
	public String converResponseToString(InputStream iStream) {
		String mResult = "";
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(iStream, "UTF8"),8);
			StringBuilder mStringBuilder = new StringBuilder();
			mStringBuilder.append(reader.readLine() + "\n");
			String line = "0";
			while ((line = reader.readLine()) != null) {
				mStringBuilder.append(line + "\n");
			}
			iStream.close();
			mResult = mStringBuilder.toString();
		} catch (Exception e) {
			Log.v("Corwin", " error = " + e.getMessage());
		}
		return mResult;
	}
	
	/**
	 * Returns true only when dateTime, in yyyy-MM-dd HH:mm:ss form, is later than the current
	 * time. Text that cannot be parsed gives false.
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean checkTicketExpiry(String dateTime)
	{
		boolean isNotExpire = false;
		Long curuntTime = System.currentTimeMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			 Date date = dateFormat.parse(dateTime);
			Long eventDate  = date.getTime();
					if (eventDate > curuntTime) {
						isNotExpire = true;
					}
		} catch (ParseException e) {
			e.printStackTrace();
		}
					
		return isNotExpire;
		
	}

	/**
	 * This fragment is handed to CommonAsyctask as its ParentActivity, and the result arrives here
	 * as an Object cast to BaseResult. A null object produces neither a reload nor a toast.
	 */
	@Override
	public void onPostCompleted(Object object) {
		if (object != null) {
			BaseResult baseResult = (BaseResult) object;
			// The status is compared without regard to case, so "Success" also triggers the
			// reload.
			if (baseResult.status.equalsIgnoreCase("success")) {
				// On success the list is reloaded from getMySellingTicketEvent, the endpoint used
				// on first load. The message toast shows whatever the status.
				new LoadDataTask().execute(Utility.URL+"getMySellingTicketEvent");
				listView.setAdapter(null);
			}
			Utility.printToast(getActivity(), baseResult.msg);
		}
	}
	/**
	 * Loads the selling tickets off the main thread, then rebuilds both tab lists and the
	 * active-tab adapter on the main thread.
	 */
	private class LoadDataTask extends AsyncTask<String, Void, Void> {
		/**
		 * Written in doInBackground and read in onPostExecute. A null value means the reply could
		 * not be parsed as a selling list.
		 */
		List<SellingData> allSelling = new ArrayList<SellingData>();
		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the request. The dialog is not cancelable, so the
			// screen is blocked until onPostExecute dismisses it.
			progressBar.show();
		}
		@Override
		protected Void doInBackground(String... params) {
			String mUrl = params[0];
			Gson gson = new Gson();
			// Only user_id and token are set on the request; Gson turns it into the JSON body.
			Request request = new Request();
			request.user_id = Utility.userLoginInfo.data.User.id;
			request.token =  Utility.userLoginInfo.data.User.token;
			String json = gson.toJson(request);
			try{
			InputStream source = connectionEstablished(mUrl, json);
		
			gson = new Gson();
			String response = converResponseToString(source);
			Log.v("Corwin", " ss " + response+"\n"+"mUrl"+mUrl);
			Log.v("Corwin","mUrl"+mUrl);
			try {
				SellingTicketResponce browseResponce = gson.fromJson(response, SellingTicketResponce.class);
				// Any exception while parsing, including a null result from an empty response
				// (a failed request gives one), lands in the catch below, which sets allSelling
				// to null for the "NO RECORD FOUND" toast.
				allSelling = browseResponce.sellingDatas;
			} catch (Exception e) {
				// The reply is parsed again as a BaseResult so the server's message can be shown.
				// Any failure in that second parse is ignored.
				allSelling = null;
				try {
				BaseResult browseResponce = gson.fromJson(response, BaseResult.class);
				Utility.printToast(getActivity(), browseResponce.msg);
				}catch (Exception exe){}
			}
			} catch(NullPointerException npe){
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the activity check so it closes even when the user
			// has left the screen.
			progressBar.dismiss();
			if (getActivity() == null) return; // the screen was left before the answer came
			// Both lists are emptied here on the main thread, which the adapters and the filter
			// read, and refilled below, so a reload never appends to the previous results.
			mySold.clear();
			mySelling.clear();
			// A failed request or a response that is not a list, or whose sellingDatas is null,
			// reaches the "NO RECORD FOUND" toast; an empty list just shows an empty screen.
			if(allSelling!= null){
			// status "2" is sold; status "0" is left out of the active list
			for (int i =0;i<allSelling.size();i++){
		    	SellingData data = allSelling.get(i);
		    	if(data.scalper.status.equalsIgnoreCase("2"))
		    	{
		    		mySold.add(data);
		    	}else
		    	{
		    		if(!data.scalper.status.equalsIgnoreCase("0"))
		    		{
		    			mySelling.add(data);
		    		}
		    		
		    	}
		    }
			// After a reload the active tab's list is always shown, whichever tab was selected
			// before.
			sellingAdapter = new MySellingAdapter(getActivity(), mySelling);
			sellingAdapter.notifyDataSetChanged();
			Log.v("Corwin", "  mySelling Size = " + mySelling.size());
			listView.setAdapter(sellingAdapter);
			}else {
				Utility.printToast(getActivity(), "NO RECORD FOUND");
			}
			
		}
	}

	/**
	 * Adapter over one list of SellingData that binds each entry to a recycled row layout. Its
	 * filter rebuilds the adapter from the fragment's full lists rather than from the list it was
	 * given.
	 */
	private class MySellingAdapter extends BaseAdapter implements Filterable {
		Context context;
		List<SellingData> eventList;
		LayoutInflater mInflater;
		/**
		 * Holds only the holder of the row being bound; getView sets it anew on each call.
		 */
		ViewHolder holder;

		private class ViewHolder {
			TextView tickrtName;
			TextView eventName;
			TextView eventDate;
			TextView tType;
			TextView tPrice;
			TextView sellTicket;
			TextView totalticket;
			TextView uname;
			TextView ticket_title;
			CircleImageView eventBanner;
			ImageView imageView;
			
		}
		/**
		 * Keeps a reference to mTitles, not a copy, so it reads whatever list it was given.
		 */
		private MySellingAdapter(Context context, List<SellingData> mTitles) {
			this.context = context;
			this.eventList = mTitles;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SellingData data = eventList.get(position);
			// New rows are inflated and their views looked up once. Recycled rows reuse the
			// ViewHolder stored in their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.custom_ticket_view2, null);
				holder = new ViewHolder();
				holder.eventBanner = (CircleImageView) convertView.findViewById(R.id.logoview);
				holder.eventDate = (TextView) convertView.findViewById(R.id.customticket_date);
				holder.ticket_title = (TextView) convertView.findViewById(R.id.ticket_title);
				holder.tType = (TextView) convertView.findViewById(R.id.t_type);
				holder.tickrtName = (TextView) convertView.findViewById(R.id.customticket_title);
				holder.sellTicket = (TextView) convertView.findViewById(R.id.customticket_sellticket);
				holder.eventName = (TextView) convertView.findViewById(R.id.customticket_event_title);
				holder.totalticket = (TextView) convertView.findViewById(R.id.totalticket);
				holder.imageView = (ImageView)convertView.findViewById(R.id.star_image);
				holder.imageView.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			
			}
			// isHard "0" is labelled eTicket and any other value Hard. Statuses "0" and "1" show
			// the star image in both branches. Only a Hard ticket with status "2" hides it again.
			if (data.scalper.isHard.equalsIgnoreCase("0")) {
				holder.tType.setText("eTicket");
				if (data.scalper.status.equalsIgnoreCase("0")) {
					holder.imageView.setVisibility(View.VISIBLE);
				} else if (data.scalper.status.equalsIgnoreCase("1")) {
                   
					holder.imageView.setVisibility(View.VISIBLE);
				}
				if (data.scalper.status.equalsIgnoreCase("2")) {
				}
			} else {
				holder.tType.setText("Hard");
				if (data.scalper.status.equalsIgnoreCase("0")) {
					holder.imageView.setVisibility(View.VISIBLE);
				} else if (data.scalper.status.equalsIgnoreCase("1")) {
					holder.imageView.setVisibility(View.VISIBLE);

				} else if (data.scalper.status.equalsIgnoreCase("2")) {
					holder.imageView.setVisibility(View.GONE);
				}
			}
			// Sold rows (status "2") get no click listener here. Other rows open
			// MySellingFargment2 for their event id and add it to the back stack, so Back returns
			// to this list.
			if(!data.scalper.status.equalsIgnoreCase("2"))
			{
		convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The search text is cleared before navigating, so the fragment's search
						// box is left empty.
						search.setText("");
						FragmentManager fm = getActivity().getFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						Fragment fragment = new MySellingFargment2(data.eventcount.event_id);
						ft.replace(R.id.frame_container, fragment);
						ft.addToBackStack(null);
						ft.commit();
					}
				});
			}
			// totaltickets is shown as sent by the server. Only the exact string "1" gives the
			// singular label; for example "3" gives "Tickets".
			holder.totalticket.setText(data.eventcount.totaltickets);
			System.out.println("totaltickets"+data.eventcount.totaltickets);
			if(data.eventcount.totaltickets.equals("1"))
			{
				holder.ticket_title.setText("Ticket");
			}else {
				holder.ticket_title.setText("Tickets");
			}
			holder.eventName.setText(data.scalper.eventName);
			holder.tickrtName.setText(data.scalper.title);
			holder.eventDate.setText(Utility.displayDayDateTime(data.scalper.eventDatetime));
			// The logo path from the server is appended to Utility.IMAGE_URL, and the image loader
			// fills the round banner view.
			imageLoader.DisplayImage(Utility.IMAGE_URL + data.eventlogo.logo,
					holder.eventBanner);
			return convertView;
		}

		@Override
		public int getCount() {
			return eventList.size();
		}

		@Override
		public Object getItem(int position) {
			return eventList.get(position);
		}

		/**
		 * Returns the first index of an equal item. Rows that hold equal items therefore share an
		 * id.
		 */
		@Override
		public long getItemId(int position) {
			return eventList.indexOf(getItem(position));
		}

		/**
		 * A new Filter is built on each call. Matching is a case-insensitive substring test on
		 * scalper.eventName, applied to mySelling or mySold according to isActive. For example,
		 * "rock" matches an event named "Summer Rock Night", and an empty constraint matches every
		 * entry.
		 */
		@Override
		public Filter getFilter() {
			Filter filter = new Filter() {

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {

					// A new adapter over the matching entries replaces the current one. Later
					// searches still start from the full tab list, so deleting characters widens
					// the results again.
					List<SellingData> list = (List<SellingData>) results.values;
					sellingAdapter = new MySellingAdapter(context, list);
					listView.setAdapter(sellingAdapter);
					sellingAdapter.notifyDataSetChanged();
				}

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {

					FilterResults results = new FilterResults();

					List<SellingData> FilteredArrayNames = new ArrayList<SellingData>();
					constraint = constraint.toString().toLowerCase();
					if (isActive) {
						for (int i = 0; i < mySelling.size(); i++) {
							SellingData event = mySelling.get(i);
							if (event.scalper.eventName.toLowerCase().toString().contains(constraint.toString())) {
								FilteredArrayNames.add(event);
							}
						}
					} else {
						for (int i = 0; i < mySold.size(); i++) {
							SellingData event = mySold.get(i);
							if (event.scalper.eventName.toLowerCase().toString().contains(constraint.toString())) {
								FilteredArrayNames.add(event);
							}
						}
					}
					results.count = FilteredArrayNames.size();
					results.values = FilteredArrayNames;

					return results;
				}
			};

			return filter;
		}

	}

	/**
	 * Shows a full-width dialog for changing one ticket's state. The three options act as a single
	 * choice: inactive, active or delete. The option matching the current status starts checked.
	 */
	private void sellTicketAlert(TextView tView, boolean isHard, final String ticketId, final String status) {

		final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The window is set 20 px narrower than the screen and as tall as its content.
		dialog.getWindow().setLayout(width - 20, lp.height);
		dialog.setContentView(R.layout.custom_sellview);
		
		final RadioButton inActive = (RadioButton) dialog.findViewById(R.id.radioButton1);
		final RadioButton active = (RadioButton) dialog.findViewById(R.id.radioButton2);
		final RadioButton delete = (RadioButton) dialog.findViewById(R.id.radioButton4);
		ImageView crossImageView = (ImageView)dialog.findViewById(R.id.cross_btn);
		inActive.setChecked(false);
		active.setChecked(false);
		delete.setChecked(false);
		// Each click listener checks its own button and unchecks the other two, so at most one
		// option is checked.
		inActive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inActive.setChecked(true);
				active.setChecked(false);
				delete.setChecked(false);
			}
		});
		
		active.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inActive.setChecked(false);
			    active.setChecked(true);
				delete.setChecked(false);
				
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inActive.setChecked(false);
				active.setChecked(false);
				delete.setChecked(true);
				
			}
		});
		// Statuses other than "0" and "1" leave every option unchecked.
		if (status.equalsIgnoreCase("0")) {
			inActive.setChecked(true);
		}else if (status.equalsIgnoreCase("1")) {
			active.setChecked(true);
		}
		
        crossImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		Button dialogButton = (Button) dialog.findViewById(R.id.sellticket_btn);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Options map to status codes: inactive is 0, active is 1 and delete is 3. If
				// nothing is checked the code stays 0.
				int pos = 0;
				if (inActive.isChecked()) {
					pos=0; 
				}
				else if (active.isChecked()) {
					pos=1;
				}
				else if (delete.isChecked()) {
					pos=3;
				}
				SoldRequest request = new SoldRequest();
				request.status = "" + pos;
				request.ticketId = ticketId;
				request.price = "";
				request.token = Utility.userLoginInfo.data.User.token;
				request.userId =   Utility.userLoginInfo.data.User.id;
				
				Gson gson = new Gson();
				String jsonString = gson.toJson(request);
				System.out.println("ticketId"+ticketId);
				// Delete first asks for confirmation in deleteRequest and then closes this dialog.
				// The other choices post at once.
				if (pos ==3) {
					deleteRequest(jsonString,ticketId);
					dialog.dismiss();
				} else {
					// When offline the dialog stays open, so the user can try again.
					if(Utility.isConnectingToInternet(getActivity())){
						new CommonAsyctask(getActivity(), MySellingFargment.this, jsonString, BaseResult.class,
								BaseResult.class).execute(Utility.URL+"updateMySellingTicket");
						dialog.dismiss();
					}else
					{
						Utility.printToast(getActivity(), getString(R.string.network_is_not_reachable));
					}
				}
			}
		});

		dialog.show();
	}

	/**
	 * Swaps in EditPriceMySellingTicket for this entry and adds it to the back stack, so Back
	 * returns here.
	 */
	private void goForEditPriceFragmentPage(SellingData data) {
		FragmentManager fm = getActivity().getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fragment = new EditPriceMySellingTicket(data);
		ft.replace(R.id.frame_container, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * Asks for confirmation, then posts jsonString to updateMySellingTicket. The answer arrives in
	 * onPostCompleted, which reloads the list.
	 */
	private void deleteRequest( final String jsonString, final String isHard) {
		new AlertDialog.Builder(getActivity())
				.setMessage("Are you sure you want to delete?")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									if(Utility.isConnectingToInternet(getActivity())){
									new CommonAsyctask(getActivity(), MySellingFargment.this, jsonString,
											BaseResult.class, BaseResult.class).execute(Utility.URL+"updateMySellingTicket");
									dialog.dismiss();
									// The toast is chosen by comparing the isHard argument with
									// "2" and is shown as soon as the request starts, before any
									// answer arrives.
									if(!isHard.equalsIgnoreCase("2"))
									{
										Utility.printToast(getActivity(), "YOUR TICKET RETURNED TO YOUR MY TICKET");
									}else
									{
										Utility.printToast(getActivity(), "YOUR TICKET HAS DELETED SUCCESSFULLY");
									}
									}else
									{
										Utility.printToast(getActivity(), getString(R.string.network_is_not_reachable));
									}
								}
						}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
								}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
		
		
	}

}
