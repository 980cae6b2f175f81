/*
 * Holds one contract type (an id, title, code and sort order) and lets it travel between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel must handle the same four
 * fields in the same order, and CREATOR is the hook Android uses to rebuild instances.
 */
package fr.zenberel.modules.employment.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

public class ContractType implements Parcelable {

    private String id;

    private String title;
    private String code;
    private int order;

    public ContractType() {

    }

    public String getId() {
        return id;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getCode() {
        return code;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * without the other shifts every later value, so title would receive code, and so on.
     */
    protected ContractType(Parcel in) {
        id = in.readString();
        title = in.readString();
        code = in.readString();
        order = in.readInt();
    }

    public static final Creator<ContractType> CREATOR = new Creator<ContractType>() {
        @Override
        public ContractType createFromParcel(Parcel in) {
            return new ContractType(in);
        }

        @Override
        public ContractType[] newArray(int size) {
            return new ContractType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(code);
        dest.writeInt(order);
    }
}
