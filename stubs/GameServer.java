/*
 * Stand-in for the game's server, not a rebuild of one: it only relays what pack.RunClient sends.
 * Run it with `java stubs/GameServer.java`; it listens on port 46920 for TCP and UDP.
 *
 * TCP: a client that sends "00" gets "00<id>#", then "02<otherId>#" for every client already there,
 * and each of those gets "01<id>#". UDP: a datagram starts with the sender's id; the rest is sent on
 * to every other client whose address is known from its own datagrams.
 */
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

public class GameServer {
	static final int PORT = 46920;
	static Map<String, OutputStream> clients = new LinkedHashMap<String, OutputStream>();
	static Map<String, SocketAddress> addresses = new LinkedHashMap<String, SocketAddress>();
	static int next = 0;

	public static void main(String[] args) throws Exception {
		ServerSocket server = new ServerSocket(PORT);
		DatagramSocket udp = new DatagramSocket(PORT);
		new Thread(() -> relay(udp)).start();
		System.out.println("GameServer on port " + PORT);
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> serve(socket)).start();
		}
	}

	static void serve(Socket socket) {
		String id = null;
		try (socket) {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			byte[] buf = new byte[256];
			int n;
			while ((n = in.read(buf)) > 0) {
				if (id == null && new String(buf, 0, n).startsWith("00"))
					id = join(out);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		synchronized (clients) {
			clients.remove(id);
			addresses.remove(id);
		}
		System.out.println("left " + id);
	}

	static String join(OutputStream out) throws Exception {
		synchronized (clients) {
			String id = String.format("%04d", next++ % 10000);
			send(out, "00" + id + "#");
			for (Map.Entry<String, OutputStream> other : clients.entrySet()) {
				send(out, "02" + other.getKey() + "#");
				send(other.getValue(), "01" + id + "#");
			}
			clients.put(id, out);
			System.out.println("joined " + id);
			return id;
		}
	}

	static void send(OutputStream out, String message) {
		try {
			out.write(message.getBytes());
			out.flush();
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	static void relay(DatagramSocket udp) {
		byte[] buf = new byte[256];
		while (true) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				udp.receive(packet);
				String message = new String(packet.getData(), 0, packet.getLength());
				if (message.length() < 4)
					continue;
				String id = message.substring(0, 4);
				byte[] rest = message.substring(4).getBytes();
				synchronized (clients) {
					if (!clients.containsKey(id))
						continue;
					addresses.put(id, packet.getSocketAddress());
					for (Map.Entry<String, SocketAddress> other : addresses.entrySet())
						if (!other.getKey().equals(id))
							udp.send(new DatagramPacket(rest, rest.length, other.getValue()));
				}
			} catch (Exception e) {
				System.out.println(e);
			}
		}
	}
}
