/*
 * Shows a full-screen popup with a QR code image built from the content string, a description
 * line, and a close button that dismisses it. refreshQrcode swaps in a new code for new content
 * without rebuilding the popup.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.veltanex.leyou_odp.feas.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * <br>类描述: 弹出支付二维码
 */

public class PayQrcodeSwpiedPop extends PopupWindow {

    private final TextView tvDesc;
    private final View mMenuView;
    private final ImageView ivQrcodePay;

    public PayQrcodeSwpiedPop(Context context, String content, String desc) {
        super();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_pay_qrcode, null);
        mMenuView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivQrcodePay = mMenuView.findViewById(R.id.iv_qrcode_pay);
        tvDesc = mMenuView.findViewById(R.id.tv_desc);
        // The code is encoded within this call into a bitmap 240 dp wide, converted to pixels for
        // the device density, so the encoding time falls on the calling thread.
        ivQrcodePay.setImageBitmap(QRCodeEncoder.syncEncodeQRCode(content, DensityUtil.dp2px(240)));
        tvDesc.setText(desc);


        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        this.setBackgroundDrawable(dw);

    }

    /**
     * Re-encodes at the same 240 dp size the constructor uses, so the image keeps its size between
     * refreshes.
     */
    public void refreshQrcode(String content){
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(content, DensityUtil.dp2px(240));
        ivQrcodePay.setImageBitmap(bitmap);
    }
}
