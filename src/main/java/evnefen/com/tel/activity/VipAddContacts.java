/*
 * Shows the VIP contact list, whose first row stands for all callers and whose other rows are
 * single VIP contacts. Tapping a row opens VideoChoiceActivity with the choice_local_video extra
 * set to "all" or to that row's "path,name". A long press opens a confirm dialog handled by
 * VipDeleteListener and VipCancelListener. onStart clears contacts and reloads them on a
 * VipContactsLoader thread each time the screen becomes visible, and the add button switches the
 * application into vipMode before opening ContactsActivity.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;

import evnefen.com.tel.R;
import evnefen.com.tel.adapter.FolderAdapter;
import evnefen.com.tel.adapter.FolderInfo;

/** VIP用户添加联系人列表 */
public class VipAddContacts extends ThemedActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	MyApplication app;
	Handler handler;
	/** 联系人自定义铃声 */
	String customRingtone;

	Context context;

	/** 联系人列表VIEW */
	ListView contactList;
	/** 联系人列表适配器 */
	protected FolderAdapter contactAdapter;
	
	private RelativeLayout backLayout;
	/** 增加按钮 */
	private Button addButton;
	/** 标题 */
	private TextView titleView;
	/** 全部和联系人 */
	private String allKey = "all";
	private String extraKey = "choice_local_video";
	
	ArrayList contacts = new ArrayList();
	ArrayList selectedContacts = new ArrayList();
	
	/**
	 * 弹出删除VIP用户或取消全局设置的确认对话框
	 * */
	private void showDeleteDialog(final String path, String name, final int position){		
		
		final View deleteView = LayoutInflater.from(this).inflate( R.layout.dialog_down_load_pro, null);
		final Dialog dialog = new Dialog(this, R.style.CustomTheme_Dialog);
		dialog.setContentView(deleteView);
		
		Button downBtn = (Button) deleteView.findViewById(R.id.down_Btn);
		Button cancelBtn = (Button) deleteView.findViewById(R.id.cancel_Btn);
		TextView textView = (TextView) deleteView.findViewById(R.id.down_query);
		
		// Row 0 asks about cancelling the global video and any other row about removing that
		// contact; a new dialog is built on each long press.
		if (position == 0) {
			textView.setText("您是否要取消全局视屏设置？");
		} else {
			textView.setText("您是否要将好友'" + name + "'从VIP列表中删除？");
		}
		// The confirm listener receives the position, path and dialog; both listeners are bound to
		// this same dialog.
		downBtn.setOnClickListener(new VipDeleteListener(this, position, path, dialog));		
		cancelBtn.setOnClickListener(new VipCancelListener(this, dialog));
		
		dialog.show();
	}
	
	/**
	 * 清除联系人的自定义铃声
	 * */
	static void clearCustomRingtone(VipAddContacts activity, String contactId) {
		// Sets the activity's customRingtone to null and writes that null into custom_ringtone of
		// the Contacts row whose _id equals contactId.
		activity.customRingtone = null;
		ContentValues values = new ContentValues();
		values.put("custom_ringtone", activity.customRingtone);
		activity.context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "_id = ?",
				new String[] { String.valueOf(contactId) });
	}
	
	/**
	 * 单击事件
	 * */
	@Override
	public void onClick(View v) {
		// 单屏返回
		if (backLayout == v) {
			this.finish();
		}
		
		// 添加按钮
		if (addButton == v) {
			
			// vipMode is set only when the application instance exists; ContactsActivity is
			// started either way.
			if (MyApplication.getInstance() != null) {
				MyApplication.getInstance().vipMode = true;
			}			
			
			Intent addVipUser = new Intent();
			addVipUser.setClass(this, ContactsActivity.class);
			this.startActivity(addVipUser);
						
		}
	}
	
	/**
	 * 初次加载
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_addcontacts);
		
		context = this;
		app = MyApplication.getInstance();
		// Messages on this handler are processed by VipListHandler, which is bound to this
		// activity.
		handler = new Handler(new VipListHandler(this));

		contactList = (ListView) findViewById(R.id.vipAddList);
		//长按
		contactList.setOnItemLongClickListener(this);
		contactList.setOnItemClickListener(this);
		
		contactAdapter = new FolderAdapter(this);
		contactList.setAdapter(contactAdapter);
		// theme comes from ThemedActivity and is handed to the adapter right after the adapter is
		// attached.
		contactAdapter.setTheme(theme);
		
		backLayout = (RelativeLayout) findViewById(R.id.vip_goback_layout);
		addButton = (Button) findViewById(R.id.vip_add_add);
		titleView = (TextView) findViewById(R.id.vip_top_title);
		titleView.setText("VIP列表");

		backLayout.setOnClickListener(this);
		addButton.setOnClickListener(this);
	}

	/**
	 * 单击为所有用户或单个VIP用户预设视频
	 * */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// 第一项为所有用户
		if (0 == position) {
			// Row 0 sends "all", which VideoChoiceActivity treats as set-for-all.
			Intent addVipUser = new Intent(this.context, VideoChoiceActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(this.extraKey, allKey);
			addVipUser.putExtras(bundle);
			this.context.startActivity(addVipUser);
			StatService.onEvent(this.context, "set_video_to_all", "为所有用户预设视频", 1);
		} else {
			String name = ((FolderInfo) contactAdapter.getFolders().get(position)).folderName;
			String number = ((FolderInfo) contactAdapter.getFolders().get(position)).path;
			// Joins path and folderName with a comma, so path "123" and name "Ann" give "123,Ann";
			// VideoChoiceActivity splits it back on the comma.
			String choiceInfo = number + "," + name;
			
			Intent addVipUser = new Intent(this.context, VideoChoiceActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(this.extraKey, choiceInfo);
			addVipUser.putExtras(bundle);
			this.context.startActivity(addVipUser);
			StatService.onEvent(this.context, "set_video_to_contact", "为VIP用户预设视频", 1);
		}
	}

	/**
	 * 长按弹出删除确认
	 * */
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		if (null != contactAdapter) {
			if (position == 0) {
				// The global row offers the dialog only when the video prefs' "global" value
				// differs from "0"; a missing key reads as "0", so nothing happens then.
				if (!MyApplication.getVideoPrefs().getString("global", "0").equals("0")) {
					showDeleteDialog(((FolderInfo) contactAdapter.getFolders().get(position)).path, 
					((FolderInfo) contactAdapter.getFolders().get(position)).folderName, position);
				}
			} else {
				showDeleteDialog(((FolderInfo) contactAdapter.getFolders().get(position)).path, 
				((FolderInfo) contactAdapter.getFolders().get(position)).folderName, position);
			}
		}
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}
	
	/**
	 * 每次显示时重新加载VIP列表
	 * */
	@Override
	protected void onStart() {
		super.onStart();
		
		// Clearing happens on the UI thread before the loader starts, so each time the screen
		// becomes visible the list is reloaded from an empty contacts list.
		contacts.clear();
		
		Thread loadContacts = new Thread(new VipContactsLoader(this));
		loadContacts.start();
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
