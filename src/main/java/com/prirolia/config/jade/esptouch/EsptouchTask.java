/*
 * One blocking run of EspTouch provisioning, driven by executeForResults. It opens both sockets
 * under the object lock and starts a listening thread. It then repeats guide-then-datum send
 * cycles while listen parses answers into the BSSID-keyed result map. stop() closes both sockets
 * and raises the interrupted flag, which ends both loops; interrupt(), a full result count, the
 * listen deadline and every exit of executeForResults all call it. The run is single-use, and the
 * results map is guarded by its own monitor because the listener thread writes it while the caller
 * reads it.
 */
package com.prirolia.config.jade.esptouch;

import android.content.Context;
import android.os.SystemClock;

import com.prirolia.config.jade.esptouch.protocol.EsptouchGenerator;
import com.prirolia.config.jade.esptouch.util.ByteUtil;
import com.prirolia.config.jade.esptouch.util.EspNetUtil;
import com.prirolia.other.R;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * EspTouch: broadcasts the guide code then the datum code (only the datagram lengths carry
 * information) to UDP port 7001 (of the esptouch_target_host setting) in 6 s cycles for up to 45 s,
 * and listens on UDP port 18266 for the devices' 11-byte answers (length byte, station MAC, IPv4
 * address) until 60 s have passed on the SystemClock.
 */
public class EsptouchTask implements IEsptouchTask {
    static final int TARGET_PORT = 7001;
    static final int LISTEN_PORT = 18266;
    static final String TARGET_HOST = "255.255.255.255";
    /**
     * The pause after each datagram, so a 2 s guide phase sends at most about 250 datagrams.
     */
    private static final long INTERVAL_MILLIS = 8;
    private static final long GUIDE_CODE_MILLIS = 2000;
    private static final long TOTAL_CODE_MILLIS = 6000;
    private static final long SENDING_MILLIS = 45000;
    private static final long RECEIVING_MILLIS = 15000;
    private static final int RESULT_LEN = 1 + 6 + 4;
    /**
     * Bounds each blocking receive so the loop rechecks the interrupted flag and the deadline at
     * least every 100 ms.
     */
    private static final int RECEIVE_SLICE_MILLIS = 100;

    private final byte[] apSsid;
    private final byte[] apBssid;
    private final byte[] apPassword;
    private final Context context;
    /**
     * Keyed by BSSID so a device that answers repeatedly counts once; insertion order makes the
     * returned list follow first-answer order.
     */
    private final Map<String, EsptouchResult> results = new LinkedHashMap<>();
    private volatile IEsptouchListener listener;
    private volatile boolean interrupted;
    private volatile boolean cancelled;
    private volatile boolean executed;
    private volatile int expectCount;
    private DatagramSocket sendSocket;
    private DatagramSocket listenSocket;

    public EsptouchTask(byte[] apSsid, byte[] apBssid, byte[] apPassword, Context context) {
        this.apSsid = apSsid;
        this.apBssid = apBssid;
        this.apPassword = apPassword;
        this.context = context;
    }

    @Override
    public void setEsptouchListener(IEsptouchListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void interrupt() {
        cancelled = true;
        stop();
    }

    /**
     * Closing a socket makes a blocked send or receive throw, which is how the other thread is
     * woken; closing an already closed DatagramSocket does nothing, so repeated calls are
     * harmless.
     */
    private synchronized void stop() {
        interrupted = true;
        if (sendSocket != null) {
            sendSocket.close();
        }
        if (listenSocket != null) {
            listenSocket.close();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /** First byte of a device's answer: SSID length + password length + 9. */
    int expectOneByte() {
        // Example: a 4-byte SSID and an 8-byte password give 4 + 8 + 9 = 21; the mask keeps sums
        // above 255 in one byte.
        return (apSsid.length + apPassword.length + 9) & 0xff;
    }

    /** A device's answer as a result, or null when it is not an answer to this run. */
    static EsptouchResult parseAnswer(byte[] data, int length, int expectOneByte) {
        // A short datagram or a wrong first byte is a stray packet or an answer to another run's
        // credentials.
        if (length < RESULT_LEN || (data[0] & 0xff) != expectOneByte) {
            return null;
        }
        // Bytes 1..6 become 12 lowercase hex digits and bytes 7..10 the IPv4 address; 4 bytes is a
        // legal address length, so the catch below only satisfies the checked exception.
        String bssid = ByteUtil.toHex(data, 1, 6);
        byte[] ip = new byte[4];
        System.arraycopy(data, 7, ip, 0, 4);
        try {
            return new EsptouchResult(true, bssid, InetAddress.getByAddress(ip));
        } catch (UnknownHostException e) {
            return null;
        }
    }

    private void putResult(EsptouchResult result) {
        boolean added;
        int count;
        synchronized (results) {
            // The check and the put happen under one lock, so a device answering twice is neither
            // added nor reported twice.
            added = !results.containsKey(result.getBssid());
            if (added) {
                results.put(result.getBssid(), result);
            }
            count = results.size();
        }
        // The listener runs outside the lock on the listening thread, so a slow callback does not
        // block the caller's final copy.
        IEsptouchListener l = listener;
        if (added && l != null) {
            l.onEsptouchResultAdded(result);
        }
        // With no expected count (Integer.MAX_VALUE) this never fires, and the run ends only by
        // deadline or interrupt.
        if (count >= expectCount) {
            stop();
        }
    }

    private void listen() {
        byte[] buf = new byte[64];
        // 45 s of sending plus 15 s of listening afterwards, measured from when the listening
        // thread starts.
        long deadline = SystemClock.elapsedRealtime() + SENDING_MILLIS + RECEIVING_MILLIS;
        int expect = expectOneByte();
        while (!interrupted) {
            long left = deadline - SystemClock.elapsedRealtime();
            if (left <= 0) {
                break;
            }
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                // min(left, 100) keeps the cast within int range and stops the last wait right at
                // the deadline.
                listenSocket.setSoTimeout((int) Math.min(left, RECEIVE_SLICE_MILLIS));
                listenSocket.receive(packet);
            } catch (SocketTimeoutException e) {
                continue;
            } catch (IOException e) {
                // Also reached when stop() closes the socket.
                break;
            }
            EsptouchResult result = parseAnswer(packet.getData(), packet.getLength(), expect);
            if (result != null) {
                putResult(result);
            }
        }
        // Ending by deadline here also halts any sending still in progress.
        stop();
    }

    /**
     * Each call restarts at datagram 0 and cycles through the array until the time limit, the
     * interrupted flag, or a send failure.
     */
    private void send(byte[][] datagrams, InetAddress target, long untilMillis) throws IOException, InterruptedException {
        int i = 0;
        while (!interrupted && SystemClock.elapsedRealtime() < untilMillis) {
            byte[] data = datagrams[i];
            sendSocket.send(new DatagramPacket(data, data.length, target, TARGET_PORT));
            i = (i + 1) % datagrams.length;
            Thread.sleep(INTERVAL_MILLIS);
        }
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        if (executed) {
            throw new IllegalStateException("the Esptouch task could be executed only once");
        }
        executed = true;
        // A count of 0 or less becomes Integer.MAX_VALUE so putResult never stops early.
        expectCount = expectTaskResultCount <= 0 ? Integer.MAX_VALUE : expectTaskResultCount;
        // The datum encodes this address so the device knows where to send its answer.
        InetAddress localAddress = EspNetUtil.getLocalInetAddress(context);
        EsptouchGenerator generator = new EsptouchGenerator(apSsid, apBssid, apPassword, localAddress);
        Thread listenThread = null;
        try {
            // Because sockets are created under the same lock as stop(), an interrupt() that comes
            // first leaves them uncreated, and one that comes later closes them.
            synchronized (this) {
                if (!interrupted) {
                    // The socket starts unbound so that SO_REUSEADDR can be set, which must happen
                    // before bind.
                    listenSocket = new DatagramSocket(null);
                    listenSocket.setReuseAddress(true);
                    listenSocket.bind(new InetSocketAddress(LISTEN_PORT));
                    sendSocket = new DatagramSocket();
                    sendSocket.setBroadcast(true);
                }
            }
            if (!interrupted) {
                // The listener starts before the first datagram, so early answers are not missed.
                listenThread = new Thread(this::listen, "esptouch-listen");
                listenThread.start();
                InetAddress target = InetAddress.getByName(context == null ? TARGET_HOST : context.getString(R.string.esptouch_target_host));
                long sendEnd = SystemClock.elapsedRealtime() + SENDING_MILLIS;
                // Each cycle sends the guide until 2 s and the datum until 6 s, both capped at
                // sendEnd; for example, the cycle starting at 42 s sends the guide until 44 s and
                // the datum only until 45 s.
                while (!interrupted && SystemClock.elapsedRealtime() < sendEnd) {
                    long cycleStart = SystemClock.elapsedRealtime();
                    send(generator.getGCBytes2(), target, Math.min(sendEnd, cycleStart + GUIDE_CODE_MILLIS));
                    send(generator.getDCBytes2(), target, Math.min(sendEnd, cycleStart + TOTAL_CODE_MILLIS));
                }
                // Waits through the remaining listening window unless enough answers arrive first.
                listenThread.join();
            }
        } catch (SocketException e) {
            // the socket was closed by interrupt(), or the port could not be opened
        } catch (IOException e) {
            // the network went away while sending
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            // Runs on every exit path, so the listener is never left blocking; the join after it
            // covers exits that skipped the join above.
            stop();
        }
        if (listenThread != null) {
            try {
                listenThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        List<IEsptouchResult> list;
        synchronized (results) {
            list = new ArrayList<IEsptouchResult>(results.values());
        }
        // Callers therefore always get a non-empty list, where a lone result with isSuc false
        // means no device answered.
        if (list.isEmpty()) {
            EsptouchResult failed = new EsptouchResult(false, null, null);
            failed.setIsCancelled(cancelled);
            list.add(failed);
        }
        return list;
    }
}
