/*
 * Adds device identifiers to a request's parameters, choosing between a stored UUID and
 * hardware-derived values. fillDeviceIds first asks the inherited readUuid for a saved UUID. When
 * none is found, it gathers MAC, build ID, Bluetooth and IMEI values into one map and merges it
 * into the request parameters. Each lookup has its own try block, so a failing lookup only blanks
 * its own key.
 */
package app.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.net2.BaseRequest;

import com.tuita.sdk.DeviceInfo;
import com.veldania.priritor.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述: 设备ID获取器
 */
public final class DeviceIdFetcher extends UuidStore {

	/**
	 * fillDeviceIds reads these keys by index 0 to 4, so reordering or inserting entries changes
	 * the parameter names the values are sent under.
	 */
	public static final List<String> identifierKeys = new ArrayList<String>();

	static {
		identifierKeys.add("macAddress");
		identifierKeys.add("androidId");
		identifierKeys.add("btAddress");
		identifierKeys.add("deviceIMEI");
		identifierKeys.add("deviceUUID");
	}

	/**
	 * 获取并填充请求所需的设备标识Id
	 */
	public static void fillDeviceIds(Context context, BaseRequest request) {
		String uuid = readUuid(context);

		if (TextUtils.isEmpty(uuid)) {
			// 如果uuid尚未生成, 添加全套设备标识
			Map<String, String> map = new HashMap<String, String>();
			// mac地址
			try {
				map.put(identifierKeys.get(0), DeviceInfo.getMacAddress(MainApplication.getInstance()));
			} catch (Exception e) {
				map.put(identifierKeys.get(0), "");
			}
			// android id
			try {
				map.put(identifierKeys.get(1), Build.ID);
			} catch (Exception e) {
				map.put(identifierKeys.get(1), "");
			}
			// 蓝牙地址 
			try {
				// getDefaultAdapter returns null on devices without Bluetooth, and that case is
				// sent as an empty string.
				map.put(identifierKeys.get(2), BluetoothAdapter.getDefaultAdapter() == null ? "" : BluetoothAdapter.getDefaultAdapter().getAddress());
			} catch (Exception e) {
				map.put(identifierKeys.get(2), "");
			}
			// IMEI标识 
			try {
				map.put(identifierKeys.get(3), DeviceInfo.getImei(context));
			} catch (Exception e) {
				map.put(identifierKeys.get(3), "");
			}
			request.getParams().putAll(map);
		} else {
			// uuid已经生成, 添加uuid
			request.getParams().put(identifierKeys.get(4), uuid);
		}
	}
}
