// Stand-in for the version-check library (see AllenVersionChecker): the event that tells the app
// which step comes next (1 check the version again, 2 go on with the daily dialogs).
package com.allenliu.versionchecklib.v2.eventbus;

public class SerialEvent {
    public int bussiness_type;

    public SerialEvent(int bussinessType) {
        this.bussiness_type = bussinessType;
    }
}
