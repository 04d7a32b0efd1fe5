/*
 * Carries an AgreementDetail result with contract and audit fields, ContactType groups of
 * ContactList rows, and a list of Btn entries. Only Btn is static and Parcelable, so it alone can
 * be built without an enclosing entity and passed through a Parcel.
 */
package com.veltanex.leyou_odp.feas.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AgreementDetailEntity extends BaseEntity {

    public AgreementDetail result;

    /**
     * Non-static inner class, as are ContactType and ContactList, so code creating them directly
     * needs an AgreementDetailEntity instance.
     */
    public class AgreementDetail {
        public String id;
        public String conPdf;
        public String isExtral;
        public String managerAuditMemo;
        public String personSign;
        public String auditPic;
        public String auditMemo;
        public List<ContactType> contactTypeList;
        public List<Btn> btnList;
    }

    public class ContactType {
        public String type;
        public String name;
        public List<ContactList> contactList;
    }

    public class ContactList {
        public String title;
        public String sale;
        public String saleTitle;
        public String value;
    }

    public static class Btn implements Parcelable {
        public String btnName;
        public String applyType;
        public String conType;

        /**
         * Reads btnName, applyType and conType in the order writeToParcel writes them; a null
         * string round-trips as null.
         */
        protected Btn(Parcel in) {
            btnName = in.readString();
            applyType = in.readString();
            conType = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(btnName);
            dest.writeString(applyType);
            dest.writeString(conType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Btn> CREATOR = new Creator<Btn>() {
            @Override
            public Btn createFromParcel(Parcel in) {
                return new Btn(in);
            }

            @Override
            public Btn[] newArray(int size) {
                return new Btn[size];
            }
        };
    }
}
