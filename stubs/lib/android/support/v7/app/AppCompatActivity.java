/*
 * Stand-in for the support library's AppCompatActivity, which no reachable registry serves:
 * a plain Activity, whose theme's action bar holds the options menu.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike the real class, this has no getSupportActionBar or support delegate.
 */
public class AppCompatActivity extends Activity {
}
