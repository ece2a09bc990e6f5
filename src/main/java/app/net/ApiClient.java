/*
 * Builds one shared HTTP client and Retrofit service whose interceptor wraps GET queries and POST
 * form or JSON bodies in a hybrid scheme. A fresh symmetric key from CryptoUtil encrypts the
 * parameters as JSON, and that key is RSA-encrypted with the embedded server public key. An
 * encrypted request also gets a throwaway RSA key pair: its public half and a signature over the
 * plaintext go out in headers, and its private half later recovers the server's symmetric key from
 * the response. JSON or untyped responses are decrypted, signature-checked, scanned for a
 * logged-out code and handed on as plaintext, while cookies from the login call are stored and
 * replayed on the other requests. baseUrl must be set before the first construction, because
 * initClient reads it.
 */
package app.net;

import android.text.TextUtils;

import com.synevia.calbetec.App;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.enums.ENEVBUS;

import crypto.CryptoUtil;
import crypto.RsaUtil;

import json.JsonUtil;
import reflect.TypeToken;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

import calbetec.util.Logger;
import calbetec.util.PrefsUtil;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.Charset;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ApiClient {
    /**
     * Created lazily by getInstance; the constructor is public too, so separate instances with
     * their own client can exist.
     */
    public static ApiClient instance;
    public ApiService api;
    /**
     * Read only when initClient builds Retrofit, so changing it afterwards does not affect an
     * instance that already exists.
     */
    public static String baseUrl;
    /**
     * Base64 public key of the server, used to RSA-encrypt each per-request symmetric key and to
     * verify the s-sign header of responses.
     */
    public static String serverKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmMes8X/gp7A8Wj++blrjHtSrqO/aPt1yEMJJJ/bzMerPLSXXDEjeQ70KCmsL7HaKbREzzsgB3qNww7E4pPk5BeJjufbRUD5017/X3azGQnaqyA7SkuQwTA2vCL9hCalXaw3/PQNshb411mxc1xahj1YNLfGc9suVyGIA7uXPD0wIDAQAB";

    public final boolean enabled = true;
    public OkHttpClient httpClient = null;

    public ApiClient() {
        initClient();
    }

    /**
     * Synchronized so two threads making the first call concurrently end up with one instance.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ApiService getApi() {
        return api;
    }

    /**
     * Called from the constructor: it builds the interceptor, then the OkHttp client that carries
     * it, then the Retrofit service on that client, so api is ready once construction returns.
     */
    public final void initClient() {
        Interceptor interceptor = new Interceptor() {
            // Synchronized on the interceptor object, so requests through this client are
            // intercepted one at a time, including the network call in chain.proceed.
            @Override
            public synchronized Response intercept(Chain chain) throws IOException {
                try {
                    Request request = chain.request();
                    String urlStr = request.url().toString();
                    Request.Builder builder = null;
                    String content = "";
                    String mText = "";
                    String clientPriKey = "";
                    // Starts true; only the fallback POST branch clears it, so GET requests and
                    // form or JSON posts are encrypted and signed.
                    boolean bEncrypt = true;
                    String method = request.method();
                    // New for every request and used only for the outgoing payload; the response
                    // is decrypted with the key the server returns in s-a-k.
                    String skey = CryptoUtil.generateKey();
                    Logger.logPretty("请求-->", urlStr);

                    if ("GET".equals(method)) {
                        //1.第一步 获取 GET 请求 url 后拼接的参数
                        Map<String, String> queryParam = new HashMap<>();
                        HttpUrl httpUrl = request.url();
                        final Set<String> names = httpUrl.queryParameterNames();
                        for (String name : names) {
                            // queryParameter returns the first value of a name, so for a repeated
                            // parameter such as a=1&a=2 only "1" reaches the JSON.
                            queryParam.put(name, httpUrl.queryParameter(name));
                        }
                        String uri = httpUrl.uri().toString();
                        if (!queryParam.isEmpty()) {
                            // Cuts the query off so the plain parameters are replaced rather than
                            // kept: ".../list?page=2&size=10" becomes ".../list", and
                            // {"page":"2","size":"10"} becomes the encrypted payload.
                            int ask = uri.indexOf('?');
                            uri = uri.substring(0, ask);
                        }
                        //2. 重新拼装 url

                        String pubKey = serverKey;
                        String encrypted = RsaUtil.encrypt(pubKey, skey);
                        String requestData = JsonUtil.toJson(queryParam);
                        mText = requestData;
                        String encrypted2 = CryptoUtil.encrypt(skey, requestData);
                        // Resolves the stripped URI against the original URL, then appends the two
                        // encrypted parameters as its only query.
                        HttpUrl.Builder newBuilder = request.url().newBuilder(uri)
                                .addQueryParameter("encrypted", encrypted)
                                .addQueryParameter("requestData", encrypted2);
                        //3.构建新的请求体 Request
                        builder = new Request.Builder()
                                .url(newBuilder.build());
                    } else if ("POST".equals(method)) {
                        RequestBody requestBody = request.body();
                        // A form post to a URL ending in file/download skips this branch; its form
                        // content type contains no "json", so it falls to the last branch and is
                        // sent unencrypted.
                        if (requestBody instanceof FormBody && !urlStr.endsWith("file/download")) {
                            FormBody formBody = (FormBody) requestBody;
                            //1.获取表单入参
                            Map<String, String> formBodyMap = new HashMap<>();
                            for (int i = 0; i < formBody.size(); i++) {
                                // A repeated form field keeps only its last value in the map.
                                formBodyMap.put(formBody.name(i), formBody.value(i));
                            }
                            //3.重新构建请求
                            String pubKey = serverKey;
                            String encrypted = RsaUtil.encrypt(pubKey, skey);
                            String requestData = JsonUtil.toJson(formBodyMap);
                            mText = requestData;
                            String encrypted2 = CryptoUtil.encrypt(skey, requestData);
                            FormBody.Builder tempFormBody = new FormBody.Builder();
                            tempFormBody.add("encrypted", encrypted);
                            tempFormBody.add("requestData", encrypted2);
                            builder = new Request.Builder()
                                    .url(request.url())
                                    .post(tempFormBody.build());
                        } else if (requestBody.contentType().toString().contains("json")) {
                            //如果是json格式
                            Request copyRequest = request.newBuilder().build();
                            Buffer buffer = new Buffer();
                            // Writing a copy of the body into a buffer yields the JSON text
                            // exactly as sent, and that text is encrypted without being
                            // re-serialized.
                            copyRequest.body().writeTo(buffer);
                            content = buffer.readUtf8();

                            mText = content;
                            String encParams = CryptoUtil.encrypt(skey, content);
                            String pubKey = serverKey;
                            String encrypted = RsaUtil.encrypt(pubKey, skey);
                            FormBody.Builder tempFormBody = new FormBody.Builder();
                            tempFormBody.add("encrypted", encrypted);
                            tempFormBody.add("requestData", encParams);
                            builder = new Request.Builder()
                                    .url(request.url())
                                    .post(tempFormBody.build());
                        } else {
                            // Other content types, such as multipart, go out with the original
                            // body and without the encryption and signature headers.
                            bEncrypt = false;
                            builder = new Request.Builder()
                                    .url(request.url())
                                    .post(request.body());
                        }
                    }

                    //重组Request
                    if (bEncrypt) {
                        // The private key stays in clientPriKey for this call only, to decrypt the
                        // s-a-k header of the matching response.
                        KeyPair rsaPair = RsaUtil.generateKeyPair();
                        clientPriKey = RsaUtil.encodePrivateKey(rsaPair.getPrivate());
                        String clientPubKey = RsaUtil.encodePublicKey(rsaPair.getPublic());
                        // The signature covers mText, the plaintext JSON before encryption, so the
                        // server can check it with c-p-k after decrypting.
                        String signStr = RsaUtil.sign(mText, clientPriKey, "utf-8");
                        builder.addHeader("encrypt-on", "true");
                        builder.addHeader("c-p-k", clientPubKey);
                        builder.addHeader("c-sign", signStr);
                    }

                    // The login call sends no stored cookies, and the cookies in its response
                    // replace the stored list.
                    boolean isLoginUrl = urlStr.endsWith("/login");
                    if (!isLoginUrl) {
                        // The default "[]" gives an empty list before any login, so no Cookie
                        // header is added.
                        String cks = (String) PrefsUtil.getPref(App.getInstance(), "cookies", "[]");
                        List<String> cookies = JsonUtil.fromJson(cks, new TypeToken<List<String>>() {
                        });
                        if (!cookies.isEmpty()) {
                            for (String cookie : cookies) {
                                builder.addHeader("Cookie", cookie);
                            }
                        }
                    }


                    // The builder was created from scratch, so headers of the original request are
                    // not carried over; only the headers added above are sent.
                    Request newRequest = builder.build();
                    Response response = chain.proceed(newRequest);

                    String serverPri = null;
                    String contentType = response.header("Content-Type");
                    Logger.logMessage("返回类型:" + contentType);
                    // A missing or JSON content type is treated as encrypted text; any other type,
                    // such as a file body, is returned untouched.
                    if (contentType == null || contentType.isEmpty() || contentType.contains("json")) {
                        BufferedSource source = response.body().source();
                        // Loads the entire body into the source buffer; reading a clone gives the
                        // string without draining that buffer.
                        source.request(Long.MAX_VALUE);
                        Buffer buffer = source.buffer();
                        Buffer cloneBuffer = buffer.clone();
                        Charset charset = Charset.forName("UTF-8");
                        String str = cloneBuffer.readString(charset);
                        buffer.close();

                        //解密响应并验签
                        if (bEncrypt) {
                            // s-a-k carries the server's symmetric key encrypted with this
                            // request's c-p-k, so only clientPriKey from this same call can
                            // recover it.
                            serverPri = response.header("s-a-k");
                            String sign = response.header("s-sign");
                            serverPri = RsaUtil.decrypt(clientPriKey, serverPri);
                            String text = CryptoUtil.decrypt(serverPri, str);
                            str = text;
                            // The signature is checked over the decrypted text against the
                            // server key. On failure the caller gets an empty ResBase as JSON
                            // instead of the server's data.
                            boolean bvalid = RsaUtil.verify(text, sign, serverKey, "utf-8");
                            Logger.logMessage("验签结果:" + bvalid + " " + urlStr);
                            if (bvalid == false) {
                                return response.newBuilder().body(ResponseBody.create(MediaType.parse("application/json"), JsonUtil.toJson(new ResBase()))).build();
                            }
                        }

                        // One timestamp labels both log lines so a result and its plaintext can be
                        // paired.
                        long cTime = System.currentTimeMillis();
                        Logger.logMessage("请求结果(" + cTime + ")" + urlStr);
                        Logger.logPretty("明文(" + cTime + ")", str);

                        ResBase resBase = JsonUtil.fromJson(str, new TypeToken<ResBase>() {
                        });
                        // A failed result with a message and code 0 counts as a lost session: if a
                        // user is stored, it is cleared and UPDATEUSERINFO then CALLLOGIN with the
                        // message are posted. Once the user is null, further such responses post
                        // nothing.
                        if (resBase != null && !resBase.isSuccess() && !TextUtils.isEmpty(resBase.getMessage())) {
                            int code = resBase.getCode();
                            if (code == 0) {
                                Logger.logMessage("调试95-清空信息1:" + code);
                                if (GParams.getInstance().getUserInfo() != null) {
                                    Logger.logMessage("调试95-重置信息");
                                    PrefsUtil.putPref(App.getInstance(), "SP_USER_INFO", "");
                                    GParams.getInstance().setUserInfo(null);
                                    EventBus.getDefault().post(new EvEn(ENEVBUS.UPDATEUSERINFO));
                                    EvEn evEn = new EvEn(ENEVBUS.CALLLOGIN);
                                    evEn.setData(resBase.getMessage());
                                    EventBus.getDefault().post(evEn);
                                }
                            }
                        }

                        if (isLoginUrl) {
                            //检测 用户存储cookie到本地
                            List<String> cookies = new ArrayList<>();

                            // The stored list is overwritten only when the login response sets at
                            // least one cookie; otherwise the earlier cookies stay.
                            if (!response.headers("Set-Cookie").isEmpty()) {
                                for (String cookie : response.headers("Set-Cookie")) {
                                    Logger.logMessage("保存cookies:" + cookie);
                                    cookies.add(cookie);
                                }
                                PrefsUtil.putPref(App.getInstance(), "cookies", JsonUtil.toJson(cookies));
                            }
                        }

                        // The body is replaced with the plaintext so Retrofit's Gson converter
                        // parses the decrypted JSON; unencrypted JSON is re-wrapped the same way
                        // because the original buffer was closed.
                        return response.newBuilder().body(ResponseBody.create(MediaType.parse("application/json"), str)).build();
                    } else {
                        return response;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Intercept may only throw IOException, so other failures are wrapped and
                    // OkHttp delivers them to the call's error path.
                    throw e instanceof IOException ? (IOException) e : new IOException(e);
                }
            }
        };

        try {
            // Connect timeout is 6 s and read timeout 20 s.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(6000, TimeUnit.MILLISECONDS)
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .sslSocketFactory(SslUtils.createSslSocketFactory())
                    .hostnameVerifier(SslUtils.createHostnameVerifier())
                    .proxySelector(new ProxySelector() {
                        @Override
                        public List<Proxy> select(URI uri) {
                            // Returns NO_PROXY for every URI, so proxy settings of the device are
                            // ignored.
                            return Collections.singletonList(Proxy.NO_PROXY);
                        }

                        @Override
                        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                        }
                    })
                    .addInterceptor(interceptor);

            Logger.isEnabled();

            httpClient = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Retrofit parses the interceptor's plaintext JSON with Gson and can return RxJava 2 types
        // from ApiService.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();

        api = retrofit.create(ApiService.class);
    }
}
