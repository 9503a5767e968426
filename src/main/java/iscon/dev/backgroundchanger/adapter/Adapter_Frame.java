/*
 * Fills list or grid cells that each show one frame thumbnail. The image comes from the thumbnail
 * resource id of the FrameModel at that position, decoded from the app's resources into a bitmap
 * on every bind. Count and items come straight from the list given, and the position doubles as
 * the item id.
 */
package iscon.dev.backgroundchanger.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import iscon.dev.backgroundchanger.R;

import java.util.ArrayList;

public class Adapter_Frame extends BaseAdapter {
    /**
     * Only the reference passed to the constructor is kept, so changes to that list appear once
     * the host view refreshes.
     */
    ArrayList<FrameModel> frames;
    Context context;
    private LayoutInflater inflater;

    public Adapter_Frame(Context context, ArrayList<FrameModel> frames) {
        this.context = context;
        this.frames = frames;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.frames.size();
    }

    public Object getItem(int position) {
        return this.frames.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled cell is reused as it is and only a null convertView inflates a new one;
        // either way the image below is replaced, so no earlier thumbnail stays visible.
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.frame_item, null);
        }
        ((ImageView) view.findViewById(R.id.img_editing)).setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), this.frames.get(position).getThumbId()));
        return view;
    }
}
