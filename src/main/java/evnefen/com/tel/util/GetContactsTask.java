/*
 * On a background thread, it reads every phone row from the contacts provider in sort-key order.
 * For each contact id, it builds one VideoSettings and puts it in the contactMap and contactList
 * shared through MyApplication. The entry holds a random video name, pinyin forms of the name, a
 * normalised number and a friend flag from CallVideoDatabase. When the work finishes, the
 * finished-action broadcast is sent from the main thread. Cancelling clears only the map.
 */
package evnefen.com.tel.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.util.Log;

import java.util.UUID;

import evnefen.com.tel.activity.MyApplication;
import evnefen.com.tel.adapter.VideoSettings;
import evnefen.com.tel.database.CallVideoDatabase;

/**
 * @Description:后台获取联系人的任务,当获取联系人的任务结束的时候，发出一个广播，告诉一个接收者，任务已经结束
 */
public final class GetContactsTask extends AsyncTask {
	//用于接收这个广播
	public static String ACTION_CONTACTS_TASK_FINISHED = "com.example.getcontacts.GetContactTask.onContactTaskFinish";	
	//发出这个广播的上下文
	private Context context;
	private Handler handler;
	/**
	 * When true, each new entry is added to the list only if no listed entry has the same name,
	 * ignoring case, and the same phone number.
	 */
	public boolean updateExisting;	
	
	/**
	 * 构造方法
	 * @param context
	 * @param handler
	 * @param updateExisting
	 */
	public GetContactsTask(Context context, Handler handler, boolean updateExisting) {
		this.context = context;
		this.handler = handler;
		this.updateExisting = updateExisting;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		Log.i("", "开始走了") ;
		// Both shared collections are emptied first. Other readers see them empty while the task
		// runs, and the duplicate check only compares entries added during this run.
		MyApplication.getInstance().contactMap.clear();
		MyApplication.getInstance().contactList.clear();
		
		// Query all phone info
		String[] columns = new String[] {
				Phone.CONTACT_ID,
				Phone.NUMBER, 
				Phone.DISPLAY_NAME, 
				Phone.PHOTO_ID,
				Phone.SORT_KEY_ALTERNATIVE,
				} ;
		
		ContentResolver resolver = context.getContentResolver();
		// A null selection returns every phone row, ordered ascending by the provider's sort_key
		// column.
		Cursor allPhoneCursor = resolver.query(
						Phone.CONTENT_URI, 
						columns,
						null,
						null, //如果是空的，查询所有的数据，
						"sort_key  asc ");
		
		if (allPhoneCursor != null) {
			
			while (allPhoneCursor.moveToNext()) {
				// The indices follow the columns array: 0 is the contact id, 1 the number, 2 the
				// name and 4 the alternative sort key. Column 3 is not read.
				String contactId = allPhoneCursor.getString(0);
				String phone = allPhoneCursor.getString(1);
				String name = allPhoneCursor.getString(2);	
				String sortKey = allPhoneCursor.getString(4) ;
				Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI,Long.valueOf(contactId).longValue());
				// A contact with several numbers keeps only the first row seen, so its later
				// numbers are skipped.
				if (!MyApplication.getInstance().contactMap.containsKey(contactId)) {
					VideoSettings contactInfos = new VideoSettings();
					contactInfos.setFriendName(name);
					contactInfos.setContactId(contactId);
					contactInfos.setAutoPlay(false) ;
					// The same random name also becomes the first history entry.
					String videoName = UUID.randomUUID().toString();
					contactInfos.setVideoName(videoName);
					contactInfos.history[0] = videoName ;
					contactInfos.setNameLetters(sortKey);
					contactInfos.setNamePinyin(PinyinUtils.toPinyin(name, false)); ;
					contactInfos.setNameInitials(PinyinUtils.toPinyin(name, true)) ;
					contactInfos.setContactUri(contactUri);
					// Example: "+86 138-0000-0000" loses its spaces, then its dashes, then "+86",
					// leaving "13800000000". replaceAll removes every "+86", not just the leading
					// one.
					if (phone.contains(" ")) {
						phone = phone.replaceAll(" ", "");
					}
					if (phone.contains("-")) {
						phone = phone.replaceAll("-", "");
					}
					if (phone.contains("*")) {
						phone = phone.replace("*", "");
					}
					if (phone.startsWith("+86")) {
						phone = phone.replaceAll("\\+86", "");
					}
					// The 17951 prefix is checked before 12593, and each strips exactly 5
					// characters.
					if (phone.startsWith("17951")) {
						phone = phone.substring(5) ;
					}
					if (phone.startsWith("12593")) {
						phone = phone.substring(5) ;
					}
					contactInfos.setFriendPhone(phone);
					
					// A new database helper is created for each contact. Whether the number is a
					// stored friend sets the setForAll flag.
					CallVideoDatabase cvd = new CallVideoDatabase(context);
					String videoFriendKey = AppConstants.videoFriendKey ;
					boolean friend = cvd.hasFriend(phone) ;
					contactInfos.setSetForAll(friend);
					contactInfos.disable() ;
					MyApplication.getInstance().contactMap.put(contactId,	contactInfos);
					
					boolean alreadyListed = false;
					if (updateExisting) {
						for (int i = 0; i < MyApplication.getInstance().contactList.size(); i++) {
							VideoSettings contactInfo = (VideoSettings) MyApplication.getInstance().contactList.get(i);
							if (contactInfo.getFriendName().equalsIgnoreCase(name)
									&& contactInfo.getFriendPhone().equals(phone)) {
								alreadyListed = true;
								break;
							}
						}
						if (alreadyListed == false) {
							MyApplication.getInstance().contactList.add(contactInfos);
						}
					} else {
						MyApplication.getInstance().contactList.add(contactInfos);
					}

				}
			}
			// This is reset only after a non-null cursor has been fully read.
			updateExisting = false ;
			allPhoneCursor.close();
		}
		
		System.out.println("contactsCount-->"+MyApplication.getInstance().contactList.size()) ;
		return null;
	}
	@Override
	protected final void onCancelled() {
		// Only the map is cleared, so contactList keeps whatever was added before cancellation.
		super.onCancelled();
		System.out.println("GetContactsTask-->cancelled") ;
		MyApplication.getInstance().contactMap.clear();
	}

	@Override
	protected final void onPostExecute(Object contacts) {
		// doInBackground always returns null, so this cast to String receives null and does not
		// throw.
		super.onPostExecute((String) contacts);
		
		System.out.println("GetContactsTask-->End") ;
		// 在这个方法中发送广播
		Intent intent = new Intent(ACTION_CONTACTS_TASK_FINISHED);
		// Receivers registered for ACTION_CONTACTS_TASK_FINISHED learn the shared collections are
		// filled. The intent carries no data.
		this.context.sendBroadcast(intent);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}	
	

}
