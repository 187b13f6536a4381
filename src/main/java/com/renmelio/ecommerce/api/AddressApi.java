/*
 * Retrofit declarations that each return an Observable of BaseResult. Callers such as
 * BuildAddressActivity and ECommercePresenter create the service through RetrofitHelper and
 * subscribe to it.
 */
package com.renmelio.ecommerce.api;

import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;
import com.renmelio.ecommerce.bean.AddressBean;
import com.renmelio.ecommerce.bean.CouponGoodsBean;
import com.renmelio.ecommerce.bean.FreeBuyGoodsRequestParams;
import com.renmelio.ecommerce.bean.GoodsInfo;
import com.renmelio.ecommerce.bean.GoodsOrderInfo;
import com.renmelio.ecommerce.bean.GoodsOrderRequestParams;
import com.renmelio.ecommerce.bean.OrderBean;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The shop's requests: goods for beans, the user's delivery addresses and orders. */
public interface AddressApi {

    @GET("app/goods/hot")
    Observable<BaseResult<List<GoodsInfo>>> getHotExchangeGoods(@Obj @Query("placeholder") PageRequestParams params);

    @GET("app/goods/free_buy")
    Observable<BaseResult<List<CouponGoodsBean>>> getFreeBuyGoods(@Obj @Query("placeholder") FreeBuyGoodsRequestParams params);

    @GET("app/goods/detail")
    Observable<BaseResult<GoodsInfo>> getGoodsDetail(@Query("goods_id") String goodsId);

    /**
     * queryAddresses and getAllAddressList call the same path with the same parameter type; only
     * their names differ.
     */
    @GET("app/address/lists")
    Observable<BaseResult<List<AddressBean>>> queryAddresses(@Obj @Query("placeholder") PageRequestParams params);

    @GET("app/address/lists")
    Observable<BaseResult<List<AddressBean>>> getAllAddressList(@Obj @Query("placeholder") PageRequestParams params);

    @GET("app/goods/order")
    Observable<BaseResult<GoodsOrderInfo>> getGoodsOrderId(@Obj @Query("placeholder") GoodsOrderRequestParams params);

    /**
     * A form-encoded POST with five string fields. BuildAddressActivity sends an empty address_id
     * for a new address and reads the saved address from the result's data.
     */
    @FormUrlEncoded
    @POST("app/address/save")
    Observable<BaseResult<AddressBean>> saveAddress(@Field("address_id") String addressId, @Field("consignee") String consignee,
                                                    @Field("mobile") String mobile, @Field("address") String address,
                                                    @Field("is_default") String isDefault);

    /**
     * Looks up a single order by the same order_id that PayStatusActivity routes with.
     */
    @GET("app/goods/order_detail")
    Observable<BaseResult<OrderBean>> getOrderDetail(@Query("order_id") String orderId);
}
