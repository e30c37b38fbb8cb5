/*
 * Builds and holds the one process-wide Retrofit RestAdapter that the app's network services are
 * made from, and points it at host_api. On every request it adds a versioned Accept header, an
 * Authorization header when a token is set, and an ETag header when one is set. It turns JSON
 * bodies to and from objects with Gson, which follows per-field @Expose flags. createService wraps
 * each service in a ServiceProxy and caches it, and that proxy reads the interceptor lists back
 * from this singleton. initialize, or setToken, which calls it, must run before any service is
 * created, because restAdapter is only assigned there.
 */
package com.obrenia.taopengyou.httpclient.service;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * 与服务器框架的接口
 */
public class HttpClient implements IHttpClient {

    public static final String TAG = "HttpClient";

    /**
     * 服务端地址
     */
    public String host_api;
    /**
     * Only host_api becomes the Retrofit endpoint; host_web and host_image are stored for callers
     * to read, and initialize() treats an empty host_web or host_api as the signal to reset all
     * three to the production defaults.
     */
    public String host_web;
    public String host_image;

    /**
     * ServiceProxy calls each of these, in the order they were added, for each ICallBack argument
     * before a call goes out; returning true only stops the remaining interceptors for that
     * argument, and the request still runs.
     */
    public interface Interceptor {
        public boolean intercept(ICallBack retrofitCallBack,
                                 Object[] originalArgs);
    }

    /**
     * ServiceProxy consults these when a proxied request fails, passing the reflected method, the
     * unwrapped service, the original arguments and the error; the first one that returns true
     * ends the chain.
     */
    public static interface ErrorInterceptor {
        public boolean intercept(Method method, Object originalTarget,
                                 Object[] originalArgs,
                                 RetrofitError retrofitError);
    }

    /**
     * Receives each line of Retrofit's FULL-level log, which includes headers and bodies.
     */
    public interface Logger {
        void log(String msg);
    }

    /**
     * Maps a RetrofitError to the Throwable that Retrofit then reports; DEFAULT passes it through
     * unchanged, which is the same result as setting no handler.
     */
    public static interface HttpErrorHandler {
        public static final HttpErrorHandler DEFAULT = new HttpErrorHandler() {
            @Override
            public Throwable handleError(RetrofitError cause) {
                return cause;
            }
        };

        Throwable handleError(RetrofitError cause);
    }

    /**
     * Not final: the request interceptor reads it at send time, so a change applies to every later
     * request.
     */
    public static String HEADER_TOKEN = "Authorization";

    /**
     * Sent as the Accept header on every request so the server answers with this API version.
     */
    public static String API_VERSION_HEADER = "application/vnd.sampleapp.v1+json";

    private static HttpClient httpClient;

    private RestAdapter restAdapter;

    /**
     * Guards creation of the singleton and also the token check inside the request interceptor.
     */
    private static final Object lock = new Object();

    /**
     * Maps each service interface to its proxied instance; only createService fills it, and
     * entries are never removed.
     */
    private final HashMap<Class, Object> services = new HashMap<Class, Object>();

    /**
     * The Authorization header is only sent when token is non-null and non-empty.
     */
    private String tokenType = "";

    private String token = "";

    private List<Interceptor> interceptors = new ArrayList<Interceptor>();

    private List<ErrorInterceptor> errorInterceptors = new ArrayList<ErrorInterceptor>();

    private Logger mLogger;

    private HttpErrorHandler mErrorHandler;

    /**
     * ETag WEB端校验码
     */
    private String eTag;

    /**
     * Creates the instance lazily on first use; the instance it returns has no adapter until
     * initialize runs.
     */
    public static HttpClient getInstance() {
        if (httpClient == null) {
            synchronized (lock) {
                if (httpClient == null) {
                    httpClient = new HttpClient();
                }
            }
        }

        return httpClient;

    }

    private HttpClient() {

    }

    /**
     * Stores the credentials, then rebuilds the adapter through initialize(), which falls back to
     * the production hosts if none were set. For example, setToken("Bearer", "abc") makes later
     * requests carry "Authorization: Bearer abc".
     */
    public HttpClient setToken(String tokenType, String token) {
        this.tokenType = tokenType;
        this.token = token;
        this.initialize();
        return httpClient;
    }

    /**
     * Gives the same string the request interceptor sends as the header value.
     */
    public String getTokenValue() {
        return tokenType + " " + token;
    }

    public String getToken() {
        return token;
    }

    public String getTokenType() {
        return tokenType;
    }

    /**
     * Joins name and value with a bare colon, e.g. "Authorization:Bearer abc".
     */
    public String getTokenHeader() {
        return HEADER_TOKEN + ":" + tokenType + " " + token;
    }

    public void setLogger(Logger logger){
        mLogger = logger;
    }

    public void setHttpErrorHandler(HttpErrorHandler errorHandler){
        mErrorHandler = errorHandler;
    }

    /**
     * 设置网络对象校验码 WEB
     * @param eTag
     */
    public void setEtag(String eTag){
        // The request interceptor reads this on every later request; a null or empty value leaves
        // the ETag header off.
        this.eTag = eTag;
    }

    /**
     * Each call builds a new adapter and replaces the previous one. Services already in the cache
     * keep the adapter they were made from, so a host change only reaches services created
     * afterwards.
     */
    public synchronized HttpClient initialize(String host_api, String host_web, String host_image) {
        this.host_api = host_api;
        this.host_web = host_web;
        this.host_image = host_image;

        restAdapter = new RestAdapter.Builder()
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        request.addHeader("Accept", API_VERSION_HEADER);

                        // A null or empty token leaves the Authorization header off.
                        synchronized (lock) {
                            if (token != null && !"".equals(token)) {
                                request.addHeader(HEADER_TOKEN, tokenType + " " + token);
                            }
                        }

                        if( !TextUtils.isEmpty(eTag) ){
                            request.addHeader("ETag",eTag);
                        }
                    }
                }).setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError e) {
                        // Reads the handler when a failure happens, so a handler set after
                        // initialize still applies.
                        return mErrorHandler!=null?mErrorHandler.handleError(e):e;

                    }
                }).setEndpoint(host_api)
                .setLogLevel(RestAdapter.LogLevel.FULL).setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String msg) {
                        // Logging is always at FULL level; the output is only forwarded when a
                        // Logger has been set.
                        if(mLogger != null){
                            mLogger.log(msg);
                        }
                    }
                })
                .setConverter(new Converter() {

                    // Fields marked @Expose(serialize = false) are left out of request bodies, and
                    // fields marked @Expose(deserialize = false) are ignored in responses. Fields
                    // without @Expose go both ways. Maps with non-string keys are written as
                    // arrays of key-value pairs, and dates use the pattern shown.
                    final Gson gson = new GsonBuilder()
                            .enableComplexMapKeySerialization()
                            .addSerializationExclusionStrategy(
                                    new ExclusionStrategy() {

                                        @Override
                                        public boolean shouldSkipField(
                                                FieldAttributes f) {
                                            Expose annotation = f
                                                    .getAnnotation(Expose.class);
                                            if (annotation != null) {
                                                return !annotation.serialize();
                                            }

                                            return false;
                                        }

                                        @Override
                                        public boolean shouldSkipClass(
                                                Class<?> clazz) {
                                            return false;
                                        }
                                    })
                            .addDeserializationExclusionStrategy(
                                    new ExclusionStrategy() {

                                        @Override
                                        public boolean shouldSkipField(
                                                FieldAttributes f) {
                                            Expose annotation = f
                                                    .getAnnotation(Expose.class);
                                            if (annotation != null) {
                                                return !annotation.deserialize();
                                            }

                                            return false;
                                        }

                                        @Override
                                        public boolean shouldSkipClass(
                                                Class<?> clazz) {
                                            return false;
                                        }
                                    }).setDateFormat("yyyy-MM-dd HH:mm:ss")
                            .create();

                    @Override
                    public Object fromBody(TypedInput body, Type type)
                            throws ConversionException {
                        // Uses the charset from the response's Content-Type when one is given, and
                        // UTF-8 when there is no mime type or no charset parameter.
                        String charset = "UTF-8";
                        if (body.mimeType() != null) {
                            charset = MimeUtil.parseCharset(body.mimeType(),
                                    charset);
                        }
                        InputStreamReader isr = null;
                        try {
                            isr = new InputStreamReader(body.in(), charset);
                            // Read and parse errors are both wrapped as ConversionException, so
                            // Retrofit reports them as conversion failures.
                            return gson.fromJson(isr, type);
                        } catch (IOException e) {
                            throw new ConversionException(e);
                        } catch (JsonParseException e) {
                            throw new ConversionException(e);
                        } finally {
                            // A failure to close is ignored so it cannot replace the parsed result
                            // or the original exception.
                            if (isr != null) {
                                try {
                                    isr.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }

                    @Override
                    public TypedOutput toBody(Object object) {
                        try {
                            // Bodies are always encoded as UTF-8, so the mime type becomes
                            // "application/json; charset=UTF-8".
                            return new JsonTypedOutput(gson.toJson(object)
                                    .getBytes("UTF-8"), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            // Every Java platform must support UTF-8, so this branch cannot be
                            // reached.
                            throw new AssertionError(e);
                        }
                    }

                    // A request body backed by bytes that were already encoded; length() counts
                    // bytes, not characters, so "é" counts as 2.
                    class JsonTypedOutput implements TypedOutput {
                        private final byte[] jsonBytes;
                        private final String mimeType;

                        JsonTypedOutput(byte[] jsonBytes, String encode) {
                            this.jsonBytes = jsonBytes;
                            this.mimeType = "application/json; charset="
                                    + encode;
                        }

                        @Override
                        public String fileName() {
                            // A null file name marks this as a plain body, not a file upload.
                            return null;
                        }

                        @Override
                        public String mimeType() {
                            return mimeType;
                        }

                        @Override
                        public long length() {
                            return jsonBytes.length;
                        }

                        @Override
                        public void writeTo(OutputStream out) throws IOException {
                            out.write(jsonBytes);
                        }
                    }
                }).build();

        return httpClient;
    }

    /**
     * If either host_web or host_api is empty, all three hosts, host_image included, are reset to
     * the IHttpClient production constants. Otherwise the stored hosts are reused, so a setToken
     * call after a custom initialize keeps the custom hosts.
     */
    public HttpClient initialize() {
        if (TextUtils.isEmpty(host_web) || TextUtils.isEmpty(host_api)) {
            host_api = HOST_API;
            host_web = HOST_WEB;
            host_image = HOST_IMAGE;
        }
        return initialize(host_api, host_web, host_image);
    }

    /**
     * The first request for an interface creates it from the current adapter, wraps it in a new
     * ServiceProxy and caches it; later calls return that same proxy, so all its calls share one
     * pending-task list.
     */
    public <T> T createService(Class<T> clz) {
        T service;
        if (!services.containsKey(clz)) {
            service = restAdapter.create(clz);
            ServiceProxy proxy = new ServiceProxy();
            service = (T) proxy.bind(service);
            services.put(clz, service);
        } else {
            service = (T) services.get(clz);
        }
        return service;
    }

    /**
     * Returns a plain Retrofit service with no interceptors, and a new one on each call, which is
     * not cached.
     */
    public <T> T createServiceNoProxy(Class<T> clz) {
        return restAdapter.create(clz);
    }

    public void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    public void removeInterceptor(Interceptor interceptor) {
        interceptors.remove(interceptor);
    }

    public void addErrorInterceptor(ErrorInterceptor interceptor) {
        errorInterceptors.add(interceptor);
    }

    public void removeErrorInterceptor(ErrorInterceptor interceptor) {
        errorInterceptors.remove(interceptor);
    }

    /**
     * Returns the live list, so additions and removals take effect on ServiceProxy's next call.
     */
    List<Interceptor> getInterceptors() {
        return interceptors;
    }

    List<ErrorInterceptor> getErrorInterceptors() {
        return errorInterceptors;
    }

}
