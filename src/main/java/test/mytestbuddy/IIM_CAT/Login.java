package test.mytestbuddy.IIM_CAT;

import android.app.Activity;

/**
 * Stand-in for the website's sign-in, which is not rebuilt here. The site's sign-in sets the
 * MTBIIM_CATUserId cookie on website_url, which Home and VocabMaster read.
 */
public class Login extends Activity {
}
