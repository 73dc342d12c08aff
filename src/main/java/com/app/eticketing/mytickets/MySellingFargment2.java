/*
 * Shows the user's tickets listed for sale for one event, split into a selling tab and a sold tab,
 * with an event-name search and per-row status controls. On view creation it wires the tab, search
 * and search-toggle listeners, then LoadDataTask posts the user id, token and event id as JSON,
 * parses the reply with Gson and, on the UI thread, puts items with scalper status "2" in mySold
 * and all others in mySelling. The text filter builds a new adapter from the current tab's list. A
 * row's status badge opens a dialog that posts a status change, or a delete after confirmation,
 * through CommonAsyctask, and onPostCompleted reloads both lists when the server answers
 * "success".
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

/**
 * Implements ParentActivity so CommonAsyctask can hand the status-update reply back through
 * onPostCompleted.
 */
@SuppressLint("NewApi")
public class MySellingFargment2 extends Fragment implements ParentActivity
{
	ListView listView;
	MySellingAdapter sellingAdapter;
	ImageLoader imageLoader;
	private ProgressDialog progressBar;
	/**
	 * Owned by the fragment and handed to adapters by reference; LoadDataTask clears both and
	 * refills them, and the filter reads them to search the whole tab.
	 */
	List<SellingData> mySelling, mySold;
	EditText search;
	/**
	 * True while the selling tab is shown; the filter reads it to choose between mySelling and
	 * mySold.
	 */
	private boolean isActive;
	private String meventid;
	TextView mResentTab;
	/**
	 * Written by sellTicketAlert and read later by the delete confirmation to choose its toast
	 * text.
	 */
	String ishards;
	LinearLayout searchll;
	TextView fabbutton;
	/**
	 * Static, so one value is shared by every instance; it is only 0 or 1, an index into
	 * searchIconIds.
	 */
	public static int searchIconIndex = 1;
	

	 /**
	  * Order matters: index 0 is the blue icon and index 1 the red one, matching the values the
	  * toggle computes.
	  */
	 public static final Integer[] searchIconIds = {
		    R.drawable.search_blue,
		    R.drawable.search_red,
		
	
	 };
	 /**
	  * The system calls this constructor when it re-creates the fragment, so meventid then stays
	  * null until Intiailize reads it from the arguments.
	  */
	 public MySellingFargment2()
	{
	}
	 /**
	  * Keeps the id in the field for immediate use and in the arguments bundle, which survives
	  * re-creation.
	  */
	 public MySellingFargment2(String data)
	{
			meventid = data;
			Bundle arguments = new Bundle();
			arguments.putString("meventid", data);
			setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.my_sellingticket_new, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Hides any soft keyboard open on this window before the list appears.
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		Intiailize(view);
		MySellingFargment2.this.getActivity().getActionBar().setTitle("My Selling Tickets");
		Utility.listSelectedIndex = 4;
		// Makes the root view consume taps so they do not fall through to views underneath it.
		view.setClickable(true);
		Utility.loadAds(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	private void Intiailize(View view)
	{
		 // Not cancelable, so the user waits for each load; LoadDataTask shows it in onPreExecute
		 // and dismisses it in onPostExecute.
		 progressBar = new ProgressDialog(getActivity());
		 this.progressBar.setCancelable(false);
		 this.progressBar.setMessage("Please Wait...");
		// A fragment the system re-created (rotation, process restore) has its event id only in
		// its arguments.
		if (meventid == null) meventid = getArguments().getString("meventid");
		isActive = true;
		mySelling = new ArrayList<SellingData>();
		mySold = new ArrayList<SellingData>();
		searchll =(LinearLayout)view.findViewById(R.id.searchll);
		search = (EditText) view.findViewById(R.id.selectdate_browseevents);
		fabbutton = (TextView) view.findViewById(R.id.fabtext);
		
		final TextView active = (TextView) view.findViewById(R.id.activetickets);
		final TextView sold = (TextView) view.findViewById(R.id.soldtickets);
		
		
		
		 fabbutton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					searchIconIndex= searchll.getVisibility() == View.VISIBLE ? 0 : 1;
					fabbutton.setTag(searchIconIds[searchIconIndex]);
					fabbutton.setBackgroundResource(searchIconIds[searchIconIndex]);
					
					 // searchIconIndex is 0 while the search box shows, else 1, an index into the two-entry
					 // searchIconIds. The tag holds the picked drawable id, and the switch then shows
					 // the other drawable. Blue hides the search box and red shows it, so each tap
					 // shows or hides it.
					 switch((Integer) fabbutton.getTag())
				 {
				
				
				case R.drawable.search_blue:
				
				 System.out.println("mail");
				 fabbutton.setBackgroundResource(R.drawable.search_red);
				 search.setVisibility(view.GONE);
				 searchll.setVisibility(view.GONE);
				   
				 break;
				case R.drawable.search_red:
				 System.out.println("mailcheck");
				 fabbutton.setBackgroundResource(R.drawable.search_blue);
				 searchll.setVisibility(View.VISIBLE);
				 search.setVisibility(view.VISIBLE);
				 break;
				
				 }
									
				}
			});
		   
		// isActive is set before the search is cleared because clearing fires the text watcher,
		// whose filter reads isActive to pick the list. The new adapter then shows the full
		// mySelling list.
		active.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				sold.setBackgroundResource(R.drawable.widoutline);
				sold.setTextColor(Color.WHITE);
				active.setBackgroundResource(R.drawable.line);
				active.setTextColor(Color.WHITE);
				isActive = true;
				search.setText("");
				sellingAdapter = new MySellingAdapter(getActivity(), mySelling);
				sellingAdapter.notifyDataSetChanged();
				listView.setAdapter(sellingAdapter);
			}
		});
	

		// The sold list is still shown when empty, so the toast is the only sign that there is
		// nothing to list.
		sold.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sold.setBackgroundResource(R.drawable.line);
				sold.setTextColor(Color.WHITE);
				active.setBackgroundResource(R.drawable.widoutline);
				active.setTextColor(Color.WHITE);
				isActive = false;
				System.out.println("checkclick"+mySold);
				search.setText("");
				if(mySold.size()<1)
				{
					Utility.printToast(getActivity(), "NO RECORD FOUND");
				}
				sellingAdapter = new MySellingAdapter(getActivity(), mySold);
				sellingAdapter.notifyDataSetChanged();
				listView.setAdapter(sellingAdapter);
			}
		});

		// Before the first load finishes sellingAdapter is null and typing filters nothing.
		search.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
				if (sellingAdapter != null)
				{
					// Filter runs performFiltering on a worker thread and publishResults on the UI
					// thread, which swaps in a new adapter.
					sellingAdapter.getFilter().filter(s);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		listView = (ListView) view.findViewById(R.id.listview_tickets);
		imageLoader = new ImageLoader(getActivity());
		// Starts the first load; the list is emptied on the next line and refilled only when the
		// task completes.
		new LoadDataTask().execute(Utility.URL + "getMySellingTicket");
		listView.setAdapter(null);
	}

	/**
	 * Posts the JSON text as the request body with a 10-second connection timeout and returns the
	 * response body stream. Any exception is logged and the method returns null.
	 */
	public InputStream connectionEstablished(String mUrl, String json)
	{
		InputStream mInputStreamis = null;
		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000); // Timeout
																				// Limit
		HttpResponse response;
		try
		{
			HttpPost post = new HttpPost(mUrl);
			StringEntity se = new StringEntity(json);
			post.setEntity(se);
			
			response = client.execute(post);
			// Checking response
			if (response != null)
			{
				mInputStreamis = response.getEntity().getContent(); // Get
																	// the
																	// data
																	// in
																	// the
																	// form
																	// of
																	// Stream
			}
		} catch (Exception e)
		{
			Log.v("DevLog", e.getMessage().toString());
		}
		return mInputStreamis;
	}

	/**
	 * Reads the whole stream as UTF-8 and joins the lines, each ending with a newline. A null
	 * stream throws inside the try, so the method returns the empty string.
	 */
	public String converResponseToString(InputStream iStream)
	{
		String mResult = "";
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(iStream, "UTF8"), 8);
			StringBuilder mStringBuilder = new StringBuilder();
			String line = null;
			mStringBuilder.append(reader.readLine() + "\n");
			while ((line = reader.readLine()) != null)
			{
				mStringBuilder.append(line + "\n");
			}
			iStream.close();
			mResult = mStringBuilder.toString();
		} catch (Exception e)
		{
			Log.v("DevLog", " error = " + e.getMessage());
		}
		return mResult;
	}

	/**
	 * allSelling carries the parsed items from the background step to onPostExecute; it is null
	 * when the reply could not be read as a ticket list.
	 */
	private class LoadDataTask extends AsyncTask<String, Void, Void>
	{
		List<SellingData> allSelling = new ArrayList<SellingData>();

		@Override
		protected void onPreExecute()
		{
			progressBar.show();
		}

		@Override
		protected Void doInBackground(String... params)
		{
			// Builds the request from the logged-in user's id and token plus this fragment's event
			// id.
			String mUrl = params[0];
			Request request = new Request();
			request.user_id = Utility.userLoginInfo.data.User.id;
			request.token = Utility.userLoginInfo.data.User.token;
			request.event_id =meventid;
			String json = new Gson().toJson(request);
			// Emptying both lists first makes a reload replace the old items instead of appending
			// to them; they are filled again only in onPostExecute.
			mySold.clear();
			mySelling.clear();
		
			try
			{
				InputStream str = connectionEstablished(mUrl, json);
				Gson gson = new Gson();
				String response = converResponseToString(str);
				System.out.println("responsecheck"+response);
				Log.v("DevLog", " ss " + response + "\nmUrl" + mUrl);
				Log.v("DevLog", "mUrl" + mUrl);

				try
				{
					SellingTicketResponce browseResponce = gson.fromJson(response, SellingTicketResponce.class);
					// If the body is not a ticket list, or parses to null (a failed request gives
					// one), this throws and the catch sets allSelling to null. That and a null
					// sellingDatas field reach the "NO RECORD FOUND" branch.
					allSelling = browseResponce.sellingDatas;
				} catch (Exception e)
				{
					allSelling = null;
					// Not a ticket list; the server may have sent an error message instead
					try
					{
						BaseResult browseResponce = gson.fromJson(response, BaseResult.class);
						// A parsed error message is shown as a toast; if even that parse fails,
						// nothing is shown here.
						Utility.printToast(getActivity(), browseResponce.msg);
					} catch (Exception es)
					{
					}
				}
			} catch (NullPointerException e)
			{
			}
			return null;
		}

		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			progressBar.dismiss();
			if (getActivity() == null) return; // the screen was left before the answer came
			// Example: items with statuses "1", "2" and "0" put the first and third in mySelling
			// and the second in mySold; any status other than "2" counts as still selling.
			if (allSelling != null)
			{
				for (int i = 0; i < allSelling.size(); i++)
				{
					SellingData data = allSelling.get(i);
					{

						if (data.scalper.status.equalsIgnoreCase("2"))
						{
							mySold.add(data);
						} else
						{
							mySelling.add(data);
						}
					}
				}

				// After each load the list shows mySelling.
				sellingAdapter = new MySellingAdapter(getActivity(), mySelling);
				sellingAdapter.notifyDataSetChanged();
				Log.v("DevLog", "  mySelling Size = " + mySelling.size());
				listView.setAdapter(sellingAdapter);

			}
			else
			{
				Utility.printToast(getActivity(), "NO RECORD FOUND");
			}

		}
	}
	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" text in the device time zone and returns true only when that
	 * moment is later than now; text that does not parse gives false.
	 */
	private boolean checkTicketExpiry(String dateTime)
	{
		boolean isNotExpire=false;
		Long curuntTime=System.currentTimeMillis();
		SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = dateFormat.parse(dateTime);
			Long eventDate= date.getTime();
			if(eventDate>curuntTime)
			{
				isNotExpire=true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isNotExpire;
	}

	/**
	 * Adapter over the list it is given. Its filter does not change that list; it builds a new
	 * adapter for each result.
	 */
	private class MySellingAdapter extends BaseAdapter implements Filterable
	{
		List<SellingData> eventList;
		Context context;
		LayoutInflater mInflater;

		private MySellingAdapter(Context context, List<SellingData> mTitles)
		{
			this.context = context;
			eventList = mTitles;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final SellingData data = eventList.get(position);
			// New rows get a ViewHolder stored as the view's tag, and recycled rows reuse it. The
			// badge and star start hidden on new rows, and the branches below show them for
			// statuses "0" and "1".
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.custom_ticket_view_new2, null);
				holder = new ViewHolder();
				holder.eventBanner = (CircleImageView) convertView.findViewById(R.id.logoview);
				holder.eventDate = (TextView) convertView.findViewById(R.id.customticket_date);
				holder.tType = (TextView) convertView.findViewById(R.id.t_type);
				holder.tPrice = (TextView) convertView.findViewById(R.id.t_price);
				holder.tickrtName = (TextView) convertView.findViewById(R.id.customticket_title);
				holder.sellTicket = (TextView) convertView.findViewById(R.id.customticket_sellticket);
				holder.eventName = (TextView) convertView.findViewById(R.id.customticket_event_title);
				holder.imageView=(ImageView)convertView.findViewById(R.id.star_image);
				holder.sellTicket.setVisibility(View.GONE);
				holder.imageView.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// isHard "0" marks an eTicket. Statuses "0" and "1" show an Inactive or Active badge
			// that opens the status dialog, with true passed for eTicket rows and false for hard
			// ones.
			if (data.scalper.isHard.equalsIgnoreCase("0"))
			{
				holder.tType.setText("eTicket");
				if (data.scalper.status.equalsIgnoreCase("0"))
				{
					holder.sellTicket.setText("Inactive");
					holder.sellTicket.setVisibility(View.VISIBLE);
					holder.imageView.setVisibility(View.VISIBLE);
					holder.sellTicket.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							sellTicketAlert(holder.sellTicket, true, data.scalper.id, data.scalper.status);
						}
					});
				}

				else if (data.scalper.status.equalsIgnoreCase("1"))
				{
					holder.sellTicket.setText("Active");
					holder.sellTicket.setVisibility(View.VISIBLE);
					holder.imageView.setVisibility(View.VISIBLE);
					
					holder.sellTicket.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							sellTicketAlert(holder.sellTicket, true, data.scalper.id, data.scalper.status);
						}
					});
				}
				if (data.scalper.status.equalsIgnoreCase("2"))
				{
					holder.tPrice.setText("$" + data.scalper.price);
				}
			} else
			{
				holder.tType.setText("Hard");
				if (data.scalper.status.equalsIgnoreCase("0"))
				{
					holder.sellTicket.setText("Inactive");
					holder.imageView.setVisibility(View.VISIBLE);
					
					holder.sellTicket.setVisibility(View.VISIBLE);
					holder.sellTicket.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							sellTicketAlert(holder.sellTicket, false, data.scalper.id, data.scalper.status);
						}
					});
				} else if (data.scalper.status.equalsIgnoreCase("1"))
				{
					holder.sellTicket.setText("Active");
					holder.sellTicket.setVisibility(View.VISIBLE);
					holder.imageView.setVisibility(View.VISIBLE);
					holder.sellTicket.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							sellTicketAlert(holder.sellTicket, false, data.scalper.id, data.scalper.status);
						}
					});
				}

				else if (data.scalper.status.equalsIgnoreCase("2"))
				{
					holder.sellTicket.setText("Sold");
					holder.sellTicket.setVisibility(View.GONE);
					holder.sellTicket.setVisibility(View.GONE);
					holder.imageView.setVisibility(View.GONE);
					
					holder.tPrice.setText("$" + data.scalper.price);
				}
			}
			// Only unsold rows open the price editor; the search is cleared before leaving so the
			// list is unfiltered when it is built again.
			if (!data.scalper.status.equalsIgnoreCase("2"))
			{
				convertView.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						search.setText("");
						goForEditPriceFragmentPage(data);
					}
				});
			}
			// Runs after the branches for every row, so this "Price:$" text is what the price
			// field finally shows.
			holder.tPrice.setText("Price:$" + data.scalper.price);
			holder.eventName.setText(data.scalper.eventName);
			holder.tickrtName.setText(data.scalper.title);
			System.out.println("datacheck"+data.scalper.eventDatetime);
			holder.eventDate.setText(Utility.displayDayDateTime(data.scalper.eventDatetime));
			// The banner address is the shared image base URL followed by the event's logo path.
			imageLoader.DisplayImage(Utility.IMAGE_URL + data.eventlogo.logo,holder.eventBanner);
			return convertView;
		}

		@Override
		public int getCount()
		{
			return eventList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return eventList.get(position);
		}

		/**
		 * Returns the first index of an equal element, which is the position itself unless an
		 * equal item appears earlier in the list.
		 */
		@Override
		public long getItemId(int position)
		{
			return eventList.indexOf(getItem(position));
		}
	

		@Override
		public Filter getFilter()
		{

			Filter filter = new Filter()
			{
				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results)
				{

					// The new adapter shares this adapter's context. Its own filter searches
					// mySelling or mySold again, so each keystroke matches against the whole tab,
					// not the previous result.
					List<SellingData> list = (List<SellingData>) results.values;
					sellingAdapter = new MySellingAdapter(context, list);
					listView.setAdapter(sellingAdapter);
					sellingAdapter.notifyDataSetChanged();

				}

				@Override
				protected FilterResults performFiltering(CharSequence constraint)
				{
					FilterResults results = new FilterResults();
					List<SellingData> FilteredArrayNames = new ArrayList<SellingData>();

					// Case-insensitive match on the event name within the current tab's list
					constraint = constraint.toString().toLowerCase();
					SellingData data;
					if (isActive)
					{
						for (int i = 0; i < mySelling.size(); i++)
						{
							data = mySelling.get(i);

							// Example: with event names "Rock Fest" and "Jazz Night", typing
							// "ROCK" becomes "rock" and keeps only "Rock Fest"; an empty text
							// keeps every item.
							if (data.scalper.eventName.toLowerCase().toString().contains(constraint.toString()))
							{
								FilteredArrayNames.add(data);
							}
						}
					} else
					{
						for (int i = 0; i < mySold.size(); i++)
						{
							data = mySold.get(i);

							if (data.scalper.eventName.toLowerCase().toString().contains(constraint.toString()))
							{
								FilteredArrayNames.add(data);
							}
						}
					}

					// publishResults reads only values; count just mirrors the list size.
					results.count = FilteredArrayNames.size();
					results.values = FilteredArrayNames;

					return results;
				}
			};

			return filter;
		}

		/**
		 * One holder field for the whole adapter, reassigned on every getView call.
		 */
		ViewHolder holder;

		private class ViewHolder
		{
			CircleImageView eventBanner;
			TextView eventName;
			TextView tPrice;
			TextView tType;
			TextView tickrtName;
			TextView uname;
			TextView sellTicket;
			TextView eventDate;
			TextView totalticket;
			ImageView imageView;
		}
	}

	/**
	 * Called by CommonAsyctask with the parsed BaseResult. A "success" status in any letter case
	 * reloads both lists, and the server's message is shown either way; a null result does
	 * nothing.
	 */
	@Override
	public void onPostCompleted(Object object)
	{
		if(object!=null)
		{
			BaseResult baseResult = (BaseResult) object;
			if(baseResult.status.equalsIgnoreCase("success"))
			{
				new LoadDataTask().execute(Utility.URL + "getMySellingTicket");
				listView.setAdapter(null);
			}
			Utility.printToast(getActivity(), baseResult.msg);
		}
	}

	/**
	 * Opens a full-width dialog where the user picks Inactive, Active or Delete for one listed
	 * ticket, preselected from its current status.
	 */
	private void sellTicketAlert(TextView tView, final boolean isETicket, final String ticketId, String status)
	{
		// The tapped row's kind for the delete toast: rows pass true for an eTicket (isHard "0").
		ishards = isETicket ? "0" : "1";
		final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
    	Point size = new Point();
    	display.getSize(size);
    	int width = size.x;
    	
    	WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        
    	// Width is the screen width minus 20 pixels, for example 1060 on a 1080-pixel screen, with
    	// the height wrapping the content.
    	dialog.getWindow().setLayout(width-20, lp.height);
    	
    	
		dialog.setContentView(R.layout.custom_sellview);
		final RadioButton inActive = (RadioButton) dialog.findViewById(R.id.radioButton1);
		final RadioButton active = (RadioButton) dialog.findViewById(R.id.radioButton2);
		final RadioButton delete = (RadioButton) dialog.findViewById(R.id.radioButton4);
		ImageView crossImageView=(ImageView)dialog.findViewById(R.id.cross_btn);
		
		
		inActive.setChecked(false);
		active.setChecked(false);
		delete.setChecked(false);
		
		// Each click checks its own button and clears the other two, so at most one of the three
		// is checked at a time.
		inActive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				inActive.setChecked(true);
				active.setChecked(false);
				
				delete.setChecked(false);
				
			}
		});
		
		active.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				inActive.setChecked(false);
				active.setChecked(true);
				delete.setChecked(false);
				
				
			}
		});
		
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				inActive.setChecked(false);
				active.setChecked(false);
				delete.setChecked(true);
				
			}
		});
		
		// Status "0" preselects Inactive and "1" preselects Active; any other status leaves all
		// three unchecked.
		if(status.equalsIgnoreCase("0"))
		{
			inActive.setChecked(true);
		}
		else if(status.equalsIgnoreCase("1"))
		{
			active.setChecked(true);
		}
		
		
		crossImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		final Button dialogButton = (Button) dialog.findViewById(R.id.sellticket_btn);
		
		dialogButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				
				
				// Maps the choice to the status sent to the server: Inactive 0, Active 1, Delete
				// 3. With nothing checked pos stays 0, so an Inactive update is sent.
				int pos=0;
				if (inActive.isChecked())
				{
					pos = 0;
					
				} else if (active.isChecked())
				{
					pos = 1;
				}
				else if (delete.isChecked())
				{
					pos = 3;
				}
				
				SoldRequest request = new SoldRequest();
				request.status = pos + "";
				request.ticketId = ticketId;
				// The price goes out as an empty string; only the status changes here.
				request.price = "";
				request.token = Utility.userLoginInfo.data.User.token;
				request.userId = Utility.userLoginInfo.data.User.id;
				String jsonString = new Gson().toJson(request);
				// Delete goes through a confirmation first, and this dialog closes at once even if
				// the user then declines.
				if (pos == 3)
				{
					deleteRequest(jsonString, ticketId);
					dialog.dismiss();
				} else
				{
					if (Utility.isConnectingToInternet(getActivity()))
					{
						// CommonAsyctask posts the JSON to updateMySellingTicket and reports
						// through onPostCompleted. Without a connection the dialog stays open and
						// only a toast is shown.
						new CommonAsyctask(getActivity(), MySellingFargment2.this, jsonString, BaseResult.class, BaseResult.class).execute(Utility.URL + "updateMySellingTicket");
						dialog.dismiss();
					} else
					{
						Utility.printToast(getActivity(), getString(R.string.network_is_not_reachable));
					}
				}
			}
		});
		dialog.show();
	}

	/**
	 * Replaces the frame_container content with the price editor and adds it to the back stack, so
	 * Back returns here; the view is then built again and Intiailize starts a fresh load.
	 */
	private void goForEditPriceFragmentPage(SellingData data)
	{
		FragmentManager fm = getActivity().getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		final Fragment fragment = new EditPriceMySellingTicket(data);
		ft.replace(R.id.frame_container, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * On confirmation it posts the status "3" request to the same endpoint and shows a toast right
	 * away, before the server answers; onPostCompleted later shows the server's own message too.
	 */
	private void deleteRequest(final String jsonString, final String ticketId)
	{
		new AlertDialog.Builder(getActivity()).setMessage("Are you sure you want to delete?")
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	if (Utility.isConnectingToInternet(getActivity()))
        		{
        			new CommonAsyctask(getActivity(), MySellingFargment2.this, jsonString, BaseResult.class, BaseResult.class).execute(Utility.URL + "updateMySellingTicket");
        			dialog.dismiss();
        			System.out.println("deletecheck"+ticketId);
        			
        			// ishards "0" means an eTicket row, which gets the returned-to-my-ticket
        			// message; any other value gets the deleted message.
        			if(!ishards.equalsIgnoreCase("0"))
        			{
        				Utility.printToast(getActivity(), "YOUR TICKET HAS DELETED SUCCESSFULLY");	
        			}
        			else
        			{
        				Utility.printToast(getActivity(), "YOUR TICKET RETURNED TO YOUR MY TICKET");	
        			}
        		} else
        		{
        			Utility.printToast(getActivity(), getString(R.string.network_is_not_reachable));
        		}
            }
        })
        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
       
            // Declining only closes the confirmation; no request is sent.
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            }
        })
        .setIcon(android.R.drawable.ic_dialog_alert).show();
	}
}
