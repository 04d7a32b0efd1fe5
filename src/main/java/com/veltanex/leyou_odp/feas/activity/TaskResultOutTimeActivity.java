/*
 * Displays an overdue task built entirely from intent extras. initView inflates a detached header
 * holding the description and the bonus type, amount and unit, and sets up the enlarged-photo
 * view. initData fills the header, adds it above the example photo list, and wires the adapter
 * callback. Tapping a photo with a URL loads it into the enlarged view, and a tap on that view
 * hides it again.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.TaskResultOutTimePicAdapter;
import com.veltanex.leyou_odp.feas.response.TaskListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class TaskResultOutTimeActivity extends BaseHttpActivity {
    public static final String TASK_DESC = "task_desc";
    public static final String TASK_BTYPE = "task_bType";
    public static final String TASK_BAMT = "task_bAmt";
    public static final String TASK_BUNIT = "task_bUnit";
    public static final String TASK_EG_PHOTO = "task_egPhoto";

    private TextView taskMs, taskJlBType, taskJlBAmt, taskJlBUnit;
    private ListView taskPic;
    private View listHeadView;
    private ImageView bigPhoto;

    private List<TaskListEntity.EgPhoto> egPhotoList;
    private DisplayImageOptions optionsThumbNail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskresult_out_time);
        setActionBarTitle(getString(R.string.tab_user_rwlb_task));
        initView();
        initData();
    }

    private void initView() {
        // Inflated with no parent so it can be handed to addHeaderView in initData. Its text views
        // are therefore looked up on the header, not on the activity.
        listHeadView = LinearLayout.inflate(getActivity(), R.layout.activity_taskresult_out_time_list_head, null);
        taskMs = (TextView) listHeadView.findViewById(R.id.tab_user_rwlb_taskdetail_ms);
        taskJlBType = (TextView) listHeadView.findViewById(R.id.activity_taskdetail_task_jl_bType);
        taskJlBAmt = (TextView) listHeadView.findViewById(R.id.activity_taskdetail_task_jl_bAmt);
        taskJlBUnit = (TextView) listHeadView.findViewById(R.id.activity_taskdetail_task_jl_bUnit);

        taskPic = (ListView) findViewById(R.id.tab_user_rwlb_task_result_pic_lv);
        bigPhoto = (ImageView) findViewById(R.id.activity_taskdetail_gridview_example_bigphoto);
        bigPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bigPhoto.setVisibility(View.GONE);
            }
        });
        // Same placeholder, scaling and caching setup as the result screen, but the placeholder
        // comes from mipmap resources.
        optionsThumbNail = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.no_img2)
                .showImageForEmptyUri(R.mipmap.no_img2)
                .showImageOnFail(R.mipmap.no_img2)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    private void initData() {
        taskMs.setText(getIntent().getStringExtra(TASK_DESC));
        taskJlBType.setText(getIntent().getStringExtra(TASK_BTYPE));
        taskJlBAmt.setText(getIntent().getStringExtra(TASK_BAMT));
        taskJlBUnit.setText(getIntent().getStringExtra(TASK_BUNIT));
        // The photo list arrives as a Serializable extra under TASK_EG_PHOTO and is cast to a list
        // of EgPhoto.
        egPhotoList = (List<TaskListEntity.EgPhoto>) getIntent().getSerializableExtra(TASK_EG_PHOTO);
        TaskResultOutTimePicAdapter adapter = new TaskResultOutTimePicAdapter(getActivity(), R.layout.list_item_taskresult_out_time_pic, egPhotoList);
        // The header is added before setAdapter, the order older ListView versions require for
        // addHeaderView. Passing false makes the header unselectable.
        taskPic.addHeaderView(listHeadView, null, false);
        taskPic.setAdapter(adapter);
        adapter.setCallBack(new TaskResultOutTimePicAdapter.CallBack() {

            @Override
            public void onClick(int position) {
                // Entries with a null eg URL are ignored. Otherwise the image loads into bigPhoto,
                // whose own click listener hides it again.
                if (egPhotoList.get(position).eg != null) {
                    ImageLoader.getInstance().displayImage(egPhotoList.get(position).eg, bigPhoto, optionsThumbNail);
                    bigPhoto.setVisibility(View.VISIBLE);
                }


            }
        });
    }
}
