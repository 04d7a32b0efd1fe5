/*
 * Drives the app's wallet, red-pocket and loan screens end to end under Robolectric, against a
 * local backend whose JSON store each test reads and sometimes edits before opening a screen.
 * Every test starts from a freshly seeded store, logs in or opens a menu, then walks screen by
 * screen. Each newly started activity is taken with next(), and each test waits with waitFor until
 * asynchronous loads land in the views. Balances and records are checked twice: on screen through
 * the text helpers, and in the store through backend.Store.text. The helpers at the top and bottom
 * read views, find the latest pop-up and find the first input field inside a view tree.
 */
package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.StartRun.next;
import static com.veltanex.leyou_odp.feas.StartRun.texts;
import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Wallets and loans, from the start: the 我的 menu (我的钱包, 我的贷款) and the main screen's red-pocket pop-up. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** The stand-in with the DSD boss's wallet as the seed has it (a test changes it; a rerun starts from the seed). */
    @Before
    public void backend() throws Exception {
        // The order matters: the backend comes up first, network clients are rebuilt next, and the
        // seed comes last, so balances a test changed never leak into the next test.
        StartRun.backend();
        JobRun.freshRetrofit();
        StartRun.seed();
    }

    /**
     * Returns the store's wallet entry under key 10001. Tests write into it (payChannel, tongLian,
     * colaStatus) before opening a screen and read balances from it after an action.
     */
    private static JsonObject bossWallet() throws Exception {
        return BackendServer.startForTests().store.object("wallets").getAsJsonObject("10001");
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView. It fails with a
     * NullPointerException if the id is not in the activity's layout. String.valueOf turns the
     * CharSequence into a String that equals() can compare.
     */
    private static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    /**
     * Null when no pop-up has been shown, so the waits test for null before calling isShowing().
     */
    private static PopupWindow popup() {
        return shadowOf(StartRun.app()).getLatestPopupWindow();
    }

    /**
     * Platform-wallet journey: cash out of the cola account to a newly bound card, then bind a
     * card and cash out of the platform account, then read both amounts back in the bills.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void j8PlatformWalletBindsACardAndACashOutLowersTheBalanceAndShowsInTheBills() throws Exception {
        androidx.fragment.app.FragmentActivity main = JobRun.main();
        JobRun.openMenu(main, "配送服务费");
        Activity fee = next();
        // The fee screen must have loaded its amount before the menu is used again, or next()
        // could pick up the wrong screen.
        waitFor(() -> "¥86.00".equals(text(fee, R.id.tv_can_cash_out_money_amount)));
        JobRun.openMenu(main, "我的钱包");
        Activity wallet = next();
        assertEquals("MyWalletActivity", wallet.getClass().getSimpleName());
        waitFor(() -> "1250.50".equals(text(wallet, R.id.tv_account_plat_amount)));
        assertEquals("¥1550.50", text(wallet, R.id.tv_assets_total_amount));
        // The cola account is opened by touching the view that shows its 300.00 balance; this text
        // is not unique, so a second view showing 300.00 would break this step.
        StartRun.touch(JobRun.withText(wallet.getWindow().getDecorView(), "300.00"));
        Activity cola = next();
        waitFor(() -> "¥300.00".equals(text(cola, R.id.tv_usable_money)));
        // 资金转存: an empty amount is refused; the credit's 销售值 (okwer) is its total used less the loans' (seed)
        StartRun.touch(cola.findViewById(R.id.btn_zc));
        Activity zc = next();
        // Submitting with no amount typed must be refused before the spare-amount query is tried.
        StartRun.touch(zc.findViewById(R.id.btn_zc));
        assertEquals("请输入转存金额", ShadowToast.getTextOfLatestToast());
        StartRun.touch(zc.findViewById(R.id.tv_spare_amount_query));
        waitFor(() -> text(zc, R.id.tv_spare_money).equals("¥12000.00"));
        StartRun.touch(zc.findViewById(R.id.iv_arrow_more));
        assertEquals("¥4000.00", text(zc, R.id.tv_xiaoshouzhi_value));
        // 提现 of the cola account to a card bound on the FaDaDa bank-card page (the test sends its form)
        cola.findViewById(R.id.bt_tx).performClick();
        Activity colaTx = next();
        // Waits for the layout pass, so the card row has a height before the amount is typed.
        waitFor(() -> colaTx.findViewById(R.id.add_card_layout).getHeight() > 0);
        ((EditText) colaTx.findViewById(R.id.et_cash_out_amount)).setText("300.01");
        // 300.01 is one cent above the 300.00 shown as usable, which is the smallest overshoot
        // that triggers the warning.
        assertTrue(texts(colaTx.getWindow().getDecorView()).contains("输入金额超过可提现金额"));
        colaTx.findViewById(R.id.add_card_layout).performClick();
        Activity holder = next();
        // The captcha button is present in the layout but hidden, which this asserts.
        assertFalse("this screen reads the holder's name and ID only", holder.findViewById(R.id.tv_get_captcha).isShown());
        ((EditText) holder.findViewById(R.id.et_name)).setText("王乐友");
        ((EditText) holder.findViewById(R.id.et_id_num)).setText("110101199001011234");
        holder.findViewById(R.id.tv_submit).performClick();
        Activity card = next();
        // The "\A" delimiter makes the Scanner return the whole page as one token.
        String form = new java.util.Scanner(new java.net.URL(card.getIntent().getStringExtra("url")).openStream(), "UTF-8").useDelimiter("\\A").next();
        // The regex takes the first form action path (without its leading slash) and the first
        // value attribute. It turns them into "path?transactionNo=value" and appends the card
        // fields, then opens and closes the URL to post the form as the page would.
        new java.net.URL(BackendServer.startForTests().baseUrl() + form.replaceFirst("(?s).*action=\"/([^\"]*)\".*value=\"([^\"]*)\".*", "$1?transactionNo=$2")
                + "&cardNumber=6228480000002222&cardMobile=" + StartRun.BOSS_MOBILE + "&openBank=%E5%86%9C%E4%B8%9A%E9%93%B6%E8%A1%8C").openStream().close();
        // The card page is destroyed by hand. The wait that follows expects the cash-out screen to
        // show the bound card's last four digits, 2222.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(card);
        waitFor(() -> text(colaTx, R.id.tv_bank_name).endsWith("2222"));
        ((EditText) colaTx.findViewById(R.id.et_cash_out_amount)).setText("20.00");
        colaTx.findViewById(R.id.tv_cash_out).performClick();
        // The confirm dialog appears asynchronously. Its message must begin with the typed amount
        // before the positive button is pressed.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("您申请提现20.00"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(colaTx::isFinishing);
        next();
        // 300.00 less the 20.00 cashed out leaves 280.00 in the store.
        assertEquals("280.00", backend.Store.text(bossWallet(), "colaBalance"));
        StartRun.touch(JobRun.withText(wallet.getWindow().getDecorView(), "平台账户"));
        Activity plat = next();

        StartRun.touch(JobRun.withText(plat.getWindow().getDecorView(), "我的银行卡"));
        StartRun.touch(JobRun.withText(next().getWindow().getDecorView(), "添加银行卡"));
        Activity add = next();
        // The holder's name bound on the earlier page must already fill the add-card form.
        waitFor(() -> "王乐友".equals(text(add, R.id.et_name)));
        ((EditText) add.findViewById(R.id.et_bank_card_no)).setText("6228480000001111");
        ((EditText) add.findViewById(R.id.et_phone_number)).setText(StartRun.BOSS_MOBILE);
        add.findViewById(R.id.tv_bank_name_gr).performClick();
        // A bank-list screen opens; row 0 of the matching text is tapped, and the choice must come
        // back to the add-card field.
        JobRun.tapRow(next(), "农业银行", 0);
        waitFor(() -> "农业银行".equals(text(add, R.id.tv_bank_name_gr)));
        add.findViewById(R.id.btn_submit).performClick();
        Activity verify = next();
        ((EditText) verify.findViewById(R.id.et_union_pay_capthca)).setText(StartRun.SMS_CODE);
        verify.findViewById(R.id.tv_union_pay_auth_submit).performClick();
        // Typing the SMS code and submitting must land on the bind-result screen before the card
        // list is checked.
        assertEquals("BankCardBindResultActivity", next().getClass().getSimpleName());
        plat.findViewById(R.id.tv_my_yhk).performClick();
        Activity cards = next();
        waitFor(() -> texts(cards.getWindow().getDecorView()).contains("1111"));

        // The platform balance is confirmed before the cash-out, so the 1200.50 check below shows
        // the change.
        waitFor(() -> text(plat, R.id.tv_usable_money).equals("¥1250.50"));
        plat.findViewById(R.id.bt_tx).performClick();
        Activity tx = next();
        waitFor(() -> tx.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        ((EditText) tx.findViewById(R.id.et_cash_out_amount)).setText("50.00");
        tx.findViewById(R.id.tv_cash_out).performClick();
        // The code pop-up appears asynchronously after the cash-out tap.
        waitFor(() -> popup() != null && popup().isShowing());
        // No confirm button is pressed. Filling the first input of the code view is all the test
        // does before waiting for the screen to finish.
        firstEdit(popup().getContentView().findViewById(R.id.verify_code_view)).setText(StartRun.SMS_CODE);
        waitFor(tx::isFinishing);
        next();
        // 1250.50 less the 50.00 cashed out gives 1200.50.
        waitFor(() -> text(plat, R.id.tv_usable_money).equals("¥1200.50"));

        StartRun.touch(JobRun.withText(plat.getWindow().getDecorView(), "我的账单"));
        Activity bills = next();
        ((androidx.viewpager.widget.ViewPager) bills.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor(() -> texts(bills.getWindow().getDecorView()).contains("已提现金额50.00"));
        JobRun.tapRow(bills, "50.00", 0);
        Activity cashOut = next();
        assertEquals("提现-成功", text(cashOut, R.id.tv_amount_type));
        // The creation time's parent row must begin with its label line, so the label and the
        // value stand together.
        assertTrue(texts((View) cashOut.findViewById(R.id.tv_create_time).getParent()).startsWith("申请时间\n"));
        assertEquals("￥50.00", text(cashOut, R.id.tv_income_amount));
        // an income bill: the customer, pay method and pay number of its order (D3005)
        ((androidx.viewpager.widget.ViewPager) bills.findViewById(R.id.viewPager)).setCurrentItem(0);
        // The income row is found by its amount, 1250.50, which matches the platform balance
        // checked earlier.
        JobRun.tapRow(bills, "1250.50", 0);
        Activity income = next();
        assertEquals("南门烟酒", text(income, R.id.tv_cus_name));
        assertEquals("在线支付", text(income, R.id.tv_pay_type));
        assertEquals("PAY202612010001", text(income, R.id.tv_pay_no));
    }

    /** 添加银行卡 of a personal (个人) merchant shows the personal fields; the 个体工商户 and 企业 fields stay hidden. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void addBankCardOfAPersonalMerchantShowsOnlyThePersonalFields() throws Exception {
        // JobRun.open takes both the menu entry and the expected class path, so the wallet opened
        // here is the older wallet screen.
        Activity wallet = JobRun.open("我的钱包", "activity.qianbao.MyWalletActivity");
        waitFor(() -> "1250.50".equals(text(wallet, R.id.tv_account_plat_amount)));
        StartRun.touch(JobRun.withText(wallet.getWindow().getDecorView(), "平台账户"));
        StartRun.touch(JobRun.withText(next().getWindow().getDecorView(), "我的银行卡"));
        StartRun.touch(JobRun.withText(next().getWindow().getDecorView(), "添加银行卡"));
        Activity add = next();
        waitFor(() -> "王乐友".equals(text(add, R.id.et_name)));
        assertTrue(add.findViewById(R.id.et_bank_card_no).isShown());
        assertTrue(add.findViewById(R.id.btn_submit).isShown());
        // The message of each failing check is the resource entry name, so a failure names the
        // field that showed.
        for (int id : new int[]{R.id.et_gt_name, R.id.et_bank_card_no_gt, R.id.tv_bank_name_gt, R.id.et_qy_name, R.id.tv_account_no, R.id.tv_bank_name}) {
            assertFalse(add.getResources().getResourceEntryName(id), add.findViewById(id).isShown());
        }
    }

    /** 添加银行卡 of a merchant not yet a member (klh_shop, seed): 个体工商户, the picker's first, types its reserved phone. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void addBankCardOfASoleTraderTakesTheReservedPhoneTyped() throws Exception {
        // This merchant logs in instead of the default boss, so the menu is opened from the screen
        // that next() returns after login.
        StartRun.login(StartRun.loginScreen(), "klh_shop", "klh123456");
        JobRun.openMenu((androidx.fragment.app.FragmentActivity) next(), "我的钱包");
        StartRun.touch(JobRun.withText(next().getWindow().getDecorView(), "平台账户"));
        StartRun.touch(JobRun.withText(next().getWindow().getDecorView(), "我的银行卡"));
        StartRun.touch(JobRun.withText(next().getWindow().getDecorView(), "添加银行卡"));
        Activity add = next();
        waitFor(() -> add.findViewById(R.id.tv_user_type).isShown());
        StartRun.touch(add.findViewById(R.id.tv_user_type));
        // Confirming the type picker with no scrolling keeps its first entry selected.
        StartRun.touch(JobRun.withText(add.getWindow().getDecorView(), "确定"));
        ViewGroup gt = add.findViewById(R.id.ll_gt);
        for (int i = 0; i < gt.getChildCount(); i++) {
            // Only EditText children are checked; labels and other views in the row are skipped.
            assertTrue("each field names what it takes", !(gt.getChildAt(i) instanceof EditText) || ((EditText) gt.getChildAt(i)).getHint() != null);
        }
        ((EditText) add.findViewById(R.id.et_bank_card_no_gt)).setText("6228480000003333");
        StartRun.touch(add.findViewById(R.id.btn_submit));
        // A card number alone is refused with the reserved-phone prompt, which shows that field is
        // required.
        assertEquals("请输入预留手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_phone_num_gt)).setText("13800000006");
        StartRun.touch(add.findViewById(R.id.tv_bank_name_gt));
        JobRun.tapRow(next(), "农业银行", 0);
        StartRun.touch(add.findViewById(R.id.btn_submit));
        // The screen after submit carries the typed reserved phone in its "phone" extra.
        assertEquals("13800000006", next().getIntent().getStringExtra("phone"));
    }

    /** 设置企业信息 of odp_dsd's TongLian company member (seed), from 我的钱包's 开户 → 有营业执照. */
    private static Activity companyInfo() throws Exception {
        StartRun.login(StartRun.loginScreen(), "odp_dsd", "odp123456");
        JobRun.openMenu((androidx.fragment.app.FragmentActivity) next(), "我的钱包");
        Activity wallet = next();
        // The cola account must read 未开户 before it is touched, so the touch leads to account
        // opening and not to an existing account.
        waitFor(() -> "未开户".equals(text(wallet, R.id.tv_account_cola_amount)));
        StartRun.touch(wallet.findViewById(R.id.ll_account_cola));
        StartRun.touch(next().findViewById(R.id.tv_have_biz_liscense));
        return next();
    }

    /** 设置企业信息 of a TongLian company member (odp_dsd, seed): the licence type is chosen, 老版营业执照 shows its fields. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void tongLianCompanyInfoChoosesTheOldLicenceType() throws Exception {
        Activity info = companyInfo();
        // Each hint is followed by a space, which is why the expected string ends with one.
        String hints = ""; // #63: each field shown says what it takes
        for (int id : new int[]{R.id.et_company_name, R.id.et_legal_person_id, R.id.et_legal_person_name, R.id.et_legal_person_phone, R.id.et_union_code_com, R.id.et_bank_card_no}) {
            hints += ((EditText) info.findViewById(id)).getHint() + " ";
        }
        assertEquals("企业名称 法人身份证号 法人姓名 法人手机号 社会统一信用代码 法人银行卡账号 ", hints);
        StartRun.touch(info.findViewById(R.id.tv_confirm_sub));
        // Submitting an empty form must stop at the first field, the company name.
        assertEquals("请填写企业名称", ShadowToast.getTextOfLatestToast());
        StartRun.touch(info.findViewById(R.id.sp_type));
        // The pop-up's rows are joined without line breaks, so its two entries must appear in this
        // order.
        assertEquals("新版营业执照老版营业执照", JobRun.rows(popup().getContentView()).replace("\n", ""));
        BillsRun.tapItem((android.widget.AdapterView<?>) popup().getContentView(), "老版营业执照");
        // The idle call lets the choice take effect before the field visibility is checked.
        StartRun.idle(100);
        assertTrue(info.findViewById(R.id.et_biz_liscense_no).isShown() && info.findViewById(R.id.et_tax_no).isShown());
        // The old licence shows its licence and tax number fields and hides the unified credit
        // code field.
        assertFalse(info.findViewById(R.id.et_union_code_com).isShown());
    }

    /**
     * Switches the boss's wallet to the payChannel 3 wallet. It checks that a cash-out first asks
     * for the agreement, and after signing lowers both stored amounts by the amount cashed out.
     */
    @Test
    public void tongLianWalletCashOutNeedsTheSignedAgreementAndLowersTheBalance() throws Exception {
        // The wallet is edited before any screen is opened, so the first load already sees the
        // payChannel and the tongLian block.
        JsonObject w = bossWallet();
        JsonObject tongLian = new com.google.gson.JsonParser().parse("{openWallet:'1', bizUserId:'TL10001', memberType:'3',"
                + " phone:'" + StartRun.BOSS_MOBILE + "', allAmount:'520.00', withdrawAmount:'480.00',"
                + " cards:[{id:'TC1', cardNo:'6222020200007654321', bankName:'工商银行'}]}").getAsJsonObject();
        w.addProperty("payChannel", "3");
        w.add("tongLian", tongLian);
        Activity wallet = JobRun.open("我的钱包", "activity.qianbao.MyWallet_TL_PAYActivity");
        assertEquals("MyWallet_TL_PAYActivity", wallet.getClass().getSimpleName());
        waitFor(() -> text(wallet, R.id.tv_account_cola_amount).endsWith("520.00"));
        // the old-wallet tip and 去原钱包 stand in the panel the screen shows or hides
        assertTrue(texts(wallet.findViewById(R.id.rl_old_wallet_tips)).contains("300.00元 。\n去原钱包"));
        StartRun.touch(wallet.findViewById(R.id.tv_account_cola_amount));
        Activity tl = next();
        waitFor(() -> text(tl, R.id.tv_can_cashout_amount).equals("¥480.00"));
        tl.findViewById(R.id.tv_on_way_amount).performClick();
        Activity onWay = next();
        // The on-way list loads asynchronously. Its rows must show the 40.00 amount, then its
        // status.
        waitFor(() -> JobRun.rows(onWay.getWindow().getDecorView()).contains("40.00"));
        assertTrue(JobRun.rows(onWay.getWindow().getDecorView()).contains("配送中"));
        tl.findViewById(R.id.tv_cashout).performClick();
        Activity out = next();
        // The card is shown as its bank name with the last four digits of cardNo, 4321, in
        // brackets.
        waitFor(() -> text(out, R.id.tv_bank_name).equals("工商银行(4321)"));
        ((EditText) out.findViewById(R.id.et_cash_out_amount)).setText("100.00");
        out.findViewById(R.id.tv_cash_out).performClick();
        Activity agreement = next();
        assertEquals("提现协议签署", agreement.getIntent().getStringExtra("title_name"));
        // Fetching the agreement URL and closing it is all the test does to sign. The second tap
        // on cash-out must then reach the code pop-up and not the agreement again.
        new java.net.URL(agreement.getIntent().getStringExtra("webview_url")).openStream().close();

        out.findViewById(R.id.tv_cash_out).performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        firstEdit(popup().getContentView().findViewById(R.id.verify_code_view)).setText(StartRun.SMS_CODE);
        assertEquals("TongLianCashoutSuccessActivity", next().getClass().getSimpleName());
        // 480.00 withdrawable less 100.00 gives 380.00; the total 520.00 less 100.00 gives 420.00.
        assertEquals("380.00", backend.Store.text(tongLian, "withdrawAmount"));
        assertEquals("420.00", backend.Store.text(tongLian, "allAmount"));
    }

    /**
     * Opening the cola account from scratch must end on the e-sign web page, with the e-sign
     * status and the account status both still not done.
     */
    @Test
    public void faDaDaOpeningOfTheColaAccountGoesToTheESignPageAndStaysUnverified() throws Exception {
        // colaStatus -1 makes the wallet show the cola account as not opened, as checked below.
        bossWallet().addProperty("colaStatus", "-1");
        shadowOf(StartRun.app()).grantPermissions(android.Manifest.permission.CAMERA);
        Activity wallet = JobRun.open("我的钱包", "activity.qianbao.MyWalletActivity");
        waitFor(() -> "未开户".equals(text(wallet, R.id.tv_account_cola_amount)));
        wallet.findViewById(R.id.ll_account_cola).performClick();
        Activity step = next();
        assertEquals("FaDaDaStepOneActivity", step.getClass().getSimpleName());
        ((EditText) step.findViewById(R.id.et_name)).setText("王乐友");
        ((EditText) step.findViewById(R.id.et_id_num)).setText("110101199001011234");
        ((EditText) step.findViewById(R.id.et_phone)).setText(StartRun.BOSS_MOBILE);
        step.findViewById(R.id.tv_get_captcha).performClick();
        // The code button turning disabled is taken as the sign the code request was handled
        // before the code is typed.
        waitFor(() -> !step.findViewById(R.id.tv_get_captcha).isEnabled());
        ((EditText) step.findViewById(R.id.et_capthca)).setText(StartRun.SMS_CODE);
        step.findViewById(R.id.tv_submit).performClick();
        Activity page = next();
        String url = page.getIntent().getStringExtra("url");
        // The page URL must sit under the backend's person-signing path.
        assertTrue(url, url.startsWith(BackendServer.startForTests().baseUrl() + "fdd/person/"));
        assertEquals("0", backend.Store.text(bossWallet().getAsJsonObject("fdd"), "authStatus"));
        // Reaching the signing page changes nothing yet: authStatus stays 0 and colaStatus stays
        // -1.
        assertEquals("-1", backend.Store.text(bossWallet(), "colaStatus"));
    }

    /**
     * Shop boss takes an unclaimed pocket from the pop-up shown after login, sees it marked taken
     * with its detail, then follows the wallet's old-wallet link to account opening.
     */
    @Test
    public void aRedPocketIsTakenFromTheMainScreensPopUpAndShowsInMyRedPockets() throws Exception {
        // shop_boss has a red pocket not taken yet (seed)
        StartRun.login(StartRun.loginScreen(), StartRun.SHOP, StartRun.SHOP_PASSWORD);
        androidx.fragment.app.FragmentActivity main = (androidx.fragment.app.FragmentActivity) next();
        // The red-pocket pop-up appears on its own after login, with no tap on the main screen.
        waitFor(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.view_click).performClick();
        Activity pockets = next();
        assertEquals("MyRedPocketActivityFromDss", pockets.getClass().getSimpleName());
        JobRun.tapRow(pockets, "开业红包", R.id.tv_red_pocket_action_top);
        waitFor(() -> {
            View row = JobRun.row(pockets.getWindow().getDecorView(), "开业红包");
            // The row is found again on each poll, because the list may rebind its rows after the
            // take.
            return row != null && JobRun.withText(row, "已领取") != null;
        });
        // Taking the pocket credits 6.66 to wallet 10003's red balance in the store.
        assertEquals("6.66", backend.Store.text(BackendServer.startForTests().store.object("wallets").getAsJsonObject("10003"), "redBalance"));
        // its 详情: when the campaign was made and how the taking went
        JobRun.touchRow(pockets.getWindow().getDecorView(), "开业红包", R.id.tv_red_pocket_action_detail);
        // The detail shows in the latest pop-up, so popup() here refers to the detail and not to
        // the login pop-up.
        String detail = texts(popup().getContentView());
        assertTrue(detail, detail.contains("2026-11-30 10:00:00") && detail.contains("领取成功"));
        // its TongLian wallet: the cola account not opened (-1), so the old-wallet tip's 去原钱包 opens it
        shadowOf(StartRun.app()).grantPermissions(android.Manifest.permission.CAMERA);
        // The main screen captured right after login is reused to open the wallet menu.
        JobRun.openMenu(main, "我的钱包");
        Activity wallet = next();
        waitFor(() -> text(wallet, R.id.tv_account_cola_amount).endsWith("520.00"));
        // The old-wallet tip must have text for its link to be meaningful.
        assertFalse(text(wallet, R.id.tv_text_old_wallet_tips).isEmpty());
        StartRun.touch(wallet.findViewById(R.id.tv_to_old_wallet));
        assertEquals("FaDaDaStepOneActivity", next().getClass().getSimpleName());
    }

    /** 我的红包's 已领取, empty at first (暂无数据), shows the pocket taken meanwhile without its 暂无数据. */
    @Test
    public void takenTabEmptyAtFirstShowsATakenPocketWithoutNoData() throws Exception {
        StartRun.login(StartRun.loginScreen(), StartRun.SHOP, StartRun.SHOP_PASSWORD);
        next();
        waitFor(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.view_click).performClick();
        Activity pockets = next();
        View tabs = pockets.findViewById(R.id.s_tab_layout);
        StartRun.touch(JobRun.withText(tabs, "已领取"));
        // The taken tab starts empty and shows its no-data text.
        waitFor(() -> texts(pockets.getWindow().getDecorView()).contains("暂无数据"));
        StartRun.touch(JobRun.withText(tabs, "全部(1)"));
        JobRun.tapRow(pockets, "开业红包", R.id.tv_red_pocket_action_top);
        // The tab title gains its count once the pocket is taken.
        waitFor(() -> JobRun.withText(tabs, "已领取(1)") != null);
        StartRun.touch(JobRun.withText(tabs, "已领取(1)"));
        // A limit of -1 keeps trailing empty parts, so a length of 3 means the title appears
        // exactly twice in the rows' text.
        waitFor(() -> JobRun.rows(pockets.getWindow().getDecorView()).split("开业红包", -1).length == 3);
        // The no-data text from the empty start must be gone once a row is shown.
        assertFalse(texts(pockets.getWindow().getDecorView()).contains("暂无数据"));
    }

    /**
     * tl_shop's TongLian member is not created (seed): 有营业执照 creates it, and the chooser, closed at once, opens phone
     * binding (the phone above the code sent to it), which leads on to 设置企业信息.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void tongLianCompanyOpeningCreatesTheMemberAndOpensPhoneBindingAtTheFirstTouch() throws Exception {
        StartRun.login(StartRun.loginScreen(), "tl_shop", "tl123456");
        androidx.fragment.app.FragmentActivity main = (androidx.fragment.app.FragmentActivity) next();
        JobRun.openMenu(main, "我的钱包");
        Activity wallet = next();
        waitFor(() -> "未开户".equals(text(wallet, R.id.tv_account_cola_amount)));
        StartRun.touch(wallet.findViewById(R.id.ll_account_cola));
        Activity choose = next();
        assertEquals("ChooseAccOpenTypeActivity", choose.getClass().getSimpleName());
        StartRun.touch(choose.findViewById(R.id.tv_have_biz_liscense));
        Activity bind = next();
        assertEquals("PayAccountOpenPhoneBindActivity", bind.getClass().getSimpleName());
        // The first touch of 有营业执照 must already have created the member under wallet 10008 with
        // bizUserId TL10008.
        assertEquals("TL10008", backend.Store.text(BackendServer.startForTests().store.object("wallets").getAsJsonObject("10008").getAsJsonObject("tongLian"), "bizUserId"));
        EditText phone = bind.findViewById(R.id.et_phone_bind_phone), code = bind.findViewById(R.id.et_phone_bind_captha);
        // The phone field's bottom must not pass the top of the code field's row, so the phone
        // stands above the code; it must also carry the phone hint.
        assertTrue(phone.getBottom() <= ((View) code.getParent()).getTop() && "绑定手机号码".equals(String.valueOf(phone.getHint())));
        phone.setText("13800000008");
        StartRun.touch(bind.findViewById(R.id.bt_captcha));
        code.setText(StartRun.SMS_CODE);
        StartRun.touch(bind.findViewById(R.id.tv_confirm_bind));
        // Binding the phone must lead straight to the company-info input screen.
        assertEquals("TongLianComInfoInputActivity", next().getClass().getSimpleName());
    }

    /** shop_boss's 服务佣金 has never been e-signed (seed): 签署 offers the signing, whose button opens its first step. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void serviceMoneyNeverSignedOffersTheSigningAtTheFirstTouch() throws Exception {
        StartRun.login(StartRun.loginScreen(), StartRun.SHOP, StartRun.SHOP_PASSWORD);
        JobRun.openMenu((androidx.fragment.app.FragmentActivity) next(), "我的钱包");
        StartRun.touch(next().findViewById(R.id.ll_service_money));
        Activity service = next();
        StartRun.touch(service.findViewById(R.id.tv_go_to_sign));
        // The pop-up must contain its own tv_go_to_sign; this id is the same as the button on the
        // screen below it.
        waitFor(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.tv_go_to_sign) != null);
        popup().getContentView().findViewById(R.id.tv_go_to_sign).performClick();
        assertEquals("YouyunSignStepOneActivity", next().getClass().getSimpleName());
    }

    /** shop_boss's TongLian wallet (seed: 520.00, 480.00 of it to cash out), from 我的钱包's cola account. */
    private static Activity tongLianWallet() throws Exception {
        StartRun.login(StartRun.loginScreen(), StartRun.SHOP, StartRun.SHOP_PASSWORD);
        JobRun.openMenu((androidx.fragment.app.FragmentActivity) next(), "我的钱包");
        Activity wallet = next();
        waitFor(() -> text(wallet, R.id.tv_account_cola_amount).endsWith("520.00"));
        StartRun.touch(wallet.findViewById(R.id.tv_account_cola_amount));
        return next();
    }

    /** The on-way row of shop_boss's 40.00 not yet withdrawable opens the order detail of its own order code. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void tongLianOnWayRowOpensTheDetailOfItsOrder() throws Exception {
        Activity tl = tongLianWallet();
        // The on-way amount loads asynchronously, and it must show 40.00 before it is touched.
        waitFor(() -> text(tl, R.id.tv_on_way_amount).endsWith("40.00"));
        StartRun.touch(tl.findViewById(R.id.tv_on_way_amount));
        View onWay = next().getWindow().getDecorView();
        waitFor(() -> JobRun.withText(onWay, "TRTL10003") != null);
        JobRun.touchRow(onWay, "TRTL10003", R.id.tv_no);
        // The detail screen receives the order code in its "id" extra.
        assertEquals("TRTL10003", next().getIntent().getStringExtra("id"));
    }

    /**
     * The pay-password row opens the password screen in its first-time mode, shown by the
     * first-set section.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void tongLianPayPasswordRowOpensThePasswordSetting() throws Exception {
        StartRun.touch(tongLianWallet().findViewById(R.id.ll_pay_pwd));
        Activity pwd = next();
        assertEquals("TongLianWalletPasswordSetActivity", pwd.getClass().getSimpleName());
        assertTrue(pwd.findViewById(R.id.ll_first_set_show).isShown());
    }

    /** shop_boss's TongLian phone is bound (seed): 充值 opens the recharge page. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void tongLianRechargeOfABoundPhoneOpensTheRechargePage() throws Exception {
        Activity tl = tongLianWallet();
        // Recharge is tried only after the bind status reads bound, because this test covers the
        // bound case.
        waitFor(() -> "已绑定".equals(text(tl, R.id.tv_bind_status)));
        StartRun.touch(tl.findViewById(R.id.tv_recharge));
        assertEquals("TongLianWalletRechargeActivity", next().getClass().getSimpleName());
    }

    /**
     * shop_boss's TongLian 添加银行卡: its fields stand in the order the screen asks for them, the holder first; the card
     * binds with the bank of its number's prefix (seed bankCardPrefixes), a number of no prefix there is refused.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void tongLianAddCardAsksForTheFieldsInTheOrderTheyStandAndBindsTheBankOfTheNumber() throws Exception {
        StartRun.touch(tongLianWallet().findViewById(R.id.ll_bank_cards));
        Activity cards = next();
        // no card yet (seed): 暂无数据 where the cards' rows begin
        waitFor(() -> cards.findViewById(R.id.tv_no_data).isShown());
        JobRun.atListTop(cards.findViewById(R.id.tv_no_data), cards.findViewById(R.id.refresh_layout));
        StartRun.touch(cards.findViewById(R.id.tv_add_card));
        Activity add = next();
        // firstEdit walks the content view in order, so the field first in the tree must be the
        // holder's.
        EditText first = firstEdit(add.findViewById(android.R.id.content));
        assertEquals("持卡人", String.valueOf(first.getHint()));
        first.setText("王小店");
        StartRun.touch(add.findViewById(R.id.tv_submit));
        // A holder alone is refused at the next empty field, the ID number.
        assertEquals("请填写身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_id_no)).setText("110101199001011234");
        ((EditText) add.findViewById(R.id.et_bank_card_no)).setText("6200001111222233");
        ((EditText) add.findViewById(R.id.et_bank_leave_phone)).setText("13800000003");
        StartRun.touch(add.findViewById(R.id.tv_submit));
        // A number whose prefix is not in the seed's list is refused with a toast after the
        // lookup.
        waitFor(() -> "暂不支持该银行卡，请更换银行卡".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(R.id.et_bank_card_no)).setText("6228480011112222333");
        StartRun.touch(add.findViewById(R.id.tv_submit));
        Activity check = next();
        ((EditText) check.findViewById(R.id.et_captcha_code)).setText(StartRun.SMS_CODE);
        StartRun.touch(check.findViewById(R.id.tv_submit));
        // The card list that stayed open behind must refresh to show the newly bound card's bank.
        waitFor(() -> JobRun.rows(cards.getWindow().getDecorView()).contains("农业银行"));
    }

    /**
     * 上传证件照片 of odp_dsd's company member (seed): its slots say their documents, none marked passed at first; the
     * licence and both sides of the ID are kept and pass the OCR.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void tongLianCompanyPicturesAreKeptForTheMemberAndReadByTheOcr() throws Exception {
        Activity info = companyInfo();
        int[] fields = {R.id.et_company_name, R.id.et_union_code_com, R.id.et_legal_person_name, R.id.et_legal_person_id,
                R.id.et_legal_person_phone, R.id.et_bank_card_no};
        String[] values = {"长江商贸有限公司", "91110101MA00000000", "王乐友", "110101199001011234", "13800000005", "6228480011112222333"};
        // The fields and values arrays pair up by index, so they must stay the same length and in
        // the same order.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) info.findViewById(fields[i])).setText(values[i]);
        }
        StartRun.touch(info.findViewById(R.id.tv_confirm_sub));
        Activity upload = next();
        // no document marked passed at a first opening; each slot says its document
        for (int id : new int[]{R.id.iv_yyzz_pass_place_holder, R.id.iv_qyzj_pass_place_holder, R.id.iv_frsfzz_pass_place_holder}) {
            // Each passed marker is hidden on a first opening.
            assertFalse(upload.findViewById(id).isShown());
        }
        assertEquals("新版营业执照", upload.findViewById(R.id.iv_yyzz).getContentDescription());
        StartRun.touch(JobRun.withText(upload.getWindow().getDecorView(), "提交"));
        // Submitting with no pictures is refused at the first slot, the new-style licence.
        assertEquals("请上传新版营业执照", ShadowToast.getTextOfLatestToast());
        java.io.File photo = java.io.File.createTempFile("licence", ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            // A blank 64 by 48 JPEG at quality 90 serves as the picture for all three slots.
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        for (int id : new int[]{R.id.iv_yyzz, R.id.iv_id_face, R.id.iv_id_back}) {
            StartRun.touch(upload.findViewById(id));
            BillsRun.tapItem(popup().getContentView().findViewById(R.id.lv_choices), "选择相册照片");
            // This takes the album intent the slot started, so the result can be handed back to
            // it.
            android.content.Intent album = shadowOf(upload).getNextStartedActivityForResult().intent;
            // Returning the temp file's Uri as RESULT_OK stands in for a picture chosen from the
            // album.
            shadowOf(upload).receiveResult(album, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
            waitFor(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
            // Resetting clears the success toast, so the next slot's wait cannot pass on the
            // previous slot's toast.
            ShadowToast.reset();
        }
        // kept under its picType: served back as sent, and the OCR result (the app's own call) reads it
        JsonObject kept = BackendServer.startForTests().store.object("wallets").getAsJsonObject("10005").getAsJsonObject("tongLian").getAsJsonObject("pictures");
        // The TreeSet sorts the keys, so the three picture types compare in a fixed order.
        assertEquals("[1, 8, 9]", new java.util.TreeSet<>(kept.keySet()).toString());
        // The served file's length must equal the temp file's length, which shows the upload's
        // bytes came back unchanged.
        assertEquals(photo.length(), new java.net.URL(BackendServer.startForTests().baseUrl() + backend.Store.text(kept, "9")).openConnection().getContentLengthLong());
        java.util.Map<String, String> params = java.util.Collections.singletonMap("bizUserId", "TL10005");
        // This calls the app's own OCR status API through its Retrofit client; execute() runs the
        // call synchronously on the test thread.
        com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianComOcrStatusRespEntity ocr = com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil
                .getRetrfitInstance(upload).create(com.veltanex.leyou_odp.feas.network.retrofit.API.ApiTongLianOcrStatus.class).getCall(params).execute().body();
        // The two comparison results, joined, must read "11".
        assertEquals("11", ocr.data.ocrRegnumComparisonResult + ocr.data.ocrIdcardComparisonResult);
    }

    /**
     * A wrong password on the service-money cash-out shows the wrong-password dialog and leaves
     * the 8.88 red balance untouched; the right one goes through and shows in the cash-out log.
     */
    @Test
    public void redPocketCashOutRefusesAWrongPasswordAndTheRightOneShowsInTheLog() throws Exception {
        Activity wallet = JobRun.open("我的钱包", "activity.qianbao.MyWalletActivity");
        waitFor(() -> "1250.50".equals(text(wallet, R.id.tv_account_plat_amount)));
        StartRun.touch(JobRun.withText(wallet.getWindow().getDecorView(), "服务佣金"));
        Activity red = next();
        // Waits until the cash-out row has its listener and its label, so the click below is not
        // lost.
        waitFor(() -> red.findViewById(R.id.ll_cashout).hasOnClickListeners() && "提现".equals(text(red, R.id.tv_cash_out)));
        red.findViewById(R.id.ll_cashout).performClick();
        Activity out = next();
        assertEquals("YeyunCashOutActionActivity", out.getClass().getSimpleName());
        // Both buttons must have laid out with a height, not only exist.
        assertTrue(red.findViewById(R.id.tv_cash_out).getHeight() > 0 && out.findViewById(R.id.tv_cashout_action).getHeight() > 0);
        // The sign button has width 0, so it is not offered when the agreement is already signed.
        assertEquals("signed (seed): no 签署", 0, red.findViewById(R.id.tv_go_to_sign).getWidth());
        out.findViewById(R.id.tv_cashout_action).performClick();
        // Typing the six digits into the pop-up's first field submits the password with no further
        // tap.
        firstEdit(popup().getContentView()).setText("111111");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(StartRun.app().getString(R.string.classes_pwd_wrong), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // After the refusal the store still holds the full 8.88.
        assertEquals("8.88", backend.Store.text(bossWallet(), "redBalance"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        out.findViewById(R.id.tv_cashout_action).performClick();
        firstEdit(popup().getContentView()).setText("135790");
        // The right password opens one more screen, which next() takes so the log click below runs
        // on the service-money screen.
        next();
        red.findViewById(R.id.tv_cash_out_log).performClick();
        Activity log = next();
        waitFor(() -> JobRun.rows(log.getWindow().getDecorView()).contains("提现到建设银行"));
        // The log row must show the amount, 8.88, that was cashed out.
        assertTrue(JobRun.rows(log.getWindow().getDecorView()).contains("8.88"));
    }

    /** 服务佣金's 银行卡管理: once its only card (seed) is unbound, the list shows no card, only its no-data view. */
    @Test
    public void redPocketCardUnboundLeavesNoCardRow() throws Exception {
        Activity wallet = JobRun.open("我的钱包", "activity.qianbao.MyWalletActivity");
        waitFor(() -> "1250.50".equals(text(wallet, R.id.tv_account_plat_amount)));
        StartRun.touch(JobRun.withText(wallet.getWindow().getDecorView(), "服务佣金"));
        next().findViewById(R.id.tv_bank_card_manage).performClick();
        Activity cards = next();
        JobRun.tapRow(cards, "建设银行", R.id.tv_unbind_bank_card);
        // Unbinding asks for confirmation first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> cards.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        // With the card gone, no row text remains at all.
        assertEquals("", JobRun.rows(cards.getWindow().getDecorView()));
    }

    /** 我的红包 of dsd_boss: a pocket marked 已过期 (seed) is one whose validity has ended. */
    @Test
    public void myRedPocketsShowAsExpiredOnlyPocketsPastTheirValidity() throws Exception {
        Activity pockets = JobRun.open("我的红包", "youda_module.MyRedPocketActivityFromDss");
        waitFor(() -> JobRun.row(pockets.getWindow().getDecorView(), "新品上架奖励") != null);
        String row = texts(JobRun.row(pockets.getWindow().getDecorView(), "新品上架奖励"));
        assertTrue(row, row.contains("已过期"));
        // The regex keeps only the end date after "~" in the validity text.
        String end = row.replaceFirst("(?s).*有效期：[0-9-]+~([0-9-]+).*", "$1");
        // Dates in yyyy-MM-dd format compare as strings in calendar order, so a result below 0
        // means the end date is before today.
        assertTrue(row, end.compareTo(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())) < 0);
    }

    /**
     * My-loans opens its loan screen, and its entry opens a web page whose text names the loan
     * product.
     */
    @Test
    public void j9MyLoansOpensTheLoanPage() throws Exception {
        Activity loans = JobRun.open("我的贷款", "activity.MineDKActivity");
        assertEquals("MineDKActivity", loans.getClass().getSimpleName());
        loans.findViewById(R.id.tv_ping_an).performClick();
        Activity page = next();
        assertEquals("X5WebViewActivity", page.getClass().getSimpleName());
        assertTrue(texts(page.getWindow().getDecorView()).contains("平安速票贷"));
    }

    /** 待收款明细's 历史到账记录 made anew by the system (rotation, process death) opens again on its tab. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void transitHistoryOpensAgainWhenMadeAnew() throws Exception {
        Activity wallet = JobRun.open("我的钱包", "activity.qianbao.MyWalletActivity");
        waitFor(() -> "1250.50".equals(text(wallet, R.id.tv_account_plat_amount)));
        StartRun.touch(JobRun.withText(wallet.getWindow().getDecorView(), "300.00"));
        StartRun.touch(next().findViewById(R.id.tv_transit_money));
        StartRun.touch(next().findViewById(R.id.tv_history_title));
        // The started intent is taken without launching the screen, so the test can build and
        // recreate that screen itself.
        android.content.Intent intent = shadowOf(StartRun.app()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<? extends Activity> screen = org.robolectric.Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        waitFor(() -> screen.get().findViewById(R.id.no_data_hint_layout).isShown());
        // recreate() destroys and rebuilds the screen from its saved state, as the system does on
        // rotation.
        screen.recreate();
        Activity again = screen.get();
        // The rebuilt screen must reach its no-data view again, so it reopened on the same tab and
        // did not fail.
        waitFor(() -> again.findViewById(R.id.no_data_hint_layout).isShown());
    }

    /**
     * Searches depth first in child order and returns the first EditText met. Subtrees with none
     * return null, so the search moves on to the next sibling. A null view fails the test through
     * assertNotNull, while a tree holding no EditText returns null to the caller.
     */
    private static EditText firstEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        assertNotNull(v);
        return null;
    }
}
