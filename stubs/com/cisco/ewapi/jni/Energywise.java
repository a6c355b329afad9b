// Stand-in for Cisco's EnergyWise MAPI Java binding (served nowhere): a small replacement in plain Java that
// talks to the switch over UDP. A request is one line of tab-separated fields; a reply is the error code on its
// first line, then a line per row of tab-separated NAME=value attributes.
package com.cisco.ewapi.jni;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class Energywise {

	static final String PROBE = "PROBE";
	static final String SUM = "SUM";
	/** The error code of a query that the switch did not answer in time. */
	private static final int ERROR_TIMEOUT = -1;
	private static final int PROBE_TIMEOUT_MILLIS = 2000;

	private static EWLogLevel logLevel = EWLogLevel.LOGLEVEL_INFO;

	public static void setLogLevel(EWLogLevel level) {
		logLevel = level;
	}

	public static EWLogLevel getLogLevel() {
		return logLevel;
	}

	public static String energywise_utl_getVersion() {
		return "EnergyWise MAPI stand-in 1.0";
	}

	/** 1 when the switch at address:port answers a probe, else 0. */
	public static int energywise_testConnection(String address, int port) {
		try (DatagramSocket socket = connect(address, port)) {
			return probe(socket) ? 1 : 0;
		} catch (IOException e) {
			return 0;
		}
	}

	public static void energywise_utl_createUuid(EWID id) {
		id.uuid = UUID.randomUUID().toString();
	}

	/** Fills key[0..keyLen) with the SHA-1 of the secret's first secretLen bytes and the id's UUID. */
	public static void energywise_utl_composeKey(String secret, int secretLen, EWID id, short[] key, int keyLen) {
		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			sha1.update(secret.getBytes(), 0, secretLen);
			byte[] digest = sha1.digest(id.uuid.getBytes(UTF_8));
			for (int i = 0; i < keyLen; i++) {
				key[i] = (short) (digest[i % digest.length] & 0xff);
			}
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Opens a session with the switch at address:port, or returns null when it does not answer. The local
	 * address is not bound: the socket takes the one that reaches the switch.
	 */
	public static SWIGTYPE_p_enw_session energywise_createSession(String address, int port, String localAddress,
			EWID id, short[] key, int keyLen) {
		try {
			DatagramSocket socket = connect(address, port);
			if (probe(socket)) {
				return new SWIGTYPE_p_enw_session(socket, id, Arrays.copyOf(key, keyLen));
			}
			socket.close();
		} catch (IOException e) {
			// the address cannot be reached: no session
		}
		return null;
	}

	public static void energywise_closeSession(SWIGTYPE_p_enw_session session) {
		session.socket.close();
	}

	public static SWIGTYPE_p_enw_query energywise_createSumQuery(String domain, short importance) {
		return new SWIGTYPE_p_enw_query(domain, importance);
	}

	public static void energywise_addGetAttribute(SWIGTYPE_p_enw_query query, EWAttributeType type) {
		query.attributes.add(type);
	}

	/** 0 when the qualifier is added; only the query timeout, in seconds, is known. */
	public static int energywise_addQualifierAsInt(SWIGTYPE_p_enw_query query, EWAttributeType type, int value) {
		if (type != EWAttributeType.EW_ATTRIBUTE_TYPE_QUERY_TIMEOUT) {
			return -1;
		}
		query.timeoutSeconds = value;
		return 0;
	}

	/** Sends the query and returns the number of bytes not sent. */
	public static int energywise_execQuery(SWIGTYPE_p_enw_session session, SWIGTYPE_p_enw_query query) {
		String attributes = query.attributes.stream().map(Enum::name).collect(Collectors.joining(","));
		byte[] request = String.join("\t", SUM, session.id.uuid, hex(session.key), query.domain,
				Short.toString(query.importance), attributes).getBytes(UTF_8);
		try {
			session.socket.send(new DatagramPacket(request, request.length));
			return 0;
		} catch (IOException e) {
			return request.length;
		}
	}

	/** Waits up to the query's timeout for the switch's answer. */
	public static SWIGTYPE_p_enw_resultset energywise_queryResults(SWIGTYPE_p_enw_session session,
			SWIGTYPE_p_enw_query query) {
		String[] lines;
		try {
			session.socket.setSoTimeout(query.timeoutSeconds * 1000);
			lines = receive(session.socket).split("\n");
		} catch (IOException e) {
			return new SWIGTYPE_p_enw_resultset(ERROR_TIMEOUT, List.of());
		}
		List<SWIGTYPE_p_enw_result_row_t> rows = new ArrayList<>();
		for (int i = 1; i < lines.length; i++) {
			Map<EWAttributeType, String> attributes = new EnumMap<>(EWAttributeType.class);
			for (String attribute : lines[i].split("\t")) {
				String[] nameAndValue = attribute.split("=", 2);
				attributes.put(EWAttributeType.valueOf(nameAndValue[0]), nameAndValue[1]);
			}
			rows.add(new SWIGTYPE_p_enw_result_row_t(attributes));
		}
		return new SWIGTYPE_p_enw_resultset(Integer.parseInt(lines[0]), rows);
	}

	public static int energywise_getErrorCode(SWIGTYPE_p_enw_resultset resultset) {
		return resultset.errorCode;
	}

	public static SWIGTYPE_p_enw_result_row_t energywise_getNextRow(SWIGTYPE_p_enw_resultset resultset) {
		return resultset.rows.hasNext() ? resultset.rows.next() : null;
	}

	public static String energywise_getAttributeFromRowAsString(SWIGTYPE_p_enw_result_row_t row,
			EWAttributeType type, int[] length) {
		String value = row.attributes.get(type);
		length[0] = value == null ? 0 : value.length();
		return value;
	}

	public static Integer energywise_getAttributeFromRowAsInt(SWIGTYPE_p_enw_result_row_t row,
			EWAttributeType type, int[] length) {
		String value = row.attributes.get(type);
		length[0] = value == null ? 0 : Integer.BYTES;
		return value == null ? null : Integer.valueOf(value);
	}

	/** Nothing is held outside the Java heap, so releasing a result or a query frees nothing. */
	public static void energywise_releaseResult(SWIGTYPE_p_enw_resultset resultset) {
	}

	public static void energywise_releaseQuery(SWIGTYPE_p_enw_query query) {
	}

	static String hex(short[] key) {
		StringBuilder text = new StringBuilder();
		for (short b : key) {
			text.append(String.format("%02x", b));
		}
		return text.toString();
	}

	private static DatagramSocket connect(String address, int port) throws IOException {
		DatagramSocket socket = new DatagramSocket();
		socket.connect(new InetSocketAddress(address, port));
		return socket;
	}

	private static boolean probe(DatagramSocket socket) {
		byte[] probe = PROBE.getBytes(UTF_8);
		try {
			socket.send(new DatagramPacket(probe, probe.length));
			socket.setSoTimeout(PROBE_TIMEOUT_MILLIS);
			return PROBE.equals(receive(socket));
		} catch (IOException e) {
			return false;
		}
	}

	private static String receive(DatagramSocket socket) throws IOException {
		DatagramPacket packet = new DatagramPacket(new byte[1500], 1500);
		socket.receive(packet);
		return new String(packet.getData(), 0, packet.getLength(), UTF_8);
	}
}
