/*
 * Receives callbacks from the Getui push SDK as a GTIntentService. Pass-through payloads are
 * turned into a string and handed to the MessageDispatcher singleton, and each client id the SDK
 * reports is stored with UserUtils.savePushGuid. The other callbacks, such as online state,
 * service pid and notification arrival or click, only write a log line. Lifecycle overrides log
 * and then defer to the parent service.
 */
package com.renmelio.novel.fastread.doudou.module.message.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.novel.fastread.doudou.module.message.data.MessageDispatcher;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 */
public class GeTuiIntentService extends GTIntentService {

    public GeTuiIntentService() {
        Log.e("GTIntentService","onReceiveServicePid -> init");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("GTIntentService","onReceiveServicePid -> onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("GTIntentService","onReceiveServicePid -> onStartCommand");
        // Returns whatever start mode the SDK's service chooses, so restart behaviour stays under
        // its control.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.e("GTIntentService","onReceiveServicePid -> pid = " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // A null message is ignored, so the dispatcher never receives a null payload.
        if(msg == null){
            return;
        }

        // The payload bytes are decoded with the platform default charset before being passed on
        // as text.
        String data = new String(msg.getPayload());

        Log.e("GTIntentService","onReceiveMessageData -> Payload = " + data);
        // The dispatcher gets the raw text; any parsing and routing to message lists happens
        // there.
        MessageDispatcher.getInstance().dispatch(data);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService","onReceiveClientId -> clientid = " + clientid);
        // The client id is saved every time it is reported, so the stored value follows the SDK's
        // latest one.
        UserUtils.savePushGuid(clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e("GTIntentService","onReceiveOnlineState -> online = " + online);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        if(msg == null){
            return;
        }

        Log.e("GTIntentService","onNotificationMessageArrived -> mg = ");

        msg.getTitle();
        msg.getContent();
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.e("GTIntentService","onNotificationMessageClicked -> mg = ");
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }
}
