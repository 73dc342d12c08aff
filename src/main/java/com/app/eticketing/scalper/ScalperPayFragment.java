/*
 * Collects the buyer's first name, last name and email, prefilled from the logged-in profile, and
 * copies them into the ScalperPayRequest before posting it as JSON to URL_SCALPER_PAY. The reply
 * comes back through onPostCompleted. When the reply carries a URL, this screen is replaced by a
 * ScalperWebFragment for that page; otherwise the reply's message is shown.
 */
package com.app.eticketing.scalper;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.BaseResult;
import com.app.eticketing.commonclass.CommonAsyctask;
import com.app.eticketing.commonclass.ParentActivity;
import com.app.eticketing.commonclass.Utility;
import com.app.eticketing.eventdetail.ScalperPayResponce;
import com.google.gson.Gson;

public class ScalperPayFragment extends Fragment implements View.OnClickListener,
		ParentActivity {
	private ScalperPayRequest mPayRequest;
	private ScalperData scalperData;
	private EditText mFirstName;
	private EditText mLastName;
	private EditText mEmailId;
	private TextView timerText;
	
	/**
	 * The framework uses this constructor when it recreates the fragment; mPayRequest is then
	 * null, and Intiailize reads it back from the arguments.
	 */
	public ScalperPayFragment() {
	}

	/**
	 * Keeps the request both in a field and in the arguments bundle, so a recreated fragment can
	 * restore it; putSerializable is why ScalperPayRequest implements Serializable.
	 */
	public ScalperPayFragment(ScalperPayRequest payRequest) 
	{
		mPayRequest = payRequest;
		Bundle bundle = new Bundle();
		bundle.putSerializable("mPayRequest", payRequest);
		setArguments(bundle);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.pay, container, false);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Intiailize(view);
		getActivity().getActionBar().setTitle("Your Details");
		view.setClickable(true);
	}
	
	private void Intiailize(View view) {
		// Restores the request saved in the arguments when the fragment was built by the
		// no-argument constructor.
		if (mPayRequest == null)
			mPayRequest = (ScalperPayRequest) getArguments().getSerializable("mPayRequest");

		view.findViewById(R.id.place_order).setOnClickListener(this);
		mFirstName = (EditText) view.findViewById(R.id.fname);
		mLastName = (EditText) view.findViewById(R.id.lname);
		mEmailId = (EditText) view.findViewById(R.id.email);
		timerText=(TextView) view.findViewById(R.id.time_text);
		
		// Prefills the fields from the logged-in user, so Utility.userLoginInfo must be set before
		// this screen opens.
		mFirstName.setText(Utility.userLoginInfo.data.UserProfile.firstname);
		mLastName.setText(Utility.userLoginInfo.data.UserProfile.lastname);
		mEmailId.setText(Utility.userLoginInfo.data.User.email);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.place_order:
			// Checks the fields in order and stops at the first failure: empty first name, empty
			// last name, empty email, then an email that Utility.validateEmail rejects.
			if (mFirstName.getText().toString().trim().equalsIgnoreCase("")) {
				mFirstName.setError("Enter first name");
			} else if (mLastName.getText().toString().trim()
					.equalsIgnoreCase("")) {
				mLastName.setError("Enter last name");
			} else if (mEmailId.getText().toString().trim()
					.equalsIgnoreCase("")) {
				mEmailId.setError("Enter email id");
			} else if (!Utility.validateEmail(mEmailId.getText().toString()
					.trim())) {
				mEmailId.setError("Enter valid email id");
			} else {
				// Writes the trimmed values into the request's UserProfile, which changes the same
				// object passed to the constructor.
				mPayRequest.UserProfile.firstname = mFirstName.getText()
						.toString().trim();
				mPayRequest.UserProfile.lastname = mLastName.getText()
						.toString().trim();
				mPayRequest.UserProfile.email = mEmailId.getText().toString()
						.trim();
				mPayRequest.UserProfile.userId = Utility.userLoginInfo.data.User.id;
				String mRequestJson = new Gson().toJson(mPayRequest);
				Log.v("TicketDev", "  JSON = " + mRequestJson);

				if (Utility.isConnectingToInternet(getActivity())) {
					new CommonAsyctask(getActivity(), this, mRequestJson,
							ScalperPayResponce.class, BaseResult.class)
							.execute(Utility.URL_SCALPER_PAY);
				} else {
					Utility.printToast(getActivity(),
							getString(R.string.network_is_not_reachable));
				}
			}
			break;
		}
	}
	
	private void goToWebPage(String url) 
	{
         // Swaps the content of frame_container for the web page; the transaction is not added to
         // the back stack.
         FragmentManager manager = getActivity().getFragmentManager();  
         FragmentTransaction ft = manager.beginTransaction();
         Fragment myFrag = new ScalperWebFragment(url);
         ft.replace(R.id.frame_container, myFrag);
         ft.commit();
	}

	@Override
	public void onPostCompleted(Object object) {
		if (object != null) {
			if (object instanceof ScalperPayResponce) {
				ScalperPayResponce responce = (ScalperPayResponce) object;
              // The page URL comes from the server response; a refusal carries only its message.
              if (responce.url != null)
                  goToWebPage(responce.url);
              else
                  Utility.showAlert(getActivity(), responce.msg);
			}
		}
	}

}
