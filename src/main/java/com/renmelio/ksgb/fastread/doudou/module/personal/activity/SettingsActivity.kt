/*
 * Shows a settings screen with four tappable rows: clearing the cache, checking for a new version,
 * opening the about page and opening feedback. onCreate binds every row to this activity's own
 * onClick and then starts showCacheSize. showCacheSize measures the text-data cache folder on an
 * RxJava io thread and writes the formatted size into the cache_size label on the UI thread.
 * Clearing goes through a confirmation dialog, and only its confirm callback deletes data and
 * resets the label.
 */
package com.renmelio.ksgb.fastread.doudou.module.personal.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.ksgb.fastread.doudou.common.util.FileUtils
import com.renmelio.ksgb.fastread.doudou.common.versioncheck.VersionUpdateManager
import com.renmelio.ksgb.fastread.doudou.common.view.CustomDialog
import com.renmelio.ksgb.fastread.module.book.manager.CacheManager
import com.renmelio.ksgb.fastread.module.personal.activity.AboutUsActivity

import io.reactivex.schedulers.Schedulers

import java.io.File

@com.alibaba.android.arouter.facade.annotation.Route(path = "/personal/settings")
class SettingsActivity : BaseActivity(), View.OnClickListener{

    companion object{
        /**
         * Launches this screen from any Activity with no extras, because onCreate reads nothing
         * from the Intent.
         */
        fun actionStart(activity: Activity){
            activity.startActivity(Intent(activity, SettingsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_local_settings)
        titlebarView.setTitle(getString(R.string.settings))
        findViewById<RelativeLayout>(R.id.clear_cache).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.version_update_control).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.about_us).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.feedback).setOnClickListener(this)
        showCacheSize()
    }

    override fun onClick(v: View?) {
        // Click callbacks may pass a null view, and returning early keeps the when below from
        // dereferencing it.
        if (null == v) {
            return
        }
       when(v.id){
           R.id.clear_cache->clearCache(this)
           R.id.version_update_control-> VersionUpdateManager.getInstance().checkVersionFromNet(this, true)
           R.id.about_us->startActivity(Intent(this,AboutUsActivity::class.java))
           R.id.feedback->FeedbackActivity.actionStart(this)
       }
    }

    /**
     * Deletion runs only in onSure; cancelling just dismisses the dialog and leaves the files and
     * the label as they were.
     */
    private fun clearCache(context: Context) {
        CustomDialog.show(this, "提示", "确定清除缓存吗?", object : CustomDialog.Callback {
            override fun onSure(dialog: Dialog?) {
                GlideImageLoader.clearDiskCache(context)
                FileUtils.deleteFolderFile(CacheManager.getInstance().pathDataTxt, true)
                // The label is set to the formatted size of zero rather than re-measured, so it
                // stays at zero until showCacheSize runs again in a later onCreate.
                val sizeStr = FileUtils.getFormatSize(0)
                (findViewById(R.id.cache_size) as TextView).setText(sizeStr)
                dialog?.dismiss()
            }

            override fun onCancel(dialog: Dialog?) {
                dialog?.dismiss()
            }
        }, false)
    }

    private fun showCacheSize(){
            Schedulers.io()
            .scheduleDirect {
                // the size is measured off the main thread, the label is set on it
                val size = FileUtils.getFolderSize(File(CacheManager.getInstance().pathDataTxt))
                runOnUiThread {
                    (findViewById(R.id.cache_size) as TextView).setText(FileUtils.getFormatSize(size))
                }
            }
    }
}
