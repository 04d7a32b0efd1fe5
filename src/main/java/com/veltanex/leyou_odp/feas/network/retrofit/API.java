/*
 * Declares the app's Retrofit service contracts: each nested interface describes one HTTP endpoint
 * through a single method, whose annotations give the verb and path and whose return type, a Call
 * of some response entity, tells the configured converter which type to build from the reply. A
 * caller gets an implementation from a Retrofit instance built elsewhere, fills a parameter map,
 * then executes or enqueues the returned Call once; running the same Call a second time throws, so
 * a retry needs clone(). Relative paths resolve against that instance's base URL, while the
 * interfaces with full addresses go straight to two other hosts. Nothing here holds state, and no
 * interface depends on another, so any ordering between related endpoints lives entirely in the
 * callers.
 */
package com.veltanex.leyou_odp.feas.network.retrofit;

import com.veltanex.leyou_odp.feas.dsd_new.entity.DsdCartListRespEntity;
import com.veltanex.leyou_odp.feas.dsd_new.entity.LeftCateListRespEntity;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdCouponRespEntity;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdGoodsLikeRespEntity;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdOrderDetailRespEntity;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdOrderListRespEntity;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdOrderMergeGoodsListRespEntity;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdOrderMergeLevelListRespEntity;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdOrderSettleDeliveryInfoRespEntity;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdProdDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ActBillsDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ActBillsListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ActWalletAmountRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ActWalletBindCaptchaRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ActWalletMoveOutCaptchaRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ActWalletOpenCashRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.AddNumToCodeEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.AgreementInfoEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.AiCustomerServerRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ApiGetPayStatusDtcRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ApiOdpClerkTaskDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ApiShopTaskListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.AppUpdateRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ApplyDeviceDetailEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ApplyQueryCustDetailEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BaPingEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BankListNewRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BcOrderDetailEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BcOrderEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BoxInQrcodeScanRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BrandListEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CDPCategoryListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CDPProductListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CanYinPriceGroupsRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CaptchaLoginRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CdpOrderCreateRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CdpOrderDeliveryInfoTrackRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CdpOrderDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CdpOrderListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CdpOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ChenLieCustomerRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ClerkCustomerListEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ClerkListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ClerkRightRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ColaBalanceEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ColaHistoryBillEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CompanyCertificateRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ConsumerOrderBillCheckRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ConsumerOrderDetailEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ConsumerOrderReddotRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CouponPackageCouponListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CouponPackageSourceTypesRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CreateFaDaDaAccountRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CreditQueryRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CustomerApplyNodeDetailEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CustomerInfoEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CustomerPlaceOrderEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CustomerQueryEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CxtAccIdCreateRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CxtAccOpenCaptchaRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CxtAccOpenStepRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CxtSignRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CxtUploadIdRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DeliveryBillListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DeviceAlreadyPutInCustomerEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DropDeviceEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcBackOrderDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcDeliveryAddrsRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderCreateRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderPayInfoEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderReplenishmentDetailButieRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderStockBackRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DutyParagraphEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ExchangeRecordQplusEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.FaDaDaCertificateUrlRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.FaDaDaCompanyInfoRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.FaDaDaCompanyRecUrlRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.FaDaDaOperatorChooseCaptchaRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.FaDaDaOperatorInfoSubRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.FanXingEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GetAccOpenBankcardBindPageInfoRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GetOrderPriceInfoEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GetRecycledDeviceEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoToAgreementRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsActivityIntroduceRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsCateGoryDataRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsLibrayClassRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsLibrayProdRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsLibrayProdSearchRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsManageClassRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsManageGroupListEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsManageProductRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsManageSearchRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GroupGoodsManageClassRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.IntegralEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.InvitationCodeEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.IsPwdOkRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.KHHPLEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.KhhGetGiftEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.KhhMainPageEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.KlhDeliveryPersonRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.KlhSignStatusRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveCouponDetailEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveCouponListEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveCouponsEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveCouponsSelectEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveCreateOrderEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveDsdOrderDetailEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveListEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveOrderConfirmEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveOrderListEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveProDetailEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveProEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveSignEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveWinEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveWinRecordEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LoanListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MiniClerkCashInAmountDetailListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MiniClerkCashInOrdersListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MiniClerkDefAddrRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MiniClerkIntergralExchangeGoodsDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MiniClerkIntergralExchangeGoodsRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MiniClerkIntergralExchangeOrderDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MiniClerkIntergralExchangeOrderListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MiniClerkIntergralFlowRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MiniClerkIntergralRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MsgQdRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.NewDsdOrderDelivConfirmRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.NybOrderDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.NybOrderListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OdpBhdzDetailEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OdpBhdzEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OdpBhdzListDetailEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OnWayAmountDetailListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OoocMyGiftListDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OoocMyGiftListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OrderListEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OrderNumRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OrderPayInfoEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OrderPayTypeListEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PayForCashCouponDetailEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PayForCashCouponEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PaymentSetInfoRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PersonalInfoRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PriceGroupMembersRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PrizeEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.QPlusHeXiaoRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.QplusNumRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.QrCodeVarifyResultRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.QueryCouponBagEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.QueryOpenAccountEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.Query_JZB_amountRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.RechargeActWalletInfoRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ReplenishmentDetailOdpRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ReplenishmentListOdpRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.SignStatusRefreshRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.SignUpResultRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.SmallChangeAmountQueryRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.SmallChangeBillsDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.SmallChangeBillsRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.StockBackListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.SupplementEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.SupplementInfoEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.SupplementInfoSubEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ThreeLevelMenuData;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianAccountOpenBankNameRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianAccountOpenBranchBankNameRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianAccountOpenFinalResultRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianBillDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianCashoutCaptchaRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianCheckIfYunstRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianComOcrStatusRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianCompanyAccountCreateRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianCompanyAccountInfoSubRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianCompanyAccountOpenStatusRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianPayLinkPayStatusRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianPayLinkRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianPictureUploadRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianWalletAmountRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianWalletBillsListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianWalletBillsNewListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianWalletBindCardRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianWalletCardListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianWalletCashoutRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianWalletCashoutUrlRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianWalletRechargeOrderStatusRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianWalletRechargePayActionRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TotalAssetsEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TrayCheckHeadRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TrayUseLogRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.UpdateWalletLingGongContractRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.UserSignStatusRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.WalletBalanceRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.WalletBalanceYoudaRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.WalletInfoRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.WalletLingGongContractRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.WalletPayTypeRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.WithDrawLogRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeYunRedPocketSumInfoRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeYunRedPocketWindowRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunBankCardListByCusRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunBankNameListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunCashJudgmentRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunCashOutRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunFaceRecgRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunRedPocketDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunRedPocketListNumRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunRedPocketListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunRedPocketListRespEntityFromDss;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YouYunGotoEqianbaoRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YqtLoanApllyRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YqtLoanListDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YqtQueryLoanAmountRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YqtUserDataRespEntity;
import com.veltanex.leyou_odp.feas.response.AddrListRespEntity;
import com.veltanex.leyou_odp.feas.response.AmountEntity;
import com.veltanex.leyou_odp.feas.response.ApplyWithdrawCheckEntity;
import com.veltanex.leyou_odp.feas.response.BankCardNameEntity;
import com.veltanex.leyou_odp.feas.response.BankNameEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.CanYinUserProdDetailRespEntity;
import com.veltanex.leyou_odp.feas.response.CardBindFirstStepRespEntity;
import com.veltanex.leyou_odp.feas.response.CartNumEntity;
import com.veltanex.leyou_odp.feas.response.CartProductListEntity;
import com.veltanex.leyou_odp.feas.response.CertificatesTypeEntity;
import com.veltanex.leyou_odp.feas.response.ColaBillEntity;
import com.veltanex.leyou_odp.feas.response.CreateTrayBackEntity;
import com.veltanex.leyou_odp.feas.response.CustomerOrderListEntity;
import com.veltanex.leyou_odp.feas.response.ExchangeRecordEntity;
import com.veltanex.leyou_odp.feas.response.FastPayCardBindApplyRespEntity;
import com.veltanex.leyou_odp.feas.response.GetBindInfoEntity;
import com.veltanex.leyou_odp.feas.response.GrossProfitEntity;
import com.veltanex.leyou_odp.feas.response.IncomeEntity;
import com.veltanex.leyou_odp.feas.response.LoginEntity;
import com.veltanex.leyou_odp.feas.response.MaoriDetailsEntity;
import com.veltanex.leyou_odp.feas.response.MessageEntity;
import com.veltanex.leyou_odp.feas.response.NonceRespEntity;
import com.veltanex.leyou_odp.feas.response.OpenBankEntity;
import com.veltanex.leyou_odp.feas.response.OrderBatchPrintRespEntity;
import com.veltanex.leyou_odp.feas.response.OrderDetailEntity;
import com.veltanex.leyou_odp.feas.response.OrderDetailsEntity;
import com.veltanex.leyou_odp.feas.response.OrderEndTimeEntity;
import com.veltanex.leyou_odp.feas.response.OrderPayStatusEntity;
import com.veltanex.leyou_odp.feas.response.OrderStatusEntity;
import com.veltanex.leyou_odp.feas.response.OrderStatusTimeEntity;
import com.veltanex.leyou_odp.feas.response.PersonEntity;
import com.veltanex.leyou_odp.feas.response.ProductGroupDetailsEntity;
import com.veltanex.leyou_odp.feas.response.ProductListEntity;
import com.veltanex.leyou_odp.feas.response.PtddOrderNumEntity;
import com.veltanex.leyou_odp.feas.response.PtddWaitingListEntity;
import com.veltanex.leyou_odp.feas.response.QueryCardListColaEntity;
import com.veltanex.leyou_odp.feas.response.QueryCardListEntity;
import com.veltanex.leyou_odp.feas.response.QueryCustAcctIdEntity;
import com.veltanex.leyou_odp.feas.response.RebateDetailUsedEntity;
import com.veltanex.leyou_odp.feas.response.RebateListEntity;
import com.veltanex.leyou_odp.feas.response.SelfGoodsSubResultListRespEntity;
import com.veltanex.leyou_odp.feas.response.SendSMSCodeEntity;
import com.veltanex.leyou_odp.feas.response.SettlementEntity;
import com.veltanex.leyou_odp.feas.response.SignDelInfoRespEntity;
import com.veltanex.leyou_odp.feas.response.SjhsOrderNumEntity;
import com.veltanex.leyou_odp.feas.response.TestOrderEntity;
import com.veltanex.leyou_odp.feas.response.TongLianPersonalAccountCreateRespEntity;
import com.veltanex.leyou_odp.feas.response.TongLianPersonalAccountOpenStatusRespEntity;
import com.veltanex.leyou_odp.feas.response.TongLianWalletAdvancePayRespEntity;
import com.veltanex.leyou_odp.feas.response.TongLianYunstMemberInfoRespEntity;
import com.veltanex.leyou_odp.feas.response.TrayBackDetailEntity;
import com.veltanex.leyou_odp.feas.response.TrayEntity;
import com.veltanex.leyou_odp.feas.response.UploadPLatEntity;
import com.veltanex.leyou_odp.feas.response.UploadYqtEntity;
import com.veltanex.leyou_odp.feas.response.WaitingListEntity;
import com.veltanex.leyou_odp.feas.response.YeyunBankCardListByCusYoudaRespEntity;
import com.veltanex.leyou_odp.feas.response.ZktInfoEntity;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Has no fields, constructors or methods of its own and is used only as a namespace, so call sites
 * name endpoints as API.ApiCheckPhone and so on; adding an endpoint means adding one more nested
 * interface with one annotated method, and nothing else here has to change.
 */
public class API {

    /**
     * Most interfaces below share this shape: a POST whose body is the whole String map written by
     * the converter, returning BaseEntity when the endpoint reports only success or failure. A
     * null map makes Retrofit reject the request before anything is sent, because a body parameter
     * must not be null, so a caller with no fields passes an empty map.
     */
    public interface ApiCheckPhone {
        /**
         * A path without a leading slash is appended to the base URL's own path. With a base URL
         * of the form host/prefix/, this request goes to host/prefix/api/cola/app/user/checkPhone;
         * without the trailing slash on the base, the last segment of the base path would be
         * replaced instead.
         */
        @POST("api/cola/app/user/checkPhone")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiPasswordForget {
        @POST("api/cola/app/user/forgetPassword")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }


    public interface ApiRegPhoneTest {
        /**
         * Unlike its neighbours this path starts with a slash, and Retrofit resolves such a path
         * from the host root, dropping any path segment in the base URL. With a base of
         * host/prefix/, api/cola/... becomes host/prefix/api/cola/..., but /api/cola/... becomes
         * host/api/cola/...; the two styles reach the same endpoint only when the base URL has no
         * path.
         */
        @POST("/api/cola/app/user/cola/boss/register")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiUserLoginPwd {
        /**
         * The password sign-in is parsed into LoginEntity, while the check-code sign-in further
         * down (ApiLoginCaptchaLogin) uses CaptchaLoginRespEntity, so the two ways of signing in
         * hand different types back to their callers.
         */
        @POST("api/cola/app/user/login/byPassword")
        Call<LoginEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCapchaGetForReg {
        @POST("api/cola/app/user/sms/checkcode")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiColaCusResReg {
        /**
         * Despite the interface name, the path is the common nonce endpoint and the result is
         * NonceRespEntity. ApigetNonce further down declares a second nonce endpoint under the
         * appLive client tree with the same result type; the two paths differ, so one cannot stand
         * in for the other.
         */
        @POST("api/cola/app/common/nonce")
        Call<NonceRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGrossProfitDetail {
        /**
         * Both gross-profit calls here start with a slash while most api/cola/app paths around
         * them do not, so they resolve from the host root; the summary (ApiGrossProfit) and the
         * detail list parse into different entities.
         */
        @POST("/api/cola/app/user/colaMaori/findMaoriDetails")
        Call<MaoriDetailsEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGrossProfit {
        @POST("/api/cola/app/user/colaMaori/findMaori")
        Call<GrossProfitEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiUpOrder {
        @POST("api/cola/app/order/odpUpdateOrderStatu")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiChangePwdNew {
        @POST("api/cola/app/user/changePassword")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiDownload {
        @Streaming
        @GET
        Call<ResponseBody> downloadApk(@Url String url);
    }

    public interface ApiCheckUpdate {
        @POST("api/cola/app/common/checkUpdate")
        Call<AppUpdateRespEntity> getCall(@Body Map<String, String> params);
    }

    /**
     * ApiClassName and ApiClassNameGroup post to the same goodsVai menu/list path and differ only
     * in the entity the reply is parsed into, so picking one interface picks which fields are read
     * from the same response.
     */
    public interface ApiClassName {
        @POST("api/cola/app/goodsVai/menu/list")
        Call<GoodsManageClassRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiClassNameGroup {
        @POST("api/cola/app/goodsVai/menu/list")
        Call<GroupGoodsManageClassRespEntity> getCall(@Body Map<String, String> params);
    }

    /**
     * The goodsCatering counterpart of ApiClassName reuses GoodsManageClassRespEntity, so both
     * menu replies must fit that one type's fields for them to be filled.
     */
    public interface ApiClassNameCater {
        @POST("api/cola/app/goodsCatering/menu/list")
        Call<GoodsManageClassRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiProList {
        @POST("api/cola/app/goodsVai/list")
        Call<GoodsManageProductRespEntity> getCall(@Body Map<String, String> params);
    }

    /**
     * Same goodsVai list path as ApiProList but parsed into GoodsManageGroupListEntity; the
     * request is identical for identical maps, and only the reading of the reply differs between
     * the two interfaces.
     */
    public interface ApiProListGroup {
        @POST("api/cola/app/goodsVai/list")
        Call<GoodsManageGroupListEntity> getCall(@Body Map<String, String> params);
    }

    /**
     * This path sits under api/pro rather than the api/cola/app tree used around it, so it works
     * only if the same base URL also serves that tree.
     */
    public interface ApiProGroupDetail {
        @POST("api/pro/odpProDetail")
        Call<ProductGroupDetailsEntity> getCall(@Body Map<String, String> params);
    }

    /**
     * The catering goods list shares GoodsManageProductRespEntity with ApiProList, so one product
     * adapter can display either list.
     */
    public interface ApiProListCATER {
        @POST("api/cola/app/goodsCatering/list")
        Call<GoodsManageProductRespEntity> getCall(@Body Map<String, String> params);
    }

    /**
     * Order counts come from order/getOrderNum as PtddOrderNumEntity; ApiOrderNum further down is
     * a separate nyb endpoint with its own entity, and the two are not interchangeable.
     */
    public interface ApiOrderNumEntity{
        @POST("api/cola/app/order/getOrderNum")
        Call<PtddOrderNumEntity> getCall(@Body Map<String, String> params);
    }

    /**
     * One of the few bodies typed Map<String, Object>: values may be lists, numbers or nested
     * maps, which the converter writes as JSON arrays, numbers or objects rather than quoted
     * strings, so several items can travel in one array value of a single request.
     */
    public interface ApiPlatOrderBatchAccept {
        @POST("api/cola/app/order/acceptV1")
        Call<PtddWaitingListEntity> getCall(@Body Map<String, Object> params);
    }

    public interface ApiGoodCategoryData{
        @POST("api/cola/app/goodsVai/plat/menu/list")
        Call<GoodsCateGoryDataRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGoodsLibrayClassData{
        @POST("api/cola/app/goodsVai/platGoodsMenu")
        Call<GoodsLibrayClassRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGoodsLibrayProductData{
        @POST("api/cola/app/goodsVai/platGoodsList")
        Call<GoodsLibrayProdRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGoodDetail{
        @POST("api/cola/app/goodsVai/odpGoodsDetails")
        Call<GoodsDetailRespEntity> getCall(@Body Map<String, String> params);
    }

    /**
     * updateOdpGoods answers only BaseEntity, so the changed goods data has to be fetched again,
     * for example through ApiGoodDetail, if the caller wants to show it.
     */
    public interface ApiPlatGoodVarify{
        @POST("api/cola/app/goodsVai/updateOdpGoods")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGoodsConductAction {
        @POST("api/cola/app/goodsVai/saveOdpShelves")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGoodsSearch {
        @POST("api/cola/app/goodsVai/searchGoodsList")
        Call<GoodsManageSearchRespEntity> getCall(@Body Map<String, String> params);
    }

    /**
     * The catering search shares GoodsManageSearchRespEntity with ApiGoodsSearch, so both search
     * screens can parse their results the same way.
     */
    public interface ApiGoodsSearchCater {
        @POST("api/cola/app/goodsCatering/searchGoodsList")
        Call<GoodsManageSearchRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGoodsLibSearch {
        @POST("api/cola/app/goodsVai/searchImportGoodsList")
        Call<GoodsLibrayProdSearchRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiSignStatusRefresh {
        @POST("api/cola/app/user/search/isSign")
        Call<SignStatusRefreshRespEntity> getCall(@Body Map<String, String> params);
    }

    /**
     * Both the QR scan here and the barcode scan (ApiScanBarcode) are parsed into PersonEntity, so
     * one result handler can serve either kind of code.
     */
    public interface ApiScanQrcode {
        @POST("api/cola/app/goodsVai/scanQrcode")
        Call<PersonEntity> getCall(@Body Map<String, String> params);
    }

    /**
     * The goods exchange record here and the koplus one (ApiExchangeRecordQPlus) are separate
     * endpoints with separate entities; a list built from one cannot be fed from the other.
     */
    public interface ApiExchangeRecord {
        @POST("api/cola/app/goods/exchangeRecord")
        Call<ExchangeRecordEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiImgUploadYQT {
        @Multipart
        @POST("api/cola/app/user/yqt/upload")
        Call<UploadYqtEntity> myUpload(@PartMap Map<String, RequestBody> params);
    }

    /**
     * registerYqtUser and updateUserInfo (ApiYqtUserRegUpdate) both answer only BaseEntity; the
     * stored data is read back only through ApiYqtQueryRegData, the one call of the three with a
     * typed result.
     */
    public interface ApiYqtUserReg {
        @POST("api/cola/app/user/yqt/registerYqtUser")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiYqtUserRegUpdate {
        @POST("api/cola/app/user/yqt/updateUserInfo")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiYqtQueryRegData {
        @POST("api/cola/app/user/yqt/getUserInfo")
        Call<YqtUserDataRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiRebateList{
        @POST("api/cola/app/goodsVai/rebate/list")
        Call<RebateListEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiRebateDetailUsed{
        @POST("api/cola/app/goodsVai/rebate/useList")
        Call<RebateDetailUsedEntity> getCall(@Body Map<String, String> params);
    }


    /**
     * Builds its parts by the same rules as ApiImgUploadYQT but targets the common file/upload
     * path and parses into UploadPLatEntity, so the two uploads are not interchangeable even for
     * the same map.
     */
    public interface ApiImgUpload {
        @Multipart
        @POST("api/cola/app/common/file/upload")
        Call<UploadPLatEntity> myUpload(@PartMap Map<String, RequestBody> params);
    }

    /**
     * The creation list here and the save call (ApiTrayBackSave) both parse into
     * CreateTrayBackEntity, so the save reply carries the same fields as this list, as far as the
     * server fills them.
     */
    public interface ApiCreateTrayBackList{
        @POST("api/cola/app/goodsVai/tray/list")
        Call<CreateTrayBackEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTrayBackList{
        @POST("api/cola/app/order/tray/backOrder/list")
        Call<TrayEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTrayBackSave{
        @POST("api/cola/app/order/tray/backOrder/save")
        Call<CreateTrayBackEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTrayBackDetail{
        @POST("api/cola/app/order/tray/backOrder/detail")
        Call<TrayBackDetailEntity> getCall(@Body Map<String, String> params);
    }

    /**
     * Cancelling is parsed into TrayBackDetailEntity, the type the detail call returns, so the
     * cancel reply can be read with the same code as the detail reply.
     */
    public interface ApiTrayBackCancel{
        @POST("api/cola/app/order/tray/backOrder/cancel")
        Call<TrayBackDetailEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTrayBackSignConfirm{
        @POST("api/cola/app/order/tray/backOrder/signIn")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    /**
     * Only reports success; the time being recorded is whatever the caller put in the map, as
     * nothing here adds a timestamp.
     */
    public interface ApiTrayBackPrintTimeNotify{
        @POST("api/cola/app/order/tray/backOrder/printTime")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetZKTUrl{
        @POST("api/cola/app/user/search/contractNew")
        Call<ZktInfoEntity> getCall(@Body Map<String, String> params);
    }

    /**
     * insertOrderPrice and updateOrderPrice both answer BaseEntity; the stored price is read
     * through ApiGetOrderPriceInfo, the only one of the three with a typed result, so a caller
     * that needs the new value after a write must query it.
     */
    public interface ApiUpdateOrderPrice{
        @POST("api/cola/app/goodsCatering/odpOrderPrice/updateOrderPrice")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiInsertOrderPrice{
        @POST("api/cola/app/goodsCatering/odpOrderPrice/insertOrderPrice")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetOrderPriceInfo{
        @POST("api/cola/app/goodsCatering/odpOrderPrice/getInfo")
        Call<GetOrderPriceInfoEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCanYinDaBaoProdDetail{
        @POST("")
        Call<CanYinUserProdDetailRespEntity> getCall(@Body Map<String, String> params);
    }

    /**
     * The price-group calls below share the goodsCatering/priceGroup prefix; only userList and
     * list return typed data, while edit, del, add and editUser answer BaseEntity, so a screen
     * showing groups has to reload one of those lists after any change.
     */
    public interface ApiCanYinGroupMember{
        @POST("api/cola/app/goodsCatering/priceGroup/userList")
        Call<PriceGroupMembersRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCanYinPriceGroupNameEdit{
        @POST("api/cola/app/goodsCatering/priceGroup/edit")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCanYinPriceGroupDelete{
        @POST("api/cola/app/goodsCatering/priceGroup/del")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCanYinPriceGroupAdd{
        @POST("api/cola/app/goodsCatering/priceGroup/add")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCanYinPriceGroupEdit{
        @POST("api/cola/app/goodsCatering/priceGroup/editUser")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCanYinPriceGroupsQueryByProd{
        @POST("api/cola/app/goodsCatering/priceGroup/list")
        Call<CanYinPriceGroupsRespEntity> getCall(@Body Map<String, String> params);
    }

    /**
     * The shelf-status change reuses CanYinPriceGroupsRespEntity, the price-group list type, so
     * only fields that fit that shape are read from this reply.
     */
    public interface ApiCanYinProdOnShelfChange{
        @POST("api/cola/app/goodsCatering/odpGoods/shelfStatus")
        Call<CanYinPriceGroupsRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiScanBarcode{
        @POST("api/cola/app/goodsVai/scanBarcode")
        Call<PersonEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiQuerySupplement{
        /**
         * supplement/check, getSupplement, applySupplement and supplementCheckCode are separate
         * requests with unrelated maps; anything the later ones need, such as an identifier from
         * an earlier reply, has to be carried over by the caller.
         */
        @POST("api/cola/app/pay/jzb/supplement/check")
        Call<SupplementEntity> getCall(@Body Map<String, String> params);
    }

    /**
     * queryOdpAcct returns TotalAssetsEntity, while ApiQuery_JZB_amount further down posts to the
     * similar queryOdpJZBAcct with its own entity; the paths differ, so they are not two names for
     * one call.
     */
    public interface ApiQueryTotalAssets{
        @POST("api/cola/app/pay/jzb/queryOdpAcct")
        Call<TotalAssetsEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiQueryColaBalance{
        @POST("api/cola/app/user/odpOpenAccount/queryNowBalance")
        Call<ColaBalanceEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiQueryColaHistoryBillBalance{
        @POST("api/cola/app/user/odpOpenAccount/transitList")
        Call<ColaHistoryBillEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiQueryCustAcctId{
        @POST("api/cola/app/pay/jzb/queryCustAcctId")
        Call<QueryCustAcctIdEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiQueryDutyParagraph{
        @POST("api/cola/app/user/odpOpenAccount/getOdpDutyParagraph")
        Call<DutyParagraphEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiQueryOpenAccount{
        @POST("api/cola/app/user/odpOpenAccount/queryOdpOpenAccount")
        Call<QueryOpenAccountEntity> getCall(@Body Map<String, String> params);
    }

    /**
     * Binding a card and submitting the account opening (ApiColaOpenAccount) both answer
     * BaseEntity, so their outcome is confirmed by reading ApiQueryOpenAccount or
     * ApiQueryCardListCola afterwards.
     */
    public interface ApiColaBindCard{
        @POST("api/cola/app/user/odpOpenAccount/odpBindingBankCard")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiColaOpenAccount{
        @POST("api/cola/app/user/odpOpenAccount/submitOdpOpenAccount")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetSupplementInfo{
        @POST("api/cola/app/pay/jzb/supplement/getSupplement")
        Call<SupplementInfoEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiSubSupplementInfo{
        @POST("api/cola/app/pay/jzb/supplement/applySupplement")
        Call<SupplementInfoSubEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiSupplementCheckCode{
        @POST("api/cola/app/pay/jzb/supplement/supplementCheckCode")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiQueryCardList{
        /**
         * memberBindQuery under pay/jzb and odpBankCardList under odpOpenAccount
         * (ApiQueryCardListCola) are separate card lists with separate entities; which one applies
         * depends on which account path the caller is on.
         */
        @POST("api/cola/app/pay/jzb/card/memberBindQuery")
        Call<QueryCardListEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiQueryCardListCola{
        @POST("api/cola/app/user/odpOpenAccount/odpBankCardList")
        Call<QueryCardListColaEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiQueryOpenBank{
        @POST("api/cola/app/user/odpOpenAccount/queryBankInfo")
        Call<OpenBankEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiBindCard{
        /**
         * selfTiedCard is the only tied-card call here with a typed result; checkSelfTiedCard and
         * checkSmallAuthentication below answer BaseEntity, so whatever identifies the pending
         * binding for those checks has to be kept from this reply or supplied again in their maps.
         */
        @POST("api/cola/app/pay/jzb/tiedCard/selfTiedCard")
        Call<CardBindFirstStepRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiFillVerCode{
        @POST("api/cola/app/pay/jzb/tiedCard/checkSelfTiedCard")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCheckAmount{
        @POST("api/cola/app/pay/jzb/tiedCard/checkSmallAuthentication")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiSendSMSCode{
        /**
         * The SMS code here and the withdrawal (ApiApplyWithdraw) are independent requests; the
         * code reaches applyWithdraw only if the caller copies it into that map.
         */
        @POST("api/cola/app/pay/jzb/finance/sendSMSCode")
        Call<SendSMSCodeEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiApplyWithdraw{
        @POST("api/cola/app/pay/jzb/finance/applyWithdraw")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiApplyWithdrawCola{
        /**
         * The odpOpenAccount withdrawal answers BaseEntity, while checkWithdrawal
         * (ApiApplyWithdrawColaCheck) is the call with a typed result, ApplyWithdrawCheckEntity.
         */
        @POST("api/cola/app/user/odpOpenAccount/odpWithdrawal")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiApplyWithdrawColaCheck{
        @POST("api/cola/app/user/odpOpenAccount/checkWithdrawal")
        Call<ApplyWithdrawCheckEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiUnBindCard{
        @POST("api/cola/app/pay/jzb/card/unbindRelateAcct")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiUnBindCardCola{
        @POST("api/cola/app/user/odpOpenAccount/odpUnBundlingBankCard")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTxList{
        /**
         * Withdrawals, splits (ApiSplitList) and bills (ApiBillList) all parse into IncomeEntity,
         * so one list adapter can show any of them; only the path decides which records come back.
         */
        @POST("api/cola/app/pay/jzb/withdraw/queryWithdrawList")
        Call<IncomeEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiSplitList{
        @POST("api/cola/app/pay/jzb/split/querySplitPageList")
        Call<IncomeEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiBillList{
        @POST("api/cola/app/pay/jzb/finance/billList")
        Call<IncomeEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiBillListCola{
        @POST("api/cola/app/user/odpOpenAccount/odpBill")
        Call<ColaBillEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTxJine{
        /**
         * The withdrawal total here and the split total (ApiSrJine) both parse into AmountEntity,
         * so one view can display either figure.
         */
        @POST("api/cola/app/pay/jzb/withdraw/queryWithdrawJine")
        Call<AmountEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiSrJine{
        @POST("api/cola/app/pay/jzb/split/querySplitJine")
        Call<AmountEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiBankName{
        @GET("api/cola/app/pay/jzb/card/getBankNameByBandAccount")
        Call<BankCardNameEntity> getCall(@Query("bankNo")String bankNo);
    }

    public interface ApiBankCusInfo{
        @POST("api/cola/app/pay/jzb/common/getMerchantInfo")
        Call<GetBindInfoEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiODPFinish{
        @POST("api/cola/app/order/odpFinish")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetAgreementInfo{
        @POST("api/cola/app/pay/jzb/agreement/getAgreementInfo")
        Call<AgreementInfoEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTOAgreement{
        @POST("api/cola/app/pay/jzb/agreement/toAgreement")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiBankNameList{
        /**
         * The bank name travels in the query string as percent-encoded UTF-8, so names with spaces
         * or non-ASCII characters arrive intact; as with ApiBankName, a null name drops the
         * parameter rather than failing.
         */
        @GET("api/cola/app/pay/jzb/card/getBankByBankName")
        Call<BankNameEntity> getCall(@Query("bankName") String bankName);
    }

    public interface ApiCertificatesType{
        /**
         * Takes no arguments, so every call is the same bare GET; the reply can vary only with
         * server data and with headers the client adds elsewhere.
         */
        @GET("api/cola/app/pay/jzb/card/getCertificatesType")
        Call<CertificatesTypeEntity> getCall();
    }

    public interface ApiYqtLoanAplly{
        @POST("api/cola/app/user/yqt/extendCredit")
        Call<YqtLoanApllyRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiYqtIsCanLoan{
        @POST("api/cola/app/user/yqt/queryQualityForLoan")
        Call<BaseEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiYqtLoanList{
        /**
         * The loan list and the loan detail (ApiYqtLoanListDetail) return different entities, so
         * an identifier taken from a list item has to be put into the detail map by the caller.
         */
        @POST("api/cola/app/user/yqt/queryLoanRecordList")
        Call<LoanListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiYqtLoanListDetail{
        @POST("api/cola/app/user/yqt/queryLoanRecordDetail")
        Call<YqtLoanListDetailRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiYqtQueryLoanAmount{
        @POST("api/cola/app/user/yqt/queryEstimateQuota")
        Call<YqtQueryLoanAmountRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCDPCategoryList {
        @POST("api/cola/app/nyb/goods/cdp/menu")
        Call<CDPCategoryListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCDPProdlist {
        @POST("api/cola/app/nyb/goods/cdp/list")
        Call<CDPProductListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiOrderSettle {
        /**
         * Settlement and creation (ApiOrderCreate) each take only a String map and nothing links
         * the two requests, so anything create needs from the settle result has to be copied into
         * its map by the caller.
         */
        @POST("api/cola/app/order/nyb/settle")
        Call<CdpOrderSettleRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiOrderCreate {
        @POST("api/cola/app/order/nyb/create")
        Call<CdpOrderCreateRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetPayTypeList {
        @POST("api/cola/app/order/nyb/pay/getPayMethod")
        Call<OrderPayTypeListEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetPayInfo {
        /**
         * The pay charge is parsed into OrderPayInfoEntity here; ApiGetPayInfoHDFK posts to the
         * same getNybPayCharge path but reads only BaseEntity's fields from the reply.
         */
        @POST("api/cola/app/order/nyb/pay/getNybPayCharge")
        Call<OrderPayInfoEntity> getCall(@Body Map<String, String> params);//请求charge
    }

    public interface ApiGetPayInfoHDFK {
        @POST("api/cola/app/order/nyb/pay/getNybPayCharge")
        Call<BaseEntity> getCall(@Body Map<String, String> params);//请求charge
    }

    public interface ApiCdpOrdersList{
        /**
         * The cdp order list and detail (ApiCpdOrderDetail) sit under order/nyb, while the
         * purchase-order list and detail below (ApiNybOrdersList, ApiNybOrderDetail) use different
         * paths and entities, so the two order families cannot share parsing.
         */
        @POST("api/cola/app/order/nyb/orderList")
        Call<CdpOrderListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCpdOrderDetail{
        @POST("api/cola/app/order/nyb/orderDetail")
        Call<CdpOrderDetailRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiNybOrdersList{
        @POST("api/cola/app/order/nyb/cdpPurchaseOrderList")
        Call<NybOrderListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiNybOrderDetail{
        @POST("api/cola/app/order/nyb/queryCdpPurchaseOrderDetail")
        Call<NybOrderDetailRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiNybOrderDetailPuchase{
        /**
         * updateCdpOrderStatus answers BaseEntity, so the new status is seen only by reading
         * ApiNybOrderDetail or ApiNybOrdersList again.
         */
        @POST("api/cola/app/order/nyb/updateCdpOrderStatus")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCpdOrderCancel{
        @POST("api/cola/app/order/nyb/cancel")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCpdOrderDeliveryInfoTrack{
        /**
         * The logistics track is parsed into CdpOrderDeliveryInfoTrackRespEntity; completing the
         * order (ApiConfirmDeliver) answers only BaseEntity.
         */
        @POST("api/cola/app/order/nyb/pay/getLogisticsInfo")
        Call<CdpOrderDeliveryInfoTrackRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiConfirmDeliver{
        @POST("api/cola/app/order/nyb/pay/completeOrder")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiOrderNum{
        @POST("api/cola/app/order/nyb/findOrderTotal")
        Call<OrderNumRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface YouyunGotoEqianBaoH5 {
        /**
         * A full address in the annotation overrides the Retrofit base URL entirely, so this and
         * every other full-address interface below reach a separate host whatever base the
         * instance was built with; nothing shares that host string, so moving it means editing
         * each annotation.
         */
        @POST("http://redpocket-api.example/coconut/api/esign/executeSign")
        Call<YouYunGotoEqianbaoRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiMultiCusBindOne {
        @POST("http://redpocket-api.example/coconut/api/app/bindUserCard")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiYoudaBankCardsByCus {
        @POST("http://redpocket-api.example/coconut/api/app/listCardByCustomer")
        Call<YeyunBankCardListByCusYoudaRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiYoudaBalanceQuery {
        /**
         * A GET whose QueryMap entries become URL parameters; the map needs no null keys or values
         * or the request fails to build, and an empty map sends the bare path.
         */
        @GET("http://redpocket-api.example/coconut/api/app/userBalance")
        Call<WalletBalanceYoudaRespEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiContractSignSubmit {
        @POST("http://redpocket-api.example/coconut/api/yococo/elementSignature")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiBeforeSignGetSignStatus {
        /**
         * Sign status is read by GET with query parameters, while the signature itself
         * (ApiContractSignSubmit) is a POST with a JSON body, so the same fields must be put in
         * different kinds of map for the two calls.
         */
        @GET("http://redpocket-api.example/coconut/api/app/signInfo")
        Call<UserSignStatusRespEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiYoudaYeyunCardUnBind {
        /**
         * Declares exactly the same request as ApiYeyunCardUnBind further down, the same path and
         * BaseEntity result, so either interface yields the same call.
         */
        @POST("http://redpocket-api.example/coconut/api/app/removeCard")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiShanXiYeyunCardUnBind {
        /**
         * The yococo removeBankCard and addBankCard (ApiShanXiYeyunCardBind) paths differ from the
         * app/removeCard and common/regist pair, so a card bound through one pair is not
         * necessarily removed through the other.
         */
        @POST("http://redpocket-api.example/coconut/api/yococo/removeBankCard")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetYouYunFaceRecogUrl {
        /**
         * The face-recognition address comes back in YeyunFaceRecgRespEntity; the request itself
         * carries only what the caller puts in the map.
         */
        @POST("http://redpocket-api.example/coconut/api/yococo/getFacergtUrl")
        Call<YeyunFaceRecgRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiWhiteNameListAplly {
        @POST("http://redpocket-api.example/coconut/api/app/apprAlias")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface YouyunContractDelete {
        /**
         * This action is sent as a GET, so it has no body and everything identifying the contract
         * travels in the URL; values are percent-encoded, and null entries make the request fail
         * to build.
         */
        @GET("http://redpocket-api.example/coconut/api/esign/deleteByColaNum")
        Call<BaseEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiShanXiYeyunCardBind {
        @POST("http://redpocket-api.example/coconut/api/yococo/addBankCard")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiYeyunRedPocketCheckPwd {
        @POST("http://redpocket-api.example/coconut/api/app/checkPassword")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiAddPassword {
        @POST("http://redpocket-api.example/coconut/api/app/addPassword")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiYeyunRedPocketPwdReset {
        @POST("http://redpocket-api.example/coconut/api/app/resetPassword")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiYeyunRedPocketCaptchaCheck {
        @POST("http://redpocket-api.example/coconut/api/app/checkCaptcha")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiYeyunRedPocketGetCaptcha {
        /**
         * getCaptcha, checkCaptcha and resetPassword all answer BaseEntity, so the code and the
         * new password move between them only through the maps the caller builds.
         */
        @POST("http://redpocket-api.example/coconut/api/app/getCaptcha")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiSignDelInfoCheck {
        @GET("http://redpocket-api.example/coconut/api/app/checkSiginInfo")
        Call<SignDelInfoRespEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiIsPasswordOK {
        /**
         * searchPassword returns IsPwdOkRespEntity, the only typed result among these password
         * calls; checkPassword, addPassword and resetPassword above answer BaseEntity only.
         */
        @POST("http://redpocket-api.example/coconut/api/app/searchPassword")
        Call<IsPwdOkRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCreateFaDaDaAccount {
        /**
         * Account creation returns CreateFaDaDaAccountRespEntity, while the callback notice
         * (ApiFaDaDaStepNoticeServer) answers BaseEntity, so the server learns that a step is done
         * only when the caller posts that notice.
         */
        @POST("api/cola/app/pay/jzb/fdd/company/register")
        Call<CreateFaDaDaAccountRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiFaDaDaStepNoticeServer {
        @POST("api/cola/app/pay/jzb/fdd/auth/return/callback")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGoToBindCard {//法大大
        /**
         * Same person/certificationUrl path as ApiFaDaDaCertificateUrl, but parsed into
         * CompanyCertificateRespEntity, the type the company certification call below also uses,
         * so one handler can read a certification URL reply from either route.
         */
        @POST("api/cola/app/pay/jzb/fdd/person/certificationUrl")
        Call<CompanyCertificateRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCompanyCertificate {
        @POST("api/cola/app/pay/jzb/fdd/company/certificationUrl")
        Call<CompanyCertificateRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGoToAgreement {
        @POST("api/cola/app/pay/jzb/fdd/sign/agreement")
        Call<GoToAgreementRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiVoucherGroup {
        /**
         * api/rebate sits outside the api/cola/app tree, and the group call and its detail
         * (ApiVoucherGroupDetail) return separate entities.
         */
        @POST("api/rebate/voucherGroup")
        Call<PayForCashCouponEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiVoucherGroupDetail {
        @POST("api/rebate/voucherGroupDetail")
        Call<PayForCashCouponDetailEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiFaDaDaCapthca {
        @POST("api/cola/app/pay/jzb/sms/checkcode")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiFaDaDaOperatorInfoSub {
        @POST("api/cola/app/pay/jzb/fdd/person/query/userInfo")
        Call<FaDaDaOperatorInfoSubRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiFaDaDaCertificateUrl {
        @POST("api/cola/app/pay/jzb/fdd/person/certificationUrl")
        Call<FaDaDaCertificateUrlRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiFaDaDaCompanyInfo {
        @POST("api/cola/app/pay/jzb/fdd/company/query/userInfo")
        Call<FaDaDaCompanyInfoRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiFaDaDaCompanyUrl {
        @POST("api/cola/app/pay/jzb/fdd/company/getAuthUrl")
        Call<FaDaDaCompanyRecUrlRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiFaDaDaCompanyAuthSave {
        @POST("api/cola/app/pay/jzb/fdd/company/save/auth")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiFaDaDaOperatorChooseCaptcha {
        /**
         * The operator-choice SMS returns FaDaDaOperatorChooseCaptchaRespEntity, and card binding
         * below (ApiFaDaDaCardBind) reuses FaDaDaCertificateUrlRespEntity, so its reply is read
         * with the same fields as the person certification URL.
         */
        @POST("api/cola/app/pay/jzb/fdd/person/verify/sms")
        Call<FaDaDaOperatorChooseCaptchaRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiFaDaDaCardBind {
        @POST("api/cola/app/pay/jzb/fdd/person/bindCard")
        Call<FaDaDaCertificateUrlRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiAiCustomerServer {
        /**
         * koplus/cellCenter/getUrl starts with a slash and so resolves from the host root, like
         * the other koplus paths further down.
         */
        @POST("/api/cola/app/koplus/cellCenter/getUrl")
        Call<AiCustomerServerRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiYoudaWhiteListApplyCancel {
        /**
         * Cancelling here uses alias/cancel, a different path from the apprAlias application
         * above; both answer BaseEntity.
         */
        @POST("http://redpocket-api.example/coconut/api/app/alias/cancel")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiBcOrderList {
        @POST("api/cola/app/user/replacementOrder/listReplacementOrder")
        Call<BcOrderEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiBcOrderDetail {
        @POST("api/cola/app/user/replacementOrder/getReplacementOrderInfo")
        Call<BcOrderDetailEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiBcOrderRefuse {
        /**
         * Posts to the approveReplacementOrder path; any choice between outcomes has to be carried
         * in the map, since the path is fixed.
         */
        @POST("api/cola/app/user/replacementOrder/approveReplacementOrder")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiNewDsdDeliveryAddr {
        /**
         * The appApi paths below all start with a slash and so resolve from the host root, not
         * under any path in the base URL.
         */
        @POST("/appApi/goods/getCustomerInfo")
        Call<NewDsdOrderSettleDeliveryInfoRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGoodsActivityIntroduce {
        @POST("/appApi/goods/getActivityIntroduce")
        Call<GoodsActivityIntroduceRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiNewDsdOrderMergeLevelList {
        @POST("/appApi/goods/queryAddOnItemSkuDesc")
        Call<NewDsdOrderMergeLevelListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiNewDsdOrderMergeGoodsList {
        @POST("/appApi/goods/queryAddOnItemSku")
        Call<NewDsdOrderMergeGoodsListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiNewDsdOrderCancel {
        @POST("/appApi/goodsOrder/cancelOrder")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiNewDsdCouponList {
        /**
         * The coupon query takes Map<String, Object>, so selected goods or amounts can be sent as
         * JSON arrays or numbers rather than text.
         */
        @POST("/appApi/goodsOrder/queryCouponList")
        Call<NewDsdCouponRespEntity> getCall(@Body Map<String, Object> params);
    }

    public interface ApiNewDsdPrdDetail {
        @POST("/appApi/goods/getSkuDetail")
        Call<NewDsdProdDetailRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiNewDsdOrderDetail {
        /**
         * Order detail and order list (ApiNewDsdOrderList) are GETs, so their QueryMap fields go
         * in the URL; settle and submit below are POSTs with Object maps, and a caller must build
         * the two kinds of map differently.
         */
        @GET("/appApi/dtcOrder/orderDetail")
        Call<NewDsdOrderDetailRespEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiNewDsdMainPageGoodsLike {
        @POST("/appApi/goods/getCustomerLikeList")
        Call<NewDsdGoodsLikeRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiNewDsdOrderList {
        @GET("/appApi/dtcOrder/orderList")
        Call<NewDsdOrderListRespEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiNewDsdOrderCreate {
        /**
         * Submit and settle (ApiNewDsdOrderSettle) both take Map<String, Object> and are
         * independent requests, so values shown after settling reach submit only if the caller
         * puts them into its map again.
         */
        @POST("/appApi/dtcOrder/orderSubmit")
        Call<DtcOrderCreateRespEntity> getCall(@Body Map<String, Object> params);
    }

    public interface ApiNewDsdOrderSettle {
        @POST("/appApi/dtcOrder/orderSettle")
        Call<DtcOrderSettleRespEntity> getCall(@Body Map<String, Object> params);
    }

    public interface ApiNewDsdCartDel {
        /**
         * Deleting from and adding to the cart (ApiNewDsdGoodAddCart) answer BaseEntity, so the
         * cart contents are read again through ApiNewDsdShopcartGoodsList.
         */
        @POST("/appApi/shoppingCart/deleteGoods")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiNewDsdGoodAddCart {
        @POST("/appApi/shoppingCart/addCart")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiNewDsdGoodsList {
        @POST("/appApi/goods/getList")
        Call<NewDsdGoodsListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiNewDsdLeftCate {
        @POST("/appApi/klgoCategory/getCategoryList")
        Call<LeftCateListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiNewDsdShopcartGoodsList {
        @POST("/appApi/shoppingCart/goodsList")
        Call<DsdCartListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiLPersonInfo {
        @POST("/api/cola/app/user/boss/profile")
        Call<PersonalInfoRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiLoginChooseCus {
        /**
         * checkedUser answers with the same CaptchaLoginRespEntity as loginByCheckCode below, so
         * both replies can go through the same handling.
         */
        @POST("/api/cola/app/user/boss/checkedUser")
        Call<CaptchaLoginRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiLoginCaptchaLogin {
        @POST("/api/cola/app/user/boss/loginByCheckCode")
        Call<CaptchaLoginRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiLoginCaptcha {
        /**
         * Requesting the check code only answers BaseEntity; the code the user types reaches the
         * login only through the loginByCheckCode map.
         */
        @POST("/api/cola/app/user/boss/getCheckcode")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiDtcDeliveryAddrs {
        @POST("/appApi/goodsOrder/delivery/address")
        Call<DtcDeliveryAddrsRespEntity> getCall(@Body Map<String,String> params);
    }

    public interface ApiRequestLiveList {
        /**
         * The appLive calls below sit under miniPrograms/appLive/client, except order creation,
         * which sits under app/order/appLive; both trees start with a slash.
         */
        @POST("/api/cola/miniPrograms/appLive/client/list")
        Call<LiveListEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiRequestLiveProList {
        @POST("/api/cola/miniPrograms/appLive/client/clientProductList")
        Call<LiveProEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiRequestLiveProDetail {
        @POST("/api/cola/miniPrograms/appLive/client/productDetail")
        Call<LiveProDetailEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiRequestWinPrizeList {
        @POST("/api/cola/miniPrograms/appLive/client/winPrizeList")
        Call<LiveWinRecordEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiRequestActivityView {
        @POST("/api/cola/miniPrograms/appLive/client/activityView")
        Call<LiveSignEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiRequestActivityWin {
        /**
         * Same activityView path as ApiRequestActivityView, but the reply is parsed into
         * LiveWinEntity instead of LiveSignEntity, so one request can be read for either set of
         * fields.
         */
        @POST("/api/cola/miniPrograms/appLive/client/activityView")
        Call<LiveWinEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiRequestSign {
        @POST("/api/cola/miniPrograms/appLive/client/signIn")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiLiveOrderCreate {
        @POST("/api/cola/app/order/appLive/client/createOrder")
        Call<LiveCreateOrderEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiLiveOrderUsableCouponList {
        /**
         * Listing usable coupons and selecting one (ApiLiveOrderSelectCoupon) return separate
         * entities; the selection is a new request, so the chosen coupon must be put into its map.
         */
        @POST("/api/cola/miniPrograms/appLive/client/usableCouponList")
        Call<LiveCouponsEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiLiveOrderSelectCoupon {
        @POST("/api/cola/miniPrograms/appLive/client/selectConpon")
        Call<LiveCouponsSelectEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiLiveCouponList {
        @POST("/api/cola/miniPrograms/appLive/client/couponList")
        Call<LiveCouponListEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiLiveCouponDetail {
        @POST("/api/cola/miniPrograms/appLive/client/couponDetail")
        Call<LiveCouponDetailEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiLiveOrderConfirm {
        @POST("/api/cola/miniPrograms/appLive/client/orderConfirmaPage")
        Call<LiveOrderConfirmEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApigetNonce {
        @POST("/api/cola/miniPrograms/appLive/client/nonce")
        Call<NonceRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetPayStatus {
        /**
         * queryOrderPayStatusBrand and dtcOrder/findPayOrder (ApiGetPayStatusDtc) are separate
         * status checks with separate entities; which one to poll depends on which order family
         * produced the payment.
         */
        @POST("api/cola/app/order/queryOrderPayStatusBrand")
        Call<OrderPayStatusEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetPayStatusDtc{
        @POST("/appApi/dtcOrder/findPayOrder")
        Call<ApiGetPayStatusDtcRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiLiveOrderList {
        @POST("/api/cola/app/order/appLive/dsdAppLiveOrderList")
        Call<LiveOrderListEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiLiveOrderDetail {
        @POST("/api/cola/app/order/appLive/dsdAppLiveOrderDetail")
        Call<LiveDsdOrderDetailEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetPayInfoData {
        /**
         * The live pay info here and the nyb and instead-order pay info calls all parse into
         * OrderPayInfoEntity, so one payment handler can read any of them.
         */
        @POST("api/cola/app/order/confirmOrderPayTypePingPayBrand")
        Call<OrderPayInfoEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetPayTypeListLive {
        /**
         * Pay-type lists for live, dtc and instead-order orders all share OrderPayTypeListEntity,
         * though they are reached by different paths and, for dtc, a GET instead of a POST.
         */
        @POST("api/cola/app/order/getPayTypeConPingPayBrand")
        Call<OrderPayTypeListEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetPayTypeListDtc {
        /**
         * appApi here has no leading slash, unlike the other appApi paths, so it resolves under
         * any path in the base URL while they resolve from the host root; they reach the same tree
         * only when the base URL has no path.
         */
        @GET("appApi/dtcOrder/payChannelType")
        Call<OrderPayTypeListEntity> getCall(@QueryMap Map<String , String> params);
    }

    public interface ApiGetPayInfoDtc {
        /**
         * Like the pay-type GET above, this path has no leading slash, and its reply is parsed
         * into DtcOrderPayInfoEntity rather than the OrderPayInfoEntity the other pay-info calls
         * use.
         */
        @POST("appApi/dtcOrder/payOrder")
        Call<DtcOrderPayInfoEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiNewDsdOrderDelivConfirm {
        @POST("/appApi/goodsOrder/delivered/confirm")
        Call<NewDsdOrderDelivConfirmRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetPayInfoInsteadOrder {
        @POST("api/cola/app/order/vaiNew/yrd/pay/info")
        Call<OrderPayInfoEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetPayTypeListInsteadOrder {
        @POST("api/cola/app/order/vaiNew/yrd/pay/type")
        Call<OrderPayTypeListEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiLiveOrderCancel {
        /**
         * Cancelling a live order goes to order/vaiNew/cancel, the same vaiNew tree as the
         * instead-order pay calls above.
         */
        @POST("api/cola/app/order/vaiNew/cancel")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiLiveUserKickStatus {
        @POST("/api/cola/miniPrograms/appLive/client/checkKickUser")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiAppMenu {
        /**
         * The menu tree is parsed into ThreeLevelMenuData, a type not following the RespEntity
         * naming of most results, so its shape is set by that class alone.
         */
        @POST("/api/cola/app/user/mdd_auth_role/app/menu/list")
        Call<ThreeLevelMenuData> getCall(@Body Map<String, String> params);
    }

    public interface ApiClerkRightOptions {
        /**
         * The bosssmall calls below share the api/cola/app/bosssmall prefix without a leading
         * slash, so they all move together if the base URL's path changes.
         */
        @POST("api/cola/app/bosssmall/auth/boss/permit/list")
        Call<ClerkRightRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCustomerAdd {
        @POST("api/cola/app/bosssmall/sco/add")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiProductName {
        @POST("api/cola/app/bosssmall/goods/menu/list")
        Call<BrandListEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCustomerInfo {
        @POST("api/cola/app/bosssmall/sco/klgo/baseInfo")
        Call<CustomerInfoEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGoodsList {
        @POST("api/cola/app/bosssmall/goods/goods/list")
        Call<ProductListEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetSearchPro {
        @POST("api/cola/app/bosssmall/goods/search/list")
        Call<ProductListEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetCartChange {
        /**
         * Changing a cart quantity returns AddNumToCodeEntity, while the count (ApiGetCartListNum)
         * has its own CartNumEntity, so a badge is refreshed either from this reply or by a
         * separate count call.
         */
        @POST("api/cola/app/bosssmall/cart/add")
        Call<AddNumToCodeEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetCartList {
        @POST("api/cola/app/bosssmall/cart/list")
        Call<CartProductListEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetCartListDel {
        @POST("api/cola/app/bosssmall/cart/delAll")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetCartListNum {
        @POST("api/cola/app/bosssmall/cart/count")
        Call<CartNumEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiOrderSettleStock {
        /**
         * Settlement takes Map<String, Object> while creation (ApiOrderSub) takes a String map,
         * yet both parse into FanXingEntity; a list value that settle can send as a JSON array
         * would have to be turned into a string before create can carry it.
         */
        @POST("api/cola/app/bosssmall/order/settle")
        Call<FanXingEntity> getCall(@Body Map<String, Object> params);
    }

    public interface ApiOrderSub {
        @POST("api/cola/app/bosssmall/order/create")
        Call<FanXingEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiOrderList {
        @POST("api/cola/app/bosssmall/order/list")
        Call<OrderListEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiOrderCancel {
        /**
         * Cancelling answers BaseEntity, so the order's new state is seen only by calling the
         * detail or list endpoint again.
         */
        @POST("api/cola/app/bosssmall/order/cancel")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetOrderDetail {
        @POST("api/cola/app/bosssmall/order/detail")
        Call<OrderDetailEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiApplyNodeDetail {
        /**
         * The node detail here and the application node (ApiApplyNode) return different entities
         * from neighbouring sco paths.
         */
        @POST("api/cola/app/bosssmall/sco/customerApplyNodeDetail")
        Call<CustomerApplyNodeDetailEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiApplyNode {      //客户申请单
        @POST("api/cola/app/bosssmall/sco/customerApplyNode")
        Call<ApplyQueryCustDetailEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiChenLieCustomer {
        @POST("api/cola/app/bosssmall/display/task/scoList")
        Call<ChenLieCustomerRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiOdpMiniShopTaskList {
        /**
         * The task list, task detail (ApiOdpMiniShopTaskDetail) and submission share the
         * display/task prefix; only submission answers BaseEntity.
         */
        @POST("api/cola/app/bosssmall/display/task/queryPlatform")
        Call<ApiShopTaskListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiOdpMiniShopTaskDetail {
        @POST("api/cola/app/bosssmall/display/task/queryPlatformTaskDetail")
        Call<ApiOdpClerkTaskDetailRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiOdpMiniClerkTaskSubmit {
        @POST("api/cola/app/bosssmall/display/task/submitPlatformTask")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiOrderStatusTime {
        /**
         * timeliness returns OrderStatusTimeEntity and orderTime (ApiOrderEndTime) returns
         * OrderEndTimeEntity; the two are separate time queries, not one call with two result
         * types.
         */
        @POST("api/cola/app/order/timeliness")
        Call<OrderStatusTimeEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiUpdateOdpGoodsStockNum {
        @POST("api/cola/app/goodsVai/updateOdpGoodsInventory")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiOrderEndTime {
        @POST("api/cola/app/order/orderTime")
        Call<OrderEndTimeEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiClerkList {
        /**
         * Listing, deleting (ApiClerkDel) and saving clerks share the clerk prefix; saveOrUpdate
         * covers both adding and editing, and what the map contains decides which.
         */
        @POST("api/cola/app/bosssmall/clerk/clerkList")
        Call<ClerkListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiClerkDel {
        @POST("api/cola/app/bosssmall/clerk/delClerkById")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiClerkAddEdit {
        @POST("api/cola/app/bosssmall/clerk/saveOrUpdate")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiSignUp {
        /**
         * Sign-in for a clerk returns SignUpResultRespEntity from a leading-slash path under
         * app/user, outside the bosssmall tree.
         */
        @POST("/api/cola/app/user/clerk/signIn")
        Call<SignUpResultRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiBaPing {
        @POST("/api/cola/app/goodsVai/overTheTop")
        Call<BaPingEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiOdpAddGoodResultList {
        /**
         * The free-goods result list and the add call (ApiOdpAddGood) sit under goodsVai; adding
         * answers BaseEntity, so the list is read again to see the new item.
         */
        @POST("api/cola/app/goodsVai/odpFreeGoodsList")
        Call<SelfGoodsSubResultListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiOdpAddGood {
        @POST("api/cola/app/goodsVai/addFreeGoods")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCustomerListByGoodsSearch {
        @POST("api/cola/app/bosssmall/socuser/search/list")
        Call<CustomerPlaceOrderEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCustomerQuery {
        @POST("api/cola/app/bosssmall/sco/customerApplyList")
        Call<CustomerQueryEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiUserRegister {
        @POST("api/cola/app/user/platform/register/v2")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiInvitationCode {
        /**
         * A GET with a single userId query parameter; a null userId drops the parameter instead of
         * failing, so the request still goes out without it.
         */
        @GET("api/cola/app/bosssmall/platform/invitationCode")
        Call<InvitationCodeEntity> getCall(@Query("userId") String userId);
    }

    public interface ApiSmallPoint {
        @POST("api/cola/app/bosssmall/display/task/getSmallPoint")
        Call<IntegralEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetMsgList {
        /**
         * The message list and message details (ApiGetMsgDetailsList) both parse into
         * MessageEntity, so the same parsing serves both screens.
         */
        @POST("/api/cola/app/user/msg/list")
        Call<MessageEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetMsgDetailsList {
        @POST("/api/cola/app/user/msg/detailList")
        Call<MessageEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiHSOrderList {
        /**
         * api/odpOrderList is yet another tree. Its state changes below, confirmOrder,
         * beginDistribution and confirmSend, are GETs with parameters in the URL, and each reply
         * is parsed into the same CustomerOrderListEntity as this list.
         */
        @GET("api/odpOrderList/orderAllList")
        Call<CustomerOrderListEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiHSConfirmOrder {
        @GET("api/odpOrderList/confirmOrder")
        Call<CustomerOrderListEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiHSBeginPs {
        @GET("api/odpOrderList/beginDistribution")
        Call<CustomerOrderListEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiHSFinishOrder {
        @GET("api/odpOrderList/confirmSend")
        Call<CustomerOrderListEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiHSOrderNum {
        /**
         * The order totals use the same GET style as the list above but parse into
         * SjhsOrderNumEntity.
         */
        @GET("api/odpOrderList/orderAllTotal")
        Call<SjhsOrderNumEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiColaPriceCalcTest {
        /**
         * dsdOrderCheckBOSS is parsed into TestOrderEntity, and the map is sent as the body like
         * the other order calls.
         */
        @POST("api/cola/app/order/dsdOrderCheckBOSS")
        Call<TestOrderEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiLoanSpareMoneyQuery {
        @POST("api/cola/app/goodsVai/credit/queryCredit")
        Call<CreditQueryRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiColaZc {
        @POST("api/cola/app/user/odpOpenAccount/remainingSum")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTrayLogCkeck {
        /**
         * The tray usage log path includes an app segment that the detail head below
         * (ApiTrayLogHead) does not, and both sit under api/cola/external rather than
         * api/cola/app.
         */
        @POST("api/cola/external/tray/app/usageLog")
        Call<TrayUseLogRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTrayLogHead {
        @POST("api/cola/external/tray/usageLogDetailHead")
        Call<TrayCheckHeadRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiYeyunRedPocketTaken {
        /**
         * Collecting is sent as a GET, so it carries no body and every parameter is in the URL;
         * like the other QueryMap GETs, null keys or values fail the build.
         */
        @GET("http://redpocket-api.example/coconut/api/app/collectRedEnvelope")
        Call<BaseEntity> getCall(@QueryMap Map<String, String> params);
    }


    public interface ApiExchangeRecordQPlus {
        @POST("/api/cola/app/koplus/coupons/exchangeRecord")
        Call<ExchangeRecordQplusEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiExchangeRecordQPlusNum {
        /**
         * The exchange-record total returns QplusNumRespEntity, separate from the record list
         * above, so a count shown next to the list comes from its own request.
         */
        @POST("/api/cola/app/koplus/coupons/exchangeRecord/total")
        Call<QplusNumRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiQplusHeXiao {
        /**
         * scanCode returns QPlusHeXiaoRespEntity, while codeJudge (ApiVarifyQplusOrKLH) returns
         * QrCodeVarifyResultRespEntity; they are separate requests, so a scanned code has to be
         * put into each map the caller sends.
         */
        @POST("/api/cola/app/koplus/scanCode")
        Call<QPlusHeXiaoRespEntity> getCall(@Body Map<String, String> params);
    }


    public interface ApiVarifyQplusOrKLH {
        @POST("/api/cola/app/koplus/codeJudge")
        Call<QrCodeVarifyResultRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiNewUnbindCard{
        /**
         * The wallet and yunst paths below start with a slash and resolve from the host root,
         * unlike the older pay/jzb paths above, which have none.
         */
        @POST("/api/cola/app/pay/jzb/yunst/card/unBindWalletCard")
        Call<BaseEntity> getCall(@Body Map<String,String> params);
    }

    public interface ApiNewAccOpenSubmit{
        @POST("/api/cola/app/pay/jzb/wallet/eleAccount/card/bind")
        Call<BaseEntity> getCall(@Body Map<String,String> params);
    }

    public interface ApiGetAccOpenBankcardBindPageInfo{
        /**
         * Page information for card binding has a typed result, while the bind submission above
         * (ApiNewAccOpenSubmit) answers only BaseEntity.
         */
        @POST("/api/cola/app/pay/jzb/wallet/eleAccount/card/info")
        Call<GetAccOpenBankcardBindPageInfoRespEntity> getCall(@Body Map<String,String> params);
    }

    public interface ApiBankListNew{
        @POST("/api/cola/app/pay/jzb/yunst/card/getWalletCardList")
        Call<BankListNewRespEntity> getCall(@Body Map<String,String> params);
    }

    public interface ApiPaymentSetInfo{
        @POST("/api/cola/app/pay/jzb/wallet/getPaySetInfo")
        Call<PaymentSetInfoRespEntity> getCall(@Body Map<String,String> params);
    }

    public interface ApiSmallChangeAmountQuery{
        @POST("/api/cola/app/pay/jzb/wallet/yunst/balance")
    Call<SmallChangeAmountQueryRespEntity> getCall(@Body Map<String,String> params);
    }

    public interface ApiActWalletAmountQuery{
        @POST("/api/cola/app/pay/jzb/wallet/cxt/balance")
        Call<ActWalletAmountRespEntity> getCall(@Body Map<String,String> params);
    }

    public interface ApiRechargeActWalletInfo{
        @POST("/api/cola/app/pay/jzb/wallet/recharge/info")
        Call<RechargeActWalletInfoRespEntity> getCall(@Body Map<String,String> params);
    }

    public interface ApiActWalletMoveOutCaptcha{
        /**
         * The move-out call returns ActWalletMoveOutCaptchaRespEntity and the confirmation below
         * answers BaseEntity, so whatever the confirmation needs from the first reply must be put
         * into its map by the caller.
         */
        @POST("/api/cola/app/pay/jzb/wallet/ele/withdraw")
        Call<ActWalletMoveOutCaptchaRespEntity> getCall(@Body Map<String,String> params);
    }

    public interface ApiActWalletMoveOutConfirm{
        @POST("/api/cola/app/pay/jzb/wallet/ele/withdraw/confirm")
        Call<BaseEntity> getCall(@Body Map<String,String> params);
    }

    public interface ApiActWalletBindCaptcha{
        /**
         * Same two-request pattern as moving out: applyBind has a typed result, and bind answers
         * BaseEntity with only what the caller passes on.
         */
        @POST("/api/cola/app/pay/jzb/yunst/member/ele/applyBind")
        Call<ActWalletBindCaptchaRespEntity> getCall(@Body Map<String,String> params);
    }

    public interface ApiActWalletBindConfirm{
        @POST("/api/cola/app/pay/jzb/yunst/member/ele/bind")
        Call<BaseEntity> getCall(@Body Map<String,String> params);
    }

    public interface ApiActWalletOpenCash{
        /**
         * getBindCxtCardInfo returns card data, and cxtBindCard below answers BaseEntity; the
         * binding is confirmed only by reading card data again.
         */
        @POST("/api/cola/app/pay/jzb/yunst/card/getBindCxtCardInfo")
        Call<ActWalletOpenCashRespEntity> getCall(@Body Map<String,String> params);
    }

    public interface ApiActWalletOpenCashConfirm{
        @POST("/api/cola/app/pay/jzb/yunst/card/cxtBindCard")
        Call<BaseEntity> getCall(@Body Map<String,String> params);
    }

    public interface ApiSmallChangeBillsList{
        /**
         * The small-change bills list and detail are under yunst/order, while the act bills below
         * are under wallet, and each of the four has its own entity.
         */
        @POST("/api/cola/app/pay/jzb/yunst/order/inExp/detail/list")
        Call<SmallChangeBillsRespEntity> getCall(@Body Map<String,String> params);
    }

    public interface ApiSmallChangeBillsDetail{
        @POST("/api/cola/app/pay/jzb/yunst/order/inExp/detail")
        Call<SmallChangeBillsDetailRespEntity> getCall(@Body Map<String,String> params);
    }

    public interface ApiActBillsList{
        @POST("/api/cola/app/pay/jzb/wallet/cxtInExpDetailList")
        Call<ActBillsListRespEntity> getCall(@Body Map<String,String> params);
    }

    public interface ApiActBillsDetail{
        @POST("/api/cola/app/pay/jzb/wallet/cxtInExpDetail")
        Call<ActBillsDetailRespEntity> getCall(@Body Map<String,String> params);
    }

    public interface ApiQuery_JZB_amount{
        @POST("/api/cola/app/pay/jzb/queryOdpJZBAcct")
        Call<Query_JZB_amountRespEntity> getCall(@Body Map<String,String> params);
    }

    public interface ApiDtcOrderReplenishmentDetailButie{
        /**
         * Map<String, Object> in a QueryMap: each value is turned into text through Retrofit's
         * string conversion, by default toString(), so an Integer 2 is sent as the text 2. Null
         * keys or values make the request fail to build.
         */
        @GET("/appApi/dtcOrder/odpReplenishmentOrderSubsidyDetail")
        Call<DtcOrderReplenishmentDetailButieRespEntity> getCall(@QueryMap Map<String,Object> params);
    }

    public interface ApiDtcOrderReplenishmentSign{
        /**
         * Signing is sent as a GET with its parameters in the URL and answers BaseEntity, so the
         * signed state is seen only by reading the replenishment detail again.
         */
        @GET("/appApi/dtcOrder/odpReplenishmentOrderSign")
        Call<BaseEntity> getCall(@QueryMap Map<String,Object> params);
    }

    public interface ApiDtcOrderList{
        @GET("/appApi/dtcOrder/odpOrderList")
        Call<DtcOrderListRespEntity> getCall(@QueryMap Map<String,Object> params);
    }

    public interface ApiDtcOrderDetail{
        @GET("/appApi/dtcOrder/odpOrderDetail")
        Call<DtcOrderDetailRespEntity> getCall(@QueryMap Map<String,Object> params);
    }

    public interface ApiDtcOrderCancelOdp{
        /**
         * Cancelling, receiving, starting and finishing delivery are POSTs with Object maps that
         * all answer BaseEntity, so after each one the order's state is read again through
         * ApiDtcOrderDetail or ApiDtcOrderList.
         */
        @POST("/appApi/dtcOrder/odpCancelOrder")
        Call<BaseEntity> getCall(@Body Map<String,Object> params);
    }

    public interface ApiDtcOrderReceiveOdp{
        @POST("/appApi/dtcOrder/odpReceiveOrder")
        Call<BaseEntity> getCall(@Body Map<String,Object> params);
    }

    public interface ApiDtcOrderStartDelivOdp{
        @POST("/appApi/dtcOrder/odpDistributionOrder")
        Call<BaseEntity> getCall(@Body Map<String,Object> params);
    }

    public interface ApiDtcOrderFinDelivOdp{
        @POST("/appApi/dtcOrder/odpFinishDeliveryOrder")
        Call<BaseEntity> getCall(@Body Map<String,Object> params);
    }

    public interface ApiDtcOrderHuikuOdp{
        /**
         * The back-order submission returns DtcOrderStockBackRespEntity, and its detail
         * (ApiDtcBackOrderDetail) is a separate GET with its own entity.
         */
        @POST("/appApi/dtcOrder/odpBackOrderSubmit")
        Call<DtcOrderStockBackRespEntity> getCall(@Body Map<String,Object> params);
    }

    public interface ApiDtcBackOrderDetail{
        @GET("/appApi/dtcOrder/odpBackOrderDetail")
        Call<DtcBackOrderDetailRespEntity> getCall(@QueryMap Map<String,Object> params);
    }

    public interface ApiReplenishmentListOdp{
        @GET("/appApi/dtcOrder/odpReplenishmentOrderList")
        Call<ReplenishmentListOdpRespEntity> getCall(@QueryMap Map<String,Object> params);
    }

    public interface ApiReplenishmentDetailOdp{
        @GET("/appApi/dtcOrder/odpReplenishmentOrderDetail")
        Call<ReplenishmentDetailOdpRespEntity> getCall(@QueryMap Map<String,Object> params);
    }

    public interface ApiStockBackListOdp{
        @GET("/appApi/dtcOrder/odpBackOrderList")
        Call<StockBackListRespEntity> getCall(@QueryMap Map<String,Object> params);
    }

    public interface ApiBhdzOdp{
        /**
         * The replenishment statement summary, its list details and its coupon details are three
         * GETs with their own entities, all taking Object QueryMaps.
         */
        @GET("/appApi/dtcOrder/replenishmentStatementCollect")
        Call<OdpBhdzEntity> getCall(@QueryMap Map<String,Object> params);
    }

    public interface ApiBhdzListDetailOdp{
        @GET("/appApi/dtcOrder/odpReplenishmentOrderDetails")
        Call<OdpBhdzListDetailEntity> getCall(@QueryMap Map<String,Object> params);
    }

    public interface ApiBhdzDetailOdp{
        @GET("/appApi/dtcOrder/odpDistributionCouponDetails")
        Call<OdpBhdzDetailEntity> getCall(@QueryMap Map<String,Object> params);
    }

    public interface ApiGetQueryCouponList {
        @POST("/appApi/goodsOrder/queryCouponBag")
        Call<QueryCouponBagEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiWalletInfo {
        /**
         * Entering the wallet, reading the contract (ApiWalletLingGongContract) and updating the
         * sign status each return their own entity under pay/jzb/wallet.
         */
        @POST("/api/cola/app/pay/jzb/wallet/intoWallet")
        Call<WalletInfoRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiWalletLingGongContract {
        @POST("/api/cola/app/pay/jzb/wallet/getSignAgreement")
        Call<WalletLingGongContractRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiUpdateWalletLingGongContract {
        @POST("/api/cola/app/pay/jzb/wallet/updateSignStatus")
        Call<UpdateWalletLingGongContractRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCxtAccOpenStep {
        /**
         * The account-opening flow uses a v2 path, while creation, upload, real-name, sign and SMS
         * below use the unversioned eleAccount paths.
         */
        @POST("/api/cola/app/pay/jzb/wallet/v2/eleAccount/flow")
        Call<CxtAccOpenStepRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCxtAccIdCreate {
        @POST("/api/cola/app/pay/jzb/wallet/eleAccount/create")
        Call<CxtAccIdCreateRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCxtUploadId {
        @Multipart
        @POST("api/cola/app/pay/jzb/wallet/eleAccount/upload")
        Call<CxtUploadIdRespEntity> myUpload(@PartMap Map<String, RequestBody> strParam, @PartMap Map<String, RequestBody> formParam);
    }

    public interface ApiCxtRealAuth {
        @POST("/api/cola/app/pay/jzb/wallet/eleAccount/realAuth")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCxtSignUrl {
        @POST("/api/cola/app/pay/jzb/wallet/eleAccount/sign")
        Call<CxtSignRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCxtSignStatusUpdate {
        /**
         * The sign-status update answers BaseEntity, so whether signing finished is read through
         * ApiCxtAccOpenStep or the sign URL call rather than from this reply.
         */
        @POST("/api/cola/app/pay/jzb/wallet/eleAccount/signStaus/update")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCxtAccOpenCaptcha {
        @POST("/api/cola/app/pay/jzb/wallet/eleAccount/card/sms")
        Call<CxtAccOpenCaptchaRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianWalletBillsList {
        @POST("/api/cola/app/pay/jzb/yunst/order/user/bill/list")
        Call<TongLianWalletBillsListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianWalletRechargePayOrderStatus {
        /**
         * The recharge order status is a POST with a JSON body, while the balance below is a GET,
         * so the same identifying fields go into a body map for one and a query map for the other.
         */
        @POST("/api/cola/app/pay/jzb/yunst/order/order/status/get")
        Call<TongLianWalletRechargeOrderStatusRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianWalletBindCard {
        @POST("/api/cola/app/pay/jzb/yunst/member/bankCard/bind/withdraw")
        Call<TongLianWalletBindCardRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianWalletCardList {
        @POST("/api/cola/app/pay/jzb/yunst/member/bankCard/list")
        Call<TongLianWalletCardListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianWalletCardUnbind {
        @POST("/api/cola/app/pay/jzb/yunst/member/bankCard/unbind")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianWalletRechargePayAction {
        /**
         * Recharge and cash-out (ApiTongLianWalletCashout) are separate apply paths with separate
         * entities.
         */
        @POST("/api/cola/app/pay/jzb/yunst/order/apply/deposit")
        Call<TongLianWalletRechargePayActionRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianWalletCashout {
        @POST("/api/cola/app/pay/jzb/yunst/order/apply/withdraw")
        Call<TongLianWalletCashoutRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianCashoutCapctha {
        /**
         * The back SMS for cash-out (payByBackSMS) and the foreground SMS (payBySMS) below use
         * different paths and are separate requests.
         */
        @POST("/api/cola/app/pay/jzb/yunst/order/apply/payByBackSMS")
        Call<TongLianCashoutCaptchaRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianForGroundCapctha {
        @POST("/api/cola/app/pay/jzb/yunst/order/apply/payBySMS")
        Call<TongLianForGroundCapcthaRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianWalletAmount {
        /**
         * Balance is a GET with its parameters in the URL; null keys or values make the request
         * fail to build, and an empty map sends the bare path.
         */
        @GET("/api/cola/app/pay/jzb/yunst/member/query/balance")
        Call<TongLianWalletAmountRespEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiTongLianWalletPhoneUnbind {
        @POST("/api/cola/app/pay/jzb/yunst/member/unBind/phone")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianWalletCashoutSignUrl {
        @POST("/api/cola/app/pay/jzb/yunst/order/apply/signAcctProtocol")
        Call<TongLianWalletCashoutUrlRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianWalletBillsNewList {
        /**
         * The new bill list is a POST, but its detail (ApiTongLianBillDetail) is a GET, so an
         * identifier from a list item has to be put into a QueryMap for the detail.
         */
        @POST("/api/cola/app/pay/jzb/yunst/bill/new/list")
        Call<TongLianWalletBillsNewListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianBillDetail {
        @GET("/api/cola/app/pay/jzb/yunst/bill/new/detail")
        Call<TongLianBillDetailRespEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiKhhPrizeData {
        /**
         * These calls use full https addresses on a host different from both the base URL and the
         * red-pocket host, so they bypass the base URL in the same way.
         */
        @POST("https://meeting-api.example/customer-meeting/api/cust/prizelist")
        Call<PrizeEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiKhhSignInData {
        @POST("https://meeting-api.example/customer-meeting/api/cust/sigin")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiKhhIndexData {
        @POST("https://meeting-api.example/customer-meeting/api/cust/index")
        Call<KhhMainPageEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiKhhPLData {
        @POST("https://meeting-api.example/customer-meeting/api/cust/commentslist")
        Call<KHHPLEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiKhhPLSub {
        @POST("https://meeting-api.example/customer-meeting/api/cust/comment")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiKhhMiaoSha {
        @POST("https://meeting-api.example/customer-meeting/api/order/check")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiKhhGetGiftResult {
        /**
         * The draw itself (ApiKhhGetGift) answers only BaseEntity; the typed outcome comes only
         * from souvenirdrawresult here.
         */
        @POST("https://meeting-api.example/customer-meeting/api/cust/souvenirdrawresult")
        Call<KhhGetGiftEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiKhhGetGift {
        @POST("https://meeting-api.example/customer-meeting/api/cust/souvenirdraw")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianCheckIfYunst {
        /**
         * The yunst pay check lives under order/yunst rather than pay/jzb, and its result type is
         * TongLianCheckIfYunstRespEntity.
         */
        @POST("/api/cola/app/order/yunst/pay/check")
        Call<TongLianCheckIfYunstRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianAccountOpenBranchBankName {
        @POST("/api/cola/app/pay/jzb/yunst/member/bank/pay/list")
        Call<TongLianAccountOpenBranchBankNameRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianAccountOpenBankName {
        /**
         * Bank names are a GET with a QueryMap, while branch banks above are a POST with a body,
         * so the same search fields have to be put into different kinds of map.
         */
        @GET("/api/cola/app/pay/jzb/yunst/member/bank/list")
        Call<TongLianAccountOpenBankNameRespEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiTongLianAccountOpenFinalResult {
        @GET("/api/cola/app/pay/jzb/yunst/member/query/account/result")
        Call<TongLianAccountOpenFinalResultRespEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiTongLianPictureUpload {
        /**
         * Uses the same two-PartMap layout as ApiCxtUploadId, so duplicate keys across the two
         * maps produce duplicate parts here as well.
         */
        @Multipart
        @POST("api/cola/app/pay/jzb/yunst/member/upload/collectFile")
        Call<TongLianPictureUploadRespEntity> myUpload(@PartMap Map<String, RequestBody> strParam, @PartMap Map<String, RequestBody> formParam);
    }

    public interface ApiTongLianCompanyAccountInfoSub {
        @POST("/api/cola/app/pay/jzb/yunst/member/set/companyInfo")
        Call<TongLianCompanyAccountInfoSubRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianCompanyAccountCreate {
        @POST("/api/cola/app/pay/jzb/yunst/member/company/create")
        Call<TongLianCompanyAccountCreateRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianCompanyAccountOpenStatus {
        /**
         * The company account flow here and the person flow (ApiTongLianPersonalAccountOpenStatus)
         * have different paths and entities, so the two kinds of account are tracked separately.
         */
        @POST("/api/cola/app/pay/jzb/yunst/member/account/flow")
        Call<TongLianCompanyAccountOpenStatusRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianPersonalAccountOpenPhoneBindCaptcha {
        /**
         * The phone-bind code and the phone bind below both answer BaseEntity, so the code reaches
         * the bind only through the map the caller builds.
         */
        @POST("/api/cola/app/pay/jzb/yunst/member/send/code")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianPersonalAccountOpenPhoneBind {
        @POST("/api/cola/app/pay/jzb/yunst/member/bind/phone")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianOcrStatus {
        /**
         * OCR results are fetched by GET with query parameters; the upload that starts OCR is the
         * multipart call above.
         */
        @GET("/api/cola/app/pay/jzb/yunst/member/ocr/getResult")
        Call<TongLianComOcrStatusRespEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiOnWayAmountDetailList {
        @POST("/api/cola/app/pay/jzb/yunst/order/getPayeeFundsInTransitDetail")
        Call<OnWayAmountDetailListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiKlhDeliverySignStatus {
        /**
         * The home-distr calls with a leading slash resolve from the host root, while the order
         * calls from ApiKlhConsumerOrderList onward have none and resolve under the base URL's
         * path.
         */
        @POST("/api/cola/home-distr/agreement/signAnAgreement/status")
        Call<KlhSignStatusRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiKlhDeliverPersonList {
        @POST("/api/cola/home-distr/order/distr/list")
        Call<KlhDeliveryPersonRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiKlhDeliveryPersonChange {
        @POST("/api/cola/home-distr/order/update/distrPer")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiKlhDeliverySignSubmit {
        @POST("/api/cola/home-distr/agreement/signAnAgreement")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiConsumerOrderBillCheck {
        @POST("/api/cola/home-distr/order/reconciliation")
        Call<ConsumerOrderBillCheckRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiConsumerOrderReddot {
        /**
         * The red-dot counts come from a GET under home-distr, with parameters in the URL.
         */
        @GET("/api/cola/home-distr/order/orderStatus/num")
        Call<ConsumerOrderReddotRespEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiKlhDeliveryWlInfo {
        @GET("/api/cola/home-distr/order/order/log")
        Call<KlhDeliveryOrderWlIngoLogsRespEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiMessageListQd {
        @POST("/api/cola/home-distr/message/list")
        Call<MsgQdRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiKlhConsumerOrderList {
        /**
         * The order list here has no leading slash and is parsed into CustomerOrderListEntity, the
         * same entity as the odpOrderList GETs above, so both lists can use one parser.
         */
        @POST("api/cola/home-distr/order/list")
        Call<CustomerOrderListEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiConsumerOrderDetail {
        @POST("api/cola/home-distr/order/details")
        Call<ConsumerOrderDetailEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiKlhOrderGrab {
        /**
         * Grabbing, giving up, changing status and rejecting all answer BaseEntity, so the order's
         * new state is read again through the list or ApiConsumerOrderDetail.
         */
        @POST("api/cola/home-distr/order/rob")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiKlhOrderGiveUpGrab {
        @POST("api/cola/home-distr/order/surrender")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiKlhOrderStatusChange {
        @POST("api/cola/home-distr/order/update/orderStatus")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiKlhOrderReject {
        @POST("api/cola/home-distr/order/rejection")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiMiniClerkCashInPayTypes {
        /**
         * The cash-in pay types are parsed into SettlementEntity from the clerk settlement path;
         * the clerk order list and the collection amounts below have their own entities.
         */
        @POST("/api/cola/app/order/odp/clerk/settlement")
        Call<SettlementEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiMiniClerkCashInOrderList {
        @POST("/api/cola/app/order/odp/clerk/orderList")
        Call<MiniClerkCashInOrdersListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiMiniClerkCashInDetailAmountList {
        @POST("/api/cola/app/order/odp/collection/list")
        Call<MiniClerkCashInAmountDetailListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiOoocMyGiftList {
        /**
         * The gift list is a POST with a body, while the gift detail below is a GET with a
         * QueryMap, so an identifier from the list must be moved into a query map.
         */
        @POST("/api/cola/app/koplus/marketing/qrcode/reward/list")
        Call<OoocMyGiftListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiOoocMyGiftDetail {
        @GET("/api/cola/app/koplus/marketing/qrcode/reward/detail")
        Call<OoocMyGiftListDetailRespEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiBoxInQrcodeScan {
        @POST("/api/cola/app/koplus/marketing/qrcode/boss/scan/out")
        Call<BoxInQrcodeScanRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiWalletPayType {
        /**
         * Payment channels are a GET with parameters in the URL, parsed into
         * WalletPayTypeRespEntity.
         */
        @GET("/api/cola/app/pay/jzb/yunst/member/getPaymentChannel")
        Call<WalletPayTypeRespEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiTongLianPayLink {
        @POST("/api/cola/app/order/boss/finish/pay/link")
        Call<TongLianPayLinkRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianCirclePayLinkStatus {
        /**
         * Status for a pay link; this path lacks the leading slash that ApiTongLianPayLink's path
         * has, so the two resolve alike only when the base URL has no path.
         */
        @POST("api/cola/app/order/boss/finish/order/status")
        Call<TongLianPayLinkPayStatusRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianAdvancepay {
        @POST("/api/cola/app/pay/jzb/yunst/order/apply/consume/advancepay")
        Call<TongLianWalletAdvancePayRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianPersonalAccountCreate {
        /**
         * Personal account creation has no leading slash, while the person flow and real-name
         * calls below have one.
         */
        @POST("api/cola/app/pay/jzb/yunst/member/person/create")
        Call<TongLianPersonalAccountCreateRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianPersonalAccountOpenStatus {
        @POST("/api/cola/app/pay/jzb/yunst/member/account/flow/person")
        Call<TongLianPersonalAccountOpenStatusRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianPersonalRealNameRecg {
        @POST("/api/cola/app/pay/jzb/yunst/member/auth/person")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianYunstMemberInfo {
        @POST("/api/cola/app/order/yunst/pay/member/info")
        Call<TongLianYunstMemberInfoRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianWalletFastPayCardBindApply {
        /**
         * The fast-pay bind apply has a typed result and the bind confirmation below answers
         * BaseEntity, the same apply-then-confirm split as the other card bindings.
         */
        @POST("/api/cola/app/pay/jzb/yunst/member/bankCard/bind/apply")
        Call<FastPayCardBindApplyRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiTongLianWalletFastPayCardBindConfirm {
        @POST("/api/cola/app/pay/jzb/yunst/member/bankCard/bind")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiMiniClerkIntergralExchangGetDefaultAddr {
        /**
         * The points calls below share bosssmall/point; the order creation and status update
         * answer BaseEntity, so the list or detail is read again after them.
         */
        @POST("api/cola/app/bosssmall/point/queryDefaultSmallOrderAddress")
        Call<MiniClerkDefAddrRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiMiniClerkIntergralFlowLog {
        @POST("api/cola/app/bosssmall/point/getSmallPointLog")
        Call<MiniClerkIntergralFlowRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiMiniClerkIntergralQuery {
        @POST("api/cola/app/bosssmall/point/getSmallPoint")
        Call<MiniClerkIntergralRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiMiniClerkIntergralExchangGoods {
        @POST("api/cola/app/bosssmall/point/getSmallPointGoods")
        Call<MiniClerkIntergralExchangeGoodsRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiMiniClerkIntergralExchangGoodsDetail {
        @POST("api/cola/app/bosssmall/point/getSmallPointGoodsById")
        Call<MiniClerkIntergralExchangeGoodsDetailRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiMiniClerkIntergralExchangeOrderCreate {
        @POST("api/cola/app/bosssmall/point/addSmallPointOrder")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiMiniClerkIntergralExchangeOrderList {
        @POST("api/cola/app/bosssmall/point/getSmallPointOrder")
        Call<MiniClerkIntergralExchangeOrderListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiMiniClerkIntergralExchangeOrderDetail {
        @POST("api/cola/app/bosssmall/point/getSmallPointOrderById")
        Call<MiniClerkIntergralExchangeOrderDetailRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiMiniClerkIntergralExchangeOrderAction {
        @POST("api/cola/app/bosssmall/point/updateSmallOrderStatus")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiYeyunCashJudgment {
        /**
         * The cash judgment is a GET to the red-pocket host with query parameters, parsed into
         * YeyunCashJudgmentRespEntity.
         */
        @GET("http://redpocket-api.example/coconut/api/app/judgmentCash")
        Call<YeyunCashJudgmentRespEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiBalanceQuery {
        /**
         * The delivery balance and delivery bill list sit under pay/jzb/delivery with their own
         * entities.
         */
        @POST("api/cola/app/pay/jzb/delivery/queryBalance")
        Call<WalletBalanceRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiDeliveryBillList {
        @POST("api/cola/app/pay/jzb/delivery/billList")
        Call<DeliveryBillListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiColaOrderLogs {
        /**
         * The order log here and the bosssmall trace (ApiGetOrderLog) both parse into
         * OrderStatusEntity, so one timeline view can read either.
         */
        @POST("api/cola/app/order/odp/orderLog")
        Call<OrderStatusEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiColaOrderDetail {
        @POST("api/cola/app/order/odp/orderDetail")
        Call<OrderDetailsEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiColaOrderList {
        @POST("api/cola/app/order/odp/orderList")
        Call<WaitingListEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiColaOrderListPrint {
        /**
         * Same odp/orderList path as ApiColaOrderList, but parsed into OrderBatchPrintRespEntity,
         * so the same request can be read for printing fields instead of list fields.
         */
        @POST("api/cola/app/order/odp/orderList")
        Call<OrderBatchPrintRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetOrderLog {
        @POST("api/cola/app/bosssmall/order/trace")
        Call<OrderStatusEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetDeviceCustomerList {
        /**
         * The device log list here and its ODP variant (ApiGetDeviceCustomerListODP) both parse
         * into DeviceAlreadyPutInCustomerEntity, though their paths differ.
         */
        @POST("api/cola/app/bosssmall/device/querySmallDeviceLog")
        Call<DeviceAlreadyPutInCustomerEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetCustomerListByPutIn {
        /**
         * Customers for placing and for recovering devices (ApiGetCustomerListByRecovery) both
         * parse into ClerkCustomerListEntity.
         */
        @POST("api/cola/app/bosssmall/device/getSmallDeviceCusList")
        Call<ClerkCustomerListEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetCustomerListByRecovery {
        @POST("api/cola/app/bosssmall/device/getSmallRecycledCustomer")
        Call<ClerkCustomerListEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetDropDevice {
        /**
         * The drop-device list and the recycled-device list (ApiRecycledDevice) both parse into
         * DropDeviceEntity, while recycled device data has its own GetRecycledDeviceEntity.
         */
        @POST("api/cola/app/bosssmall/device/getSmallDropDevice")
        Call<DropDeviceEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiSubmitApply {
        @POST("api/cola/app/bosssmall/device/submitSmallDevice")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiRecycledDevice {
        @POST("api/cola/app/bosssmall/device/getSmallRecycledDevice")
        Call<DropDeviceEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetRecycledDevice {
        @POST("api/cola/app/bosssmall/device/getSmallRecycledDeviceData")
        Call<GetRecycledDeviceEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiSubApplyDetail {
        @POST("api/cola/app/bosssmall/device/querySmallDeviceLogDetail")
        Call<ApplyDeviceDetailEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiGetDeviceCustomerListODP {
        @POST("api/cola/app/bosssmall/device/querySmallDeviceLogOdp")
        Call<DeviceAlreadyPutInCustomerEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiAuditDeviceApply {
        /**
         * Auditing answers BaseEntity, so the audit result is seen only by reading the log or its
         * detail (ApiSubApplyDetail) again.
         */
        @POST("api/cola/app/bosssmall/device/auditSmallDeviceLog")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiAddressDelete {
        /**
         * Deleting, adding and editing addresses answer BaseEntity; the list (ApiAddressList) is
         * the only typed read of the address set.
         */
        @POST("api/cola/app/bosssmall/point/deleteSmallOrderAddress")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiAddressList {
        @POST("api/cola/app/bosssmall/point/querySmallOrderAddress")
        Call<AddrListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiAddressAdd {
        @POST("api/cola/app/bosssmall/point/addSmallOrderAddress")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiAddressEdit {
        @POST("api/cola/app/bosssmall/point/updateSmallOrderAddress")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiQplusBarcodeHeXiao {
        /**
         * Barcode scanning and redeeming both answer BaseEntity, under koplus/ko and
         * koplus/coupons.
         */
        @POST("/api/cola/app/koplus/ko/scanBarCode")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiQplusConfirmHeXiao {
        @POST("/api/cola/app/koplus/coupons/redeem")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiCouponPackageCouponList {
        /**
         * Coupons and their source types are GETs with QueryMaps under appApi/goodsOrder, with
         * their own entities.
         */
        @GET("/appApi/goodsOrder/queryUserCoupon")
        Call<CouponPackageCouponListRespEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiCouponPackageSourceTypes {
        @GET("/appApi/goodsOrder/queryCouponSourceType")
        Call<CouponPackageSourceTypesRespEntity> getCall(@QueryMap Map<String, String> params);
    }

    public interface ApiYeyunGetRedPocketWindow {
        @POST("http://redpocket-api.example/coconut/api/app/checkNotification")
        Call<YeYunRedPocketWindowRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiYeyunRedPocketList {
        /**
         * Same listBonus path as ApiYeyunRedPocketListFromDss at the end, parsed into
         * YeyunRedPocketListRespEntity here, so one request can be read for either type's fields.
         */
        @POST("http://redpocket-api.example/coconut/api/app/listBonus")
        Call<YeyunRedPocketListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiYeyunRedPoecketListNum {
        @POST("http://redpocket-api.example/coconut/api/app/bonusStatusByCustomer")
        Call<YeyunRedPocketListNumRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiBonusSumInfo {
        @POST("http://redpocket-api.example/coconut/api/app/bonusSumInfo")
        Call<YeYunRedPocketSumInfoRespEntity> getCall(@Body Map<String, String> params);
    }


    public interface ApiBankCardsByCus {
        /**
         * Same listCardByCustomer path as ApiYoudaBankCardsByCus, but parsed into
         * YeyunBankCardListByCusRespEntity instead of the Youda entity.
         */
        @POST("http://redpocket-api.example/coconut/api/app/listCardByCustomer")
        Call<YeyunBankCardListByCusRespEntity> getCall(@Body Map<String, String> params);
    }


    public interface ApiYeyunBankNameListSearch {
        @POST("http://redpocket-api.example/coconut/api/app/selectByBankName")
        Call<YeyunBankNameListRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiRedPocketDetail {
        @POST("http://redpocket-api.example/coconut/api/app/bonusDetail")
        Call<YeyunRedPocketDetailRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiYeyunCashOut {
        /**
         * withDrawNew under app and withdraw under yococo (ApiYeyunCashOutYouYun) are separate
         * paths with separate result types.
         */
        @POST("http://redpocket-api.example/coconut/api/app/withDrawNew")
        Call<YeyunCashOutRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiYeyunCashOutYouYun {
        @POST("http://redpocket-api.example/coconut/api/yococo/withdraw")
        Call<YeyunCashOutYoudaRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiYeyunCardBind {
        /**
         * Card binding here posts to common/regist, while unbinding below posts to app/removeCard,
         * the same request ApiYoudaYeyunCardUnBind declares.
         */
        @POST("http://redpocket-api.example/coconut/api/common/regist")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiYeyunCardUnBind {
        @POST("http://redpocket-api.example/coconut/api/app/removeCard")
        Call<BaseEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiWithDrawLog {
        /**
         * The withdrawal history is paged by whatever the caller puts in the map; nothing here
         * sets a page or size.
         */
        @POST("http://redpocket-api.example/coconut/api/app/queryWithdrawHistotyByPage")
        Call<WithDrawLogRespEntity> getCall(@Body Map<String, String> params);
    }

    public interface ApiYeyunRedPocketListFromDss {
        /**
         * Reads the listBonus reply as YeyunRedPocketListRespEntityFromDss; the request is
         * identical to ApiYeyunRedPocketList's for the same map.
         */
        @POST("http://redpocket-api.example/coconut/api/app/listBonus")
        Call<YeyunRedPocketListRespEntityFromDss> getCall(@Body Map<String, String> params);
    }
}
