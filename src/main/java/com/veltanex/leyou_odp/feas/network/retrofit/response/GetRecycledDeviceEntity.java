/*
 * Response with one recycled-device record holding deposit number, device id and deposit type as
 * strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class GetRecycledDeviceEntity extends BaseEntity {
    public GetRecycledDevice data;

    public static class GetRecycledDevice {
        public String depositNum;
        public String deviceId;
        public String depositType;
    }
}
