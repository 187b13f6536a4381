/*
 * Holds one book record as a flat set of mutable string properties with no logic of its own, so
 * callers read and write its fields directly.
 */
package com.renmelio.ksgb.fastread.module.book.bean

/**
 * Every property defaults to an empty string, so the class can be built with no arguments and
 * filled in later, and a missing value cannot be told apart from an empty one. Counts, prices and
 * times are kept as text, so callers must parse them: a word_count of "" makes toInt() throw,
 * while toIntOrNull() returns null. equals and hashCode cover every constructor property, so
 * changing any var after the object is stored in a HashSet or used as a HashMap key changes its
 * hash.
 */
data class BookDiscountBean(
        var book_id: String = "",
        var cp_book_id: String = "",
        var channel_id: String = "",
        var book_title: String = "",
        var book_title_spell: String = "",
        var book_intro: String = "",
        var qianyue: String = "",
        var shangjia: String = "",
        var cover_url: String = "",
        var word_count: String = "",
        var volume_count: String = "",
        var chapter_count: String = "",
        var plotlabel: String = "",
        var author_id: String = "",
        var author_name: String = "",
        var charging_rules: String = "",
        var is_online: String = "",
        var site: String = "",
        var category_id_1: String = "",
        var category_id_2: String = "",
        var writing_process: String = "",
        var total_reward_num: String = "",
        var total_amount_num: String = "",
        var total_comment_num: String = "",
        var total_click_num: String = "",
        var total_flower_num: String = "",
        var total_collect_num: String = "",
        var last_chapter_id: String = "",
        var last_chapter_title: String = "",
        var last_chapter_time: String = "",
        var create_user: String = "",
        var create_time: String = "",
        var is_delete: String = "",
        var last_update_info: String = "",
        var pay_n_chapter: String = "",
        var k_word_price: String = "",
        var edittime: String = "",
        var week_click_num: String = "",
        var id: String = "",
        var public_name: String = "",
        var online_time: String = "",
        var entirety_book_now_price: String = "",
        var entirety_book_old_price: String = "",
        var remark: String = "",
        var is_recommand: String = "",
        var edit_time: String = ""
)
