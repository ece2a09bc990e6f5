/*
 * Declares the backend's HTTP calls for Retrofit, each returning an RxJava Observable that sends
 * its request only when subscribed and sends it again on each new subscription. Read calls pass
 * their filters as query parameters, either one Query value or a QueryMap, and write calls pass a
 * RequestBody the caller has already built. Most replies are parsed into ResBase; its type
 * argument names the payload, a PageList payload holds one page of results, and plain ResBase
 * leaves the payload untyped. The two download calls instead hand back the raw streamed Response,
 * and postImages sends a multipart body.
 */
package app.net;

import com.synevia.calbetec.beans.DevBigType;
import com.synevia.calbetec.beans.DevColor;
import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.PlayFavor;
import com.synevia.calbetec.beans.Subject;
import com.synevia.calbetec.beans.WnCodeListRes;
import com.synevia.calbetec.beans.WnTree;
import com.synevia.calbetec.beans.net.Announcement;
import com.synevia.calbetec.beans.net.AppCfg;
import com.synevia.calbetec.beans.net.AppNew;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.DevFunParam;
import com.synevia.calbetec.beans.net.Dic;
import com.synevia.calbetec.beans.net.FavLabel;
import com.synevia.calbetec.beans.net.FwInfo;
import com.synevia.calbetec.beans.net.LatestAnnouncement;
import com.synevia.calbetec.beans.net.Light;
import com.synevia.calbetec.beans.net.OTAReqResult;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.PlanAllWn;
import com.synevia.calbetec.beans.net.PlanHomeGroup;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.beans.net.UploadResult;
import com.synevia.calbetec.beans.net.WhiteNoise;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The backend's calls. Each path is the method name, relative to ApiClient.baseUrl; only login
 * ("login"), getDownloadResponse ("file/download") and the two other sign-ins differ: their
 * replies sign the user in, and ApiClient keeps the session cookies only from paths ending in
 * "/login" (postVerifyAccount "oauth/login", postUpdateSettings "phone/login").
 */
public interface ApiService {
    /**
     * Sends the prepared credentials body, and the reply's payload parses as InfoUser.
     */
    @POST("login")
    Observable<ResBase<InfoUser>> login(@Body RequestBody body);

    /**
     * Takes no parameters, and the payload stays untyped, as in every call declared with plain
     * ResBase.
     */
    @GET("getProfile")
    Observable<ResBase> getProfile();

    /**
     * For every ResBase-typed call, a reply with a non-2xx status reaches the subscriber's onError
     * as an HttpException; only 2xx replies are parsed into ResBase.
     */
    @POST("postRegister")
    Observable<ResBase> postRegister(@Body RequestBody body);

    @POST("oauth/login")
    Observable<ResBase<InfoUser>> postVerifyAccount(@Body RequestBody body);

    /**
     * The address travels in the URL query string, encoded by Retrofit. A null email drops the
     * parameter from the URL rather than sending an empty value.
     */
    @GET("getEmailStatus")
    Observable<ResBase> getEmailStatus(@Query("email") String email);

    @POST("postSendEmailCode")
    Observable<ResBase<String>> postSendEmailCode(@Body RequestBody body);

    @POST("postCheckEmailCode")
    Observable<ResBase<String>> postCheckEmailCode(@Body RequestBody body);

    @POST("postSaveSettings")
    Observable<ResBase> postSaveSettings(@Body RequestBody body);

    @GET("getToken")
    Observable<ResBase<String>> getToken(@Query("source") String source);

    @POST("phone/login")
    Observable<ResBase> postUpdateSettings(@Body RequestBody body);

    @POST("postRemoveItem")
    Observable<ResBase> postRemoveItem(@Body RequestBody body);

    /**
     * Each map entry becomes one query parameter, its value written with toString(). Retrofit
     * rejects a null map, key or value with an error, so callers leave an unused filter out of the
     * map instead of putting null.
     */
    @GET("queryList")
    Observable<ResBase> queryList(@QueryMap Map<String, Object> p);

    @POST("postAddAction")
    Observable<ResBase> postAddAction(@Body RequestBody body);

    @POST("postEditAction")
    Observable<ResBase> postEditAction(@Body RequestBody body);

    @POST("postDeleteAction")
    Observable<ResBase> postDeleteAction(@Body RequestBody body);

    /**
     * Sent as a POST with a body even though it only reads; queryDevice below works the same way.
     */
    @POST("queryUserInfo")
    Observable<ResBase<InfoUser>> queryUserInfo(@Body RequestBody body);

    @POST("postConfigBody")
    Observable<ResBase> postConfigBody(@Body RequestBody body);

    @GET("queryAppNew")
    Observable<ResBase<AppNew>> queryAppNew(@QueryMap Map<String, Object> p);

    /**
     * The payload is a plain list, whereas the calls typed with PageList return one page of
     * results.
     */
    @GET("getAppConfigs")
    Observable<ResBase<List<AppCfg>>> getAppConfigs(@QueryMap Map<String, Object> p);

    @GET("getAnnouncementList")
    Observable<ResBase<PageList<Announcement>>> getAnnouncementList(@QueryMap Map<String, Object> p);

    @GET("getLatestAnnouncement")
    Observable<ResBase<LatestAnnouncement>> getLatestAnnouncement(@QueryMap Map<String, Object> p);

    @GET("getDicList")
    Observable<ResBase<PageList<Dic>>> getDicList(@QueryMap Map<String, Object> p);

    @POST("submitFeedback")
    Observable<ResBase> submitFeedback(@Body RequestBody body);

    @GET("queryFavLabels")
    Observable<ResBase<PageList<FavLabel>>> queryFavLabels(@QueryMap Map<String, Object> p);

    @GET("queryUserFavs")
    Observable<ResBase<PageList<FavLabel>>> queryUserFavs(@QueryMap Map<String, Object> p);

    @POST("postSaveFav")
    Observable<ResBase> postSaveFav(@Body RequestBody body);

    @GET("getFavorList")
    Observable<ResBase<PageList<PlayFavor>>> getFavorList(@QueryMap Map<String, Object> p);

    @POST("addFavor")
    Observable<ResBase<PlayFavor>> addFavor(@Body RequestBody body);

    @POST("removeFavor")
    Observable<ResBase> removeFavor(@Body RequestBody body);

    @POST("postFavor")
    Observable<ResBase> postFavor(@Body RequestBody body);

    @GET("queryPlanList")
    Observable<ResBase<List<Plan>>> queryPlanList(@QueryMap Map<String, Object> p);

    @GET("queryStatusPlans")
    Observable<ResBase<List<Plan>>> queryStatusPlans(@QueryMap Map<String, Object> p);

    @GET("queryPlanHomeGroups")
    Observable<ResBase<List<PlanHomeGroup>>> queryPlanHomeGroups();

    @GET("queryPlanPage")
    Observable<ResBase<PageList<Plan>>> queryPlanPage(@QueryMap Map<String, Object> p);

    @GET("getPlanList")
    Observable<ResBase<PageList<Plan>>> getPlanList(@QueryMap Map<String, Object> p);

    @GET("getWhiteNoiseList")
    Observable<ResBase<PageList<WhiteNoise>>> getWhiteNoiseList(@QueryMap Map<String, Object> p);

    /**
     * All ids go into the single "ids" parameter exactly as the caller formats them.
     */
    @GET("getPlanWhiteNoises")
    Observable<ResBase<PlanAllWn>> getPlanWhiteNoises(@Query("ids") String ids);

    @GET("queryPlanAllWn")
    Observable<ResBase<PlanAllWn>> queryPlanAllWn(@Query("planId") String planId);

    /**
     * Unlike the other query maps, the values are Integer, so only whole-number parameters can be
     * passed.
     */
    @GET("getWnCodeList")
    Observable<ResBase<WnCodeListRes>> getWnCodeList(@QueryMap Map<String, Integer> p);

    @POST("postForm")
    Observable<ResBase> postForm(@Body RequestBody body);

    @POST("postSubjectJson")
    Observable<ResBase<Subject>> postSubjectJson(@Body RequestBody body);

    @GET("querySubjectPage")
    Observable<ResBase<PageList<Subject>>> querySubjectPage(@QueryMap Map<String, Object> p);

    @GET("queryTreeList")
    Observable<ResBase<List<WnTree>>> queryTreeList(@QueryMap Map<String, Object> p);

    @GET("queryTrees")
    Observable<ResBase<List<WnTree>>> queryTrees(@QueryMap Map<String, Object> p);

    @GET("queryTreesByType")
    Observable<ResBase<List<WnTree>>> queryTreesByType(@QueryMap Map<String, Object> p);

    @GET("queryTreeByQuery")
    Observable<ResBase<List<WnTree>>> queryTreeByQuery(@QueryMap Map<String, Object> p);

    @GET("queryTreeByCategory")
    Observable<ResBase<List<WnTree>>> queryTreeByCategory(@QueryMap Map<String, Object> p);

    @GET("queryLightPage")
    Observable<ResBase<PageList<Light>>> queryLightPage(@QueryMap Map<String, Object> p);

    @GET("queryColorPage")
    Observable<ResBase<PageList<DevColor>>> queryColorPage(@QueryMap Map<String, Object> p);

    /**
     * Returns a PageList although no paging parameters are sent.
     */
    @GET("queryBigTypes")
    Observable<ResBase<PageList<DevBigType>>> queryBigTypes();

    @GET("queryFunParams")
    Observable<ResBase<List<DevFunParam>>> queryFunParams(@QueryMap Map<String, Object> p);

    @POST("postBind")
    Observable<ResBase<BleDev>> postBind(@Body RequestBody body);

    @GET("queryDevicePage")
    Observable<ResBase<PageList<BleDev>>> queryDevicePage(@QueryMap Map<String, Object> p);

    @POST("queryDevice")
    Observable<ResBase<BleDev>> queryDevice(@Body RequestBody body);

    @POST("postUpdateDevice")
    Observable<ResBase<BleDev>> postUpdateDevice(@Body RequestBody body);

    @POST("postJson")
    Observable<ResBase> postJson(@Body RequestBody body);

    /**
     * Takes the same body and gives the same reply shape as postJson; only the HTTP method
     * differs, here and in patchJson.
     */
    @PUT("putJson")
    Observable<ResBase> putJson(@Body RequestBody body);

    @PATCH("patchJson")
    Observable<ResBase> patchJson(@Body RequestBody body);

    @GET("requestOta")
    Observable<ResBase<OTAReqResult>> requestOta(@QueryMap Map<String, Object> p);

    @GET("getFirmwareList")
    Observable<ResBase<PageList<FwInfo>>> getFirmwareList(@QueryMap Map<String, Object> p);

    /**
     * The Streaming annotation hands back the body without reading it into memory, so the
     * subscriber must read and close the ResponseBody. Because the type is Response, an HTTP error
     * status arrives as a normal item whose isSuccessful() is false, not as onError; only network
     * failures reach onError.
     */
    @Streaming
    @POST("file/download")
    Observable<Response<ResponseBody>> getDownloadResponse(@Body RequestBody body);

    /**
     * An absolute url replaces the base URL, and a relative one is resolved against it. Streaming
     * and error delivery work as in getDownloadResponse.
     */
    @Streaming
    @GET
    Observable<Response<ResponseBody>> getDownloadStream(@Url String url);

    /**
     * Each Part in the list becomes one section of the multipart body, so each must be built with
     * its own form name; the annotation adds none.
     */
    @Multipart
    @POST("postImages")
    Observable<ResBase<List<UploadResult>>> postImages(@Part List<MultipartBody.Part> parts);

    @POST("deleteAccount")
    Observable<ResBase> deleteAccount(@Body RequestBody body);
}
