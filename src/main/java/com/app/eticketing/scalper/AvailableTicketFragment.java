/*
 * Shows a paged, searchable list of publicly listed resale tickets, fetched by POSTing a JSON
 * page-and-type request to the server. Picking a spinner entry clears the list, sets the type,
 * resets paging and starts LoadDataTask. Scrolling to the end fetches the next page while fewer
 * listings are held than the server's reported total. The task parses the reply in the background,
 * keeps listings whose status is "1", and on the UI thread appends them to mViewList and rebuilds
 * the adapter. The search box filters mViewList by event name; eTicket rows can be bought through
 * the pay fragment, and hard-ticket rows offer email and a phone call instead.
 */
package com.app.eticketing.scalper;

import android.annotation.SuppressLint;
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
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.BaseResult;
import com.app.eticketing.commonclass.ImageLoader;
import com.app.eticketing.commonclass.Utility;
import com.app.eticketing.customtext.CircleImageView;
import com.costum.android.widget.LoadMoreListView;
import com.google.gson.Gson;
import com.dalvaria.e_ticketing_eventmodel.EventRequest;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

@SuppressLint("NewApi")
public class AvailableTicketFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Paged list; its load-more callback requests the next page, and onLoadMoreComplete is called
     * after every load or refusal so the footer state ends and the callback can fire again.
     */
    LoadMoreListView listView;
    /**
     * Master list of every listing loaded so far across pages. Each load appends to it, a spinner
     * change clears it, and the search filter reads it rather than the adapter's own list.
     */
    List<ScalperData> mViewList;
    ImageLoader imageLoader;
    private EditText searchEditText;
    /**
     * Page number sent to the server, starting at 1; reset to 1 on every spinner change and
     * incremented before each load-more request.
     */
    int mPage_count = 1;
    /**
     * Total listing count reported by the server for the current type; load-more stops asking once
     * mViewList holds this many.
     */
    int mTotalRecords;
    /**
     * Replaced by a new instance after every load and every filter result, so the search watcher
     * always filters through whichever adapter is current.
     */
    ViewAdapter viewAdapter;
    private boolean isLoading;
    /**
     * First visible row, saved before a next-page load and restored after the list gets its new
     * adapter, so appending a page does not jump back to the top.
     */
    private int position;
    /**
     * Spinner labels; their index order matches the type values set in onItemSelected (0 gives "",
     * 1 gives "hard", 2 gives "eticket").
     */
    String[] spinnerValues = {"All", "Hard", "eTicket"};
    /**
     * Type sent as EventRequest.type; the empty string is used for the "All" entry.
     */
    String mType = "";
    /**
     * Non-cancelable wait dialog, shown only while the first page loads.
     */
    private ProgressDialog progressBar;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.view_tickets, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view,savedInstanceState);
        // No load starts here; the spinner's initial selection of index 0 calls onItemSelected,
        // which starts the first page.
        Intiailize(view);
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView()
                .getWindowToken(), 0);
        Utility.listSelectedIndex = 6;
        // A clickable root view takes taps itself, so they do not pass through to views lying
        // under this fragment.
        view.setClickable(true);
        getActivity().getActionBar().setTitle("Available Tickets and Requests");
        Utility.loadAds(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Builds the dialog, spinner, requested-tickets button, search box, list and adapter. It must
     * run before any load, because LoadDataTask uses progressBar, listView and mViewList.
     */
    private void Intiailize(View view) {
        progressBar = new ProgressDialog(getActivity());
        progressBar.setCancelable(false);
        progressBar.setMessage("Please Wait...");
        isLoading = true;
        position = 0;
        Spinner spinner = (Spinner) view
                .findViewById(R.id.sellticketspinner);
        // Application of the Array to the Spinner
        spinner.setAdapter(new MyAdapter(getActivity(),
                R.layout.custom_spinner_text, spinnerValues));
        // Registering here means the spinner's first automatic selection also triggers the first
        // load.
        spinner.setOnItemSelectedListener(this);

        view.findViewById(R.id.requestedtickets).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the requested-tickets screen into the avalable_request_fragment container
                // with no back-stack entry, so Back does not undo this swap.
                final FragmentManager fm = getActivity()
                        .getFragmentManager();
                final FragmentTransaction ft = fm.beginTransaction();
                final Fragment fragment = new AllRequstedTicket();
                ft.replace(R.id.avalable_request_fragment, fragment);
                ft.commit();
            }
        });

        searchEditText = (EditText) view
                .findViewById(R.id.search_scalper);
        searchEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
                // Filters on every keystroke through the current adapter. Empty text matches every
                // listing, because contains("") is always true.
                viewAdapter.getFilter().filter(s);
            }
        });

        listView = (LoadMoreListView) view
                .findViewById(R.id.listview_viewticket);
        imageLoader = new ImageLoader(getActivity());
        mViewList = new ArrayList<ScalperData>();
        viewAdapter = new ViewAdapter(getActivity(), mViewList);

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with a total of 45 and 20 listings held, the page goes from 1 to 2 and
                // a request is sent; once 45 or more are held, only the footer is released.
                if (mViewList.size() < mTotalRecords) {
                    mPage_count++;
                    // Saved so onPostExecute can scroll back here after it replaces the adapter.
                    position = listView.getFirstVisiblePosition();
                    new LoadDataTask().execute(Utility.URL
                            + "getAllPublicScalperTicket");
                } else {
                    listView.onLoadMoreComplete();
                }
            }
        });
    }





    // Process Of Event Purchasing
    private void eventPaymentDetail(ScalperData scalperData) {
        // The payment request carries the listing price as sumtotal and a map from the listing id
        // to itself, so each purchase covers exactly one listing.
        ScalperPayRequest scalperPayRequest = new ScalperPayRequest();
        scalperPayRequest.CartSale.sumtotal = scalperData.scalper.price;
        Map<String, String> id = new HashMap<String, String>();
        id.put(scalperData.scalper.id,scalperData.scalper.id);
        scalperPayRequest.ScalperId =id;

        final FragmentManager fm = getActivity().getFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        final Fragment fragment = new ScalperPayFragment(scalperPayRequest);
        // The pay screen replaces the main frame_container and is added to the back stack, so Back
        // returns to this list.
        ft.replace(R.id.frame_container, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }
    /**
     * Binds each ScalperData to a recycled row. Its filter searches the fragment's mViewList and
     * publishes a new adapter instead of changing this one.
     */
    public class ViewAdapter extends BaseAdapter implements Filterable {
        public ViewAdapter(Context context,
                           List<ScalperData> mTitles) {
            this.context = context;
            eventList = mTitles;
            try {
                mInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } catch (Exception e) {

            }
            // A null list becomes empty, so getCount returns 0 and getView is never called.
            if (eventList == null) {
                eventList = new ArrayList<ScalperData>();
            }
        }

        /**
         * Caches the row's views in the row's tag, so findViewById runs only when a row is first
         * inflated.
         */
        private class ViewHolder {
            CircleImageView eventBanner;
            TextView eventName;
            TextView Titel;
            TextView Date;
            TextView Venue;
            TextView price;
            TextView ticketType;
            Button buyButton;
            ImageView email;
            TextView event_email;
            ImageView contact;

        }

        LayoutInflater mInflater;
        List<ScalperData> eventList;
        Context context;


        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            final ScalperData data = eventList.get(position);
            Log.e("Adapter", " " + position);
            // Rows are inflated only when the list has none to recycle; otherwise the holder
            // stored in the tag is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.available_custom_row_new, null);
                holder = new ViewHolder();
                holder.eventName = (TextView) convertView
                        .findViewById(R.id.view_ticket_event_name);
                holder.eventBanner = (CircleImageView) convertView
                        .findViewById(R.id.logoview);
                holder.buyButton = (Button) convertView
                        .findViewById(R.id.view_ticket_buy);
                holder.contact = (ImageView) convertView
                        .findViewById(R.id.view_contact);

                holder.Date = (TextView) convertView
                        .findViewById(R.id.view_ticket_event_date);


                holder.email = (ImageView) convertView.findViewById(R.id.view_email);
                holder.Titel = (TextView) convertView
                        .findViewById(R.id.view_ticket_event_title);

                holder.event_email = (TextView) convertView.findViewById(R.id.event_email);
                holder.price=(TextView)convertView.findViewById(R.id.view_ticket_event_price_title);
                holder.ticketType = (TextView) convertView.findViewById(R.id.ticket_type);
                convertView.setTag(holder);
                Log.e("Adapter", " " + position);
            } else {
                Log.e("Adapter  ", " " + position);
                holder = (ViewHolder) convertView.getTag();
            }

            // The banner address is IMAGE_URL joined with the listing's relative url.
            imageLoader.DisplayImage(Utility.IMAGE_URL
                            + data.scalper.url, holder.eventBanner
            );

            holder.eventName.setText(data.scalper.eventName);
            holder.Titel.setText(data.scalper.title);

            if (data.scalper.eventDatetime != null) {
                // A value shaped like "yyyy-MM-dd HH:mm:ss" splits into a date part and a time
                // part; the time is cut to "HH:mm" before AM/PM conversion. If there is no time
                // part, the caught exception leaves dTime empty.
                String tempDateTime[] = data.scalper.eventDatetime.split(" ");
            String dTime = "";
            try {
                String temp1[] = tempDateTime[1].split(":");
                dTime = temp1[0] + ":" + temp1[1];
            } catch (Exception e) {
            }
            holder.Date.setText(displayDayAndDate(tempDateTime[0]) + "@"
                    + Utility.convertAMPM(dTime));
        }
            holder.event_email.setText(data.scalper.sellerEmail);
            holder.price.setText("Price: $"+data.scalper.price);


            // "1" marks a hard ticket: the contact and email icons are shown and Buy is hidden.
            // Any other value is shown as an eTicket with only Buy. Both branches set every view,
            // because recycled rows keep their old visibility.
            if(data.scalper.isHard.equalsIgnoreCase("1")){
                holder.contact.setVisibility(View.VISIBLE);
                holder.email.setVisibility(View.VISIBLE);
                holder.ticketType.setText("Hard");
                holder.buyButton.setVisibility(View.GONE);
            }else{
                holder.contact.setVisibility(View.GONE);
                holder.email.setVisibility(View.GONE);
                holder.ticketType.setText("eTicket");
                holder.buyButton.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on every bind, so they capture this row's data and not the
            // item the recycled row showed before.
            holder.buyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The logged-in user's id is compared to the listing owner's id, ignoring
                    // case, to block buying one's own ticket.
                    if (Utility.userLoginInfo.data.User.id
                            .equalsIgnoreCase(data.scalper.userId)) {
                        Utility.showAlert(getActivity(),
                                "Sorry, you cannot purchase your own ticket.");
                    } else {
                        eventPaymentDetail(data);
                    }
                }
            });

            holder.email.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens a send intent addressed to the seller, with the event name as subject
                    // and the event description as body.
                    final Intent emailIntent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL,
                            new String[] { data.scalper.sellerEmail });
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, data.scalper.eventName);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, data.scalper.eventDescription);
                    emailIntent.setType("plain/text");
                    startActivity(emailIntent);
                }
            });

            holder.contact.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Asks for confirmation before dialing the seller's contact number.
                    showAlert(data.scalper.sellerContact, data.scalper.eventName
                            + ":");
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
            // indexOf returns the first equal item, so the id equals the position unless an equal
            // listing appears earlier in the list.
            return eventList.indexOf(getItem(position));
        }

        @Override
        public Filter getFilter() {
            // A new Filter is created on every call. Android runs performFiltering on a worker
            // thread and publishResults on the UI thread.
            Filter filter = new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {
                    List<ScalperData> list = (List<ScalperData>) results.values;
                    // The filtered list goes into a new adapter on the list view; mViewList itself
                    // is untouched, so clearing the search shows every loaded listing again.
                    viewAdapter = new ViewAdapter(context, list);

                    listView.setAdapter(viewAdapter);
                    viewAdapter.notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(
                        CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // We implement here the filter logic

                    List<ScalperData> FilteredArrayNames = new ArrayList<ScalperData>();

                    // Both sides are lowercased for a case-insensitive match; for example "rock"
                    // matches an event named "Rock Fest".
                    constraint = constraint.toString().toLowerCase();

                    for (int i = 0; i < mViewList.size(); i++) {

                        // A listing whose scalper or event name is null throws here and is
                        // skipped.
                        try {
                            ScalperData event = mViewList.get(i);
                            if (event.scalper.eventName.toLowerCase().toString()
                                    .contains(constraint.toString())) {
                                FilteredArrayNames.add(event);
                            }
                        } catch (Exception e) {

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
     * POSTs the JSON string to the URL and returns the response body stream, or null if the
     * request throws. converResponseToString closes the stream after reading it.
     */
    public  InputStream connectionEstablished(final String mUrl,
                                                    final String json) {
        InputStream mInputStreamis = null;
        final HttpClient client = new DefaultHttpClient();
        // The 10000 ms limit covers only making the connection; no read timeout is set here.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000); // Timeout
        // Limit
        final HttpResponse response;
        try {
            final HttpPost post = new HttpPost(mUrl);
            final StringEntity se = new StringEntity(json);
            post.setEntity(se);
            // Checking httpPost request
            response = client.execute(post);

            // Checking response
            if (response != null) {
                mInputStreamis = response.getEntity().getContent();
            }
        } catch (final Exception e) {
            Log.v("TicketLog", e.getMessage().toString());
        }
        return mInputStreamis;
    }

    /**
     * Reads the whole stream as UTF-8, ending each line with "\n", then closes it. Any exception,
     * including one from a null stream, returns "".
     */
    public  String converResponseToString(final InputStream InputStream1) {
        final BufferedReader reader;

        String mResult = "";
        try {

            reader = new BufferedReader(new InputStreamReader(
                    InputStream1, "UTF8"), 8);
            final StringBuilder mStringBuilder = new StringBuilder();
            String line = null;
            mStringBuilder.append(reader.readLine() + "\n");
            while ((line = reader.readLine()) != null) {
                mStringBuilder.append(line + "\n");
            }
            InputStream1.close();
            mResult = mStringBuilder.toString();
        } catch (final Exception e) {
        }
        return mResult;
    }

    /**
     * Turns a "yyyy-MM-dd" date into the "EEE, MMM d" form: abbreviated weekday, abbreviated month
     * and day number. It returns "" if parsing fails.
     */
    private String displayDayAndDate(String date) {
        String mDate = "";
        SimpleDateFormat simpleDateFormat;
        try {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date convertedDate = simpleDateFormat.parse(date);
            final SimpleDateFormat dateFormatter = new SimpleDateFormat(
                    "EEE, MMM d");
            mDate = dateFormatter.format(convertedDate);
            System.out.println("Format :   "
                    + dateFormatter.format(convertedDate));
            Log.v("TicketLog",
                    "dateFormatter = " + dateFormatter.format(convertedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return mDate;
    }

    // ////////////////////////////////////////////////
    // LoadDataTask
    private class LoadDataTask extends AsyncTask<String, Void, Void> {
        // The page's listings, added to mViewList on the UI thread, which the list and the filter read.
        List<ScalperData> scalperDatas = new ArrayList<ScalperData>();

        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            // Only the first page shows the dialog; later pages rely on the list's load-more
            // footer.
            if (mPage_count < 2) {
                progressBar.show();
            }
        }

        @Override
        protected Void doInBackground(final String... params) {
            final String mUrl = params[0];
            final Gson gson = new Gson();
            final EventRequest mEventRequest = new EventRequest();
            // The request body holds the page number as a string and the current type filter.
            mEventRequest.page = "" + mPage_count;
            mEventRequest.type = mType;
            final String jsonString = new Gson().toJson(mEventRequest);
            try {
                // If the call fails, the reply parses to null, the listing read throws, and the
                // fallback toast also throws, so nothing is added.
                InputStream source = connectionEstablished(mUrl, jsonString);
                final String response = converResponseToString(source);
                Log.v("TicketLog", " ss " + response);
                try {
                    // When the reply is not a listing result, it is parsed as BaseResult and its
                    // msg is shown as a toast.
                    final GetAllScalperController eventResponce = gson.fromJson(
                            response, GetAllScalperController.class);
                    for (int i = 0; i < eventResponce.scalperDatas.size(); i++) {
                        // Only listings with status "1" are kept, so a page can add fewer rows
                        // than the server returned.
                        if (eventResponce.scalperDatas.get(i).scalper.status
                                .equalsIgnoreCase("1")) {
                            scalperDatas.add(eventResponce.scalperDatas.get(i));
                        }
                    }
                    // Written on the worker thread and read by the load-more callback on the UI
                    // thread.
                    mTotalRecords = eventResponce.total;
                } catch (Exception e) {
                    try {
                        final BaseResult browseResponce = gson.fromJson(response,
                                BaseResult.class);
                        Utility.printToast(getActivity(), browseResponce.msg);
                    } catch (Exception e1) {
                    }
                }
            } catch (final NullPointerException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
            isLoading = false;
            // Appends to whatever mViewList already holds; a spinner change clears it before
            // starting its first load.
            mViewList.addAll(scalperDatas);
            viewAdapter = new ViewAdapter(getActivity(), mViewList);
            listView.setAdapter(viewAdapter);
            // Shows a toast when nothing is held after the load, including when the current type
            // has no listings at all.
            if (mViewList != null) {
                if (mViewList.size() < 1) {
                    Utility.printToast(getActivity(), "NO RECORD FOUND");
                }
            } else {
                Utility.printToast(getActivity(), "NO RECORD FOUND");
            }
            // Restores the saved first visible row; position is 0 after a spinner change.
            listView.setSelection(position);
            viewAdapter.notifyDataSetChanged();
            // Releases the load-more footer so scrolling to the end can trigger the next page.
            listView.onLoadMoreComplete();
        }

        @Override
        protected void onCancelled() {
            listView.onLoadMoreComplete();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {
        // The three branches differ only in mType; each clears the list, resets page and position
        // to the start, and loads page 1 of the chosen type.
        if (arg2 == 0) {
            if (mViewList != null) {
                mViewList.clear();
            }
            mType = "";
            mPage_count = 1;
            position = 0;
            new LoadDataTask().execute(Utility.URL
                    + "getAllPublicScalperTicket");
        } else if (arg2 == 1) {
            if (mViewList != null) {
                mViewList.clear();
            }
            mType = "hard";
            mPage_count = 1;
            position = 0;
            new LoadDataTask().execute(Utility.URL
                    + "getAllPublicScalperTicket");
        } else if (arg2 == 2) {
            if (mViewList != null) {
                mViewList.clear();
            }
            mType = "eticket";
            mPage_count = 1;
            position = 0;
            new LoadDataTask().execute(Utility.URL
                    + "getAllPublicScalperTicket");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Spinner adapter that draws both the closed view and the dropdown rows from
     * custom_spinner_text, taking the text from spinnerValues by position. It inflates a new view
     * on every call and ignores convertView.
     */
    public class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context ctx, int txtViewResourceId, String[] objects) {
            super(ctx, txtViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(int position, View convertView,
                                  ViewGroup parent) {
            final LayoutInflater inflater = getActivity().getLayoutInflater();
            final View mySpinner = inflater.inflate(
                    R.layout.custom_spinner_text, parent, false);
            final TextView main_text = (TextView) mySpinner
                    .findViewById(R.id.n_ticket_spinner_text);
            main_text.setText(spinnerValues[position]);
            return mySpinner;
        }
    }

    /**
     * Confirmation dialog; YES starts a call to number, and NO or Back just closes it.
     */
    private void showAlert(final String number, String message) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getActivity());
        alertDialogBuilder.setTitle("Do you want to make a call?");
        alertDialogBuilder.setCancelable(true)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {

                            final Intent callIntent = new Intent(
                                    Intent.ACTION_CALL);
                            // "+" is put in front of number, so the stored contact is dialed as an
                            // international number. Any failure to start the call is ignored.
                            callIntent.setData(Uri.parse("tel:+" + number));
                            callIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(callIntent);
                            dialog.cancel();
                        } catch (final Exception e) {

                        }
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
