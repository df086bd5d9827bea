/*
 * Works as a manual harness rather than a check: it asserts nothing beyond the end of waiting, and
 * the run is read from standard output and the saved picture. Native graphics mode makes draw()
 * produce real pixels for that picture.
 */
package test.mytestbuddy.IIM_CAT;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, with Robolectric as the host: it runs the stub server over stubs/server/data and the
 * launcher, then prints the texts on screen and saves target/screen.png. Run as
 *   mvn test -Dtest=StartApp [-DuserId=42] [-Dclick=imgNext,menu,...] [-DServerImage=path | -DImage=name]
 * A user id first sets the cookie that the site's sign-in sets. click taps views by id name, or
 * the options menu's item. ServerImage or Image starts ZoomImage with that extra instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Throwable {
		AppRule app = new AppRule();
		// Called by hand because the class holds no rule; after() at the end stops the server and
		// removes the copy.
		app.before();
		if (System.getProperty("userId") != null) {
			app.signIn(System.getProperty("userId"));
		}
		Class<? extends Activity> start = MainActivity.class;
		Intent intent = new Intent();
		// With both properties set, start is ZoomImage and the intent carries both extras.
		for (String extra : new String[] { "ServerImage", "Image" }) {
			if (System.getProperty(extra) != null) {
				start = ZoomImage.class;
				intent.putExtra(extra, System.getProperty(extra));
			}
		}
		Activity activity = Robolectric.buildActivity(start, intent).setup().get();
		View screen = activity.getWindow().getDecorView();
		// Settled means the activity finished, a toast appeared, or no visible progress bar
		// remains.
		AppRule.waitFor(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null || !busy(screen));
		for (String name : System.getProperty("click", "").split(",")) {
			if (name.equals("menu")) {
				shadowOf(activity).clickMenuItem(0);
			}
			else if (!name.isEmpty()) {
				// Reflection turns an id name such as imgNext into its R.id constant; an unknown
				// name throws NoSuchFieldException.
				int id = R.id.class.getField(name).getInt(null);
				Dialog popUp = ShadowDialog.getLatestDialog();
				// A showing pop-up is searched first, since it covers the activity and may hold
				// views with the same ids.
				View view = popUp != null && popUp.isShowing() ? popUp.findViewById(id) : null;
				(view != null ? view : activity.findViewById(id)).performClick();
			}
			// Idling after each click lets its posted work run before the next click.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Only the first activity started, if any, is reported.
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null) {
			System.out.println("Started " + started.getComponent().getShortClassName());
		}
		if (activity instanceof FragmentActivity) {
			Fragment shown = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frame);
			System.out.println("Shown " + shown.getClass().getSimpleName() + " " + shown.getArguments());
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		System.out.println("Screen:");
		print(screen);
		// Draws the activity window into a bitmap the size of the laid-out decor view.
		Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(png);
		screen.draw(canvas);
		Dialog popUp = ShadowDialog.getLatestDialog();
		if (popUp != null && popUp.isShowing()) {
			View window = popUp.getWindow().getDecorView();
			System.out.println("Pop-up:");
			print(window);
			// Centres the pop-up over the screen image: a 1080-wide screen and an 800-wide pop-up
			// shift it by 140.
			canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		app.after();
	}

	/** True while a progress bar shows. */
	static boolean busy(View view) {
		// Hidden subtrees are skipped, so a hidden progress bar does not count as busy.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		boolean busy = view instanceof ProgressBar;
		// A visible ProgressBar anywhere in the tree makes the whole tree busy.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			busy |= busy(((ViewGroup) view).getChildAt(i));
		}
		return busy;
	}

	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only visible text is printed, one indented line per non-empty TextView, in tree order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
