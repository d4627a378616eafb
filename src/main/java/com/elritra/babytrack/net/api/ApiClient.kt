/*
 * Builds OkHttp requests against the base URL, runs them on the IO dispatcher through execute, and
 * decodes JSON bodies with Gson. Every call except login sends the stored bearer token. A status
 * other than success becomes an IOException carrying the server's error text when there is one.
 */
package com.elritra.babytrack.net.api

import com.elritra.babytrack.R
import com.elritra.babytrack.util.MMKVStore
import com.elritra.babytrack.util.UserPrefs
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 云端接口。地址取字符串设置 api_base_url（指向本机），测试可改写 [baseUrl]。
 * 需要登录的调用在没有 token 时直接抛 [AuthRequiredException]；服务器回 401 时清掉失效的登录再抛出。
 */
object ApiClient {

    /**
     * While null, every request reads the string resource again.
     */
    var baseUrl: String? = null

    data class LoginResult(val token: String = "", val userId: String = "", val phone: String = "", val nickname: String = "")
    data class Usage(val usedBytes: Long = 0, val quotaBytes: Long = 0)

    private val http = OkHttpClient()
    private val gson = Gson()
    private val json = "application/json; charset=utf-8".toMediaType()

    /**
     * Sends no token; a 401 here is handled like any other failure status.
     */
    suspend fun login(phone: String, code: String): LoginResult {
        val body = gson.toJson(mapOf("phone" to phone, "code" to code)).toRequestBody(json)
        return gson.fromJson(execute(request("api/login").post(body), auth = false), LoginResult::class.java)
    }

    /**
     * The element type is passed at runtime because T is erased, e.g. BabyRecord for "records".
     */
    suspend fun <T> list(collection: String, itemType: Type): List<T> =
        gson.fromJson(execute(request("api/$collection")), TypeToken.getParameterized(List::class.java, itemType).type)

    suspend fun put(collection: String, id: String, document: Any) {
        execute(request("api/$collection/$id").put(gson.toJson(document).toRequestBody(json)))
    }

    suspend fun delete(collection: String, id: String) {
        execute(request("api/$collection/$id").delete())
    }

    /** 上传图片，返回可直接加载的地址。 */
    suspend fun upload(bytes: ByteArray, contentType: String?, babyId: String?): String {
        // Adds the babyId query parameter only when one is given.
        val path = "api/upload" + if (babyId != null) "?babyId=$babyId" else ""
        // A null or unparseable content type gives a body without a media type.
        val body = bytes.toRequestBody(contentType?.toMediaTypeOrNull())
        // Expects a JSON object with a string field "url".
        return gson.fromJson(execute(request(path).post(body)), JsonObject::class.java).get("url").asString
    }

    suspend fun usage(): Usage = gson.fromJson(execute(request("api/usage")), Usage::class.java)

    private fun request(path: String): Request.Builder {
        val base = baseUrl ?: MMKVStore.appContext.getString(R.string.api_base_url)
        // Trailing slashes are trimmed from the base so that exactly one slash joins it to the
        // path.
        return Request.Builder().url(base.trimEnd('/') + "/" + path)
    }

    private suspend fun execute(builder: Request.Builder, auth: Boolean = true): String = withContext(Dispatchers.IO) {
        // A missing token fails before any network use.
        if (auth) {
            val token = UserPrefs.token
            if (token.isEmpty()) throw AuthRequiredException()
            builder.header("Authorization", "Bearer $token")
        }
        http.newCall(builder.build()).execute().use { response ->
            val text = response.body?.string().orEmpty()
            // The body is read before these checks, while use still holds the response open; a 401
            // on an authenticated call clears the stored login and then throws.
            if (response.code == 401 && auth) {
                UserPrefs.clear()
                throw AuthRequiredException()
            }
            if (!response.isSuccessful) {
                // Falls back to the status code when the body is not JSON or has no error field,
                // e.g. "HTTP 500".
                val error = runCatching { gson.fromJson(text, JsonObject::class.java).get("error").asString }.getOrNull()
                throw IOException(error ?: "HTTP ${response.code}")
            }
            text
        }
    }
}
