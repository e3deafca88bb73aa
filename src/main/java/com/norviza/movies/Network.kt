/*
 * Holds the single Retrofit API client that init builds from the manifest's api_base_url
 * meta-data, with an HTTP client that keeps cookies in memory. Using api before init throws
 * because it is lateinit, and a missing base URL throws inside init.
 */
package com.norviza.movies

import android.content.Context
import android.content.pm.PackageManager
import java.net.CookieManager
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object Network {
    lateinit var api: ApiService

    // The server knows the session by its cookie.
    fun init(ctx: Context) {
        val meta = ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA).metaData
        api = Retrofit.Builder().baseUrl(meta.getString("api_base_url")!!)
            .client(OkHttpClient.Builder().cookieJar(JavaNetCookieJar(CookieManager())).build())
            .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
    }
}
