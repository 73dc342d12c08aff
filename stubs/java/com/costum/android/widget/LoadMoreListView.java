// Stand-in for the LoadMoreListView widget, used by BrowseResentFragment, FavoritesFragment,
// AllRequstedTicket, AvailableTicketFragment and RequestTicketFragment. A ListView that calls
// onLoadMore once the list is scrolled to its last row (not while every row fits), until
// onLoadMoreComplete is called.
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
	private OnLoadMoreListener onLoadMoreListener;
	private boolean loadingMore;

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	public void onLoadMoreComplete() {
		loadingMore = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (onLoadMoreListener != null && !loadingMore && visibleItemCount < totalItemCount
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadingMore = true;
			onLoadMoreListener.onLoadMore();
		}
	}

	/**
	 * The library's widget tracks the scroll state here and passes it on to an outside scroll
	 * listener; this stub's body is empty.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
