/*
 * Tells a tablet from a phone by the size bits of the configuration's screenLayout; the mask drops
 * the other layout bits.
 */
package test.mytestbuddy.IIM_CAT;

import android.content.Context;
import android.content.res.Configuration;

public class CheckDevice {

	/** True for a large or extra-large screen. */
	public static boolean isTablet(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
