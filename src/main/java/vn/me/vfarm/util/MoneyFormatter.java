/*
 * Gathers app helpers for pixel conversion, the saved language, dotted money text, the chat and
 * login screens, preference cleanup, and amount and duration text. getLanguage and setLanguage
 * share the language preference, where 1 means Vietnamese and 2 English. setLanguage also copies
 * the code into FarmClient.sessionFlag.
 */
package vn.me.vfarm.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.List;
import java.util.Locale;

import vn.me.vfarm.R;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.ui.ChatFriendsActivity;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;

public final class MoneyFormatter {
	
	public static int dpToPx(float dp, Resources res) {
		// Adding 0.5 rounds to nearest: density 1.5 and 5 dp give 7.5 + 0.5, so 8 pixels.
		return (int) (res.getDisplayMetrics().density * dp + 0.5F);
	}
	
	public static int getLanguage(SharedPreferences prefs) {
		// Falls back to 1 when nothing has been saved.
		return prefs.getInt("language", 1);
	}
	
	public static String formatMoney(long money) {
		String result = "";
		String moneyString = money + "";
		// Peels three digits at a time from the right: 1234567 gives 567, then 234.567, leaving 1
		// for 1.234.567.
		while (moneyString.length() > 3) {
			if (result.length() == 0)
				result = moneyString.substring(moneyString.length() - 3, moneyString.length());
			else result = moneyString.substring(moneyString.length() - 3, moneyString.length()) + "." + result;
			moneyString = moneyString.substring(0, moneyString.length() - 3);
		}
		if (result.length() == 0)
			return moneyString;
		return moneyString + "." + result;
	}
	
	public static void setLanguage(Context context, byte newLanguage, SharedPreferences prefs) {
		final String newLang;
		// Any code but 2 selects Vietnamese, though the raw code is what gets saved.
		switch (newLanguage) {
		case 1:
			newLang = "vi";
			break;
		case 2:
			newLang = "en";
			break;
		default:
			newLang = "vi";
		}
		Locale locale = new Locale(newLang);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("language", newLanguage);
		editor.commit();
		FarmClient.sessionFlag = newLanguage;
	}
	
	public static void openChatFriends(Context context, int friendId, String friendName) {
		Intent intent = new Intent(context, ChatFriendsActivity.class);
		intent.putExtra("extra_id", friendId);
		intent.putExtra("extra_name", friendName);
		context.startActivity(intent);
	}
	
	public static void showLostConnectionDialog(Context context, List runningTaskList, String className) {
		String packageName = context.getPackageName();
		// Stops at the first task whose top activity is in this app and whose class name after its
		// last dot equals className, so .ui.FarmActivity matches FarmActivity. With no match,
		// nothing is shown.
		for (int i = 0; i < runningTaskList.size(); i++) {
			if (((ActivityManager.RunningTaskInfo) runningTaskList.get(i)).topActivity.getPackageName().equals(packageName)) {
				if (className.equals(((ActivityManager.RunningTaskInfo) runningTaskList.get(i)).topActivity
						.getShortClassName()
						.substring(((ActivityManager.RunningTaskInfo) runningTaskList.get(i)).topActivity
								.getShortClassName().lastIndexOf('.') + 1,
								((ActivityManager.RunningTaskInfo) runningTaskList.get(i)).topActivity
										.getShortClassName().length()))) {
					CustomAlertDialog dialog = new DialogBuilder(context) 
							.setTitle(R.string.dialog_title_lost_connection)
							.setMessage(R.string.dialog_body_connection_lost)
							.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null).create();
					// Whether the dialog is cancelled or closed by OK, it leads to LoginActivity.
					dialog.setOnCancelListener(new LoginRedirectCancelListener(context));
					dialog.setOnDismissListener(new LoginRedirectDismissListener(context));
					dialog.show();
					break;
				}
			}
		}
	}
	
	public static void removePreferences(SharedPreferences prefs, String[] keys) {
		// Removes all keys through one editor and writes them with a single commit.
		SharedPreferences.Editor editor = prefs.edit();
		for (int i = 0; i < keys.length; i++)
			editor.remove(keys[i]);
		editor.commit();
	}
	
	/**
	 * The whole number an amount field holds, spaces aside, or -1 when it holds none that fits an
	 * int: "", "abc" and "99999999999" all give -1.
	 */
	public static int parseAmount(String text) {
		try {
			// Surrounding spaces are trimmed first; a null text throws NullPointerException, which
			// is not caught.
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public static boolean isValidInput(String input) {
		return !input.equals("") && input.length() >= 5;
	}
	
	public static byte[] toDurationParts(long duration) {
		// Rounds seconds up to whole minutes: 90061 s is 1501 with 1 left over, so 1502 minutes,
		// which is 25 hours and 2 minutes, giving {1, 2, 2, 1}.
		int totalMin = (int) (duration / 60);
		if (duration % 60 != 0)
			totalMin++;
		int totalHours = totalMin / 60;
		int remMin = totalMin % 60;
		int remHours = totalHours % 24;
		int totalDays = totalHours / 24;
		// The layout is hour of day, minutes, minutes again, then days; days above 127 wrap on the
		// byte cast.
		return new byte[] { (byte) remHours, (byte) remMin, (byte) (remMin % 60), (byte) totalDays };
	}
	
	/**
	 * Joins the non-zero parts with the Vietnamese day, hour and minute words, each followed by a
	 * space, so 90061 gives "1 ngày 1 giờ 2 phút " and 0 gives "".
	 */
	public static String formatDuration(long duration) {
		byte[] parts = toDurationParts(duration);
		String ret = "";
		if (parts[3] > 0) {
			ret += parts[3] + " ngày ";
		}
		if (parts[0] > 0) {
			ret += parts[0] + " giờ ";
		}
		if (parts[1] > 0) {
			ret += parts[1] + " phút ";
		}
		return ret;
	}

}
