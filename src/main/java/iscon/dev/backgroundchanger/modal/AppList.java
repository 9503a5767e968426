/*
 * One promoted app entry of three strings, name, url and image, made Parcelable so it can travel
 * in an Intent or Bundle. writeToParcel and the Parcel constructor must handle the fields in the
 * same order; swapping one side would shift values into the wrong fields.
 */
package iscon.dev.backgroundchanger.modal;

import android.os.Parcel;
import android.os.Parcelable;

public class AppList implements Parcelable {
    private String appName;
    private String appUrl;
    private String appImage;

    public AppList() {
    }

    protected AppList(Parcel in) {
        appName = in.readString();
        appUrl = in.readString();
        appImage = in.readString();
    }

    public static final Creator<AppList> CREATOR = new Creator<AppList>() {
        @Override
        public AppList createFromParcel(Parcel in) {
            return new AppList(in);
        }

        @Override
        public AppList[] newArray(int size) {
            return new AppList[size];
        }
    };

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(appUrl);
        dest.writeString(appImage);
    }
}
