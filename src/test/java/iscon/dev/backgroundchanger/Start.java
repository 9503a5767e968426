package iscon.dev.backgroundchanger;

import android.app.Activity;
import android.widget.GridView;

import org.junit.Test;

/** The start command: runs the app from its launcher activity against the stand-in server and prints the screen. */
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        sendConnectivityChange();
        GridView grid = activity.findViewById(R.id.rvAppList);
        // No assert; whatever has loaded after about five seconds is printed, in layout order.
        idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getCount());
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
