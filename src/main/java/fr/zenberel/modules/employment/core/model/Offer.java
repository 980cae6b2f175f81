/*
 * Describes an offer as an id, a full and short title, a search string, a sort order and a list of
 * contract type strings, and makes it Parcelable. An instance can be built empty, through the
 * four-argument constructor, or from a Parcel.
 */
package fr.zenberel.modules.employment.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.ArrayList;

public class Offer implements Parcelable {

    private int id;
    private String title;
    private String shortTitle;
    private String search;
    private int order;

    private ArrayList<String> contractTypes;

    public Offer() {

    }

    /**
     * Copies title into shortTitle as well and sets order to 0. The contractTypes list is stored
     * by reference, so later changes to the caller's list show through this offer.
     */
    public Offer(int id, String title, String search, ArrayList<String> contractTypes){
        this.id = id;
        this.title = title;
        this.shortTitle = title;
        this.search = search;
        this.order = 0;
        this.contractTypes = contractTypes;
    }

    /**
     * Reads id, title, shortTitle, order, search and then contract types, matching writeToParcel.
     */
    protected Offer(Parcel in) {
        id = in.readInt();
        title = in.readString();
        shortTitle = in.readString();
        order = in.readInt();
        search = in.readString();
        contractTypes = new ArrayList<>();
        // A null class loader is enough here because the list holds Strings, which Parcel reads
        // without loading any class. A list written as null reads back as empty.
        in.readList(contractTypes,null);
    }

    @Nullable
    public ArrayList<String> getContractTypes() {
        return contractTypes;
    }

    /**
     * Accepts null; writeToParcel then writes a null list, which the Parcel constructor rebuilds
     * as an empty one.
     */
    public void setContractTypes(@Nullable ArrayList<String> contractTypes){
        this.contractTypes = contractTypes;
    }

    public int getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getSearch() {
        return search;
    }

    @Nullable
    public String getShortTitle() {
        return shortTitle;
    }

    public static final Creator<Offer> CREATOR = new Creator<Offer>() {
        @Override
        public Offer createFromParcel(Parcel in) {
            return new Offer(in);
        }

        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(shortTitle);
        dest.writeInt(order);
        dest.writeString(search);
        dest.writeList(contractTypes);
    }
}
