/*
 * Builds and caches the single ApiService used for network calls. service() creates it on the
 * first call, using double-checked locking. create() builds an OkHttp client with fixed timeouts
 * and an interceptor that adds the token. It plugs that client into Retrofit with the scalars
 * converter and the RxJava2 call adapter.
 */
package org.torletor.core.network;

import java.util.concurrent.TimeUnit;

import io.sweety.chat.manager.UserManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.torletor.core.AppConfig;

public class RetrofitUtil {
    /**
     * volatile makes the fully built instance visible to other threads once the locked block
     * assigns it.
     */
    private static volatile ApiService service;

    /**
     * 全局唯一的ApiService，第一次调用时创建
     */
    public static ApiService service() {
        if (service == null) {
            synchronized (RetrofitUtil.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (service == null) service = create();
            }
        }
        return service;
    }

    private static ApiService create() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // 已登录时每个请求都带上用户token
                    Request.Builder builder = chain.request().newBuilder();
                    // The token is read on every request, so a login or logout takes effect
                    // without rebuilding the client. A null or empty token sends no header.
                    String token = UserManager.get().getToken();
                    if (token != null && !token.isEmpty()) builder.header("token", token);
                    return chain.proceed(builder.build());
                })
                .build();
        // The base URL is read only once, when the service is created. The cached service keeps
        // that URL.
        return new Retrofit.Builder()
                .baseUrl(AppConfig.getApiBaseUrl())
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
