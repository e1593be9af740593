package app.network.data

import core.utils.common.SpUtils
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the service for server [n] (1 = recognition and feedback, 2 = barcode); its base URL is the setting `base_url_n`. */
class ServiceBuilder(private val n: Int) {
    fun create(): ApiService = Retrofit.Builder()
        .baseUrl(SpUtils.getString("base_url_$n") ?: DEFAULT_BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    companion object {
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8089/"
    }
}
