/*
 * Specializes the generic spinner adapter for String items and adds no behavior of its own.
 */
package com.veltanex.leyou_odp.feas.activity.spinner;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String>{
    public NormalSpinerAdapter(Context context)  {
        super(context);
    }
}
