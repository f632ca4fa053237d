/*
 * Asks one time server over UDP for the time with a single 48-byte request and reply.
 * syncWithServer writes the local send time into the request, reads the server's three timestamps
 * from the reply, and checks them with checkPacket. It then computes offset and round trip from
 * the four times. Only a successful exchange stores clockOffset, ntpTime and elapsedAtSync; the
 * getters return whatever the last success stored, or zero before any.
 */
package app.asset.secure;

import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class NtpClient {
	public static class NtpException extends Exception {
		public NtpException(String message) {
			super(message);
		}
	}

	/** The time servers' UDP port; a setting, so that a server on this machine can answer. */
	public static int port = 123;
	/**
	 * Monotonic elapsedRealtime reading taken when the reply arrived, set together with ntpTime.
	 */
	public long elapsedAtSync;
	/**
	 * Corrected wall-clock milliseconds at the moment the reply arrived: local response time plus
	 * the offset.
	 */
	public long ntpTime;
	public long clockOffset; //本地时间和服务器时间的差

	/**
	 * Rejects a reply whose leap indicator is 3 (clock unsynchronized), whose mode is neither
	 * server (4) nor broadcast (5), whose stratum is 0 or above 15, or whose transmit time is
	 * zero.
	 */
	public static void checkPacket(byte leapIndicator, byte mode, int stratum, long transmitTimestamp) throws NtpException {
		if (leapIndicator ==  3) throw new NtpException(Base64DecryptUtils.decrypt(new byte[]{}, 223));
		if (mode != 4 && mode != 5) throw new NtpException(Base64DecryptUtils.decrypt(new byte[]{}, 122) + mode);
		if (stratum == 0 || stratum > 15) throw new NtpException(Base64DecryptUtils.decrypt(new byte[]{}, 60) + stratum);
		if (transmitTimestamp == 0) throw new NtpException(Base64DecryptUtils.decrypt(new byte[]{}, 242));
	}

	public long getElapsedAtSync() {
		return elapsedAtSync;
	}

	public long getClockOffset() {
		return clockOffset;
	}

	/**
	 * NTP timestamps count seconds since 1900; 2208988800 is the seconds from 1900 to 1970, giving
	 * Unix milliseconds. The 32-bit fraction is in units of 1/2^32 s, so 0x80000000 becomes 500
	 * ms. An all-zero field stays 0 instead of mapping to a negative time.
	 */
	public final long readTimestamp(byte[] buffer, int offset) {
		long seconds = readUnsignedInt(buffer, offset);
		long fraction = readUnsignedInt(buffer, offset + 4);
		if (seconds == 0 && fraction == 0) return 0;
		return (seconds - 2208988800L) * 1000L + (fraction * 1000L) / 0x100000000L;
	}

	/**
	 * Big-endian read of four bytes as an unsigned value; each negative Java byte is mapped back
	 * to 128..255, e.g. 0xFF (-1) becomes 128 + 127 = 255.
	 */
	public final long readUnsignedInt(byte[] buffer, int offset) {
		int b1 = buffer[offset];
		int b2 = buffer[offset + 1];
		int b3 = buffer[offset + 2];
		int b4 = buffer[offset + 3];
		if ((b1 & 0x80) == 128) b1 = 128 + (b1 & 0x7f);
		if ((b2 & 0x80) == 128) b2 = 128 + (b2 & 0x7f);
		if ((b3 & 0x80) == 128) b3 = 128 + (b3 & 0x7f);
		if ((b4 & 0x80) == 128) b4 = 128 + (b4 & 0x7f);
		return ((long) b1 << 24L) + ((long) b2 << 16L) + ((long) b3 << 8L) + (long) b4;
	}

	public long getNtpTime() {
		return ntpTime;
	}

	/**
	 * Inverse of readTimestamp: 1500 ms gives 1 s, plus the 1900 epoch shift, then fraction 500 *
	 * 2^32 / 1000 = 0x80000000. Only the top three fraction bytes are written; the lowest is
	 * filled with a random value.
	 */
	public final void writeTimestamp(byte[] buffer, int offset, long timestamp) {
		if (timestamp == 0) {
			Arrays.fill(buffer, offset, offset + 8, (byte) 0);
			return;
		}

		long seconds = timestamp / 1000L;
		long milliseconds = timestamp - seconds * 1000L;
		seconds += 2208988800L;

		buffer[offset++] = (byte) (seconds >> 24);
		buffer[offset++] = (byte) (seconds >> 16);
		buffer[offset++] = (byte) (seconds >> 8);
		buffer[offset++] = (byte) (seconds >> 0);

		long f = (milliseconds * 0x100000000L) / 1000L;
		buffer[offset++] = (byte) (f >> 24);
		buffer[offset++] = (byte) (f >> 16);
		buffer[offset++] = (byte) (f >> 8);

		buffer[offset++] = (byte) (Math.random() * 255.0);
	}

	public boolean syncWithServer(String host, int timeoutInMillis) {
		DatagramSocket socket = null;
		try {
			InetAddress address = InetAddress.getByName(host);
			socket = new DatagramSocket();
			socket.setSoTimeout(timeoutInMillis);
			byte[] buffer = new byte[48];
			DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, port);

			/**
			 * 使用 NTP v3 客户端（模式3）的 NTP 请求，没有身份验证。
			 */
			buffer[0] = 0x1B;

			// RequestTime 是请求发出时的本地时间，即创建时间 (T1)
			long requestTime = System.currentTimeMillis();
			// The monotonic clock times the exchange, so a wall-clock change during it does not
			// skew responseTime.
			long requestTicks = SystemClock.elapsedRealtime();
			//把 RequestTime 转换为 64 位 NTP 格式
			writeTimestamp(buffer, 40, requestTime);
			//发送请求
			socket.send(request);

			//========NTP 服务器在 T2(接收) 接收到请求，发送请求的时间是 T3==================
			//读取来自 NTP 服务器的响应，并将时间保存在 T4(接收)，本地的准确时间是 ResponseTime
			DatagramPacket response = new DatagramPacket(buffer, buffer.length);
			// The reply overwrites the request buffer; a socket timeout throws and ends in the
			// catch below.
			socket.receive(response);
			long responseTicks = SystemClock.elapsedRealtime();
			// T4 is derived from T1 plus elapsed monotonic time instead of reading the wall clock
			// again.
			long responseTime = requestTime + (responseTicks - requestTicks);

			// The originate field holds the server's copy of the transmit time this client wrote
			// at offset 40.
			long originateTimestamp = readTimestamp(buffer, 24); //offset: 24,起始时间 T1
			long receiveTimestamp = readTimestamp(buffer, 32); //offset: 32,接收时间T2
			long transmitTimestamp = readTimestamp(buffer, 40); //offset: 40,发送时间T3
			byte leapIndicator = (byte) ((buffer[0] >> 6) & 0x3);
			byte mode = (byte) (buffer[0] & 0x7);
			int stratum = buffer[1] & 0xff;

			checkPacket(leapIndicator, mode, stratum, transmitTimestamp);

			// Round trip is total elapsed time minus the server's hold time (T3 - T2). E.g.
			// T1=1000, T2=1600, T3=1610, T4=1020 gives 20 - 10 = 10 ms.
			long roundTripTime = responseTicks - requestTicks - (transmitTimestamp - receiveTimestamp);
			// Same example: ((1600 - 1000) + (1610 - 1020)) / 2 = 595 ms, the amount the local
			// clock is behind the server.
			long clockOffset = ((receiveTimestamp - originateTimestamp) + (transmitTimestamp - responseTime)) / 2;

			LogUtils.logInfo(TimeSync.TAG, HexDecryptUtils.decrypt(new byte[]{}, 148)
					+ address.toString()
					+ Base64DecryptUtils.decrypt(new byte[]{}, 102)
					+ roundTripTime);

			LogUtils.logInfo(TimeSync.TAG, HexDecryptUtils.decrypt(new byte[]{}, 88)
					+ roundTripTime
					+ HexDecryptUtils.decrypt(new byte[]{}, 35)
					+ HexDecryptUtils.decrypt(new byte[]{}, 94)
					+ clockOffset
					+ HexDecryptUtils.decrypt(new byte[]{}, 31));

			this.clockOffset = clockOffset;
			ntpTime = responseTime + clockOffset;
			elapsedAtSync = responseTicks;
			return true;
		} catch (Exception exception) {
			LogUtils.logInfo(TimeSync.TAG, HexDecryptUtils.decrypt(new byte[]{}, 141) + host + HexDecryptUtils.decrypt(new byte[]{}, 234) + exception.getMessage());
			return false;
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}
}
