/*
 * Shows the signed-in user's tickets for one event in a list split into upcoming and past tabs,
 * with a title search. Intiailize wires the views and starts LoadDataTask, which POSTs the user
 * id, token and event id to getMyTicket off the UI thread. It parses the JSON reply, then sorts
 * each ticket into curruntTicketsList or passtTicketsList by comparing the event start time with
 * mCuuruntTime. The tab buttons, the search filter and onPostCompleted all rebuild MyBuyAdapter
 * over those two shared lists. Row taps open a detail screen, and the Resell button opens
 * ResellTicket, both in R.id.frame_container.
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
import android.view.View.OnClickListener;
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
import com.app.eticketing.mytickets.detail.BuyTicketDetail;
import com.app.eticketing.mytickets.resell.ResellTicket;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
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

/**
 * Fragment for the ticket list. As a ParentActivity it also receives onPostCompleted results,
 * which trigger a reload.
 */
@SuppressLint({"NewApi", "SimpleDateFormat"})
public class MyTicketFragment2 extends Fragment implements ParentActivity {
    EditText search;
    TextView fabbutton,coming,past;
    LinearLayout searchll;
    // Static, so the last chosen icon index is shared by every instance of this fragment.
    public static int searchIconIndex=1;
	private ProgressDialog progressBar;

	// Event id sent as event_id in every getMyTicket request; it comes from the constructor or,
	// after re-creation, from the arguments.
	private String meventid;
	ListView listView;

	MyBuyAdapter myBuyAdapter;
	// Filled only in onPostExecute. The tab listeners and the filter read these same list objects,
	// so they must exist before any of those run.
	List<Data> curruntTicketsList;
	List<Data> passtTicketsList;

	ImageLoader imageLoader;
	     // Chooses which of the two lists the search filter reads: true means curruntTicketsList.
	     private boolean isFutureEvent;
	      // Index 0 is the blue icon and index 1 the red one; the click handler below depends on
	      // that order.
	      public static final Integer[] searchIconIds = {
	          R.drawable.search_blue,
              R.drawable.search_red,
	       

	  };
	// Android re-creates fragments through this no-argument constructor, so it must stay public
	// and empty.
	public MyTicketFragment2() {}
	// The id is put in the arguments Bundle as well as the field, so a re-created instance can
	// still find it.
	public MyTicketFragment2(String eventid) {
		this.meventid=eventid;
		Bundle arguments = new Bundle();
		arguments.putString("meventid", eventid);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Intiailize runs while the view is being created, so the first request starts before
		// onActivityCreated.
		View view = inflater.inflate(R.layout.my_ticket2_new, container, false);
		Intiailize(view);
		view.setClickable(true);
		Utility.loadAds(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		  // Hides any soft keyboard left open by the previous screen, using this fragment's window
		  // token.
		  InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(getView().getWindowToken(),
                  0);
		getActivity().getActionBar().setTitle("My Tickets");
		// Stores 2 in Utility.listSelectedIndex whenever this screen is attached.
		Utility.listSelectedIndex = 2;
	}

	private void Intiailize(View view) {
		progressBar = new ProgressDialog(getActivity());
		progressBar.setCancelable(false);
		progressBar.setMessage("Please Wait...");
		// A fragment the system re-created (rotation, process restore) has its event id only in
		// its arguments.
		if(meventid==null) meventid=getArguments().getString("meventid");
searchll=(LinearLayout)view.findViewById(R.id.searchll);
		search=(EditText) view.findViewById(R.id.selectdate_browseevents);
		fabbutton=(TextView) view.findViewById(R.id.fabtext);
		// The starting tab follows MyTicketsFragment.pastcheck; any value other than "past"
		// selects upcoming.
		this.isFutureEvent=!MyTicketsFragment.pastcheck.equals("past");
		coming=(TextView) view.findViewById(R.id.upcoming);
		past=(TextView) view.findViewById(R.id.past);
		fabbutton.setOnClickListener(new OnClickListener()  {
			
			@Override
			public void onClick(View v) {
			
				// picks the search icon from the search bar's visibility, so each tap shows or hides it
				searchIconIndex=searchll.getVisibility()==View.VISIBLE?0:1;
				fabbutton.setTag(searchIconIds[searchIconIndex]);
				
				fabbutton.setBackgroundResource(searchIconIds[searchIconIndex]);
				// Worked case: if the search bar is visible, the index is 0 and the tag is
				// search_blue, so the first branch hides the bar and shows the red icon. If the
				// bar is hidden, the index is 1 (red), so the bar is shown with the blue icon.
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
		
		
		
		coming.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				past.setBackgroundResource(R.drawable.widoutline);
				past.setTextColor(Color.WHITE);
				coming.setBackgroundResource(R.drawable.line);
				coming.setTextColor(Color.WHITE);
				// isFutureEvent is set before the search field is cleared. Clearing the text goes
				// through the TextWatcher to the filter, which picks its source list from this
				// flag.
				isFutureEvent=true;
				search.setText("");
				  myBuyAdapter=new MyBuyAdapter(getActivity(),curruntTicketsList);
		           Log.v("TicketsDebug","  myBuyList Size = "+curruntTicketsList.size());
				   myBuyAdapter.notifyDataSetChanged();
		          listView.setAdapter(myBuyAdapter);

		      
				
			}
		});past.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				coming.setBackgroundResource(R.drawable.widoutline);
				coming.setTextColor(Color.WHITE);
				past.setBackgroundResource(R.drawable.line);
				past.setTextColor(Color.WHITE);
				isFutureEvent=false;
				search.setText("");
				// Past tab: same steps as the upcoming tab, but it warns first when there are no
				// past tickets. The list is still replaced, with an empty adapter in that case.
				if(passtTicketsList.size()<1){
					Utility.printToast(getActivity(), "NO RECORD FOUND");
				}
			      myBuyAdapter = new MyBuyAdapter(getActivity(),
						 passtTicketsList);
			      myBuyAdapter.notifyDataSetChanged();
				  listView.setAdapter(myBuyAdapter);
			}
		});
		// Each keystroke runs the filter of whichever adapter is current. That adapter always
		// filters the full lists of this fragment, so typing and deleting characters both give
		// correct results.
		search.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
        myBuyAdapter.getFilter().filter(s);
        

          }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {

         }
            
        });
		// The listView is assigned after the listeners are registered. This works because the
		// listeners run only on later user taps.
		listView=(ListView) view.findViewById(R.id.listview_tickets);
		imageLoader=new ImageLoader(getActivity());
		 curruntTicketsList=new ArrayList<Data>();
		 passtTicketsList=new ArrayList<Data>();
		// The adapter built here is not attached to listView. Rows appear only once onPostExecute
		// sets an adapter, which it builds the same way.
		if(MyTicketsFragment.pastcheck.equals("past")){
			coming.setBackgroundResource(R.drawable.widoutline);
			coming.setTextColor(Color.WHITE);
			past.setBackgroundResource(R.drawable.line);
			past.setTextColor(Color.WHITE);
			myBuyAdapter = new MyBuyAdapter(getActivity(),
					 passtTicketsList);
		}
		else{
			past.setBackgroundResource(R.drawable.widoutline);
			past.setTextColor(Color.WHITE);
			coming.setBackgroundResource(R.drawable.line);
			coming.setTextColor(Color.WHITE);
			myBuyAdapter = new MyBuyAdapter(getActivity(),
					curruntTicketsList);
		}
		
		// Only one request is sent from here. onPostCompleted reloads from the same endpoint.
		new LoadDataTask().execute(Utility.URL + "getMyTicket");
	}
	
	// Network load for the ticket list. The datas field carries the parsed tickets from the
	// background thread to onPostExecute.
	private class LoadDataTask extends
			AsyncTask<String, Void, Void> {
		List<Data> datas;

		@Override
		protected void onPreExecute() {
			progressBar.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			String mUrl = params[0];
			Gson gson=new Gson();
			// The request body is the JSON of Request, holding user_id, token and event_id from
			// the stored login.
			Request request=new Request();
			request.user_id=Utility.userLoginInfo.data.User.id;
			request.token=Utility.userLoginInfo.data.User.token;
			request.event_id=meventid;
			String json=new Gson().toJson(request);
			try {

				InputStream source = connectionEstablished(mUrl, json);
				gson = new Gson();
				String convertResponseToString=converResponseToString(source);
				System.out.println("datamyticket12qwweerttttfffg"+convertResponseToString);
				
				try {
					// The reply is first read as a ticket list. If that throws, it is read again
					// as BaseResult only to print msg. Any failure leaves datas null, which makes
					// onPostExecute show "NO RECORD FOUND".
					BuyTicketResponce browseResponce = gson.fromJson(convertResponseToString, BuyTicketResponce.class);
					System.out.println("browseResponce12"+browseResponce);
					datas = browseResponce.data;
					System.out.println("datamyticket"+datas.toString());

				} catch (Exception e) {
					try {
						BaseResult browseResponce = gson.fromJson(convertResponseToString, BaseResult.class);
						System.out.println("browseResponce"+browseResponce);
						System.out.println("qwertyu"+browseResponce.msg);
						
					} catch (Exception e1) {
						
					}
					
				}
			} catch (NullPointerException e) {
				
			}

			return null;
		}


		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is cancelled before the activity check, so it is not left on screen when
			// the user has already left.
			progressBar.cancel();
			if (getActivity() == null) return; // the screen was left before the answer came
			curruntTicketsList.clear();
			passtTicketsList.clear();
			if(datas!=null){
				// The lists were cleared above, so a reload does not append to earlier runs.
				for(int i=0;i<datas.size();i++){
					Data data=datas.get(i);
					
					// Only a start time strictly later than mCuuruntTime counts as upcoming. An
					// equal time, or a start time that fails to parse (checkTicketExpiry returns
					// 0), goes to the past list.
					if(checkTicketExpiry(data.sellEvent.startDatetime)>mCuuruntTime)	{
						curruntTicketsList.add(data);
						System.out.println("listdata"+curruntTicketsList.toString());

								}
					else		
					{
						passtTicketsList.add(data);
						System.out.println("listdata1"+passtTicketsList);

					}
				}
				// The tab is chosen from MyTicketsFragment.pastcheck, as in Intiailize, not from
				// isFutureEvent.
				if(MyTicketsFragment.pastcheck.equals("past")){
					coming.setBackgroundResource(R.drawable.widoutline);
					coming.setTextColor(Color.WHITE);
					past.setBackgroundResource(R.drawable.line);
					past.setTextColor(Color.WHITE);
					myBuyAdapter = new MyBuyAdapter(getActivity(),
							 passtTicketsList);
				}
				else{
					past.setBackgroundResource(R.drawable.widoutline);
					past.setTextColor(Color.WHITE);
					coming.setBackgroundResource(R.drawable.line);
					coming.setTextColor(Color.WHITE);
					myBuyAdapter = new MyBuyAdapter(getActivity(),
							curruntTicketsList);
				}
		           Log.v("TicketsDebug","  myBuyList Size = "+curruntTicketsList.size());
		           myBuyAdapter.notifyDataSetChanged();
		          listView.setAdapter(myBuyAdapter);

		          // The empty check counts the adapter of the shown tab. With three past tickets
		          // and zero upcoming ones, the upcoming tab still shows the toast.
		          if(myBuyAdapter.getCount()<1){
		        	  System.out.println("qwert12");
		        	  Utility.printToast(getActivity(), "NO RECORD FOUND");
		          }
			}
			
else{
	System.out.println("qwert13");
	Utility.printToast(getActivity(), "NO RECORD FOUND");
}
			
			
		}

	}

	// Sends json as the body of a POST to mUrl with a 10-second connection timeout. Returns the
	// response body stream, or null when the request throws; the exception message is logged.
	public InputStream connectionEstablished(String mUrl, String json) {
		InputStream mInputStreamis = null;
		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
		HttpResponse mResponse;
		try {
			HttpPost post = new HttpPost(mUrl);
			StringEntity se = new StringEntity(json);
			post.setEntity(se);
			mResponse = client.execute(post);
			if (mResponse != null) {
				mInputStreamis = mResponse.getEntity().getContent();
			}
		} catch (Exception e) {
			Log.v("TicketsDebug", e.getMessage().toString());
		}
		return mInputStreamis;
	}

	// Reads the stream as UTF-8 into one string, adding "\n" after each line. On any exception it
	// returns what mResult holds, which is "" unless the read finished. A null stream takes that
	// path too.
	public String converResponseToString(InputStream iStream) {

		String mResult = "";
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					iStream, "UTF8"), 8);
			StringBuilder mStringBuilder = new StringBuilder();
			String line = null;
			// The first line is appended before the loop, so a reply of one line still gets its
			// newline.
			mStringBuilder.append(reader.readLine() + "\n");
			while ((line = reader.readLine()) != null) {
				mStringBuilder.append(line + "\n");
			}
			iStream.close();
			mResult = mStringBuilder.toString();
		} catch (Exception e) {
			Log.v("TicketsDebug", " error = " + e.getMessage());
		}
		return mResult;

	}

	// Turns a "yyyy-MM-dd HH:mm:ss" string into epoch milliseconds, parsed in the device's default
	// time zone. The event's timeZone field is not used here. A string that fails to parse yields
	// 0.
	private long checkTicketExpiry(String dateTime) {
		long eventDate = 0;
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			Date date = dateFormat.parse(dateTime);
			eventDate = date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return eventDate;

	}
    // Taken once, when the fragment object is constructed. Both the list split and the row binding
    // compare against this same moment, even after a reload.
    private long mCuuruntTime=System.currentTimeMillis();
	// ParentActivity callback. The result is cast to BaseResult, and its msg is shown whether or
	// not status is "success".
	@Override
    public void onPostCompleted(Object result) {
        if (result != null) {
            BaseResult baseResult = (BaseResult) result;
            if (baseResult.status.equalsIgnoreCase("success")) {
                // Reloads from getMyTicket after a successful post. The adapter is cleared
                // until the new data arrives.
                new LoadDataTask().execute(Utility.URL+"getMyTicket");
                // The adapter is detached right after the task starts, so the old rows disappear
                // until onPostExecute attaches a new adapter.
                listView.setAdapter(null);

            }
            Utility.printToast(getActivity(), baseResult.msg);
        }
	}
	// List adapter over one ticket list. Each tab switch or filter result makes a new instance
	// rather than changing an existing one.
	public class MyBuyAdapter extends BaseAdapter
	implements Filterable{
		public Data mData;
		Context context;
		LayoutInflater mInflater;
		 List<Data> eventList;
		/**
		 * A null list becomes an empty one, so getCount and getView never see null.
		 */
		public MyBuyAdapter(Context context,List<Data> mTitles) {
			this.context = context;
			if(mTitles != null)
			eventList = mTitles;
			else
				eventList = new ArrayList<Data>();
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		/**
		 * Rows are recycled through a ViewHolder kept in the view's tag. All binding happens
		 * inside a try, and an exception there is swallowed; the row is then returned with the
		 * fields set up to that point.
		 */
		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Data data=eventList.get(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.new_ticket_new2, null);
				holder = new ViewHolder();
				holder.eventBanner = (CircleImageView) convertView
						.findViewById(R.id.logoview);
				holder.starImage=(ImageView) convertView.findViewById(R.id.star_image);
				holder.eventDate = (TextView) convertView
						.findViewById(R.id.customticket_date);
				holder.eventTitel = (TextView) convertView
						.findViewById(R.id.customticket_event_title);
				holder.sellTicket = (TextView) convertView
						.findViewById(R.id.customticket_sellticket);
				holder.ticletTitle = (TextView) convertView
						.findViewById(R.id.customticket_title);
				holder.tType=(TextView) convertView.findViewById(R.id.t_type);
				holder.tPrice=(TextView) convertView.findViewById(R.id.t_price);
				holder.tUserName=(TextView) convertView.findViewById(R.id.user_name);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			
			try {
				holder.eventTitel.setText(data.sellEvent.title);
				// The start time is converted to the event's own time zone and split at the space.
				// Index 0 is the date part given to displayDayAndDate, and index 1 is the time
				// part given to Utility.convertAMPM.
				String[] dateTime = Utility.displayDataTimeWithTimeZone(
						data.sellEvent.startDatetime,
						TimeZone.getTimeZone(data.sellEvent.timeZone)).split(" ");
				imageLoader.DisplayImage(Utility.IMAGE_URL
						+ data.sellEvent.url, holder.eventBanner);
				holder.eventDate.setText(displayDayAndDate(dateTime[0]) + " @ "
						+ Utility.convertAMPM(dateTime[1]));
				holder.ticletTitle.setText(data.sellEvent.location);
				holder.tUserName.setText(data.saleItem.firstname+" "+data.saleItem.lastname);
				Log.v("TicketsDebug","  data.sellEvent.startDatetime = "+data.sellEvent.startDatetime);
				Log.v("TicketsDebug","  checkTicketExpiry(data.sellEvent.startDatetime) > mCuuruntTime = "+(checkTicketExpiry(data.sellEvent.startDatetime) > mCuuruntTime));
				holder.sellTicket.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						System.out.println("sellticketcheck");
						 final FragmentManager fm = getActivity().getFragmentManager();
							final FragmentTransaction ft = fm.beginTransaction();
							final Fragment fragment = new ResellTicket(data.saleItem.id,data.saleItem.title,data.saleItem.price);
							ft.replace(R.id.frame_container, fragment).addToBackStack(null).commit();
							
					}
				});
				// Upcoming rows show Resell only when saleItem.scanStatus equals "0" (ignoring
				// case), and they hide price and type. Past rows hide Resell and show price and
				// type.
				if (checkTicketExpiry(data.sellEvent.startDatetime) > mCuuruntTime) {
				
					if(data.saleItem.scanStatus.equalsIgnoreCase("0")){
						holder.sellTicket.setVisibility(View.VISIBLE);
						holder.sellTicket.setText("Resell");
					}else{
						holder.sellTicket.setVisibility(View.GONE);

					}holder.tPrice.setVisibility(View.GONE);
					holder.tType.setVisibility(View.GONE);
					holder.sellTicket.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							System.out.println("sellticketcheck");
							 final FragmentManager fm = getActivity().getFragmentManager();
								final FragmentTransaction ft = fm.beginTransaction();
								final Fragment fragment = new ResellTicket(data.saleItem.id,data.saleItem.title,data.saleItem.price);
								ft.replace(R.id.frame_container, fragment).addToBackStack(null).commit();
								
						}
					});
					} else {
						holder.sellTicket.setVisibility(View.GONE);
						holder.tPrice.setVisibility(View.VISIBLE);
						holder.tType.setVisibility(View.VISIBLE);
	                    }
				// Tapping a row adds BuyTicketDetail on top with add(), so this fragment stays
				// underneath. Resell uses replace(). Both go on the back stack.
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						FragmentManager fm = getActivity().getFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						Fragment fragment = new BuyTicketDetail(data);
						ft.add(R.id.frame_container, fragment).addToBackStack(null).commit();
					}
				});
			} catch (Exception e) {
			}
			

			return convertView;
		}

		
		

		private class ViewHolder {
			CircleImageView eventBanner;
			TextView eventTitel;
			TextView eventDate;
			TextView ticletTitle,tUserName,tType,tPrice;
			TextView ticket_title;
			TextView ticletselll;
			TextView sellTicket;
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

		/**
		 * Returns the index of the first equal element, which equals position unless the same
		 * ticket appears earlier in the list.
		 */
		@Override
		public long getItemId(int position) {
			return eventList.indexOf(getItem(position));
		}

		@Override
		public Filter getFilter() {
			// Each call returns a new Filter. Its results replace the fragment's myBuyAdapter and
			// the listView's adapter, so the next keystroke uses the filter of the new adapter.
			Filter filter = new Filter()
			   {

				@SuppressWarnings("unchecked")
				@Override
			protected void publishResults(CharSequence constraint,
					Filter.FilterResults results) {
				List<Data> list=(List<Data>) results.values;
	             
				myBuyAdapter= new MyBuyAdapter(context, list);
				// refresh the list with filtered data
			     listView.setAdapter(myBuyAdapter);
		         myBuyAdapter.notifyDataSetChanged(); 
			
			}

				@Override
			protected Filter.FilterResults performFiltering(CharSequence constraint) {
				// Runs on a worker thread. It matches the lower-cased constraint as a substring of
				// each lower-cased event title in the list chosen by isFutureEvent. An empty
				// constraint matches every ticket, so clearing the search restores the full tab.
				Filter.FilterResults results = new Filter.FilterResults();
			      List<Data> FilteredArrayNames = new ArrayList<Data>();
			      constraint = constraint.toString().toLowerCase();
			      if(isFutureEvent){
			      for (int i = 0; i < curruntTicketsList.size(); i++) {
			         
			    	  Data event=  curruntTicketsList.get(i);
				        
			         if(event.sellEvent.title.toLowerCase().toString().contains(constraint.toString())){
			             // add the items in the list when matches with the conditions
			              
			        	 FilteredArrayNames.add(event);
			         }
			      }
			      }
			      else{
			    	  for (int i = 0; i < passtTicketsList.size(); i++) {
					         
				    	  Data event=  passtTicketsList.get(i);
					        
				         if(event.sellEvent.title.toLowerCase().toString().contains(constraint.toString())){
				             // add the items in the list when matches with the conditions
				              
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
	// Reformats a "yyyy-MM-dd" date as "EEE, MMM d": weekday and month as short names, and the day
	// without a leading zero, in the default locale. Any parse failure or other exception returns
	// "".
	private String displayDayAndDate(String string) {
		SimpleDateFormat inputFormat = null;
		SimpleDateFormat dateFormatter = null;
		String mDate="";
		try {

			inputFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date date = inputFormat.parse(string);

			dateFormatter = new SimpleDateFormat("EEE, MMM d");
				mDate =  dateFormatter.format((date));

			System.out.println("Format :   " + dateFormatter.format((date)));
			Log.v("TicketsDebug", "dateFormatter = " + dateFormatter.format((date)));
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			
		}
		return mDate;
	}

	
	
}
