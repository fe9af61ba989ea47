/*
 * Connects the game to a server over TCP at localhost port 46920, and opens a UDP socket on a
 * local port. TCP messages may arrive joined by '#'. A message starting with "00" sets this
 * client's id, and one starting with "01" or "02" adds a network player under the rest of the
 * text. UDP datagrams starting with "00" copy a remote player's position, speed and flags into
 * that player's Sonic. uSend puts the id in front of each message, so until the TCP id arrives
 * that prefix is "null".
 */
package pack;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RunClient {
	String id;
	SocketChannel channel;
	DatagramChannel udpChannel;
	InetSocketAddress crunchifyAddr;
	InetSocketAddress sock;
	Game g;
	private LinkedList<String> buffer = new LinkedList<>();

	public RunClient(Game g) throws IOException, InterruptedException {
		this.g = g;

		// Create a SocketChannel object and connect it to localhost on port 46920
		crunchifyAddr = new InetSocketAddress("localhost", 46920);
		// This blocks until the connection is made, and throws if it can't connect.
		channel = SocketChannel.open(crunchifyAddr);

		// Port 0 lets the system pick any free port.
		sock = new InetSocketAddress(0);
		udpChannel = DatagramChannel.open();
		udpChannel.bind(sock);

		// Log to console about connectivity
		log("Connecting to Server on port 1111...");

		ArrayList<String> companyDetails = new ArrayList<String>();
		companyDetails.add("Facebook");

		// Send "00" to the server once per entry
		for (String companyName : companyDetails) {
			String com = "00";
			ByteBuffer buffer = ByteBuffer.wrap(com.getBytes());
			channel.write(buffer);
			log("sending: " + companyName);
			buffer.clear();
		}

		ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
		// TCP() loops until the server closes the connection, so this task runs once.
		scheduler.execute(() -> {
			try {
				TCP();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		});
		ScheduledExecutorService scheduler2 = Executors.newSingleThreadScheduledExecutor();
		// UDP() blocks in receive until a datagram arrives. Fixed-rate runs never overlap, so the
		// next receive starts right after the previous one ends.
		scheduler2.scheduleAtFixedRate(() -> {
			try {
				UDP();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}, 0, 1, TimeUnit.MILLISECONDS);
	}

	private void TCProcess(String message) throws IOException {
		System.out.println("TCP message recieved: " + message);
		buffer(message);
		// Queued pieces are handled oldest first, and each is removed after it is handled.
		while (buffer.size() > 0) {
			message = buffer.get(0);

			log(message);
			// A message shorter than two characters gets an empty tag, which matches no case.
			String id = message.length() >= 2 ? message.substring(0, 2) : "";

			switch (id) {
			case "00":
				// The id is everything after the tag; for example, "001234" sets the id "1234".
				this.id = message.substring(2);
				log("id " + this.id);

				break;

			case "01":

				g.handler.newMp(message.substring(2));
				break;

			case "02":
				g.handler.currentMp(message.substring(2));
				break;
			case "11":

				break;

			}
			buffer.remove(0);
		}
	}

	private void UDProcess(String message) throws IOException {
		System.out.println("UDP message recieved: " + message);

		String id = message.length() >= 2 ? message.substring(0, 2) : "";

		switch (id) {
		case "00":
			move(message.substring(2));
			break;

		case "01":
			break;

		case "10":
			break;
		case "11":

			break;

		}
	}

	// First four characters are the player's id, the rest is its colon-separated state
	private void move(String s) {

		if (s.length() < 4)
			return;
		String m[] = s.substring(4).split(":");
		// A message needs all 13 fields and a known player id, otherwise it is dropped. Extra
		// fields are ignored.
		if (m.length < 13 || g.handler.mP.get(s.substring(0, 4)) == null)
			return;

		g.handler.mP.get(s.substring(0, 4)).x =Float.parseFloat( m[0]);
		g.handler.mP.get(s.substring(0, 4)).y =Float.parseFloat( m[1]);
		g.handler.mP.get(s.substring(0, 4)).velX =Float.parseFloat( m[2]);
		g.handler.mP.get(s.substring(0, 4)).velY =Float.parseFloat( m[3]);
		g.handler.mP.get(s.substring(0, 4)).spindash =Float.parseFloat( m[4]);
		g.handler.mP.get(s.substring(0, 4)).ball = bools(m[5]);
		g.handler.mP.get(s.substring(0, 4)).friction =bools( m[6]);
		g.handler.mP.get(s.substring(0, 4)).right = bools(m[7]);
		g.handler.mP.get(s.substring(0, 4)).charge = bools(m[8]);
		g.handler.mP.get(s.substring(0, 4)).wallR = bools(m[9]);
		g.handler.mP.get(s.substring(0, 4)).upsideDown = bools(m[10]);
		g.handler.mP.get(s.substring(0, 4)).wallL = bools(m[11]);
		g.handler.mP.get(s.substring(0, 4)).jump =bools( m[12]);
	}

	private void buffer(String s) {

		// One TCP read can hold several messages. split drops trailing empty pieces but keeps
		// empty pieces in the middle.
		String[] st = s.split("#");
		for (int i = 0; i < st.length; i++)
			buffer.add(st[i]);

	}

	void TCP() throws IOException {

		while (true) {
			// A new 256-byte buffer is used for each read, and trim removes its unused zero bytes.
			ByteBuffer buf = ByteBuffer.allocate(256);
			// A return of -1 means the server closed the stream, which ends the loop and the task.
			if (channel.read(buf) == -1)
				return;
			String result = new String(buf.array()).trim();

			if (result.equals("")) {

			} else

				TCProcess(result);
		}
	}

	void UDP() throws IOException {
		ByteBuffer buffer = ByteBuffer.allocate(256);
		SocketAddress s = udpChannel.receive(buffer);
		log(s.toString());
		buffer.flip();
		// The whole backing array is decoded, and trim strips the zero bytes that receive left
		// unfilled.
		String result = new String(buffer.array()).trim();

		UDProcess(result);

		buffer.clear();
	}

	public void uSend(String s) throws IOException {
		ByteBuffer buf = ByteBuffer.wrap((id + s).getBytes());
		udpChannel.send(buf, crunchifyAddr);
	}

	public boolean bools(String s) {
		// Anything other than exactly "t" counts as false.
		if (s.equals("t"))
			return true;
		else
			return false;
	}

	private static void log(String str) {
		System.out.println(str);
	}
}
