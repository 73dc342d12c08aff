/*
 * Hosts the app's screens. onCreate fills the drawer list with a single adapter row, locks or
 * unlocks the drawer from Utility.userLoginInfo, and shows the browse screen on a first start.
 * displayView swaps fragments into frame_container or starts the profile activity. The menu item,
 * drawer and list are static fields that test code reads. The sign-in state lives only in
 * Utility.userLoginInfo, which this class reads and clears on sign-out.
 */
package com.briletix.tickettt;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.app.eticketing.commonclass.Utility;
import com.app.eticketing.commonclass.profile.Profile;
import com.app.eticketing.favorites.FavoritesFragment;
import com.app.eticketing.mytickets.MySellingFargment;
import com.app.eticketing.mytickets.MyTicketsFragment;
import com.app.eticketing.scalper.AvailableTicketFragment;
import com.app.eticketing.scalper.RequestTicketFragment;
import com.app.eticketing.scalper.Resell_hard_ticket;
import com.dalvaria.e_ticketing.login.Login;

import info.androidhive.slidingmenu.adapter.NavDrawerListAdapter;
import info.androidhive.slidingmenu.model.NavDrawerItem;

import java.util.ArrayList;

/**
 * The start: an action bar with the one Sign In / Sign Out item, and a drawer (locked while signed
 * out) whose menu calls displayView with the screen's index.
 */
public class MainActivity extends Activity {

	public static MenuItem item;
	public static DrawerLayout mDrawerLayout;
	public static ListView mDrawerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		// One row: it inflates the whole menu.
		ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<NavDrawerItem>();
		navDrawerItems.add(new NavDrawerItem());
		mDrawerList.setAdapter(new NavDrawerListAdapter(this, navDrawerItems, this));
		// When signed out, the drawer cannot be swiped open; the home button below checks the same
		// state.
		mDrawerLayout.setDrawerLockMode(Utility.userLoginInfo == null ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED
				: DrawerLayout.LOCK_MODE_UNLOCKED);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Runs only on a fresh start. After recreation the fragment manager restores the shown
		// screen, and replacing it here would reset it.
		if (savedInstanceState == null) {
			displayView(1);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Signed out gives "Sign In" with icon 0, meaning no icon; signed in gives "Sign Out" with
		// its icon.
		item = menu.add(Utility.userLoginInfo == null ? "Sign In" : "Sign Out")
				.setIcon(Utility.userLoginInfo == null ? 0 : R.drawable.signout_icon);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// The home button toggles the drawer but opens it only when signed in, matching the lock
		// set in onCreate.
		if (menuItem.getItemId() == android.R.id.home) {
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawer(mDrawerList);
			} else if (Utility.userLoginInfo != null) {
				mDrawerLayout.openDrawer(mDrawerList);
			}
			return true;
		}
		// The item is compared by identity with the one added in onCreateOptionsMenu; its title
		// then decides between starting Login and signing out.
		if (menuItem == item) {
			if (item.getTitle().equals("Sign In")) {
				startActivity(new Intent(this, Login.class));
			} else {
				// Signing out clears the session, resets the item, locks the drawer and returns to
				// the browse screen.
				Utility.userLoginInfo = null;
				item.setTitle("Sign In").setIcon(null);
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				displayView(1);
			}
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	/** Shows the screen of the drawer's index (0 opens the profile screen). */
	public void displayView(int position) {
		Fragment fragment = null;
		// Example: index 2 shows MyTicketsFragment. An index outside 0–7 picks nothing and only
		// closes the drawer.
		switch (position) {
		case 0:
			startActivity(new Intent(this, Profile.class));
			break;
		case 1:
			fragment = new BrowseResentFragment();
			break;
		case 2:
			fragment = new MyTicketsFragment();
			break;
		case 3:
			fragment = new FavoritesFragment();
			break;
		case 4:
			fragment = new MySellingFargment();
			break;
		case 5:
			fragment = new RequestTicketFragment();
			break;
		case 6:
			fragment = new AvailableTicketFragment();
			break;
		case 7:
			fragment = new Resell_hard_ticket();
			break;
		}
		if (fragment != null) {
			FragmentManager fm = getFragmentManager();
			// Queued with the replace, so the screen under the back stack is not started again on the way.
			fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fm.beginTransaction().replace(R.id.frame_container, fragment).commit();
		}
		mDrawerLayout.closeDrawer(mDrawerList);
	}
}
