package evnefen.com.tel.adapter;

import android.net.Uri;

import java.io.Serializable;

/**
 * Settings for a video ringtone for all calls or for one contact. The class is Serializable, so it
 * can go into a Bundle or Intent; the contact's Uri, which is not, stays behind.
 */
public final class VideoSettings implements Serializable {
	boolean enabled; // 是否生效
	String videoName; // 视频名称
	String nameInitials;
	transient Uri contactUri;
	boolean autoPlay; // 是否自动播放
	String nameLetters;
	boolean setForAll; // 是否设置为所有联系人视频铃声
	String contactId; // 联系人ID
	String friendName;
	String friendPhone;
	String namePinyin;
	/**
	 * Ten fixed slots, all null until they are filled.
	 */
	public String[] history = new String[10];

	public void setContactUri(Uri uri) {
		contactUri = uri;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public void setSetForAll(boolean setForAll) {
		this.setForAll = setForAll;
	}
	
	public boolean isSetForAll() {
		return setForAll;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * enabled starts false, and nothing in this class sets it to true.
	 */
	public void disable() {
		enabled = false;
	}

	public void setNameLetters(String letters) {
		nameLetters = letters;
	}

	public String getNameLetters() {
		return nameLetters;
	}

	public void setNamePinyin(String pinyin) {
		namePinyin = pinyin;
	}

	public String getNamePinyin() {
		return namePinyin;
	}

	public void setNameInitials(String nameInitials) {
		this.nameInitials = nameInitials;
	}

	public String getNameInitials() {
		return nameInitials;
	}

	public void setFriendName(String name) {
		friendName = name;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendPhone(String number) {
		friendPhone = number;
	}

	public String getFriendPhone() {
		return friendPhone;
	}

	/**
	 * A contact with several numbers keeps them joined by commas in friendPhone.
	 */
	public boolean hasMultiplePhones() {
		return getFriendPhone().contains(",");
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}
}
