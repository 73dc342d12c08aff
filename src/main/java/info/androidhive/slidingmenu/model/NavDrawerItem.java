package info.androidhive.slidingmenu.model;

/**
 * One row of the drawer list. It holds nothing: each row inflates the whole menu
 * (NavDrawerListAdapter).
 */
public class NavDrawerItem {
}
