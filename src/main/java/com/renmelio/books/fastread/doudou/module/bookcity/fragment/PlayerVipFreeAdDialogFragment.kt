/*
 * Builds a simple dialog that offers VIP to remove ads. show stores the slot and page names as
 * arguments. onCreateDialog reads them back, so they survive the dialog being recreated.
 * Confirming logs a click event with both names and opens the VIP service page. Cancel only closes
 * the dialog.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils

/**
 * Offered after the user closes an ad: open the VIP page to read without ads. The ad slot and
 * page names go to the click statistics.
 */
class PlayerVipFreeAdDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing argument becomes an empty string in the event.
        val where = arguments?.getString(KEY_WHERE) ?: ""
        val page = arguments?.getString(KEY_PAGE) ?: ""
        return AlertDialog.Builder(requireContext())
            .setMessage("开通会员，免除广告")
            .setPositiveButton("去开通") { _, _ ->
                AdPresenter.touTiaoEvent("vip_free_ad", "where", where, "page", page, "act", "click")
                ARouterUtils.toActivity("/personal/personal_vip_service")
            }
            .setNegativeButton("取消", null)
            .create()
    }

    companion object {
        private const val KEY_WHERE = "where"
        private const val KEY_PAGE = "page"

        /**
         * tag is passed to FragmentManager.show, under which the dialog is added.
         */
        fun show(where: String, page: String, manager: FragmentManager, tag: String) {
            val fragment = PlayerVipFreeAdDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_WHERE, where)
                putString(KEY_PAGE, page)
            }
            fragment.show(manager, tag)
        }
    }
}
