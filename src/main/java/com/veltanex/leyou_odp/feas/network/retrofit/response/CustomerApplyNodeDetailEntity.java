/*
 * Maps one customer application's detail into CustomerApplyNodeDetail. It is a flat set of string
 * fields, where many coded values have a matching desc field for display. It also carries image
 * references for the photo, the door image and both sides of an ID card.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class CustomerApplyNodeDetailEntity extends BaseEntity {

    public CustomerApplyNodeDetail data;

    /**
     * A non-static inner class, so every instance needs an enclosing CustomerApplyNodeDetailEntity
     * and must be created through an outer object.
     */
    public class CustomerApplyNodeDetail {

        public String zzweekdat;
        public String zzshopstim;
        public String zzcusstatdesc;
        public String telnumbermb;
        public String photo;
        public String zzsalrout;
        public String zzquev;
        public String busort1;
        public String zzdatef;
        public String zzsunqd;
        public String streetCk;
        public String coper;
        public String street;
        public String zzdeliverylimt2;
        public String zzshopetim;
        public String doorImg;
        public String postcode1;
        public String telnumber;
        public String zztown;
        public String zzhzhbbh;
        public String remark;
        public String zzsunqddesc;
        public String regiondesc;
        public String zzcustxzdesc;
        public String zztowndesc;
        public String zzsalqddesc;
        public String zzfld0000q8desc;
        public String region;
        public String zzfld0000Q8;
        public String idCardBackImg;
        public String zzperi;
        public String zzbpaqddesc;
        public String zzfld0000q9desc;
        public String idCardFrontImg;
        public String zzfld0000Q9;

    }
}
