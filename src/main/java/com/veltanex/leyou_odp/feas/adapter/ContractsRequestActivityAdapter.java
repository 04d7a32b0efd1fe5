/*
 * Lists contract entries and lets the user either apply for or sign one, or preview its PDF. Each
 * bind first hides every optional view, then shows the label and type only when they are
 * non-empty, so reused rows never keep stale content. isChangeAgreement sets the button text and
 * picks the titles. The button opens TimeCountPdfActivity for signing with preview off. A row tap
 * opens ContractsRequestActivity with preview on. Both pass the entry's applyType, PDF path and
 * contract id. The context must be an Activity, because every click casts it to one.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.ContractsRequestActivity;
import com.veltanex.leyou_odp.feas.activity.TimeCountPdfActivity;
import com.veltanex.leyou_odp.feas.response.AggrementEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

public class ContractsRequestActivityAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Raw list whose elements must all be AggrementEntity.ConList; may be null.
     */
    private List list;

    private String pdfPath;//pdf的线上地址
    /**
     * Chosen at construction and fixed for the adapter's life; it decides which pair of click
     * handlers every row gets.
     */
    private boolean isChangeAgreement;//是否是变更续签协议，如果是，true，反之
    /**
     * Only read when isChangeAgreement is true, to choose the screen title.
     */
    private String typeStr;
    /**
     * These values match the string literals used as extra keys below, so renaming one side breaks
     * the link with the receiving screen.
     */
    public static final String APPLY_TYPE = "signAgreementListType";//签署PDF申请时的ApplyType类型
    public static final String CON_TYPE = "signAgreementConType";//签署PDF申请时的合同类型
    public static final String ONLY_PREVIEW = "singAgreementOnlyPreview";//仅仅预览pdf

     /**
     * @param pdfPath           pdf线上位置
     * @param isChangeAgreement 是否是变更的，为true,反之
     */
     public ContractsRequestActivityAdapter(Context context, List list, String pdfPath, boolean isChangeAgreement, String typeStr) {
        this.mContext = context;
        this.list = list;
        this.pdfPath = pdfPath;
        this.isChangeAgreement = isChangeAgreement;
        this.typeStr = typeStr;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder mHolder, int position) {
        ViewHolder holder = (ViewHolder) mHolder;

        // Throws ClassCastException if the list holds another type; final so the listeners capture
        // this row's entry.
        final AggrementEntity.ConList conList = (AggrementEntity.ConList) list.get(position);

        //重置所有布局 至GONE
        holder.tvContactStatus.setVisibility(View.GONE);
        holder.tvContactName.setVisibility(View.GONE);
        holder.llContactValue1.setVisibility(View.GONE);
        holder.llContactValue2.setVisibility(View.GONE);

        // The second name, status, pass-time, old/new images and divider are only hidden here;
        // nothing below shows them, so they stay gone for every row.
        holder.tvContactType.setVisibility(View.GONE);
        holder.tvSecondContactName.setVisibility(View.GONE);
        holder.tvContactStatus.setVisibility(View.GONE);
        holder.tvContactPassTime.setVisibility(View.GONE);

        holder.imgOld.setVisibility(View.GONE);
        holder.imgNew.setVisibility(View.GONE);

        holder.partitionLine.setVisibility(View.GONE);

        //判断是否显示label
        if (!TextUtils.isEmpty(conList.label)) {

            holder.llContactValue1.setVisibility(View.VISIBLE);
            holder.tvContactName.setVisibility(View.VISIBLE);
            holder.tvContactName.setText(conList.label);
        }
            //判断是否显示合同类型
            if (!TextUtils.isEmpty(conList.type)) {
                holder.tvContactType.setVisibility(View.VISIBLE);
                holder.tvContactType.setText(conList.type);
            }

        if (isChangeAgreement) {
            holder.btContactGo.setText(" 去签署 ");
            holder.btContactGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TimeCountPdfActivity.class);
                    // Title choice: an empty typeStr gives "原协议-续签", "变更协议" keeps its own text,
                    // "变更续签" gives "变更原协议-续签", and any other value adds no titlename extra.
                    if (TextUtils.isEmpty(typeStr)) {
                        intent.putExtra("titlename", "原协议-续签");
                } else {
                        if (TextUtils.equals(typeStr, "变更协议")) {
                            intent.putExtra("titlename", "变更协议");
                        } else if (TextUtils.equals(typeStr, "变更续签")) {
                            intent.putExtra("titlename", "变更原协议-续签");
                        }
                    }
                    intent.putExtra("signAgreementListType", conList.applyType);
                    intent.putExtra("filepath", conList.conPdf);
                    intent.putExtra("singAgreementOnlyPreview", false);
                    // Passed as "contract_id" here but as "type" in the row-tap intent, so each
                    // screen reads its own key.
                    intent.putExtra("contract_id", conList.contractId);

                    // Cast fails with ClassCastException if the adapter was built with a
                    // non-Activity context.
                    UiUtils.startActivity((Activity) mContext, intent);
                }
            });

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ContractsRequestActivity.class);
                    intent.putExtra("signAgreementListType", conList.applyType);
                        intent.putExtra("singAgreementOnlyPreview", true);
                    intent.putExtra("filepath", conList.conPdf);
                    // Same title mapping as the sign button, repeated so both screens show the
                    // same title.
                    if (TextUtils.isEmpty(typeStr)) {
                        intent.putExtra("titlename", "原协议-续签");
                    } else {
                        if (TextUtils.equals(typeStr, "变更协议")) {
                            intent.putExtra("titlename", "变更协议");
                        } else if (TextUtils.equals(typeStr, "变更续签")) {
                            intent.putExtra("titlename", "变更原协议-续签");
                        }
                    }
                    intent.putExtra("type", conList.contractId);
                    UiUtils.startActivity((Activity) mContext, intent);
                }
            });

        } else {
            // First-time path: both intents always carry the fixed title "首次签署", with no typeStr
            // check.
            holder.btContactGo.setText("申请");
                holder.btContactGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, TimeCountPdfActivity.class);
                        intent.putExtra("titlename", "首次签署");
                        intent.putExtra("signAgreementListType", conList.applyType);
                        intent.putExtra("filepath", conList.conPdf);
                        intent.putExtra("singAgreementOnlyPreview", false);
                        intent.putExtra("contract_id", conList.contractId);
                        UiUtils.startActivity((Activity) mContext, intent);
                    }
                });

                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ContractsRequestActivity.class);
                        intent.putExtra("signAgreementListType", conList.applyType);
                        intent.putExtra("singAgreementOnlyPreview", true);
                        intent.putExtra("filepath", conList.conPdf);
                        intent.putExtra("titlename", "首次签署");
                        intent.putExtra("type", conList.contractId);
                        UiUtils.startActivity((Activity) mContext, intent);
                    }
                });
            }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so binding never runs and list.get is never reached.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    /**
     * Looks up every row view once at creation; the casts assume item_contacts declares these ids
     * with matching widget types.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
    View layout;
    TextView tvContactName;
    View llContactValue1;
    View llContactValue2;
    TextView tvContactType;
    TextView tvSecondContactName;
    TextView tvContactStatus;
    TextView tvContactPassTime;
    Button btContactGo;
    ImageView imgOld;
    ImageView imgNew;
    View partitionLine;

    public ViewHolder(View v) {
        super(v);

        layout = v.findViewById(R.id.cl_item_contacts);
        tvContactName = (TextView) v.findViewById(R.id.tv_contact_name);
        llContactValue1 = v.findViewById(R.id.ll_contact_value1);
        llContactValue2 = v.findViewById(R.id.ll_contact_value2);
        tvContactType = (TextView) v.findViewById(R.id.tv_contact_type);
        tvSecondContactName = (TextView) v.findViewById(R.id.tv_contact_name_second);
        imgNew = (ImageView) v.findViewById(R.id.img_contact_new);
        imgOld = (ImageView) v.findViewById(R.id.img_contact_old);
        tvContactStatus = (TextView) v.findViewById(R.id.tv_contact_status);
        btContactGo = (Button) v.findViewById(R.id.bt_contacts_go);
        tvContactPassTime = (TextView) v.findViewById(R.id.tv_contact_pass_time);
        partitionLine = v.findViewById(R.id.partition_line);
    }
}

    }
