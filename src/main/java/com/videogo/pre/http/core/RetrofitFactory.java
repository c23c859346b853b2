/*
 * Builds one Retrofit instance lazily and shares it: getRetrofit creates it on the first call,
 * under the class lock, and every later call returns the same object until reset clears the field.
 * The session id is read in the interceptor on each request, so a new login needs no rebuild,
 * while the base URL is fixed when the instance is built. The custom call adapter lets API
 * interfaces return BizCall<T>, with T decoded by Gson.
 */
package com.videogo.pre.http.core;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.BizCall;
import unnamed.LocalInfoManager;
import unnamed.SessionManager;

/**
 * The Retrofit client of the cloud's newer APIs, on the server in the settings; each request
 * carries the session id. reset drops it so that the next call builds it again (after logout or a
 * server change).
 */
public final class RetrofitFactory {
    private static Retrofit retrofit;

    private RetrofitFactory() {
    }

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    // Read on each request, not at build time; with no session the header is still
                    // sent, empty.
                    String session = SessionManager.getInstance().sessionId;
                    Request request = chain.request().newBuilder()
                            .header("sessionId", session == null ? "" : session).build();
                    return chain.proceed(request);
                }
            }).build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(LocalInfoManager.getInstance().getServerUrl(false) + "/")
                    .client(client)
                    .addCallAdapterFactory(new CallAdapter.Factory() {
                        @Override
                        public CallAdapter<?, ?> get(final Type returnType, Annotation[] annotations, Retrofit r) {
                            // Returning null leaves other return types to Retrofit's other adapter
                            // factories, such as its built-in Call support.
                            if (getRawType(returnType) != BizCall.class) {
                                return null;
                            }
                            // The body type is BizCall's type argument: for
                            // BizCall<ShareCountResp> Gson parses the response into
                            // ShareCountResp.
                            final Type body = getParameterUpperBound(0, (ParameterizedType) returnType);
                            return new CallAdapter<Object, BizCall<Object>>() {
                                @Override
                                public Type responseType() {
                                    return body;
                                }

                                @Override
                                public BizCall<Object> adapt(Call<Object> call) {
                                    return new BizCall<Object>(call);
                                }
                            };
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static synchronized void reset() {
        // The next getRetrofit builds a new client and reads the server URL again.
        retrofit = null;
    }
}
