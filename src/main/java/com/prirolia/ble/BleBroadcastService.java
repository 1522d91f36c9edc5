package com.prirolia.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.prirolia.sdk.tool.Tool_Log4Trace;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends command bytes as Bluetooth LE advertisements (manufacturer data), one packet after the
 * other. A command longer than one packet is split: each packet carries the command number, its
 * index and the packet count, then up to {@link #CHUNK} bytes. Without a Bluetooth adapter, with
 * Bluetooth off, or without the advertise permission the command is dropped.
 */
public class BleBroadcastService extends Service {

	/** Manufacturer id of the advertisements (the id reserved for tests and development). */
	public static final int MANUFACTURER_ID = 0xFFFF;
	/** Data bytes per packet (legacy advertisements hold 31 bytes). */
	public static final int CHUNK = 20;
	/** How long each packet is advertised, ms. */
	public static final int PACKET_TIME = 200;

	private final BleBinder binder = new BleBinder();
	private HandlerThread thread;
	private Handler handler;
	private int frameNumber;

	public class BleBinder extends Binder {
		public BleBroadcastService getService() {
			return BleBroadcastService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		thread = new HandlerThread("ble-broadcast");
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		if (thread != null) {
			thread.quitSafely();
		}
		super.onDestroy();
	}

	/**
	 * The packets one command is sent as.
	 */
	public synchronized List<byte[]> packets(byte[] bytes) {
		frameNumber = (frameNumber + 1) & 0xFF;
		int total = Math.max(1, (bytes.length + CHUNK - 1) / CHUNK);
		List<byte[]> list = new ArrayList<byte[]>();
		for (int i = 0; i < total; i++) {
			int len = Math.min(CHUNK, bytes.length - i * CHUNK);
			byte[] packet = new byte[3 + Math.max(0, len)];
			packet[0] = (byte) frameNumber;
			packet[1] = (byte) i;
			packet[2] = (byte) total;
			if (len > 0) {
				System.arraycopy(bytes, i * CHUNK, packet, 3, len);
			}
			list.add(packet);
		}
		return list;
	}

	public void broadcast(byte[] bytes) {
		final BluetoothLeAdvertiser advertiser = advertiser();
		if (advertiser == null || handler == null) {
			Tool_Log4Trace.showError("Bluetooth LE advertising is not available, command dropped");
			return;
		}
		final AdvertiseSettings settings = new AdvertiseSettings.Builder()
				.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
				.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
				.setConnectable(false)
				.setTimeout(0)
				.build();
		long delay = 0;
		for (final byte[] packet : packets(bytes)) {
			final AdvertiseCallback callback = new AdvertiseCallback() {
				@Override
				public void onStartFailure(int errorCode) {
					Tool_Log4Trace.showError("Bluetooth LE advertising failed: " + errorCode);
				}
			};
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						AdvertiseData data = new AdvertiseData.Builder()
								.setIncludeDeviceName(false)
								.addManufacturerData(MANUFACTURER_ID, packet)
								.build();
						advertiser.startAdvertising(settings, data, callback);
					} catch (SecurityException e) {
						Tool_Log4Trace.showError("Bluetooth advertise permission missing");
					}
				}
			}, delay);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						advertiser.stopAdvertising(callback);
					} catch (SecurityException e) {
						// nothing was started
					}
				}
			}, delay + PACKET_TIME);
			delay += PACKET_TIME + 20;
		}
	}

	private BluetoothLeAdvertiser advertiser() {
		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
		try {
			return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeAdvertiser();
		} catch (SecurityException e) {
			return null;
		}
	}
}
