/*
 * Drives the PublicConnectServer singleton against a local ServerSocket and watches the
 * ResultEvents it posts on the default EventBus. The test registers itself before connecting and
 * collects every event in a blocking queue. It then waits for specific event types: 1 after
 * connecting, 105 when a room list answer arrives, and 256 when the server end closes the link.
 */
package com.prirolia.sdk.means;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.client.CMD68_QueryRoom;
import com.prirolia.protocol.cmd.server.CMD69_ServerRoomList;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.sdk.bean.RoomBean;
import com.prirolia.sdk.event.ResultEvent;
import com.prirolia.sdk.interf.PublicCmd;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The server link: a request reaches the server, its answer comes back as a ResultEvent. */
public class PublicConnectServerTest {
	/**
	 * The queue blocks because events may be posted from the connection's thread while the test
	 * thread waits in poll.
	 */
	private final LinkedBlockingQueue<ResultEvent> events = new LinkedBlockingQueue<>();
	private ServerSocket server;

	@Subscribe
	public void onEvent(ResultEvent event) {
		events.add(event);
	}

	@Before
	public void setUp() throws Exception {
		EventBus.getDefault().register(this);
		server = new ServerSocket(0);
	}

	@After
	public void tearDown() throws Exception {
		EventBus.getDefault().unregister(this);
		// exit is called on the singleton so that the next test starts from a disconnected state.
		PublicConnectServer.getInstance().exit();
		server.close();
	}

	/**
	 * Takes events in arrival order and drops those of other types, so an event skipped here is
	 * lost to later calls. Each wait fails after five seconds without an event.
	 */
	private ResultEvent next(int type) throws InterruptedException {
		while (true) {
			ResultEvent e = events.poll(5, TimeUnit.SECONDS);
			assertNotNull("no event " + type, e);
			if (e.getType() == type) {
				return e;
			}
		}
	}

	@Test
	public void roomListRequestComesBackAsEvent105() throws Exception {
		PublicConnectServer.getInstance().connect("127.0.0.1", server.getLocalPort(), "");
		Socket client = server.accept();
		// The request is sent only after event 1, so the link is up.
		next(1);

		PublicCmd.getInstance().receiveRoomGet();
		ClientCommand request = CommandCodec.decodeClient(CommandCodec.readFrame(client.getInputStream()));
		assertTrue(request instanceof CMD68_QueryRoom);
		// The answer is written as a frame on the same socket. The SDK turns each GroupInfo into a
		// RoomBean in the same order, keeping the name and id.
		CommandCodec.writeFrame(client.getOutputStream(), new CMD69_ServerRoomList(
				Arrays.asList(new GroupInfo("r1", "Kitchen", 0), new GroupInfo("r2", "Hall", 1))).getBytes());

		@SuppressWarnings("unchecked")
		List<RoomBean> rooms = (List<RoomBean>) next(105).getObj();
		assertEquals(2, rooms.size());
		assertEquals("Kitchen", rooms.get(0).getRoomName());
		assertEquals("r2", rooms.get(1).getId());
		client.close();
	}

	@Test
	public void droppedLinkIsReportedAs256() throws Exception {
		PublicConnectServer.getInstance().connect("127.0.0.1", server.getLocalPort(), "");
		Socket client = server.accept();
		next(1);
		// Closing the server end must make the SDK post 256 and report itself as not connected.
		client.close();
		next(256);
		assertFalse(PublicConnectServer.getInstance().isConnected());
	}
}
