package com.veltanex.leyou_odp.feas.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 登录实体
 */
public class LoginEntity extends BaseEntity {

    public Login data;

    /**
     * Plain holder for the login result; every field starts null, or false for the two primitive
     * booleans, until the response fills it.
     */
    public class Login {
        public String token;    //登录token
        public String userCode; //用户code
        public String mobile;   //用户手机号码

        public String orderFinishAppRole;   //订单角色
        public String appRole;              //登录角色

        public String userName;             //用户名
        public String id;
        public String headPic;              //头像路径
        public String fileUrl;
        public String linkMan;
        public String about;

        //线上线下
        public String isCater;              // (是否为线上线下,是返回true字段)

        //临期
        public String oneMsg;
        public String smallId;
        public String role;
        public String sepcialNo;
        public String serverCode;
        public String serverIP;

        //升级部分
        public String name;         //用户名称
        public String newVerUrl;    //APK升级路径

        public String sjhsType;     //是否主帐号(1:是:0:否)
        public String openChangeBox;
        public String platformOrder;//用户可直接访问的平台订单url
        public String gameActivitiesUrl;


        public String isDsdPrice;

        //饮料集团类型相关
        public String overTopImg;              //达成图片
        public String overTopUrl;              //达成跳转外链
        /**
         * Primitive boolean, so it reads false when absent rather than null.
         */
        public boolean cloudWarehouse;         //是否有云仓权限

        public String toEccOrdUrl;

        //是否显示签到悬浮框
        public String isSign;

        //是否有ismp
        public String miniProgramId;//小程序类型id
        public String platuserId;//小程序类型userid


        public String zzsalesorg;
        public String zzStoreDeliv;

        //经销商优惠券简化修改
        public String bapchaCode;

        public String issjhsType;   //是否有素必需代表
        /**
         * Also primitive, so an absent value reads false.
         */
        public boolean isOpenPage; //是否有开机屏
        public String homePages; //主页内容
        public List<MyMenus> menuList;

        /**
         * The field and the nested type share the name openPageContent; in expressions the simple
         * name means the field, so refer to the type as LoginEntity.openPageContent.
         */
        public openPageContent openPageContent;

        /**
         * Gift is Parcelable, so this list can be written with Parcel.writeTypedList.
         */
        public List<Gift> giftList; //赠品信息集合展示

        public String zzpzcode;
    }

    /**
     * Gift round-trips through a Parcel. The Parcel constructor reads id, name, type, skuName,
     * amt, timeStr and then the item list, in exactly the order writeToParcel writes them. A new
     * field has to go at the same position in both methods, or every later value is read into the
     * wrong field.
     */
    public static class Gift implements Parcelable {
        public String type;
        public String amt;
        public List<gsbProsListDtoItem> gsbProsListDto;
        public String skuName;
        public String timeStr;
        public String id;
        public String name;

        /**
         * Leaves every field null, so a Gift can be built without a Parcel.
         */
        public Gift() {
        }

        public Gift(Parcel in) {
            id = in.readString();
            name = in.readString();
            type = in.readString();
            skuName = in.readString();
            amt = in.readString();
            timeStr = in.readString();
            // Rebuilds the item list with gsbProsListDtoItem.CREATOR: a list written as null comes
            // back null, and an empty list comes back as an empty ArrayList.
            gsbProsListDto = in.createTypedArrayList(gsbProsListDtoItem.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(type);
            dest.writeString(skuName);
            dest.writeString(amt);
            dest.writeString(timeStr);
            dest.writeTypedList(gsbProsListDto);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel looks up this public static CREATOR to rebuild Gift objects; newArray only
         * allocates an array of nulls of the requested size.
         */
        public static final Creator<Gift> CREATOR = new Creator<Gift>() {
            @Override
            public Gift createFromParcel(Parcel in) {
                return new Gift(in);
            }

            @Override
            public Gift[] newArray(int size) {
                return new Gift[size];
            }
        };
    }

    /**
     * Title/amount pair parcelled as title then amt; the Parcel constructor must read them in that
     * same order.
     */
    public static class gsbProsListDtoItem implements Parcelable {
        public String title;
        public String amt;

        public gsbProsListDtoItem() {
        }

        public gsbProsListDtoItem(Parcel in) {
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

        /**
         * Gift's Parcel constructor passes this creator to createTypedArrayList to rebuild its
         * gsbProsListDto items.
         */
        public static final Creator<gsbProsListDtoItem> CREATOR = new Creator<gsbProsListDtoItem>() {
            @Override
            public gsbProsListDtoItem createFromParcel(Parcel in) {
                return new gsbProsListDtoItem(in);
            }

            @Override
            public gsbProsListDtoItem[] newArray(int size) {
                return new gsbProsListDtoItem[size];
            }
        };
    }

    /**
     * Splash-page content with plain fields and neither Parcelable nor Serializable, so it cannot
     * be put into a Bundle as it is.
     */
    public static class openPageContent {
        public String openPic;
        public String openButton;
        public String openContent;
    }

    /**
     * Menu entry with optional child menus. MyMenus and ChildMenu are both Serializable, so a
     * whole tree serializes as long as the List implementation in subMenus does too.
     */
    public static class MyMenus implements Serializable {
        public String value;
        public String key;
        public String num;
        public String type;                 //是否展示红点气泡 1 展示 0 不展示
        public List<ChildMenu> subMenus;    //子菜单列表

        public static class ChildMenu implements Serializable {
            public ChildMenu() {
            }

            /**
             * Sets only key; id, type, num and value stay null.
             */
            public ChildMenu(String key) {
                this.key = key;
            }

            //首页狙击首单身份显示
            public String id;   //父菜单类型
            public String type; // 0 经销商模式 1首单模式
            public String num;

            public String value;
            public String key;
        }
    }
}
