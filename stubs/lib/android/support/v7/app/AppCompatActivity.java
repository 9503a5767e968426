// Stand-in for appcompat-v7's AppCompatActivity, which no registry here serves: the support-v4 FragmentActivity it extends.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Empty here; the real class adds appcompat's delegate, action bar and themes.
 */
public class AppCompatActivity extends FragmentActivity {
}
