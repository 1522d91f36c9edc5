/*
 * Stand-in for the Bluetooth helper device that reads the serials of the devices around it (test
 * and local-run double, not part of the app; it replaces the device's radio and firmware, which
 * can't be had). It advertises the serial service 0xFFE0 and offers it over GATT with the
 * characteristic 0xFFE1 (write and notify). The phone writes command frames to it; each answer is
 * a frame it notifies. Frames of 14 bytes: 0xA5, command, distance, seven SN bytes, three password
 * bytes, 0x5A. Commands it acts on:
 *   0xB5 the phone is connected: answers 0xA5 (link) and 0xA1 (its read distance);
 *   0xB1 set the read distance (byte 2, metres): answers 0xA1 with it;
 *   0xB2 clear what it has read; 0xB4 stop reading;
 *   0xB3 read: answers 0xA3 (reading), then 0xA0 for each device within the read distance (byte 2
 *        the device's distance, the SN and its three-character password);
 *   0x5C locate (11 bytes: 0xA5 0x5C 0x00, seven SN bytes, 0x5A): the device blinks; answers
 *        0xA5 0x5D 0x00 and 0x03 (done) or 0x02 (not in reach), 0x5A.
 *
 * In-process: new BleSnReader(address).nearby(sn, password, metres); advertisement() is its scan
 * record; write(frame) gives the frames it notifies.
 */
package com.prirolia.stub.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BleSnReader {

    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String address;
    private int distance = 5;
    /** sn -> {password, metres} of the devices around it */
    private final Map<String, Object[]> nearby = new LinkedHashMap<>();
    private final Set<String> read = new LinkedHashSet<>();
    private final Set<String> blinking = new LinkedHashSet<>();

    public BleSnReader(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    /** The devices told to blink. */
    public synchronized Set<String> getBlinking() {
        return new LinkedHashSet<>(blinking);
    }

    /** A device around it: its SN (14 hex digits), three-character password and distance in metres. */
    public synchronized BleSnReader nearby(String sn, String password, int metres) {
        nearby.put(sn.toUpperCase(Locale.ROOT), new Object[]{password, metres});
        return this;
    }

    /** Its advertisement: flags, then the complete list of 16-bit service UUIDs (0xFFE0). */
    public byte[] advertisement() {
        int uuid = (int) ((SERVICE.getMostSignificantBits() >>> 32) & 0xFFFF);
        return new byte[]{0x02, 0x01, 0x06, 0x03, 0x03, (byte) uuid, (byte) (uuid >> 8)};
    }

    /** The GATT service it offers. */
    public BluetoothGattService gattService() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        service.addCharacteristic(c);
        return service;
    }

    /** A frame the phone wrote; returns the frames it notifies in answer. */
    public synchronized List<byte[]> write(byte[] frame) {
        List<byte[]> out = new ArrayList<>();
        if (frame == null || frame.length < 3 || (frame[0] & 0xFF) != 0xA5) return out;
        switch (frame[1] & 0xFF) {
            case 0xB5:
                out.add(frame(0xA5, distance, null, null));
                out.add(frame(0xA1, distance, null, null));
                break;
            case 0xB1:
                int metres = frame[2] & 0xFF;
                if (metres >= 1 && metres <= 17) distance = metres;
                out.add(frame(0xA1, distance, null, null));
                break;
            case 0xB2:
                read.clear();
                break;
            case 0xB4:
                // a read answers at once, so there is nothing left to stop
                break;
            case 0xB3:
                out.add(frame(0xA3, distance, null, null));
                for (Map.Entry<String, Object[]> e : nearby.entrySet()) {
                    int at = (Integer) e.getValue()[1];
                    if (at <= distance && read.add(e.getKey())) {
                        out.add(frame(0xA0, at, e.getKey(), (String) e.getValue()[0]));
                    }
                }
                break;
            case 0x5C:
                if (frame.length >= 11) {
                    String sn = hex(frame, 3, 7);
                    Object[] d = nearby.get(sn);
                    boolean inReach = d != null && (Integer) d[1] <= distance;
                    if (inReach) blinking.add(sn);
                    out.add(new byte[]{(byte) 0xA5, 0x5D, 0x00, (byte) (inReach ? 0x03 : 0x02), 0x5A});
                }
                break;
            default:
                break;
        }
        return out;
    }

    private static byte[] frame(int command, int distance, String sn, String password) {
        byte[] f = new byte[14];
        f[0] = (byte) 0xA5;
        f[1] = (byte) command;
        f[2] = (byte) distance;
        if (sn != null) {
            for (int i = 0; i < 7; i++) {
                f[3 + i] = (byte) Integer.parseInt(sn.substring(i * 2, i * 2 + 2), 16);
            }
            byte[] p = password.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(p, 0, f, 10, Math.min(3, p.length));
        }
        f[13] = 0x5A;
        return f;
    }

    private static String hex(byte[] bytes, int from, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
