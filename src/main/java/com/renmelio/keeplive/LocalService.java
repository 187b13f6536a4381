/*
 * A started service with no binding interface: onBind returns null, so clients cannot bind to it.
 */
package com.renmelio.keeplive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;

@SuppressWarnings("All")
public class LocalService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
