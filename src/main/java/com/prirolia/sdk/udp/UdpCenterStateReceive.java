/*
 * Listens on UDP port 50003 and turns each 33-byte datagram into a MAC string and an IPv4 string,
 * which it passes to the registered listener. One instance is created lazily. startUdp starts a
 * receive thread only when none exists, and stopUpd interrupts that thread and closes its socket.
 * The listener runs on the receive thread, and packets that arrive while no listener is set are
 * dropped.
 */
package com.prirolia.sdk.udp;

import com.prirolia.sdk.tool.Tool_Log4Trace;

import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public class UdpCenterStateReceive {

    public static UdpCenterStateReceive instance;
    private OnCenterSatetListener callBackListener;
    private DatagramSocket udpSocket;
    private ReceiveThread receiveThread;
    private String temporary, last;

    public static synchronized UdpCenterStateReceive getInstance() {
        if (instance == null) {
            instance = new UdpCenterStateReceive();
        }
        return instance;
    }

    /**
     * Clears receiveThread under the lock the thread holds while binding, so a thread that has not
     * yet bound exits without opening the port. Closing its socket makes a blocked receive throw,
     * which ends run.
     */
    public synchronized void stopUpd() {
        Tool_Log4Trace.showError("50003端口 监听 关闭");
        if (receiveThread != null) {
            receiveThread.interrupt();
            if (receiveThread.udpSocket != null)
                receiveThread.udpSocket.close();
            receiveThread = null;
        }
        if (udpSocket != null)
            udpSocket.close();
    }

    public synchronized void startUdp() {
        Tool_Log4Trace.showError("50003端口 监听 开启");
        if (receiveThread == null) {
            receiveThread = new ReceiveThread();
            receiveThread.start();
        }
    }

    // 单个byte转成两位16进制字符串
    private String convert16(int b) {
        // Adds 256 to negative bytes, then pads to two digits: -1 gives 255 and "ff", and 10 gives
        // "a" and then "0a". Its shared fields are only used from the receive thread.
        if (b < 0) {
            temporary = Integer.toHexString(b + 256);
        } else {
            temporary = Integer.toHexString(b);
        }
        if (temporary.length() == 1) {
            last = "0" + temporary;
        } else {
            last = temporary;
        }
        return last;
    }

    /**
     * Maps a signed byte to 0 to 255; for example, -64 becomes 192.
     */
    private int convert10(int b) {
        int a = 0;
        if (b < 0) {
            a = b + 256;
        } else {
            a = b;
        }
        return a;
    }

    // 接收
    class ReceiveThread extends Thread {
        private DatagramSocket udpSocket;

        @Override
        public void run() {
            byte data[] = new byte[50];
            try {
                synchronized (UdpCenterStateReceive.this) {
                    if (receiveThread != this)
                        return;
                    udpSocket = new DatagramSocket(50003);
                }
                udpSocket.setReuseAddress(true);
                String mac;
                DatagramPacket packet = new DatagramPacket(data, data.length);
                while (true) {
                    if (udpSocket != null && udpSocket.isClosed()) {
                        udpSocket.close();
                        udpSocket.disconnect();
                        return;
                    }
                    udpSocket.receive(packet);
                    int len = packet.getLength();
                    data = packet.getData();
                    if (len == 33) {
                        mac = convert16(data[11]) + convert16(data[12]) + convert16(data[13]) + convert16(data[14]) + convert16(data[15]) + convert16(data[16]);
                        mac = mac.toUpperCase();
                        String ip = String.valueOf(convert10(data[18])) + "." + String.valueOf(convert10(data[19])) + "." + String.valueOf(convert10(data[20])) + "."
                                + String.valueOf(convert10(data[21]));
                        if (callBackListener != null) {
                            callBackListener.CallBack(mac, ip);
                        }
                    }
                }
            } catch (BindException e) {
                e.printStackTrace();
                if (udpSocket != null) {
                    udpSocket.close();
                    udpSocket.disconnect();
                }
            } catch (SocketException e) {
                e.printStackTrace();
                if (udpSocket != null) {
                    udpSocket.close();
                    udpSocket.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (udpSocket == null)
                    return;
                udpSocket.close();
                udpSocket.disconnect();
            } finally {
                if (udpSocket != null) {
                    udpSocket.close();
                    udpSocket.disconnect();
                }
            }

        }
    }

    public void setCallBackListener(OnCenterSatetListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public interface OnCenterSatetListener {
        void CallBack(String mac, String ip);
    }

}
