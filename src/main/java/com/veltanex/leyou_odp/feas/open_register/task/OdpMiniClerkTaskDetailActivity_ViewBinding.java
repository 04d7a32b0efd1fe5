/*
 * Connects OdpMiniClerkTaskDetailActivity's view fields to their views by id and clears them
 * again. The constructor looks up each view under a root view and assigns it to the matching field
 * on the target. unbind drops the target and sets the same fields back to null.
 */
package com.veltanex.leyou_odp.feas.open_register.task;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltanex.leyou_odp.feas.R;

public class OdpMiniClerkTaskDetailActivity_ViewBinding implements Unbinder {
  private OdpMiniClerkTaskDetailActivity target;

  public OdpMiniClerkTaskDetailActivity_ViewBinding(OdpMiniClerkTaskDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's layout has to be set already or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public OdpMiniClerkTaskDetailActivity_ViewBinding(OdpMiniClerkTaskDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong class throws, and the message
    // names the field, such as 'tvTaskName'.
    target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tvTaskName'", TextView.class);
    target.tvCustomerNo = Utils.findRequiredViewAsType(source, R.id.tv_customer_no, "field 'tvCustomerNo'", TextView.class);
    target.tvTaskDescribe = Utils.findRequiredViewAsType(source, R.id.tv_task_describe, "field 'tvTaskDescribe'", TextView.class);
    target.tvTaskBonus = Utils.findRequiredViewAsType(source, R.id.tv_task_bonus, "field 'tvTaskBonus'", TextView.class);
    target.btSbumit = Utils.findRequiredViewAsType(source, R.id.bt_sbumit, "field 'btSbumit'", Button.class);
    target.tvShenheStatus = Utils.findRequiredViewAsType(source, R.id.tv_shenhe_status, "field 'tvShenheStatus'", TextView.class);
    target.tvWrongReason = Utils.findRequiredViewAsType(source, R.id.tv_wrong_reason, "field 'tvWrongReason'", TextView.class);
    target.tvWrongExtraInfo = Utils.findRequiredViewAsType(source, R.id.tv_wrong_extra_info, "field 'tvWrongExtraInfo'", TextView.class);
    target.llCheckResult = Utils.findRequiredViewAsType(source, R.id.ll_check_result, "field 'llCheckResult'", LinearLayout.class);
    target.frContainer = Utils.findRequiredViewAsType(source, R.id.fr_container, "field 'frContainer'", FrameLayout.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.taskRewardLayout = Utils.findRequiredViewAsType(source, R.id.task_reward, "field 'taskRewardLayout'", LinearLayout.class);
    target.gradTaskRewardLayout = Utils.findRequiredViewAsType(source, R.id.grad_task_reward, "field 'gradTaskRewardLayout'", LinearLayout.class);
    target.gradTaskList = Utils.findRequiredViewAsType(source, R.id.rv_bonus_tasks, "field 'gradTaskList'", RecyclerView.class);
    target.ivGradesTaskPic = Utils.findRequiredViewAsType(source, R.id.iv_mentou_pic, "field 'ivGradesTaskPic'", ImageView.class);
    target.ivGradesTaskPicDel = Utils.findRequiredViewAsType(source, R.id.iv_pic_del, "field 'ivGradesTaskPicDel'", ImageView.class);
  }

  @Override
  public void unbind() {
    OdpMiniClerkTaskDetailActivity target = this.target;
    // Unbinding works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity stop holding these views once bindings are cleared.
    target.tvTaskName = null;
    target.tvCustomerNo = null;
    target.tvTaskDescribe = null;
    target.tvTaskBonus = null;
    target.btSbumit = null;
    target.tvShenheStatus = null;
    target.tvWrongReason = null;
    target.tvWrongExtraInfo = null;
    target.llCheckResult = null;
    target.frContainer = null;
    target.llContainer = null;
    target.taskRewardLayout = null;
    target.gradTaskRewardLayout = null;
    target.gradTaskList = null;
    target.ivGradesTaskPic = null;
    target.ivGradesTaskPicDel = null;
  }
}
