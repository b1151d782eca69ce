package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for appcompat-v7's ActionBarActivity, which no registry here serves: a plain Activity,
 * since the app calls only Activity's own members through it. The action bar comes from the
 * framework theme in AndroidManifest.xml.
 */
public class ActionBarActivity extends Activity {
}
