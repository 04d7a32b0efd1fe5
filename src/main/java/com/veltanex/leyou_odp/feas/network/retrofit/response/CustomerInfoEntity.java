/*
 * Supplies the option lists for a customer form. CustomerInfo holds flat value and label lists, a
 * channel tree of two or more levels, and a province, city, region and township tree. The types
 * that implement IPickerViewData return label from getPickerViewText, so a picker shows labels
 * while code reads value. Region and Township do not implement IPickerViewData.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.contrarywind.interfaces.IPickerViewData;
import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class CustomerInfoEntity extends BaseEntity {

    public CustomerInfo data;

    public static class CustomerInfo {

        public String salesLine;
        public String zzhzhbbh;

        public List<CustomerInfoData> statusList;   // 经营状态，列表
        public List<CustomerInfoData> zzweekdatList;   // 配送时间，列表
        public List<CustomerInfoData> requency;  // 拜访频率列表
        public List<CustomerInfoData> customerTypeNameList; // 客户分类列表（网点，流通）
        /**
         * Outer level of the channel tree. Each CustomerBpaChannel lists its trade channels in
         * trdchns.
         */
        public List<CustomerBpaChannel> channel;               // 所属渠道
        public List<Province> provinceList;      // 省-地市-区县

        public static class Province implements IPickerViewData {  // 省份

            public String label;
            public String value;
            /**
             * Nesting runs from Province to City to Region to Township, each step through a child
             * list that is null when the reply has no entries for that level.
             */
            public List<City> child;

            @Override
            public String getPickerViewText() {
                return label;
            }

            public static class City implements IPickerViewData {       // 地市

                public String value;
                public String label;
                public List<Region> child;

                @Override
                public String getPickerViewText() {
                    return label;
                }

                public static class Region {        // 区县-镇

                    public String value;
                    public String label;
                    public List<Township> child;

                    public static class Township {        // 镇
                        public String value;
                        public String label;
                    }
                }
            }
        }

    }

    /**
     * Value and label pair shared by four of CustomerInfo's lists. getPickerViewText returns
     * label, which is null if the reply omits it.
     */
    public static class CustomerInfoData implements IPickerViewData {

        public String value;
        public String label;

        @Override
        public String getPickerViewText() {
            return label;
        }
    }

    public static class CustomerBpaChannel implements IPickerViewData {

        public String value;
        public String label;               //渠道分类
        public List<CustomerChannel> trdchns;

        @Override
        public String getPickerViewText() {
            return label;
        }

        public static class CustomerChannel implements IPickerViewData {

            public String value;

            public String label;          // trdchn   交易渠道
            /**
             * subtrdchns reuses CustomerChannel, so a channel can nest a further level of the same
             * shape.
             */
            public List<CustomerChannel> subtrdchns;

            @Override
            public String getPickerViewText() {
                return label;
            }

            public static class CustomerChannelChild implements IPickerViewData {

                public String value;    //subtrdchn     分销渠道
                public String label;

                @Override
                public String getPickerViewText() {
                    return label;
                }
            }
        }
    }

    public static class Location implements IPickerViewData {

        public String value;
        public String label;

        @Override
        public String getPickerViewText() {
            return label;
        }
    }
}
