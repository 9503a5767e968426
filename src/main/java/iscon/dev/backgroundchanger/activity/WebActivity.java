/*
 * Shows a WebView that loads the address held in Globals.privacyPolicy when onCreate runs, so that
 * static field must be set before this screen opens.
 */
package iscon.dev.backgroundchanger.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import iscon.dev.backgroundchanger.R;
import iscon.dev.backgroundchanger.global.Globals;

public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl(Globals.privacyPolicy);
    }
}
