/*
 * Content response carrying an activity id, a sign url and four lists: small ads, gifts, agreement
 * entries and other ad entries. Most nested types implement Serializable. Gift and its item class
 * implement Parcelable instead, writing their fields to a Parcel and reading them back in the same
 * order. AdEntity keeps every field of Other and adds a list of image entries with size data.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaPingEntity extends BaseEntity {

    /**
     * activityId : 40f4cb49d75747a5aa4afe1dd5ce0c0f
     * advList : [{"id":"887e681e7e83442c87355430d0148b38","url":"common/ad_0920_1.png","type":"1","sortNo":1,"service":"1","createTime":"2021-08-25 12:00:34"}]
     * otherList : [{"id":"ac3eb9b2187a4c0fb54cae7021d05d3e","type":"11","url":"common/ad_0920_4.png","sortNo":2,"picture":"","title":"","createTime":"2021-08-25 12:00:34"},{"id":"e29b7f9f9a524d1ab647033313bd9233","type":"12","url":"common/ad_0920_2.png","sortNo":3,"picture":"","title":"","createTime":"2021-08-25 12:00:34"},{"id":"0bd64d850a434e9bac3a3db86ab37eda","type":"13","url":"common/ad_0920_3.png","sortNo":1,"picture":"","title":"","createTime":"2021-08-25 12:00:34"},{"id":"bbf5fa364c2045c9afa603777b094143","type":"14","url":"common/ad_0920_5.png","sortNo":4,"picture":"","title":"","createTime":"2021-08-25 12:00:34"}]
     * gitList : [{"id":"c52bb9f8335c4ec9a627be992e2b733a","type":"3","url":"common/181200000319/1639129291424_ce796571.png","sortNo":null,"jumpType":"2","agreement":"哦 "}]
     * agreementList : []
     */

    public DataBean data;

    /**
     * Each list has its own element type: advList takes SmallAd, gitList takes Gift, agreementList
     * takes Other and otherList takes AdEntity.
     */
    public static class DataBean {
        public String activityId;
        public String signUrl;
        public List<SmallAd> advList;
        public List<Gift> gitList;
        public List<Other> agreementList;
        public List<AdEntity> otherList;

        /**
         * Already Serializable through Other. Its imgList is a list of ImgDto, whereas
         * SmallAd.imgList is a single String, so the two cannot be read the same way.
         */
        public static class AdEntity extends Other implements Serializable {
            public List<ImgDto> imgList;
        }

        /**
         * Parcelable rather than Serializable, so a Gift is flattened field by field. The sample's
         * sortNo and jumpType keys have no field here.
         */
        public static class Gift implements Parcelable{
            /**
             * id : c52bb9f8335c4ec9a627be992e2b733a
             * name : 333333333333333333333333333333
             * type : 1
             * sortNo : 5
             * jumpType : 1
             * skuName : largedasdadadaadassadddddd
             * amt : 10
             * timeStr : 1655668200000
             * gsbProsListDto : [{"title":"amt1","amt":"1"},{"title":"amt2","amt":"2"}]
             * isCola : 1
             */
            public String id;
            public String name;         //活动名称
            public String type;         //活动id
            public String skuName;      //礼包名称
            public String amt;          //礼包价值
            public String timeStr;      //活动参与时间
            public List<GsbProsListEntity> gsbProsListDto;
            /**
             * isCola is the last value written and read. Any field added to Gift must be added to
             * both writeToParcel and the Parcel constructor at the same position.
             */
            public String isCola;       //是否可乐定金

            /**
             * No file descriptors are written, so no content flags are reported.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes eight values in a fixed order: six strings, the item list, then isCola. flags
             * is not used.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.name);
                dest.writeString(this.type);
                dest.writeString(this.skuName);
                dest.writeString(this.amt);
                dest.writeString(this.timeStr);
                dest.writeList(this.gsbProsListDto);
                dest.writeString(this.isCola);
            }

            /**
             * No-argument constructor, so a Gift can be built empty and filled field by field.
             */
            public Gift() {
            }

            /**
             * Reads the values back in exactly the write order. If writeToParcel swapped skuName
             * and amt, skuName here would receive the amt value and every other field would still
             * look valid.
             */
            protected Gift(Parcel in) {
                this.id = in.readString();
                this.name = in.readString();
                this.type = in.readString();
                this.skuName = in.readString();
                this.amt = in.readString();
                this.timeStr = in.readString();
                // A fresh list is created first because readList adds into an existing list rather
                // than creating one.
                this.gsbProsListDto = new ArrayList<GsbProsListEntity>();
                // The item class's loader is passed so the Parcel can find GsbProsListEntity when
                // it rebuilds each element from the class name that writeList stored.
                in.readList(this.gsbProsListDto, GsbProsListEntity.class.getClassLoader());
                this.isCola = in.readString();
            }

            /**
             * Android looks up this static CREATOR to rebuild a Gift from a Parcel or to allocate
             * a Gift array.
             */
            public static final Creator<Gift> CREATOR = new Creator<Gift>() {
                @Override
                public Gift createFromParcel(Parcel source) {
                    return new Gift(source);
                }

                @Override
                public Gift[] newArray(int size) {
                    return new Gift[size];
                }
            };

            //物品数组
            public static class GsbProsListEntity implements Parcelable {
                /**
                 * title : amt1
                 * amt : 1
                 */
                public String title;
                public String amt;

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes title, then amt. The Parcel constructor reads them in the same order, so
                 * the two methods must change together.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeString(this.amt);
                }

                public GsbProsListEntity() {
                }

                protected GsbProsListEntity(Parcel in) {
                    this.title = in.readString();
                    this.amt = in.readString();
                }

                /**
                 * Required by Parcelable so that readList in Gift can rebuild each item.
                 */
                public static final Creator<GsbProsListEntity> CREATOR = new Creator<GsbProsListEntity>() {
                    @Override
                    public GsbProsListEntity createFromParcel(Parcel source) {
                        return new GsbProsListEntity(source);
                    }

                    @Override
                    public GsbProsListEntity[] newArray(int size) {
                        return new GsbProsListEntity[size];
                    }
                };
            }
        }

        /**
         * Image entry with size data. width and height are ints that read as 0 when never set, so
         * dividing by height needs a zero check.
         */
        public static class ImgDto implements Serializable {
            public String url;
            /**
             * 图片的宽高比例
             */
            public double imgProportion;
            public int width;
            public int height;
        }

        public static class SmallAd implements Serializable {
            public String type;
            public String imgUrl;
            public String id;
            public String sortNo;
            public String proId;
            public String url;
            public String title;
            public String miniProgramId;

            /**
             * 0 h5地址
             * 1 小程序
             */
            public String goodsSource;
            /**
             * 1 任务版块
             * 2 积分版块
             * 3 签到版块
             * 4 商品版块
             * 5 通知版块
             * 6 企业版块
             * 7 小程序版块
             * 8 普通页面
             */
            public String homePages;
            /**
             * Here imgList is a plain String, not a list.
             */
            public String imgList;
            public String isCola;
            public String showTime;

        }

        /**
         * Base entry shared with AdEntity. Every field is a String, including sortNo and the
         * flag-like codes, so sorting needs parsing and flag checks need string equality.
         */
        public static class Other implements Serializable {
            public String type;
            public String picture;
            public String id;
            public String sortNo;
            public String proId;
            public String url;
            public String title;
            public String miniProgramId;
            /**
             * 商品来源 0 普通商品 1 小程序商品
             */
            public String goodsSource;
            /**
             * 是否可乐定金 0 否 1 是
             */
            public String isCola;

            /**
             * 点击区域 0 整个图片 1 单独按钮
             */
            public String openContent;
            /**
             * 按钮颜色 0 黑色
             * 1 白色
             * 前端地址：#FFFEFE(白色)、#272525(黑色)
             */
            public String openButton;

            public String showTime;
            /**
             * 1 任务版块
             * 2 积分版块
             * 3 签到版块
             * 4 商品版块
             * 5 通知版块
             * 6 企业版块
             * 7 小程序版块
             */
            public String homePages;
        }
    }

}
