/*
 * Shows the signed-in user's tickets as a searchable list with upcoming and past tabs. Intiailize
 * wires the views and starts LoadDataTask. That task posts the user id and token as JSON, parses
 * the reply with Gson and, in onPostExecute, splits the tickets into curruntTicketsList and
 * passtTicketsList by comparing each event start with the time this fragment was created. Both
 * lists belong to the fragment and are shared by reference with whichever MyBuyAdapter is current.
 * Tab clicks, the search filter and reloads all install a new myBuyAdapter on listView rather than
 * change the old one, and tapping a row opens MyTicketFragment2 for that event.
 */
package com.app.eticketing.mytickets;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.BaseResult;
import com.app.eticketing.commonclass.ImageLoader;
import com.app.eticketing.commonclass.ParentActivity;
import com.app.eticketing.commonclass.Utility;
import com.app.eticketing.customtext.CircleImageView;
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

/**
 * 
 * List-view of the user's tickets
 * 
 */
@SuppressLint({ "NewApi", "SimpleDateFormat" }) 
public class MyTicketsFragment extends Fragment implements ParentActivity {
	
	ListView listView;
	ImageLoader imageLoader;
	TextView fabbutton;
	EditText search;
	LinearLayout searchll;
	private ProgressDialog progressBar;
	private boolean isFutureEvent;
	List<Data> curruntTicketsList,passtTicketsList;
	MyBuyAdapter myBuyAdapter;
	// Captured once when the fragment object is built. Every later split, including reloads from
	// onPostCompleted, compares against this same instant, so an event that starts after that
	// moment counts as upcoming.
	private long mCuuruntTime = System.currentTimeMillis();
	
	// Set to "present" or "past" as the tabs are tapped, and reset to "present" each time the view
	// is built; being static, it holds one value across all instances.
	public static String pastcheck; 
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
	   
		View view = inflater.inflate(R.layout.my_ticket_new, container, false);
		// Intiailize also starts the network load, so every newly built view triggers a fresh
		// fetch.
		Intiailize(view);
		view.setClickable(true);
		Utility.loadAds(view);
		return view;
	}
		
	
        public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		 InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				    Context.INPUT_METHOD_SERVICE);

				// Hides any keyboard left open by the previous screen; getView() is non-null here
				// because onCreateView has already returned the view.
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		getActivity().getActionBar().setTitle("My Tickets");
		Utility.listSelectedIndex = 2;
	
	}

	/** Method to find id's of views */
	private void Intiailize(View  view ) {
	
		progressBar = new ProgressDialog(getActivity());
	    progressBar.setCancelable(false);
	    progressBar.setMessage("Please Wait...");
	    searchll=(LinearLayout) view.findViewById(R.id.searchll);
	    search = (EditText) view.findViewById(R.id.selectdate_browseevents);
	   fabbutton= (TextView) view.findViewById(R.id.fabtext);
	   	// Upcoming is the starting tab; the search filter reads this flag to choose which list to
	   	// search.
	   	isFutureEvent = true;
		final TextView coming = (TextView) view.findViewById(R.id.upcoming);
		final TextView past = (TextView) view.findViewById(R.id.past);
		
		fabbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// Toggles the search bar. Index 0 (search_blue) is chosen when the bar is showing
				// and 1 (search_red) when it is hidden. The switch then acts on that tag: a
				// visible bar is hidden and the icon becomes search_red, and a hidden bar is shown
				// and the icon becomes search_blue.
				searchIconIndex = searchll.getVisibility() == View.VISIBLE ? 0 : 1;
				
				fabbutton.setTag(searchIconIds[searchIconIndex]);
				fabbutton.setBackgroundResource(searchIconIds[searchIconIndex]);
				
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
				
				
				}
			}
		});
		
			
		
		pastcheck= "present";
	
		coming.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pastcheck= "present";
				past.setBackgroundResource(R.drawable.widoutline);
				past.setTextColor(Color.WHITE); 
				coming.setBackgroundResource(R.drawable.line); 
				 coming.setTextColor(Color.WHITE);
				// isFutureEvent is set before the search text is cleared because clearing fires
				// onTextChanged, whose filter pass reads the flag to pick the source list; an
				// empty constraint matches every title.
				isFutureEvent = true;
				search.setText("");
				myBuyAdapter = new MyBuyAdapter(getActivity(), curruntTicketsList);
				Log.v("TicketDebug", "  myBuyList Size = "+curruntTicketsList.size()); 
				 listView.setAdapter(myBuyAdapter);
				myBuyAdapter.notifyDataSetChanged();
			}
		});
		
        past.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pastcheck= "past";
				coming.setBackgroundResource(R.drawable.widoutline);
				coming.setTextColor(Color.WHITE);
				past.setBackgroundResource(R.drawable.line);
				 past.setTextColor(Color.WHITE);
				isFutureEvent = false;
				search.setText("");
				// Only warns; the empty adapter is still installed, so the previous tab's rows
				// disappear.
				if (passtTicketsList.size() < 1) {
					Utility.printToast(getActivity(), "NO RECORD FOUND");

				}
				myBuyAdapter = new MyBuyAdapter(getActivity(), passtTicketsList);
				listView.setAdapter(myBuyAdapter);
				myBuyAdapter.notifyDataSetChanged();
			}
		});
        
        
        search.addTextChangedListener(new TextWatcher(){

			
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
				// Runs on every keystroke through whichever adapter is current. The filter always
				// searches the full list for the selected tab, so deleting characters widens the
				// result again.
				myBuyAdapter.getFilter().filter(s);

			} 
			
			public void afterTextChanged(Editable s) {
			}
			
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

		
		});
        
      listView = (ListView) view.findViewById(R.id.listview_tickets);
		imageLoader = new ImageLoader(getActivity());
		curruntTicketsList = new ArrayList<Data>();
		passtTicketsList = new ArrayList<Data>();
		// An adapter exists from the start so the search watcher has a filter to call before the
		// load finishes; it is not set on listView until data arrives.
		myBuyAdapter = new MyBuyAdapter(getActivity(), curruntTicketsList);
		new LoadDataTask().execute(Utility.URL + "getMyEventTicket");
	}
		

	// Binds Data items to new_ticket_new rows. eventList is the caller's list itself, so clearing
	// curruntTicketsList or passtTicketsList also empties an adapter built on it; a null list
	// becomes an empty one.
	public class MyBuyAdapter extends BaseAdapter implements Filterable {

	    LayoutInflater mInflater;
	    Context context;
	    List<Data> eventList;
	    
	    public MyBuyAdapter(Context context, List<Data> mTitles) {

	        this.context = context;
	        if (mTitles != null){
	        	eventList = mTitles;
	        }else {
	        	eventList = new ArrayList<Data>();
	        }
	        
	        
	        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	        // indexOf returns the first element equal to this item, so with duplicate entries a
	        // later copy reports the earlier position.
	        return eventList.indexOf(getItem(position));
	    }
	  
	   @Override
	    public View getView(int position, View convertView, ViewGroup parent) {

	        ViewHolder holder;

	        final Data data = eventList.get(position);
	        // Inflates and looks up child views only for new rows; recycled rows reuse the
	        // ViewHolder stored in their tag.
	        if (convertView == null) {

	        	convertView = mInflater.inflate(R.layout.new_ticket_new, null);

	            holder = new ViewHolder();
	            holder.eventBanner =  (CircleImageView)convertView.findViewById(R.id.logoview);
	            holder.starImage =  (ImageView)convertView.findViewById(R.id.star_image);
	            holder.eventDate = (TextView) convertView.findViewById(R.id.customticket_date);
	            holder.eventTitel = (TextView) convertView.findViewById(R.id.customticket_event_title);
	            holder.ticletTitle = (TextView) convertView.findViewById(R.id.customticket_title);
	            holder.ticket_title= (TextView) convertView.findViewById(R.id.ticket_title);
	            convertView.setTag(holder);
	        } else {

	            holder = (ViewHolder) convertView.getTag();
	        }

	      try{
	        	  holder.eventTitel.setText(data.sellEvent.title);
	              // startDatetime is split on one space: index 0 feeds displayDayAndDate and index
	              // 1 feeds Utility.convertAMPM. Any exception in this block, such as a missing
	              // field or a value without a space, is discarded and the row keeps whatever was
	              // already set.
	              String[] dateTime=data.sellEvent.startDatetime.split(" ");
	              imageLoader.DisplayImage(Utility.IMAGE_URL +data.sellEvent.logo, holder.eventBanner);
	             holder.eventDate.setText( displayDayAndDate(dateTime[0])+" @ "+Utility.convertAMPM(dateTime[1]));
	             holder.ticletTitle.setText(data.eventcount.totaltickets);
	             // Example: totaltickets "1" gives the label "Ticket", while "3" gives "Tickets".
	             if(data.eventcount.totaltickets.equals("1")){
	            	 holder.ticket_title.setText("Ticket");
	             }else{
	            	 holder.ticket_title.setText("Tickets");
	             }
	           
	            
	      	  
			
		
			// Set on each bind so the listener captures this position's data; on a recycled row it
			// replaces the earlier listener.
			convertView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					
					System.out.println("clickcheck");
					
					FragmentManager fm =MyTicketsFragment.this.getActivity().getFragmentManager();
					FragmentTransaction ft =fm.beginTransaction();
					
					Fragment fragment = new MyTicketFragment2(data.eventcount.event_id);
					// addToBackStack lets Back return to this list; the replace targets
					// frame_container in the host activity.
					ft.replace(R.id.frame_container, fragment).addToBackStack(null).commit();
					
				
				}
				
			});
	      }catch(Exception e){
	      	
	      }

	        return convertView;
	    }

	    /**
	     * Caches a row's child views; getView assigns only eventBanner, starImage, eventDate,
	     * eventTitel, ticletTitle and ticket_title.
	     */
	    private class ViewHolder {
			TextView eventDate, eventTitel, ticletTitle;
			CircleImageView eventBanner;
			ImageView starImage;
			TextView sellTicket;
			TextView tType, tPrice, tUserName;
			TextView ticket_title;

		}
	    
	    public Filter getFilter(){
	        Filter filter = new Filter() {

	            @Override
	            protected void publishResults(CharSequence constraint, FilterResults results) {
	                //noinspection unchecked
	                List<Data> list = (List<Data>) results.values;   
	                // publishResults runs on the UI thread. Rather than change eventList, it
	                // installs a new adapter over the filtered list, and that adapter serves the
	                // next keystroke's filter call.
	                myBuyAdapter = new MyBuyAdapter(context, list);
	    			listView.setAdapter(myBuyAdapter);
	               myBuyAdapter.notifyDataSetChanged();
	            }

	            @Override
	            protected FilterResults performFiltering(CharSequence constraint) {
	                FilterResults results = new FilterResults();
	                List<Data> FilteredArrayNames = new ArrayList<Data>();
	                Data event;
	                
	                // perform your search here using the searchConstraint String.

	                constraint = constraint.toString().toLowerCase();
	                // performFiltering runs on a worker thread and reads the shared lists
	                // directly. Matching is a case-insensitive substring test on sellEvent.title:
	                // constraint "rock" keeps "Rock Night" and "Punk Rock" but not "Jazz".
	                if (isFutureEvent) {
	                	for (int i = 0; i < curruntTicketsList.size(); i++) {
		                    event = curruntTicketsList.get(i);
		                    if (event.sellEvent.title.toLowerCase().toString().contains(constraint.toString()))  {
		                        FilteredArrayNames.add(event);
		                    }
		                }
					} else {
						for (int i = 0; i < passtTicketsList.size(); i++) {
		                    event = passtTicketsList.get(i);
		                   
		                    System.out.println("dbg25"+event.sellEvent.title.toLowerCase().toString().contains(constraint.toString())); 
		                    System.out.println("dbg2513"+event.sellEvent.title); 
		                    if (event.sellEvent.title.toLowerCase().toString().contains(constraint.toString())) {
		                        FilteredArrayNames.add(event);
		                    }
		                    System.out.println("filtration"+event.sellEvent.startDatetime);
		                    System.out.println("filtration2"+passtTicketsList);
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

	// Posts json as the request body and returns the response stream. It returns null if the
	// request throws or yields no response. The 10000 ms limit covers connecting only, not
	// reading.
	public InputStream connectionEstablished(String mUrl, String json) {
		InputStream mInputStreamis = null;

		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
		try {
			HttpPost post = new HttpPost(mUrl);
			StringEntity se = new StringEntity(json);
			// sets the post request as the resulting string
			post.setEntity(se);

			// Execute a request

			HttpResponse response = client.execute(post);

			if (response != null) {
				mInputStreamis = response.getEntity().getContent();
			}
		} catch (Exception e) {

			Log.v("TicketDebug", e.getMessage().toString());
		}
		return mInputStreamis;

	}

	// Reads the whole stream as UTF-8 line by line, adds a newline after each line, and closes the
	// stream. Any exception, including a null stream from a failed request, is logged and yields
	// the empty string.
	public String converResponseToString(InputStream iStream) {
		String mResult = "";
		// Now read the response string.
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					iStream, "UTF8"), 8);

			StringBuilder mStringBuilder = new StringBuilder();
			String line = reader.readLine() + "\n";
			mStringBuilder.append(line);

			while ((line = reader.readLine()) != null) {
				mStringBuilder.append(line + "\n");
			}
			iStream.close();

			mResult = mStringBuilder.toString();

		} catch (Exception e) {
			Log.v("TicketDebug", " error = " + e.getMessage());

		}
		return mResult;

	}

	/**
	 * 
	 * Convert date string to milliseconds
	 * 
	 */
	private long checkTicketExpiry(String dateTime) {

		// Returns the start time in epoch milliseconds, parsed in the device's default time zone.
		// It returns 0 when the text does not match yyyy-MM-dd HH:mm:ss, and 0 is never later than
		// mCuuruntTime, so such a ticket is filed as past.
		long eventDate = 0;
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = dateFormat.parse(dateTime);
			eventDate = date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return eventDate;
	}

	/**
	 * 
	 * Parsing result asynchronously
	 * 
	 */
	private class LoadDataTask extends
			AsyncTask<String, Void, Void> {

		 /**
		  * Filled in doInBackground and read in onPostExecute, where AsyncTask makes the
		  * background write visible. It stays null when the request or parsing fails.
		  */
		 List<Data> datas;

		@Override
		protected void onPreExecute() {
			progressBar.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			String mUrl = params[0];

			Gson gson = new Gson();

			Request request = new Request();
		  // Requires Utility.userLoginInfo and its nested User to be set before the task runs;
		  // both are read without checks.
		  request.user_id= Utility.userLoginInfo.data.User.id;
			request.token = Utility.userLoginInfo.data.User.token;
			String json = new Gson().toJson(request);
			 System.out.println("json request"+json);

			InputStream source;
			try {
				source = connectionEstablished(mUrl, json);
				gson = new Gson();

				String response = converResponseToString(source);
				System.out.println("datamyticket12qwweerttttfffg"+response);
				

				try {
					// If the reply does not parse as BuyTicketResponce, or is empty so Gson
					// returns null, the exception falls through to a BaseResult parse that is used
					// only for logging, and datas stays null.
					BuyTicketResponce browseResponce = gson.fromJson(response,
							BuyTicketResponce.class);
					System.out.println("browseResponce12"+browseResponce);
					datas = browseResponce.data;
					System.out.println("datamyticket"+datas.toString());

				} catch (Exception e) {

					try {
						BaseResult browseResponce = gson.fromJson(response,
								BaseResult.class);
						System.out.println("browseResponce"+browseResponce);
						System.out.println("qwertyu"+browseResponce.msg);
					} catch (Exception ex) {
					}

				}

			} catch (NullPointerException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressBar.cancel();
			if (getActivity() == null) return; // the screen was left before the answer came
			// Cleared in place rather than replaced, because adapters hold references to these
			// same lists.
			curruntTicketsList.clear();
			passtTicketsList.clear();

			if (datas != null) {
				for (int i = 0; i < datas.size(); i++) {
					Data data = datas.get(i);

					// A start strictly later than mCuuruntTime counts as upcoming; a start at or
					// before that instant, or an unparseable one, goes to past.
					if (checkTicketExpiry(data.sellEvent.startDatetime) > mCuuruntTime) {
						curruntTicketsList.add(data);
						 System.out.println("dbgdata"+curruntTicketsList.toString());
					} else {
						passtTicketsList.add(data);
						System.out.println("dbgdata1"+passtTicketsList);
					}

				}

				// After every load the upcoming list is shown, whatever tab was last selected.
				myBuyAdapter = new MyBuyAdapter(getActivity(), curruntTicketsList);
				 Log.v("TicketDebug", "  myBuyList Size = "+curruntTicketsList.size());    
				myBuyAdapter.notifyDataSetChanged();
				listView.setAdapter(myBuyAdapter);
				if (curruntTicketsList.size() < 1) {
					System.out.println("qwert12");
					Utility.printToast(getActivity(), "NO RECORD FOUND");
				}
			} else {
				// Reached when the request or parsing failed; listView keeps whatever adapter it
				// had.
				System.out.println("qwert13");
				Utility.printToast(getActivity(), "NO RECORD FOUND");
				
			}

		}
	}

	// ParentActivity callback, and object must be a BaseResult. On status "success" (any case) the
	// tickets are reloaded and the list is emptied until new data arrives. The server message is
	// shown either way, and a null object is ignored.
	@Override
	public void onPostCompleted(Object object) {

		if (object != null) {
			BaseResult baseResult = (BaseResult) object;
			if (baseResult.status.equalsIgnoreCase("success")) {
				new LoadDataTask().execute(Utility.URL + "getMyEventTicket");
				// Runs before the reload can finish, because onPostExecute is posted to this same
				// UI thread.
				listView.setAdapter(null);
			}
			Utility.printToast(getActivity(), baseResult.msg);
		}
	}
	
	// Shared across instances and rewritten from the bar's visibility on every search-button tap,
	// so its starting value does not affect the first toggle.
	public static int searchIconIndex = 1;
	public static final Integer[] searchIconIds={
	R.drawable.search_blue,R.drawable.search_red
		    	
	};
	
	
	/**
	 * 
	 * get day and date from passed string
	 * 
	 */
private String displayDayAndDate(String string) {
		
		
			// Reformats a yyyy-MM-dd date with the pattern "EEE, MMM d" (short weekday, short
			// month, day) in the default locale; returns "" if parsing fails.
			String mDate = "";
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

				Date date = format.parse(string);
				SimpleDateFormat dateFormatter = new SimpleDateFormat(
						"EEE, MMM d");
				mDate = dateFormatter.format(date);
				System.out.println("Format :   " + dateFormatter.format(date));
				  
				Log.v("TicketDebug", "dateFormatter = "+dateFormatter.format(date));
				

			} catch (ParseException e) {
				e.printStackTrace();
			}
			catch (Exception ex) { 
				 
			} 
			return mDate;
	}
}
