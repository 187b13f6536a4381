package com.renmelio.books.fastread.doudou.module.bookcity.event;

/** Posted after a comment on an anchor's audio changed, so comment counts are reloaded. */
public class PlayerCommentEvent {
}
