/*
 * Shows one text sample per font path in fontlists, drawn in that font. A tap passes the sample's
 * position to the callback given in the constructor, which applies the chosen font.
 */
package iscon.dev.backgroundchanger.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iscon.dev.backgroundchanger.R;

public class  TextFontAdapter extends RecyclerView.Adapter<TextFontAdapter.ViewHolder> {
    Context context;
    String[] fontlists;
    OnrvtextfontItemClick objOnrvItemClick;

    public TextFontAdapter(Context context,
                         OnrvtextfontItemClick objOnrvItemClick, String[] fontlists) {
        this.context = context;
        this.objOnrvItemClick = objOnrvItemClick;
        this.fontlists = fontlists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.textfont_items, parent, false);
        return new TextFontAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TextFontAdapter.ViewHolder holder, final int position) {

        // The typeface is built from the asset again on every bind, with no caching here. The
        // strings are paths relative to the app's assets directory.
        holder.tv_textfontitems.setTypeface(Typeface.createFromAsset(context.getAssets(), fontlists[position]));

        holder.tv_textfontitems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured at bind time; the array is never changed here, so the position stays a
                // valid index into fontlists.
                objOnrvItemClick.OnTextFontItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontlists.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_textfontitems;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_textfontitems = (TextView) itemView.findViewById(R.id.tv_textfontitem);
        }
    }

    /**
     * Implemented by the host, which gets only the index and resolves the font path from the array
     * it passed in.
     */
    public interface OnrvtextfontItemClick {
        void OnTextFontItemClick(int position);

    }
}
