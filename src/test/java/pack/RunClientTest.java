/*
 * Opens a TCP listener and a UDP socket before building a multiplayer Game, so its RunClient
 * connects at once. The test then plays the server's side by hand. It checks the join handshake,
 * that announced players become Sonic objects in the handler, the datagram sent after a key press,
 * how received states are applied or ignored, and that the TCP thread ends when the peer closes.
 */
package pack;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

/**
 * A multiplayer Game's RunClient against a loopback peer on port 46920 that plays the
 * server's part.
 */
class RunClientTest {
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls for up to 5 s in 10 ms steps; the final assert turns a timeout into a failure.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
			Thread.sleep(10);
		assertTrue(done.getAsBoolean());
	}

	static void send(DatagramSocket udp, String s, SocketAddress to) throws Exception {
		udp.send(new DatagramPacket(s.getBytes(), s.length(), to));
	}

	@Test
	void joinsSeesOthersSendsAndFollowsState() throws Exception {
		try (ServerSocket tcp = new ServerSocket(46920); DatagramSocket udp = new DatagramSocket(46920)) {
			udp.setSoTimeout(5000);
			Game game = new Game(true);
			Socket peer = tcp.accept();
			byte[] buf = new byte[256];
			assertEquals("00", new String(buf, 0, peer.getInputStream().read(buf)));
			// Replies end in '#', and two may share one write. 00 gives this client the id abcd,
			// 02 announces wxyz as already present, and 01 announces efgh joining.
			peer.getOutputStream().write("00abcd#02wxyz#".getBytes());
			peer.getOutputStream().write("01efgh#".getBytes());
			waitFor(() -> "abcd".equals(game.c.id) && game.handler.mP.size() == 2);
			Sonic other = game.handler.mP.get("wxyz");
			assertTrue(game.handler.objects.contains(other));
			assertTrue(game.handler.objects.contains(game.handler.mP.get("efgh")));

			game.s.x = 321;
			game.getKeyListeners()[0].keyPressed(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_D,
					KeyEvent.CHAR_UNDEFINED));
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			udp.receive(p);
			String sent = new String(p.getData(), 0, p.getLength());
			// The client's id comes first, then 00, the id again and 13 colon-separated fields,
			// the first of them x.
			assertTrue(sent.startsWith("abcd00abcd321.0:"), sent);
			assertEquals(13, sent.split(":").length);
			assertTrue(sent.contains(":t:f:f:f:f:f"), "right is set, then wallR, upsideDown, wallL, jump");

			send(udp, "00wxyz100.0:200.0:1.5:-2.0:4.0:t:f:t:f:f:f:f:t", p.getSocketAddress());
			waitFor(() -> other.x == 100);
			assertEquals(200f, other.y);
			assertEquals(1.5f, other.velX);
			assertTrue(other.ball && other.right && other.jump && !other.friction);

			// This state has only 4 fields and is dropped; the later efgh state gives a point to
			// wait on before checking wxyz.
			send(udp, "00wxyz999.0:999.0:0:0", p.getSocketAddress());
			send(udp, "00efgh5.0:6.0:0:0:0:f:f:f:f:f:f:f:f", p.getSocketAddress());
			waitFor(() -> game.handler.mP.get("efgh").x == 5);
			assertEquals(100f, other.x, "a state with fewer than 13 fields is ignored");

			peer.close();
			// Closing the socket must end the client thread that runs a method named TCP.
			waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
					.noneMatch(f -> f.getMethodName().equals("TCP")));
		}
	}
}
