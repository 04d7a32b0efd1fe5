/*
 * Binds the video call activity's views to its fields and routes the clicks of twelve of them to
 * the activity's single onClick method, using Butter Knife's lookup and cast helpers. The
 * constructor looks up each view under a root view, stores it in the matching activity field and,
 * for clickable views, also keeps a private reference and attaches a debouncing listener. unbind
 * reverses this: it nulls all nineteen activity fields and detaches the twelve listeners. The
 * binding is single-use, so unbind must run at most once after construction.
 */
package com.veltanex.leyou_odp.feas.tools.single;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cjt2325.cameralibrary.JCameraViewPreView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.veltanex.leyou_odp.feas.R;

public class VideoCallActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats a null here as proof the bindings were
   * already cleared.
   */
  private VideoCallActivity target;

  /**
   * Kept only for the twelve views that get a click listener, so unbind can detach exactly those
   * listeners without looking the views up again.
   */
  private View callControlLayoutView;
  private View exitFullScreenBtnView;
  private View callInfoBtnView;
  private View micSwitchView;
  private View cameraSwitchView;
  private View speakerSwitchView;
  private View recordSwitchView;
  private View screenshotSwitchView;
  private View changeCameraSwitchView;
  private View rejectCallFabView;
  private View endCallFabView;
  private View answerCallFabView;

  /**
   * Searches from the window's decor view, so the activity's content must already be set when this
   * runs, or the required lookups below throw.
   */
  public VideoCallActivity_ViewBinding(VideoCallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each description string names the field and method being bound and appears in the exception
   * thrown when a view is missing or has the wrong type.
   */
  public VideoCallActivity_ViewBinding(final VideoCallActivity target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
    // The control layout is bound as a plain View with no cast, yet it still receives clicks like
    // the buttons.
    view = Utils.findRequiredView(source, R.id.layout_call_control, "field 'controlLayout' and method 'onClick'");
    target.controlLayout = view;
    callControlLayoutView = view;
    // Butter Knife's debouncing listener drops a click that arrives before an earlier one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All twelve listeners call the same method with the clicked view, so onClick has to tell
        // the controls apart by that view, for example by its id.
        target.onClick(clicked);
      }
    });
    // Finds and casts in one step; a view with this id that is not a RelativeLayout makes the
    // lookup throw rather than store a wrong type.
    target.surfaceLayout = Utils.findRequiredViewAsType(source, R.id.layout_surface_container, "field 'surfaceLayout'", RelativeLayout.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.btn_exit_full_screen, "field 'exitFullScreenBtn' and method 'onClick'");
    // The view is looked up once and then cast, so the typed field and exitFullScreenBtnView hold
    // the same object.
    target.exitFullScreenBtn = Utils.castView(view, R.id.btn_exit_full_screen, "field 'exitFullScreenBtn'", ImageButton.class);
    exitFullScreenBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.callStateView = Utils.findRequiredViewAsType(source, R.id.text_call_state, "field 'callStateView'", TextView.class);
    target.callTimeView = Utils.findRequiredViewAsType(source, R.id.text_call_time, "field 'callTimeView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_call_info, "field 'callInfoBtn' and method 'onClick'");
    target.callInfoBtn = Utils.castView(view, R.id.btn_call_info, "field 'callInfoBtn'", ImageButton.class);
    callInfoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.callInfoView = Utils.findRequiredViewAsType(source, R.id.text_call_info, "field 'callInfoView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_mic_switch, "field 'micSwitch' and method 'onClick'");
    target.micSwitch = Utils.castView(view, R.id.btn_mic_switch, "field 'micSwitch'", ImageButton.class);
    micSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera_switch, "field 'cameraSwitch' and method 'onClick'");
    target.cameraSwitch = Utils.castView(view, R.id.btn_camera_switch, "field 'cameraSwitch'", ImageButton.class);
    cameraSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_speaker_switch, "field 'speakerSwitch' and method 'onClick'");
    target.speakerSwitch = Utils.castView(view, R.id.btn_speaker_switch, "field 'speakerSwitch'", ImageButton.class);
    speakerSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record_switch, "field 'recordSwitch' and method 'onClick'");
    target.recordSwitch = Utils.castView(view, R.id.btn_record_switch, "field 'recordSwitch'", ImageButton.class);
    recordSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_screenshot, "field 'screenshotSwitch' and method 'onClick'");
    target.screenshotSwitch = Utils.castView(view, R.id.btn_screenshot, "field 'screenshotSwitch'", ImageButton.class);
    screenshotSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_camera_switch, "field 'changeCameraSwitch' and method 'onClick'");
    target.changeCameraSwitch = Utils.castView(view, R.id.btn_change_camera_switch, "field 'changeCameraSwitch'", ImageButton.class);
    changeCameraSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The three floating action buttons for reject, end and answer are bound the same way as the
    // image buttons, differing only in the cast type.
    view = Utils.findRequiredView(source, R.id.fab_reject_call, "field 'rejectCallFab' and method 'onClick'");
    target.rejectCallFab = Utils.castView(view, R.id.fab_reject_call, "field 'rejectCallFab'", FloatingActionButton.class);
    rejectCallFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_end_call, "field 'endCallFab' and method 'onClick'");
    target.endCallFab = Utils.castView(view, R.id.fab_end_call, "field 'endCallFab'", FloatingActionButton.class);
    endCallFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_answer_call, "field 'answerCallFab' and method 'onClick'");
    target.answerCallFab = Utils.castView(view, R.id.fab_answer_call, "field 'answerCallFab'", FloatingActionButton.class);
    answerCallFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Bound last and without a click listener, so it appears in unbind's field clearing but not in
    // the listener removal.
    target.videoCamView = Utils.findRequiredViewAsType(source, R.id.video_cameraview, "field 'videoCamView'", JCameraViewPreView.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the method clear the field before using the activity, so a second unbind
    // call throws here instead of touching views that were already released.
    VideoCallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views; any code that reads these
    // fields after unbind sees null.
    target.rootView = null;
    target.controlLayout = null;
    target.surfaceLayout = null;
    target.surfaceView = null;
    target.exitFullScreenBtn = null;
    target.callStateView = null;
    target.callTimeView = null;
    target.callInfoBtn = null;
    target.callInfoView = null;
    target.micSwitch = null;
    target.cameraSwitch = null;
    target.speakerSwitch = null;
    target.recordSwitch = null;
    target.screenshotSwitch = null;
    target.changeCameraSwitch = null;
    target.rejectCallFab = null;
    target.endCallFab = null;
    target.answerCallFab = null;
    target.videoCamView = null;

    // Each listener captures the activity, so removing it keeps a view that outlives the activity
    // from holding it; twelve views are detached here, matching the twelve fields set in the
    // constructor.
    callControlLayoutView.setOnClickListener(null);
    callControlLayoutView = null;
    // The private references are nulled after their listeners are removed, so the binding object
    // itself keeps no view alive once unbind returns.
    exitFullScreenBtnView.setOnClickListener(null);
    exitFullScreenBtnView = null;
    callInfoBtnView.setOnClickListener(null);
    callInfoBtnView = null;
    micSwitchView.setOnClickListener(null);
    micSwitchView = null;
    cameraSwitchView.setOnClickListener(null);
    cameraSwitchView = null;
    speakerSwitchView.setOnClickListener(null);
    speakerSwitchView = null;
    recordSwitchView.setOnClickListener(null);
    recordSwitchView = null;
    screenshotSwitchView.setOnClickListener(null);
    screenshotSwitchView = null;
    changeCameraSwitchView.setOnClickListener(null);
    changeCameraSwitchView = null;
    rejectCallFabView.setOnClickListener(null);
    rejectCallFabView = null;
    endCallFabView.setOnClickListener(null);
    endCallFabView = null;
    answerCallFabView.setOnClickListener(null);
    answerCallFabView = null;
  }
}
