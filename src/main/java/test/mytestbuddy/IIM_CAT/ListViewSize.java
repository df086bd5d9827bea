/*
 * Sizes a ListView to its full content by measuring every row the adapter builds.
 */
package test.mytestbuddy.IIM_CAT;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewSize {

	/**
	 * Sets the list's height to the sum of its rows and dividers, so that the whole list shows
	 * inside a scroll view.
	 */
	public static void getListViewSize(ListView listView, Context context) {
		ListAdapter adapter = listView.getAdapter();
		// Rows are measured at most as wide as the screen and with unbounded height, so wrapped
		// text adds to their height.
		int width = View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, listView);
			row.measure(width, View.MeasureSpec.UNSPECIFIED);
			height += row.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers fall only between rows: three 50 px rows with a 2 px divider give 150 + 2 × 2 =
		// 154, and an empty list gives 0.
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}
}
