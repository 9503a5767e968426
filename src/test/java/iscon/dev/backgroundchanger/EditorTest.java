/*
 * Tests the photo editor and the share screen. openEditor starts from the home screen's gallery
 * button and answers the pick with a hand-made 40x30 green JPEG from the cache directory; follow()
 * then opens the editor that the home screen started. Tools are used through tapItem and itemOf.
 * openShare reaches the share screen through the editor's Done button. The save tests wait for the
 * status text, then check the file, the rating dialog and the share intents.
 */
package iscon.dev.backgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import iscon.dev.backgroundchanger.activity.BackgroundActivity;
import iscon.dev.backgroundchanger.activity.ShareActivity;
import iscon.dev.backgroundchanger.global.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor and the save and share screen, reached from the home screen's photo pick. */
public class EditorTest extends AppTestBase {

    /** Splash -> Start -> pick a photo made here -> the editor. */
    private Activity openEditor() throws Exception {
        Activity home = openHome();
        home.findViewById(R.id.llGallery).performClick();
        // The pick intent must come off the queue. receiveResult looks up the request by this
        // intent, and follow() below must pop the editor intent rather than the picker.
        Intent pick = shadowOf(home).getNextStartedActivity();
        File photo = new File(context.getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The solid green image decodes to a 40-pixel-wide bitmap, which toolsChangeThePicture
            // checks.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return follow();
    }

    private static void tapItem(Activity editor, int tool, int position) {
        editor.findViewById(tool).performClick();
        GridView grid = editor.findViewById(R.id.gvTools);
        // The tool is clicked first because every tool uses the same gvTools grid.
        // performItemClick gets a null view and the same value for position and id.
        grid.performItemClick(null, position, position);
    }

    /** The item view at a position of a list (RecyclerView stand-in: a scroller holding one row of items). */
    private static View itemOf(Activity editor, int list, int position) {
        // Takes child 0 of the list, then child 0 of that (the row), then the child at position.
        // The lookup breaks if the layout gains or loses a wrapper level.
        ViewGroup scroller = (ViewGroup) ((ViewGroup) editor.findViewById(list)).getChildAt(0);
        return ((ViewGroup) scroller.getChildAt(0)).getChildAt(position);
    }

    @Test
    public void toolsChangeThePicture() throws Exception {
        Activity editor = openEditor();
        ImageView photo = editor.findViewById(R.id.ivPhoto);
        FrameLayout editArea = editor.findViewById(R.id.flEdit);
        assertEquals(40, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        tapItem(editor, R.id.txtBackground, 1);
        ImageView frame = editor.findViewById(R.id.ivFrame);
        // Background position 1 shows drawable bg_2. getCreatedFromResId tells which resource the
        // drawable was made from.
        assertEquals(R.drawable.bg_2, shadowOf(frame.getDrawable()).getCreatedFromResId());

        tapItem(editor, R.id.txtEffect, 2);
        assertNotNull(photo.getColorFilter());
        // Effect 0 removes the color filter that effect 2 set.
        tapItem(editor, R.id.txtEffect, 0);
        assertNull(photo.getColorFilter());

        tapItem(editor, R.id.txtSticker, 0);
        // After one sticker the edit area holds three children, so the text added below is read as
        // child 3.
        assertEquals(3, editArea.getChildCount());

        editor.findViewById(R.id.txtText).performClick();
        ((EditText) editor.findViewById(R.id.etText)).setText("Hello");
        // Color item 2 must come out as #F44336 and font item 1 as a typeface other than the
        // default. Both are chosen before txtAddText creates the text view.
        itemOf(editor, R.id.rvTextColor, 2).performClick();
        itemOf(editor, R.id.rvTextFont, 1).performClick();
        editor.findViewById(R.id.txtAddText).performClick();
        TextView text = (TextView) editArea.getChildAt(3);
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.parseColor("#F44336"), text.getCurrentTextColor());
        assertNotSame(Typeface.DEFAULT, text.getTypeface());
    }

    private Activity openShare(Activity editor) throws Exception {
        editor.findViewById(R.id.txtDone).performClick();
        return follow();
    }

    private static void save(Activity share) throws InterruptedException {
        share.findViewById(R.id.ivSaveBtn).performClick();
        saved(share);
    }

    private static void saved(Activity share) throws InterruptedException {
        TextView status = share.findViewById(R.id.textRemaning);
        assertTrue(idleUntil(() -> status.getText().toString().equals("Image Save successfully.")));
    }

    @Test
    public void doneSharesTheEditedPictureAndHomeReturns() throws Exception {
        Activity editor = openEditor();
        Activity share = openShare(editor);
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.main_share_image)).getDrawable()).getBitmap();
        // The share screen shows the same bitmap object that the editor left in the static
        // finaleditedbitmap, not a copy. Its width equals the edit area's width.
        assertSame(BackgroundActivity.finaleditedbitmap, shown);
        assertEquals(editor.findViewById(R.id.flEdit).getWidth(), shown.getWidth());

        share.findViewById(R.id.icHome).performClick();
        assertTrue(share.isFinishing());
        // Robolectric does not pass results between activities, so the share screen's result code
        // is handed to the editor by hand. The editor must then finish as well.
        shadowOf(editor).receiveResult(new Intent(editor, ShareActivity.class), shadowOf(share).getResultCode(), null);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveWritesJpegAndAsksForRatingOnce() throws Exception {
        Activity editor = openEditor();
        Activity left = openShare(editor);
        // Saving and then pressing back before the save ends: the status still reaches the success
        // text, but no rating dialog appears.
        left.findViewById(R.id.ivSaveBtn).performClick();
        left.onBackPressed();
        saved(left);
        assertNull(ShadowDialog.getLatestDialog());

        Activity share = openShare(editor);
        save(share);
        // _url holds the path of the last save. The file must sit in a folder named
        // Globals.APP_NAME at the external storage root.
        File saved = new File(ShareActivity._url);
        assertEquals(new File(Environment.getExternalStorageDirectory(), Globals.APP_NAME), saved.getParentFile());
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        // The first two bytes combine into one value, for example 0xFF << 8 | 0xD8 = 0xFFD8, the
        // JPEG start-of-image marker.
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | (jpeg[1] & 0xFF));

        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals("Like Background Changer", ((TextView) rate.findViewById(R.id.txtAppName)).getText().toString());
        // Five stars closes the dialog, stores isRate as true and opens the store page.
        rate.findViewById(R.id.txtRate5Star).performClick();
        assertFalse(rate.isShowing());
        assertTrue(Globals.getPrefBoolean(share, "isRate"));
        assertEquals("market://details?id=iscon.dev.backgroundchanger", shadowOf(share).getNextStartedActivity().getDataString());

        // reset() clears the latest dialog. The null below then shows that a save made after
        // isRate is set asks for a rating no more.
        ShadowDialog.reset();
        save(openShare(editor));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareSendsTheSavedFileToInstalledApps() throws Exception {
        Activity share = openShare(openEditor());
        share.findViewById(R.id.ivWhatsapp).performClick();
        // Before any save, sharing only shows a toast.
        assertEquals("First Save Image", ShadowToast.getTextOfLatestToast());

        share.findViewById(R.id.ivSaveBtn).performClick();
        // With checkActivities(true), startActivity throws for intents that nothing resolves. Only
        // a WhatsApp ACTION_SEND for image/jpeg is registered, so Facebook stays unresolved.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setPackage("com.whatsapp").setType("image/jpeg"), new ResolveInfo());
        share.findViewById(R.id.ivWhatsapp).performClick();
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        // EXTRA_STREAM carries a file URI of the saved path.
        assertEquals(Uri.fromFile(new File(ShareActivity._url)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.ivFacebook).performClick();
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());
    }
}
