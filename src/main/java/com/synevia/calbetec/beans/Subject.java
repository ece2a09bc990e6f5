/*
 * Holds a subject with its own id, a special-feature id and the Plan object itself, and can be
 * passed between Android components as a Parcelable. writeToParcel writes id, specialFeatureId and
 * the Plan in that order. Both the Parcel constructor and readFromParcel read them back in that
 * same order. Any new field must therefore be added at the same position in all three. Equality
 * and the hash code both use only id.
 */
package com.synevia.calbetec.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.synevia.calbetec.beans.net.Plan;

public class Subject implements Parcelable {
    private int id;

    private int specialFeatureId;

    private Plan specialFeature;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o==null||getClass() != o.getClass()) return false;
        Subject subject = (Subject) o;
        return id == subject.id;
    }

    public int getId() {
        return id;
    }

    public Plan getSpecialFeature() {
        return specialFeature;
    }

    public int getSpecialFeatureId() {
        return specialFeatureId;
    }

    @Override
    public int hashCode() {
        // Returning id keeps hashCode consistent with equals, so Subjects with equal ids land in
        // the same hash bucket.
        return id;
    }

    public void readFromParcel(Parcel parcel) {
        this.id = parcel.readInt();
        this.specialFeatureId = parcel.readInt();
        // Plan's class loader is passed so that the nested Plan can be recreated from the parcel.
        this.specialFeature = parcel.readParcelable(Plan.class.getClassLoader());
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSpecialFeature(Plan specialFeature) {
        this.specialFeature = specialFeature;
    }

    public void setSpecialFeatureId(int specialFeatureId) {
        this.specialFeatureId = specialFeatureId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(specialFeatureId);
        dest.writeParcelable(specialFeature, flags);
    }

    public static final Creator<Subject> CREATOR = new Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel parcel) {
            return new Subject(parcel);
        }

        @Override
        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };

    public Subject(Parcel in) {
        this.id = in.readInt();
        this.specialFeatureId = in.readInt();
        this.specialFeature = in.readParcelable(Plan.class.getClassLoader());
    }

    public Subject() {

    }
}
