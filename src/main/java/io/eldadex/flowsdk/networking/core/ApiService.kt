/*
 * Declares the Retrofit HTTP endpoints, each path relative to the base URL the Retrofit instance
 * is built with. Every method but syncMessages returns an RxJava Observable, which sends the
 * request only when subscribed; syncMessages returns a Call that the caller must execute or
 * enqueue. Path parameters are substituted into the URL, object bodies go through the configured
 * converter, and fileUpload and fileMimeUpload send multipart forms.
 */
package io.eldadex.flowsdk.networking.core

import io.eldadex.flowsdk.models.entities.ArchiveTabs
import io.eldadex.flowsdk.models.entities.Message
import io.eldadex.flowsdk.models.entities.Pool
import io.eldadex.flowsdk.models.entities.User
import io.eldadex.flowsdk.models.entities.chatactions.Actions
import io.eldadex.flowsdk.models.entities.chatactions.Attachments
import io.eldadex.flowsdk.models.entities.contacts.ContactResponse
import io.eldadex.flowsdk.models.entities.flow.Biometrics
import io.eldadex.flowsdk.models.entities.flow.BiometricsResponse
import io.eldadex.flowsdk.models.entities.flow.Flow
import io.eldadex.flowsdk.models.entities.flow.FlowStackItem
import io.eldadex.flowsdk.models.entities.flow.Multisign
import io.eldadex.flowsdk.networking.calls.post.ConversationReadPost
import io.eldadex.flowsdk.networking.calls.post.PushRegisterPost
import io.eldadex.flowsdk.networking.responses.SuccessResponse
import io.eldadex.flowsdk.networking.responses.SyncResponse
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Url

interface ApiService {

    @GET("future/attachments")
    fun getAttachments(): Observable<Attachments>

    @GET("future/messageActions/{id}")
    fun getMessageActions(@Path("id") id: String): Observable<Actions>

    @GET("future/actions")
    fun getActions(): Observable<Attachments>

    /**
     * The part name closes its own quote to smuggle in a filename, so the Content-Disposition
     * header reads name="file"; filename="image.jpg" whatever the real content is.
     */
    @Multipart
    @POST("file/upload")
    fun fileUpload(@Part("file\"; filename=\"image.jpg\"") file: RequestBody): Observable<ResponseBody>

    /**
     * The file goes as a prebuilt MultipartBody.Part carrying its own headers, alongside filename
     * and createDocument text parts given as RequestBody values.
     */
    @Multipart
    @POST("file/mimeupload")
    fun fileMimeUpload(
        @Part file: MultipartBody.Part,
        @Part("filename") filename: RequestBody,
        @Part("createDocument") createDocument: RequestBody
    ): Observable<ResponseBody>

    /**
     * Hits the same document/{id} endpoint with the same return type as getDocument; the two
     * differ only in name.
     */
    @GET("document/{id}")
    fun getMultisign(@Path("id") id: String): Observable<Multisign>

    @GET("document/{id}")
    fun getDocument(@Path("id") id: String): Observable<Multisign>

    @GET("contact/list?tags=true")
    fun getContactList(): Observable<ContactResponse>

    @GET
    fun getContactListCustomUrl(@Url url: String): Observable<ContactResponse>

    @GET("flow/{flow_id}")
    fun getFlow(@Path("flow_id") flowId: String): Observable<Flow>

    /**
     * A POST despite the name; the RequestBody is sent raw, bypassing the converter, and the reply
     * is parsed as a FlowStackItem.
     */
    @POST("flow/{flow_id}/field/{field_id}/config")
    fun getDynamicFieldConfiguration(
        @Path("flow_id") flowId: String,
        @Path("field_id") fieldId: String, @Body document: RequestBody
    ): Observable<FlowStackItem>

    @GET("flow/{flow_id}/field/{field_id}/options")
    fun getDynamicOptions(
        @Path("flow_id") flowId: String,
        @Path("field_id") fieldId: String
    ): Observable<FlowStackItem>

    @POST("document")
    fun registerDocument(@Body document: Multisign): Observable<ResponseBody>

    /**
     * Both timestamp and page are strings placed into path segments, which Retrofit URL-encodes.
     */
    @GET("sync/{timestamp}/{page}")
    fun syncMessages(@Path("timestamp") timestamp: String, @Path("page") page: String): Call<SyncResponse>

    @GET("pool/{id}/before/{timestamp}")
    fun getPool(@Path("id") id: String?, @Path("timestamp") timestamp: String?): Observable<Pool>

    @POST("conversation/{group_id}/read")
    fun sendConversationRead(
        @Path("group_id") groupId: String,
        @Body postData: ConversationReadPost
    ): Observable<SuccessResponse>

    @POST("message/new")
    fun sendMessage(@Body postData: Message): Observable<SuccessResponse>

    @POST("user/push/register")
    fun registerPush(@Body postData: PushRegisterPost): Observable<SuccessResponse>

    @POST("user/push/deregister")
    fun deregisterPush(@Body postData: PushRegisterPost): Observable<SuccessResponse>

    @GET("user/me")
    fun userMe(): Observable<User>

    @GET("future/archive")
    fun getArchiveTabs(): Observable<ArchiveTabs>

    @POST("document/{doc_id}/sign/{sign_ref}")
    fun sendBiometrics(
            @Path("doc_id") docId: String,
            @Path("sign_ref") signRef: String,
            @Body biometrics: Biometrics
    ): Observable<BiometricsResponse>
}
