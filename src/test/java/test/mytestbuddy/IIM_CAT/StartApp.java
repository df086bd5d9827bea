package test.mytestbuddy.IIM_CAT;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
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
 *   mvn test -Dtest=StartApp [-DuserId=42]
 * With a user id it first sets the cookie that the site's sign-in sets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Throwable {
		AppRule app = new AppRule();
		app.before();
		String userId = System.getProperty("userId");
		if (userId != null) {
			app.signIn(userId);
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View screen = activity.getWindow().getDecorView();
		AppRule.waitFor(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null
				|| activity.findViewById(R.id.pbCommunityForum).getVisibility() == View.GONE);
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null) {
			System.out.println("Started " + started.getComponent().getShortClassName());
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		System.out.println("Screen:");
		print(screen);
		Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(png);
		screen.draw(canvas);
		Dialog popUp = ShadowDialog.getLatestDialog();
		if (popUp != null && popUp.isShowing()) {
			View window = popUp.getWindow().getDecorView();
			System.out.println("Pop-up:");
			print(window);
			canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		app.after();
	}

	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
