/*
 * In-call panel shown once a call is picked up. It displays the service's contact name, number and
 * location, and starts a chronometer that it stores on the service as callTimer. It also offers
 * microphone, keyboard, speaker and close buttons. Icons are read from the live audio state when
 * the panel is built and re-read on each click, so they follow the real microphone and speaker
 * state rather than a local flag.
 */
package evnefen.com.tel.server;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.TextView;

import evnefen.com.tel.R;
import evnefen.com.tel.util.PhoneUtil;

public final class PickUpPhoneView
  extends FrameLayout
  implements View.OnClickListener
{
  final CallTelService callService;
  private Button closeButton;
  private Context context;
  private TextView contactText;
  private TextView locationText;
  private Button micButton;
  private TextView numberText;
  private Button keyboardButton;
  private Button speakerButton;

  public PickUpPhoneView(CallTelService service, Context context)
  {
    super(context);
    this.callService = service;
    this.context = context;
    View view = ((LayoutInflater)this.context
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pic_up_phone_view, null);
    this.micButton = ((Button)view.findViewById(R.id.micro_phone_button));
    this.micButton.setOnClickListener(this);
    // The starting icon follows the current mute state, so a call that is already muted opens
    // showing the off icon.
    if (PhoneUtil.isMicrophoneMuted(this.context)) {
      this.micButton.setBackgroundResource(R.drawable.micro_phone_off);
    } else {
      this.micButton.setBackgroundResource(R.drawable.micro_phone_on);
    }
    this.keyboardButton = ((Button)view.findViewById(R.id.key_board_button));
    this.keyboardButton.setOnClickListener(this);
    this.speakerButton = ((Button)view.findViewById(R.id.speaker_button));
    this.speakerButton.setOnClickListener(this);
    if (PhoneUtil.isSpeakerphoneOn(this.context)) {
      this.speakerButton.setBackgroundResource(R.drawable.speaker_on);
    } else {
      this.speakerButton.setBackgroundResource(R.drawable.speaker_off);
    }
    this.closeButton = ((Button)view.findViewById(R.id.close_button));
    this.closeButton.setOnClickListener(this);
    this.contactText = ((TextView)view.findViewById(R.id.picup_phone_contact));
    this.contactText.setText(this.callService.contactName);
    this.numberText = ((TextView)view.findViewById(R.id.picup_phone_num));
    this.numberText.setText(this.callService.incomingNumber);
    this.locationText = ((TextView)view.findViewById(R.id.picup_phone_where));
    this.locationText.setText(this.callService.location);
    // The running timer is stored on the service rather than in this view, so the service holds
    // the started chronometer.
    this.callService.callTimer = ((Chronometer)view.findViewById(R.id.picup_chronometer));
    this.callService.callTimer.setFormat("%s");
    this.callService.callTimer.start();
    addView(view);
  }

  public final void onClick(View view)
  {
    if (this.micButton == view) {
      // The else-if re-reads the state, so each click flips mute exactly once, and the icon and
      // the audio setting change together.
      if (PhoneUtil.isMicrophoneMuted(this.context)) {
        this.micButton.setBackgroundResource(R.drawable.micro_phone_on);
        PhoneUtil.setMicrophoneMuted(this.context, false);
      } else if (!PhoneUtil.isMicrophoneMuted(this.context)) {
        this.micButton.setBackgroundResource(R.drawable.micro_phone_off);
        PhoneUtil.setMicrophoneMuted(this.context, true);
      }
    }
    if (this.keyboardButton == view) {
      // The keyboard button only stops the call effects; nothing here opens a keypad.
      this.callService.stopCallEffects();
    }
    if (this.speakerButton == view) {
      // The speaker toggles the same way as mute: the state is read, the icon is set to the new
      // state, and then the state itself is changed.
      if (!PhoneUtil.isSpeakerphoneOn(this.context)) {
        this.speakerButton.setBackgroundResource(R.drawable.speaker_on);
        PhoneUtil.setSpeakerphone(this.context, true);
      } else if (PhoneUtil.isSpeakerphoneOn(this.context)) {
        this.speakerButton.setBackgroundResource(R.drawable.speaker_off);
        PhoneUtil.setSpeakerphone(this.context, false);
      }
    }
    if (this.closeButton == view) {
      // stopCallEffects sits in finally, so the effects stop even when ending the call throws.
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
  }
}
