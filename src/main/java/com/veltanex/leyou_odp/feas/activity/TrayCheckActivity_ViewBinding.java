/*
 * Binds TrayCheckActivity's five annotated view fields by looking each id up in the given root
 * view, which defaults to the window's decor view. A missing view or a wrong type fails with a
 * message naming the field. unbind clears every field and the target.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.view.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TrayCheckActivity_ViewBinding implements Unbinder {
  private TrayCheckActivity target;

  public TrayCheckActivity_ViewBinding(TrayCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrayCheckActivity_ViewBinding(TrayCheckActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smrt_refresh_tray, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvTuopanXinYongEDu = Utils.findRequiredViewAsType(source, R.id.tv_tuopan_xin_yong_e_du, "field 'tvTuopanXinYongEDu'", TextView.class);
    target.tvTuoPanYuE = Utils.findRequiredViewAsType(source, R.id.tv_tuo_pan_yu_e, "field 'tvTuoPanYuE'", TextView.class);
    target.lvUsedList = Utils.findRequiredViewAsType(source, R.id.lv_used_list, "field 'lvUsedList'", MyListView.class);
    target.lvChangeLogs = Utils.findRequiredViewAsType(source, R.id.lv_change_logs, "field 'lvChangeLogs'", MyListView.class);
  }

  @Override
  public void unbind() {
    TrayCheckActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.tvTuopanXinYongEDu = null;
    target.tvTuoPanYuE = null;
    target.lvUsedList = null;
    target.lvChangeLogs = null;
  }
}
