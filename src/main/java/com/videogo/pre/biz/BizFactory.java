package com.videogo.pre.biz;

import com.videogo.pre.http.core.RetrofitFactory;

/** Makes a cloud business interface: its calls are the Retrofit API it declares. */
public final class BizFactory {
    private BizFactory() {
    }

    public static <T> T create(Class<T> biz) {
        return RetrofitFactory.getRetrofit().create(biz);
    }
}
