package com.renmelio.common.fastread.doudou.common.business.event;

/** Posted after downloaded chapters were deleted, so the "downloaded" labels refresh. */
public class DeleteDownLoadEvent {
}
