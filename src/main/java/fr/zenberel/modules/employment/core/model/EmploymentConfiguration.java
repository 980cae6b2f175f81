/*
 * Carries the employment module's settings (a search title, whether an offer view is on and its
 * title) plus the lists of contract types and offers, and makes them Parcelable. writeToParcel and
 * the Parcel constructor share one fixed field order. Each list is written with writeList, so its
 * elements are parcelled through their own Parcelable implementations.
 */
package fr.zenberel.modules.employment.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.ArrayList;

public class EmploymentConfiguration implements Parcelable {

    private String searchTitle;
    private boolean offerViewEnabled;
    private String offerViewTitle;

    private ArrayList<ContractType> contractTypes;
    private ArrayList<Offer> offers;

    public EmploymentConfiguration() {

    }

    protected EmploymentConfiguration(Parcel in) {
        searchTitle = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false, because it is written with
        // writeByte. Any non-zero byte reads back as true.
        offerViewEnabled = in.readByte() != 0;
        offerViewTitle = in.readString();

        // Both lists are created before readList fills them, so a list written as null comes back
        // empty rather than null. The ContractType and Offer class loaders let readList rebuild
        // the elements. A default-constructed instance still returns null from the getters.
        contractTypes = new ArrayList<ContractType>();
        in.readList(contractTypes, ContractType.class.getClassLoader());
        offers = new ArrayList<Offer>();
        in.readList(offers, Offer.class.getClassLoader());
    }

    @Nullable
    public String getSearchTitle() {
        return searchTitle;
    }

    public boolean isOfferViewEnabled() {
        return offerViewEnabled;
    }

    @Nullable
    public String getOfferViewTitle() {
        return offerViewTitle;
    }

    @Nullable
    public ArrayList<ContractType> getContractTypes() {
        return contractTypes;
    }

    @Nullable
    public ArrayList<Offer> getOffers() {
        return offers;
    }

    public static final Creator<EmploymentConfiguration> CREATOR = new Creator<EmploymentConfiguration>() {
        @Override
        public EmploymentConfiguration createFromParcel(Parcel in) {
            return new EmploymentConfiguration(in);
        }

        @Override
        public EmploymentConfiguration[] newArray(int size) {
            return new EmploymentConfiguration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(searchTitle);
        dest.writeByte((byte) (offerViewEnabled ? 1 : 0));
        dest.writeString(offerViewTitle);

        dest.writeList(contractTypes);
        dest.writeList(offers);
    }
}
