package app.asset.secure;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * A time server on this machine, on a free UDP port that NtpClient is pointed at: it answers each request
 * with the given first byte (leap indicator, version, mode) and stratum, copies the request's
 * transmit time as the originate time, and gives its own clock, `offsetMillis` ahead of this one,
 * as receive and transmit times.
 */
public class NtpAnswer implements AutoCloseable {
    public final DatagramSocket socket;
    public final long offsetMillis;
    public final int firstByte;
    public final int stratum;
    public final Thread thread = new Thread(this::serve);

    public NtpAnswer(long offsetMillis, int firstByte, int stratum) throws Exception {
        this.offsetMillis = offsetMillis;
        this.firstByte = firstByte;
        this.stratum = stratum;
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        NtpClient.port = socket.getLocalPort();
        thread.setDaemon(true);
        thread.start();
    }

    void serve() {
        try {
            while (true) {
                byte[] buffer = new byte[48];
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                byte[] reply = new byte[48];
                reply[0] = (byte) firstByte;
                reply[1] = (byte) stratum;
                System.arraycopy(buffer, 40, reply, 24, 8);
                long now = System.currentTimeMillis() + offsetMillis;
                write(reply, 32, now);
                write(reply, 40, now);
                socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            }
        } catch (Exception closed) {
            // the socket was closed
        }
    }

    static void write(byte[] buffer, int offset, long millis) {
        long seconds = millis / 1000 + 2208988800L;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }

    @Override
    public void close() throws InterruptedException {
        socket.close();
        thread.join();
        NtpClient.port = 123;
    }
}
