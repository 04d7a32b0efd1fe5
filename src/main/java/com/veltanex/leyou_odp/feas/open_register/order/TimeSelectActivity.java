/*
 * Lets the user choose a start and an end date, pre-filled from the intent extras "startTime" and
 * "endTime", and hands them back to the earlier screen as an EventBus SelectTimeEvent. Tapping
 * either date view hides the soft keyboard and opens a year-month-day picker; the chosen
 * "yyyy-MM-dd" string is stored in openTime or closeTime and shown. The cancel view clears both.
 * The action bar's right button checks that both dates are set and the end is not before the
 * start, then posts the event and closes.
 */
package com.veltanex.leyou_odp.feas.open_register.order;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.event.SelectTimeEvent;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class TimeSelectActivity extends BaseHttpActivity {
    private InputMethodManager imm;
    private TextView tvopen,tvclose,tvqux,tvqued;
    /**
     * Dates as "yyyy-MM-dd" strings; empty or null means not chosen.
     */
    private String openTime = "", closeTime="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_select);
        setActionBarTitle("选择时间");
        setActionBarRightText("完成");

        initView();   //初始化控件
        popdate();    //时间选择

    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();


        // Both dates must be set; otherwise only the "请选择时间" prompt is shown.
        if (!TextUtils.isEmpty(openTime) && !TextUtils.isEmpty(closeTime)) {      //判断开始和结束时间是否都有值
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date st = null,et = null;
            try {
                st=sdf.parse(openTime);
                et=sdf.parse(closeTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // before() is strict, so the same day for start and end passes.
            if (et.before(st))
            {
                UiUtils.showCrouton(this, "开始时间不能大于结束时间");
                return;
            } else {
                SelectTimeEvent selectTimeEvent = new SelectTimeEvent();     //创建时间对象
                selectTimeEvent.setStartTime(openTime);          //封装开始结束时间
                selectTimeEvent.setEndTime(closeTime);

                // Only subscribers registered on the default EventBus at this moment receive the
                // chosen range.
                EventBus.getDefault().post(selectTimeEvent);                //把封装成功后的时间抛送到前一页面
                finish();                    //结束当前页面
            }

        } else {
            UiUtils.showCrouton(this, "请选择时间");
        }

    }






    private void initView() {                 //初始化
        tvopen=(TextView)findViewById(R.id.tv_open);
        tvclose=(TextView)findViewById(R.id.tv_close);
        tvqux=(TextView)findViewById(R.id.tv_qux);
        tvqued=(TextView)findViewById(R.id.tv_qued);

        // Missing extras leave the fields null, which TextUtils.isEmpty treats the same as empty.
        openTime = getIntent().getStringExtra("startTime");      //获取上个页面的开始时间
        closeTime = getIntent().getStringExtra("endTime");

        tvopen.setText(TextUtils.isEmpty(getIntent().getStringExtra("startTime"))?"":getIntent().getStringExtra("startTime"));
        tvclose.setText(TextUtils.isEmpty(getIntent().getStringExtra("endTime"))?"":getIntent().getStringExtra("endTime"));

    }


    private void popdate(){                  //时间选择

        //点击取消
        tvqux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After cancel, pressing done shows the prompt until both dates are picked again.
                openTime = "";
                closeTime = "";
                tvopen.setText(openTime);
                tvclose.setText(closeTime);
            }
        });

        //点击开始
        tvopen.setOnClickListener(v -> {
            // The soft keyboard is hidden first so it does not cover the picker.
            imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            alertTimerPickerAnyWhereTime(this, openTime1 -> {
                tvopen.setText(openTime1);
                openTime = openTime1;
            });
        });

        //点击结束
        tvclose.setOnClickListener(v -> {
            imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            alertTimerPickerAnyWhereTime(this, closeTime1 -> {
                tvclose.setText(closeTime1);
                closeTime = closeTime1;
            });
        });



   }

    /**
     * 时间选择器：任意时间选择
     */
    public static void alertTimerPickerAnyWhereTime(Context context, final TimerPickerCallBack timerPickerCallBack) {
        // The range runs from the current month and day in 1990 up to now, and the picker opens on
        // today.
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.YEAR, 1990);
        Calendar endDate = Calendar.getInstance();
        // Only the year, month and day columns are shown; the chosen date is formatted as
        // "yyyy-MM-dd" before it reaches the callback.
        TimePickerView pvTime = new TimePickerBuilder(context, (date, v) -> {//选中事件回调
            timerPickerCallBack.onTimeSelect(new SimpleDateFormat("yyyy-MM-dd").format(date));
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(Calendar.getInstance())
                .setRangDate(startDate, endDate)
                .build();

        pvTime.show();
    }

    /**
     * Receives the picked date already formatted as "yyyy-MM-dd".
     */
    public interface TimerPickerCallBack {
        void onTimeSelect(String date);
    }


}
