/*
 * Shows a list of apps. Each row has a name, an icon that Glide loads from the AppList's image,
 * and a zoominout animation on the row layout that restarts on each bind. Tapping a row's card
 * opens that app's URL through an ACTION_VIEW intent, with a toast if nothing can handle it. Rows
 * reuse a holder stored as the view tag.
 */
package iscon.dev.backgroundchanger.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import iscon.dev.backgroundchanger.R;
import iscon.dev.backgroundchanger.modal.AppList;

import java.util.ArrayList;

public class ExitAppListAdapter extends BaseAdapter {
    ArrayList<AppList> appLists = new ArrayList<>();
    private Activity dactivity;

    SparseBooleanArray mSparseBooleanArray;
    private static LayoutInflater inflater = null;

    public ExitAppListAdapter(Activity dAct, ArrayList<AppList> appLists) {
        this.appLists = appLists;
        dactivity = dAct;
        inflater = (LayoutInflater) dactivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSparseBooleanArray = new SparseBooleanArray(appLists.size());

    }

    @Override
    public int getCount() {
        return appLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the AppList, so getItem callers receive an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        View row = convertView;
        final  ViewHolder holder;
        if (row == null) {
            row = LayoutInflater.from(dactivity).inflate(R.layout.splash_list_item, parent, false);
            holder = new ViewHolder();

            holder.imgIcon = (ImageView) row.findViewById(R.id.ivApp);
            holder.txtname = (TextView) row.findViewById(R.id.txtName);
            holder.llApp = (LinearLayout) row.findViewById(R.id.llApp);
            holder.card_view=(LinearLayout)row.findViewById(R.id.card_view);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // A new listener is set on every bind, so a recycled row opens the URL for its current
        // position instead of the one it first showed.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no installed activity handles the VIEW intent for this URL, startActivity
                // throws ActivityNotFoundException, which is caught here to show a toast instead
                // of crashing.
                try {
                    dactivity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(appLists.get(position).getAppUrl())));
                }catch (ActivityNotFoundException e){
                    Toast.makeText(dactivity, "You don't have Google Play installed" ,Toast.LENGTH_LONG).show();
                }
            }
        });
        holder.txtname.setText(appLists.get(position).getAppName());
        // Shows the appicon placeholder until the image loads, then crops it to fill the view and
        // fades it in. The request is tied to the activity's lifecycle.
        Glide.with(dactivity).load(appLists.get(position).getAppImage()).centerCrop().placeholder(R.mipmap.appicon).crossFade().into(holder.imgIcon);
        // Loaded and started on each bind, so every row replays the animation whenever it scrolls
        // into view.
        Animation startAnimation = AnimationUtils.loadAnimation(dactivity, R.anim.zoominout);
        holder.llApp.startAnimation(startAnimation);
        System.gc();
        return row;
    }

    static class ViewHolder {
        ImageView imgIcon;
        TextView txtname;
        LinearLayout llApp;
        LinearLayout card_view;
    }
}
