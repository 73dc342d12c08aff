/*
 * Feeds address suggestions to an auto-complete field. The Filter's performFiltering calls
 * autocomplete on the filter's worker thread, which fetches the geocoding JSON through JSONParser,
 * and publishResults swaps the list in on the UI thread. getCount and getItem read resultList
 * rather than ArrayAdapter's own items, so only the filter fills this adapter.
 */
package com.app.eticketing.commonclass;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;

import com.app.eticketing.eventdetail.map.JSONParser;

/**
 * Suggestions for an AutoCompleteTextView: the formatted addresses the geocoding service
 * (Utility.GEOCODE_URL) gives for the typed text. The filter runs the request on its own worker
 * thread.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
	private ArrayList<String> resultList = new ArrayList<String>();

	public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public String getItem(int index) {
		return resultList.get(index);
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				// A null constraint makes no request and returns a count of 0.
				if (constraint != null) {
					ArrayList<String> list = autocomplete(constraint.toString());
					filterResults.values = list;
					filterResults.count = list.size();
				}
				return filterResults;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// A lookup with count 0 invalidates the view instead of replacing resultList.
				if (results != null && results.count > 0) {
					resultList = (ArrayList<String>) results.values;
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
	}

	// Every results[i].formatted_address for the input; empty when the request or parse fails.
	private ArrayList<String> autocomplete(String input) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			// The typed text is URL-encoded in UTF-8 and appended to the base URL. A null
			// JSONObject from JSONParser or a missing "results" key throws, and the catch returns
			// the empty list.
			JSONArray results = new JSONParser().getJSONFromUrl(Utility.GEOCODE_URL
					+ URLEncoder.encode(input, "UTF-8")).getJSONArray("results");
			for (int i = 0; i < results.length(); i++) {
				list.add(results.getJSONObject(i).getString("formatted_address"));
			}
		} catch (Exception e) {
		}
		return list;
	}
}
