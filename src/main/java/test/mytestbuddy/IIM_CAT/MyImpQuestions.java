package test.mytestbuddy.IIM_CAT;

import android.support.v4.app.Fragment;

/** A screen that opens in R.id.frame with its arguments; its own content lies beyond the jobs of these files. */
public class MyImpQuestions extends Fragment {
}
