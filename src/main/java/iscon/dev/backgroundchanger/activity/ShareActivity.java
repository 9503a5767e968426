/*
 * Shows the edited picture held in a static field of BackgroundActivity. The user can save a
 * snapshot of the on-screen frame as a JPEG under external storage, then share that file either to
 * specific apps or through a chooser. A save click renders the frame to a bitmap, writes the file,
 * records its path in _url and sets isSave. Every share branch checks isSave first, so saving must
 * come before sharing. After a save, a background thread counts a progress bar up to 100 through
 * the main-thread Handler, then reveals the home and back controls and may show a rating dialog.
 */
package iscon.dev.backgroundchanger.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import iscon.dev.backgroundchanger.R;
import iscon.dev.backgroundchanger.global.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One onClick serves every registered view and dispatches on its id; views with no matching case
 * do nothing when tapped.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView shareImage, ivWhatsapp, ivFacebook, ivInsta, ivMore, ivTwitter, ivBack, ivGoogle, ivMessenger, ivSnap;
    private ImageView ivHome, ivSaveBtn;
    private LinearLayout ll_Adview, saveLinear;
    private ProgressBar progressBar;
    private TextView txtSave, textRemaning;
    /**
     * Runs from 0 to 100 and is written by the worker thread and read by the posted UI runnables;
     * nothing resets it, so the bar only ever counts up once per activity instance.
     */
    private int progressStatus = 0;
    /**
     * Created as the activity is constructed on the main thread, so the runnables posted to it may
     * touch views.
     */
    private Handler handler = new Handler();
    int i;
    /**
     * Set true only by the save branch; every share branch refuses to run until it is set, because
     * _url has no file before then.
     */
    private boolean isSave;
    /**
     * Static full path of the most recently written JPEG, built in saveImage and wrapped in a file
     * URI by each share branch.
     */
    public static String _url;
    private FrameLayout mainFrame;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Must run after setContentView, since every lookup in bindView needs the inflated layout.
        bindView();

    }

    private void bindView() {

        mainFrame = (FrameLayout) findViewById(R.id.mainfrm);
        ivHome = (ImageView) findViewById(R.id.icHome);
        ivHome.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.icBack);

        shareImage = (ImageView) findViewById(R.id.main_share_image);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        txtSave = (TextView) findViewById(R.id.txt_save);

        ivMore = (ImageView) findViewById(R.id.ivMore);
        ivMore.setOnClickListener(this);
        ivFacebook = (ImageView) findViewById(R.id.ivFacebook);
        ivFacebook.setOnClickListener(this);
        ivTwitter = (ImageView) findViewById(R.id.ivTwitter);
        ivTwitter.setOnClickListener(this);
        ivInsta = (ImageView) findViewById(R.id.ivInsta);
        ivInsta.setOnClickListener(this);
        ivWhatsapp = (ImageView) findViewById(R.id.ivWhatsapp);
        ivWhatsapp.setOnClickListener(this);
        ivSaveBtn = (ImageView) findViewById(R.id.ivSaveBtn);
        ivSaveBtn.setOnClickListener(this);
        saveLinear = (LinearLayout) findViewById(R.id.saveLinear);
        saveLinear.setOnClickListener(this);

        ivMessenger = (ImageView) findViewById(R.id.ivMessenger);
        ivMessenger.setOnClickListener(this);

        ivSnap = (ImageView) findViewById(R.id.ivSnap);
        ivSnap.setOnClickListener(this);

        ivGoogle = (ImageView) findViewById(R.id.ivGoogle);
        ivGoogle.setOnClickListener(this);

        textRemaning = (TextView) findViewById(R.id.textRemaning);
        textRemaning.setOnClickListener(this);

        // The save button blinks until it is tapped; the save branch clears the animation.
        Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking);
        ivSaveBtn.startAnimation(startAnimation);

        setImageBitmap();


    }

    private void setImageBitmap() {

        // When the static bitmap is null, the image view keeps whatever the layout gives it.
        if (BackgroundActivity.finaleditedbitmap != null) {
            shareImage.setImageBitmap(BackgroundActivity.finaleditedbitmap);
        }

    }

    @Override
    public void onClick(View view) {
        // Built before the switch for every click, even home and save, which ignore it. It carries
        // a store link made of Globals.appLink plus this package name as text, and declares JPEG
        // content; each share branch adds the file stream.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, Globals.appLink + getPackageName());
        shareIntent.setType("image/jpeg");

        switch (view.getId()) {
            // Home and system back both return RESULT_OK, so the caller cannot tell them apart.
            case R.id.icHome:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.ivSaveBtn:


                // The order matters: the frame is captured only after the save button and its
                // label are hidden, and isSave and the progress run start only after the file is
                // written. The captured frame also replaces the shared static bitmap.
                saveLinear.setVisibility(View.VISIBLE);
                ivSaveBtn.setVisibility(View.GONE);
                findViewById(R.id.txtSaveLabel).setVisibility(View.GONE);
                ivSaveBtn.clearAnimation();
                BackgroundActivity.finaleditedbitmap = getMainFrameBitmap(mainFrame);
                saveImage(BackgroundActivity.finaleditedbitmap);
                isSave = true;
                setProgressBar();

                break;
            // Each app branch pins the intent to one package with setPackage. If that app is
            // missing, startActivity throws ActivityNotFoundException, and the catch turns it into
            // a toast.
            case R.id.ivWhatsapp:
                if (isSave) {
                    try {

                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(_url)));
                        shareIntent.setPackage("com.whatsapp");
                        startActivity(shareIntent);
                    } catch (Exception e) {
                        Toast.makeText(ShareActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ShareActivity.this, "First Save Image", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivFacebook:
                if (isSave) {
                    try {

                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(_url)));
                        shareIntent.setPackage("com.facebook.katana");
                        startActivity(shareIntent);
                    } catch (Exception e) {
                        Toast.makeText(ShareActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ShareActivity.this, "First Save Image", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivMessenger:
                if (isSave) {
                    try {

                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(_url)));
                        shareIntent.setPackage("com.facebook.orca");
                        startActivity(shareIntent);
                    } catch (Exception e) {
                        Toast.makeText(ShareActivity.this, " Facebook Messenger doesn't installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ShareActivity.this, "First Save Image", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivInsta:
                if (isSave) {
                    try {

                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(_url)));
                        shareIntent.setPackage("com.instagram.android");
                        startActivity(shareIntent);
                    } catch (Exception e) {
                        Toast.makeText(ShareActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ShareActivity.this, "First Save Image", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivSnap:
                if (isSave) {
                    try {

                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(_url)));
                        shareIntent.setPackage("com.snapchat.android");
                        startActivity(shareIntent);
                    } catch (Exception e) {
                        Toast.makeText(ShareActivity.this, " Snapchat doesn't installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ShareActivity.this, "First Save Image", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivTwitter:
                if (isSave) {
                    try {

                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(_url)));
                        shareIntent.setPackage("com.twitter.android");
                        startActivity(shareIntent);
                    } catch (Exception e) {
                        Toast.makeText(ShareActivity.this, "Twitter doesn't installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ShareActivity.this, "First Save Image", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivGoogle:
                if (isSave) {
                    try {

                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(_url)));
                        shareIntent.setPackage("com.google.android.apps.plus");
                        startActivity(shareIntent);
                    } catch (Exception e) {
                        Toast.makeText(ShareActivity.this, " Google Plus doesn't installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ShareActivity.this, "First Save Image", Toast.LENGTH_SHORT).show();
                }
                break;
            // With no package set, the chooser lists every app that accepts an image/jpeg send.
            case R.id.ivMore:
                if (isSave) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(_url)));
                    startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                } else {
                    Toast.makeText(ShareActivity.this, "First Save Image", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }


    //for save image

    private Bitmap getMainFrameBitmap(FrameLayout v) {
        // Snapshots the frame at its current laid-out size, 4 bytes per pixel; for example, 1080
        // by 1920 needs about 8.3 MB. createBitmap throws on a zero width or height, so the frame
        // must already be measured.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }


    private void saveImage(Bitmap image) {

        // The file goes into a folder named Globals.APP_NAME at the external storage root; mkdirs
        // does nothing if the folder exists.
        File filepath = Environment.getExternalStorageDirectory();
        File dir = new File(filepath.getAbsolutePath() + "/" + Globals.APP_NAME);
        dir.mkdirs();
        // The name is a timestamp down to the second, so two saves within the same second get the
        // same name.
        String FileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File file = new File(dir, FileName);
        file.renameTo(file);
        // Builds the same path as file by hand so the share branches can rebuild it with new
        // File(_url).
        _url = filepath.getAbsolutePath() + "/" + Globals.APP_NAME + "/" + FileName;
        try {
            OutputStream output = new FileOutputStream(file);
            // Compress into jpeg format at full quality
            image.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.flush();
            output.close();
            // Asks the media scanner to index the new file so gallery apps can see it. This is
            // reached only when writing succeeded; on any exception the stack trace is printed and
            // _url still holds the path.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setProgressBar() {
        // The file is already written by the time this starts, so the bar is timed rather than
        // tied to the save: 100 steps of 30 ms each take about 3 seconds.
        new Thread(new Runnable() {
            public void run() {
                while (progressStatus < 100) {
                    progressStatus += 1;

                    try {

                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }


                    // Views may only be touched on the main thread, so each step is posted to the
                    // handler instead of applied here.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progressStatus);
                            txtSave.setText(null);
                            txtSave.setText(String.valueOf(progressStatus) + "%");
                            // The finishing work runs only once the count reaches 100: the success
                            // text and the navigation controls appear.
                            if (progressStatus == 100) {
                                textRemaning.setText("Image Save successfully.");
                                ivHome.setVisibility(View.VISIBLE);
                                ivBack.setVisibility(View.VISIBLE);
                                findViewById(R.id.txtHomeLabel).setVisibility(View.VISIBLE);
                                findViewById(R.id.txtBackLabel).setVisibility(View.VISIBLE);
                                // The rating dialog appears only if it has not already been shown
                                // in this process, the user has not rated before, and the activity
                                // is still alive, since a dialog cannot be shown for a finishing
                                // activity.
                                if (!Globals.isRate && !Globals.getPrefBoolean(ShareActivity.this, "isRate") && !isFinishing()) {
                                    ShowRateDialog(ShareActivity.this);
                                }
                            }

                        }
                    });
                }
            }
        }).start();

    }

    private void ShowRateDialog(Context context)
    {
        // Setting the static flag first stops the dialog from repeating for the rest of the
        // process. The persistent preference is set only when the user chooses to rate.
        Globals.isRate = true;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_us_dailog);
        // Not cancelable, so back or an outside touch cannot dismiss it; one of the two buttons
        // must be tapped.
        dialog.setCancelable(false);
        Typeface tf = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");

        TextView txtRate5Star = (TextView) dialog.findViewById(R.id.txtRate5Star);
        TextView txtDislike = (TextView) dialog.findViewById(R.id.txtDislike);
        TextView txtAppName = (TextView) dialog.findViewById(R.id.txtAppName);
        TextView txtRate1 = (TextView) dialog.findViewById(R.id.txtRate1);
        TextView txtRate2 = (TextView) dialog.findViewById(R.id.txtRate2);

        txtAppName.setText("Like "+getString(R.string.app_name));

        txtRate1.setTypeface(tf);
        txtRate2.setTypeface(tf);
        txtAppName.setTypeface(tf);
        txtRate5Star.setTypeface(tf);
        txtDislike.setTypeface(tf);

        txtRate5Star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recorded before launching, so the dialog stays suppressed across restarts even
                // if the store cannot be opened.
                Globals.setPrefBoolean(ShareActivity.this,"isRate",true);
                try {
                    // Opens this package's store listing through the market scheme.
                    // ActivityNotFoundException is caught, and finally dismisses the dialog either
                    // way.
                    Uri uri1 = Uri.parse("market://details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri1);
                    startActivity(myAppLinkToMarket);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                finally
                {
                    dialog.dismiss();
                }
            }
        });

        // Dismissing here sets no preference, so the dialog can return after the process restarts.
        txtDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {

        // Same result as the home icon, so the caller handles both exits the same way.
        setResult(RESULT_OK);
        finish();
    }

}
