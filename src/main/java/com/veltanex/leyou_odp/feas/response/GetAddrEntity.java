/*
 * Response whose result holds the delivery times a user can choose, as plain strings, and
 * addresses made of street and street number.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * 获取可选时间，地址
 */
public class GetAddrEntity extends BaseEntity {

    public GetAddr result;

    public class GetAddr {
        public List<String> deliveryTimeList;
        public List<Address> addressList;

    }

    public class Address {

        public String street;
        public String streetNum;
    }
}
