package com.wellalio.fastvplayer.widgets;

/**
 * What a list screen answers to: opening the current video, refreshing, loading more, and the
 * scrolling of its list.
 */
public interface ListCallback {
	void openCurrentVideo();

	void onRefresh();

	void onLoadMore();

	/**
	 * ObservableScrollView calls this on every scroll and passes itself first.
	 */
	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
}
