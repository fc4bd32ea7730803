/*
 * Incoming-call ring screen. It inflates the video layout, wires the answer, reject, SMS and alarm
 * actions to small handler classes, and fills in the number and contact name. It then starts a
 * background place lookup whose result comes back through AddressHandler. As the surface callback,
 * it plays the service's videoPath silently and in a loop while the surface exists, and releases
 * the player when the surface is destroyed.
 */
package evnefen.com.tel.server;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import evnefen.com.tel.R;
import evnefen.com.tel.util.DatabaseInstaller;
import evnefen.com.tel.util.PhoneUtil;
import evnefen.com.tel.window.BeyongVideoView;

public final class VideoRingView
  extends FrameLayout
  implements SurfaceHolder.Callback
{
  final CallTelService callService;
  /**
   * Bound to the looper of the thread that runs this constructor; lookup threads post message 0 to
   * it so that the address is set on that thread.
   */
  AddressHandler handler;
  SQLiteDatabase database;
  public MediaPlayer player;
  public SurfaceView surfaceView;
  public SurfaceHolder surfaceHolder;
  /**
   * Cleared by AnswerClickHandler when the call is answered.
   */
  boolean ringing = false;
  boolean contactName = false;
  Context context;
  BeyongVideoView ringView;

  public VideoRingView(CallTelService service, Context context)
  {
    super(context);
    this.callService = service;
    this.context = context;
    this.handler = new AddressHandler(this);
    View view = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
      .inflate(R.layout.activity_video, null);
    this.surfaceView = ((SurfaceView)view.findViewById(R.id.mySurfaceView));
    this.surfaceHolder = this.surfaceView.getHolder();
    this.surfaceHolder.addCallback(this);
    // PUSH_BUFFERS is what MediaPlayer output needs on older platform versions.
    this.surfaceHolder.setFixedSize(320, 220);
    this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    this.ringView = ((BeyongVideoView)view.findViewById(R.id.phone_ringView));
    this.ringView.setOnAnswerListener(new AnswerClickHandler(this));
    this.ringView.setOnBarringListener(new BarringClickHandler(this));
    this.ringView.setOnSendSMSListener(new SendSmsClickHandler(this));
    this.ringView.setOnAlarmListener(new AlarmClickHandler(this));
    // A null or empty number is replaced by a placeholder number and name, so the prefix checks
    // below never see an empty string.
    if ((this.callService.incomingNumber != null) && (!this.callService.incomingNumber.equals("")))
    {
      this.callService.contactName = PhoneUtil.getContactName(this.callService.incomingNumber, this.context);
    }
    else
    {
      this.callService.incomingNumber = "未知号码";
      this.callService.contactName = "陌生人";
    }
    this.ringView.setNumber(this.callService.incomingNumber);
    this.ringView.setName(this.callService.contactName);
    try
    {
      // A failure opening the database, or in the checks that follow, falls to the catch block,
      // which shows an empty address.
      this.database = SQLiteDatabase.openOrCreateDatabase(DatabaseInstaller.DATABASE_DIR + "/mobile.db", null);
      // Examples: 13800138000 (longer than 7, starts with 1) looks up 1380013. 02112345678 (starts
      // with 0) looks up 211, the three digits after the 0. Short numbers and the placeholder get
      // an empty address.
      String prefix = this.callService.incomingNumber.substring(0, 1);
      // mobile numbers are looked up by their first seven digits, landlines by area code
      if ((this.callService.incomingNumber.length() > 7) && (prefix.contains("1")))
      {
        String segment = this.callService.incomingNumber.substring(0, 7);
        new Thread(new AddressLookupTask(this, segment)).start();
      }
      else if ((this.callService.incomingNumber.length() > 7) && (prefix.contains("0")))
      {
        String areaCode = this.callService.incomingNumber.substring(1, 4);
        new Thread(new AreaCodeLookupTask(this, areaCode)).start();
      }
      else
      {
        this.ringView.setAdress("");
      }
    }
    catch (Exception e)
    {
      this.ringView.setAdress("");
      e.printStackTrace();
    }
    // A player is created here as well; surfaceCreated reuses it and builds a new one only after
    // surfaceDestroyed has set it to null.
    this.player = new MediaPlayer();
    Log.i("PhoneStatReceiver", "add  show  video  view----");
    addView(view);
  }

  /**
   * Closes the mobile.db handle opened in the constructor; a null handle, left when opening
   * failed, is skipped.
   */
  public final void closeDatabase()
  {
    if (this.database != null) {
      this.database.close();
    }
  }

  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

  public final void surfaceCreated(SurfaceHolder holder)
  {
    // surfaceDestroyed released the last player, so a surface made again gets a new one.
    if (this.player == null) {
      this.player = new MediaPlayer();
    }
    // Resetting a player that is playing returns it to the idle state, so that setDataSource is
    // accepted.
    if (this.player.isPlaying()) {
      this.player.reset();
    }
    try
    {
      this.player.setDataSource(this.callService.videoPath);
      this.player.setAudioStreamType(AudioManager.STREAM_RING);
      this.player.setDisplay(this.surfaceHolder);
      this.player.setLooping(true);
      // Both channels are set to zero, so the video plays without sound on the ring stream.
      this.player.setVolume(0.0F, 0.0F);
      this.player.prepare();
      this.player.start();
    }
    catch (Exception e)
    {
      // Any failure, such as an unreadable videoPath, is only printed, and the surface then stays
      // without video.
      e.printStackTrace();
    }
  }

  public final void surfaceDestroyed(SurfaceHolder holder)
  {
    if (this.player.isPlaying()) {
      this.player.stop();
    }
    if (this.player != null) {
      // Releasing frees the player's native resources.
      this.player.release();
      this.player = null;
    }
  }
}
