package hhm.android.http

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit for baseUrl: Gson bodies, RxJava3 Observables, and the token of getToken() as a bearer
 * Authorization header on every call that has one. The token is read when the client is made (one per
 * request), so a request made before a log-out still carries it. An HTTP 401 calls onePointLogin().
 */
abstract class RetrofitClient<T>(baseUrl: String) {

    abstract fun getToken(): String

    abstract fun onePointLogin()

    private val token = getToken()

    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = if (token.isEmpty()) chain.request()
                else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                val response = chain.proceed(request)
                if (response.code() == 401) onePointLogin()
                response
            }
            .build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
}
