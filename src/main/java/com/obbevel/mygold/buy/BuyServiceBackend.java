package com.obbevel.mygold.buy;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * VIP purchase: the offers the dialogs and tabs show, orders and their payment status. An order
 * counts as paid only when orderStatus answers stauts = true.
 */
public interface BuyServiceBackend {
    @GET("/buy/discount-dialog")
    Call<DiscountDialogModel> requestBuyDialogData();

    /**
     * type: the tab or the place asking ("vipGuide2", ...).
     */
    @GET("/buy/tab-info")
    Call<DramaTabBuyInfoModel> requestTabBuyInfo(@Query("type") String type);

    @GET("/buy/tab-info-v3")
    Call<DramaTabBuyInfoModel> requestTabBuyInfoV3(@Query("type") String type);

    /**
     * payMode: "Alipay", "WeChat", ... (PayModel.pay_mode); packageId: the VIP package bought.
     */
    @FormUrlEncoded
    @POST("/buy/orders/create")
    Call<Order> createOrder(@Field("payMode") String payMode, @Field("packageId") int packageId);

    @GET("/buy/orders/status")
    Call<Order> orderStatus(@Query("outTradeNo") String outTradeNo, @Query("type") String type);

    @GET("/buy/orders")
    Call<ArrayList<PayStatus>> orders();

    /**
     * An order: what the payment SDK needs (sign, and partnerid ... timestamp for WeChat; type
     * "sign" = sign is a URI to open) and, from orderStatus, whether it is paid (stauts) with the
     * texts of the dialog that follows.
     */
    final class Order {
        public String out_trade_no;
        public String type;
        public String sign;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public boolean stauts; // 已支付
        public String title;
        public String desc;
        public String button;
        public String action;
        public String message;
    }

    /**
     * A line of the user's order list.
     */
    final class PayStatus {
        public String out_trade_no;
        public String desc;
        public String prices;
        public String time;
        public String pay_status;
    }

    /**
     * The result string of the Alipay SDK.
     */
    final class alipay_response {
        public trade_app_pay_response alipay_trade_app_pay_response;

        public static final class trade_app_pay_response {
            public String out_trade_no;
        }
    }
}
