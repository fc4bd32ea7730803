/*
 * Runs the contact picker that binds a video to chosen contacts. onCreate copies the application's
 * contact list and wires the adapter, search watcher and letter index. It also registers a
 * receiver for the contacts-task broadcast and starts a background refresh thread. Item clicks
 * toggle a contact's auto-play flag and store it in selectedPhones as a "phone,name" string.
 * applySelection later splits those strings, checks the database and the vip limit, and opens the
 * success, override or points dialog. The application-wide selectedCount rises and falls with each
 * toggle; onDestroy resets it along with every auto-play flag.
 */
package evnefen.com.tel.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.youmi.android.offers.PointsManager;

import evnefen.com.tel.R;
import evnefen.com.tel.adapter.ContactAdapter;
import evnefen.com.tel.adapter.VideoSettings;
import evnefen.com.tel.database.CallVideoDatabase;
import evnefen.com.tel.ui.ListViewIndexScrollbar;
import evnefen.com.tel.util.AppConstants;
import evnefen.com.tel.util.PhoneUtil;
import evnefen.com.tel.util.GetContactsTask;

/**
 * 这个类是为联系人界面提供业务逻辑的类，包含业务逻辑，数据以及对数据库的操作并且处理多线程来刷新列表
 *
 */
@SuppressLint({"ParserError", "ParserError"})
public class ContactsActivity extends ThemedActivity implements
		AdapterView.OnItemClickListener {

	/** Log Tag */
	private String logTag = "ContactsActivity------->";

	/** List View UI component */
	ListView contactList;

	/** All contacts(without certain filter) */
	ArrayList allContacts = new ArrayList();

	/** Contacts matching the search input */
	ArrayList filteredContacts = new ArrayList();

	/** Contacts loaded on the screen of the ListView */
	ArrayList currentContacts = new ArrayList();

	/** Adapter for ListView */
	protected ContactAdapter adapter;
	/** Checked contacts */
	Map selectedPhones = new HashMap();
	/** Auto complete view */
	AutoCompleteTextView searchInput;
	/** Empty view for listview */
	TextView emptyView;
	/** Position of list view item */
	int selectedPosition;
	int currentIndex;
	/** Button for pickup phone numbers */
	protected Button confirmButton;
	/** Button for clearning search input */
	protected Button clearButton;
	protected String keyword = "";
	/** Phone numbers of a contact with several numbers */
	String[] phoneNumbers = new String[10];
	
	private TextView titleView;
	// Back area in the title bar, handled by a ContactsClickListener.
	protected RelativeLayout backLayout;
	
	ContactType contactMode;
	ArrayList pendingContacts = new ArrayList();
	boolean isLoaded;
	// Chooses which list onItemClick indexes: all contacts in eContactsList mode, the filtered
	// ones otherwise.
	ListMode listMode;
	// Path of the video to bind, read from the launching intent in onStart. applySelection builds
	// no items while it is null.
	String videoPath = null;
	private String videoPathKey = "v_path";
	// progress of data loading
	ProgressDialog progressDialog;
	// Database object
	CallVideoDatabase database;
	// Screen position of the confirm button, measured on the first item click. A Y of zero counts
	// as not yet measured.
	int buttonX = 0;
	int buttonY = 0;
	// Broadcast receiver
	private BroadcastReceiver receiver;
	// Contacts picked for the current video
	ArrayList selectedItems = new ArrayList();
	// Shows how many contacts are selected and is hidden while that count is zero.
	TextView popupText;
	boolean isLoading;
	// Letter index beside the list, attached to contactList in onCreate.
	private ListViewIndexScrollbar indexScrollbar;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		setContentView(R.layout.contacts_view);
		
		backLayout = (RelativeLayout) findViewById(R.id.contact_goback_layout);
		titleView = (TextView) findViewById(R.id.contact_top_title);
		titleView.setText("通讯录");
		contactList = (ListView) findViewById(R.id.contactList);
		searchInput = (AutoCompleteTextView) findViewById(R.id.autoText);
		emptyView = (TextView) findViewById(R.id.empty);
		confirmButton = (Button) findViewById(R.id.btn_sure);
		clearButton = (Button) findViewById(R.id.clearButton);
		// The empty view replaces the list whenever the adapter has no rows.
		contactList.setEmptyView(emptyView);

		confirmButton.setOnClickListener(new ContactsClickListener(this));
		clearButton.setOnClickListener(new ContactsClickListener(this));
		backLayout.setOnClickListener(new ContactsClickListener(this));
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("loading...please wait!");
		adapter = new ContactAdapter(this);
		contactList.setAdapter(adapter);
		contactList.setOnItemClickListener(this);
		listMode = ListMode.eContactsList;
		contactMode = ContactType.eNormalContact;
		
		// The clone gives this screen a list object separate from the application's.
		// currentContacts then refers to that same clone.
		allContacts = (ArrayList) MyApplication.getInstance().contactList.clone();
		currentContacts = allContacts;
		adapter.setContacts(currentContacts);
		adapter.notifyDataSetChanged();
		// Typing in the search box is handled by ContactsSearchWatcher.
		searchInput.addTextChangedListener(new ContactsSearchWatcher(this, (byte) 0));
		// The letter index is built from the list currently shown, which here is every contact.
		adapter.buildLetterIndex(currentContacts);
		
		indexScrollbar = (ListViewIndexScrollbar) findViewById(R.id.friends_indexScrollbar);
		indexScrollbar.setListView(contactList);
		
		receiver = new ContactsUpdateReceiver(this);
		
		// Registered for the contacts-task finished broadcast. onDestroy unregisters it, so the
		// two calls must stay paired.
		registerReceiver(receiver,new IntentFilter(GetContactsTask.ACTION_CONTACTS_TASK_FINISHED));
		currentIndex = 0;
		isLoaded = false;
		// Publishes this screen on the application; onDestroy clears it again.
		MyApplication.lastActivity = this;
		popupText = (TextView) findViewById(R.id.popuwindowText);
		popupText.setVisibility(View.GONE);
		
		isLoading = false;
		// The refresh work runs off the UI thread in ContactsRefreshTask.
		Thread thread = new Thread(new ContactsRefreshTask(this));
		thread.start();
	}

	/**
	 * get the name by contact phone number
	 */
	private String findNameByNumber(String number) {
		
		String name = null;
		// Matches by substring because a phone field can join several numbers with commas. The
		// first contact in list order wins, and null is returned when none matches.
		for (int i = 0; i < allContacts.size(); i++) {
			VideoSettings setting = (VideoSettings) allContacts.get(i);
			if(setting.getFriendPhone().contains(number)){
				name = setting.getFriendName();
				break;
			}
		}
		return name;
	}

	/**
	 * Collects the contacts whose phone, name or search keys contain the given text
	 */
	@SuppressWarnings("unchecked")
	static ArrayList filterContacts(ContactsActivity activity, String text) {
		// A null query becomes empty. An empty query matches every contact, because indexOf of an
		// empty string is 0.
		if (text == null) {
			text = "";
		}
		ArrayList result = new ArrayList();
		for (VideoSettings setting : (ArrayList<VideoSettings>) activity.allContacts) {
			// Phone and name are compared with the text as typed, while pinyin, initials and
			// letters are compared with the lowercased text. For example, typing ZS finds a
			// contact whose initials key is zs.
			if (setting.getFriendPhone().indexOf(text) == -1 && setting.getFriendName().indexOf(text) == -1
					&& setting.getNamePinyin().indexOf(text.toLowerCase()) == -1
					&& setting.getNameInitials().indexOf(text.toLowerCase()) == -1
					&& setting.getNameLetters().indexOf(text.toLowerCase()) == -1) {
				continue;
			}
			result.add(setting);
		}
		return result;
	}

	/**
	 * show dialog if set successfully
	 */
	private void showSuccessDialog(String settingPath, String tableName){
		View inflate = LayoutInflater.from(this)
				.inflate(R.layout.dialog_success, null);
		final Dialog successDialog = new Dialog(this, R.style.CustomTheme_Dialog);
		successDialog.setContentView(inflate);
		Button okBtn = (Button)inflate.findViewById(R.id.sureBtn);
		okBtn.setOnClickListener(new ContactsConfirmListener(this, successDialog, settingPath, tableName));
		successDialog.show();
	}

	/**
	 * Stores on the contact whether the database already knows the given number
	 */
	private void applyVideoSetting(VideoSettings setting, String number){
		// Opens a new database helper on every call. refreshVideoSettings calls this once per
		// number, so the flag left on the contact is the result for its last number.
		CallVideoDatabase callVideoDatabase = new CallVideoDatabase(ContactsActivity.this);
		boolean known = callVideoDatabase.hasFriend(number);
		setting.setSetForAll(known);
	}

	/**
	 * Saves the picked contacts, or asks for points when the vip limit would be exceeded
	 */
	static void applySelection(ContactsActivity activity, int settedCount, int maxCount, boolean unlimited) {
		// settedCount plus the numbers this selection adds is compared with maxCount at the end.
		// unlimited skips that comparison.
		String videoFriendKey = AppConstants.videoFriendKey;
		// In vip mode each number of every auto-play contact is written with the string "null" as its
		// video path, and no limit check is made.
		if (MyApplication.getInstance().vipMode) {
			for (int i = 0; i < activity.allContacts.size(); i++) {
				VideoSettings setting = (VideoSettings) activity.allContacts.get(i);
				if (setting.isAutoPlay()) {
					// Each comma-separated number is upserted: updated when the database already
					// has it, inserted otherwise.
					for (String phone : setting.getFriendPhone().split(",")) {
						String contactKey = PhoneUtil.getContactIdByNumber(phone, activity);
						if (activity.database.hasFriend(phone)) {
							activity.database.updateFriend(phone, contactKey, "null", setting.getFriendName(), videoFriendKey);
						} else {
							activity.database.insertFriend(phone, contactKey, "null", setting.getFriendName(), videoFriendKey);
						}
					}
				}
			}
			// In vip mode the success dialog's button gets an exit listener, and the method
			// returns before any limit check.
			View inflate = LayoutInflater.from(activity)
					.inflate(R.layout.dialog_success, null);
			final Dialog successDialog = new Dialog(activity, R.style.CustomTheme_Dialog);
			successDialog.setContentView(inflate);
			Button okBtn = (Button)inflate.findViewById(R.id.sureBtn);
			okBtn.setOnClickListener(new ContactsExitListener(activity, successDialog));
			successDialog.show();
			return;
		}
		// Builds one ContactItem per selected number. numbers collects the same numbers for the
		// override dialog.
		Iterator iterator = activity.selectedPhones.entrySet().iterator();
		ArrayList numbers = new ArrayList();
		activity.selectedItems.clear();
		int newCount = 0;
		boolean hasVideo = false;
		while (iterator.hasNext()) {
			// each value is "phone,name", where phone may join several numbers with commas; each
			// number gets its own item
			String[] parts = ((String) ((Map.Entry) iterator.next()).getValue()).split(",");
			// For example, "138,139,Li" splits into three parts, giving items for 138 and 139,
			// both named Li.
			for (int j = 0; j < parts.length - 1; j++) {
				ContactItem item = new ContactItem(activity);
				item.number = parts[j];
				item.name = parts[parts.length - 1];
				numbers.add(parts[j]);
				if (activity.videoPath != null) {
					// A number already stored is marked selected, which showOverrideDialog uses to
					// list names. hasVideo turns true once a stored path is not the string "null".
					// Unknown numbers raise newCount, the new slots this selection needs.
					if (activity.database.hasFriend(item.number)) {
						if (!activity.database.getVideoPathByNumber(item.number).equals("null")) {
							hasVideo = true;
						}
						item.selected = true;
					} else {
						newCount++;
					}
					activity.selectedItems.add(item);
					continue;
				}
				System.out.println("没有得到视频地址");
			}
		}
		// For example, settedCount 3, maxCount 5 and newCount 3 give 6 > 5, so unless unlimited 10
		// points are spent. If spending fails, only the points dialog opens.
		if (newCount + settedCount > maxCount && !unlimited) {
			if (PointsManager.getInstance(activity).spendPoints(10)) {
				// A successful spend is saved in user preferences under unlock_vip before the
				// dialogs open.
				MyApplication.getUserPrefs().edit().putBoolean("unlock_vip", true).commit();
				if (hasVideo && MyApplication.getInstance().remindOverride) {
					activity.showOverrideDialog(activity.database, numbers, activity.videoPath, videoFriendKey);
					return;
				}
				CallVideoDatabase database = activity.database;
				activity.showSuccessDialog(activity.videoPath, videoFriendKey);
				return;
			}
			activity.showPointsDialog(activity);
		} else {
			// Within the limit, the override prompt appears only when a stored number already has
			// a video and remindOverride is on. Otherwise the success dialog opens directly.
			if (hasVideo && MyApplication.getInstance().remindOverride) {
				activity.showOverrideDialog(activity.database, numbers, activity.videoPath, videoFriendKey);
				return;
			}
			CallVideoDatabase database = activity.database;
			activity.showSuccessDialog(activity.videoPath, videoFriendKey);
		}
	}

	// Static route to the private showSuccessDialog for other classes in this package.
	static void openSuccessDialog(ContactsActivity activity, String settingPath, String tableName) {
		activity.showSuccessDialog(settingPath, tableName);
	}
	
	/**
	 * show dialog if duplicated records
	 */
	final void showOverrideDialog(CallVideoDatabase database,
			ArrayList selectedSet, String settingPath, String tableName) {
		
		View inflate = LayoutInflater.from(this)
				.inflate(R.layout.dialog_override, null);
		final Dialog overrideDialog = new Dialog(this, R.style.CustomTheme_Dialog);
		overrideDialog.setContentView(inflate);
		Button okBtn = (Button)inflate.findViewById(R.id.sureBtn);
		Button cancelBtn = (Button)inflate.findViewById(R.id.cancelBtn);
		TextView queryTextView = (TextView)inflate.findViewById(R.id.isQuery);
		String isQueryPrompt = "您已经给 '";
		int number = 0;
		String[] name = new String[4];
		boolean shouldBreak = false;
		// Collects the distinct names of stored, selected items. The loop stops at the second
		// distinct name before appending it, so the prompt names only the first contact. For
		// example, names A, A, B give the text for A with number 2.
		for (int i = 0; i < selectedItems.size(); i++) {
			if(((ContactItem) (selectedItems.get(i))).selected){
				String temp = findNameByNumber(((ContactItem) (selectedItems.get(i))).number);
				if(number == 0){
					name[number] = temp;
					number++;
					isQueryPrompt += temp + "、";
				}else{
					shouldBreak = false;
					for(int j = 0; j < number; j++){
						if(name[j].equals(temp)){
							shouldBreak = true;
							break;
						}
					}
					if(!shouldBreak){
						name[number] = temp;
						number++;
						if(number == 2){
							break;
						}
						isQueryPrompt += temp + "、";
					}
				}
			}
		}
		// Drops the last character, which after a name is the trailing separator.
		isQueryPrompt = isQueryPrompt.substring(0, isQueryPrompt.length() - 1);
		// Two or more distinct names switch to the suffix that adds "and other friends".
		if(number >= 2){
			isQueryPrompt = isQueryPrompt + "' 等好友设定了视频秀,是否覆盖之前的设置？";
		}else{
			isQueryPrompt = isQueryPrompt + "' 设定了视频秀,是否覆盖之前的设置？";
		}
		queryTextView.setText(isQueryPrompt);
		
		// The confirm listener receives the database, numbers, video path and table name it needs
		// to overwrite the settings.
		okBtn.setOnClickListener(new ContactsOverrideListener(this, overrideDialog, database, selectedSet, settingPath, tableName));
		cancelBtn.setOnClickListener(new ContactsCancelListener(this, overrideDialog));
		CheckBox notimply = (CheckBox) inflate
				.findViewById(R.id.notimplyImg);
		// The checkbox shows the inverse of remindOverride, and ContactsCheckedListener handles
		// its changes.
		notimply.setChecked(!MyApplication.getInstance().remindOverride);
		notimply.setOnCheckedChangeListener(new ContactsCheckedListener(this));
		overrideDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		// Selection state lives partly on the application, so it is reset here. selectedPhones is
		// cleared, selectedCount zeroed and every auto-play flag on the application list turned
		// off, but only when the shown list was non-empty.
		if(currentContacts != null && currentContacts.size() != 0){
			selectedPhones.clear();
			MyApplication.getInstance().selectedCount = 0;
			for (int i = 0; i < MyApplication.getInstance().contactList.size(); i++) {
				VideoSettings s = (VideoSettings) MyApplication.getInstance().contactList.get(i);
				s.setAutoPlay(false);
			}
		}
		if(MyApplication.getInstance() != null){
			// vipMode is turned off so the next opening of this screen starts outside vip mode.
			MyApplication.getInstance().vipMode = false;
		}
		if(MyApplication.getCurrentActivity() != null){
			MyApplication.lastActivity = null;
		}
	}

	/**
	 * Update contact count
	 */
	final void updateSelectedCount(){
		// Reads the application-wide count that onItemClick raises and lowers. For example, 3
		// shows the popup with three contacts, and 0 hides it.
		int count = MyApplication.getInstance().selectedCount;
		String countString = "已选择" + count + "个联系人";
		popupText.setText(countString);
		popupText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Refreshes the stored setting state of every listed contact, for each of its numbers
	 */
	static void refreshVideoSettings(ContactsActivity activity) {
		// Walks the list currently shown, which may be the filtered one. Multi-number contacts are
		// split on commas, and phoneNumbers is replaced by each split.
		for (int i = 0; i < activity.currentContacts.size(); i++) {
			VideoSettings setting = (VideoSettings) activity.currentContacts.get(i);
			if (setting.hasMultiplePhones()) {
				activity.phoneNumbers = setting.getFriendPhone().split(",");
				for (int j = 0; j < activity.phoneNumbers.length; j++) {
					activity.applyVideoSetting(setting, activity.phoneNumbers[j]);
				}
			} else {
				activity.applyVideoSetting(setting, setting.getFriendPhone());
			}
		}
	}
	
	/**
	 * show dialog when the vip limit is reached
	 */
	public final void showPointsDialog(Context context){
		// The points button's listener receives the passed context; the cancel listener closes the
		// dialog.
		View inflate = LayoutInflater.from(this)
				.inflate(R.layout.dialog_show_points, null);
		final Dialog overrideDialog = new Dialog(this, R.style.CustomTheme_Dialog);
		overrideDialog.setContentView(inflate);
		Button pointBtn = (Button)inflate.findViewById(R.id.point_Btn);
		Button cancelBtn = (Button)inflate.findViewById(R.id.cancel_Btn);
		TextView query1 = (TextView)inflate.findViewById(R.id.point_query_1);
		query1.setText("vip名额已达上限");
		TextView query2 = (TextView)inflate.findViewById(R.id.point_query_2);
		query2.setText("您需要消耗10个积分解除限制");
		pointBtn.setOnClickListener(new ContactsOffersListener(this, context, overrideDialog));
		cancelBtn.setOnClickListener(new ContactsCloseListener(this, overrideDialog));
		overrideDialog.show();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		// Re-read from the launching intent on every start, before super.onStart; applySelection
		// relies on this value.
		videoPath = getIntent().getStringExtra(videoPathKey);
		Log.i(logTag, "需要绑定的视频地址是----->" + videoPath);
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		
		// The button is measured once; later clicks reuse the stored position unless Y was zero.
		if(buttonY == 0){
			int[] location = new int[2];
			confirmButton.getLocationOnScreen(location);
			buttonX = location[0];
			buttonY = location[1];
		}
		selectedPosition = pos;
		// pos indexes whichever list the adapter shows, and currentContacts is pointed at that
		// list by reference.
		if(listMode == ListMode.eContactsList){
			currentContacts = allContacts;
		}else{
			currentContacts = filteredContacts;
		}
		if(currentContacts == null || currentContacts.size() == 0){
			return;
		}
		VideoSettings setting = (VideoSettings) currentContacts.get(pos);
		// history[0] keys selectedPhones, so toggling the same contact adds or removes a single
		// entry.
		String contactId = setting.history[0];
		// Checkboxes are tagged with their row position. The view is null when the row is off
		// screen, so the model flag is still updated.
		CheckBox checkBox = (CheckBox) contactList.findViewWithTag(pos);
		// An already selected contact is deselected: its entry removed, flag cleared and the
		// shared count lowered.
		if (setting.isAutoPlay()) {
			selectedPhones.remove(contactId);
			if(checkBox != null && checkBox.isChecked()){
				checkBox.setChecked(false);
			}
			setting.setAutoPlay(false);
			MyApplication.getInstance().selectedCount--;
			updateSelectedCount();
		}else{
			if(MyApplication.getInstance().vipMode){
				// In vip mode, a contact flagged set-for-all is not selected; a prompt dialog
				// opens instead.
				if(setting.isSetForAll()){
					View inflate = LayoutInflater.from(this)
							.inflate(R.layout.dialog_vip_prompt, null);
					final Dialog vipDialog = new Dialog(this, R.style.CustomTheme_Dialog);
					vipDialog.setContentView(inflate);
					Button okBtn = (Button)inflate.findViewById(R.id.sureBtn);
					okBtn.setOnClickListener(new ContactsDismissListener(this, vipDialog));
					vipDialog.show();
				}else{
					// Stored as "phone,name", the form applySelection splits with the name last.
					selectedPhones.put(contactId, setting.getFriendPhone() + "," + setting.getFriendName());
					System.out.println("addPhone-->" + setting.getFriendPhone());
					if(checkBox != null){
						checkBox.setChecked(true);
					}
					setting.setAutoPlay(true);
					MyApplication.getInstance().selectedCount++;
					updateSelectedCount();
				}
			}else{
				// Outside vip mode any contact can be selected, with no set-for-all check.
				selectedPhones.put(contactId, setting.getFriendPhone() + "," + setting.getFriendName());
				if(checkBox != null){
					checkBox.setChecked(true);
				}
				setting.setAutoPlay(true);
				MyApplication.getInstance().selectedCount++;
				updateSelectedCount();
			}
		}
	}
	
}
