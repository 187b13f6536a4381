/*
 * Streams a successful OkHttp body into destPath in 2 MiB reads, checking the url's DownloadCmd
 * before each write so it can stop on pause or cancel. Each outcome is posted to the main thread:
 * progress after every chunk, or paused, completed or error. A cancel stops without any report.
 * The file and stream are closed afterwards in every case.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.manager

import io.reactivex.android.schedulers.AndroidSchedulers
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Response

internal class DownloadResponseRunnable(
    private val callback: DownloadByOkHttpCallback,
    private val response: Response,
) : Runnable {
    override fun run() {
        val buf = ByteArray(BUFFER_SIZE)
        var len: Int = 0
        var fos: FileOutputStream? = null
        val file = File(callback.destPath)
        val inputStream = response.body()?.byteStream()
        try {
            // A null body makes this !! throw, which lands in the catch and is reported as an
            // error; contentLength is -1 when the length is unknown.
            val total = response.body()!!.contentLength()
            // Opened without append, so an existing file at destPath is written again from byte
            // zero.
            fos = FileOutputStream(file)
            var sum: Long = 0
            var stopped = false
            while (inputStream?.read(buf).also { len = it ?: 0 } != -1) {

                val cmd = callback.manager.mCmdMap[callback.url]
                // pause
                if (cmd!= null && cmd!!.pause) {
                    AndroidSchedulers.mainThread().scheduleDirect(
                        Runnable {
                            callback.manager.disposePaused(callback.task, sum.toInt(), len)
                            callback.manager.mCmdMap[callback.url]?.pause = false
                        }
                    )
                    stopped = true
                    break
                } else if (cmd!= null && cmd!!.cancel) {
                    stopped = true
                    break
                } else {
                    fos.write(buf, 0, len)
                    sum += len
                    LogUtils.logi(
                        "web_import", "downloadByOkHttp progress id:${callback.task?.id} fileName:${callback.task?.filename} $sum  $total"
                    )
                    // Only logged; for 1,048,576 of 4,194,304 bytes it gives 25.
                    val progress = (sum * 1.0f / total * 100).toInt()
                    LogUtils.logi(
                        "web_import", "downloadByOkHttp progress id:${callback.task?.id} fileName:${callback.task?.filename} $progress%"
                    )
                    // sum is a captured var, so the posted runnable reads its value when it runs
                    // on the main thread, which may already include later chunks; toInt wraps
                    // values past Int.MAX_VALUE.
                    AndroidSchedulers.mainThread().scheduleDirect(
                        Runnable {
                            callback.manager.disposeProgress(
                                callback.task, sum.toInt(), total.toInt()
                            )
                        }
                    )
                    // Stops once the declared length is reached without waiting for -1; with an
                    // unknown total the loop runs until the stream ends.
                    if (sum == total && total > 0) {
                        break;
                    }
                }
            };
            // An unknown total still reports completion; a stream that ends short of it is an error.
            if (!stopped) {
                if (total > 0 && sum < total) {
                    throw IOException("stream ended at $sum of $total bytes")
                }
                AndroidSchedulers.mainThread().scheduleDirect(
                    Runnable {
                        callback.manager.disposeCompleted(callback.task)
                    }
                )
            }
        } catch (e: Throwable) {
            AndroidSchedulers.mainThread().scheduleDirect(
                Runnable {
                    callback.manager.disposeError(callback.task, e)
                }
            )
        }
        // Runs on every path; errors while closing are ignored so the outcome already posted
        // stands.
        try {
            fos?.flush()
            inputStream?.close();
            fos?.close()

        } catch (e: Exception) {
        }

    }

    companion object {
        /**
         * Each read fills up to 2,097,152 bytes and triggers one progress post.
         */
        private const val BUFFER_SIZE = 2 * 1048576
    }
}
