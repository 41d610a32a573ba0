/*
 * Declares the REST endpoints the app calls as Retrofit methods, each resolved against the base
 * URL set where the interface is built and each returning an RxJava2 Observable that emits the
 * decoded reply. Placeholders in braces are filled from the matching @Path argument, and @Body
 * objects are serialized by the Gson converter configured on the builder. The interface holds no
 * state and takes no credentials; language and auth headers are attached to every call by the
 * OkHttp interceptor the service is built with.
 */
package io.eldadex.app.networking

import io.eldadex.app.models.ShareResponse
import io.eldadex.app.models.entities.User
import io.eldadex.app.networking.calls.post.CreateBiometricPinPost
import io.eldadex.app.networking.calls.post.UpdateBiometricPinPost
import io.eldadex.app.networking.calls.post.UserActivatePost
import io.eldadex.app.networking.calls.post.UserEmailLoginPost
import io.eldadex.app.networking.calls.post.UserPinPost
import io.eldadex.flowsdk.models.entities.AgentInvitation
import io.eldadex.flowsdk.models.entities.DashboardData
import io.eldadex.flowsdk.models.entities.PaymentMethods
import io.eldadex.flowsdk.models.entities.User as FlowUser
import io.eldadex.flowsdk.models.entities.flow.Multisign
import io.eldadex.flowsdk.models.entities.social.SocialRequest
import io.eldadex.flowsdk.networking.responses.BiometricTokenResponse
import io.eldadex.flowsdk.networking.responses.SuccessResponse
import io.reactivex.Observable

import okhttp3.Response

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ApiService {

    @GET("user/me")
    fun userMe(): Observable<User>

    @POST("user/login")
    fun emailLogin(@Body postData: UserEmailLoginPost): Observable<User>

    @POST("user/logout")
    fun logout(): Observable<SuccessResponse>

    @POST("user/activate")
    fun activateUser(@Body postData: UserActivatePost): Observable<User>

    @POST("user/pin")
    fun userPin(@Body postData: UserPinPost): Observable<SuccessResponse>

    @GET("future/dashboard")
    fun getDashboard(): Observable<DashboardData>

    @POST("user/logout")
    fun flow(): Observable<Response>

    /**
     * The body is the app's User model, but the reply is decoded into the flow SDK's User type
     * imported as FlowUser.
     */
    @POST("user/update")
    fun updateUser(@Body postData: User): Observable<FlowUser>

    @GET("document/{id}")
    fun getMultisign(@Path(value = "id") id: String): Observable<Multisign>

    /**
     * Uses the same path and result type as getMultisign, so both methods issue the same request
     * for a given id.
     */
    @GET("document/{id}")
    fun getDocument(@Path(value = "id") id: String): Observable<Multisign>

    @GET("card/list")
    fun getPaymentMethods(): Observable<PaymentMethods>

    /**
     * The id argument fills the card_id segment, giving for example card/abc/remove for id abc.
     */
    @DELETE("card/{card_id}/remove")
    fun deletePaymentMethod(@Path(value = "card_id") id: String): Observable<SuccessResponse>


    /**
     * The reply is decoded into a plain String by the same Gson converter used for the object
     * replies.
     */
    @GET("nonce")
    fun getNonce(): Observable<String>

    /**
     * The social argument picks the provider segment of the path, the SocialRequest travels as the
     * body, and the reply is the updated user.
     */
    @POST("social/connect/{social}")
    fun connectToSocial(
        @Path(
            value = "social"
        ) social: String, @Body postData: SocialRequest
    ): Observable<FlowUser>

    @POST("social/disconnect/{social}")
    fun disconnectSocial(@Path(value = "social") social: String): Observable<FlowUser>

    /**
     * The id argument fills the path segment of the user to delete; the reply only carries a
     * success result.
     */
    @DELETE("user/{id}")
    fun deleteAccount(@Path(value = "id") id: String): Observable<SuccessResponse>

    @GET("shareUrl")
    fun getShareUrl(): Observable<ShareResponse>

    /**
     * Create and check post the same CreateBiometricPinPost body to different paths, and both
     * reply with a BiometricTokenResponse.
     */
    @POST("user/auth_code")
    fun createBiometricPinCode(@Body postData: CreateBiometricPinPost): Observable<BiometricTokenResponse>

    @POST("user/check_code")
    fun checkBiometricPinCode(@Body postData: CreateBiometricPinPost): Observable<BiometricTokenResponse>

    /**
     * Reuses the create path with PUT and takes an UpdateBiometricPinPost body instead.
     */
    @PUT("user/auth_code")
    fun updateBiometricPinCode(@Body postData: UpdateBiometricPinPost): Observable<BiometricTokenResponse>

    /**
     * The contactId argument fills the contact_id path segment.
     */
    @GET("contact/invite/{contact_id}")
    fun getAgentInvitation(@Path(value = "contact_id") contactId: String): Observable<AgentInvitation>

}
