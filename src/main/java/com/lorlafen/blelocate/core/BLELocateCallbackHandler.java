/*
 * Delivers locating results to a BLELocateListener by dispatching on Message.what. Negative what
 * values are LocationError codes, 4 carries a LocPoint and 5 a generic LocationError, and any
 * other value is ignored. Every failure branch casts msg.obj to LocationError.
 */
package com.lorlafen.blelocate.core;

import android.os.Handler;
import android.os.Message;

import com.lorlafen.blelocate.BLELocateListener;
import com.lorlafen.blelocate.BLELocateService;
import com.lorlafen.blelocate.LocationError;

/**
 * 回调消息
 */
public class BLELocateCallbackHandler extends Handler {
	/**
	 * 蓝牙定位服务
	 */
	private BLELocateService service = null;
	
	/**
	 * 回调
	 */
	private BLELocateListener callback = null;

	/**
	 * 回调消息
	 * @param service 蓝牙定位服务
	 */
	public BLELocateCallbackHandler(BLELocateService service) {
		// The service is kept so that fatal errors can stop navigation.
		this.service = service;
	}

	/**
	 * 设置回调
	 * @param l 回调消息
	 */
	public void setCallback(BLELocateListener l) {
       // The callback can be replaced or set to null at any time, and messages that arrive while
       // it is null are dropped.
       this.callback = l;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case LocationError.ERROR_SDCARD_WRITER_FORBIDDEN:
		case LocationError.ERROR_DATE_ERROR:
		case LocationError.ERROR_BLE_VERSION_LOW:
			if (this.callback != null) {
				LocationError error = (LocationError) msg.obj;
				this.callback.onFail(error);
			}
			// Codes -9, -3 and -1 are treated as unrecoverable, so navigation stops even when no
			// callback is set.
			this.service.stopNavigation();
			break;
		case LocationError.ERROR_SCAN_EMPTY:
		case LocationError.GPS_OUT_OF_SERVICE:
		case LocationError.ERROR_LOCATION_PERSSION_NOT_ON:
		case LocationError.ERROR_LOCATE_FAIL_NOTMATCH_BEACON:
		case LocationError.ERROR_BLE_NOT_ON:
			if (this.callback != null) {
				LocationError error = (LocationError) msg.obj;
				this.callback.onFail(error);
			}
			break;
		case 4: // 定位成功
			// msg.obj must be a LocPoint whenever what is 4, because the cast runs before the
			// callback is checked.
			LocPoint loc = (LocPoint) msg.obj;
			if (this.callback != null) {
				this.callback.onSuccess(loc);
			}
			break;
		case 5: // 定位失败
			if (this.callback != null) {
				LocationError error = (LocationError) msg.obj;
				this.callback.onFail(error);
			}
			break;
		default:
			break;
		}
	}

}
