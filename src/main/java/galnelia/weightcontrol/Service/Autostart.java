/*
 * Broadcast receiver that, for whatever intent it receives, creates a BusinessLogic on the given
 * context and asks it to show the quick-access notification.
 */
package galnelia.weightcontrol.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import galnelia.weightcontrol.BusinessLogic.BusinessLogic;

public class Autostart extends BroadcastReceiver {

	@Override
    public void onReceive(Context context, Intent arg1)
    {
        BusinessLogic businessLogic = new BusinessLogic(context);
        businessLogic.ShowQuickAccessNotification();
    }
}
