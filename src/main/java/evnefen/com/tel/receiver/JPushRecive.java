/*
 * Receives JPush broadcasts and branches on the intent action. Registration, unregistration,
 * custom messages, received notifications and rich-push callbacks are only logged with the
 * matching extra. Opening a notification starts ShoppingMallActivity with the incoming intent. Any
 * other action is logged as unhandled.
 */
package evnefen.com.tel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import evnefen.com.tel.activity.ShoppingMallActivity;

public class JPushRecive extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Bundle bundle = intent.getExtras();
		
		for (String key: bundle.keySet())
		{
		    key.equals(JPushInterface.EXTRA_EXTRA);
		} 


		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) 
		{
		    Log.d("JPushRecive", "接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} 
		else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) 
		{
			Log.d("JPushRecive", "接收UnRegistration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} 
		else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) 
		{
		    Log.d("JPushRecive", "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} 
		else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) 
		{
		    Log.d("JPushRecive", "接收到推送下来的通知");
		    // The notification id is read as an int from the extras only for logging.
		    int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		    Log.d("JPushRecive", "接收到推送下来的通知的ID: " + notificationId);
		} 
		else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) 
		{
		    Log.d("JPushRecive", "用户点击打开了通知");
		     	
			// The incoming intent is reused with only its target class replaced, so all JPush
			// extras reach ShoppingMallActivity; NEW_TASK is needed to start it from a receiver
			// context.
			intent.setClass(context, ShoppingMallActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent); 
		   
		} 
		else if(JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction()))
		{
			Log.d("JPushRecive", "用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} 
		else 
		{
		    Log.d("JPushRecive", "Unhandled intent - " + intent.getAction());
		}
	}
}
