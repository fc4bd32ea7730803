/*
 * Builds the four-row panel in its constructor and acts on taps in onClick. Each of the first
 * three rows acts only when the service has an incoming number: it sends a canned text, opens
 * message composition, or saves a call record and schedules an alarm. Whatever happened, it then
 * ends the call through finishCall, and when the number is null it shows a toast saying the action
 * could not run. The fourth row dismisses the window without ending the call.
 */
package evnefen.com.tel.server;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import evnefen.com.tel.R;
import evnefen.com.tel.util.IntentKeys;
import evnefen.com.tel.util.PhoneUtil;
import evnefen.com.tel.util.SmsSender;

/**
 * Quick-action panel. When type equals smsTypeKey, options 1–3 send canned or composed SMS
 * replies. When it equals alarmTypeKey, they set a call-back alarm. Option 4 closes the panel.
 */
public final class SendSmsView
  extends FrameLayout
  implements View.OnClickListener
{
  final CallTelService callService;
  private Context context;
  private RelativeLayout option1Layout;
  private RelativeLayout option2Layout;
  private RelativeLayout option3Layout;
  private RelativeLayout option4Layout;
  /**
   * Height reported by the service's getWindowStatus; 0 keeps each row's height from the layout.
   */
  private int panelHeight = 0;
  private String type;
  private TextView text1;
  private TextView text2;
  private TextView text3;

  public SendSmsView(CallTelService service, Context context, String type)
  {
    super(context);
    this.callService = service;
    this.context = context;
    this.type = type;
    this.panelHeight = service.getWindowStatus();
    View view = ((LayoutInflater)this.context
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_send_sms, null);
    this.option1Layout = ((RelativeLayout)view.findViewById(R.id.sms_layout_1));
    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)this.option1Layout.getLayoutParams();
    // Each row gets a quarter of the panel height; for example, 800 gives 200 per row, and integer
    // division drops any remainder, so 802 also gives 200.
    if (this.panelHeight != 0) {
      params1.height = (this.panelHeight / 4);
    }
    this.option1Layout.setLayoutParams(params1);
    this.option1Layout.setOnClickListener(this);
    this.option2Layout = ((RelativeLayout)view.findViewById(R.id.sms_layout_2));
    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)this.option2Layout.getLayoutParams();
    if (this.panelHeight != 0) {
      params2.height = (this.panelHeight / 4);
    }
    this.option2Layout.setLayoutParams(params2);
    this.option2Layout.setOnClickListener(this);
    this.option3Layout = ((RelativeLayout)view.findViewById(R.id.sms_layout_3));
    RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams)this.option3Layout.getLayoutParams();
    if (this.panelHeight != 0) {
      params3.height = (this.panelHeight / 4);
    }
    this.option3Layout.setLayoutParams(params3);
    this.option3Layout.setOnClickListener(this);
    this.option4Layout = ((RelativeLayout)view.findViewById(R.id.sms_layout_4));
    RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams)this.option4Layout.getLayoutParams();
    if (this.panelHeight != 0) {
      params4.height = (this.panelHeight / 4);
    }
    this.option4Layout.setLayoutParams(params4);
    this.option4Layout.setOnClickListener(this);
    this.text1 = ((TextView)view.findViewById(R.id.sms_text_1));
    this.text2 = ((TextView)view.findViewById(R.id.sms_text_2));
    this.text3 = ((TextView)view.findViewById(R.id.sms_text_3));
    // Only the alarm type relabels the first three rows; any other type keeps the layout's SMS
    // texts.
    if (this.type.equals(IntentKeys.alarmTypeKey))
    {
      this.text1.setText(R.string.alarm_time_1);
      this.text2.setText(R.string.alarm_time_2);
      this.text3.setText(R.string.alarm_time_3);
    }
    addView(view);
  }

  /**
   * Shared by the first three rows. stopCallEffects is in finally, so the effects stop even if
   * ending the call throws.
   */
  private void finishCall()
  {
    try
    {
      CallTelService.endCall(this.context);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      this.callService.stopCallEffects();
    }
  }

  public final void onClick(View view)
  {
    if (this.option1Layout == view) {
      // Type is compared with equals, so a type matching neither key sends nothing and sets no
      // alarm, but the call is still ended below.
      if ((this.callService.incomingNumber != null) && (this.type.equals(IntentKeys.smsTypeKey)))
      {
        String text = this.context.getResources().getString(R.string.sms_text_1);
        SmsSender.sendSms(this.callService.incomingNumber, text, this.callService.getApplicationContext());
      }
      else if ((this.callService.incomingNumber != null) && (this.type.equals(IntentKeys.alarmTypeKey)))
      {
        // The alarm path saves a call record before scheduling. The three rows differ only in the
        // value passed: 900000, 1800000 and 3600000 respectively.
        CallTelService.saveCallRecord(this.callService.incomingNumber, this.context);
        PhoneUtil.scheduleCallAlarm(this.context, this.callService.contactName, this.callService.incomingNumber, 900000, "1");
      }
      // The call is ended whether or not an action ran, including when the number is null.
      finishCall();
      // These toasts come after the call has ended, and only for a null number; each names the
      // action that could not run.
      if ((this.callService.incomingNumber == null) && (this.type.equals(IntentKeys.smsTypeKey))) {
        Toast.makeText(this.callService.getApplicationContext(), "号码未知，发送短信错误", Toast.LENGTH_SHORT).show();
      } else if ((this.callService.incomingNumber == null) && (this.type.equals(IntentKeys.alarmTypeKey))) {
        Toast.makeText(this.callService.getApplicationContext(), "号码未知，闹钟提醒无效", Toast.LENGTH_SHORT).show();
      }
    }
    if (this.option2Layout == view) {
      if ((this.callService.incomingNumber != null) && (this.type.equals(IntentKeys.smsTypeKey)))
      {
        String text = this.context.getResources().getString(R.string.sms_text_2);
        SmsSender.sendSms(this.callService.incomingNumber, text, this.callService.getApplicationContext());
      }
      else if ((this.callService.incomingNumber != null) && (this.type.equals(IntentKeys.alarmTypeKey)))
      {
        CallTelService.saveCallRecord(this.callService.incomingNumber, this.context);
        PhoneUtil.scheduleCallAlarm(this.context, this.callService.contactName, this.callService.incomingNumber, 1800000, "1");
      }
      finishCall();
      if ((this.callService.incomingNumber == null) && (this.type.equals(IntentKeys.smsTypeKey))) {
        Toast.makeText(this.callService.getApplicationContext(), "号码未知，发送短信错误", Toast.LENGTH_SHORT).show();
      } else if ((this.callService.incomingNumber == null) && (this.type.equals(IntentKeys.alarmTypeKey))) {
        Toast.makeText(this.callService.getApplicationContext(), "号码未知，闹钟提醒无效", Toast.LENGTH_SHORT).show();
      }
    }
    if (this.option3Layout == view) {
      if ((this.callService.incomingNumber != null) && (this.type.equals(IntentKeys.smsTypeKey)))
      {
        // In SMS mode, the third row opens message composition for the number instead of sending a
        // fixed text.
        SmsSender.composeSms(this.callService.incomingNumber, this.callService.getApplicationContext());
      }
      else if ((this.callService.incomingNumber != null) && (this.type.equals(IntentKeys.alarmTypeKey)))
      {
        CallTelService.saveCallRecord(this.callService.incomingNumber, this.context);
        PhoneUtil.scheduleCallAlarm(this.context, this.callService.contactName, this.callService.incomingNumber, 3600000, "1");
      }
      finishCall();
      if ((this.callService.incomingNumber == null) && (this.type.equals(IntentKeys.smsTypeKey))) {
        Toast.makeText(this.callService.getApplicationContext(), "号码未知，发送短信错误", Toast.LENGTH_SHORT).show();
      } else if ((this.callService.incomingNumber == null) && (this.type.equals(IntentKeys.alarmTypeKey))) {
        Toast.makeText(this.callService.getApplicationContext(), "号码未知，闹钟提醒无效", Toast.LENGTH_SHORT).show();
      }
    }
    if (this.option4Layout == view) {
      // The fourth row only dismisses the window; it does not end the call.
      this.callService.dismissWindow();
    }
  }
}
