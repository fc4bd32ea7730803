/*
 * Handles alarm broadcasts for call reminders. Every broadcast first makes sure ServiceXMPP is
 * running. Only the demo alarm action then reaches handleAlarm. handleAlarm cancels the matching
 * AlarmManager alarm, removes the number from the incoming-person table in mode "1", and opens
 * AlarmAlert. When an alarm alert is already showing, the person is stored in the alarm table
 * instead. A later mode "0" alarm takes the first stored row, shows it and deletes it.
 */
package evnefen.com.tel.receiver;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

import evnefen.com.tel.activity.AlarmAlert;
import evnefen.com.tel.activity.MyApplication;
import evnefen.com.tel.database.AlarmPersonDatabase;
import evnefen.com.tel.database.IncomingPersonDatabase;
import evnefen.com.tel.util.AppConstants;
import evnefen.com.tel.xmpp.ServiceXMPP;

/**
 * 通过定时器接收闹钟事件
 */
public class AlarmReceiver extends BroadcastReceiver
{
	static String logTag = "AlarmReceiver----";
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// getRunningServices(40) returns at most 40 entries. A ServiceXMPP beyond them is not
		// found, so it gets another startService call, which a running service receives as one
		// more onStartCommand.
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(40);

		boolean serviceRunning = false;
		for(int i=0;i<runningServices.size();i++)
		{			
			// The match is on the fully qualified class name as a string, so moving or renaming
			// ServiceXMPP makes this check fail on every alarm.
			if(runningServices.get(i).service.getClassName().toString().equals("evnefen.com.tel.xmpp.ServiceXMPP"))
			{
				serviceRunning = true;
				break;
			}
		}	
		if(!serviceRunning)
		{
			Intent intentService = new Intent(context,ServiceXMPP.class);
			context.startService(intentService);
		}
				
		if ("android.alarm.demo.action".equals(intent.getAction()))
		{
			handleAlarm(intent, context);
		}
	}
	
	
	private static void handleAlarm(Intent intent, Context context)
	{
		// The mode extra is "1" for alarms scheduled per number and "0" for the shared alarm. Any
		// other value skips cancelling, the database step and the alert; only the alarm-table
		// insert can still run.
		String callTime = intent.getStringExtra("call_person_setting_time");
		
		String alarmId = intent.getStringExtra("call_person_alarm_id");
		
		//跨天时间到响闹钟后取消闹钟
		AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The action must equal the one the alarm was scheduled with, because the cancelled
        // PendingIntent is matched by action and request code, not by extras.
        Intent alarmIntent = new Intent("android.alarm.demo.action");
        
        if(callTime.equals("1"))
        {
        	// The length check keeps the id to at most nine characters, so a numeric id such as
        	// "123456789" fits an int.
        	if(alarmId != null && alarmId.length() < 10)
        	{
        		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(alarmId), alarmIntent, 0);      //把通知id强转成整型传进去
            	alarm.cancel(pendingIntent);
        	}
        }else if(callTime.equals("0")){
        	// Mode "0" alarms all use request code -1, so this cancels that single shared alarm.
        	PendingIntent pendingIntent = PendingIntent.getBroadcast(context, -1, alarmIntent, 0);      
        	alarm.cancel(pendingIntent);
        }
        
        //取消成功后删除数据库数据
        if(callTime.equals("1"))
        {
        	// Deletes the row that CallTelService.saveCallRecord inserted under the same
        	// incomingPersonNumberKey.
        	String numberNeedRemove = intent.getStringExtra("call_person_number");
            Log.i(logTag, "数据库中删除的号码：" + numberNeedRemove);
        	IncomingPersonDatabase incomingPersonDatabase = new IncomingPersonDatabase(context);
    		if(incomingPersonDatabase.containsNumber(numberNeedRemove))
            {
    			incomingPersonDatabase.deleteNumber(numberNeedRemove, AppConstants.incomingPersonNumberKey);
            }
    		incomingPersonDatabase.close();
        }
        
        
		// With an alarm alert showing, no alert is shown. The person is stored in the alarm table,
		// which the "0" mode reads.
		if(MyApplication.isAlarmShowing())
		{ 
			String callName = intent.getStringExtra("call_person_name");
			String numberData = intent.getStringExtra("call_person_number");
	        
			AlarmPersonDatabase apdb = new AlarmPersonDatabase(context);	
			apdb.insertPerson(numberData,callName,AppConstants.alarmCallPersonKey);
			apdb.close();
		}else //响闹钟
		{
			if(callTime.equals("1"))
			{
		        String callName = intent.getStringExtra("call_person_name");
		        String numberData = intent.getStringExtra("call_person_number");
		        
		        Log.i(logTag, "时间到闹钟接收到事件----->"+callName+"--->"+numberData);
		        // Without a number no alert opens; a null name is still passed on.
		        if(numberData != null)
		        {
		        	Intent alertIntent = new Intent(context,AlarmAlert.class);
					Bundle bundle = new Bundle();
					
					bundle.putString("call_person_name", callName);
					bundle.putString("call_person_number", numberData);
					alertIntent.putExtras(bundle);
					// NEW_TASK is required because a receiver context is not an activity.
					alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					context.startActivity(alertIntent);
		        }
			}else if(callTime.equals("0"))
			{
				AlarmPersonDatabase apdb = new AlarmPersonDatabase(context);						
				SQLiteDatabase db = apdb.getWritableDatabase();
	            Cursor c = null;
	            String perName = null,perNumber = null;
	            try 
	            {
	                // Only the first row returned is used. Any query error is swallowed and leaves
	                // both values null, so no alert appears.
	                c = db.rawQuery("select * from alarm_call_person", null);
	                if (c != null) 
	                {
	                    if (c.moveToFirst()) 
	                    {
	                    	perNumber = c.getString(c.getColumnIndex("perNumber"));
	                    	perName = c.getString(c.getColumnIndex("perName"));
	                    }
	                }
	            } 
	            catch (Exception e) {
	            }
	            if (c != null) 
	            {
	                c.close();
	            }
				if(perNumber != null && perName != null)
				{
					Intent alertIntent = new Intent(context,AlarmAlert.class);
					Bundle bundle = new Bundle();
					
					bundle.putString("call_person_name", perName);
					bundle.putString("call_person_number", perNumber);
					alertIntent.putExtras(bundle);
					alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					context.startActivity(alertIntent);
					
					// Removing the shown row lets the next mode "0" alarm read the following
					// stored person.
					apdb.deletePerson(perNumber,AppConstants.alarmCallPersonKey); //一般来电闹钟响后删除闹钟表记录
				}
				db.close();
			}
		}
	}

}
