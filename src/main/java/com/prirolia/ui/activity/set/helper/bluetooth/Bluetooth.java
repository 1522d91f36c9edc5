/*
 * Keeps one Bluetooth LE session with helper devices that expose the 0xFFE0 serial service.
 * scanner starts an LE scan: its callback filters advertisements through advertisesService and
 * reports each new address once. connect opens a single GATT connection. Once the device is
 * connected, the GATT callback discovers the service, asks for notifications and then reports
 * connectedWithDevice. sendData queues copies of frames, and writeNext sends the head only when no
 * GATT write is outstanding; each write-complete callback clears the busy flag and sends the next
 * frame. The connection state is shared between caller threads and GATT callbacks under the
 * instance lock, and every event fans out to the listener list.
 */
package com.prirolia.ui.activity.set.helper.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The phone's Bluetooth LE link to the pairing helper devices: scanning for devices that advertise
 * the serial service, one GATT connection, command frames written to the serial characteristic
 * (one at a time, in order) and frames the device notifies on it. Everything that happens is told
 * to the registered listeners.
 */
public class Bluetooth {
    /** Serial service and its characteristic (write and notify) of the helper devices. */
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * The standard Client Characteristic Configuration descriptor. Writing
     * ENABLE_NOTIFICATION_VALUE to it makes the device send notifications.
     */
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public interface RemoteNotifyListener {
        void scanDeviceResult(BluetoothDevice device);

        void connectedWithDevice(BluetoothDevice device);

        void disConnectWithDevice(BluetoothDevice device);

        void readCMD(byte[] bytes, BluetoothDevice device);
    }

    private static Bluetooth instance;

    /**
     * Copy-on-write, so callbacks can iterate while screens register or unregister on other
     * threads.
     */
    private final List<RemoteNotifyListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Pending frames in FIFO order, guarded by this.
     */
    private final LinkedList<byte[]> writes = new LinkedList<>();
    /**
     * Addresses already reported in the current scan. Scan callbacks read it, so it has its own
     * lock.
     */
    private final Set<String> scanned = new HashSet<>();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;
    /**
     * True while a descriptor or characteristic write awaits its callback. Android GATT runs one
     * write at a time, so writeNext holds later frames until then.
     */
    private boolean writing;

    public static synchronized Bluetooth getInstance() {
        if (instance == null) {
            instance = new Bluetooth();
        }
        return instance;
    }

    /**
     * Returns the live list, so changes to it affect who is notified.
     */
    public List<RemoteNotifyListener> getListeners() {
        return listeners;
    }

    public void registerRemoteNotifyListener(RemoteNotifyListener listener) {
        // Null and duplicate listeners are ignored, so each listener gets every event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterRemoteNotifyListener(RemoteNotifyListener listener) {
        listeners.remove(listener);
    }

    public void clearListener() {
        listeners.clear();
    }

    public boolean isSupportBle(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean isBleEnable(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Asks the user to switch Bluetooth on; the answer comes to the activity under requestCode. */
    public void enableBle(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }

    /** Whether an advertisement lists the serial service among its 16-bit service UUIDs. */
    static boolean advertisesService(byte[] scanRecord) {
        if (scanRecord == null) {
            return false;
        }
        // The 16-bit short form sits in bits 32 to 47 of the UUID. For 0000ffe0-0000-1000 the most
        // significant bits are 0x0000ffe000001000; shifting right by 32 gives 0xffe0, and masking
        // keeps 0xffe0.
        int wanted = (int) ((SERVICE_UUID.getMostSignificantBits() >>> 32) & 0xffff);
        int i = 0;
        // The advertisement is a run of structures, each a length byte, a type byte, then len - 1
        // data bytes.
        while (i < scanRecord.length) {
            int len = scanRecord[i] & 0xff;
            // Stops at zero-length padding or at a structure whose last byte (index i + len) would
            // fall outside the array.
            if (len == 0 || i + len > scanRecord.length - 1) {
                break;
            }
            int type = scanRecord[i + 1] & 0xff;
            // Types 0x02 and 0x03 are the incomplete and complete lists of 16-bit service UUIDs.
            if (type == 0x02 || type == 0x03) {
                for (int j = i + 2; j + 1 <= i + len; j += 2) {
                    // The UUIDs are little-endian: the bytes e0 ff give 0xffe0.
                    int uuid = (scanRecord[j] & 0xff) | ((scanRecord[j + 1] & 0xff) << 8);
                    if (uuid == wanted) {
                        return true;
                    }
                }
            }
            // Skips the length byte plus len bytes to the next structure.
            i += len + 1;
        }
        return false;
    }

    /** Starts scanning; each device advertising the serial service is reported once. */
    public BluetoothAdapter.LeScanCallback scanner(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Cleared on every new scan, so a device seen in an earlier scan is reported again.
        synchronized (scanned) {
            scanned.clear();
        }
        BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                if (!advertisesService(scanRecord)) {
                    return;
                }
                synchronized (scanned) {
                    // add returns false for an address that is already present, so the device is
                    // not reported twice.
                    if (!scanned.add(device.getAddress())) {
                        return;
                    }
                }
                for (RemoteNotifyListener l : listeners) {
                    l.scanDeviceResult(device);
                }
            }
        };
        // With no adapter, the callback is still returned but nothing scans.
        if (adapter != null) {
            adapter.startLeScan(callback);
        }
        return callback;
    }

    public void stopScanner(BluetoothAdapter.LeScanCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && callback != null) {
            adapter.stopLeScan(callback);
        }
    }

    /** Connects to the device (dropping any earlier connection). */
    public synchronized void connect(Context context, String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null) {
            return;
        }
        // A request for the current address keeps the existing connection. Any other address
        // closes it first.
        if (gatt != null) {
            if (gatt.getDevice().getAddress().equals(address)) {
                return;
            }
            close();
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        gatt = device.connectGatt(context.getApplicationContext(), false, gattCallback);
    }

    /** Writes a command frame to the device; frames go out one after the other. */
    public void sendData(byte[] data) {
        synchronized (this) {
            // Frames sent before service discovery has set characteristic are dropped, not queued.
            // The clone lets the caller reuse its array.
            if (gatt == null || characteristic == null || data == null) {
                return;
            }
            writes.add(data.clone());
        }
        // Called after leaving the lock, since writeNext takes it again itself.
        writeNext();
    }

    private void writeNext() {
        synchronized (this) {
            if (writing || writes.isEmpty() || gatt == null || characteristic == null) {
                return;
            }
            writing = true;
            characteristic.setValue(writes.removeFirst());
            // If the stack refuses the write, writing goes back to false so the next sendData or
            // write callback tries again. The frame already taken off the queue is not put back.
            if (!gatt.writeCharacteristic(characteristic)) {
                writing = false;
            }
        }
    }

    public synchronized void close() {
        writes.clear();
        writing = false;
        characteristic = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Service discovery starts only after the link is up. onServicesDiscovered then picks
            // the characteristic.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                synchronized (Bluetooth.this) {
                    // Only a disconnect of the current connection resets the state. A late
                    // callback from a replaced connection leaves the new one alone.
                    if (gatt == g) {
                        gatt = null;
                        characteristic = null;
                        writes.clear();
                        writing = false;
                    }
                }
                g.close();
                for (RemoteNotifyListener l : listeners) {
                    l.disConnectWithDevice(g.getDevice());
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(SERVICE_UUID);
            BluetoothGattCharacteristic c = service == null ? null : service.getCharacteristic(CHARACTERISTIC_UUID);
            // A device without the serial characteristic is disconnected, which ends in the
            // disconnected branch above.
            if (c == null) {
                g.disconnect();
                return;
            }
            g.setCharacteristicNotification(c, true);
            BluetoothGattDescriptor descriptor = c.getDescriptor(CLIENT_CONFIG_UUID);
            synchronized (Bluetooth.this) {
                characteristic = c;
                if (descriptor != null) {
                    // frames wait until the device has switched notifications on
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    // While this descriptor write is pending, writing stays true and queued frames
                    // wait for onDescriptorWrite. If the write is refused, or the descriptor is
                    // absent, frames may go out at once.
                    writing = g.writeDescriptor(descriptor);
                }
            }
            for (RemoteNotifyListener l : listeners) {
                l.connectedWithDevice(g.getDevice());
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            synchronized (Bluetooth.this) {
                // The flag clears whatever the status is, so one failed write does not block the
                // queue.
                writing = false;
            }
            writeNext();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            synchronized (Bluetooth.this) {
                writing = false;
            }
            writeNext();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            // The notified frame goes to every listener along with the device it came from.
            byte[] value = c.getValue();
            for (RemoteNotifyListener l : listeners) {
                l.readCMD(value, g.getDevice());
            }
        }
    };
}
