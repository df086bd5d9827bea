/*
 * Tests the word pop-up that shows on launch and the VocabMaster screen over the bundled word
 * list, whose first words in WordId order are Abate, Benevolent and Candid. Next and Prev must
 * step through that order and Dictionary must open the shown word; the last test queries
 * ConnectionAdapter_Vocab directly.
 */
package test.mytestbuddy.IIM_CAT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VocabTest {

	@Rule
	public AppRule app = new AppRule();

	MainActivity launch() {
		// Signed in before each launch so that MainActivity stays open and the pop-up shows.
		app.signIn("42");
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static String word(View screen) {
		return ((TextView) screen.findViewById(R.id.tvWord)).getText().toString();
	}

	/** Opens VocabMaster from the options menu and returns its view. */
	static View openVocabMaster(MainActivity activity) throws InterruptedException {
		shadowOf(activity).clickMenuItem(0);
		AppRule.waitFor(() -> HomeTest.shown(activity) instanceof VocabMaster);
		return HomeTest.shown(activity).getView();
	}

	@Test
	public void popUpShowsTheFirstWordAndCloseDismissesIt() {
		launch();
		// The pop-up is already showing when setup returns, so no waiting is needed.
		Dialog popUp = ShadowDialog.getLatestDialog();
		assertTrue(popUp.isShowing());
		assertEquals("Abate", word(popUp.getWindow().getDecorView()));
		assertEquals("to become less intense or widespread; the storm abated",
				((TextView) popUp.findViewById(R.id.tvWordMeaning)).getText().toString());
		popUp.findViewById(R.id.btn_close_popup).performClick();
		assertFalse(popUp.isShowing());
	}

	@Test
	public void popUpNextAndPrevWalkTheWords() {
		launch();
		View popUp = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		View prev = popUp.findViewById(R.id.imgPrev), next = popUp.findViewById(R.id.imgNext);
		assertFalse(prev.isEnabled());
		next.performClick();
		assertEquals("Benevolent", word(popUp));
		next.performClick();
		assertEquals("Candid", word(popUp));
		prev.performClick();
		assertEquals("Benevolent", word(popUp));
		prev.performClick();
		assertEquals("Abate", word(popUp));
		// At the first word Prev changes nothing and stays disabled.
		prev.performClick();
		assertEquals("Abate", word(popUp));
		assertFalse(prev.isEnabled());
		next.performClick();
		assertEquals("Benevolent", word(popUp));
	}

	@Test
	public void popUpDictionaryOpensTheShownWord() throws Exception {
		MainActivity activity = launch();
		Dialog popUp = ShadowDialog.getLatestDialog();
		popUp.findViewById(R.id.imgNext).performClick();
		// The dictionary receives the word on show, here the second one, and the pop-up must close
		// as it opens.
		popUp.findViewById(R.id.imgDictionary).performClick();
		AppRule.waitFor(() -> HomeTest.shown(activity) instanceof Dictionary);
		assertEquals("Benevolent", HomeTest.shown(activity).getArguments().getString("Word"));
		assertFalse(popUp.isShowing());
	}

	@Test
	public void vocabMasterWalksTheWordsAndBackShowsHomeWithoutPopUp() throws Exception {
		MainActivity activity = launch();
		View screen = openVocabMaster(activity);
		assertEquals("Abate", word(screen));
		screen.findViewById(R.id.imgNext).performClick();
		screen.findViewById(R.id.imgNext).performClick();
		assertEquals("Candid", word(screen));
		// Prev steps back to Benevolent, and a later Next returns to Candid, so stepping holds in
		// both directions.
		screen.findViewById(R.id.imgPrev).performClick();
		assertEquals("Benevolent", word(screen));
		screen.findViewById(R.id.imgNext).performClick();
		assertEquals("Candid", word(screen));
		screen.findViewById(R.id.imgPrev).performClick();
		assertEquals("Benevolent", word(screen));
		screen.findViewById(R.id.imgDictionary).performClick();
		AppRule.waitFor(() -> HomeTest.shown(activity) instanceof Dictionary);
		assertEquals("Benevolent", HomeTest.shown(activity).getArguments().getString("Word"));

		screen = openVocabMaster(activity);
		// Counted before Back, so a pop-up shown again on returning Home would raise the count.
		int dialogs = ShadowDialog.getShownDialogs().size();
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppRule.waitFor(() -> HomeTest.shown(activity) instanceof Home);
		// Unlike the Home added at launch, which has no arguments, this one carries Back = Home.
		assertEquals("Home", HomeTest.shown(activity).getArguments().getString("Back"));
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void vocabMasterPrevAfterTheWordsWrapStepsBackOneWord() throws Exception {
		MainActivity activity = launch();
		View screen = openVocabMaster(activity);
		// Ten steps run past the end and wrap, because ids are distinct and the wrap test below
		// shows there are at most eight; two Prev steps must then land on Abate.
		for (int i = 0; i < 10; i++) {
			screen.findViewById(R.id.imgNext).performClick();
		}
		screen.findViewById(R.id.imgPrev).performClick();
		screen.findViewById(R.id.imgPrev).performClick();
		assertEquals("Abate", word(screen));
	}

	@Test
	public void vocabMasterWithoutAUserIdOpensLogin() throws Exception {
		MainActivity activity = launch();
		// removeAllCookie drops the id that launch() set, and sid=1 leaves a cookie without one.
		CookieManager.getInstance().removeAllCookie();
		CookieManager.getInstance().setCookie(app.websiteUrl, "sid=1");
		// The user id is checked again when VocabMaster opens, not only at launch.
		shadowOf(activity).clickMenuItem(0);
		AppRule.waitFor(activity::isFinishing);
		assertEquals(Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void getNextWordSkipsTheListedIdsAndWrapsWhenAllAreListed() {
		ConnectionAdapter_Vocab db = new ConnectionAdapter_Vocab(app.context);
		// Builds the table from the raw list if needed; open() must follow before any query.
		db.createDatabase();
		db.open();
		// Excluding ids 1, 2 and 4 leaves 3 as the lowest WordId.
		Cursor next = db.getNextWord("1,2,4");
		assertEquals("3", next.getString(next.getColumnIndex("WordId")));
		// With every word excluded the query finds nothing and falls back to the first word,
		// Abate.
		Cursor wrapped = db.getNextWord("1,2,3,4,5,6,7,8");
		assertEquals("Abate", wrapped.getString(wrapped.getColumnIndex("Word")));
		db.close();
	}
}
