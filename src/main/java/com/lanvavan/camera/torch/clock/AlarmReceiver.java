/*
 * Each time the repeating alarm fires, posts a reminder notification whose tap opens MainActivity
 * and then dismisses the notification.
 */
package com.lanvavan.camera.torch.clock;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the repeating alarm that MainActivity.handleNotification sets, and posts a reminder
 * that opens the clock.
 */
public class AlarmReceiver extends BroadcastReceiver
{
	/**
	 * The one-argument Notification.Builder constructor is deprecated from API 26, which expects a
	 * channel id; the annotation silences that warning.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent)
	{
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.reminder))
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 0 makes each firing replace the last reminder instead of adding another.
		manager.notify(0, notification);
	}
}
