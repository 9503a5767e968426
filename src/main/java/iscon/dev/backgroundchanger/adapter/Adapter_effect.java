/*
 * Builds a strip of filter previews. Each cell shows the drawable at that position of the given
 * list, then applies one Effect filter to the image view and labels it from the fixed name array.
 * The filter and the label depend only on the position, chosen through a chain of position checks
 * in getView. A holder stored as the row's tag saves the child lookups when a row is recycled.
 */
package iscon.dev.backgroundchanger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import iscon.dev.backgroundchanger.R;
import iscon.dev.backgroundchanger.utils.Effect;

import java.util.ArrayList;

public class Adapter_effect extends BaseAdapter {
    /**
     * Labels are read by getView as name[position] for positions 0 to 7 and as name[position + 2]
     * for positions 8 to 16; for example, position 8 reads name[10], "Charm".
     */
    public String[] name = {"Original", "Greyscale", "Sepia", "Bloom", "Kakao", "Old", "Moon", "Night", "Gold", "Blue", "Charm", "Happy", "Candy", "Smoky", "Green", "Toon", "Moonrise", "Midnight", "Punch"};
    /**
     * The empty list is replaced by the constructor's argument, so getCount is the size of the
     * list passed in.
     */
    private ArrayList<Integer> effect_list = new ArrayList<>();
    private Context context;

    public Adapter_effect(Context c, ArrayList<Integer> effect) {
        this.context = c;
        this.effect_list = effect;
    }

    public int getCount() {
        return this.effect_list.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        Viewholder holder;
        // Passing parent with attachToRoot false lets the row take the parent's layout params
        // while the list itself attaches it. The holder saved as the tag lets recycled rows skip
        // findViewById.
        if (row == null) {
            row = LayoutInflater.from(this.context).inflate(R.layout.effect, parent, false);
            holder = new Viewholder();
            holder.imageView = (ImageView) row.findViewById(R.id.img);
            holder.img_name = (TextView) row.findViewById(R.id.img_name);
            row.setTag(holder);
        } else {
            holder = (Viewholder) row.getTag();
        }
        // The drawable for this position is set first, and the matching filter below is then
        // applied to the same view.
        holder.imageView.setImageResource(this.effect_list.get(position));
        // Effect method numbers do not follow positions: positions 0 to 7 call None, 1, 2, 4, 5,
        // 6, 7 and 9, and positions 8 to 16 call 14 through 22. Positions above 16 match no branch
        // and only get the image.
        if (position == 0) {
            Effect.applyEffectNone(holder.imageView);
            holder.img_name.setText(this.name[0]);
        }
        if (position == 1) {
            Effect.applyEffect1(holder.imageView);
            holder.img_name.setText(this.name[1]);
        }
        if (position == 2) {
            Effect.applyEffect2(holder.imageView);
            holder.img_name.setText(this.name[2]);
        }
        if (position == 3) {
            Effect.applyEffect4(holder.imageView);
            holder.img_name.setText(this.name[3]);
        }
        if (position == 4) {
            Effect.applyEffect5(holder.imageView);
            holder.img_name.setText(this.name[4]);
        }
        if (position == 5) {
            Effect.applyEffect6(holder.imageView);
            holder.img_name.setText(this.name[5]);
        }
        if (position == 6) {
            Effect.applyEffect7(holder.imageView);
            holder.img_name.setText(this.name[6]);
        }
        if (position == 7) {
            Effect.applyEffect9(holder.imageView);
            holder.img_name.setText(this.name[7]);
        }
        if (position == 8) {
            Effect.applyEffect14(holder.imageView);
            holder.img_name.setText(this.name[10]);
        }
        if (position == 9) {
            Effect.applyEffect15(holder.imageView);
            holder.img_name.setText(this.name[11]);
        }
        if (position == 10) {
            Effect.applyEffect16(holder.imageView);
            holder.img_name.setText(this.name[12]);
        }
        if (position == 11) {
            Effect.applyEffect17(holder.imageView);
            holder.img_name.setText(this.name[13]);
        }
        if (position == 12) {
            Effect.applyEffect18(holder.imageView);
            holder.img_name.setText(this.name[14]);
        }

        if (position == 13) {
            Effect.applyEffect19(holder.imageView);
            holder.img_name.setText(this.name[15]);
        }
        if (position == 14) {
            Effect.applyEffect20(holder.imageView);
            holder.img_name.setText(this.name[16]);
        }
        if (position == 15) {
            Effect.applyEffect21(holder.imageView);
            holder.img_name.setText(this.name[17]);
        }
        if (position == 16) {
            Effect.applyEffect22(holder.imageView);
            holder.img_name.setText(this.name[18]);
        }
        return row;
    }

    /**
     * Keeps the two child views that are looked up once for each inflated row.
     */
    static class Viewholder {
        ImageView imageView;
        TextView img_name;
    }
}
