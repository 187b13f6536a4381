package com.renmelio.common.fastread.doudou.common.business.ad;

/**
 * The user's temporary messaging token (ADsService.getUserTempToken).
 */
public class UserTempToken {
    public String token;
}
