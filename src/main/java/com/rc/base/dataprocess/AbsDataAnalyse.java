/*
 * Parses a server reply as JSON and routes it by data type. Type 1 takes rc.information, type 2
 * goes over every key of rc.attack, and type 3 takes rc.exception along with its "type" string.
 * Each piece reaches the subclass's rcallback with a category ("infos", "attack" or "exception"),
 * a sub-name and the payload. Sub-names equal to "reserve" in any case are skipped. Sending is
 * inherited from the local DataProcess.
 */
package com.rc.base.dataprocess;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsDataAnalyse extends DataProcess implements IDataAnalyse {

    // datatype：1 信息，2 攻击，3 异常
    @Override
    public void data_analyse(int datatype, String data) {
        // Bad JSON, missing keys and a failing callback are only printed; nothing is rethrown. A
        // datatype other than 1 to 3 does nothing.
        try {
            JSONObject jo = new JSONObject(data);
            switch (datatype) {
                case 1:
                    analyseInfos(jo);
                    break;
                case 2:
                    analyseAttack(jo);
                    break;
                case 3:
                    analyseException(jo);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void analyseInfos(JSONObject jo) throws JSONException {
        JSONObject jsonsub2 = jo.getJSONObject("rc").getJSONObject("information");
        _rcallback("infos", "", jsonsub2);
    }

    private void analyseAttack(JSONObject jo) throws JSONException {
        JSONObject jsonsub1 = jo.getJSONObject("rc").getJSONObject("attack");
        // Gives one callback per key, e.g. {"rc":{"attack":{"a":1}}} yields
        // rcallback("attack","a",1).
        for( Iterator it = jsonsub1.keys(); it.hasNext(); ){
            String key = (String) it.next();
            Object value = jsonsub1.get(key);
            _rcallback("attack", key, value);
        }
    }

    private void analyseException(JSONObject jo) throws JSONException {
        JSONObject jsonsub2 = jo.getJSONObject("rc").getJSONObject("exception");
        _rcallback("exception", jsonsub2.getString("type"),jsonsub2);
    }

    private void _rcallback(String cmdl, String cmd2, Object json) {
        // The infos call passes "", so it always reaches rcallback; an attack key such as
        // "Reserve" is dropped.
        if (!cmd2.equalsIgnoreCase("reserve")) {
            rcallback(cmdl, cmd2, json);
        }
    }

    abstract public void rcallback(String cmdl,String cmd2,Object json);
}
