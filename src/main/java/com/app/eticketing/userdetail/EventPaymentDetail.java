/*
 * Shows a payment summary for the tickets chosen for one event and leads to the next checkout
 * step. The event data, per-ticket-type counts and list position come from the constructor fields
 * or, after the system recreates the fragment, from the arguments bundle. onViewCreated hides the
 * keyboard, publishes the position to Utility.listSelectedIndex and calls Intiailize. Intiailize
 * builds one NTicketViewCheout row per ticket type that has a nonzero count and sums the rows into
 * the displayed totals. It then sends Pay Now to Login or TicketDetails, and Cancel back to the
 * previous screen.
 */
package com.app.eticketing.userdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briletix.tickettt.MainActivity;
import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.Utility;
import com.app.eticketing.eventdetail.NTicketViewCheout;
import com.app.eticketing.eventdetail.TicketDetails;
import com.dalvaria.e_ticketing.login.Login;
import com.dalvaria.e_ticketing_eventmodel.EventResponce;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint({ "NewApi", "ValidFragment" })
public class EventPaymentDetail extends Fragment {
	public List<NTicketViewCheout> nTimeViewList;
	private TextView eventNameTextView;
	private TextView priceTextView;
	private Button getBuy;
	private LinearLayout customLinearLayout;
	private TextView mTotalTicket;
	private TextView mTotalPrise;
	private TextView mCancel;
	private View view;
	private TextView pricetotal;
	private TextView feetotal;
	// Gives at most two decimals with a dot separator in any locale and drops trailing zeros. For
	// example, 12.5f gives "12.5" and 12f gives "12"; the padding below relies on that dot.
	DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
	public EventResponce.Data eventData;
	// Index i here lines up with eventData.EventTicket index i.
	public List<Integer> mNoOfTickets;
	String totalprice;
    private int selectedItem;

	public EventPaymentDetail() {}

	public EventPaymentDetail(EventResponce.Data data, List<Integer> noOfTickets,int position) {
		eventData = data;
		mNoOfTickets = noOfTickets;
        selectedItem=position;
		Bundle bundle = new Bundle();
		bundle.putSerializable("eventData", data);
		// putIntegerArrayList needs an ArrayList, so the counts are wrapped in a new one.
		bundle.putIntegerArrayList("mNoOfTickets", new ArrayList<Integer>(noOfTickets));
		bundle.putInt("selectedItem", position);
		setArguments(bundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// eventData is null only when the empty constructor was used, as on system recreation, so
		// all three values are restored from the arguments.
		if (eventData == null) {
			eventData = (EventResponce.Data) getArguments().getSerializable("eventData");
			mNoOfTickets = getArguments().getIntegerArrayList("mNoOfTickets");
			selectedItem = getArguments().getInt("selectedItem");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.user_details_page, container,
				false);
		Utility.loadAds(view);
		return view;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        // Publishes the chosen position in shared static state; Cancel resets it to 0.
        Utility.listSelectedIndex=selectedItem;
		Intiailize(view);
		getActivity().getActionBar().setTitle("Payment Detail");
		view.setClickable(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void Intiailize(View view) {
		getBuy = (Button) view.findViewById(R.id.paynow);
		nTimeViewList = new ArrayList<NTicketViewCheout>();
		eventNameTextView = (TextView) view.findViewById(R.id.userdetail_event_text);
		priceTextView = (TextView) view.findViewById(R.id.userdetail_price_text);
		customLinearLayout = (LinearLayout) view.findViewById(R.id.custom_relative);
		mTotalPrise = (TextView) view.findViewById(R.id.n_ticket_addtotal_price);
		pricetotal = (TextView) view.findViewById(R.id.pricetotal);
		feetotal = (TextView) view.findViewById(R.id.feetotal);
		mTotalTicket = (TextView) view.findViewById(R.id.n_ticket_addtotal_ticket);
		mCancel = (TextView) view.findViewById(R.id.cancel);
		View v;
		NTicketViewCheout nTicketView;
		// Ticket types with a count of 0 get no row. ticketQty is parsed as an int, so a
		// non-numeric value throws NumberFormatException here.
		for (int i = 0; i < mNoOfTickets.size(); i++) {
			if(mNoOfTickets.get(i) > 0){
			nTicketView = new NTicketViewCheout(getActivity(), true,eventData.EventTicket.get(i).id);
			v = nTicketView.addView(eventData.EventTicket.get(i).ticketName,
					eventData.EventTicket.get(i).ticketPrice, Integer.parseInt(eventData.EventTicket.get(i).ticketQty),
					mNoOfTickets.get(i));
			nTimeViewList.add(nTicketView);
			customLinearLayout.addView(v);
			System.out.println("qwert"+eventData.EventTicket.get(i)+eventData.EventTicket.get(i).ticketName+eventData.EventTicket.get(i).ticketPrice+mNoOfTickets.get(i));

		}}
		float totalPrice = 0;
		int totalTicket = 0;
		// The sums use each row's mTotalPrice and selectedPosition as NTicketViewCheout filled
		// them in.
		for (NTicketViewCheout viewNTicketView : nTimeViewList) {
			totalPrice = totalPrice + viewNTicketView.mTotalPrice;

			totalTicket = totalTicket + viewNTicketView.selectedPosition;
		}
		 String total = df.format(totalPrice);
		   
		    // pad to two decimals; whole amounts get ".00"
		    String []sTotal=total.split("\\.");
		    try{
		    	if(sTotal[1] != null){
		    		if(sTotal[1].length() < 2)
		    			total = total+"0";
		    		
		    	}
		    	
		    }catch(Exception e){
		    	total=sTotal[0]+".00";
		    }
	// Formats each ticket type's unit price into totalprice with the same two-decimal padding;
	// parseFloat throws on a non-numeric ticketPrice.
	for(int i=0;i < mNoOfTickets.size();i++){
		float x = Float.parseFloat(eventData.EventTicket.get(i).ticketPrice);
	
		 totalprice = df.format(x);
		    
		    String []sTotalprice=totalprice.split("\\.");
		    try{
		    	if(sTotalprice[1] != null){
		    		if(sTotalprice[1].length() < 2)
		    			totalprice = totalprice+"0";
		    	}
		    }catch(Exception e){
		    	totalprice=sTotalprice[0]+".00";
		    }
		    
			}
		// The "$" prefix is stripped again by the Pay Now handler, which passes the amount on.
		mTotalPrise.setText("$"+total);
		mTotalTicket.setText("" + totalTicket);

		eventNameTextView.setText(eventData.event.title);
		priceTextView.setText( eventData.event.location);
		getBuy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String totalPrice="0.00";
				try{
					// Reads back the padded total, so "$12.50" becomes "12.50"; if reading throws,
					// the value stays "0.00".
					totalPrice=mTotalPrise.getText().toString().trim().replace("$", "");
				}catch(NumberFormatException ex){
					
				}catch(Exception ex){
					
				}
				// A menu item titled "Sign In" means no user is logged in, so Login opens and this
				// fragment stays in place.
				if (MainActivity.item.getTitle().equals("Sign In")) {
					getActivity().startActivity(new Intent(getActivity(), Login.class));
					
				} else {
					FragmentManager fm = getActivity().getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					// TicketDetails receives the same data, counts and position plus the total
					// string; adding to the back stack lets Back return here.
					Fragment fragment = new TicketDetails(eventData, mNoOfTickets, totalPrice, selectedItem);
					ft.replace(R.id.frame_container, fragment);
					ft.addToBackStack(null);
					ft.commit();
					
				}
			}
			
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // Resets the shared index before leaving the screen.
                Utility.listSelectedIndex=0;
				getFragmentManager().popBackStack();
				
			}
		});
	}
}
