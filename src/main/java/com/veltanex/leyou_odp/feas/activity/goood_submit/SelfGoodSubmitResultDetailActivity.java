/*
 * Shows the details of one submission, received as the Serializable "entity" extra. The status
 * code in isCheck chooses the rows: a status label, and for reviewed items the review time. For
 * "WTG" it also shows the hidden reason and remark panels. All rows are key/value ItemBean pairs
 * that are added to list in display order and rendered by GoodDetailItemsListAdapter.
 */
package com.veltanex.leyou_odp.feas.activity.goood_submit;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_odp.feas.response.SelfGoodsSubResultListRespEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自营商品提交结果详情
 */
public class SelfGoodSubmitResultDetailActivity extends BaseHttpActivity {

    private SelfGoodsSubResultListRespEntity.DataBean entity;
    private ImageView ivGoodPic;
    private ListView lvGoodsSubedInfo;
    private List<ItemBean> list = new ArrayList<>();
    private GoodDetailItemsListAdapter adapter;
    private TextView tvReason;
    private TextView tvComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置Activity布局
        setContentView(R.layout.activity_self_good_submit_result_detail);
        // 设置标题
        setActionBarTitle("商品详情");
        entity = (SelfGoodsSubResultListRespEntity.DataBean) getIntent().getSerializableExtra("entity");
        // A missing extra shows a message and closes the screen before any view lookup.
        if (entity == null) {
            UiUtils.showCrouton(getActivity(), "数据错误");
            finish();
            return;
        }
        ivGoodPic = (ImageView) findViewById(R.id.iv_goods_pic);
        lvGoodsSubedInfo = (ListView) findViewById(R.id.lv_goods_submited_info);
        tvReason = (TextView) findViewById(R.id.tv_unpass_reason);
        tvComment = (TextView) findViewById(R.id.tv_unpass_comment);

        // An empty or null status leaves the image and list blank. It also keeps the String
        // switches below from receiving null, which would throw.
        if (TextUtils.isEmpty(entity.isCheck)) {
            return;
        }
        // 加载图片
        PicassoUtils.loadImg(entity.imgPath, ivGoodPic);
        // An unrecognized status adds no status row and no review time, but the creation time and
        // goods rows are still listed.
        switch (entity.isCheck) {
            case "WSH":
                list.add(new ItemBean("商品状态", "未审核"));
                break;
            case "YTG":
                list.add(new ItemBean("商品状态", "已通过"));
                break;
            case "WTG":
                list.add(new ItemBean("商品状态", "未通过"));
                break;
            default:
                break;
        }
        list.add(new ItemBean("添加商品时间", entity.createTime));

        switch (entity.isCheck) {
            case "WSH":
                break;
            case "YTG":
                list.add(new ItemBean("审核商品时间", entity.checkTime));
                break;
            case "WTG":
                list.add(new ItemBean("审核商品时间", entity.checkTime));
                // 审核未通过时显示未通过原因
                findViewById(R.id.rl_unpass_reason1).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_unpass_reason2).setVisibility(View.VISIBLE);
                tvReason.setText(entity.notThroughWhy);
                tvComment.setText(entity.remarks);
                break;
            default:
                break;
        }

        list.add(new ItemBean("商品名称", entity.goodsName));
        list.add(new ItemBean("商品条形码", entity.barcode));
        list.add(new ItemBean("品牌厂商", entity.brand));
        // Only taste and spec get a placeholder when empty; the other values are shown as
        // received.
        list.add(new ItemBean("口味", TextUtils.isEmpty(entity.taste) ? "（无）" : entity.taste));
        list.add(new ItemBean("规格", TextUtils.isEmpty(entity.spec) ? "（无）" : entity.spec));
        list.add(new ItemBean("单位", entity.unit));
        list.add(new ItemBean("保质期", entity.shelfLife));
        adapter = new GoodDetailItemsListAdapter(this,list);
        lvGoodsSubedInfo.setAdapter(adapter);
    }

    /**
     * One display row: key is the label and val is the value text.
     */
    public class ItemBean {
        public String key;
        public String val;

        public ItemBean(String key, String val) {
            this.key = key;
            this.val = val;
        }
    }

    private class GoodDetailItemsListAdapter extends BaseCommonAdapter {

        public GoodDetailItemsListAdapter(Activity context, List<ItemBean> lists) {
            super(context, R.layout.good_detail_items_layout, lists);
        }

        @Override
        protected MyViewHolder createViewHolder(View parent, Object item) {
            MyViewHolder holder = new MyViewHolder();
            holder.tvKey = (TextView) parent.findViewById(R.id.tv_key);
            holder.tvVal = (TextView) parent.findViewById(R.id.tv_val);
            return holder;
        }

        @Override
        protected void bindView(Object viewHolder, int position, View convertView) {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            // Rows are read by position from the activity's own list rather than from the item
            // argument; this works because that same list was passed to the adapter.
            holder.tvKey.setText(SelfGoodSubmitResultDetailActivity.this.list.get(position).key);
            holder.tvVal.setText(SelfGoodSubmitResultDetailActivity.this.list.get(position).val);
        }

        private class MyViewHolder {
            TextView tvKey;
            TextView tvVal;
        }
    }
}
