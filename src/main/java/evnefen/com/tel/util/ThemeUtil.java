package evnefen.com.tel.util;

import android.content.Context;

import evnefen.com.tel.R;
import evnefen.com.tel.activity.MyApplication;

/**
 * Keeps the chosen skin (an R.style id) in the "user_info" preferences.
 */
public final class ThemeUtil {

	private static final String themeKey = "theme_style";

	/**
	 * The stored style id, AppTheme_Default until a skin is chosen.
	 */
	public static int currentTheme(Context context) {
		return MyApplication.getUserPrefs().getInt(themeKey, R.style.AppTheme_Default);
	}

	public static void setTheme(Context context, int styleId) {
		MyApplication.getUserPrefs().edit().putInt(themeKey, styleId).commit();
	}
}
