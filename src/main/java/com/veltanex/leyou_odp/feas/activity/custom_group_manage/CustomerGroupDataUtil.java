/*
 * Works on shop lists for the customer group screen. It picks out the shops marked selected, joins
 * shop ids into one comma string, and carries the selection over to a freshly loaded list by
 * matching ids. A null input list yields an empty result.
 */
package com.veltanex.leyou_odp.feas.activity.custom_group_manage;

import android.text.TextUtils;

import com.veltanex.leyou_odp.feas.response.OdpShopListRespEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The shop choice of the customer group screen: which shops are chosen, their ids as one string,
 * and keeping the choice when the list is loaded again.
 */
public class CustomerGroupDataUtil {

    /** the chosen shops of the list, in its order. */
    public static List<OdpShopListRespEntity.DataBean> getSelectedList(List<OdpShopListRespEntity.DataBean> list) {
        List<OdpShopListRespEntity.DataBean> selected = new ArrayList<>();
        if (list != null) {
            for (OdpShopListRespEntity.DataBean bean : list) {
                if (bean.selectStatus) {
                    selected.add(bean);
                }
            }
        }
        return selected;
    }

    /** the shops' ids joined by commas: "3,8,12". */
    public static String getIdsCombineStr(List<OdpShopListRespEntity.DataBean> list) {
        List<String> ids = new ArrayList<>();
        if (list != null) {
            for (OdpShopListRespEntity.DataBean bean : list) {
                ids.add(bean.id);
            }
        }
        // Ids are joined in list order, with no comma before the first or after the last.
        return TextUtils.join(",", ids);
    }

    /** marks the newly loaded shops that were chosen before (same id) as chosen; returns the new list. */
    public static List<OdpShopListRespEntity.DataBean> changeListSelectStatus(List<OdpShopListRespEntity.DataBean> selected,
                                                                               List<OdpShopListRespEntity.DataBean> result) {
        List<OdpShopListRespEntity.DataBean> out = new ArrayList<>();
        if (result == null) {
            return out;
        }
        // The earlier choice is looked up by id, so the new list may hold new objects for the same
        // shops.
        Set<String> chosen = new HashSet<>();
        if (selected != null) {
            for (OdpShopListRespEntity.DataBean bean : selected) {
                chosen.add(bean.id);
            }
        }
        for (OdpShopListRespEntity.DataBean bean : result) {
            // Each new bean is overwritten in place: one chosen before becomes true and any other
            // false, even if the server sent it as true. Example: chosen ids 3 and 8 with new ids
            // 3, 5 and 9 give true, false, false.
            bean.selectStatus = chosen.contains(bean.id);
            out.add(bean);
        }
        return out;
    }
}
