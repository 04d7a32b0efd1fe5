/*
 * Shows a toast for each analysed local reply. Information gets a fixed text, attack and exception
 * names are appended, and other categories produce nothing.
 */
package com.rc.base.dataprocess.custom;

import com.rc.RcHelper;
import com.rc.base.dataprocess.AbsDataAnalyse;

//攻击提示处理器
public class CustomToastProcess extends AbsDataAnalyse {

    @Override
    public void rcallback(String cmdl, String cmd2, Object json) {
        if (cmdl.equals("infos")) {
            RcHelper.showToast("收集信息");
        } else if (cmdl.equals("attack")) {
            RcHelper.showToast("发生攻击：" + cmd2);
        } else if (cmdl.equals("exception")) {
            RcHelper.showToast("发生异常：" + cmd2);
        }
    }
}
