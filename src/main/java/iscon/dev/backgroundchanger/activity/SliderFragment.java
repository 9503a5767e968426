/*
 * Shows one banner image inside a slider and opens that banner's URL when tapped. The banner
 * travels as a Parcelable AppList in the fragment arguments, so the fragment must be built with
 * createInstance; Picasso then loads the image from a fixed remote folder by file name.
 */
package iscon.dev.backgroundchanger.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import iscon.dev.backgroundchanger.R;
import iscon.dev.backgroundchanger.modal.AppList;

public class SliderFragment extends Fragment {
    AppList objBannerList;
    /**
     * Passing data through arguments rather than a constructor lets the system rebuild the
     * fragment with the same banner after recreation.
     */
    public static SliderFragment createInstance(AppList objBanners) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("AppList", objBanners);
        SliderFragment fragment = new SliderFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_slider, container, false);

        ImageView ivGalleryImage = (ImageView)view.findViewById(R.id.ivGalleryImage);


        Bundle bundle = getArguments();
        if (bundle != null) {
            objBannerList = bundle.getParcelable("AppList");

            // A null item or a null or empty image name skips loading, leaving the view as the
            // layout sets it.
            if(objBannerList!=null && objBannerList.getAppImage()!=null && !objBannerList.getAppImage().equals("") )
            {
                ivGalleryImage.setTag(objBannerList.getAppImage());
                // Picasso fetches the file asynchronously, so this returns at once and the image
                // appears later.
                Picasso.with(getActivity()).load("http://images.example/dj/images/"+ objBannerList.getAppImage()).into(ivGalleryImage);
            }
        }

        ivGalleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field filled above, which is set only when the arguments held an
                // AppList.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(objBannerList.getAppUrl())));
            }
        });

        return view;
    }
}
