/*
 * Opening screen. On first launch, judged by the isFirstTime user pref, it shows a three-page
 * guide, resets several user and video prefs, installs a launcher shortcut and clears the flag. On
 * later launches it posts WelcomeNavigator after 10 ms instead. The start button on the last guide
 * page opens ShoppingMallActivity and finishes this screen. The ad SDK is initialised on every
 * launch, before either branch.
 */
package evnefen.com.tel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.youmi.android.AdManager;
import net.youmi.android.offers.PointsManager;

import evnefen.com.tel.R;

public class WelcomActivity extends ThemedActivity implements View.OnClickListener {

	private ViewPager guidePager;
	
	private ImageView startButton;
	private List guideViews;
	
	private WelcomePagerAdapter guideAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature and the fullscreen flags are both set before setContentView is
		// called in the first-run branch.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // 首次启动时显示引导页并创建桌面快捷方式
        final String SP_KEY_CREATE_SHORTCUT = "isFirstTime";
        // Defaults to true when the key is missing, so a fresh install takes the first-run path;
        // it is written false only at the end of this method.
        boolean isCreateShortCut = MyApplication.getUserPrefs().getBoolean(SP_KEY_CREATE_SHORTCUT, true);
        /*
         * 初始化有米广告
         * 参数为应用ID、应用密钥和测试模式
         * */
		AdManager.getInstance(this).init("YOUR_APP_ID", "YOUR_APP_SECRET", false);
        PointsManager.getInstance(this).setEnableEarnPointsNotification(false);
        
        if (isCreateShortCut) {
            setContentView(R.layout.main);
        	
            guidePager = (ViewPager) findViewById(R.id.welPager);
            
            guideViews = new ArrayList();
            ImageView imageView = null;
            imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.welcome_view_1);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            guideViews.add(imageView);

            imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.welcome_view_2);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            guideViews.add(imageView);

            View last = getLayoutInflater().inflate(R.layout.guide_last, null);
            guideViews.add(last);

            guideAdapter = new WelcomePagerAdapter(this, guideViews);
            guidePager.setAdapter(guideAdapter);

            guidePager.setOnPageChangeListener(new WelcomePageListener(this));

            // Index 2 must stay the inflated guide_last view, because the start button is looked
            // up inside it.
            startButton = (ImageView) ((View) guideViews.get(2)).findViewById(R.id.guide_start);
            startButton.setOnClickListener(this);
            
            // First run resets these prefs, each with its own commit: first_post true for
            // ShoppingMallActivity's one-time post, unlock_vip false, downcount 0, free_vip_count
            // 5 and buy_video_count 3.
            MyApplication.getUserPrefs().edit().putBoolean("first_post", true).commit();
        	MyApplication.getUserPrefs().edit().putBoolean("unlock_vip", false).commit();
        	MyApplication.getUserPrefs().edit().putInt("downcount", 0).commit();
        	MyApplication.getVideoPrefs().edit().putInt("free_vip_count", 5).commit();
        	MyApplication.getVideoPrefs().edit().putInt("buy_video_count", 3).commit();
        } else {
        	try {
            	// Later launches skip the guide and post WelcomeNavigator on a Handler for this
            	// thread after 10 ms.
            	new Handler().postDelayed(new WelcomeNavigator(this), 10);
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
        	
        if (isCreateShortCut) {
            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // 不允许重复创建
            shortcut.putExtra("duplicate", false);

            // 快捷方式的标题
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));

            // 快捷方式的图标
            Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.video);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

            // 快捷方式的动作
            Intent action = new Intent(this, getClass()).setAction(Intent.ACTION_MAIN);
            action.addCategory(Intent.CATEGORY_LAUNCHER);
            // The shortcut opens this class through an ACTION_MAIN launcher intent.
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, action);

            // The flag is cleared right after the broadcast, so leaving during the guide still
            // makes the next launch skip it.
            sendBroadcast(shortcut);

            // 保存
            MyApplication.getUserPrefs().edit().putBoolean(SP_KEY_CREATE_SHORTCUT, false).commit();
        } else {
            Log.i("", "程序已经安装过了");
        }        	
       
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// startButton is set only on the first-run path, and only clicks on it navigate.
		if (v.equals(startButton)) {
			Intent intent = new Intent();
			intent.setClass(this, ShoppingMallActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
