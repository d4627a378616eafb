/*
 * Reads the picked content fully into memory on the IO dispatcher, then posts the bytes with their
 * MIME type through ApiClient.upload, wrapping any failure in the Result.
 */
package com.elritra.babytrack.data.remote

import android.content.ContentResolver
import android.net.Uri
import com.elritra.babytrack.net.api.ApiClient
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 把选中的图片上传到云端，成功时返回图片地址。 */
object ImageUploader {
    suspend fun upload(resolver: ContentResolver, uri: Uri, babyId: String?): Result<String> = runCatching {
        // openInputStream can return null; that becomes an IOException, which runCatching reports
        // as a failure.
        val bytes = withContext(Dispatchers.IO) { resolver.openInputStream(uri)?.use { it.readBytes() } }
            ?: throw IOException("cannot read $uri")
        ApiClient.upload(bytes, resolver.getType(uri), babyId)
    }
}
