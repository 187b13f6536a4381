package com.renmelio.books.fastread.doudou.module.book.fragment

/** The hint's 30-second limit on waiting for its ad: the loading ends and a late ad is not shown. */
class NoAdHintLoadingTimeout(val click: NoAdHintViewAdClickListener) : Runnable {
    override fun run() {
        click.fragment.dismissLoading()
        click.fragment.loadCount.set(false)
    }
}
