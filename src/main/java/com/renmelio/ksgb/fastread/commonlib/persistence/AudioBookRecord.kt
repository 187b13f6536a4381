package com.renmelio.ksgb.fastread.commonlib.persistence

/**
 * Where listening to an audio book stopped: chapter, its order and the position in it.
 */
data class AudioBookRecord(
    var bookId: String?,
    var chapterId: String?,
    var chapterOrder: String?,
    var playDuration: Long,
    var playOver: Boolean
)
