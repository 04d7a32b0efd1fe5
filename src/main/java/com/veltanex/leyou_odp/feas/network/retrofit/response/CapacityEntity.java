/*
 * Lets a reply that holds a list of ResultBean rows cross Android component boundaries as a
 * Parcelable. writeToParcel writes the result list with writeList. The protected Parcel
 * constructor, reached through CREATOR, reads that list back into a fresh ArrayList using
 * ResultBean's class loader. Each ResultBean writes five strings and then one byte, and its own
 * Parcel constructor must read them back in exactly that order.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class CapacityEntity extends BaseEntity implements Parcelable {

    public List<ResultBean> result;

    public CapacityEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList records each element's class, which is why the reading side passes a class
        // loader that can find ResultBean.
        dest.writeList(this.result);
    }

    protected CapacityEntity(Parcel in) {
        // The list is created before reading, so an unparcelled entity always has a non-null
        // result, empty when no elements were read.
        result = new ArrayList<>();
        in.readList(result, ResultBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<CapacityEntity> CREATOR = new Parcelable.Creator<CapacityEntity>() {
        @Override
        public CapacityEntity createFromParcel(Parcel source) {
            return new CapacityEntity(source);
        }

        @Override
        public CapacityEntity[] newArray(int size) {
            return new CapacityEntity[size];
        }
    };

    public static class ResultBean implements Parcelable {
        /**
         * rllbmz : BINGXIA
         * rllbmc : 饮料
         * yjje : 2.81
         * jyjje : 4.20
         */

        public String rllbmz;
        public String rllbmc;
        public String yjje;
        public String jyjje;
        public String url;
        /**
         * Selection state that is not part of the sample reply, yet it is still parcelled, as one
         * byte.
         */
        public boolean isSelect;
        public ResultBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.rllbmz);
            dest.writeString(this.rllbmc);
            dest.writeString(this.yjje);
            dest.writeString(this.jyjje);
            dest.writeString(this.url);
            // Stored as 1 for true and 0 for false, and it must stay last to match the read order
            // in the Parcel constructor.
            dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        }

        protected ResultBean(Parcel in) {
            this.rllbmz = in.readString();
            this.rllbmc = in.readString();
            this.yjje = in.readString();
            this.jyjje = in.readString();
            this.url = in.readString();
            // Any nonzero byte reads back as true.
            this.isSelect = in.readByte() != 0;
        }

        public static final Parcelable.Creator<ResultBean> CREATOR = new Parcelable.Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                return new ResultBean(source);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };


    }
}
