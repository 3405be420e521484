/*
 * Receives push broadcasts, shows the message as a short toast and asks PushService to post it as
 * a notification. The repeating push action also starts PushService again, while the one-time
 * action only notifies.
 */
package com.fenbetra.mbzj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class PushBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        PushService service = PushService.getInstance();
        // Broadcasts are dropped while no PushService instance exists, since the notification goes
        // through it.
        if(service == null)
            return;
        // Both actions read title, msg and ext extras; any other action is ignored.
        if (intent.getAction().equals("com.receiver.fenbetra.action.push")) {
            String title = intent.getStringExtra("title");
            String msg = intent.getStringExtra("msg");
            String ext = intent.getStringExtra("ext");

            Toast.makeText(context, msg,Toast.LENGTH_SHORT).show();

            service.pushNotification(title, msg, ext);

            // Restart service
            Intent i = new Intent(context, PushService.class);
            i.setAction("com.service.fenbetra.push");
            // Starting an already running service does not create a second instance; it delivers
            // another start request to the existing one.
            context.startService(i);
        }
        else if (intent.getAction().equals("com.receiver.fenbetra.action.push.onetime")) {
            String title = intent.getStringExtra("title");
            String msg = intent.getStringExtra("msg");
            String ext = intent.getStringExtra("ext");

            Toast.makeText(context, msg,Toast.LENGTH_SHORT).show();

            service.pushNotification(title, msg, ext);
        }
    }
}
