/*
 * Retrofit declaration: getNotifications POSTs a GetNotificationsRequest body to GetNotifications
 * and returns a Call that has not run yet.
 */
package com.dalvetra.utility;

import com.dalvetra.pojo.GetNotificationsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    @POST("GetNotifications")
    Call<GetNotificationsResponse> getNotifications(@Body GetNotificationsRequest request);
}
