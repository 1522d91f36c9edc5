package com.prirolia.config.winnermicro2;

import android.content.Context;

import com.prirolia.config.winnermicro.IOneShotConfig;
import com.prirolia.config.winnermicro.OneShotException;
import com.prirolia.other.R;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * WinnerMicro multicast one-shot: the device reads information from the destination group of
 * multicast frames (239.x.index.value, seen on the air as MAC 01:00:5e:x:index:value).
 * <ul>
 * <li>sync: 239.118.i.0 for i = 0..5;</li>
 * <li>lengths: 239.119.6.(SSID length), 239.119.7.(password length);</li>
 * <li>data: 239.120.(8 + i).(byte i) for the SSID bytes followed by the password bytes.</li>
 * </ul>
 * A round is all of them in that order; rounds repeat until the time is up or stop() is called.
 * The frames leave by the interface of the address the setting oneshot_multicast_interface gives
 * (on a phone the Wi-Fi).
 */
public class MulticastOneShotConfig implements IOneShotConfig {
    static final int SYNC_GROUP = 118;
    static final int LENGTH_GROUP = 119;
    static final int DATA_GROUP = 120;
    static final int SYNC_CODE = 0;
    static final int DATA_OFFSET = 8;
    static final int MAX_SSID = 32;
    static final int MAX_PWD = 64;
    private static final int PORT = 65534;
    private static final long INTERVAL_MILLIS = 10;

    private volatile boolean stopped;
    private MulticastSocket socket;

    private static InetAddress group(int second, int third, int fourth) {
        try {
            return InetAddress.getByAddress(new byte[]{(byte) 239, (byte) second, (byte) third, (byte) fourth});
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The multicast groups of one round that sends ssid and pwd. */
    static List<InetAddress> encode(byte[] ssid, byte[] pwd) throws OneShotException {
        if (ssid.length > MAX_SSID || pwd.length > MAX_PWD) {
            throw new OneShotException(OneShotException.ERROR_DATA_TOO_LONG, "SSID or password too long");
        }
        List<InetAddress> groups = new ArrayList<>();
        for (int i = 0; i <= 5; i++) {
            groups.add(group(SYNC_GROUP, i, SYNC_CODE));
        }
        groups.add(group(LENGTH_GROUP, 6, ssid.length));
        groups.add(group(LENGTH_GROUP, 7, pwd.length));
        byte[] data = new byte[ssid.length + pwd.length];
        System.arraycopy(ssid, 0, data, 0, ssid.length);
        System.arraycopy(pwd, 0, data, ssid.length, pwd.length);
        for (int i = 0; i < data.length; i++) {
            groups.add(group(DATA_GROUP, DATA_OFFSET + i, data[i] & 0xff));
        }
        return groups;
    }

    @Override
    public void start(String ssid, String pwd, int timeout, Context context) throws OneShotException {
        Charset utf8 = Charset.forName("UTF-8");
        List<InetAddress> groups = encode(ssid == null ? new byte[0] : ssid.getBytes(utf8),
                pwd == null ? new byte[0] : pwd.getBytes(utf8));
        long end = System.currentTimeMillis() + timeout * 1000L;
        byte[] payload = new byte[1];
        try {
            MulticastSocket s;
            synchronized (this) {
                if (stopped) {
                    return;
                }
                socket = new MulticastSocket();
                socket.setTimeToLive(1);
                socket.setInterface(InetAddress.getByName(context.getString(R.string.oneshot_multicast_interface)));
                s = socket;
            }
            while (!stopped && System.currentTimeMillis() < end) {
                for (InetAddress g : groups) {
                    if (stopped) {
                        return;
                    }
                    s.send(new DatagramPacket(payload, payload.length, g, PORT));
                    Thread.sleep(INTERVAL_MILLIS);
                }
            }
        } catch (IOException e) {
            if (!stopped) {
                throw new OneShotException(OneShotException.ERROR_NETWORK, e.getMessage());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new OneShotException(OneShotException.ERROR_INTERRUPTED, "interrupted");
        } finally {
            stop();
        }
    }

    @Override
    public synchronized void stop() {
        stopped = true;
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
