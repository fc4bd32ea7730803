/*
 * Builds its whole layout in code in the constructor: three white centred labels, a weighted empty
 * spacer, then a row of four equal-width buttons. Every button uses this view as its click
 * listener, and onClick tells the buttons apart by reference. It then calls the matching listener
 * given through the setters; the text setters only change their label's text.
 */
package evnefen.com.tel.window;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The controls laid over the ringing video: caller name, number and location at the top, and
 * answer, reject, SMS reply and remind-me buttons at the bottom, each calling its listener.
 */
public class BeyongVideoView extends LinearLayout implements View.OnClickListener
{
	private TextView nameText;
	private TextView numberText;
	private TextView addressText;
	private Button answerButton;
	private Button barringButton;
	private Button smsButton;
	private Button alarmButton;
	private AnswerListener answerListener;
	private BarringListener barringListener;
	private SendSmsListener sendSmsListener;
	private AlarmListener alarmListener;

	public BeyongVideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		// setTextSize takes sp, so the name is 28 sp, the number 20 sp and the location 16 sp.
		nameText = addLabel(context, 28);
		numberText = addLabel(context, 20);
		addressText = addLabel(context, 16);
		// The empty middle keeps the labels at the top and the buttons at the bottom.
		addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
		LinearLayout buttonRow = new LinearLayout(context);
		buttonRow.setOrientation(HORIZONTAL);
		// The order of these calls is the buttons' left-to-right order on screen, because
		// addButton appends each one to the row.
		answerButton = addButton(context, buttonRow, "接听");
		barringButton = addButton(context, buttonRow, "拒接");
		smsButton = addButton(context, buttonRow, "短信");
		alarmButton = addButton(context, buttonRow, "提醒");
		addView(buttonRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Appends the label to this vertical layout, so labels added one after another stack top to
	 * bottom, above the spacer added after them.
	 */
	private TextView addLabel(Context context, int textSize)
	{
		TextView label = new TextView(context);
		label.setTextColor(Color.WHITE);
		label.setTextSize(textSize);
		label.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return label;
	}

	private Button addButton(Context context, LinearLayout row, String text)
	{
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(this);
		// Width 0 with weight 1 shares the row's width equally among the four buttons, whatever
		// their text.
		row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
		return button;
	}

	public void setOnAnswerListener(AnswerListener listener)
	{
		this.answerListener = listener;
	}

	public void setOnBarringListener(BarringListener listener)
	{
		this.barringListener = listener;
	}

	public void setOnSendSMSListener(SendSmsListener listener)
	{
		this.sendSmsListener = listener;
	}

	public void setOnAlarmListener(AlarmListener listener)
	{
		this.alarmListener = listener;
	}

	public void setNumber(String number)
	{
		numberText.setText(number);
	}

	public void setName(String name)
	{
		nameText.setText(name);
	}

	public void setAdress(String address)
	{
		addressText.setText(address);
	}

	@Override
	public void onClick(View view)
	{
		// Only the four buttons made in the constructor are matched; a click from any other view
		// does nothing.
		if (view == answerButton)
		{
			answerListener.onAnswer();
		}
		else if (view == barringButton)
		{
			barringListener.onBarring();
		}
		else if (view == smsButton)
		{
			sendSmsListener.onSendSms();
		}
		else if (view == alarmButton)
		{
			alarmListener.onAlarm();
		}
	}
}
