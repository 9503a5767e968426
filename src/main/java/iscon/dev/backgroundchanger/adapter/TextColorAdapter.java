/*
 * Shows one colour swatch per string in colorLists, each swatch's background parsed from its
 * string. A tap passes the swatch's position to the callback given in the constructor, which
 * decides what the colour is used for.
 */
package iscon.dev.backgroundchanger.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import iscon.dev.backgroundchanger.R;

public class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.ViewHolder> {
    Context context;
    String[] colorLists;
    TextColorAdapter.OnrvtextcolorItemClick objOnrvItemClick;


    public TextColorAdapter(Context context,
                              TextColorAdapter.OnrvtextcolorItemClick objOnrvItemClick, String[] colorLists) {
        this.context = context;
        this.objOnrvItemClick = objOnrvItemClick;
        this.colorLists = colorLists;
    }

    @Override
    public TextColorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.textcolors_items, parent, false);
        return new TextColorAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TextColorAdapter.ViewHolder holder, final int position) {

        // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a colour name like
        // "red"; any other string throws IllegalArgumentException during binding.
        holder.iv_textcoloritem.setBackgroundColor(Color.parseColor(colorLists[position]));

        holder.iv_textcoloritem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, and this adapter never changes the array,
                // so it stays a valid index into colorLists.
                objOnrvItemClick.OnTextColorItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colorLists.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_textcoloritem;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_textcoloritem = (ImageView) itemView.findViewById(R.id.iv_textcolortitem);
        }
    }

    /**
     * Implemented by the host, which gets only the index and looks the colour up in the array it
     * passed in.
     */
    public interface OnrvtextcolorItemClick {
        void OnTextColorItemClick(int position);

    }
}
