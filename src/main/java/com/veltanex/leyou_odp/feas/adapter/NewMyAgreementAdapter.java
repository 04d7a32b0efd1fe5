/*
 * Binds agreement rows from MyAgreementEntity.Con. Each bind first hides every optional view and
 * clears listeners, then shows parts according to which fields are non-null. An item without type
 * becomes a header-styled row. Only items with both type and contractName open the agreement
 * detail screen on tap, and a button named 一键续签 also starts renewal. Renewal compares the stored
 * channel code with the agreement's: on a mismatch it offers to abort through the fragment, and
 * otherwise it opens the PDF renewal screen.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.AgreementDetailFragment;
import com.veltanex.leyou_odp.feas.activity.GeneralSubActivity;
import com.veltanex.leyou_odp.feas.activity.TimeCountPdfActivity;
import com.veltanex.leyou_odp.feas.fragment.MyAgreementListFragment;
import com.veltanex.leyou_odp.feas.response.MyAgreementEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

public class NewMyAgreementAdapter<T> extends BaseCommonAdapter<T>
{
	private Context mContext;
	private List<T> result;
	/**
	 * This fragment is used only to request aborting a contract once the channel-mismatch dialog
	 * is confirmed.
	 */
	private MyAgreementListFragment fragment;

	public NewMyAgreementAdapter(Context mContext, List<T> result,MyAgreementListFragment fragment)
	{
		super(mContext, R.layout.item_contacts, result);
		this.result = result;
		this.mContext = mContext;
		this.fragment = fragment;
	}

	@Override
	protected Object createViewHolder(View view, Object t)
	{
		ViewHolder holder = new ViewHolder();

		holder.layout = view.findViewById(R.id.cl_item_contacts);
		holder.tvContactName = (TextView) view.findViewById(R.id.tv_contact_name);
		holder.llContactValue1 = view.findViewById(R.id.ll_contact_value1);
		holder.llContactValue2 = view.findViewById(R.id.ll_contact_value2);
		holder.tvContactType = (TextView) view.findViewById(R.id.tv_contact_type);
		holder.tvSecondContactName = (TextView) view.findViewById(R.id.tv_contact_name_second);
		holder.imgNew = (ImageView) view.findViewById(R.id.img_contact_new);
		holder.imgOld = (ImageView) view.findViewById(R.id.img_contact_old);
		holder.tvContactStatus = (TextView) view.findViewById(R.id.tv_contact_status);
		holder.btContactGo = (Button) view.findViewById(R.id.bt_contacts_go);
		holder.tvContactPassTime = (TextView) view.findViewById(R.id.tv_contact_pass_time);
		holder.partitionLine = view.findViewById(R.id.partition_line);

		return holder;
	}


	@Override
	protected void bindView(Object holder, int position, View convertView)
	{
		ViewHolder vHolder = (ViewHolder) holder;
		MyAgreementEntity.Con myAgreement = (MyAgreementEntity.Con) result.get(position);
		//初始化
		vHolder.tvContactStatus.setVisibility(View.GONE);
		vHolder.tvContactName.setVisibility(View.GONE);
		// Rows are recycled, so every optional view and listener is reset first; otherwise views
		// and clicks left from a previously bound item would remain.
		vHolder.llContactValue1.setVisibility(View.GONE);
		vHolder.llContactValue2.setVisibility(View.GONE);
		vHolder.tvContactType.setVisibility(View.GONE);
		vHolder.tvSecondContactName.setVisibility(View.GONE);
		vHolder.tvContactStatus.setVisibility(View.GONE);
		vHolder.btContactGo.setVisibility(View.GONE);
		vHolder.tvContactPassTime.setVisibility(View.GONE);
		vHolder.imgOld.setVisibility(View.GONE);
		vHolder.imgNew.setVisibility(View.GONE);
		vHolder.layout.setOnClickListener(null);
		vHolder.btContactGo.setOnClickListener(null);

		//按钮
		if (myAgreement.btnName != null)
		{
			vHolder.btContactGo.setVisibility(View.VISIBLE);
			// The name is padded with two spaces on each side, so "续签" displays as "  续签  ".
			vHolder.btContactGo.setText("  " + myAgreement.btnName + "  ");
		}

		//类型与四行文字显示
		boolean lineTypeNull = false; //第一行文字是否为空
		// These two flags decide later whether the row gets its click handlers.
		boolean lineReNameNull = false; //第三行文字是否为空

		//显示第一行文字————第一行文字比较靠左
		if (myAgreement.type != null)
		{
			vHolder.tvContactType.setVisibility(View.VISIBLE);
			vHolder.tvContactType.setText(myAgreement.type);
		} else
		{
			// A missing type turns the row into a header: the first value block is shown, the row
			// and block take main_bg_color, and the divider is hidden.
			lineTypeNull = true;

			vHolder.llContactValue1.setVisibility(View.VISIBLE);
			vHolder.llContactValue1.setBackgroundColor(mContext.getResources().getColor(R.color.main_bg_color));
			vHolder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.main_bg_color));
			vHolder.partitionLine.setVisibility(View.GONE);

		}
		//显示第三行文字——这行文字要大一些，靠左
		if (myAgreement.contractName != null)
		{ //有第三行文字时直接显示
			// When contractName is present the type text is hidden again, so type only stays
			// visible when contractName is null.
			vHolder.tvContactType.setVisibility(View.GONE);
			vHolder.llContactValue1.setVisibility(View.VISIBLE);
			vHolder.tvContactName.setVisibility(View.VISIBLE);
			vHolder.tvContactName.setText(myAgreement.contractName);

		} else
		{
			lineReNameNull = true;
			//  如果第三行没有，垄断第一行 第一行的文字放大
			if (!lineTypeNull)
			{
				vHolder.tvContactType.setVisibility(View.VISIBLE);
				// With a type but no contract name, the type takes the whole line and is enlarged
				// to 17dip.
				vHolder.tvContactType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			}
		}

		//显示第四行文字，name刷成--右靠齐
		if (myAgreement.contractStatus != null)
		{

			vHolder.tvContactPassTime.setVisibility(View.VISIBLE);
			vHolder.tvContactPassTime.setText(myAgreement.contractStatus);
			// A color of "1" shows the status in orange. Any other value, including null, shows it
			// in black, because TextUtils.equals accepts null.
			if (TextUtils.equals(myAgreement.color, "1"))
			{
				vHolder.tvContactPassTime.setTextColor(mContext.getResources().getColor(R.color.btn_orange));
			}else {
				vHolder.tvContactPassTime.setTextColor(mContext.getResources().getColor(R.color.common_black));

			}

		}

		//补充协议文字显示
		if (myAgreement.secondContractName != null)
		{
			// A supplementary agreement shows the second value block together with both the new
			// and the old markers.
			vHolder.llContactValue2.setVisibility(View.VISIBLE);
			vHolder.tvSecondContactName.setText(myAgreement.secondContractName);

			vHolder.imgNew.setVisibility(View.VISIBLE);
			vHolder.imgOld.setVisibility(View.VISIBLE);
		}

		//第一行和第三行文字都有时才可点击
		if (!lineTypeNull && !lineReNameNull)
		{
			//协议列表采用跳转
			vHolder.layout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Opens GeneralSubActivity, which hosts AgreementDetailFragment by class name
					// and receives the title and contract fields as extras.
					Intent intent = new Intent(mContext, GeneralSubActivity.class);
					intent.putExtra("key_title", "协议详情");
					intent.putExtra("key_class", AgreementDetailFragment.class.getName());
					intent.putExtra("contractId", myAgreement.contractId);
					intent.putExtra("custContractId", myAgreement.custContractId);
					intent.putExtra("status", myAgreement.contractStatus);
					intent.putExtra("bapChaCode", myAgreement.bapchaCode);
					intent.putExtra("filepath", myAgreement.conPdf);
					UiUtils.startActivity((Activity) mContext, intent);

				}
			});

			// Only this exact button name gets a listener; any other button text is shown but,
			// having been cleared above, does nothing.
			if (TextUtils.equals(myAgreement.btnName, "一键续签"))
			{
				vHolder.btContactGo.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The stored channel code defaults to "". A null bapchaCode on the
						// agreement therefore never matches and always leads to the dialog.
						String bapChaCode = PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.BAP_CHA_CODE, "");
						if (!TextUtils.equals(myAgreement.bapchaCode,bapChaCode)){

							UiUtils.showDialogTwoBtnCallBack(mContext,"您已变更所属渠道，原协议与现有渠道类型不匹配，是否终止原协议？","终止","取消");
							// Only the no-argument rightClickListener acts, by asking the fragment
							// to abort this customer contract; the other callbacks do nothing.
							UiUtils.setCallback(new UiUtils.UiUtilsTwoBtnCallback()
							{
								@Override
								public void rightClickListener(String input)
								{

								}

								@Override
								public void rightClickListener()
								{
									try
									{
										fragment.requestAbortContract(myAgreement.custContractId);
									} catch (Exception e)
									{
										// Any exception from the abort request is printed and
										// dropped, so the click does not crash the screen.
										e.printStackTrace();
									}
								}

								@Override
								public void leftClickListener()
								{

								}
							});
						}else {

							// The channel matches, so the renewal PDF screen opens with list type
							// "C" and the agreement's contract id, type and PDF path.
							Intent intent = new Intent(mContext, TimeCountPdfActivity.class);
							intent.putExtra("contract_id", myAgreement.contractId);
							intent.putExtra("signAgreementListType", "C");
							intent.putExtra("signAgreementConType", myAgreement.conType);
							intent.putExtra("filepath", myAgreement.conPdf);
							intent.putExtra("titlename", "原协议-续签");

							UiUtils.startActivity((Activity) mContext, intent);
						}
					}
				});
			}
		}
	}

	private class ViewHolder
	{
		/**
		 * Root of the row; its background and click listener are set per item.
		 */
		View layout;
		TextView tvContactName; //协议名字
		View llContactValue1;
		View llContactValue2;
		TextView tvSecondContactName; //补充协议的名字
		TextView tvContactType; //活动协议
		TextView tvContactStatus; //  立即续约(按钮) 续签/终止/
		Button btContactGo; //进入按钮
		TextView tvContactPassTime; //已过期/离过期:30天
		ImageView imgNew; //新的红点
		ImageView imgOld; //旧的白点
		/**
		 * Hidden for header rows, that is, items without a type.
		 */
		View partitionLine;//分割线
	}
}
