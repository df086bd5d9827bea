/*
 * Binds each map to a discussion_row view, reusing recycled rows and loading the portrait from the
 * site for each row.
 */
package test.mytestbuddy.IIM_CAT;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the recent discussions. Each map holds Title, Description, Name, DateTime and Image, the
 * portrait's path under website_url, which AQuery loads lazily over a placeholder.
 */
public class DiscussionLazyAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Decoded once in the constructor and shared by every row as the picture shown while its
	 * portrait loads.
	 */
	private Bitmap placeholder;

	public DiscussionLazyAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		this.activity = activity;
		this.data = data;
		this.placeholder = BitmapFactory.decodeResource(activity.getResources(), R.drawable.portrait);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, so an id follows the row's place and not the discussion.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Every text and the image are set again below, so a recycled row keeps nothing from its
		// last use.
		View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.discussion_row, parent, false);
		HashMap<String, String> discussion = data.get(position);
		((TextView) row.findViewById(R.id.tvTitle)).setText(discussion.get("Title"));
		((TextView) row.findViewById(R.id.tvDescription)).setText(discussion.get("Description"));
		((TextView) row.findViewById(R.id.tvName)).setText(discussion.get("Name"));
		((TextView) row.findViewById(R.id.tvDateTime)).setText(discussion.get("DateTime"));
		// A website_url of S and an Image of p/a.jpg give S/p/a.jpg.
		String url = activity.getResources().getString(R.string.website_url) + "/" + discussion.get("Image");
		// The two true flags turn on AQuery's memory and file caches, a width of 0 keeps the full
		// size, and R.drawable.portrait shows if the load fails.
		new AQuery(row).id(R.id.imgPortrait).image(url, true, true, 0, R.drawable.portrait, placeholder, 0);
		return row;
	}
}
