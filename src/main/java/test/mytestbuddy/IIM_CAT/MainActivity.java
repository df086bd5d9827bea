/*
 * One frame holds every screen, and fragment transactions swap them.
 */
package test.mytestbuddy.IIM_CAT;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Launcher. Shows Home in R.id.frame, and VocabMaster from the options menu, since nothing else
 * opens that screen.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// After recreation the fragment manager restores the shown screen, so adding Home again
		// would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.frame, new Home()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Vocab Master");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The menu's only item leads here; replace drops the shown screen and adds no back-stack
		// entry.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame, new VocabMaster()).commit();
		return true;
	}
}
