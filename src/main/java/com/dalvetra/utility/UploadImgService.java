/*
 * Declares the Retrofit HTTP API for file upload and for the caddie payment, Stripe card and fee
 * endpoints. Retrofit generates the implementation, and each method returns a Call that the caller
 * executes or enqueues. Relative paths resolve against the Retrofit instance's base URL, and each
 * {club-id} or {member-id} placeholder is filled from the matching @Path argument.
 */
package com.dalvetra.utility;

import com.dalvetra.pojo.ImageUploadPojo;
import com.dalvetra.pojo.caddie.CardGetResponsePojo;
import com.dalvetra.pojo.caddie.CardResponsePojo;
import com.dalvetra.pojo.caddie.DefaultCardPojo;
import com.dalvetra.pojo.caddie.DeleteCardRequestPojo;
import com.dalvetra.pojo.caddie.GetStripeAccountPojo;
import com.dalvetra.pojo.caddie.LastPaymentPojo;
import com.dalvetra.pojo.caddie.PastPaymentPojo;
import com.dalvetra.pojo.caddie.SuggestedFeePojo;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UploadImgService {

    /**
     * Sends a multipart/form-data request with the file part and a text part named file_upload.
     */
    @Multipart
    @POST("upload_file")
    Call<ImageUploadPojo> uploadImage(
            @Part MultipartBody.Part file,
            @Part("file_upload") RequestBody name);


    /**
     * lastPaymentDate goes into the query string, and Retrofit leaves the parameter out when it is
     * null.
     */
    @GET("caddie/payment/due/{club-id}/{member-id}")
    Call<LastPaymentPojo> getDuePayment(@Path("club-id") String clubId,
                                        @Path("member-id") String memberId,@Query("lastPaymentDate") String lastPaymentDate);

    /**
     * page is sent as a query parameter, so results are fetched one page per call.
     */
    @GET("caddie/payment/past/{club-id}/{member-id}")
    Call<PastPaymentPojo> getPastPayment(@Path("club-id") String clubId,
                                         @Path("member-id") String memberId,@Query("page") int page);

    @GET("caddie/stripe/customer/{club-id}/{member-id}/card")
    Call<CardGetResponsePojo> getCards(@Path("club-id") String clubId,
                                       @Path("member-id") String memberId);


    @HTTP(method = "DELETE", path = "caddie/stripe/customer/card", hasBody = true)
    Call<CardResponsePojo> deleteCard(@Body DeleteCardRequestPojo deleteCardRequestPojo);

    @PATCH("caddie/stripe/customer/card/default")
    Call<CardResponsePojo> setDefaultCard(@Body DefaultCardPojo defaultCardPojo);

    @GET("caddie/fee/setting/{club-id}/{member-id}")
    Call<SuggestedFeePojo> getSuggestedFee(@Path("club-id") String clubId,@Path("member-id") String memberId);

    @GET("caddie/stripe/customer/{club-id}/{member-id}")
    Call<GetStripeAccountPojo> getStripe(@Path("club-id") String clubId,@Path("member-id") String memberId);
}
