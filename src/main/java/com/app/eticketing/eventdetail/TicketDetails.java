/*
 * Shows one name-and-email form row per chosen ticket, checks the rows and posts a purchase
 * request, while a countdown from 7:59 runs. The event, per-type quantities, total price and
 * selected position come in through the constructor and are mirrored into the arguments Bundle, so
 * onCreate can restore them after recreation. Intiailize builds the rows and, in the same order,
 * the per-ticket id list and per-type quantity map. checkValidations joins these with the typed
 * values into a PayRequest. onPostCompleted opens the payment web page, and when the countdown
 * expires it returns the user to the event detail.
 */
package com.app.eticketing.eventdetail;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.BaseResult;
import com.app.eticketing.commonclass.CommonAsyctask;
import com.app.eticketing.commonclass.ParentActivity;
import com.app.eticketing.commonclass.Utility;
import com.google.gson.Gson;
import com.dalvaria.e_ticketing_eventmodel.EventResponce;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketDetails extends Fragment implements View.OnClickListener, ParentActivity {

    private LinearLayout mLinearLayout;
    /**
     * Running 1-based row number shown as "Ticket #n". It continues across ticket types, so rows
     * are numbered consecutively.
     */
    private int mTicketCount = 1;
    private TextView timerText;
    /**
     * Countdown state, starting at 7:59 and decremented once per tick by mRunnable.
     */
    private int min = 7, sec = 59;

    private EventResponce.Data eventData;
    /**
     * Quantity chosen for each ticket type, indexed in step with eventData.EventTicket.
     */
    private List<Integer> mNoOfTickets;
    private String mTotalPrice;
    /**
     * Maps a ticket id to its quantity and unit price, for each type with a positive quantity.
     * checkValidations also adds an "event_id" entry before sending.
     */
    private Map<String, Object> mEventTicket;
    int selectedItem;
    /**
     * Holds one ticket id per form row, in row order, so the buyer typed in row i is matched to
     * ticketIdList.get(i).
     */
    private List<String> ticketIdList;

    /**
     * Empty constructor for framework recreation; the fields are then filled from the arguments in
     * onCreate.
     */
    public TicketDetails() {
        mEventTicket = new HashMap<String, Object>();
        ticketIdList = new ArrayList<String>();
    }

    public TicketDetails(EventResponce.Data data, List<Integer> list,
                         String Price, int item) {

        eventData = data;
        mNoOfTickets = list;
        mTotalPrice = Price;
        mEventTicket = new HashMap<String, Object>();
        selectedItem = item;
        ticketIdList = new ArrayList<String>();
        // The same values are stored as arguments so that an instance rebuilt with the empty
        // constructor can restore them. The list is copied into an ArrayList because
        // putIntegerArrayList takes one.
        Bundle bundle = new Bundle();
        bundle.putSerializable("eventData", data);
        bundle.putIntegerArrayList("mNoOfTickets", new ArrayList<Integer>(list));
        bundle.putString("mTotalPrice", Price);
        bundle.putInt("selectedItem", item);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an instance built with the empty constructor reaches here with eventData unset.
        if (eventData == null) {
            eventData = (EventResponce.Data) getArguments().getSerializable("eventData");
            mNoOfTickets = getArguments().getIntegerArrayList("mNoOfTickets");
            mTotalPrice = getArguments().getString("mTotalPrice");
            selectedItem = getArguments().getInt("selectedItem");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ticket_details, container, false);
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        Intiailize(view);
        Utility.loadAds(view);
        getActivity().getActionBar().setTitle("Ticket Information");
        view.setClickable(true);
        mTicketCount = 1;

    }

    //initaialize all variable from layout
    private void Intiailize(View view) {

        mLinearLayout = (LinearLayout) view.findViewById(R.id.ticket_detailView);
        view.findViewById(R.id.paynow).setOnClickListener(this);
        timerText = (TextView) view.findViewById(R.id.time_text);

        // Example: quantities [2, 0, 1] for types A, B and C give rows Ticket #1 and #2 for A and
        // #3 for C. They also give ticketIdList [A, A, C] and mEventTicket entries for A (qty "2")
        // and C (qty "1"); B is skipped.
        for (int i = 0; i < mNoOfTickets.size(); i++) {
            if (mNoOfTickets.get(i) > 0) {
                inflateTicketView(eventData.EventTicket.get(i).ticketName, mNoOfTickets.get(i));
                Map<String, String> list = new HashMap<String, String>();
                list.put("ticket_qty", String.valueOf(mNoOfTickets.get(i)));
                list.put("ticket_price", eventData.EventTicket.get(i).ticketPrice);

                for (int x = 0; x < mNoOfTickets.get(i); x++) {
                    ticketIdList.add(eventData.EventTicket.get(i).id);
                }
                mEventTicket.put(eventData.EventTicket.get(i).id, list);
            }
        }
    }

    /**
     * inflate ticket view according to ticket count
     *
     * @param ticketName
     * @param noOfTicket
     */
    private void inflateTicketView(String ticketName, int noOfTicket) {
        // Adds noOfTicket rows to mLinearLayout, each labelled in bold with the next mTicketCount
        // value.
        for (int x = 0; x < noOfTicket; x++) {
            View child = getActivity().getLayoutInflater().inflate(R.layout.ticket_details_row, null);
            TextView textView = (TextView) child.findViewById(R.id.ticket_name);
            textView.setText(Html.fromHtml("<b>Ticket #" + mTicketCount + ":</b> " + ticketName));
            mTicketCount++;
            mLinearLayout.addView(child);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.paynow:
                checkValidations();
                break;

            default:
                break;
        }

    }

    /**
     * check for validations of ticket users
     */
    private void checkValidations() {
        // Child i of mLinearLayout is the row built for ticketIdList.get(i), so the loop index
        // joins the typed details to ticket ids.
        int totalView = mLinearLayout.getChildCount();
        Map<Integer, Map<String, String>> map = new HashMap<Integer, Map<String, String>>();
        boolean isGoToNextScreen = true;
        for (int i = 0; i < totalView; i++) {
            HashMap<String, String> list = new HashMap<String, String>();
            View v = mLinearLayout.getChildAt(i);
            EditText fame = (EditText) v.findViewById(R.id.fname);
            EditText lname = (EditText) v.findViewById(R.id.lname);
            EditText email = (EditText) v.findViewById(R.id.email);
            fame.setError(null);
            lname.setError(null);
            email.setError(null);
            // Checking stops at the first empty or malformed field and marks only that field; rows
            // before it have already had their errors cleared.
            if (fame.getText().toString().trim().equalsIgnoreCase("")) {
                fame.setError("Enter first name");
                isGoToNextScreen = false;
                break;
            } else if (lname.getText().toString().trim().equalsIgnoreCase("")) {
                lname.setError("Enter last name");

                isGoToNextScreen = false;
                break;
            } else if (email.getText().toString().trim().equalsIgnoreCase("")) {
                email.setError("Enter email id");

                isGoToNextScreen = false;
                break;
            } else if (!Utility.validateEmail(email.getText().toString().trim())) {
                email.setError("Enter valid email id");

                isGoToNextScreen = false;
                break;
            } else {
                list.put("firstname", fame.getText().toString().trim());
                list.put("lastname", lname.getText().toString().trim());
                list.put("email", email.getText().toString().trim());
                list.put("tid", ticketIdList.get(i));
                // SaleTicket keys are 1-based row numbers, so row 0 is stored under 1.
                map.put(i + 1, list);
            }
        }
        // The request is built only when every row passed; otherwise nothing is sent and the
        // marked field keeps its error.
        if (isGoToNextScreen) {
            Utility.hideSoftKeyBoard(getActivity());
            PayRequest mPayRequest = new PayRequest();
            mPayRequest.Event.event_id = eventData.event.id;
            mPayRequest.CartSale.sumtotal = mTotalPrice;
            mPayRequest.SaleTicket = map;
            mPayRequest.EventTicket = mEventTicket;
            // This writes into mEventTicket itself, so repeated submits overwrite the same
            // "event_id" key rather than adding a new one.
            mPayRequest.EventTicket.put("event_id", eventData.event.id);
            // Buyer identity defaults to the logged-in user and is replaced whole by the argument
            // below when present.
            mPayRequest.UserProfile.firstname = Utility.userLoginInfo.data.UserProfile.firstname;
            mPayRequest.UserProfile.lastname = Utility.userLoginInfo.data.UserProfile.lastname;
            mPayRequest.UserProfile.email = Utility.userLoginInfo.data.User.email;
            mPayRequest.UserProfile.userId = Utility.userLoginInfo.data.User.id;
            // The buyer's details typed on PayFragment, when it opened this screen.
            if (getArguments().containsKey("UserProfile")) mPayRequest.UserProfile = (UserProfile) getArguments().getSerializable("UserProfile");


            String json = new Gson().toJson(mPayRequest);
            Log.v("Marlow", "  JSON = " + json);
            if (Utility.isConnectingToInternet(getActivity())) {
                // Posts the JSON to the save endpoint with PayResponce and BaseResult as the
                // answer types, passing this fragment as the ParentActivity whose onPostCompleted
                // handles the answer.
                new CommonAsyctask(getActivity(),
                        TicketDetails.this, json, PayResponce.class,
                        BaseResult.class)
                        .execute(Utility.BASE_URL + "webservices/save");
            } else {
                Utility.printToast(getActivity(),
                        getString(R.string.network_is_not_reachable));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first tick comes one second after the fragment starts, and each tick reposts itself.
        mHandler.postDelayed(mRunnable, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the countdown. onStart restarts it with min and sec kept, so the time left
        // carries over.
        mHandler.removeCallbacks(mRunnable);

    }

    /**
     * call transaction for next page
     */
    private void goToWebPage(String url) {
        // Replaces the current screen with the web page for url; the replace is not added to the
        // back stack.
        FragmentManager fm = getActivity().getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        android.app.Fragment fragment = new com.app.eticketing.scalper.ScalperWebFragment(url);
        ft.replace(R.id.frame_container, fragment);
        ft.commit();
    }

    /**
     * Bound to the Looper of the thread that constructed the fragment; onStart and onStop add and
     * remove mRunnable.
     */
    Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            Log.e("Handlers", "Calls");
            // Seconds below 10 are padded with a zero, so min 7 and sec 5 show as 7:05.
            if (sec < 10) {
                timerText.setText(min + ":0" + sec + " Remaining");
            } else {
                timerText.setText(min + ":" + sec + " Remaining");
            }

            // Trace: the tick showing 7:00 (sec 0) drops min to 6 and resets sec to 60, and the
            // decrement then leaves 59, so the next tick shows 6:59.
            if (sec % 60 == 0) {
                min = min - 1;
            }
            if (sec < 1) {
                sec = 60;
            }
            sec--;
            // Reached on the tick that shows 0:01, when min is already 0 and sec falls to 0. That
            // is the 479th tick after onStart.
            if (min < 1 & sec < 1) {
                mHandler.removeCallbacks(mRunnable);

                // Clears the whole back stack, then shows EventDetail with the event, its title
                // and the selected position, so the user starts over from the detail screen.
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Fragment fragment = new EventDetail();
                Bundle bundle = new Bundle();
                bundle.putSerializable("obj", eventData);
                bundle.putString("title", eventData.event.title);
                bundle.putInt("position", selectedItem);
                Log.i("BUNDLE", bundle.toString());
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.frame_container, fragment).addToBackStack(null)
                        .commit();
                Utility.printToast(getActivity(), "TIME OUT PLEASE TRY AGAIN");
            }

            mHandler.postDelayed(mRunnable, 1000);
        }
    };

    @Override
    public void onPostCompleted(Object object) {
        // Any answer that is not a PayResponce is ignored.
        if (object == null || !(object instanceof PayResponce)) {
            return;
        }
        try {
            PayResponce responce = (PayResponce) object;
            // An error answer parses as a PayResponce too, without url: show its msg and stay.
            if (responce.url == null) Utility.showAlert(getActivity(), responce.msg);
            else goToWebPage(responce.url);
        } catch (Exception e) {

        }

    }
}
