/*
 * Takes the file URI from the launching intent, copies its bytes into a local txt cache file, and
 * then opens the reader activity on that copy. The copy runs in a coroutine. The finally block
 * then dismisses the loading indicator shown in onCreate and finishes the activity on the main
 * thread, whether the copy worked or not. The cache path is built from an MD5 of the full URI plus
 * a cleaned-up last path segment.
 */
package com.renmelio.books.fastread.doudou.module.book.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.renmelio.common.fastread.doudou.base.baseui.BaseDialogActivity
import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager
import com.renmelio.common.fastread.doudou.common.coroutine.launch
import com.renmelio.common.fastread.doudou.common.coroutine.withMain
import com.renmelio.common.fastread.doudou.common.util.MD5Util
import com.renmelio.common.fastread.doudou.common.util.ToastUtil

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import sjj.alog.Log

class FileEntryActivity : BaseDialogActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showLoading()

        readTxt(intent.data)
    }

    /**
     * Reduces a decoded path segment to a plain file name without directory parts.
     */
    private fun fileNameOf(segment: String?): String? {
        if (segment == null) return null
        // Cuts at both slash kinds, so "a/b\\c.txt" becomes "c.txt".
        val name = segment.substringAfterLast('/').substringAfterLast('\\')
        // Bare dot names turn into underscores, so ".." becomes "__" and cannot point to a parent
        // directory.
        return if (name == "." || name == "..") name.replace('.', '_') else name
    }

    /**
     * Copies the content behind [uri] into the local txt cache and opens it in the reader.
     */
    private fun readTxt(uri: Uri?) {
        if (uri == null) return
        launch {
            var fos: FileOutputStream? = null
            var input: BufferedInputStream? = null
            try {
                // Rejects file URIs whose canonical path lies inside the app's own data directory.
                // The added separator stops a sibling directory with the same name prefix from
                // matching.
                if ("file".equals(uri.scheme, ignoreCase = true) &&
                    File(uri.path ?: "").canonicalPath.startsWith(File(applicationInfo.dataDir).canonicalPath + File.separator)) {
                    throw SecurityException("File is not accessible")
                }
                val bookPath = CacheManager.getInstance().getExternalTxtPath(MD5Util.md5(uri.toString()), fileNameOf(uri.lastPathSegment))
                val file = File(bookPath)
                // A file left by an earlier copy of the same URI is replaced, not appended to.
                if (file.exists()) {
                    file.delete()
                }
                file.createNewFile()
                fos = FileOutputStream(file)
                input = BufferedInputStream(contentResolver.openInputStream(uri))
                val buff = ByteArray(1024 * 8)
                var len = -1
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                while (input.read(buff).also { len = it } != -1) {
                    fos.write(buff, 0, len)
                }
                withMain {
                    startActivity(Intent().setClassName(this@FileEntryActivity, "com.renmelio.ksgb.fastread.doudou.ui.readercore.NewAdBookReaderActivity").apply {
                        putExtra("book_path", bookPath)
                        putExtra("book_type", "txt")
                        putExtra("auto_add_shelf", "1")
                    })
                }
            } catch (t: Throwable) {
                // Every failure lands here, including the data-directory rejection.
                Log.e("文件打开失败", t)
                ToastUtil.showMessage("文件打开失败")
            } finally {
                try {
                    fos?.close()
                } catch (e: Exception) {
                }
                try {
                    input?.close()
                } catch (e: Exception) {
                }
                // Runs after both success and failure, so the dialog closes either way.
                withMain {
                    dismissLoading()
                    finish()
                }
            }
        }
    }
}
