/*
 * Turns the closed chains held by a base bean's behavior bean into one JSON object. The object is
 * keyed by each chain's task id, and each value is an array of node objects built with the keys in
 * Behavior.
 */
package com.rc.behavior.biz;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.BaseBiz;
import com.rc.behavior.Behavior;
import com.rc.behavior.BehaviorPipeline;
import com.rc.behavior.bean.BehaviorBean;
import com.rc.behavior.bean.BehaviorNode;
import com.rc.cmpt.rules.Value;
import com.rc.utils.DateUtils;
import com.rc.utils.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorJsonBiz extends BaseBiz {
    public BehaviorJsonBiz(Context context) {
        super(context);
    }

    public JSONObject generateBehavior(BaseBean base) throws JSONException {
        JSONObject behaviorObject = new JSONObject();
        BehaviorBean behavior = base.getBehaviorBean();

        // This flag is applied only when each chain's array is put; every node field passes true.
        boolean isDataNull = base.getDataBean().getDtAllowNull().equals("1") ? true : false;

        List<BehaviorPipeline> chains = behavior.getChain();
        for (int i = 0; i < chains.size(); i++) {
            JSONArray arrayObject = new JSONArray();

            BehaviorPipeline chain = chains.get(i);
            // readChain returns a copied list in chain order, so node positions here follow the
            // order in which nodes were first written.
            List<Value> nodes = chain.readChain();
            for (int j = 0; j < nodes.size(); j++) {
                BehaviorNode each = (BehaviorNode) nodes.get(j);
                JSONObject nodeObject = new JSONObject();
                JsonUtils.put2Json(nodeObject, Behavior.TASKID, chain.getTaskId(), true);
                JsonUtils.put2Json(nodeObject, Behavior.CHAINID, each.getChainId(), true);
                JsonUtils.put2Json(nodeObject, Behavior.NODEID, each.getNodeId(), true);
                JsonUtils.put2Json(nodeObject, Behavior.NODENAME, each.getNodeName(), true);
                // A node without a positive index gets its 1-based position, for example the third
                // node with index 0 is written as "3".
                JsonUtils.put2Json(nodeObject, Behavior.NODEINDEX, String.valueOf(each.getIndex() > 0 ? each.getIndex() : j + 1), true);
                JsonUtils.put2Json(nodeObject, Behavior.STARTTIME, DateUtils.format(each.getStartTime()), true);
                JsonUtils.put2Json(nodeObject, Behavior.ENDTIME, DateUtils.format(each.getEndTime()), true);
                // Count is put directly as a number, while every other node field goes through
                // put2Json as a string.
                nodeObject.put(Behavior.COUNT, each.getCount());

                arrayObject.put(nodeObject);
            }
            JsonUtils.put2Json(behaviorObject, chain.getTaskId(), arrayObject, isDataNull);
        }
        return behaviorObject;
    }
}
