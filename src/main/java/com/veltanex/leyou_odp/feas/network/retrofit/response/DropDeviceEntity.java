/*
 * Response listing code and name options for a picker.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.contrarywind.interfaces.IPickerViewData;
import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class DropDeviceEntity extends BaseEntity {
    public List<DropDevice> data;

    /**
     * Supplies its name as the picker's display text and carries a separate isSelect flag.
     */
    public static class DropDevice implements IPickerViewData {
        public String code;
        public String name;
        /**
         * Defaults to false unless the response sets it.
         */
        public boolean isSelect;
        @Override
        public String getPickerViewText() {
            return name;
        }
    }
}
