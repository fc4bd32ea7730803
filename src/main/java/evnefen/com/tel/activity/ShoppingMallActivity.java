/*
 * Hosts the shop's main screen: a four-page ViewPager switched by four bottom radio tabs. The
 * second page is a ShopNewActivity embedded through a LocalActivityManager, and the other pages
 * are inflated layouts. onCreate wires the listeners and pages and reads the package versionCode.
 * If the network is up, it then starts a version check and, while the first_post flag is set, a
 * first post through ApkInstaller, both using the shared handler. The static appContext points at
 * the live instance from onCreate to onDestroy and is the context reportVersion uses. A second
 * back press within two seconds exits the whole app.
 */
package evnefen.com.tel.activity;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.mobstat.StatService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import evnefen.com.tel.R;
import evnefen.com.tel.util.ApkInstaller;
import evnefen.com.tel.util.CommentSendTask;
import evnefen.com.tel.util.NetworkUtil;
import evnefen.com.tel.util.PhoneUtil;

public class ShoppingMallActivity extends ThemedActivity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to that same instance,
     * so an older instance being destroyed does not wipe a newer one's value.
     */
    public static Context appContext;
	
	/** 推荐页 */
	RadioButton recommendTab;
	/** 最新页 */
	RadioButton newTab;
	/** 排行页 */
	RadioButton rankTab;
	/** 本地页 */
	RadioButton localTab;

	ViewPager pager;	
	/**按钮分组器*/
	private RadioGroup tabGroup;
	/**底部标签内容控制**/
	ShoppingMallPagerAdapter pagerAdapter;
	
	private LayoutInflater inflater;
	/**设置按钮*/
	private Button settingButton;
	/**VIP按钮*/
	private Button vipButton;
	
	private int versionCode = 0;
	
	/**
	 * Created in onCreate in single mode. It hosts the embedded tab activities, gets
	 * dispatchCreate before startTabActivity is first used, and gets dispatchDestroy in onDestroy.
	 */
	LocalActivityManager localActivityManager = null;
	/**
	 * Creation flags for the rank and recommend pages: each is 0 until markRankTabCreated or
	 * markRecomTabCreated sets it to 1.
	 */
	int rankTabCreated = 0;
	private int pageIndex = 0;
	int recomTabCreated = 0;
	
	/**设备号*/
	private String deviceId = null;
	
	Handler handler = new Handler(new ShoppingMallMessageHandler(this));

	/**
	 * Starts the activity for intent under tag inside localActivityManager and returns its
	 * window's decor view, so the child activity's UI can be added as an ordinary pager page.
	 */
	View startTabActivity(String tag, Intent intent) {
		final Window window = localActivityManager.startActivity(tag, intent);
		return window.getDecorView();
	}

	/** 推荐页已创建，不再重建 */
	void markRecomTabCreated() {
		recomTabCreated = 1;
	}

	/** 排行页已创建，不再重建 */
	void markRankTabCreated() {
		rankTabCreated = 1;
	}
	
	
	/**
	 * 销毁Activity并通过反射从LocalActivityManager的内部记录中移除
	 * */
	public static boolean destroyLocalActivity(LocalActivityManager lam, String id) {
		boolean remove = false;
		if (lam != null) {
			// Destroys the activity without finishing it (false), then removes its bookkeeping
			// entries by reflection on the manager's private fields mActivities and
			// mActivityArray.
			lam.destroyActivity(id, false);
			
			try {
				Field field = LocalActivityManager.class.getDeclaredField("mActivities");
				if (field != null) {
					field.setAccessible(true);
					Map mActivities = (Map) field.get(lam);
					if (mActivities != null) {
						mActivities.remove(id);
					}
					field = LocalActivityManager.class.getDeclaredField("mActivityArray");
					if (field != null) {
						field.setAccessible(true);
						ArrayList mActivityArray = (ArrayList) field.get(lam);
						if (mActivityArray != null) {
							for (Object record : mActivityArray) {
								// Each record in mActivityArray is matched through its own private
								// id field, and the first one equal to id is removed.
								field = record.getClass().getDeclaredField("id");
								if (field != null) {
									field.setAccessible(true);
									String _id = (String) field.get(record);
									if (id.equals(_id)) {
										mActivityArray.remove(record);
										// Breaking right after the removal is required, because
										// continuing the for-each over a list that was just
										// modified would throw ConcurrentModificationException.
										break;
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Any reflection failure, such as a missing field, is only logged; whatever was
				// removed before it stays removed.
				e.printStackTrace();
			}
			
			// Returns true whenever lam is non-null, even if the reflective cleanup failed, and
			// false only for a null manager.
			remove = true;
		}
		
		return remove;
	}
			
	/**向后台发送版本下载记录*/
	public final void reportVersion() {
		// CommentSendTask gets the endpoint URL as its first argument and a form body of
		// versionNumber, imei and token as its second. A null deviceId is written as the text
		// "null" by string concatenation.
		new CommentSendTask(appContext).execute(new String[]{"http://203.0.113.10:8081/videoInterface/versionDownloadRecord", 
				"versionNumber=" + versionCode + "&imei=" + deviceId + "&token=" + "YOUR_API_TOKEN"});
	}
	
	/** 最后按下退出时间 */
	private long lastBackPressTime = 0;
	
	@Override
	public void onBackPressed() {
		
		// A press more than 2000 ms after the last one only shows the toast and records the time.
		// For example, presses at 10000 and 11500 ms exit (gap 1500), while a later press at 12500
		// ms after a toast at 10000 would toast again. lastBackPressTime starts at 0, so the very
		// first press never exits.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(this, "再次按返回键退出", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			// 退出应用程序
			finish();
			// This screen is finished first, then the application's finishAllAndExit is called,
			// and the exit_app statistics event is logged last.
			MyApplication.getInstance().finishAllAndExit();
			StatService.onEvent(this, "exit_app", "商城界面不完全退出", 1);
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is added, so this call precedes
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shoppmall_activity);

		appContext = this;
		
		localActivityManager = new LocalActivityManager(this, true);
		// Hands the saved state to the embedded activities; this happens before startTabActivity
		// is used below.
		localActivityManager.dispatchCreate(savedInstanceState);

		// If the map has no DeviceId entry, deviceId stays null; the value is sent with both the
		// version check and the version record.
		deviceId = PhoneUtil.getDeviceInfo().get("DeviceId");
		
		// 设置按钮
		settingButton = (Button) findViewById(R.id.btn_setting);
		settingButton.setOnClickListener(new ShoppingMallSettingClickListener(this));
		
		// VIP按钮
		vipButton = (Button) findViewById(R.id.btn_vip);
		vipButton.setOnClickListener(new ShoppingMallVipClickListener(this));
		
		//最下面的选项
		tabGroup = (RadioGroup) this.findViewById(R.id.shop_tab_RadioGroup);
		tabGroup.setOnCheckedChangeListener(new ShoppingMallTabCheckListener(this));
		//推荐页
		recommendTab = (RadioButton) this.findViewById(R.id.shop_tab_recom);
		//最新页
		newTab = (RadioButton) this.findViewById(R.id.shop_tab_new);
		//排行页
		rankTab = (RadioButton) this.findViewById(R.id.shop_tab_rank);
		//本地视频
		localTab = (RadioButton) this.findViewById(R.id.shop_tab_local);
		pager = (ViewPager) this.findViewById(R.id.vPager);
		pagerAdapter = new ShoppingMallPagerAdapter(this);
		pager.setAdapter(pagerAdapter);
		
		inflater = this.getLayoutInflater();
		
		
		Intent shopNewIntent = new Intent(this, ShopNewActivity.class);		
		// Pages are added in index order: 0 a list layout, 1 the ShopNewActivity decor view under
		// tag shop_tab_shopNew, 2 another list layout, 3 the local video view; setCurrentItem(1)
		// then selects the embedded page.
		pagerAdapter.addView(inflater.inflate(R.layout.layout_shop_list_activity, null));
		
		//添加最新界面
		pagerAdapter.addView(startTabActivity("shop_tab_shopNew", shopNewIntent));
		pagerAdapter.addView(inflater.inflate(R.layout.layout_shop_list_activity, null));
		// 本地视频界面
		pagerAdapter.addView(inflater.inflate(R.layout.layout_shop_local_view, null));

		//默认在中间
		pager.setCurrentItem(1);
		
		//底部翻页事件
		pager.setOnPageChangeListener(new ShoppingMallPageChangeListener(this));

		PackageManager pm = this.getPackageManager();
		PackageInfo pinfo;
		
		// On NameNotFoundException versionCode keeps its initial 0, and that 0 is what the version
		// check and reportVersion then send.
		try {
			pinfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionCode = pinfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Without a network connection the version check is skipped for this launch and only a
		// toast is shown.
		if (NetworkUtil.isNetworkConnected(appContext)) {
			ApkInstaller.checkVersion(handler, versionCode, deviceId, appContext);
		}else{
			Toast.makeText(appContext, "亲，当前没有网络连接，请检查您的网络设置", Toast.LENGTH_SHORT).show();
		}
		
		if (MyApplication.getUserPrefs().getBoolean("first_post", true)) {
			// The flag is cleared before the network check, so an offline launch does not retry
			// the post on later starts unless the flag is set true again, as WelcomActivity's
			// first-run branch does.
			MyApplication.getUserPrefs().edit().putBoolean("first_post", false).commit();
			
			if (NetworkUtil.isNetworkConnected(appContext)) {
				ApkInstaller.sendFirstPost(handler, appContext);
			}else{
				Toast.makeText(appContext, "亲，当前没有网络连接，请检查您的网络设置", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Passes isFinishing to the manager so the embedded activities are destroyed along with
		// this one, before super.onDestroy runs.
		localActivityManager.dispatchDestroy(isFinishing());
		if (appContext == this) {
			appContext = null;
		}
		super.onDestroy();
	}
	
}
