package com.renmelio.books.fastread.doudou.module.book.fragment

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean

/** The paragraph whose further comments are being loaded: their replies take its place fields. */
class ParagraphCommentMore1Context(val paragraphContent: BookCommentBean)
