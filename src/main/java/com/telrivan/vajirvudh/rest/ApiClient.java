/*
 * Hands out Retrofit instances that use Gson for bodies and RxJava call adapters. The Context and
 * Activity overloads share one cached instance, built on first use from the saved
 * webservice_root_path and the OkHttp client from SelfSigningClientBuilder. The no-argument
 * overload builds a new instance on each call against MyApplication.SCRIPT_URL, with Retrofit's
 * default client.
 */
package com.telrivan.vajirvudh.rest;

import android.app.Activity;
import android.content.Context;

import com.telrivan.vajirvudh.epubtest.MyApplication;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static Retrofit retrofit;

    public static Retrofit getClient(Context context) {

        // The base URL is read only on the first call; later changes to the preference do not
        // reach the cached instance.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(MyApplication.prefs(context).getString("webservice_root_path", ""))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(SelfSigningClientBuilder.getUnsafeOkHttpClient().build())
                    .build();
        }

        return retrofit;
    }

    public static Retrofit getClient(Activity context) {

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(MyApplication.prefs(context).getString("webservice_root_path", ""))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(SelfSigningClientBuilder.getUnsafeOkHttpClient().build())
                    .build();
        }

        return retrofit;
    }

    public static Retrofit getClient(){
        return new Retrofit.Builder()


                .baseUrl(MyApplication.SCRIPT_URL)


                .addConverterFactory(GsonConverterFactory.create())


                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())


                .build();
    }
}
