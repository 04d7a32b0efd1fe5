package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.StartRun.next;
import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** J8 wallet screens show only the area the code shows: the fields of the merchant's own type. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletShownTest {

    @Before
    public void backend() throws Exception {
        StartRun.backend();
        JobRun.freshRetrofit();
        StartRun.seed();
    }

    /** 添加银行卡 of a personal (个人) merchant shows the personal fields; the 个体工商户 and 企业 fields stay hidden. */
    @Test
    public void addBankCardOfAPersonalMerchantShowsOnlyThePersonalFields() throws Exception {
        Activity wallet = JobRun.open("我的钱包", "activity.qianbao.MyWalletActivity");
        waitFor(() -> "1250.50".equals(String.valueOf(((TextView) wallet.findViewById(R.id.tv_account_plat_amount)).getText())));
        StartRun.touch(JobRun.withText(wallet.getWindow().getDecorView(), "平台账户"));
        StartRun.touch(JobRun.withText(next().getWindow().getDecorView(), "我的银行卡"));
        StartRun.touch(JobRun.withText(next().getWindow().getDecorView(), "添加银行卡"));
        Activity add = next();
        waitFor(() -> "王乐友".equals(String.valueOf(((TextView) add.findViewById(R.id.et_name)).getText())));
        StartRun.idle(1000);
        StartRun.write(add, new File("target/shown"), "add_bank_card");
        assertTrue(add.findViewById(R.id.et_bank_card_no).isShown());
        assertTrue(add.findViewById(R.id.btn_submit).isShown());
        for (int id : new int[]{R.id.et_gt_name, R.id.et_bank_card_no_gt, R.id.tv_bank_name_gt, R.id.et_qy_name, R.id.tv_account_no, R.id.tv_bank_name}) {
            assertFalse(add.getResources().getResourceEntryName(id), add.findViewById(id).isShown());
        }
    }
}
