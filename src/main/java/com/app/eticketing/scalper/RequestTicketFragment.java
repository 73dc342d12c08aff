/*
 * Shows the signed-in user's want-to-buy requests as a paged list, and lets the user add, edit or
 * delete them. LoadDataTask posts the page number, token and user id as JSON, parses the reply
 * with Gson and appends its records to mViewList. ViewAdapter holds that same list, so appended or
 * removed rows appear after notifyDataSetChanged. The load-more listener raises mPage_count while
 * fewer than mTotalRecords rows are loaded. A delete tap stores the row in removeIndex and
 * confirms, then CommonAsyctask calls back onPostCompleted, which drops that row when the server
 * reports success.
 */
package com.app.eticketing.scalper;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.BaseResult;
import com.app.eticketing.commonclass.CommonAsyctask;
import com.app.eticketing.commonclass.ImageLoader;
import com.app.eticketing.commonclass.ParentActivity;
import com.app.eticketing.commonclass.Utility;
import com.app.eticketing.scalper.WantToByResponce.WantToByData;
import com.costum.android.widget.LoadMoreListView;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

@SuppressLint({ "NewApi", "ValidFragment" })
public class RequestTicketFragment extends Fragment implements ParentActivity
{

	// Page number sent with each list request; it starts at 1 and is raised only by the load-more
	// listener.
	int mPage_count = 1;
	LoadMoreListView listView;
	List<WantToByData> mViewList;
	ImageLoader imageLoader;
	ViewAdapter viewAdapter;
	// Total record count from the last parsed response; load-more stops fetching once
	// mViewList.size() reaches it.
	int mTotalRecords;
	// True until the first page finishes, so the blocking progress dialog appears only for the
	// initial load and not for later pages.
	private boolean isLoading;
	private ProgressDialog progressBar;
	// First visible row captured before a further page is fetched, restored after the adapter is
	// rebuilt so the list does not jump back to the top.
	private int position;
	// Row index set by a delete tap and read in onPostCompleted to remove that row once the server
	// confirms.
	private int removeIndex;

	// here is where we will create the view. this will call a method which will create the view
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.selltickets_view, container,
				false);
		return rootView;
	}

	// this is where we can actually put code that will run when the view is created
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// hide the keyboard
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		// Intiailize looks up the list and button by id, so it needs the inflated view, and it
		// also starts the page-1 request.
		Intiailize(view);
		viewAdapter = null;
		getActivity().getActionBar().setTitle("My Requested Tickets");
		Utility.listSelectedIndex = 5;
		view.setClickable(true); // avoid clicks going through to the background.
		Utility.loadAds(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	// Resets paging state, builds the progress dialog, list and adapter, wires the add button and
	// the load-more listener, then requests page 1.
	private void Intiailize(View view)
	{
		progressBar = new ProgressDialog(getActivity());
		progressBar.setCancelable(false);
		progressBar.setMessage("Please Wait...");
		isLoading = true;
		position = 0;
		mPage_count = 1;
		// The add button swaps RequestedTicket into the frame and adds the transaction to the back
		// stack, so Back returns to this list.
		view.findViewById(R.id.add_request).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				System.out.println("addnewrequest.......");
				FragmentManager fm = getActivity().getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				Fragment fragment = new RequestedTicket();
				ft.replace(R.id.frame_container, fragment);
				ft.addToBackStack(null);
				ft.commit();
			}
		});
		listView = (LoadMoreListView) view.findViewById(R.id.listview_want_to_buy);
		imageLoader = new ImageLoader(getActivity());
		mViewList = new ArrayList<WantToByResponce.WantToByData>();
		viewAdapter = new ViewAdapter(getActivity(), mViewList);
		new LoadDataTask().execute(Utility.URL + "getMyWantToBuy");
		
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener()
		{
			public void onLoadMore()
			{
				// With, say, 20 rows loaded and mTotalRecords at 35, mPage_count becomes 2 and
				// another page is fetched; once the counts meet, the footer is cleared without a
				// request.
				if (mViewList.size() < mTotalRecords)
				{
					mPage_count++;
					position = listView.getFirstVisiblePosition();
					new LoadDataTask().execute(Utility.URL + "getMyWantToBuy");
				}
				else
				{
					listView.onLoadMoreComplete();
				}
			}
		});
	}
	
	// Posts json as the request body to mUrl with a 10-second connection timeout and returns the
	// response body stream; mInputStreamis stays null unless a response arrives.
	public InputStream connectionEstablished(String mUrl, String json)
	{
		InputStream mInputStreamis = null;
		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000); // Timeout Limit
		HttpResponse response;

		try
		{
			HttpPost post = new HttpPost(mUrl);

			StringEntity se = new StringEntity(json);
			post.setEntity(se);
			response = client.execute(post);
			/* Checking response */
			if (response != null)
			{
				mInputStreamis = response.getEntity().getContent();
			}
		}
		catch (Exception e)
		{
			Log.v("Tamsin", e.getMessage().toString());
		}
		return mInputStreamis;
	}
	
	
	// Reads the stream line by line, ending each line with a newline, and closes it; any
	// exception, such as one from a null stream, leaves the result as an empty string.
	public String converResponseToString(InputStream inputStream)
	{
		String mResult = "";
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF8"), 8);
			StringBuilder mStringBuilder = new StringBuilder();
			String line = null;
			line = reader.readLine();
			mStringBuilder.append(line + "\n");
			while ((line = reader.readLine()) != null)
			{
				mStringBuilder.append(line + "\n");
			}
			inputStream.close();
			mResult = mStringBuilder.toString();
		}
		catch (Exception e)
		{
		}
		return mResult;
	}
	
	
	// Fetches one page on a background thread into toByDatas and mTotalRecords; onPostExecute then
	// merges it into mViewList on the UI thread.
	private class LoadDataTask extends AsyncTask<String, Void, Void>
	{
		List<WantToByData> toByDatas;

		@Override
		protected void onPreExecute()
		{
			if (isLoading)
			{
				progressBar.show();
			}
		}

		@Override
		protected Void doInBackground(String... params)
		{
			// params[0] is the full endpoint URL built from Utility.URL.
			final String mUrl = params[0];
			final Gson gson = new Gson();

			@SuppressWarnings("rawtypes")
			GetMyWantToByReqest request = new GetMyWantToByReqest();
			request.page = "" + mPage_count;
			request.token = Utility.userLoginInfo.data.User.token;
			request.useId = Utility.userLoginInfo.data.User.id;
			final String jsonString = new Gson().toJson(request);
			try
			{
				InputStream source = connectionEstablished(mUrl, jsonString);
				String response = converResponseToString(source);
				Log.v("Tamsin", " ss " + response);
				try
				{

					// A reply that doesn't fit WantToByResponce makes Gson throw, and the body is
					// then re-read as BaseResult so its msg can be shown.
					WantToByResponce eventResponce = gson.fromJson(response, WantToByResponce.class);
					toByDatas = eventResponce.wantToByDatas;
					// mTotalRecords is written here and read later by the load-more listener to
					// decide whether another page exists.
					mTotalRecords = eventResponce.total;
				}
				catch (Exception eee)
				{
					try
					{
						BaseResult browseResponce = gson.fromJson(response, BaseResult.class);
						Utility.printToast(getActivity(), browseResponce.msg);
					}
					catch (Exception e)
					{

					}

				}

			}
			catch (NullPointerException e)
			{

			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			progressBar.dismiss();
			isLoading = false;

			// A fresh adapter over the same mViewList is installed on every load; setSelection
			// below restores the scroll position lost by this.
			viewAdapter = new ViewAdapter(getActivity(), mViewList);
			listView.setAdapter(viewAdapter);
			// A missing or empty page leaves the list unchanged; the "NO RECORD FOUND" toast shows
			// only when the whole list is still empty.
			if (toByDatas != null && toByDatas.size() > 0)
			{
				mViewList.addAll(toByDatas);
			}
			if (mViewList != null)
			{
				if (mViewList.size() < 1)
					Utility.printToast(getActivity(), "NO RECORD FOUND");
			}
			else
				Utility.printToast(getActivity(), "NO RECORD FOUND");

			listView.setSelection(position);
			viewAdapter.notifyDataSetChanged();
			// Clears the load-more footer so the next scroll to the bottom can trigger another
			// load.
			listView.onLoadMoreComplete();

		}

		@Override
		protected void onCancelled()
		{
			// A cancelled load also clears the footer, so load-more is not left waiting.
			listView.onLoadMoreComplete();
		}
	}

	// Renders each WantToByData with the custom_request layout; it keeps the passed list by
	// reference and replaces a null list with an empty one.
	@SuppressLint("NewApi")
	public class ViewAdapter extends BaseAdapter implements Filterable
	{
		Context context;
		List<WantToByData> eventList;
		LayoutInflater mInflater;

		public ViewAdapter(Context context, List<WantToByData> mTitles)
		{
			this.context = context;
			this.eventList = mTitles;
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (eventList == null)
			{
				this.eventList = new ArrayList<WantToByResponce.WantToByData>();
			}
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{

			final WantToByData data = eventList.get(position);

			ViewHolder holder;
			// Recycled rows reuse the views stored in their tag instead of looking them up again.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.custom_request, null);

				holder = new ViewHolder();
				holder.Titel = (TextView) convertView.findViewById(R.id.view_ticket_event_title);
				holder.Venue = (TextView) convertView.findViewById(R.id.view_ticket_event_price_title);
				holder.delete = (TextView) convertView.findViewById(R.id.delete);
				holder.dateTextView = (TextView) convertView.findViewById(R.id.contact);
				holder.addmitionType = (TextView) convertView.findViewById(R.id.admition_type);
				holder.nextDate = (TextView) convertView.findViewById(R.id.nextdate);
				holder.starImageView = (ImageView) convertView.findViewById(R.id.star);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.Titel.setText(data.requestTicket.title);
			holder.Venue.setText(data.requestTicket.comment);
			holder.addmitionType.setText(data.requestTicket.ticketTitle);
			// The date row shows the request's date, and is cleared for a request without one.
			if (data.requestTicket.eventDatetime != null)
			{
				holder.date = displayDayAndDate(data.requestTicket.eventDatetime);
				holder.dateTextView.setText(holder.date);
			}
			else
				holder.dateTextView.setText("");

			// Listeners are rebound on every getView so they capture this row's position and data,
			// not those of the row the view last showed.
			holder.delete.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					removeIndex = position;
					deleteRequest(data.requestTicket.id);
				}
			});
			// Tapping the row opens EditRequestedTicket for this request and adds it to the back
			// stack.
			convertView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					FragmentManager fm = getActivity().getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					Fragment fragment = new EditRequestedTicket(data);
					ft.replace(R.id.frame_container, fragment);
					ft.addToBackStack(null);
					ft.commit();
				}
			});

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

		@Override
		public long getItemId(int position)
		{
			// Returns the index of the first entry equal to the item at position.
			return eventList.indexOf(getItem(position));
		}

		private class ViewHolder
		{
			TextView Titel;
			TextView Venue;
			String date;
			public TextView dateTextView;
			public TextView nextDate;
			TextView delete;
			ImageView starImageView;
			TextView addmitionType;
		}

		/**
		 * Matches titles case-insensitively by substring against the full mViewList; a constraint
		 * of "jazz" keeps a title "Jazz Night". publishResults installs a new adapter over only
		 * the matches, replacing the viewAdapter field.
		 */
		@Override
		public Filter getFilter()
		{
			Filter filter = new Filter()
			{

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results)
				{
					List<WantToByData> list = (List<WantToByData>) results.values;
					viewAdapter = new ViewAdapter(context, list);
					listView.setAdapter(viewAdapter);
					viewAdapter.notifyDataSetChanged();
				}

				@Override
				protected FilterResults performFiltering(CharSequence constraint)
				{
					FilterResults results = new FilterResults();

					ArrayList<WantToByData> FilteredArrayNames = new ArrayList<WantToByData>();

					constraint = constraint.toString().toLowerCase();

					for (int i = 0; i < mViewList.size(); i++)
					{
						WantToByData event = mViewList.get(i);
						if (event.requestTicket.title.toLowerCase().toString().contains(constraint.toString()))
						{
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

	}

	// Parses a leading year-month-day value and reformats it as abbreviated weekday, month and
	// day; parse stops at the date, so a trailing time is ignored. Any failure returns an empty
	// string.
	private String displayDayAndDate(String dateString)
	{

		SimpleDateFormat dateFormat = null;
		String mDate = "";
		try
		{
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date date = dateFormat.parse(dateString);
			dateFormat = new SimpleDateFormat("EEE, MMM d");

			mDate = dateFormat.format(date);
			System.out.println("Format :   " + dateFormat.format(date));
			Log.v("Tamsin", "dateFormatter = " + dateFormat.format(date));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{

		}

		return mDate;
	}

	// Callback from CommonAsyctask with the delete reply; a status of "success", in any case,
	// removes the row at removeIndex, and any other status shows the server's msg.
	@Override
	public void onPostCompleted(Object object)
	{

		if (object != null)
		{
			BaseResult result = (BaseResult) object;
			if (result != null)
			{
				if (result.status.equalsIgnoreCase("success"))
				{
					mViewList.remove(removeIndex);
					viewAdapter.notifyDataSetChanged();
				}
				else
				{
					Utility.showAlert(getActivity(), result.msg);
				}
			}
		}

	}

	// Asks for confirmation; Yes checks connectivity, then sends the request id with the user's
	// token and id to deleteWantToBuy, with this fragment as the result callback; No only closes
	// the dialog.
	private void deleteRequest(final String id)
	{
		new AlertDialog.Builder(getActivity()).setMessage("Are you sure you want to delete?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				if (Utility.isConnectingToInternet(getActivity()))
				{
					DeleteWantToBuyRequest request = new DeleteWantToBuyRequest();
					request.id = id;
					request.token = Utility.userLoginInfo.data.User.token;
					request.userId = Utility.userLoginInfo.data.User.id;
					String jsonString = new Gson().toJson(request);
					dialog.dismiss();
					CommonAsyctask commonAsyctask = new CommonAsyctask(getActivity(), RequestTicketFragment.this, jsonString, BaseResult.class, BaseResult.class);
					commonAsyctask.execute(Utility.URL + "deleteWantToBuy");
				}
				else
				{
					Utility.printToast(getActivity(), getString(R.string.network_is_not_reachable));
				}

			}

		}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}

		}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	// Offers to call number, dialled as tel:+ followed by it, or to open an SMS composer with the
	// number and message filled in; a call failure is swallowed, and a missing SMS handler shows a
	// toast.
	private void showAlert(final String number, final String message)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		// set title
		alertDialogBuilder.setTitle("Send text or call");

		// set dialog message
		alertDialogBuilder.setCancelable(true).setPositiveButton("Call", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				try
				{
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:+" + number));
					callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(callIntent);
					dialog.cancel();
				}
				catch (Exception ex)
				{
				}

			}
		}).setNegativeButton("SMS", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				Intent smsIntent = new Intent(Intent.ACTION_VIEW);
				smsIntent.setData(Uri.parse("smsto:"));
				smsIntent.setType("vnd.android-dir/mms-sms");
				smsIntent.putExtra("address", new String(number));
				smsIntent.putExtra("sms_body", message);
				try
				{
					startActivity(smsIntent);
					Log.i("Finished sending SMS...", "");

				}
				catch (ActivityNotFoundException ex)
				{
					Toast.makeText(getActivity(), "SMS faild, please try again later.", Toast.LENGTH_SHORT).show();
				}
				dialog.cancel();
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	
	// Takes the part before the first space, splits it on '-' into year, month and day, adds one
	// day and formats it as abbreviated weekday, month and day; null or malformed input gives an
	// empty string.
	private String nextDate(String date)
	{
		String dt = "";

		if (date == null)
		{
			return dt;
		}
		Calendar calendar = Calendar.getInstance();
		try
		{
			String[] dateArray = date.split(" ")[0].split("-");
			int year = Integer.parseInt(dateArray[0]);
			// Calendar months are zero-based, so the parsed month is reduced by one.
			int month = Integer.parseInt(dateArray[1]) - 1;
			int day = Integer.parseInt(dateArray[2]);
			calendar.set(year, month, day);
			// Adding to DAY_OF_YEAR rolls over month and year ends: day 31 of month 12 becomes Jan
			// 1 of the following year.
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			Date tomorrow = calendar.getTime();

			DateFormat dateFormat = new SimpleDateFormat("EEE, MMM d");
			String tomorrowAsString = dateFormat.format(tomorrow);
			dt = tomorrowAsString;
		}
		catch (Exception e)
		{
			dt = "";

		}

		return dt;
	}

}
