package com.renmelio.common.fastread.doudou.common.business.event;

/** Posted when the user's profile or balances changed, so that screens showing them reload. */
public class UpdateInfoEvent {
}
