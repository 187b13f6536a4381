/*
 * Wraps one UserData reference for delivery, and the constructor stores it as given, including
 * null.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

import com.renmelio.common.fastread.doudou.common.business.person.UserData;

public class UserDataEvent {
    public UserData userData;
    public UserDataEvent(UserData userData){
        this.userData = userData;
    }
}
