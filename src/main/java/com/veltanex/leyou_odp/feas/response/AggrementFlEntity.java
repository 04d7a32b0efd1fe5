/*
 * Holds a result that sorts Fl entries into five lists (expire, noUseList, unUsed, useList, used),
 * and each Fl may carry GsbProsListDto rows. Fl and GsbProsListDto implement Parcelable, so they
 * can be passed in a Parcel. Each one writes its fields in the same order its Parcel constructor
 * reads them back. Fl rebuilds its nested list through GsbProsListDto's CREATOR.
 */
package com.veltanex.leyou_odp.feas.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AggrementFlEntity extends BaseEntity {

    public AggrementFl result;

    public static class AggrementFl {
        public List<Fl> expire;

        public List<Fl> noUseList;

        public List<Fl> unUsed;

        public List<Fl> useList;

        public List<Fl> used;
    }

    public static class Fl implements Parcelable {
        public String id;
        public String name;
        public String type;
        public String isCash;
        public String skuName;
        public String amt;
        public String timeStr;
        public boolean isChoose;
        public List<GsbProsListDto> gsbProsListDto;

        /**
         * Fl declares no other constructor, so Java gives it no no-argument one; reads must follow
         * writeToParcel's order exactly, or later fields pick up the wrong values.
         */
        protected Fl(Parcel in) {
            id = in.readString();
            name = in.readString();
            type = in.readString();
            isCash = in.readString();
            skuName = in.readString();
            amt = in.readString();
            timeStr = in.readString();
            // A boolean travels as one byte: true is written as 1, false as 0, and any non-zero
            // byte reads back as true.
            isChoose = in.readByte() != 0;
            // Rebuilds the list with GsbProsListDto.CREATOR to match writeTypedList below; a null
            // list written there comes back as null.
            gsbProsListDto = in.createTypedArrayList(GsbProsListDto.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(type);
            dest.writeString(isCash);
            dest.writeString(skuName);
            dest.writeString(amt);
            dest.writeString(timeStr);
            dest.writeByte((byte) (isChoose ? 1 : 0));
            dest.writeTypedList(gsbProsListDto);
        }

        /**
         * Returns 0 because neither class writes file descriptors into the Parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel readers use this to rebuild Fl objects; newArray returns an array of the
         * requested size with every slot null.
         */
        public static final Creator<Fl> CREATOR = new Creator<Fl>() {
            @Override
            public Fl createFromParcel(Parcel in) {
                return new Fl(in);
            }

            @Override
            public Fl[] newArray(int size) {
                return new Fl[size];
            }
        };
    }

    public static class GsbProsListDto implements Parcelable {

        public String title;
        public String amt;

        /**
         * Reads title then amt, the same order writeToParcel writes them.
         */
        protected GsbProsListDto(Parcel in) {
            title = in.readString();
            amt = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(amt);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GsbProsListDto> CREATOR = new Creator<GsbProsListDto>() {
            @Override
            public GsbProsListDto createFromParcel(Parcel in) {
                return new GsbProsListDto(in);
            }

            @Override
            public GsbProsListDto[] newArray(int size) {
                return new GsbProsListDto[size];
            }
        };
    }
}
