/*
 * Fills five text fields of a detail screen from one WantToByData record's requestTicket, after
 * hiding the soft keyboard, and loads ads into the view. The underlined contact number opens a
 * yes/no dialog. Choosing yes starts a direct phone call to that number with "+" put in front of
 * it.
 */
package com.app.eticketing.scalper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.Utility;
import com.app.eticketing.scalper.WantToByResponce.WantToByData;

/**
 * Shows one wanted-ticket request. The data arrives through the constructor, which also keeps it in
 * the fragment arguments for a recreated fragment.
 */
@SuppressLint({ "ValidFragment", "NewApi" })
public class AllRequestedTicketDetails extends Fragment {
	
	// Null after the no-arg constructor until Intiailize reads the record back from the arguments.
	WantToByData wantToByData;

	// Android recreates fragments through a public no-arg constructor, so this one must exist. It
	// leaves wantToByData null, and Intiailize then recovers it from the arguments bundle.
	public AllRequestedTicketDetails() {}

	@SuppressLint("ValidFragment")
	public AllRequestedTicketDetails(WantToByData wantToByData) {
		this.wantToByData = wantToByData;
		Bundle bundle = new Bundle();
		bundle.putSerializable("wantToByData", wantToByData);
		setArguments(bundle);
			
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.all_requested_details, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Closes any keyboard left open by the previous screen, using this fragment's window
        // token.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        Intiailize(view);
        // The list adds this fragment on top of itself instead of replacing itself, so a clickable
        // root takes taps on empty areas and keeps them from reaching the rows underneath.
        view.setClickable(true);
        Utility.loadAds(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

	private void Intiailize(View view) {
		// The field is set when built by the data constructor and null after recreation, so the
		// serialized copy under "wantToByData" fills it only in the second case.
		if (wantToByData == null) wantToByData = (WantToByData) getArguments().getSerializable("wantToByData");
		 TextView evetTitel=(TextView)view.findViewById(R.id.editText1);
		 TextView ticketTitel=(TextView)view.findViewById(R.id.editText2);
		 TextView location=(TextView)view.findViewById(R.id.editText3);
		 TextView contactNo=(TextView)view.findViewById(R.id.editText4);
		 TextView comment=(TextView)view.findViewById(R.id.editText5);
		 evetTitel.setText(wantToByData.requestTicket.title);
		 ticketTitel.setText(wantToByData.requestTicket.ticketTitle);
		 location.setText(wantToByData.requestTicket.location);
		 // The HTML underline makes the number look tappable; the listener below does the actual
		 // work.
		 contactNo.setText(Html.fromHtml("<u>" + wantToByData.requestTicket.contact + "</u>"));
		 comment.setText(wantToByData.requestTicket.comment);
		 contactNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showAlert(wantToByData.requestTicket.contact,wantToByData.requestTicket.title); 
			}
		});
	}
	private void showAlert(final String number,String message) {
		
		// getActivity() must be non-null, so this only works while the fragment is attached.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());

		// set title
		alertDialogBuilder.setTitle("Do you want to make a call?");

		alertDialogBuilder.setCancelable(true).setPositiveButton(
				"YES", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						try {
							// ACTION_CALL places the call without showing the dialer and needs the
							// CALL_PHONE permission. For example, contact "15551234" is dialed as
							// "tel:+15551234".
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.parse("tel:"
									+ "+" + number));
							// Starts the call in its own task, separate from this app's back
							// stack.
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
