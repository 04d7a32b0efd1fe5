/*
 * Lists nine fixed help questions about the change wallet and opens an answer screen for the one
 * tapped. The adapter shows the questions array by position. The click handler maps the same
 * position to either a text reader fed by a raw resource or an image reader fed by a drawable,
 * each with its own title. Array order and the position chain must stay in step, so adding,
 * removing or moving a question means editing both.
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
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;

public class SmallChangeWalletQ_A extends BaseHttpFragmentActivity {
    private ListView lvQuestions;
    /**
     * Each entry's index is the position the click handler checks: nine entries, positions 0 to 8.
     */
    private String[] questions = {
            "什么是零钱",
            "怎么查看零钱的账户明细",
            "什么是不可提现余额",
            "如何查看零钱的充值记录",
            "零钱支持哪些充值方式",
            "零钱充值成功后什么时候到账",
            "如何查看零钱的提现记录",
            "零钱提现成功后多久到账",
            "零钱提现成功银行卡未到账怎么办"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_change_wallet_qa);
        setActionBarTitle("常见问题");

        lvQuestions = (ListView) findViewById(R.id.lv_questions);
        // getItem returns null and getItemId returns 0; nothing here needs them, because the click
        // handler works from position alone.
        lvQuestions.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return questions.length;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder = null;
                // A row view is inflated only when the list has none to recycle. The holder is
                // kept in the view's tag, so recycled rows skip findViewById.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_questions_layout, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.tvQ = (TextView) convertView.findViewById(R.id.tv_questions);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                viewHolder.tvQ.setText(questions[position]);
                return convertView;
            }
        });

        lvQuestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 1, 3 and 6 open images and the rest open text. Some titles passed here
                // differ slightly from the list labels, so the reader shows the string given here,
                // not the array entry.
                if (position == 0) {
                    GeneralTextReaderActivity.startSelf(getActivity(), "什么是零钱", R.raw.small_change_wallet_1);
                } else if (position == 1) {
                    GeneralImgReaderActivity.startSelf(getActivity(), "怎么查看零钱账户明细", R.drawable.iv_small_change_pos_1);
                } else if (position == 2) {
                    GeneralTextReaderActivity.startSelf(getActivity(), "什么是不可提现余额", R.raw.act_wallet_2);
                } else if (position == 3) {
                    GeneralImgReaderActivity.startSelf(getActivity(), "怎么查看零钱充值记录", R.drawable.iv_small_change_pos_3);
                } else if (position == 4) {
                    GeneralTextReaderActivity.startSelf(getActivity(), "零钱支持哪些充值方式", R.raw.small_change_wallet_2);
                } else if (position == 5) {
                    GeneralTextReaderActivity.startSelf(getActivity(), "零钱充值成功后什么时候到账", R.raw.small_change_wallet_3);
                } else if (position == 6) {
                    GeneralImgReaderActivity.startSelf(getActivity(), "如何查看零钱的提现记录", R.drawable.iv_small_change_pos_6);
                } else if (position == 7) {
                    GeneralTextReaderActivity.startSelf(getActivity(), "零钱提现成功后多久到账", R.raw.small_change_wallet_4);
                } else if (position == 8) {
                    GeneralTextReaderActivity.startSelf(getActivity(), "零钱提现成功银行卡未到账怎么办", R.raw.small_change_wallet_5);
                }

            }
        });
    }

    /**
     * Holds the one TextView of a question row; getView stores it in the row's tag.
     */
    public class ViewHolder {
        TextView tvQ;
    }
}
