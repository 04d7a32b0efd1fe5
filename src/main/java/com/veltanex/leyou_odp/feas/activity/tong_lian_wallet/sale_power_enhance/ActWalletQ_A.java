/*
 * Shows five fixed activity-wallet questions and opens the matching answer on tap. The questions
 * array supplies both the row count and the row labels. The click handler maps each row position
 * to either a text reader with a raw text resource or an image reader with a drawable, so the
 * array order and the branch order must stay in step.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;

public class ActWalletQ_A extends BaseHttpActivity {

    private ListView lvQuestions;
    /**
     * Index order matters: the click handler picks the answer by position, so reordering this
     * array without changing those branches would open the wrong answers.
     */
    private String[] questions = {"什么是活动钱包", "怎么查看活动钱包的账户明细", "什么是不可提现余额", "如何查看活动钱包的提现记录", "活动钱包提现成功后多久到账"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_wallet_qa);
        setActionBarTitle("常见问题");
        lvQuestions = (ListView) findViewById(R.id.lv_questions);
        lvQuestions.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return questions.length;
            }

            @Override
            public Object getItem(int position) {
                // Nothing on this screen reads getItem or getItemId; clicks work from the position
                // alone.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // A new row view is inflated only when none is recycled; the holder is kept in the
                // view's tag so reused rows skip the findViewById lookup.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_questions_layout, parent, false);
                    holder = new ViewHolder();
                    holder.tvQ = (TextView) convertView.findViewById(R.id.tv_questions);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.tvQ.setText(questions[position]);
                return convertView;
            }
        });
        lvQuestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 2 and 4 open text answers from raw resources, and positions 1 and 3
                // open image answers from drawables; any position beyond 4 does nothing.
                if (position == 0) {//什么是活动钱包
                    GeneralTextReaderActivity.startSelf(ActWalletQ_A.this.getActivity(), "什么是活动钱包", R.raw.act_wallet_1);
                } else if (position == 1) {//怎么查看活动钱包的账户明细
                    GeneralImgReaderActivity.startSelf(ActWalletQ_A.this.getActivity(), "怎么查看活动钱包账户明细", R.drawable.iv_act_pos_1);
                } else if (position == 2) {//什么是不可提现余额
                    GeneralTextReaderActivity.startSelf(ActWalletQ_A.this.getActivity(), "什么是不可提现余额", R.raw.act_wallet_2);
                } else if (position == 3) {//如何查看活动钱包的提现记录
                    GeneralImgReaderActivity.startSelf(ActWalletQ_A.this.getActivity(), "如何查看活动钱包提现记录", R.drawable.iv_act_pos_3);
                } else if (position == 4) {//活动钱包提现成功后多久到账
                    GeneralTextReaderActivity.startSelf(ActWalletQ_A.this.getActivity(), "活动钱包转出成功后多久到账", R.raw.act_wallet_3);
                }
            }
        });
    }

    /**
     * Caches the label TextView of one row and is stored as that row's tag.
     */
    public class ViewHolder {

        TextView tvQ;

    }

}
