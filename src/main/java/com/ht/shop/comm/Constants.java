/*
 * Holds app-wide values in public static fields: mutable strings for the user id and coordinates,
 * base addresses that start unset, result codes, a share app id, and a long list of request paths.
 * The request paths are relative, begin with a slash and carry no host. A few contain %s for
 * String.format, and a few end with a slash so that a segment can be appended. Fields without
 * final can be reassigned by any code, and every reader then sees the new value.
 */
package com.ht.shop.comm;

public class Constants {
    /**
     * userId, lat and lng start as empty strings rather than null and are reassigned at runtime;
     * the coordinates are strings, so numeric use needs a conversion first.
     */
    public static String userId = "";
    public static String lat = "";
    public static String lng = "";
    /** 公共请求地址 */
    public static final class SiteInfo {

        /**
         * Has no initializer, so it is null until assigned; Java string concatenation then yields
         * "null/shop/class/findShopClassList" instead of failing.
         */
        public static String COMMON_ADDRESS;
        /**
         * A separate base from COMMON_ADDRESS, also null until assigned.
         */
        public static String COMMON_PIC_ADDRESS;

    }
    /** 提交的结果码 */
    public static class CodeFactroy {
        /** 成功 */
        public static String CODE_SUCCESS = "0001";
        /** 失败 */
        public static String CODE_FAILURE = "0002";
        /** 服务器错误 */
        public static String CODE_SERVER_ERROR = "0003";
    }

    /**
     * WXAPPID starts empty and is not final, so it holds whatever value code assigns at runtime.
     */
    public static class ShareSDK {
        /** 微信 */
        public static String WXAPPID = "";
    }

    /**
     * Every field here is a static final String with a constant initializer, so Java inlines the
     * value into each class that reads it, and changing a path requires recompiling those classes.
     * Paths with %s are filled by String.format: String.format(RETURN_DETIAL, "42") gives
     * "/myorder/refund/42/progress". Some names share one value, for example FIND_DICT_TYPE and
     * FIND_SEND_COMPANY, and changing one of them leaves the other unchanged.
     */
    public static final class BusinessNameSpace {
        /** 一级商品分类获取 */
        public static final String SHOPCLASS = "/shop/class/findShopClassList";
        /** 一级商品分类获取下二级分类 */
        public static final String SHOPCLASSTWO = "/shop/class/findShopClassListTwo";
        /** 首页商家 */
        public static final String LEAGUEPAGE = "/shop/findAllianceShopPage";
        /** 商家搜索 */
        public static final String LEAGUEPAGESEARCH = "/shop/findAllianceNearbyShopPage";
        /**
         * Shares the /alliance/search/history/ prefix with SENDLEAGUELOG and differs only in the
         * last segment.
         */
        public static final String LEAGUEPAGESEARCHHISTORY = "/alliance/search/history/findAllianceSearchHistory";
        /** 添加搜索历史 */
        public static final String SENDLEAGUELOG = "/alliance/search/history/addAllianceSearchHistory";
        /** 商家详情 */
        public static final String SHOPDETAIL = "/shop/findShopDetails";
        /** 删除购物车 */
        public static final String DELETESHOPCARTS = "/shop/user/shoppingCart/deleteShoppingCarts";
        /** 更新购物车商品数量 */
        public static final String UPDATESHOPGOODSNUM = "/shop/user/shoppingCart/updateShopGoodNum";
        /** 商品分页显示 */
        public static final String GOODSPAGE = "/shop/goods/findShopGoodsPage";
        /** 商家商品详情 */
        public static final String SHOPGOODS = "/shop/goods/findSomeShopGoodsDetails";
        /** 商品规格 */
        public static final String GET_GOOD_SPEC = "/shop/goods/spec/findShopGoodsSpec";
        /** 排行榜 */
        public static final String SHOPGOODSHOT = "/shop/goods/hot/findShopGoodsHotList";
        /** 添加购物车 */
        public static final String ADD_SHOP_CAR = "/shop/user/shoppingCart/addShoppingCart";
        /**
         * Sits directly under /shop/ like SHOPDETAIL and LEAGUEPAGE, not under /shop/goods/.
         */
        public static final String findServiceClassShopDetails = "/shop/findServiceClassShopDetails";


        /** 注册确认验证码 */
        public static final String REGISTERVCODE = "/smsAction/getAppRegisterVcode";
        /** 注册提交 */
        public static final String REGISTER = "/userAction/signUp";
        /** 登录 */
        public static final String LOGIN = "/userAction/login";
        /** 验证码验证(忘记密码) */
        public static final String FORGETAPPVCODE = "/smsAction/getAppForgetVcode";
        /** 忘记密码时发送验证码至手机 */
        public static final String CHANGEPWDVCODE = "/smsAction/getAppModifyOrForgetVcode";
        /** 签到 */
        public static final String USER_SING="/user/point/addUserPoint";

        /** 忘记密码时去修改密码 */
        public static final String CHANGEPSW = "/userAction/updatePwd";

        /** 发送满意单 */
        public static final String SENDOKRODER = "/order/form/OkOrderHtml";

        /** 搜索线上商品 */
        public static final String SEARCH_SHOP_GOOD = "/shop/findSearchShopPage";

        /** 马上购买提交订单 */
        public static final String SURE_ORDER = "/order/confirm/OkOrderHtml";
        /** 获取选择的支付方式 */
        public static final String FIND_DICT_TYPE = "/dict/findByDictTypeCode";
        /** 查询商家优惠券 */
        public static final String GET_SHOP_COUPONS = "/shop/coupon/findShopCoupon";
        /** 查询积分*/
        public static final String USEROPOINTNUM="/user/point/findUserPoint";
        /** 查询签到次数*/
        public static final String FIND_SIGNFREQUENCY="/user/point/log/findSignFrequency";

        /** 优惠券改变实付款金额 */
        public static final String SURE_ORDER_UPDATE = "/order/form/userCouponChangeIntegral";
        /** 领取优惠券 */
        public static final String GET_SHOP_COUPONS_NOW = "/shop/user/coupon/addShopUserCoupon";
        /** 获取优惠券 */
        public static final String USERCOUPON = "/shop/user/coupon/findShopUserCoupon";
        /** 获取优惠券 */
        public static final String FIND_USER_COUPONS = "/shop/user/coupon/findByShopIdAndUserId";

        /** 获取积分历史记录*/
        public static final String USEROPOINTLIST="/user/point/log/findUserPointLogList";

        /**
         * Ends with a slash, so callers append a segment: "/user/creditcard/bind/" + "123" gives
         * "/user/creditcard/bind/123". APPLY_RETURN and VIP_COIN_LIST also end with a slash.
         */
        public static final String VIPLOGIN = "/user/creditcard/bind/";
        /** 查询商家商品(物流配置) */
        public static final String USER_SELE_SEND_TYPE = "/shop/logistics/item/findLogisticsType";
        /** 查询配送公司 */
        public static final String FIND_SEND_COMPANY = "/dict/findByDictTypeCode";
        /** 退货详情 */
        public static final String RETURN_DETIAL = "/myorder/refund/%s/progress";
        /** 申请退货 */
        public static final String APPLY_RETURN = "/myorder/refund/";
        /** 查询退款金额 */
        public static final String GET_RETURN_MONEY = "/order/form/getOrderDetailRefundMoney";


        /** 修改用户信息 */
        public static final String CHANGEUSER = "/userAction/changeUser";
        /** 获取用户信息 */
        public static final String USERMESSAGE = "/userAction/findUserById";
        /** 获取用户地址列表 */
        public static final String USERADDRLIST = "/userAddr/findUserAddrPage";
        /** 删除用户地址 */
        public static final String DELETUSERADDR = "/userAddr/deleteUserAddrById";
        /** 添加用户地址 */
        public static final String USERADDR = "/userAddr/addUserAddr";
        /** 修改用户默认地址 */
        public static final String UPADTEUSERDEFAULTADDR = "/userAddr/updateDefaultUserAddr";
        /** 修改用户地址 */
        public static final String UPADTEUSERADDR = "/userAddr/updateUserAddr";
        /** 获取搜索热词 */
        public static final String FINDHOTSEARCH = "/hot/search/findHotSearch";
        /** 获取用户消息列表 */
        public static final String GETUSERMESSAGE = "/push/message/findPushMessagePage";
        /** 获取是否有未读消息 */
        public static final String UNREADMESSAGE = "/push/message/countPushMessageNoRead";
        /** 更新用户的渠道信息 */
        public static final String UPDATE_USER_CHANNELID = "/userAction/updateChannelInfo";
        /** 商品详情 */
        public static final String GET_GOOD_DETAIL_URL = "/shop/goods/findShopGoodsDetails";
        /** 商品评价 */
        public static final String GET_GOOD_EVALUATE_URL = "/shop/goods/findShopGoodsDetailsEvaluate";
        /** 商品详情图片 */
        public static final String GET_GOOD_HTML_DETAIL_URL = "/shop/goods/findShopGoodsPhotoDetails";
        /** 提交订单 */
        public static final String COMMIT_ORDER = "/order/confirm/submitOrder";
        /** 余额提现 */
        public static final String TI_XIAN="/user/point/withdraw/apply/submitWithdrawalsApply";
        /** 提现历史记录 */
        public static final String TI_XIAN_HISTOTY="/user/point/withdraw/apply/findWithdrawalsApply";

        /** 判断验证码(提现) */
        public static final String DRAWALSVCODE = "/smsAction/getAppWithdrawalsVcode";

        /** 查询活动的商家 */
        public static final String FING_SHOP_LIST = "/shop/findShopPage";

        /** 查询会员卡及积分余额 */
        public static final String VIPMESSAGE="/user/creditcard/getCreditCardAndPointBalance";

        /** 我的订单-已评价 */
        public static final String EVALUATE_ORDER_LIST = "/myorder/%s/evaluation/orders";
        /** 待评价 */
        public static final String evaluationOrder = "/myorder/evaluationOrder";
        /** 我的订单-退货列表 */
        public static final String RETURN_ORDER_LIST = "/myorder/%s/refund/orders";
        /** 用户提交退货信息 */
        public static final String RETURN_GOOD_USEER_SEND = "/myorder/doReturnDeliverGoods";
        /** 广告位 */
        public static final String ADSITE = "/adSite/adSiteBuilder";
        /** 资金列表 */
        public static final String VIP_Fiance_LIST="/api/financemanage/GetAllFinanceDetailApi";

        /**
         * Holds the same string as VIP_Fiance_LIST, so both names reach one path.
         */
        public static final String VIP_FINANCE_LIST = "/api/financemanage/GetAllFinanceDetailApi";
        /**
         * 提现列表
         */
        public static final String VIP_CASH_LIST = "/api/financemanage/GetAllCashApi";

        /**
         * 消费列表
         */
        public static final String VIP_COIN_LIST = "/api/financemanage/GetAllCoinChangeApi/";

        /**
         * 转入列表
         */
        public static final String IN_TRANSFER_HISTORY = "/api/financemanage/GetAllInTransferApi";
        /**
         * 转出列表
         */
        public static final String OUT_TRANSFER_HISTORY = "/api/financemanage/GetAllOutTransferApi";
        /**
         * 积分列表
         */
        public static final String VIP_BONUS_LIST = "/api/bonus/GetAllBonusApi";

        /**
         * 保存提现
         */
        public static final String VIP_SAVE_CASH = "/api/financemanage/SaveCashApi";
        /**
         * 保存兑换
         */
        public static final String VIP_CION_CHANGE_CASH = "/api/financemanage/SaveCoinChangeApi";
        /**
         * 保存转账
         */
        public static final String VIP_SAVE_TRANSFER = "/api/financemanage/SaveTransferApi";
        /**
         * 提现验证码
         */
        public static final String VIP_CASH_CODE = "/api/user/SendCashValidateCodeApi";
        /**
         * 转账验证码
         */
        public static final String VIP_TRANSFER_CODE = "/api/user/SendTransferValidateCodeApi";
        /**
         * 批量加入购物车
         */
        public static final String batchAddShoppingCart = "/shop/user/shoppingCart/batchAddShoppingCart";

        /**
         * One of four payment paths under /order/pay/, along with PAY_ALI, PAY_WX and
         * PAY_WX_RESULT.
         */
        public static final String  ALI_CHECK_SINE="/order/pay/verifySignature";
        /** 支付宝 */
        public static final String PAY_ALI = "/order/pay/autographOrderInfo";
        /** 微信 */
        public static final String PAY_WX = "/order/pay/wxAutographOrderInfo";
        /** 微信 */
        public static final String PAY_WX_RESULT = "/order/pay/wxActualPaymentResult";
        /**
         * Differs from SURE_ORDER_UPDATE in both prefix (/order/confirm/ rather than /order/form/)
         * and last segment, so the two paths are not interchangeable.
         */
        public static final String SURE_ORDER_UPDATE2 = "/order/confirm/priceChangeByCoupon";
        /**
         * Holds the same string as USEROPOINTNUM.
         */
        public static final String FIND_USER_POINT = "/user/point/findUserPoint";
    }

    /**
     * Declared on Constants itself, outside BusinessNameSpace; the value is a bare name with no
     * separator or extension.
     */
    public static final String FILE_SAVE_NAME_FILE = "zhihd";

}
