/*
 * Shows the buyer's first name, last name and email, prefilled from the logged-in user, and runs a
 * countdown from 7:59 that ends the purchase when it runs out. A valid form builds a PayRequest
 * profile and replaces this screen with TicketDetails. It passes along the event data, ticket
 * counts, total price and selected item. The Handler posts mRunnable every second between onStart
 * and onStop; on time out the whole back stack is popped and EventDetail is shown for the same
 * event. The constructor also stores its arguments in the arguments Bundle so onCreate can restore
 * them.
 */
package com.app.eticketing.eventdetail;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.Utility;
import com.dalvaria.e_ticketing_eventmodel.EventResponce;

import java.util.ArrayList;
import java.util.List;

public class PayFragment extends Fragment implements View.OnClickListener {

	private EditText mFirstName, mLastName, mEmailId;
	private List<Integer> mNoOfTickets;
	private String mTotalPrice;
	int selectedItem;
	private TextView timerText;
	Handler mHandler = new Handler();
	private EventResponce.Data eventData;

	/**
	 * Used when the system re-creates the fragment; onCreate then restores the fields from the
	 * arguments.
	 */
	public PayFragment() {}

	public PayFragment(EventResponce.Data data, int item,
			List<Integer> noOfTickets, String totalPrice) {
		mNoOfTickets = noOfTickets;
		mTotalPrice = totalPrice;
		selectedItem = item;
		this.eventData=data;
		Bundle bundle = new Bundle();
		bundle.putSerializable("eventData", data);
		bundle.putInt("selectedItem", item);
		// putIntegerArrayList needs an ArrayList, so the given list is copied into one.
		bundle.putIntegerArrayList("mNoOfTickets", new ArrayList<Integer>(noOfTickets));
		bundle.putString("mTotalPrice", totalPrice);
		setArguments(bundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// eventData is null only after the no-argument constructor, so a fragment built with data
		// keeps its fields as given.
		if (eventData == null) {
			eventData = (EventResponce.Data) getArguments().getSerializable("eventData");
			selectedItem = getArguments().getInt("selectedItem");
			mNoOfTickets = getArguments().getIntegerArrayList("mNoOfTickets");
			mTotalPrice = getArguments().getString("mTotalPrice");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pay, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Intiailize(view);
		getActivity().getActionBar().setTitle("Your Details");
		view.setClickable(true);
		// Resets the shared countdown to 7:59 each time the view is created.
		min = 7;
		sec = 59;
	}

	@Override
	public void onStart() {
		super.onStart();
		mHandler.postDelayed(mRunnable, 1000);
	}

	/**
	 * Static, so every PayFragment instance shares one countdown, and it outlives any single
	 * instance.
	 */
	private static int min = 7, sec = 59;

	private void Intiailize(View view) {
		view.findViewById(R.id.place_order).setOnClickListener(this);
		mFirstName = (EditText) view.findViewById(R.id.fname);
		mLastName = (EditText) view.findViewById(R.id.lname);
		mEmailId = (EditText) view.findViewById(R.id.email);
		timerText = (TextView) view.findViewById(R.id.time_text);
		// Expects Utility.userLoginInfo with its data, UserProfile and User to be set by the time
		// the view is created.
		mFirstName.setText(Utility.userLoginInfo.data.UserProfile.firstname);
		mLastName.setText(Utility.userLoginInfo.data.UserProfile.lastname);
		mEmailId.setText(Utility.userLoginInfo.data.User.email);
		Utility.hideSoftKeyBoard(getActivity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.place_order:
			// Checks run in this order and stop at the first failure, so only one field shows an
			// error per tap.
			if (mFirstName.getText().toString().trim()
					.equalsIgnoreCase(""))
				mFirstName.setError("Enter first name");

			else if (mLastName.getText().toString().trim()
					.equalsIgnoreCase(""))
				mLastName.setError("Enter last name");
			else if (mEmailId.getText().toString().trim()
					.equalsIgnoreCase(""))
				mEmailId.setError("Enter email id");
			else if (!(Utility.validateEmail(mEmailId.getText()
					.toString().trim())))
				mEmailId.setError("Enter valid email id");

			else {
				// The PayRequest constructor creates UserProfile, so its fields can be set
				// directly.
				PayRequest payRequest = new PayRequest();
				payRequest.UserProfile.firstname = mFirstName.getText()
						.toString().trim();
				payRequest.UserProfile.lastname = mLastName.getText()
						.toString().trim();
				payRequest.UserProfile.email = mEmailId.getText().toString()
						.trim();
				payRequest.UserProfile.userId = Utility.userLoginInfo.data.User.id;

				FragmentManager fm = getActivity().getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				Fragment fragment = new TicketDetails(eventData,mNoOfTickets,
						mTotalPrice, selectedItem);
				// The entered profile reaches TicketDetails as an extra argument under the key
				// UserProfile.
				fragment.getArguments().putSerializable("UserProfile", payRequest.UserProfile);
				ft.replace(R.id.frame_container, fragment);
				ft.addToBackStack(null);
				ft.commit();
			}
			break;
		default:
			break;
		}
	}

	// Countdown ticking once per second; on time out returns to the event detail screen
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			Log.e("Handlers", "Calls");
			// Pads seconds below 10, so min 7 and sec 5 show as "7:05".
			if(sec<10){
				timerText.setText(min + ":0"+sec + " Remaining");
			}else
				timerText.setText(min + ":"+sec + " Remaining");
			// Trace from 7:59: each tick shows the time and then lowers sec. When sec reaches 0
			// the label shows "7:00", min drops to 6 and sec wraps through 60 to 59, so the next
			// label is "6:59".
			if(sec % 60 ==0){
				min--;
			}

			if(sec<1){
				sec=60;
			}
			sec-=1;
			// From 0:01, sec drops to 0 while min is already 0, so the last label shown is "0:01"
			// and "0:00" never appears.
			if(min<1 & sec<1){

				mHandler.removeCallbacks(mRunnable);

				// Pops every back stack entry before showing EventDetail, so Back doesn't return
				// to this form.
				getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
				
				Fragment fragment = new EventDetail();
				
				Bundle bundle = new Bundle();
			     // EventDetail receives the event under "obj", its title under "title" and the
			     // selected item under "position".
			     bundle.putSerializable("obj", eventData);
			     bundle.putString("title", eventData.event.title);
			     bundle.putInt("position", selectedItem);

			     Log.i("BUNDLE", bundle.toString());
			     fragment.setArguments(bundle);

			     FragmentManager fragmentManager = getFragmentManager();
			     fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(null).commit();

				
				Utility.printToast(getActivity(), "TIME OUT PLEASE TRY AGAIN");

			}
				
			mHandler.postDelayed(mRunnable, 1000);
		}
	};


	@Override
	public void onStop() {
		super.onStop();
		// Leaving for TicketDetails stops the ticking. Coming back re-creates the view and
		// restarts the count at 7:59; returning to the app without a new view resumes the count.
		mHandler.removeCallbacks(mRunnable);
	}

}
