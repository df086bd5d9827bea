/*
 * Tests the Home screen against the stub server: the discussion list and its clicks, the tiles,
 * the offline toast, the redirect to Login without a numeric user id, the messages for failed
 * answers, and Back. Each test launches MainActivity anew; launchAndLoad signs in first and takes
 * the hidden pbCommunityForum bar as the end of loading.
 */
package test.mytestbuddy.IIM_CAT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Must be public for JUnit to run its before and after around each test.
	 */
	@Rule
	public AppRule app = new AppRule();

	MainActivity launch() {
		// setup runs create, start and resume, so Home is in place and has begun its work when
		// this returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	MainActivity launchAndLoad() throws Exception {
		// Set before launch, because without a numeric id the launch goes to Login instead.
		app.signIn("42");
		MainActivity activity = launch();
		// The bar goes in success and failure alike, as failedAnswersShowTheirMessages relies on,
		// so this waits for any answer.
		AppRule.waitFor(() -> activity.findViewById(R.id.pbCommunityForum).getVisibility() == View.GONE);
		return activity;
	}

	static Fragment shown(MainActivity activity) {
		// Whatever fragment fills R.id.frame; the tests read navigation from it.
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
	}

	static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void signedInShowsTheDiscussionsOfTheAppType() throws Exception {
		MainActivity activity = launchAndLoad();
		ListView list = (ListView) activity.findViewById(R.id.lvCommunityForum);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Reading comprehension", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("Vikram Shah", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
		// ForumId 201 must be absent from all three rows, so the list holds only the discussions
		// of the app type.
		for (int i = 0; i < 3; i++) {
			assertFalse("201".equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("ForumId")));
		}
	}

	@Test
	public void rowClickOpensTheDiscussion() throws Exception {
		MainActivity activity = launchAndLoad();
		ListView list = (ListView) activity.findViewById(R.id.lvCommunityForum);
		// Position 2 is the third row, whose id must reach the opened screen as 103.
		list.performItemClick(null, 2, 2);
		AppRule.waitFor(() -> shown(activity) instanceof CommunityForumView);
		assertEquals("103", shown(activity).getArguments().getString("DiscussionId"));
	}

	@Test
	public void rowClickAfterAReloadOpensTheReloadedDiscussion() throws Exception {
		MainActivity activity = launchAndLoad();
		// Leaves the stub a single IIM_CAT line with id 104, so a reload shows one row.
		Files.write(new File(app.data, "discussions.txt").toPath(), "IIM_CAT\t104\tt\td\tn\tp\tc\n".getBytes());
		Fragment home = shown(activity);
		// Detaching and then attaching rebuilds Home's view on the same fragment, which loads the
		// list again; executePendingTransactions makes each step happen now.
		activity.getSupportFragmentManager().beginTransaction().detach(home).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		activity.getSupportFragmentManager().beginTransaction().attach(home).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		AppRule.waitFor(() -> ((ListView) activity.findViewById(R.id.lvCommunityForum)).getCount() == 1);
		((ListView) activity.findViewById(R.id.lvCommunityForum)).performItemClick(null, 0, 0);
		AppRule.waitFor(() -> shown(activity) instanceof CommunityForumView);
		// The click must use the reloaded data, not the rows kept from the first load.
		assertEquals("104", shown(activity).getArguments().getString("DiscussionId"));
	}

	@Test
	public void tileOpensItsScreen() throws Exception {
		MainActivity activity = launchAndLoad();
		activity.findViewById(R.id.llStats).performClick();
		AppRule.waitFor(() -> shown(activity) instanceof OnlineReportCard);
		assertEquals("Stats", shown(activity).getArguments().getString("Report"));
	}

	@Test
	public void offlineTilesToastAndOpenNothing() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is the offline state.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.signIn("42");
		MainActivity activity = launch();
		// Cleared after launch so that only a toast from the tile click counts.
		ShadowToast.reset();
		activity.findViewById(R.id.llStudy).performClick();
		// Runs the click's posted work; the screen must then still be Home.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Network Unavailable!"));
		assertTrue(shown(activity) instanceof Home);
	}

	@Test
	public void withoutANumericUserIdLoginOpens() throws Exception {
		// Cookies add up over the loop, so the last case still carries the abc id beside sid;
		// every case must finish and start Login.
		for (String cookie : new String[] { null, "MTBIIM_CATUserId=abc", "sid=1" }) {
			if (cookie != null) {
				CookieManager.getInstance().setCookie(app.websiteUrl, cookie);
			}
			MainActivity activity = launch();
			assertTrue(activity.isFinishing());
			assertEquals(Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void failedAnswersShowTheirMessages() throws Exception {
		File discussions = new File(app.data, "discussions.txt");
		// A lone GMAT line leaves no discussion of this app's type.
		Files.write(discussions.toPath(), "GMAT\t1\tt\td\tn\tp\tc\n".getBytes());
		assertEquals("No Data Found.", text(launchAndLoad(), R.id.tvCommunityForum));

		// Each case relaunches, so each load reads the data as just changed.
		discussions.delete();
		assertEquals("Server Error. Please try again later!", text(launchAndLoad(), R.id.tvCommunityForum));

		// With the server stopped no answer comes at all, and that is expected to show as a toast
		// instead of a message in the list.
		app.server.stop(0);
		ShadowToast.reset();
		launch();
		AppRule.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Something is Wrong.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backFinishesTheActivity() throws Exception {
		MainActivity activity = launchAndLoad();
		// Back goes to Home's view, whose key handling must finish the activity.
		shown(activity).getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
