package dlux.com.evos.stubs.dispatch;

import dlux.com.evos.crypto.utils.BinaryUtilsClass;
import dlux.com.evos.crypto.utils.DynamicCryptoClass;
import dlux.com.evos.crypto.utils.VariantClass;
import dlux.com.evos.util.cryptoutil.CryptoBlockStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the dispatch server the app is a client of (the real server cannot be had). It
 * listens on a loopback port, speaks the app's framing (varint length + body) and both body
 * layouts (plain XML, or 0x10 + XML + encrypted variants + optional protobuf attachment), sends
 * packet 1 to each client, answers the login (2) with success (3) or failure (4), pings (5) every
 * ping period, prints every packet it receives, and sends the packet bodies its operator gives it:
 * a line of XML on standard input, "file PATH" on standard input, or a NAME.xml file dropped into
 * the watched folder (with NAME.pb next to it as protobuf attachment). "rekey" on standard input
 * sends a new key for the client's encryptor (72). Given key data it uses the advanced protocol:
 * MTData in packet 1, the client's key from the login variants, the project's own
 * CryptoBlockStorage / DynamicCryptoClass / VariantClass for the encrypted section.
 *
 * Usage: DispatchServer PORT [--key-data BASE64|random] [--login N --password P] [--ping SECONDS]
 * [--watch DIR]
 */
public class DispatchServer {

    /** A packet read from the client: its number, XML text, decrypted variants (or null). */
    public static class Received {
        public final int number;
        public final String xml;
        public final List<VariantClass> variants;

        public Received(int number, String xml, List<VariantClass> variants) {
            this.number = number;
            this.xml = xml;
            this.variants = variants;
        }
    }

    public static final Pattern PACKET_NUMBER = Pattern.compile("^\\s*<D>\\s*<T[^>]*>\\s*(-?\\d+)\\s*</T>");
    public static final Pattern LOGIN = Pattern.compile("<L>([^<]*)</L>");
    public static final Pattern PASSWORD = Pattern.compile("<P>([^<]*)</P>");

    public final SecureRandom random = new SecureRandom();
    public final BlockingQueue<Received> received = new LinkedBlockingQueue<>();
    public final PrintStream log;
    public final byte[] keyData;
    public String login;
    public String password;
    public String loginSuccessBody = "<D><T>3</T><I><P Interval=\"15\">90</P><M>40</M><O>180</O>"
            + "<FP>DS;CR</FP><I>c:UAH\ncsd:2</I><S>Center\nNorth</S><SH>h1</SH></I></D>";
    public ServerSocket serverSocket;
    public volatile Socket client;
    public volatile CryptoBlockStorage crypto;
    public volatile byte[] pendingDecryptionKey;

    public DispatchServer(byte[] keyData, PrintStream log) {
        this.keyData = keyData;
        this.log = log;
    }

    /** Binds 127.0.0.1:port (0 picks a free port) and serves clients one after another. */
    public DispatchServer start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "dispatch-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void close() throws IOException {
        serverSocket.close();
        Socket s = client;
        if (s != null) s.close();
    }

    /** Waits up to timeoutMs for the next received packet with this number; null if none came. */
    public Received await(int number, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        long left;
        while ((left = end - System.currentTimeMillis()) > 0) {
            Received r = received.poll(left, TimeUnit.MILLISECONDS);
            if (r != null && r.number == number) return r;
        }
        return null;
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try (Socket s = serverSocket.accept()) {
                client = s;
                crypto = null;
                log.println("client connected from " + s.getRemoteSocketAddress());
                sendLoginRequest();
                readLoop(s.getInputStream());
            } catch (IOException e) {
                if (!serverSocket.isClosed()) log.println("client gone: " + e.getMessage());
            }
        }
    }

    private void sendLoginRequest() throws IOException {
        if (keyData == null) {
            send("<D><T MT=\"0\">1</T></D>");
        } else {
            send("<D><T MT=\"0,1\" MTData=\"" + Base64.getEncoder().encodeToString(keyData) + "\">1</T></D>");
        }
    }

    private void readLoop(InputStream in) throws IOException {
        while (true) {
            byte[] body = readFrame(in);
            Received r = decode(body);
            log.println("<- " + r.xml + (r.variants == null ? "" : " " + describe(r.variants)));
            onReceived(r);
            received.add(r);
        }
    }

    private void onReceived(Received r) throws IOException {
        if (r.number == 2) {
            VariantClass clientKey = variant(r.variants, 0);
            if (keyData != null && clientKey != null) {
                // The client's key (tag 0) makes our encryptor; our key data is our decryptor.
                CryptoBlockStorage storage = new CryptoBlockStorage();
                storage.resetKeyAndCryptoblockForEncryption(clientKey.dataByte);
                try {
                    storage.cryptoblockDecryptor = DynamicCryptoClass.parseKeyData(keyData, false, random);
                } catch (Exception e) {
                    throw new IOException(e);
                }
                crypto = storage;
            }
            String l = group(LOGIN, r.xml);
            String p = group(PASSWORD, r.xml);
            boolean ok = (login == null || login.equals(l)) && (password == null || password.equals(p));
            send(ok ? loginSuccessBody : "<D><T>4</T></D>");
        } else if (r.number == 73 && pendingDecryptionKey != null) {
            // The client's answer to 72 was the last block under the old key.
            try {
                crypto.cryptoblockDecryptor = DynamicCryptoClass.parseKeyData(pendingDecryptionKey, false, random);
            } catch (Exception e) {
                throw new IOException(e);
            }
            pendingDecryptionKey = null;
        }
    }

    /** Sends new key data for the client's encryptor (advanced protocol only). */
    public void rekey() throws Exception {
        byte[] newKey = DynamicCryptoClass.generateDynamicCryptKey(random);
        pendingDecryptionKey = newKey;
        List<VariantClass> variants = new ArrayList<>();
        variants.add(new VariantClass(newKey));
        send("<D><T>72</T></D>", variants, null);
    }

    public void send(String xml) throws IOException {
        send(xml, null, null);
    }

    /**
     * Plain XML when there is neither variants nor attachment; the advanced layout otherwise. The
     * variants are encrypted for the client, so they need the key exchange of the login.
     */
    public synchronized void send(String xml, List<VariantClass> variants, byte[] attachment) throws IOException {
        Socket s = client;
        if (s == null) throw new IOException("no client");
        byte[] xmlBytes = xml.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (variants == null && attachment == null) {
            body.write(xmlBytes);
        } else {
            body.write(SOCKET_LAYOUT_ADVANCED);
            writeBlock(body, xmlBytes);
            byte[] variantBytes = new byte[0];
            if (variants != null) {
                try {
                    variantBytes = crypto.getCryptoblockEncryptor().process(VariantClass.getBytes(variants));
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
            writeBlock(body, variantBytes);
            if (attachment != null) writeBlock(body, attachment);
        }
        OutputStream out = s.getOutputStream();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        writeBlock(frame, body.toByteArray());
        out.write(frame.toByteArray());
        out.flush();
        log.println("-> " + xml + (attachment == null ? "" : " + " + attachment.length + " bytes protobuf"));
    }

    public static final int SOCKET_LAYOUT_ADVANCED = 0x10;

    private static void writeBlock(ByteArrayOutputStream out, byte[] bytes) {
        byte[] size = new byte[BinaryUtilsClass.SEVENTETS_MAX_BYTES];
        out.write(size, 0, BinaryUtilsClass.seventetsWrite(bytes.length, size, 0));
        out.write(bytes, 0, bytes.length);
    }

    private static byte[] readFrame(InputStream in) throws IOException {
        int length = 0;
        for (int i = 0; ; i++) {
            int b = in.read();
            if (b < 0 || i == BinaryUtilsClass.SEVENTETS_MAX_BYTES) throw new IOException("end of stream");
            length |= (b & 0x7f) << (7 * i);
            if ((b & 0x80) == 0) break;
        }
        byte[] body = new byte[length];
        int count = 0;
        while (count < length) {
            int n = in.read(body, count, length - count);
            if (n < 0) throw new IOException("end of stream");
            count += n;
        }
        return body;
    }

    private Received decode(byte[] body) {
        int[] res = new int[2];
        String xml;
        List<VariantClass> variants = null;
        if (body.length > 0 && BinaryUtilsClass.seventetsRead(body, 0, res) && res[0] == SOCKET_LAYOUT_ADVANCED) {
            int position = res[1];
            BinaryUtilsClass.seventetsRead(body, position, res);
            position += res[1];
            xml = new String(body, position, res[0], StandardCharsets.UTF_8);
            position += res[0];
            BinaryUtilsClass.seventetsRead(body, position, res);
            position += res[1];
            if (res[0] > 0) {
                byte[] encrypted = new byte[res[0]];
                System.arraycopy(body, position, encrypted, 0, res[0]);
                try {
                    byte[] plain = crypto != null ? crypto.getCryptoblockDecryptor().process(encrypted)
                            : DynamicCryptoClass.parseKeyData(keyData, false, random).process(encrypted);
                    variants = VariantClass.parse(plain);
                } catch (Exception e) {
                    log.println("undecryptable variants: " + e);
                }
            }
        } else {
            xml = new String(body, StandardCharsets.UTF_8);
        }
        Matcher m = PACKET_NUMBER.matcher(xml);
        return new Received(m.find() ? Integer.parseInt(m.group(1)) : -1, xml, variants);
    }

    public static VariantClass variant(List<VariantClass> variants, int tag) {
        if (variants != null) {
            for (VariantClass v : variants) {
                if (v.tagged && v.tag == tag) return v;
            }
        }
        return null;
    }

    private static String group(Pattern pattern, String xml) {
        Matcher m = pattern.matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private static String describe(List<VariantClass> variants) {
        StringBuilder sb = new StringBuilder("[");
        for (VariantClass v : variants) {
            if (sb.length() > 1) sb.append(", ");
            if (v.tagged) sb.append(v.tag).append('=');
            if (v.dataString != null) sb.append('"').append(v.dataString).append('"');
            else if (v.dataInt != null) sb.append(java.util.Arrays.toString(v.dataInt));
            else if (v.dataByte != null) sb.append(v.dataByte.length).append(" bytes");
            else sb.append("type ").append(v.type);
        }
        return sb.append(']').toString();
    }

    /** Sends NAME.xml, with NAME.pb as protobuf attachment when that file exists. */
    public void sendFile(File xmlFile) throws IOException {
        String xml = new String(Files.readAllBytes(xmlFile.toPath()), StandardCharsets.UTF_8).trim();
        String name = xmlFile.getName();
        File pb = new File(xmlFile.getParentFile(), name.substring(0, name.length() - 4) + ".pb");
        send(xml, null, pb.exists() ? Files.readAllBytes(pb.toPath()) : null);
    }

    private void watch(File dir) {
        while (!serverSocket.isClosed()) {
            File[] files = dir.listFiles((d, n) -> n.endsWith(".xml"));
            if (files != null && client != null) {
                java.util.Arrays.sort(files);
                for (File f : files) {
                    try {
                        sendFile(f);
                        f.renameTo(new File(dir, f.getName() + ".sent"));
                    } catch (IOException e) {
                        log.println("not sent " + f + ": " + e.getMessage());
                    }
                }
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: DispatchServer PORT [--key-data BASE64|random] [--login N --password P] [--ping SECONDS] [--watch DIR]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        byte[] keyData = null;
        String login = null, password = null;
        int ping = 30;
        File watchDir = null;
        for (int i = 1; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--key-data":
                    keyData = "random".equals(args[i + 1]) ? DynamicCryptoClass.generateDynamicCryptKey(new SecureRandom())
                            : Base64.getDecoder().decode(args[i + 1]);
                    break;
                case "--login": login = args[i + 1]; break;
                case "--password": password = args[i + 1]; break;
                case "--ping": ping = Integer.parseInt(args[i + 1]); break;
                case "--watch": watchDir = new File(args[i + 1]); break;
                default: throw new IllegalArgumentException(args[i]);
            }
        }
        DispatchServer server = new DispatchServer(keyData, System.out);
        server.login = login;
        server.password = password;
        server.start(port);
        System.out.println("dispatch stand-in listening on 127.0.0.1:" + server.getPort()
                + (keyData == null ? " (simple protocol)" : " (advanced protocol)"));
        if (watchDir != null) {
            File dir = watchDir;
            Thread watcher = new Thread(() -> server.watch(dir), "dispatch-watch");
            watcher.setDaemon(true);
            watcher.start();
        }
        final int pingSeconds = ping;
        Thread pinger = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(pingSeconds * 1000L);
                    if (server.client != null && !server.client.isClosed()) server.send("<D><T>5</T></D>");
                } catch (InterruptedException e) {
                    return;
                } catch (IOException e) {
                    // no client now; try again next period
                }
            }
        }, "dispatch-ping");
        pinger.setDaemon(true);
        pinger.start();
        java.io.BufferedReader stdin = new java.io.BufferedReader(new java.io.InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = stdin.readLine()) != null) {
            line = line.trim();
            try {
                if (line.startsWith("<")) server.send(line);
                else if (line.startsWith("file ")) server.sendFile(new File(line.substring(5).trim()));
                else if (line.equals("rekey")) server.rekey();
                else if (!line.isEmpty()) System.out.println("? XML line, 'file PATH' or 'rekey'");
            } catch (Exception e) {
                System.out.println("not sent: " + e.getMessage());
            }
        }
    }
}
