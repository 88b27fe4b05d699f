/*
 * Looks up a saved device UUID from two places in turn: the first line of uuid.dat in the app's
 * external config directory, then the private "uuid" preferences under PREF_UUID_KEY. It returns
 * an empty string when neither holds a value.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 功能描述: UUID存取
 */
public class UuidStore {

	private final static String PREF_UUID_KEY = "SAVED_KEY";
	private final static String UUID_FILE_NAME = "uuid.dat";

	/**
	 * 读取UUID
	 */
	public static String readUuid(Context context) {
		String uuid = "";

		// 检查外置存储空间可用情况
		File externalStoragePublicDirectory = context.getExternalFilesDir("config");
		// If the external directory is unavailable, this returns early without consulting the
		// preferences fallback.
		if (null == externalStoragePublicDirectory || !externalStoragePublicDirectory.exists()) {
			return uuid;
		}

		// 尝试从UUID文件中读取UUID
		File file = new File(externalStoragePublicDirectory, UUID_FILE_NAME);
		try {
			BufferedReader bufr = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			// A missing file raises an IOException and leaves uuid empty; an empty file makes
			// readLine return null, which TextUtils.isEmpty also treats as empty, so both cases
			// fall through to the preferences.
			uuid = bufr.readLine();
			bufr.close();
		} catch (IOException e) {

		}

		if (TextUtils.isEmpty(uuid)) {
			// 如果UUID尚未捕获, 尝试从Android首选项中读取UUID
			SharedPreferences preferences = context.getSharedPreferences("uuid", Context.MODE_PRIVATE);
			uuid = preferences.getString(PREF_UUID_KEY, "");
		}

		return uuid;
	}
}
