package com.prirolia.sdk.interf;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.lan.LanSocket;
import com.prirolia.protocol.listener.LANCommandListener;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.sdk.bean.GateWayBean;
import com.prirolia.sdk.dispose.ResultDispatcher;
import com.prirolia.sdk.event.ResultEvent;
import com.prirolia.sdk.means.PublicConnectServer;
import com.prirolia.sdk.udp.UdpCenterStateReceive;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Connections of the app: the cloud server (through {@link PublicConnectServer}), the search for
 * gateways on the LAN (UDP 50003, event 257 with a {@link GateWayBean}) and the LAN links to them.
 */
public class PublicServer {
	/** TCP port of a gateway's LAN link. */
	public static final int LAN_PORT = 220;
	public static final int EVENT_CENTER_FOUND = 257;

	private static PublicServer instance;

	private final Map<String, LanSocket> lanSockets = new HashMap<>();

	public static synchronized PublicServer getInstance() {
		if (instance == null) {
			instance = new PublicServer();
		}
		return instance;
	}

	public void connect(String host, int port, String suffix) {
		PublicConnectServer.getInstance().connect(host, port, suffix);
	}

	public boolean isConnected() {
		return PublicConnectServer.getInstance().isConnected();
	}

	/** Closes the server link and every LAN link. */
	public void exit() {
		PublicConnectServer.getInstance().exit();
		synchronized (lanSockets) {
			// a closed link takes itself off the map (onLANSocketClosed), so close from a copy
			for (LanSocket s : new ArrayList<>(lanSockets.values())) {
				s.close();
			}
			lanSockets.clear();
		}
	}

	public void startSearchCenter() {
		UdpCenterStateReceive udp = UdpCenterStateReceive.getInstance();
		udp.setCallBackListener(new UdpCenterStateReceive.OnCenterSatetListener() {
			@Override
			public void CallBack(String mac, String ip) {
				GateWayBean bean = new GateWayBean();
				bean.setMac(mac);
				bean.setIp(ip);
				EventBus.getDefault().post(new ResultEvent(EVENT_CENTER_FOUND, bean));
			}
		});
		udp.startUdp();
	}

	public void stopSearchCenter() {
		UdpCenterStateReceive.getInstance().stopUpd();
	}

	/**
	 * Opens (off the caller's thread) the LAN link to gateway id at ip; what the gateway reports
	 * is dispatched as if it came from the server.
	 */
	public void connectLan(final String id, final String ip) {
		final LanSocket socket;
		synchronized (lanSockets) {
			LanSocket old = lanSockets.get(id);
			if (old != null && old.isConnected() && old.getIp().equals(ip)) {
				return;
			}
			if (old != null) {
				old.close();
			}
			socket = new LanSocket(id, ip, LAN_PORT);
			lanSockets.put(id, socket);
		}
		socket.setCommandListener(new LANCommandListener() {
			@Override
			public void onLANSocketConnected(String ip) {
				LogUtil.log("LAN " + id + " connected " + ip, 2);
			}

			@Override
			public void onLANSocketClosed(String ip) {
				synchronized (lanSockets) {
					if (lanSockets.get(id) == socket) {
						lanSockets.remove(id);
					}
				}
			}

			@Override
			public void onLANReceiveCommand(ServerCommand command) {
				ResultDispatcher.getInstance().dispatch(command);
			}
		});
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					socket.connect();
				} catch (IOException e) {
					LogUtil.log("LAN " + id + " " + ip + " not reachable: " + e.getMessage(), 4);
					synchronized (lanSockets) {
						if (lanSockets.get(id) == socket) {
							lanSockets.remove(id);
						}
					}
				}
			}
		}, "lan-connect-" + id);
		t.setDaemon(true);
		t.start();
	}

	/** The open LAN link to gateway id, or null. */
	public LanSocket getLanSocket(String id) {
		synchronized (lanSockets) {
			LanSocket s = lanSockets.get(id);
			return s != null && s.isConnected() ? s : null;
		}
	}
}
