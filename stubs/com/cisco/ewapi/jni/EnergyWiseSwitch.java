// Stand-in for an EnergyWise switch (a device, not rebuilt): it holds one domain with a shared secret and its
// members' watts, listens on 127.0.0.1:43440, answers probes, and answers a sum query whose key matches its
// secret and the session's UUID with one row for its own domain. Run it as
// java -cp target/classes com.cisco.ewapi.jni.EnergyWiseSwitch <domain> <shared secret> <watts>...
package com.cisco.ewapi.jni;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.Closeable;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

public class EnergyWiseSwitch implements Closeable {

	private static final int PORT = 43440;
	/** The error code of a query whose key does not match. */
	private static final int ERROR_KEY = 1;

	private final String domain;
	private final String secret;
	/** The members' summed watts, without trailing zeros, so that it reads as usage x 10^-scale. */
	private final BigDecimal watts;
	private final DatagramSocket socket;
	private Thread thread;

	public EnergyWiseSwitch(String domain, String secret, String... memberWatts) throws IOException {
		this.domain = domain;
		this.secret = secret;
		this.watts = Arrays.stream(memberWatts).map(BigDecimal::new).reduce(BigDecimal.ZERO, BigDecimal::add)
				.stripTrailingZeros();
		this.socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
	}

	public static void main(String[] args) throws IOException {
		EnergyWiseSwitch energyWiseSwitch = new EnergyWiseSwitch(args[0], args[1], Arrays.copyOfRange(args, 2, args.length));
		System.out.println("EnergyWise switch for domain " + args[0] + " on 127.0.0.1:" + PORT);
		energyWiseSwitch.serve();
	}

	/** Serves on a thread of its own, for callers in the same JVM, until closed. */
	public EnergyWiseSwitch start() {
		thread = new Thread(this::serve, "EnergyWiseSwitch");
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	private void serve() {
		while (true) {
			try {
				DatagramPacket request = new DatagramPacket(new byte[1500], 1500);
				socket.receive(request);
				byte[] reply = answer(new String(request.getData(), 0, request.getLength(), UTF_8)).getBytes(UTF_8);
				socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
			} catch (IOException e) {
				if (socket.isClosed()) {
					return;
				}
			}
		}
	}

	/** Fields of a sum query: SUM, UUID, key, domain, importance, attributes asked for. */
	private String answer(String request) {
		String[] fields = request.split("\t", -1);
		if (!fields[0].equals(Energywise.SUM)) {
			return fields[0];
		}
		EWID id = new EWID();
		id.uuid = fields[1];
		short[] key = new short[fields[2].length() / 2];
		Energywise.energywise_utl_composeKey(secret, secret.getBytes().length, id, key, key.length);
		if (!Energywise.hex(key).equals(fields[2])) {
			return Integer.toString(ERROR_KEY);
		}
		if (!fields[3].equals(domain)) {
			return "0";
		}
		String row = "0\n" + EWAttributeType.EW_ATTRIBUTE_TYPE_DOMAIN + "=" + domain
				+ "\t" + EWAttributeType.EW_ATTRIBUTE_TYPE_REPLY_TO + "=" + socket.getLocalAddress().getHostAddress();
		if (fields[5].contains(EWAttributeType.EW_ATTRIBUTE_TYPE_USAGE.name())) {
			row += "\t" + EWAttributeType.EW_ATTRIBUTE_TYPE_USAGE + "=" + watts.unscaledValue()
					+ "\t" + EWAttributeType.EW_ATTRIBUTE_TYPE_UNITS + "=" + -watts.scale();
		}
		return row;
	}

	/** Returns once the port is free again: the socket lets it go only after its blocked receive ends. */
	@Override
	public void close() throws IOException {
		socket.close();
		try {
			if (thread != null) {
				thread.join();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
