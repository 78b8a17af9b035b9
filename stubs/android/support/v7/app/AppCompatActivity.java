package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's activity base class: a plain platform Activity.
 */
public class AppCompatActivity extends Activity {
}
