/*
 * Runs while calls are handled. onCreate registers a call-state listener, a receiver for
 * "SENT_SMS_ACTION" and a screen on/off receiver; onDestroy runs stopCallEffects and then undoes
 * all three. Each start stores the incoming number and, when the user setting "program" is "2",
 * looks up a ringing video and shows it in a floating window. The floating window manager is
 * created only by showVideoWindow and then reused by showOverlay, showAnimatedPopup, dismissWindow
 * and getWindowStatus, so those act on a window only after a video was shown. The listener,
 * receivers and views all receive this service in their constructors.
 */
package evnefen.com.tel.server;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Vibrator;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;


import java.io.File;

import evnefen.com.tel.R;
import evnefen.com.tel.activity.MyApplication;
import evnefen.com.tel.database.CallVideoDatabase;
import evnefen.com.tel.database.IncomingPersonDatabase;
import evnefen.com.tel.util.AppConstants;
import evnefen.com.tel.util.PhoneUtil;
import evnefen.com.tel.window.FloatWindowManager;

/**
 * 来去电来电去电服务，主要控制等来去电对应的一些操作。
 * 来电弹出追加短信界面，在通话时显示计时器等
 */
public class CallTelService extends Service 
{		
	@Override
	public void onCreate()
	{	
		if(telephonyManager == null){
			telephonyManager = (TelephonyManager)
					getSystemService(Context.TELEPHONY_SERVICE);
		}
		// onDestroy must release exactly these objects; each is a field created once per service
		// instance, and the listener is stopped there with LISTEN_NONE.
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		// Only broadcasts with the action "SENT_SMS_ACTION" reach smsSentReceiver, so a sent-SMS
		// PendingIntent must use that action.
		registerReceiver(smsSentReceiver, new IntentFilter("SENT_SMS_ACTION"));
		IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);  
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);  
        registerReceiver(screenReceiver, intentFilter);
		super.onCreate();
	}
	@Override
	public void onDestroy()
	{
		stopCallEffects();
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(smsSentReceiver);
		unregisterReceiver(screenReceiver);
		super.onDestroy();	
	}	
	@Override
	public void onStart(Intent intent, int startId) 
	{
		super.onStart(intent, startId);
	}
	@Override
	public IBinder onBind(Intent intent)
	{
		return this.binder;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// The intent is null when the system restarts the service after killing it; the fields
		// then keep their earlier values.
		if(intent != null)
		{		
			// Each start replaces incomingNumber and clears the last caller's location. The start
			// intent must carry "incoming_number" in its extras.
			incomingNumber = intent.getExtras().getString("incoming_number");
			location = null;
			CallVideoDatabase cvdb = new CallVideoDatabase(this);
			try{
				SharedPreferences sp = MyApplication.getUserPrefs();
				// Video rings are used only when "program" is "2"; it defaults to "0".
				String program = sp.getString("program", "0");
				sp = MyApplication.getVideoPrefs();
				String globalPath = sp.getString("global", null);
				if(program.equals("2"))
				{
					// Lookup order: the path stored for the number, then the path stored for the
					// number's contact id, then the global path. A path that is found but whose
					// file is missing ends the search. For example, a contact row pointing to a
					// deleted file shows no video, even if the global file exists.
					videoPath = cvdb.getVideoPathByNumber(incomingNumber);
					Log.i("PhoneStatReceiver", "个人视频路径："+videoPath);
					Log.i("PhoneStatReceiver", "全局视频路径："+globalPath);
					if(videoPath != null)
					{
						if((new File(videoPath)).exists())
							showVideoWindow();
					}else if(videoPath == null){
						String contactId = PhoneUtil.getContactIdByNumber(incomingNumber, this);
						String path = cvdb.getVideoPathById(contactId);
						if(path != null)
						{
							if((new File(path)).exists()){
								videoPath = path;
								showVideoWindow();
							}
						}else if(path == null && globalPath != null)
						{
							if((new File(globalPath)).exists()){
								videoPath = globalPath;
								showVideoWindow();
							}
						}
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}

		// The default result is START_STICKY, so a killed service is restarted with a null intent.
		return super.onStartCommand(intent, flags, startId);
	}
	
	private BroadcastReceiver smsSentReceiver = new SmsSentReceiver(this);
	private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
	private PhoneStateListener callStateListener = new CallStateListener(this);
	
	/**
	 * onBind hands out this binder, which holds a reference back to this service.
	 */
	private Binder binder = new CallTelBinder(this);
	public String incomingNumber = null;
	public String dialedNumber = null;
	public String contactName = null;
	public String location = null;
	public TelephonyManager simManager = null;
	private Vibrator vibrator = null;

	/**
	 * Inserts the number only if it is absent, so repeated calls keep one row; AlarmReceiver
	 * deletes it with the same key.
	 */
	public static void saveCallRecord(String incomingNumber, Context context)
	{
        // 存进数据库
		IncomingPersonDatabase incomingPersonDatabase = new IncomingPersonDatabase(context);
		if(!incomingPersonDatabase.containsNumber(incomingNumber))
        {
        	incomingPersonDatabase.insertNumber(incomingNumber,AppConstants.incomingPersonNumberKey);
        }
		incomingPersonDatabase.close();
	}

	/**
	 * Ends the current call through TelecomManager (API 28+, needs ANSWER_PHONE_CALLS; without it
	 * the SecurityException is only printed).
	 */
	public static void endCall(Context context)
	{
		TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
		
		try 
		{
			telecomManager.endCall();
		}
		catch (SecurityException e) 
		{
			e.printStackTrace();
		}
	}
	
	private TelephonyManager telephonyManager;
	
	private VideoRingView videoView;
	private PickUpPhoneView pickUpView;
	private FloatWindowManager floatWindow;
	private SendSmsView popupView;
	
	String videoPath;
	@SuppressWarnings("deprecation")
	private void showVideoWindow()
	{
		// A new VideoRingView replaces the field on each call, so stopCallEffects closes the
		// database of the last one only.
		videoView = new VideoRingView(this,this);
        // floatWindow is created only here, with the application context, and is kept for all
        // later windows.
        if(floatWindow == null)
        	floatWindow = new FloatWindowManager(getApplicationContext());            						
        if(floatWindow != null)
        {
        	floatWindow.setVideoView(videoView);
        	// The same window is reused, so each show method sets focusability before showing:
        	// false for the video, true for the SMS popup.
        	floatWindow.setFocusable(false);
        	floatWindow.showVideo();
        }
	}
	
	@SuppressWarnings("deprecation")
	public final void showOverlay()
	{
		pickUpView = new PickUpPhoneView(this,this);
		// Without a prior video window, the pick-up view is built but never added.
		if(floatWindow != null)
		{
			if(pickUpView != null)
				floatWindow.addPickUpView(pickUpView);  					
		}
	}
	
	/**
	 * Sends a headset plug, a hook key press, its release and an unplug, in that order, as ordered
	 * broadcasts that only receivers holding CALL_PRIVILEGED get. If any step throws, only a key
	 * release is sent, with no permission and through this service rather than the given context.
	 */
	public final void simulateHeadsetHook(Context context)
	{
		try 
		{
			Intent intentHeadsetPlug = new Intent(Intent.ACTION_HEADSET_PLUG);
			// FLAG_RECEIVER_REGISTERED_ONLY limits the plug broadcasts to receivers registered at
			// runtime, excluding manifest receivers.
			intentHeadsetPlug.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);

			intentHeadsetPlug.putExtra("state", 1);
			intentHeadsetPlug.putExtra("microphone", 1);
			intentHeadsetPlug.putExtra("name", "Headset");

			context.sendOrderedBroadcast(intentHeadsetPlug, "android.permission.CALL_PRIVILEGED");

			Intent btnDown = new Intent(Intent.ACTION_MEDIA_BUTTON);
			btnDown.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));

			context.sendOrderedBroadcast(btnDown, "android.permission.CALL_PRIVILEGED");

			Intent btnUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
			btnUp.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));

			context.sendOrderedBroadcast(btnUp, "android.permission.CALL_PRIVILEGED");
 
			Intent intentHeadsetUnplug = new Intent(Intent.ACTION_HEADSET_PLUG);
			intentHeadsetUnplug.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);

			intentHeadsetUnplug.putExtra("state", 0);
			intentHeadsetUnplug.putExtra("microphone", 1);
			intentHeadsetUnplug.putExtra("name", "Headset");

			context.sendOrderedBroadcast(intentHeadsetUnplug, "android.permission.CALL_PRIVILEGED");
		}
		catch (Exception e)
		{
			e.printStackTrace();

			Intent btnUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
			btnUp.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));

			sendOrderedBroadcast(btnUp, null);
		}
	}
	
	@SuppressWarnings("deprecation")
	public final void showAnimatedPopup(String type)
	{
		popupView = new SendSmsView(this, this, type);
        // The slide-in animation is attached before showPopup so it plays when the view appears.
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_from_bottom);
    	popupView.setAnimation(anim);
    	
    	if(floatWindow != null)
		{
            floatWindow.setSmsView(popupView);
            floatWindow.setFocusable(true);
            floatWindow.showPopup();
		}
	}
	
	/**
	 * Every step checks its object first, so this can run when no window, video or timer was
	 * created. It also unmutes the microphone if it is muted.
	 */
	public final void stopCallEffects()
	{
		if(videoView != null)
        {
			videoView.closeDatabase();
        }
        if(floatWindow != null)
        {
        	if(floatWindow.isShowing())
        		floatWindow.close();
        }
        
        if(callTimer != null)
        {
        	callTimer.stop();  //终止计时器计时
        }
		
		if(PhoneUtil.isMicrophoneMuted(CallTelService.this))
		{
			PhoneUtil.setMicrophoneMuted(CallTelService.this, false);
		}
	}
	Chronometer callTimer;
	
	public final void dismissWindow()
	{
		if(floatWindow != null){
			// Hides the window without closing it, unlike stopCallEffects.
			floatWindow.hide();		
		}
	}
	
	public final int getWindowStatus()
	{
		// Returns 0 while no window manager exists.
		return floatWindow != null ? floatWindow.getState() : 0;
	}
	
	public final void vibrate()
	{
		SharedPreferences shared = getSharedPreferences("default_vibration_db", Context.MODE_PRIVATE);
		// Vibration needs the "vibrate_table" value to be "on".
		String isVibrate = shared.getString("vibrate_table", null);

		if (isVibrate.equals("on")) 
		{
			AudioManager audioSettings = (AudioManager) getSystemService(Context.AUDIO_SERVICE);						
			boolean ringerSilenced = false;
			
			if (audioSettings != null) 
			{
				int ringerMode = audioSettings.getRingerMode();
				// There is no vibration when the ringer is silent or already in vibrate mode.
				ringerSilenced = ((ringerMode == AudioManager.RINGER_MODE_SILENT) ||
							(ringerMode == AudioManager.RINGER_MODE_VIBRATE));
			}
			
			if (!ringerSilenced)
			{
				vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
				
				// The pattern waits 100 ms, vibrates 10 ms, pauses 100 ms, then vibrates 1000 ms.
				// Repeat index 2 then loops the 100 ms pause and 1000 ms vibration until
				// cancelVibration.
				long[] pattern = { 100, 10, 100, 1000 }; 
				vibrator.vibrate(pattern, 2);
			}
		}
	}
	
	public final void cancelVibration()
	{
		// vibrator stays null until vibrate has started vibrating once.
		if (vibrator != null) 
		{
			vibrator.cancel();
		}
	}
}
