/*
 * Shows the user's wanted-ticket requests in a paged list. Intiailize sets up the list and the
 * search box and starts a LoadDataTask. The task posts the page number as JSON to the getWantToBuy
 * endpoint, parses a WantToByResponce and appends its items to mViewList. The load-more listener
 * asks for the next page only while fewer items are held than the server's total. Typing filters
 * the held items by title. Tapping a row opens AllRequestedTicketDetails on top of the list, and
 * tapping a contact offers to call it.
 */
package com.app.eticketing.scalper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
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
import android.widget.TextView;

import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.BaseResult;
import com.app.eticketing.commonclass.ImageLoader;
import com.app.eticketing.commonclass.ParentActivity;
import com.app.eticketing.commonclass.Utility;
import com.app.eticketing.scalper.WantToByResponce.WantToByData;
import com.costum.android.widget.LoadMoreListView;
import com.google.gson.Gson;
import com.dalvaria.e_ticketing_eventmodel.EventRequest;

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
public class AllRequstedTicket extends Fragment implements ParentActivity{
	/**
	 * All pages loaded so far, in arrival order. The load task, the load-more check, the title
	 * filter and onPostCompleted all share this list.
	 */
	List<WantToByData> mViewList;
	/**
	 * Replaced on every page load and every filter pass, so at any moment it may wrap either
	 * mViewList or a filtered copy of it.
	 */
	ViewAdapter viewAdapter;	
	ImageLoader imageLoader;	
	LoadMoreListView listView;
	/**
	 * True only until the first page arrives, so the blocking progress dialog appears only for
	 * that first request. Later pages show only the list's load-more footer.
	 */
	private boolean isLoading;		
	private ProgressDialog progressBar;		
	private EditText searchEditText;	
	/**
	 * First visible row when a later page was requested. It is restored after the reload, because
	 * setting a new adapter scrolls the list back to the top.
	 */
	private int position;
	private int removeIndex;
	/**
	 * mTotalRecords is the server's total count, refreshed from each response. mPage_count is the
	 * 1-based page number sent in the request.
	 */
	int mTotalRecords, mPage_count=1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.all_requested_tickets,
				container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		Intiailize(view);
		view.setClickable(true);
		// Clearing the adapter Intiailize just built makes the search watcher ignore typing until
		// the first page's onPostExecute installs a new adapter.
		viewAdapter = null;		
		getActivity().getActionBar().setTitle("My Requested Tickets");
		Utility.listSelectedIndex=6;
		Utility.loadAds(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void Intiailize(View view) {
		progressBar = new ProgressDialog(getActivity());
		progressBar.setCancelable(false);
		progressBar.setMessage("Please Wait...");
		isLoading = true;
		position = 0;
		mPage_count=1;
		 searchEditText=(EditText)view.findViewById(R.id.search_scalper);
		 // Swaps whatever fragment sits in the avalable_request_fragment container for the
		 // available-tickets list.
		 view.findViewById(R.id.availabletickets).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
			    FragmentManager fm = getActivity().getFragmentManager();
			    FragmentTransaction ft = fm.beginTransaction();
			    Fragment fragment =new AvailableTicketFragment() ;
			    ft.replace(R.id.avalable_request_fragment, fragment);
			    ft.commit();
				
			}
		});
		 listView = (LoadMoreListView) view
					.findViewById(R.id.listview_viewticket);
			imageLoader = new ImageLoader(getActivity());
			mViewList=new ArrayList<WantToByData>();
			viewAdapter = new ViewAdapter(getActivity(),
					mViewList);
			try {				
				searchEditText.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						if (viewAdapter != null) {
							viewAdapter.getFilter().filter(s);
						}
					}
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}
					public void afterTextChanged(Editable s) {	
					}
				});
			} catch (Exception e) {
			}
			// Requests page 1. Later pages come only through the load-more listener below.
			new LoadDataTask().execute(Utility.URL.toString()+"getWantToBuy");
			listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					// Example: with 20 items held and a total of 45, page 2 is requested. Once 45
					// are held, the footer is simply closed and no request is made.
					if (mViewList.size() < mTotalRecords) {
						mPage_count++;
						// Saved before the request so onPostExecute can scroll back to the same
						// row.
						position = listView.getFirstVisiblePosition();
						new LoadDataTask().execute(Utility.URL.toString()+"getWantToBuy");
					} else {
						listView.onLoadMoreComplete();
					}
				}
			});
	}
	private class LoadDataTask extends AsyncTask<String, Void, Void>{
		List<WantToByData> toByDatas;
		@Override
		protected void onPreExecute() {
			if(isLoading)
			progressBar.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			
			String mUrl=params[0];
			Gson gson = new Gson();
			EventRequest request = new EventRequest();		
			// The page is sent as a string field of EventRequest, for example "2".
			request.page=""+mPage_count;
			String jsonString = new Gson().toJson(request);
			try {
			// A failed connection gives a null stream and an empty response string. Both parse
			// attempts below then fall through, and toByDatas stays null.
			InputStream source = connectionEstablished(mUrl, jsonString);
			String response = converResponseToString(source);
			Log.v("DevLog"," ss "+response);
			try{
				
				// A body that does not parse into a WantToByResponce, or parses to null, jumps to
				// the catch. There it is read as a BaseResult so the server's msg can be toasted.
				WantToByResponce eventResponce = gson.fromJson(response, WantToByResponce.class);
				toByDatas = eventResponce.wantToByDatas;
				// Overwritten on every page, so the load-more check always uses the latest total.
				mTotalRecords = eventResponce.total;				
			}catch (Exception e) {
				try{
					
					BaseResult browseResponce = gson.fromJson(response, BaseResult.class);
					Utility.printToast(getActivity(), browseResponce.msg);
				}catch (Exception e2) {
				}
			}
			
			} catch (NullPointerException e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);			
			// If the fragment has been detached, no view or dialog is touched.
			if (getActivity() == null) return;
			progressBar.dismiss();
			isLoading = false;
			// A page that failed to load is asked for again by the next load-more.
			if (toByDatas == null && mPage_count > 1) mPage_count--;
			// A fresh adapter over the full mViewList also drops any title filter that was active.
			// That is why the scroll position is restored afterwards.
			viewAdapter = new ViewAdapter(getActivity(),mViewList);
			listView.setAdapter(viewAdapter);
			// The items are appended after the adapter is set. This works because the adapter
			// wraps the same list object, and notifyDataSetChanged below makes them show.
			if (toByDatas != null && toByDatas.size() > 0) {
				mViewList.addAll(toByDatas);
			}
			if (mViewList != null) {
				// Shown when nothing at all has loaded, such as a failed first page or an empty
				// result.
				if (mViewList.size() < 1) {
					Utility.printToast(getActivity(),"NO RECORD FOUND");
				}
			} else {
				Utility.printToast(getActivity(),"NO RECORD FOUND");
			}
			listView.setSelection(position);		
			viewAdapter.notifyDataSetChanged();					
			// Hides the load-more footer so the next scroll to the end can trigger another page.
			listView.onLoadMoreComplete();
		
		}
		@Override
		protected void onCancelled() {
			// Keeps the footer from staying in its loading state if the task is cancelled.
			listView.onLoadMoreComplete();
		}
	}

	/**
	 * Sends json as the raw body of a POST. The 10-second limit covers only opening the
	 * connection. Returns null when the response is null or any step throws.
	 */
	public InputStream connectionEstablished(String mUrl,String json) {
		InputStream mInputStreamis = null;
		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
		HttpResponse response;
		try {
			HttpPost post = new HttpPost(mUrl);
			StringEntity se = new StringEntity(json);
			post.setEntity(se);
			response = client.execute(post);
			if (response != null) {
				mInputStreamis = response.getEntity().getContent();
			}
		} catch (Exception e) {
			Log.v("DevLog",e.getMessage().toString());
		}
		return mInputStreamis;
	}
	 // convert response to string
	public String converResponseToString(InputStream InputStream1) {
		String mResult = "";
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(InputStream1, "UTF8"), 8);
			StringBuilder mStringBuilder = new StringBuilder();
			String line = reader.readLine() + "\n";
			mStringBuilder.append(line);
			while ((line = reader.readLine()) != null) {
				line += "\n";
				mStringBuilder.append(line);
			}
			InputStream1.close();
			mResult = mStringBuilder.toString();
		} catch (Exception e) {

		}
		
		return mResult;
	}
	// formats a yyyy-MM-dd date as e.g. "Mon, Jan 5"
	private String displayDayAndDate(String dateString) {
		String mDate = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = format.parse(dateString);
			SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE, MMM d");
			mDate = dateFormatter.format(date);
			System.out.println("Format :   " + dateFormatter.format(date));
			Log.v("DevLog", "dateFormatter = " + dateFormatter.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return mDate;
	}
	/**
	 * Binds each WantToByData to a row. The list passed in is used directly, not copied, and a
	 * null list becomes an empty one.
	 */
	public class ViewAdapter extends BaseAdapter  implements Filterable {
			Context context;
			List<WantToByData> eventList;
			LayoutInflater mInflater;
			public ViewAdapter(Context context,List<WantToByData>mTitles) {
				this.context= context;
				this.eventList= mTitles;
				mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if(eventList==null){
					eventList = new ArrayList<WantToByData>();
				}
			}
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				final WantToByData data = eventList.get(position);
				Log.e("Adapter  "," "+position);
			
				ViewHolder holder;
				// The holder caches the three TextViews, so a recycled row skips the findViewById
				// lookups.
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.custom_allrequested_row, null);
					holder = new ViewHolder();
					holder.Titel = (TextView) convertView.findViewById(R.id.view_ticket_event_title);
					holder.Venue = (TextView) convertView.findViewById(R.id.view_ticket_event_price_title);
					holder.contact=(TextView)convertView.findViewById(R.id.contact);
					convertView.setTag(holder);
					Log.e("Adapter "," "+position);
				} else {
					Log.e("Adapter"," "+position);
					holder = (ViewHolder) convertView.getTag();
				}
				holder.Titel.setText(data.requestTicket.title);
				holder.Venue.setText(""+data.requestTicket.comment);
				if(data.requestTicket.contact!=null){
					holder.contact.setText(Html.fromHtml("Contact No: <u>" + data.requestTicket.contact +"</u>"));
			    }
				// Both listeners are set again on every bind, so a recycled row acts on the record
				// now shown, not the one it was created for.
				holder.contact.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View arg0) {
						showAlert(data.requestTicket.contact, data.requestTicket.title);
					}
			    });
				convertView.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View arg0) {
						FragmentManager fm = getActivity().getFragmentManager();
					    FragmentTransaction ft = fm.beginTransaction();
					    // Added rather than replaced and put on the back stack, so Back removes
					    // the details and shows this list again, still in place.
					    Fragment fragment =new AllRequestedTicketDetails(data) ;
					    ft.add(R.id.frame_container, fragment);
					    ft.addToBackStack(null);
					    ft.commit();
					}
				}); 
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
			
			@Override
			public long getItemId(int position) {
				return eventList.indexOf(getItem(position));
			}
			
			@Override
			public Filter getFilter() {
				// A new Filter is built on every keystroke, because the watcher calls getFilter
				// each time.
				Filter filter = new Filter() {
					@SuppressWarnings("unchecked")
					@Override
					protected void publishResults(CharSequence constraint,FilterResults results) {
						List<WantToByData> list = (List<WantToByData>) results.values;
						// Installs a new adapter over the matches. Each pass still filters from
						// the full mViewList, so deleting letters widens the matches again.
						viewAdapter = new ViewAdapter(context, list);
						listView.setAdapter(viewAdapter);
						viewAdapter.notifyDataSetChanged();
					}
					@Override
					protected FilterResults performFiltering(CharSequence constraint) {		
						FilterResults results = new FilterResults();
						List<WantToByData> FilteredArrayNames = new ArrayList<WantToByData>();
						// Case-insensitive substring match on the title. Example: "ROCK" matches
						// "Rock Night". Empty text matches every item and brings the full list
						// back.
						constraint = constraint.toString().toLowerCase();
						for (int i = 0; i < mViewList.size(); i++) {
							WantToByData event = mViewList.get(i);
							if  (event.requestTicket.title.toString().toLowerCase().contains(constraint.toString())){
								FilteredArrayNames.add(event);
							}
						}
						results.count = FilteredArrayNames.size();
						results.values = FilteredArrayNames;
						return results;
					}
				};
				return filter;
			}
			
			private class ViewHolder {	
				TextView Venue;
				TextView contact;
				TextView Titel;
			}	
	}
	@Override
	public void onPostCompleted(Object object) {
		if (object != null) {
			BaseResult baseResult = (BaseResult) object;
			if(baseResult != null){
				// The status check ignores case. Only on success is the entry at removeIndex
				// removed from mViewList; otherwise the server's msg is shown in an alert.
				if(baseResult.status.equalsIgnoreCase("success")){
					mViewList.remove(removeIndex);
					viewAdapter.notifyDataSetChanged();
				}else{
					Utility.showAlert(getActivity(), baseResult.msg);
				}
			}
		}
	}
	/**
	 * Same call prompt as the details screen: choosing yes dials "tel:+" followed by the number,
	 * for example "tel:+15551234" for "15551234".
	 */
	private void showAlert(final String number,String message) {
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());

		// set title
		alertDialogBuilder.setTitle("Do you want to make a call?");

		alertDialogBuilder.setCancelable(true).setPositiveButton(
				"YES", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						try {
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.parse("tel:"
									+ "+" + number));
							callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().startActivity(callIntent);
							dialog.cancel();
						} catch (Exception e) {

						}
					}
				}).setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
