/*
 * Shows the signed-in user's favourite events in a paged list and opens an event's detail screen
 * when a row is tapped. Once the view exists, Intiailize builds the list and starts LoadDataTask.
 * The task posts the user's token and id as JSON through connectionEstablished, reads the reply
 * with converResponseToString, and parses it into eventList on a background thread. onPostExecute
 * then binds a fresh FavoritesAdapter on the main thread. The task, the load-more listener and the
 * adapter share eventList, isLoading and the page counters as fields.
 */
package com.app.eticketing.favorites;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.BaseResult;
import com.app.eticketing.commonclass.ImageLoader;
import com.app.eticketing.commonclass.Utility;
import com.app.eticketing.customtext.CircleImageView;
import com.app.eticketing.eventdetail.EventDetail;
import com.app.eticketing.favorites.controller.GetFavoritesRequest;
import com.costum.android.widget.LoadMoreListView;
import com.google.gson.Gson;
import com.dalvaria.e_ticketing_eventmodel.EventResponce;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

@SuppressLint("NewApi")
public class FavoritesFragment extends Fragment {
	ImageLoader imageLoader;
	
	 /**
	  * mPage_count is the page last asked for, starting at 1; mTotalRecords is the item count the
	  * load-more listener compares against and starts at 0.
	  */
	 int mPage_count = 1, mTotalRecords;
	 private ProgressDialog progressBar;
	 /**
	  * True only until the first load finishes, so the blocking progress dialog appears for the
	  * first request alone.
	  */
	 private boolean isLoading;
	  
	LoadMoreListView listView;

	List<EventResponce.Data> eventList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.favorites, container,
				false);


		return v;
	}



	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		activity.getActionBar().setTitle("My Favorites");

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Closes any keyboard the previous screen left open before the list is built.
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		
		Intiailize(view);
		getActivity().getActionBar().setTitle("My Favorites");
		
		 // Index 3 is the same value passed as position to EventDetail when a row is tapped.
		 Utility.listSelectedIndex=3;
		 Utility.loadAds(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	
		super.onActivityCreated(savedInstanceState);

	}


	private void Intiailize(View view) {
		progressBar = new ProgressDialog(getActivity());
		// Not cancelable, so the user waits for the first request to end.
		progressBar.setCancelable(false);
		progressBar.setMessage("Please Wait...");
		isLoading = true;
	
		eventList = new ArrayList<EventResponce.Data>();
		listView =  (LoadMoreListView) view.findViewById(R.id.favorites_list);
		FavoritesAdapter eventAdapter = new FavoritesAdapter(getActivity(), eventList);
		listView.setAdapter(eventAdapter);
		eventAdapter.notifyDataSetChanged();
		imageLoader = new ImageLoader(getActivity());
		eventList = new ArrayList<EventResponce.Data>();
		
		// The first request gets the endpoint URL as its only parameter; doInBackground reads it
		// from params[0].
		new LoadDataTask().execute(Utility.URL + "getMyFavouriteEvent");

		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {

				// Asks for more only while fewer items are held than mTotalRecords; otherwise the
				// list's loading footer is closed at once.
				if (eventList.size() <mTotalRecords) {
					mPage_count = mPage_count + 1;
                    new LoadDataTask().execute();
				} else {

					listView.onLoadMoreComplete();
				}
			}
		});
	}
	
	
	/**
	 * Binds each EventResponce.Data to a custom_favorites row, reusing recycled rows through a
	 * ViewHolder kept in the view's tag.
	 */
	class FavoritesAdapter extends BaseAdapter {

		LayoutInflater mInflater;
		List<EventResponce.Data> dataList;
		Context context;
		
		public FavoritesAdapter(Context context, List<EventResponce.Data> mTitles) {

			this.context = context;
			this.dataList = mTitles;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final EventResponce.Data data = dataList.get(position);
			Log.e("Adapter Get View For pos ", " " + position);
			ViewHolder holder;
			// A new row is inflated and its views are looked up once; recycled rows take the
			// holder from their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.custom_favorites,
						null);
				holder = new ViewHolder();

				holder.name = (TextView) convertView
						.findViewById(R.id.event_name);
				holder.address = (TextView) convertView
						.findViewById(R.id.event_address);
				holder.fDate = (TextView) convertView
                        .findViewById(R.id.favorite_date);
				holder.logoview = (CircleImageView) convertView
						.findViewById(R.id.logoview);
				holder.eventDate = (TextView) convertView
						.findViewById(R.id.event_date);
				convertView.setTag(holder);
				Log.e("Adapter convert view is null for ", " " + position);
			} else {
				Log.e("Adapter convert view is not null for ", " " + position);
				holder = (ViewHolder) convertView.getTag();
			}
			
			// the date header is shown only when the date changes from the row above
			String[] dateTime=Utility.displayDataTimeWithTimeZone(data.event.startDatetime,TimeZone.getTimeZone(data.event.timeZone)).split(" ");
			// The text before the first space is the date and the next token is the time.
			// matchDate is the date of the row above, so the header does not depend on the order in
			// which rows are bound.
			matchDate = position == 0 ? "" : Utility.displayDataTimeWithTimeZone(dataList.get(position - 1).event.startDatetime,
					TimeZone.getTimeZone(dataList.get(position - 1).event.timeZone)).split(" ")[0];
			// Example: rows dated A, A, B show the header on rows 0 and 2 only, because row 0
			// compares against the empty string.
			if(matchDate.equalsIgnoreCase(dateTime[0])){
				holder.fDate.setVisibility(View.GONE);
			}else{
				// displayDayAndDate expects the date token in yyyy-MM-dd form and gives an empty
				// header otherwise.
				holder.fDate.setText(displayDayAndDate(dateTime[0]));
				holder.fDate.setVisibility(View.VISIBLE);
			}		
			
			String[] dateTime1=Utility.displayDataTimeWithTimeZone(data.event.startDatetime,TimeZone.getTimeZone(data.event.timeZone)).split(" ");
			// The row's date line reads as the short day and date, then " @ ", then the time from
			// convertAMPM.
			holder.eventDate.setText(displayDayAndDate(dateTime1[0])
					+ " @ " + Utility.convertAMPM(dateTime1[1]));

			holder.name.setText(data.event.title);
			imageLoader.DisplayImage(Utility.IMAGE_URL + data.event.logo,
					holder.logoview);
			
			holder.address.setText(data.event.location);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
						// Removes any fragment held in the map container before switching screens;
						// any error here is swallowed so the switch still happens.
						Fragment f = getFragmentManager()
								.findFragmentById(R.id.map);
						if (f != null)
						 getFragmentManager().beginTransaction().remove(f).commit();
						
						}catch(Exception e){
							
						}

						FragmentManager fm = getActivity().getFragmentManager();
						// Replaces the content frame with EventDetail, passing the whole row
						// object, its title and position 3; addToBackStack lets Back return to
						// this list.
						Fragment fragment = new EventDetail();
						Bundle bundle = new Bundle();
						bundle.putSerializable("obj",  data);
						bundle.putString("title",  data.event.title);
						bundle.putInt("position", 3);
						fragment.setArguments(bundle);
						FragmentTransaction ft = fm.beginTransaction();
						ft.replace(R.id.frame_container, fragment);
						ft.addToBackStack(null);
						ft.commit();
				
				}
			});
					

			
			return convertView;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// indexOf returns the index of the first equal item, so for distinct items the id
			// equals the position.
			return dataList.indexOf(getItem(position));
		}

		private class ViewHolder {
			TextView name, fDate, address, eventDate;
			CircleImageView logoview;

		}

		/**
		 * Holds the previous row's date while getView runs; every bind overwrites it.
		 */
		private String matchDate = "";

	}
	
	/**
	 * Posts json as the request body to mUrl with a 10-second connect timeout and returns the
	 * reply body stream, or null when the request throws.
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
			if (response != null)
				mInputStreamis = response.getEntity().getContent();
		} catch (Exception e) {
			Log.v("AppLog", e.getMessage().toString());
		}
		return mInputStreamis;
	}

	/**
	 * Reads the stream line by line as UTF-8, ending each line with a newline. Any exception,
	 * including one from the null stream of a failed connection, leaves the result as an empty
	 * string.
	 */
	public String converResponseToString(InputStream inputStream) {

		String mResult = "";
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, "UTF8"), 8);
			StringBuilder mStringBuilder = new StringBuilder();
			String mLine = reader.readLine() + "\n";
			mStringBuilder.append(mLine);
			while ((mLine = reader.readLine()) != null) {
				mStringBuilder.append(mLine + "\n");
			}

			inputStream.close();
			mResult = mStringBuilder.toString();
		} catch (Exception e) {

		}
		return mResult;
	}

	
	/**
	 * Turns a yyyy-MM-dd date into short weekday, month and day (pattern EEE, MMM d) in the
	 * default locale; a string that doesn't parse is caught by the general catch and yields an
	 * empty string.
	 */
	private String displayDayAndDate(String dateString){
		
		String mDate="";
		
		try {
	    	
	 	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	    	 Date date = format.parse(dateString);
	 
	    	 SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE, MMM d");
	    	 mDate = dateFormatter.format(date);
	    	System.out.println("Format :   " + dateFormatter.format(date));
	    	
	    	 Log.v("AppLog", "dateFormatter = "+ dateFormatter.format(date));
	    	} catch (ParseException e) {
	    	 e.printStackTrace();
	    	}catch (Exception e) {
			}
		
		return mDate;
	}
	
	
	/**
	 * Fetches the favourites in the background and rebinds the list when done; every load creates
	 * a new task because an AsyncTask instance can execute only once.
	 */
	private class LoadDataTask extends AsyncTask<String, Void, Void> {
		

		@Override
		protected void onPreExecute() {

		
			if(isLoading){
			progressBar.show();
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			String mUrl = params[0];
			Gson gson = new Gson();	
			GetFavoritesRequest freqest=new GetFavoritesRequest();
			
			 // Needs a logged-in user, since Utility.userLoginInfo supplies the token and id sent
			 // with the request.
			 freqest.token=Utility.userLoginInfo.data.User.token;
			 freqest.userId=Utility.userLoginInfo.data.User.id;
			
			String jsonString = new Gson().toJson(freqest);
		
			try {
				InputStream source = connectionEstablished(mUrl, jsonString);
				String response = converResponseToString(source);
				
				Log.v("AppLog", " ss " + response);
			
			
				try {
					
					// A reply that isn't an EventResponce, or that parses to null, throws inside
					// this block and falls to the BaseResult attempt, which shows the server's
					// msg. On success eventList is replaced wholesale, not appended to.
					EventResponce eventResponce = gson.fromJson(response, EventResponce.class);
					
					eventList =eventResponce.data;
				} catch (Exception e) {
					try{
				     	BaseResult browseResponce = gson.fromJson(response,BaseResult.class);
						Utility.printToast(getActivity(),browseResponce.msg);
					}catch(Exception e1){
						
					}
				}
			
			} catch (NullPointerException nex) {

				
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		
				
				// The dialog is dismissed even if it was never shown, and isLoading stays false
				// for later loads.
				progressBar.dismiss();
				isLoading = false;
				if (getActivity() == null) return; // the screen was left before the answer came
			
			// eventList is null when the reply parsed but carried no data; a failed parse leaves
			// the earlier list in place.
			if (eventList != null) {
				// A new adapter is bound to the list object the task just stored, since the
				// earlier adapter still holds the old list.
				fbAdapter = new FavoritesAdapter(getActivity(), eventList);

				listView.setAdapter(fbAdapter);
				fbAdapter.notifyDataSetChanged();
				if (eventList.size() == 0) {		
					Utility.printToast(getActivity(), "NO FAVORITES FOUND");
				}
				listView.onLoadMoreComplete();
			} else {
				
				Utility.printToast(getActivity(), "NO FAVORITES FOUND");
			}
		}

		@Override
		protected void onCancelled() {
			
			// Closes the loading footer so the list can ask for more again.
			listView.onLoadMoreComplete();
		}
	}
	
	/**
	 * The adapter bound after the latest load; every successful fetch replaces it.
	 */
	FavoritesAdapter fbAdapter;
}
