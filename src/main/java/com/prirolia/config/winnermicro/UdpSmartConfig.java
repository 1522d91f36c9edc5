package com.prirolia.config.winnermicro;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * WinnerMicro broadcast one-shot: the device listens to broadcast frames on the air and reads
 * information from their lengths only. Lengths below are UDP payload lengths; on an open network a
 * frame body is 36 bytes longer (LLC/SNAP 8, IPv4 20, UDP 8), so BASE (25) is the device's 61.
 * <ul>
 * <li>handshake: BASE, HANDSHAKE times, so the device locks onto this phone and its access point;</li>
 * <li>a packet: a start symbol carrying its tag, then 4-bit symbols, each sent as BASE + 1 + value,
 * then an end mark (BASE);</li>
 * <li>packet bytes: tag (1 = password) &lt;&lt; 4 | (total packets - 1), sequence &lt;&lt; 4 | data
 * length (4 but in the last packet), up to 4 data bytes, CRC-8 of all bytes before it. The start
 * symbol stands for the tag, so the first symbol sent after it is the low half of the first byte.</li>
 * </ul>
 * The SSID is not sent: the device finds it from the access point the frames came through.
 * The datagrams go to the host given (on a phone the broadcast 255.255.255.255; setting
 * oneshot_broadcast_host).
 */
public class UdpSmartConfig implements ISmartConfig {
    static final int BASE = 25;
    static final int HANDSHAKE = 20;
    static final int TAG_PASSWORD = 1;
    static final int DATA_PER_PACKET = 4;
    static final int MAX_PACKETS = 16;
    private static final int PORT = 65534;
    private static final long INTERVAL_MILLIS = 5;

    private final String host;
    private volatile boolean stopped;
    private DatagramSocket socket;

    public UdpSmartConfig(String host) {
        this.host = host;
    }

    /** The datagram lengths of one round that sends pwd. */
    static List<Integer> encode(byte[] pwd) throws OneShotException {
        int packets = Math.max(1, (pwd.length + DATA_PER_PACKET - 1) / DATA_PER_PACKET);
        if (packets > MAX_PACKETS) {
            throw new OneShotException(OneShotException.ERROR_DATA_TOO_LONG, "password too long");
        }
        List<Integer> lengths = new ArrayList<>();
        for (int i = 0; i < HANDSHAKE; i++) {
            lengths.add(BASE);
        }
        for (int seq = 0; seq < packets; seq++) {
            int len = Math.min(DATA_PER_PACKET, pwd.length - seq * DATA_PER_PACKET);
            byte[] packet = new byte[2 + len + 1];
            packet[0] = (byte) (TAG_PASSWORD << 4 | (packets - 1));
            packet[1] = (byte) (seq << 4 | len);
            System.arraycopy(pwd, seq * DATA_PER_PACKET, packet, 2, len);
            packet[2 + len] = Crc8.of(packet, 2 + len);
            lengths.add(BASE + 1 + TAG_PASSWORD);
            lengths.add(BASE + 1 + (packet[0] & 0x0f));
            for (int i = 1; i < packet.length; i++) {
                lengths.add(BASE + 1 + ((packet[i] >> 4) & 0x0f));
                lengths.add(BASE + 1 + (packet[i] & 0x0f));
            }
            lengths.add(BASE);
        }
        return lengths;
    }

    @Override
    public boolean startConfig(String pwd) throws OneShotException {
        List<Integer> lengths = encode(pwd == null ? new byte[0] : Crc8.utf8(pwd));
        stopped = false;
        try {
            DatagramSocket s;
            synchronized (this) {
                if (stopped) {
                    return false;
                }
                if (socket == null) {
                    socket = new DatagramSocket();
                    socket.setBroadcast(true);
                }
                s = socket;
            }
            InetAddress target = InetAddress.getByName(host);
            for (int len : lengths) {
                if (stopped) {
                    return false;
                }
                s.send(new DatagramPacket(new byte[len], len, target, PORT));
                Thread.sleep(INTERVAL_MILLIS);
            }
            return true;
        } catch (IOException e) {
            if (stopped) {
                return false;
            }
            throw new OneShotException(OneShotException.ERROR_NETWORK, e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new OneShotException(OneShotException.ERROR_INTERRUPTED, "interrupted");
        }
    }

    @Override
    public synchronized void stopConfig() {
        stopped = true;
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
