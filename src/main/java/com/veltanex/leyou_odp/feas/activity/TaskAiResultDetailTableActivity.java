/*
 * Reads a list of AI detail beans from the "entity" extra and appends one TableRow per bean under
 * a fixed header row, building header and data rows with the same row helper.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.TaskDetailEntity;

import java.util.List;

/**
 * AI 排面识别明细：任务结果页传来的 aiResultDetails（extra "entity"）逐行显示为表格：项目、结果、数值。
 */
public class TaskAiResultDetailTableActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_ai_result_detail_table);
        setActionBarTitle("AI识别明细");
        TableLayout table = (TableLayout) findViewById(R.id.tl_ai_result_detail);
        table.addView(row("项目", "结果", "数值"));
        // The cast is unchecked; the sender puts an ArrayList of these beans. A missing extra
        // leaves only the header row.
        List<TaskDetailEntity.ResultBean.AiResultDetailBean> details =
                (List<TaskDetailEntity.ResultBean.AiResultDetailBean>) getIntent().getSerializableExtra("entity");
        if (details != null) {
            for (TaskDetailEntity.ResultBean.AiResultDetailBean d : details) {
                table.addView(row(d.title, d.result, d.value));
            }
        }
    }

    /**
     * Adds one padded TextView per string in argument order, so header and data cells line up by
     * column. A null cell shows as empty text.
     */
    private TableRow row(String... cells) {
        TableRow row = new TableRow(this);
        for (String cell : cells) {
            TextView tv = new TextView(this);
            tv.setPadding(8, 8, 8, 8);
            tv.setText(cell);
            row.addView(tv);
        }
        return row;
    }
}
