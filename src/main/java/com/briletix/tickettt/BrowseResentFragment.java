/*
 * Shows a paged list of public events from the server and a list of events the user has opened,
 * with two tabs to switch between them and a search box. Typing in the box filters the shown list
 * locally, while Enter or Done restarts the server query with the typed term. Intiailize wires the
 * listeners and starts the first LoadDataTask. Each task posts a JSON page request through
 * connectionEstablished and converResponseToString, appends the parsed events to mEventList and
 * rebuilds the EventAdapter. Tapping a row opens EventDetail and records the event in
 * Utility.resentViewList.
 */
package com.briletix.tickettt;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eticketing.commonclass.BaseResult;
import com.app.eticketing.commonclass.ImageLoader;
import com.app.eticketing.commonclass.Utility;
import com.app.eticketing.customtext.CircleImageView;
import com.app.eticketing.eventdetail.EventDetail;
import com.costum.android.widget.LoadMoreListView;
import com.google.gson.Gson;
import com.dalvaria.e_ticketing_eventmodel.EventRequest;
import com.dalvaria.e_ticketing_eventmodel.EventResponce;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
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
public class BrowseResentFragment extends Fragment {
	
	TextView mbrowsTab, mResentTab ,mResentTextTab;
	/**
	 * True while the Events tab is selected; decides which list the filter searches and whether
	 * load-more fetches another page.
	 */
	private boolean isEvent;
	ImageLoader imageLoader;
	private ProgressDialog progressBar;
	/**
	 * Holds every page fetched for the current search term, in arrival order; it is cleared only
	 * when a new search is submitted.
	 */
	List<EventResponce.Data> mEventList;
	LoadMoreListView listView;
	EventAdapter eventAdapter;
	/**
	 * True for the first load and for each new search; onPreExecute then shows the dialog and
	 * captures the search term, and onPostExecute sets it back to false.
	 */
	private boolean isLoading;
	/**
	 * Total count reported by the last response, compared with mEventList's size to decide when
	 * paging stops.
	 */
	int mTotalRecords;
	/**
	 * First visible row saved before a page fetch and restored after the adapter is rebuilt, so
	 * the list does not jump back to the top.
	 */
	private int position;
	public EditText mSearch;
	/*   for Floating Button */
	
		TextView fabbutton;
		LinearLayout searchll;
		EditText search ;
		
	    	
        /**
         * Static, so the value outlives this fragment instance; it is recomputed on every tap of
         * the floating button.
         */
        public static   int searchIconIndex = 1;
        /**
         * Index 0 is the blue icon and 1 the red one. searchIconIndex indexes this array.
         */
        public static final Integer[] searchIconIds = {
          R.drawable.search_blue, R.drawable.search_red};
	
	/**
	 * One-based page number sent as request.page: reset to 1 on view creation and on each new
	 * search, and increased by one per load-more.
	 */
	int mPage_count =1;
	/**
	 * Term sent with every request of a search, including the later pages.
	 */
	String searchText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_home_new, container, false);
		
		 fabbutton  = (TextView) rootView.findViewById(R.id.fabtext);
		 searchll   = (LinearLayout) rootView.findViewById(R.id.searchll);
	
		 search = (EditText)rootView.findViewById(R.id.selectdate_browseevents);
		//Ads
		  Utility.loadAds(rootView);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		
		// A re-created view starts again from the first page.
		mPage_count =1;
		Intiailize(view);
		
		getActivity().getActionBar().setTitle("Events");
		Utility.listSelectedIndex = 1;
	}

	private void Intiailize(View view) {

		// Not cancelable by the user; it is shown only for first loads and searches, not for
		// further pages.
		progressBar = new ProgressDialog(getActivity());
		progressBar.setCancelable(false);
		progressBar.setMessage("Please Wait...");
		isLoading = true;
		isEvent = true;
		position = 0;

		mbrowsTab = (TextView) view.findViewById(R.id.browse_events);
		mResentTab = (TextView) view.findViewById(R.id.resently_viewed);
        
		/*  for Floating Button  */
			
		  fabbutton.setOnClickListener(new OnClickListener() {
    	 	   
	        @Override
	        public void onClick(View view) {

	           // Each tap flips the search row: blue while it is shown hides it and shows red; red
	           // while it is hidden shows it and shows blue.
	           searchIconIndex = searchll.getVisibility() == View.VISIBLE ? 0 : 1;
	           fabbutton.setTag(searchIconIds[searchIconIndex]);  
	           fabbutton.setBackgroundResource(searchIconIds[searchIconIndex]); 
	           switch ((Integer) fabbutton.getTag()) {
              case R.drawable.search_blue:
	          
             System.out.println("mail");
    	 	 
             fabbutton.setBackgroundResource(R.drawable.search_red);
             
             // search and mSearch are the same EditText, both looked up by the id
             // selectdate_browseevents, so this also hides the field the listeners below use.
             search.setVisibility(View.GONE);
			 searchll.setVisibility(View.GONE);
	              
	          break;
	      case R.drawable.search_red:
	    	  System.out.println("mailcheck");
	    	      fabbutton.setBackgroundResource(R.drawable.search_blue);
	    		  searchll.setVisibility(View.VISIBLE);
	    		  search.setVisibility(View.VISIBLE);
	   
	          break;
	      }
	        }
	      });
		  																																																																
		// Switches back to the already fetched events without asking the server again.
		mbrowsTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isEvent = true;
				
				// Clearing the text fires onTextChanged, which filters with an empty term that
				// matches every title. isEvent is set first so that the filter reads mEventList.
				mSearch.setText("");
				mResentTab.setBackgroundResource(R.drawable.widoutline);
				mResentTab.setTextColor(Color.WHITE);
				mbrowsTab.setBackgroundResource(R.drawable.line);
				mbrowsTab.setTextColor(Color.WHITE);
				if(mEventList.size() > 0){
					eventAdapter = new EventAdapter(getActivity(), mEventList);
					listView.setAdapter(eventAdapter);
					eventAdapter.notifyDataSetChanged();
				}else{
					Utility.printToast(getActivity(), "NO RECORD FOUND");
				}
			}
		});

		// Shows the opened-events list directly, building the adapter even when the list is empty
		// so the previous rows disappear.
		mResentTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isEvent = false;
				mSearch.setText("");
				mbrowsTab.setBackgroundResource(R.drawable.widoutline);
				mbrowsTab.setTextColor(Color.WHITE);
				mResentTab.setBackgroundResource(R.drawable.line);
				mResentTab.setTextColor(Color.WHITE);
				eventAdapter = new EventAdapter(getActivity(), Utility.resentViewList);
				listView.setAdapter(eventAdapter);
				eventAdapter.notifyDataSetChanged();
				if(Utility.resentViewList.size() > 0){
					Log.v("TicketDebug", " resent view = "+Utility.resentViewList.size());
				}else{
					Utility.printToast(getActivity(), "NO RECORD FOUND");
				}
			}
		});

		mSearch = (EditText) view
				.findViewById(R.id.selectdate_browseevents);
		listView = (LoadMoreListView) view
				.findViewById(R.id.listview_browseevents);
		// Hidden until the floating button reveals the search row.
		mSearch.setVisibility(View.GONE);
		imageLoader = new ImageLoader(getActivity());
		mEventList = new ArrayList<EventResponce.Data>();
		// Starts over the empty list; onPostExecute replaces it once data arrives.
		eventAdapter = new EventAdapter(getActivity(), mEventList);
		
		mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {        
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            // event is null for soft-keyboard actions, so both the Enter key and the Done
	            // action id are checked; false is returned in both branches, leaving the editor's
	            // default handling to run.
	            if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
	            	isLoading = true;
	            	mPage_count =1;
	            	if(mEventList!=null){
	            		// Cleared before the fetch so the results of the new term replace the old
	            		// list instead of being appended to it.
	            		mEventList.clear();
	            	}
	            	new LoadDataTask().execute(Utility.URL + "getAllPublicevents");
	                return false;
	            }
	            return false;
	        }
	    });
		
		mSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs only over titles already held on the device and never calls the server.
				eventAdapter.getFilter().filter(s);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		// First fetch: page 1 with isLoading true, so the dialog shows and the current search text
		// is captured.
		new LoadDataTask().execute(Utility.URL + "getAllPublicevents");
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						
						// Asks for the next page only on the Events tab and while fewer events are
						// held than the server total. With total 25 and 20 loaded, it fetches page 2;
						// at 25 it just ends the load-more state.
						if (isEvent && mEventList.size() < mTotalRecords) {
							 mPage_count++;
							// Saved before the fetch because onPostExecute resets the adapter,
							// which would otherwise scroll to the top.
							position = listView.getFirstVisiblePosition();
							new LoadDataTask().execute(Utility.URL+ "getAllPublicevents");
						} else {
							listView.onLoadMoreComplete();
						}
					}
		});

	}

	/**
	 * Posts the JSON body to the URL and returns the response stream, or null on failure
	 */
	public InputStream connectionEstablished(String mUrl, String json) {
		InputStream mInputStreamis = null;
		HttpClient client = new DefaultHttpClient();
		// Only the connection timeout of 10 seconds is set; no read timeout is set here.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
		try {
			HttpPost post = new HttpPost(mUrl);
			StringEntity se = new StringEntity(json);
			post.setEntity(se);
			HttpResponse response = client.execute(post);
			if (response != null) {
				// The stream is returned whatever the HTTP status is, and converResponseToString
				// closes it after reading.
				mInputStreamis = response.getEntity().getContent();
			}
		} catch (Exception e) {
			Log.v("TicketDebug", e.getMessage().toString());
		}
		return mInputStreamis;
	}

	/**
	 * Reads the whole stream as UTF-8 lines, each ending with a newline. It returns an empty
	 * string on any exception, including the null stream that connectionEstablished gives after a
	 * failure.
	 */
	public String converResponseToString(InputStream InputStream1) {
		String mResult = "";
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					InputStream1, "UTF8"), 8);
			StringBuilder mStringBuilder = new StringBuilder();
			String line = null;
			line = reader.readLine() + "\n";
			mStringBuilder.append(line);

			while ((line = reader.readLine()) != null) {
				mStringBuilder.append(line + "\n");

			}
			InputStream1.close();

			mResult = mStringBuilder.toString();
		} catch (Exception e) {
		}
		return mResult;
	}

	/**
	 * Getting Event list based on the response of WebServices
	 */
	private class LoadDataTask extends AsyncTask<String, Void, Void> {

		/**
		 * Page parsed in the background and read on the UI thread in onPostExecute; it stays null
		 * when parsing failed.
		 */
		List<EventResponce.Data> datas;
		@Override
		protected void onPreExecute() {
			
			// The search text is captured only when isLoading is true (first load or a new search);
			// further pages reuse the fragment's searchText, so they keep the term of their search.
			if (isLoading) {
				progressBar.show();
				searchText = mSearch.getText().toString().trim();
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			String mUrl = params[0];
			Gson gson = new Gson();
			EventRequest request = new EventRequest();
			// The page number is sent as a string, for example "3" after two load-more calls.
			request.page = ""+mPage_count;
		    request.srch = searchText;
			String jsonString = new Gson().toJson(request);
			Log.v("TicketDebug", " Request " + jsonString + " URL " + mUrl);
			try {
				InputStream source = connectionEstablished(mUrl, jsonString);
				String response = converResponseToString(source);
				Log.v("TicketDebug", " Responce " + response);
				try {
					// If the body does not parse as an event list, it is parsed again as a
					// BaseResult to show the server's message.
					EventResponce eventResponce = gson.fromJson(response,
							EventResponce.class);
					datas = eventResponce.data;
					// Overwritten by every page, so the paging limit follows the latest response.
					mTotalRecords = eventResponce.total;
					// The fee values are kept in Utility and refreshed by each response.
					Utility.SALE_FEE = eventResponce.SALE_FEE;
					Utility.SCALPER_FEE = eventResponce.SCALPER_FEE;
					Log.v("TicketDebug", "Utility.SCALPER_FEE = "+Utility.SCALPER_FEE );
				} catch (Exception e) {
					try {
						BaseResult browseResponce = gson.fromJson(response,
								BaseResult.class);
						Utility.printToast(getActivity(), browseResponce.msg);
					} catch (Exception e1) {
					}
				}
			} catch (NullPointerException ex) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissed after every task, including load-more tasks that never showed it.
			progressBar.dismiss();
			isLoading = false;
			if (getActivity() == null) return; // the screen was left before the answer came
			if (datas != null && datas.size() > 0) {
				// Pages accumulate: after page 1 with 20 events and page 2 with 5, the list holds
				// 25.
				mEventList.addAll(datas);
			}
			if(mEventList.size() > 0){
				// A new adapter is built over the same list, so the position is restored just
				// after.
				eventAdapter = new EventAdapter(getActivity(), mEventList);
				listView.setAdapter(eventAdapter);
			}else{
				Utility.printToast(getActivity(), "NO RECORD FOUND");
			}
			
			listView.setSelection(position);
			eventAdapter.notifyDataSetChanged();
			listView.onLoadMoreComplete();

		}

		@Override
		protected void onCancelled() {
			// Ends the load-more footer even when the task never reaches onPostExecute.
			listView.onLoadMoreComplete();
		}
	}

	/**
	 * Event list adapter with filtering by title
	 */
	public class EventAdapter extends BaseAdapter implements Filterable{
		Context context;
		List<EventResponce.Data> eventList;
		LayoutInflater mInflater;

		public EventAdapter(Context context, List<EventResponce.Data> mTitles) {
			this.context = context;
			// Keeps a reference to the caller's list, so later changes to mEventList are seen on
			// the next notifyDataSetChanged.
			eventList = mTitles;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final EventResponce.Data data = eventList.get(position);
			ViewHolder holder = null;
			Log.e("Adapter " , " " + position);
			// Looks up the row's views only when a row is first inflated, then reuses them through
			// the view's tag.
			if (convertView == null) {
				
				convertView = mInflater.inflate(R.layout.custom_event_layout,null);
				holder = new ViewHolder();

				holder.eventBanner = (CircleImageView) convertView.findViewById(R.id.logoview);
				holder.eventDate = (TextView) convertView.findViewById(R.id.event_date);
				holder.eventText = (TextView) convertView.findViewById(R.id.event_name);
				holder.eventTitel = (TextView) convertView.findViewById(R.id.event_title);
				holder.starImage = (ImageView) convertView.findViewById(R.id.star_image);
				convertView.setTag(holder);
				Log.e("Adapter " , " " + position);
			} else {
				Log.e("Adapter  " , " " + position);
				holder = (ViewHolder) convertView.getTag();
			}

			System.out.println("datacheckvaluet" + data.EventDetail.address);
			holder.eventTitel.setText(data.event.title);
			holder.eventText.setText(data.event.location);
         
			// startDatetime is split on a space, with the date part expected as yyyy-MM-dd and the
			// time part passed to Utility.convertAMPM.
			String[] dateTime = data.event.startDatetime.split(" ");
			holder.eventDate.setText(displayDayAndDate(dateTime[0]) + " @ "+ Utility.convertAMPM(dateTime[1]));
		
			imageLoader.DisplayImage(Utility.IMAGE_URL + data.event.logo, holder.eventBanner);

			

			// Set on every bind, so a recycled row opens the event it currently shows.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					mSearch.setText("");
					   FragmentManager fm = getActivity().getFragmentManager();
					    FragmentTransaction ft = fm.beginTransaction();
					Fragment fragment = new EventDetail();

					Bundle bundle = new Bundle();
					bundle.putSerializable("obj", data);
					bundle.putString("title", data.event.title);
					bundle.putInt("position", 1);
					Log.i("BUNDLE",bundle.toString());
					fragment.setArguments(bundle);
					ft.replace(R.id.frame_container, fragment);
					// The back stack entry lets Back return to this list.
					ft.addToBackStack(null);
			        ft.commit();
					
					boolean isTrue = false;

					// Compares event ids without regard to case, so an event opened twice is
					// listed once.
					for (int i = 0; i < Utility.resentViewList.size(); i++) {
						
						EventResponce.Data d = Utility.resentViewList.get(i);
						if(data.event.id.equalsIgnoreCase(d.event.id)){

							isTrue = true;
						}
					}/** TO CHECK THE EVENT IS EXIST IN RESENT LIST NOT,
					 IF IT IS NOT EXIST THEN ADD TO  LIST**/
					if (!isTrue) {
						// Inserted at index 0, so the most recently opened new event is shown
						// first.
						Utility.resentViewList.add(0, data);

					}
				}
			});

			return convertView;
		}

		private class ViewHolder {
			boolean isChecked;
			CircleImageView eventBanner;
			TextView eventDate, eventTitel, eventText;
			ImageView starImage;
		}

		@Override
		public int getCount() {

			return eventList.size();

		}

		@Override
		public Object getItem(int position) {

			return eventList.get(position);
		}

	
		@Override
		public long getItemId(int position) {

			// indexOf finds the first equal element, so with duplicates the id is that of the
			// first occurrence.
			return eventList.indexOf(getItem(position));
		}

		@Override
		public Filter getFilter() {
			Filter filter = new Filter() {
				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {

					// Runs on the UI thread and swaps in an adapter over the filtered copy; the
					// full lists stay untouched, so clearing the text shows everything again.
					List<EventResponce.Data> list = (List<EventResponce.Data>) results.values;
					eventAdapter = new EventAdapter(context, list);
					listView.setAdapter(eventAdapter);
					eventAdapter.notifyDataSetChanged();
				}
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();
					List<EventResponce.Data> FilteredArrayNames = new ArrayList<EventResponce.Data>();
					// Matching is case-insensitive and by substring: "jazz" matches "Summer Jazz
					// Night", and an empty term matches every title.
					constraint = constraint.toString().toLowerCase();
					if(isEvent){
					for (int i = 0; i < mEventList.size(); i++) {
						EventResponce.Data event = mEventList.get(i);
						if (event.event.title.toLowerCase().toString().contains(constraint.toString())) {
							FilteredArrayNames.add(event);
							}
						}
					}else{
						for (int i = 0; i < Utility.resentViewList.size(); i++) {
							EventResponce.Data event = Utility.resentViewList.get(i);
							if (event.event.title.toLowerCase().toString().contains(constraint.toString())) {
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
	 * Turns a yyyy-MM-dd date into a "EEE, MMM d" text in the default locale. format.parse throws
	 * java.text.ParseException, which the general catch handles, so an unparsable date gives an
	 * empty string.
	 */
	private String displayDayAndDate(String date) {
		String mDate = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date1 = format.parse(date);
			SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE, MMM d");
			mDate = dateFormatter.format(date1);
			System.out.println("Format :   "+ dateFormatter.format(date1));
			Log.v("TicketDebug", "dateFormatter = " + dateFormatter.format(date1));
		} 
		catch (ParseException e) {
			e.printStackTrace();
		} 
		catch (Exception e) {

		}
		return mDate;
	}

}
