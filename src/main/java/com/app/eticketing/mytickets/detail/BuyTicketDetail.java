/*
 * Displays one bought ticket from a Data object: event name, formatted start date and time, ticket
 * title, price with currency, ticket number, buyer name and event address. The constructor keeps
 * the Data and also stores it in the arguments Bundle, so a fragment the system re-creates
 * restores it in onActivityCreated before Intiailize fills the views. Tapping the save control
 * captures the window's drawing cache as a bitmap and writes it as a PNG-compressed file on
 * external storage.
 */
package com.app.eticketing.mytickets.detail;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.Utility;
import com.app.eticketing.mytickets.Data;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("ValidFragment")
public class BuyTicketDetail extends Fragment {
	/**
	 * Set by the data constructor or restored from the "mData" argument. Intiailize and the save
	 * handler both dereference it, so it must be non-null before either runs.
	 */
	private Data mData;
	TextView mEventNameTextView, mEventDateTextView,
			mBuyTicketNameTextView, mBuyTicketPriceTextView,
			buyTicketCodeTextView, buyerNameTextView, mticket_save;
	ByteArrayOutputStream bytearrayoutputstream;
	FileOutputStream fileoutputstream;
	File file;
	Bitmap bitmap;
	ImageView mimgscreen;
	View views;
	public BuyTicketDetail() {}
	public BuyTicketDetail(Data data) {
		mData = data;
		Bundle arguments = new Bundle();
		// putSerializable compiles only because Data is Serializable. The arguments Bundle is
		// handed to the new instance when the system re-creates this fragment.
		arguments.putSerializable("mData", data);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.buy_ticket_details, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides any soft keyboard still open from the previous screen.
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		View view = getView();
		// A fragment the system re-created (rotation, process restore) has its ticket only in its
		// arguments.
		if (mData == null) mData = (Data) getArguments().getSerializable("mData");
		Intiailize(view);
		view.setClickable(true);
		(getActivity()).getActionBar().setTitle("Ticket Details");
		Utility.loadAds(view);
		bytearrayoutputstream = new ByteArrayOutputStream();
		mticket_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View OnclickView) {
				// getRootView() returns the window's top view, so the capture covers the whole
				// visible window and not only this fragment.
				views = OnclickView.getRootView();
				views.setDrawingCacheEnabled(true);
			      bitmap = views.getDrawingCache();
			      System.out.println("bitmap"+bitmap);
			      OutputStream fOut = null;
					try {
						// Images go into a "Tickettt" folder at the root of external storage;
						// mkdirs creates it when absent and changes nothing when it exists.
						File root = new File(Environment.getExternalStorageDirectory()
								+ File.separator + "Tickettt" + File.separator);
						root.mkdirs();
						// The file name is the ticket title plus ".jpg", so saving two tickets
						// with the same title writes the second over the first.
						File sdImageMainDirectory = new File(root,
								mData.saleItem.title+".jpg");
						Uri.fromFile(sdImageMainDirectory);
						 fOut = new FileOutputStream(sdImageMainDirectory);
					} catch (Exception e) {
					}
					
					try {
						// Quality 100 has no effect for PNG, which is lossless. If the file could
						// not be opened, fOut is null and this block fails, which the toast says.
						// compress keeps a write error to itself and answers false instead.
						boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
						fOut.flush();
						fOut.close();
						// The toast says saved only once the bitmap data is written.
						Toast.makeText(getActivity(), written ? "Image successfully saved"
								: "Image could not be saved",Toast.LENGTH_LONG).show();
	        
					} catch (Exception ex) {
						Toast.makeText(getActivity(), "Image could not be saved",Toast.LENGTH_LONG).show();
					}
			}
		});
	}

	private void Intiailize(View view) {
		mticket_save =(TextView)view.findViewById(R.id.ticket_save);
		mEventNameTextView = (TextView) view.findViewById(R.id.buy_event_name);
		mEventDateTextView = (TextView) view.findViewById(R.id.buy_eventdate);
		mBuyTicketNameTextView = (TextView) view.findViewById(R.id.buy_ticket_name);
		mBuyTicketPriceTextView = (TextView) view.findViewById(R.id.buy_ticket_price);
		buyTicketCodeTextView = (TextView) view.findViewById(R.id.ticket_code);
		buyerNameTextView = (TextView) view.findViewById(R.id.buy_user_name);
		TextView address = (TextView) view.findViewById(R.id.buy_event_address);

		// The converted start time is split at spaces. Piece 0 must be a yyyy-MM-dd date for
		// displayDayAndDate, and piece 1 goes to convertAMPM; a string without a space makes
		// dateTime[1] throw.
		mEventNameTextView.setText(mData.sellEvent.title);
		// TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown timeZone
		// value shows the time in GMT.
		String dateTime [] =  Utility.displayDataTimeWithTimeZone(mData.sellEvent.
				startDatetime,TimeZone.getTimeZone(mData.sellEvent.timeZone)).split(" ");
		mEventDateTextView.setText(displayDayAndDate(dateTime[0])+" @ "
		+ Utility.convertAMPM(dateTime[1]));
		mBuyTicketNameTextView.setText(mData.saleItem.title);
		// The amount and currency are joined with one space, for example "25 USD".
		mBuyTicketPriceTextView.setText(mData.saleItem.price+" "+mData.saleItem.currency);
		buyTicketCodeTextView.setText(mData.saleItem.ticketNo);
		buyerNameTextView.setText(mData.saleItem.firstname+" "+mData.saleItem.lastname);
		address.setText(mData.sellEvent.location);
	
	}
	/**
	 * Turns a yyyy-MM-dd string into the "EEE, MMM d" form: abbreviated weekday, abbreviated month
	 * and day number without a leading zero, in the default locale. Any parse failure falls into
	 * the catch-all below and returns an empty string.
	 */
	private String displayDayAndDate(String string){
		String mDate ="";
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = format.parse(string);
			SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE, MMM d");
			mDate = dateFormatter.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}catch(Exception g){}
			return mDate;
	}

}
