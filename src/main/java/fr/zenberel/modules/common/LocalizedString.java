package fr.zenberel.modules.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message given to a module screen in its arguments. It carries no text of its own yet.
 */
public class LocalizedString implements Parcelable {

    public LocalizedString() {
    }

    public static final Creator<LocalizedString> CREATOR = new Creator<LocalizedString>() {
        @Override
        public LocalizedString createFromParcel(Parcel in) {
            return new LocalizedString();
        }

        @Override
        public LocalizedString[] newArray(int size) {
            return new LocalizedString[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
