// Stand-in for the Volcengine RTC SDK (com.volcengine:VolcEngineRTC, which no registry serves).
package org.webrtc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The foreground service that holds the screen capture's media projection. The extras of the
 * params intent ("largei", "activity", "contentText", "PermissionResult") ride on the service
 * intent.
 */
public class RXScreenCaptureService extends Service {

    public static Intent getServiceIntent(Context context, int type, Intent params) {
        Intent intent = new Intent(context, RXScreenCaptureService.class);
        if (params != null) {
            intent.putExtras(params);
        }
        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
