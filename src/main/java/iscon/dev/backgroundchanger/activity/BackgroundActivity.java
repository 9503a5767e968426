/*
 * Photo editing screen: onCreate decodes the image at the intent's data URI into ivPhoto, and
 * flEdit stacks that photo, a frame overlay and any added stickers and text. The tab buttons swap
 * one GridView between frame, effect and sticker adapters or show the text panel instead, and
 * onItemClick reads which adapter the grid holds to know what a tap means. Done draws flEdit into
 * a bitmap, opens ShareActivity, and closes this screen when that returns RESULT_OK.
 */
package iscon.dev.backgroundchanger.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import iscon.dev.backgroundchanger.R;
import iscon.dev.backgroundchanger.adapter.Adapter_Frame;
import iscon.dev.backgroundchanger.adapter.Adapter_Sticker;
import iscon.dev.backgroundchanger.adapter.Adapter_effect;
import iscon.dev.backgroundchanger.adapter.FrameModel;
import iscon.dev.backgroundchanger.adapter.TextColorAdapter;
import iscon.dev.backgroundchanger.adapter.TextFontAdapter;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class BackgroundActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        TextColorAdapter.OnrvtextcolorItemClick, TextFontAdapter.OnrvtextfontItemClick {

    /**
     * Rendered copy of flEdit, replaced by a new bitmap on every Done; static, so it stays
     * reachable after this activity ends.
     */
    public static Bitmap finaleditedbitmap;
    private static final int SHARE = 200;

    private FrameLayout flEdit;
    private ImageView ivPhoto, ivFrame;
    private GridView gvTools;
    private LinearLayout llText;
    private EditText etText;
    private Adapter_Frame objFrameAdapter;
    private Adapter_effect objEffectAdapter;
    private Adapter_Sticker objStickerAdapter;
    /**
     * The same list backs the frame adapter and onItemClick, so grid position n maps to entry n;
     * each entry pairs a thumbnail with its full frame.
     */
    private ArrayList<FrameModel> frames = new ArrayList<>(Arrays.asList(
            new FrameModel(R.drawable.bg_thumb_1, R.drawable.bg_1), new FrameModel(R.drawable.bg_thumb_2, R.drawable.bg_2)));
    /**
     * Shared with the sticker adapter, so a tap at position n adds drawable n.
     */
    private ArrayList<Integer> stickers = new ArrayList<>(Arrays.asList(R.drawable.sticker_1, R.drawable.sticker_2));
    /**
     * Filled from the text_colors array in bindView; each entry must be a string Color.parseColor
     * accepts, such as "#FF0000", or tapping it throws.
     */
    private String[] colorLists;
    /**
     * Loaded from the app's assets by exact name, so each file must exist there.
     */
    private String[] fontLists = {"Montserrat-Regular.otf", "Montserrat-Bold.ttf"};
    private int textColor = Color.WHITE;
    private Typeface textTypeface = Typeface.DEFAULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        bindView();
        try {
            // A URI that cannot be opened only prints the FileNotFoundException, and undecodable
            // data makes decodeStream return null; either way the photo stays empty.
            ivPhoto.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(getIntent().getData())));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void bindView() {
        flEdit = (FrameLayout) findViewById(R.id.flEdit);
        ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
        ivFrame = (ImageView) findViewById(R.id.ivFrame);
        gvTools = (GridView) findViewById(R.id.gvTools);
        gvTools.setOnItemClickListener(this);
        llText = (LinearLayout) findViewById(R.id.llText);
        etText = (EditText) findViewById(R.id.etText);
        findViewById(R.id.txtAddText).setOnClickListener(this);
        findViewById(R.id.txtBackground).setOnClickListener(this);
        findViewById(R.id.txtEffect).setOnClickListener(this);
        findViewById(R.id.txtSticker).setOnClickListener(this);
        findViewById(R.id.txtText).setOnClickListener(this);
        findViewById(R.id.txtDone).setOnClickListener(this);

        objFrameAdapter = new Adapter_Frame(this, frames);
        objEffectAdapter = new Adapter_effect(this, new ArrayList<>(Collections.nCopies(17, R.drawable.effect_thumb)));
        objStickerAdapter = new Adapter_Sticker(this, stickers);
        gvTools.setAdapter(objFrameAdapter);

        colorLists = getResources().getStringArray(R.array.text_colors);
        RecyclerView rvTextColor = (RecyclerView) findViewById(R.id.rvTextColor);
        rvTextColor.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvTextColor.setAdapter(new TextColorAdapter(this, this, colorLists));
        RecyclerView rvTextFont = (RecyclerView) findViewById(R.id.rvTextFont);
        rvTextFont.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvTextFont.setAdapter(new TextFontAdapter(this, this, fontLists));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtBackground:
                showGrid(objFrameAdapter);
                break;
            case R.id.txtEffect:
                showGrid(objEffectAdapter);
                break;
            case R.id.txtSticker:
                showGrid(objStickerAdapter);
                break;
            case R.id.txtText:
                // The text panel and the grid share one space; this branch and showGrid each hide
                // one and show the other.
                gvTools.setVisibility(View.GONE);
                llText.setVisibility(View.VISIBLE);
                break;
            case R.id.txtAddText:
                // Each tap adds a new centred TextView above earlier layers, using the colour and
                // font picked so far; later picks leave views already added unchanged. The size 30
                // is in sp.
                TextView textView = new TextView(this);
                textView.setText(etText.getText().toString());
                textView.setTextColor(textColor);
                textView.setTypeface(textTypeface);
                textView.setTextSize(30);
                flEdit.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                break;
            case R.id.txtDone:
                // The bitmap takes flEdit's current size, and draw renders its children in
                // stacking order, so the filtered photo, frame, stickers and text become one
                // image.
                finaleditedbitmap = Bitmap.createBitmap(flEdit.getWidth(), flEdit.getHeight(), Bitmap.Config.ARGB_8888);
                flEdit.draw(new Canvas(finaleditedbitmap));
                startActivityForResult(new Intent(BackgroundActivity.this, ShareActivity.class), SHARE);
                break;
        }
    }

    /**
     * onItemClick tells the three tools apart by comparing the grid's adapter by identity, so this
     * swap decides what taps do.
     */
    private void showGrid(BaseAdapter adapter) {
        llText.setVisibility(View.GONE);
        gvTools.setVisibility(View.VISIBLE);
        gvTools.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (gvTools.getAdapter() == objFrameAdapter) {
            ivFrame.setImageResource(frames.get(position).getFrmId());
        } else if (gvTools.getAdapter() == objEffectAdapter) {
            // The thumbnail at this position shows the effect: the photo takes its colour filter
            ImageView ivThumb = (ImageView) objEffectAdapter.getView(position, null, gvTools).findViewById(R.id.img);
            // A thumbnail with no filter gives null, and setColorFilter(null) clears the photo's
            // filter, so such an entry restores the plain photo.
            ivPhoto.setColorFilter(ivThumb.getColorFilter());
        } else {
            // Only the three adapters are ever set on the grid, so this is the sticker grid; each
            // tap adds another centred sticker.
            ImageView ivSticker = new ImageView(this);
            ivSticker.setImageResource(stickers.get(position));
            flEdit.addView(ivSticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    @Override
    public void OnTextColorItemClick(int position) {
        // For example "#80FFFFFF" gives half-transparent white; a string parseColor cannot read
        // throws IllegalArgumentException. Affects only text added later.
        textColor = Color.parseColor(colorLists[position]);
    }

    @Override
    public void OnTextFontItemClick(int position) {
        textTypeface = Typeface.createFromAsset(getAssets(), fontLists[position]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the share screen, keeps this screen and its
        // layers for more editing.
        if (requestCode == SHARE && resultCode == RESULT_OK) {
            finish();
        }
    }
}
