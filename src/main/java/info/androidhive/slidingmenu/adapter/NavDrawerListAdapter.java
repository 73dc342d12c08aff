/*
 * Fills the sliding drawer list: every row inflates the same custom_menu_view_new layout, shows
 * the logged-in user's name and email, and wires each menu entry to MainActivity.displayView with
 * a fixed index. State is shared through statics: the header views are published in static fields,
 * login data comes from Utility.userLoginInfo, and logout reaches MainActivity's static menu item
 * and drawer. The adapter must be built with the MainActivity instance whose displayView it should
 * drive.
 */
package info.androidhive.slidingmenu.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briletix.tickettt.MainActivity;
import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.Utility;
import com.app.eticketing.customtext.CircleImageView;

import info.androidhive.slidingmenu.model.NavDrawerItem;

import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NavDrawerItem> navDrawerItems;
	/**
	 * Overwritten on every getView call, so these statics hold the views of the most recently
	 * bound row.
	 */
	public static TextView userNameTextView,userMailTextView;
	public static CircleImageView profileimg;
	MainActivity mainActivity;
	
	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems,MainActivity mainA) {

		this.context = context;
		this.navDrawerItems = navDrawerItems;
		mainActivity=mainA;
	}

	@Override
	public int getCount() {
		// The row count comes from navDrawerItems, but getView never reads the items themselves.
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {		
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled convertView is reused as is; only a null one gets a freshly inflated layout
		// with no parent.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = mInflater.inflate(R.layout.custom_menu_view_new, null);
		}
        LinearLayout prifileRelative = (LinearLayout) convertView.findViewById(R.id.prifileRelative);
        RelativeLayout eventRelative = (RelativeLayout) convertView.findViewById(R.id.eventRelative);
        RelativeLayout myticketRelative = (RelativeLayout) convertView.findViewById(R.id.myticketRelative);
        RelativeLayout myfavoritesRelative = (RelativeLayout) convertView.findViewById(R.id.myfavoritesRelative);
        RelativeLayout resellRelative = (RelativeLayout) convertView.findViewById(R.id.resellRelative);
        RelativeLayout requestTicketRelative = (RelativeLayout) convertView.findViewById(R.id.requestTicketRelative);
        RelativeLayout availableRelative = (RelativeLayout) convertView.findViewById(R.id.availableRelative);
        RelativeLayout resell = (RelativeLayout) convertView.findViewById(R.id.resellticket);
        RelativeLayout ratemeRelative = (RelativeLayout) convertView.findViewById(R.id.ratemeRelative);
        RelativeLayout logout = (RelativeLayout) convertView.findViewById(R.id.logout);
        userNameTextView = (TextView) convertView.findViewById(R.id.user_name);
        userMailTextView = (TextView) convertView.findViewById(R.id.user_email_id);
        profileimg       =   (CircleImageView)convertView.findViewById(R.id.imgProfile);
        // With no login info the text views are left untouched, so a recycled row keeps the text
        // it showed before. A null first or last name prints as "null" through string
        // concatenation.
        if (Utility.userLoginInfo != null) {
        	userNameTextView.setText(Utility.userLoginInfo.data.UserProfile.firstname + " " + Utility.userLoginInfo.data.UserProfile.lastname);
        	userMailTextView.setText(Utility.userLoginInfo.data.User.email);
        }

        logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the shared login info is what later header binds see as logged out.
				Utility.userLoginInfo = null;
				MainActivity.item.setTitle("Sign In").setIcon(null);
				// The drawer is closed before it is locked closed, so it cannot be swiped open
				// until something unlocks it; view 1, the same screen as the events entry, is then
				// shown.
				MainActivity.mDrawerLayout.closeDrawer(MainActivity.mDrawerList);
				MainActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				mainActivity.displayView(1);
			}
		});

		// position is ignored: every row gets the same listeners, and each entry maps to a fixed
		// displayView index from 0 to 7.
		prifileRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.displayView(0);
            }

		});
		eventRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.displayView(1);
            }
		});
		myticketRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.displayView(2);
            }
		});
		myfavoritesRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.displayView(3);
            }
		});
		resellRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.displayView(4);
            }
		});
		requestTicketRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.displayView(5);
            }
		});
		availableRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.displayView(6);
            }
		});
		resell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.displayView(7);
            }
		});
		
		ratemeRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Shows view 7 and records 7 in Utility.listSelectedIndex before opening the Play
                // Store details URL with an ACTION_VIEW intent. Any exception, such as no activity
                // being able to handle the intent, is caught and dropped, so the click then just
                // leaves view 7 showing.
                try {
                    mainActivity.displayView(7);
                    Utility.listSelectedIndex = 7;

                    Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID"));
                    mainActivity.startActivity(myIntent);
                }
                catch (Exception e)
                {

                }
            }
		});

		return convertView;
	}

}
