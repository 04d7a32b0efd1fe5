/*
 * Trims what the user types into a money EditText while they type: at most two digits after the
 * decimal point, a leading "." becomes "0.", and a leading 0 may only be followed by ".". Each fix
 * calls setText, which runs onTextChanged again on the corrected text.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class PriceTextWatcher implements TextWatcher {

    private EditText etMoney;

    public PriceTextWatcher(EditText etMoney) {
        this.etMoney = etMoney;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //删除“.”后面超过2位后的数据
        if (s.toString().contains(".")) {
            // Counts the characters after the point, e.g. "12.345" has 6 - 1 - 2 = 3, so it is cut
            // to indexOf(".") + 3 = 5 characters, "12.34".
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 2 + 1);
                etMoney.setText(s);
                etMoney.setSelection(s.length());
            }
        }
        //如果"."在起始位置,则起始位置自动补0
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            etMoney.setText(s);
            etMoney.setSelection(2);
        }

        //如果起始位置为0,且第二位跟的不是".",则无法后续输入
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            // "05" is cut back to "0" while "0.5" passes; return skips nothing further, since this
            // is the last check.
            if (!s.toString().substring(1, 2).equals(".")) {
                etMoney.setText(s.subSequence(0, 1));
                etMoney.setSelection(1);
                return;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
