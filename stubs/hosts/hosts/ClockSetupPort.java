// Stand-in for the Wi-Fi clock's set-up port (TCP 1025 at 192.168.4.1 on the clock's own access point): reads the app's AC frames (home Wi-Fi SSID and password, then a CRC-16) and answers a frame starting 0xAD.
package hosts;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class ClockSetupPort {
    public static final int PORT = 1025;

    /** What the last AC frame carried. */
    public static volatile String ssid;
    public static volatile String password;
    /** Connections the app opened since start(). */
    public static volatile int connections;

    private static ServerSocket server;

    /** Listens on 127.0.0.1:1025 (where net.ellazo.ServerAddress maps 192.168.4.1 once timatrix.host is set). */
    public static synchronized void start() throws IOException {
        stop();
        ssid = null;
        password = null;
        connections = 0;
        System.setProperty("timatrix.host", "127.0.0.1");
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
        final ServerSocket listening = server;
        Thread accept = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket client = listening.accept();
                    connections++;
                    Thread reader = new Thread(() -> serve(client), "ClockSetupPort-client");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "ClockSetupPort");
        accept.setDaemon(true);
        accept.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
                // already closed
            }
            server = null;
        }
    }

    /** Frame: 0xAC, SSID length, password length, SSID bytes, password bytes (UTF-8), CRC-16 (Modbus, low byte first) of all before it; a frame whose CRC does not match is dropped. */
    private static void serve(Socket client) {
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                if (in.readUnsignedByte() != 0xAC) continue;
                byte[] ssidBytes = new byte[in.readUnsignedByte()];
                byte[] passwordBytes = new byte[in.readUnsignedByte()];
                in.readFully(ssidBytes);
                in.readFully(passwordBytes);
                int crc = in.readUnsignedByte() | in.readUnsignedByte() << 8;
                java.io.ByteArrayOutputStream frame = new java.io.ByteArrayOutputStream();
                frame.write(new byte[] {(byte) 0xAC, (byte) ssidBytes.length, (byte) passwordBytes.length});
                frame.write(ssidBytes);
                frame.write(passwordBytes);
                if (crc != crc16(frame.toByteArray())) continue;
                ssid = new String(ssidBytes, StandardCharsets.UTF_8);
                password = new String(passwordBytes, StandardCharsets.UTF_8);
                // The app looks at the first byte only, and skips a reply of a single byte.
                out.write(new byte[] {(byte) 0xAD, 0x00});
                out.flush();
            }
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    static int crc16(byte[] bytes) {
        // The register starts at 0, while Modbus CRC-16 starts it at 0xFFFF, so this is
        // CRC-16/ARC. For example, the single byte 0x01 gives 0xC0C1.
        int crc = 0;
        for (byte b : bytes) {
            crc ^= b & 0xFF;
            for (int j = 0; j < 8; j++) crc = (crc & 1) == 1 ? (crc >> 1) ^ 0xA001 : crc >> 1;
        }
        return crc;
    }
}
