/*
 * Fills grid cells that each show one sticker. The list holds drawable resource ids, which Glide
 * loads into the cell's image view. Cells are recycled through convertView, and the position
 * doubles as the item id.
 */
package iscon.dev.backgroundchanger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import iscon.dev.backgroundchanger.R;

import java.util.ArrayList;

public class Adapter_Sticker extends BaseAdapter {
    Context context;
    /**
     * Overwritten on every getView call, so it only ever points at the image view of the cell
     * bound most recently.
     */
    ImageView img_edit;
    private LayoutInflater inflater;
    ArrayList<Integer> stickers;

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.sticker_item, null);
        }
        this.img_edit = (ImageView) view.findViewById(R.id.iv_sticker_item);
        // Glide replaces any request still pending on a recycled image view, so a fast scroll does
        // not leave an earlier sticker landing in this cell.
        Glide.with(this.context).load(this.stickers.get(position)).into(this.img_edit);
        System.gc();
        return view;
    }

    public Adapter_Sticker(Context context, ArrayList<Integer> stickers) {
        this.context = context;
        this.stickers = stickers;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.stickers.size();
    }

    public Object getItem(int position) {
        return this.stickers.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
    }
}
