// Stand-in for the Fibre Channel switches that the switch model manages (no switch exists here).
// It serves the switches' own UtilMsg protocol over plain TCP on loopback, and over SSL (SSLv3 or
// TLSv1, SSL_RSA_WITH_RC4_128_MD5, with a self-signed certificate that keytool makes at the start): login (config command
// 0x30, ext 0x0502), version request (command 7), flash load blocks of an image loaded in-band
// (command 0x0E), SML GET / SET (commands 1024 / 1025) and unsolicited SML NOTIFY (command 1026)
// to the sessions that registered for notifications. It holds
// one or more switches (identity, users, and every SML key with its value) in memory, seeded from a
// data file (stubs/fcswitch.dat); GET answers from that state and SET changes it (zoning, security,
// port binding, nickname and call home edits, a stack member's priority, a port's extended credits
// from its donor ports, zone set activation across the fabric, port loopback tests, FC ping
// and trace route over the LSDB links and the name server, switch and blade tests, resets); an online
// port's counters count its traffic. The first switch
// of the file is the one the client connects to; the others are reached in-band by their domain. A
// file may start from another one's switches ("base|" line) and change them, as stubs/fcswitch-stack.dat does.
// It also serves FTP (user and password "images") so that firmware images can be put on the first
// switch; the files are kept in memory. Like a new switch, the first one asks for its address by
// BOOTP on loopback and by DHCPv6 on ::1, which the configuration wizard's servers answer. As a
// switch serves its help to the element manager, it serves the switch help folder (help/switch under
// the working directory) at /help/ over HTTP on port 80 of loopback, while that port is free.
// Start: java -Djava.security.properties=switch-ssl.security -cp <classes> fcswitch.FcSwitch [data file]
// [port] [ftp port] [SSL port]   (ports 5000, 21 and 5002 by default; point the client at them with
// -Dfcfabric.utilPort=<port> -Dfcfabric.ftpPort=<ftp port> -Dfcfabric.utilSslPort=<SSL port>).
package fcswitch;

import com.rennemex.util.Md5Crypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

public class FcSwitch {

    /** One switch of the stand-in fabric. */
    static class Switch {
        int domain;
        long wwn;
        int chassisType;
        int flashVersion;
        byte[] mac = new byte[6];
        Map users = new HashMap();   // user -> {password, level}
        Map values = new LinkedHashMap(); // SML key -> value
        List commands = new ArrayList(); // Cmd.* SETs received, in order
        String expiration = "0"; // the days a user added next keeps (Cmd.Switch.Expiration)
        java.io.ByteArrayOutputStream inband; // the image loaded in-band (flash load blocks), to unpack
    }

    private static final String QUOTE = "\u00c2\u00a7";
    // the settings a switch holds under two names: the first name is read and set as the second
    private static final String[][] SAME_SETTING = {{"Config.Services.SNMPEnable", "Config.Snmp.SnmpEnable"},
            {"Config.Services.NTPEnable", "Config.System.NTPClientEnable"}};
    private final long started = System.currentTimeMillis();

    private final List switches = new ArrayList();
    private ServerSocket server;
    private ServerSocket server6;
    private ServerSocket sslServer;
    private final List sessions = new ArrayList();
    private ServerSocket ftpServer;
    private final Map files = new HashMap(); // FTP file name -> contents
    private HttpServer http;

    public FcSwitch(String dataFile) throws IOException {
        BufferedReader in = new BufferedReader(new FileReader(dataFile));
        Switch sw = null;
        for (String line; (line = in.readLine()) != null;) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#"))
                continue;
            if (line.startsWith("base|")) {
                // base|data file (beside this one): its switches, which the lines below change
                switches.addAll(new FcSwitch(new java.io.File(new java.io.File(dataFile).getParentFile(), line.substring(5)).getPath()).switches);
            } else if (line.startsWith("switch|")) {
                // switch|domain|wwn|chassis type|flash version|mac
                String[] f = line.split("\\|");
                sw = byDomain(Integer.parseInt(f[1]));
                if (sw == null) {
                    sw = new Switch();
                    if (!switches.isEmpty()) {
                        // a later switch starts as a copy of the first one
                        Switch first = (Switch) switches.get(0);
                        sw.users.putAll(first.users);
                        sw.values.putAll(first.values);
                    }
                    switches.add(sw);
                }
                sw.domain = Integer.parseInt(f[1]);
                sw.wwn = Long.parseUnsignedLong(f[2], 16);
                sw.chassisType = Integer.parseInt(f[3]);
                sw.flashVersion = (int) Long.parseLong(f[4], 16);
                for (int i = 0; i < 6; i++)
                    sw.mac[i] = (byte) Integer.parseInt(f[5].substring(2 * i, 2 * i + 2), 16);
            } else if (line.startsWith("user|")) {
                // user|name|password|login level; the switch keeps the password's MD5 crypt
                String[] f = line.split("\\|");
                sw.users.put(f[1], new Object[] {new String(Md5Crypt.crypt(f[2])), Integer.valueOf(f[3])});
            } else {
                // a value before the first switch line (after a base line) is every switch's
                int eq = line.indexOf('=');
                for (Iterator i = sw == null ? switches.iterator() : java.util.Collections.singleton(sw).iterator(); i.hasNext();)
                    ((Switch) i.next()).values.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        in.close();
    }

    /**
     * Listens on the given port of the loopback address (0 picks a free one).
     * @return the port listened on
     */
    public int start(int port) throws IOException {
        server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        // a new switch given an IPv6 address by DHCPv6 is reached on ::1 as well, where there is one
        List listens = new ArrayList(java.util.Collections.singleton(server));
        try {
            listens.add(server6 = new ServerSocket(server.getLocalPort(), 10, InetAddress.getByName("::1")));
        } catch (IOException e) {
        }
        for (Iterator i = listens.iterator(); i.hasNext();)
            accept((ServerSocket) i.next());
        // every switch pings the sessions that registered for it, as long as it is up
        Thread ping = new Thread("FcSwitch ping") {
            public void run() {
                while (!server.isClosed()) {
                    for (Iterator i = switches.iterator(); i.hasNext();)
                        FcSwitch.this.notifyAll(((Switch) i.next()).domain, "Notify.Switch.Ping");
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        };
        ping.setDaemon(true);
        ping.start();
        startHttp();
        return server.getLocalPort();
    }

    /** Serves the files of help/switch at /help/ on port 80 of loopback; says so when that port is taken. */
    private void startHttp() {
        try {
            http = HttpServer.create(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 10);
        } catch (IOException e) {
            System.out.println("switch stand-in: help not served over HTTP, port 80: " + e.getMessage());
            return;
        }
        http.createContext("/help/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                java.io.File page = new java.io.File("help/switch", new java.io.File(exchange.getRequestURI().getPath()).getName());
                byte[] body = page.isFile() ? java.nio.file.Files.readAllBytes(page.toPath()) : new byte[0];
                exchange.getResponseHeaders().set("Content-Type", "text/html");
                exchange.sendResponseHeaders(page.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        http.start();
    }

    private void accept(final ServerSocket listen) {
        Thread t = new Thread("FcSwitch accept") {
            public void run() {
                try {
                    while (true)
                        new Session(listen.accept()).start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /**
     * Serves the protocol over SSL on the given port of the loopback address (0 picks a free one):
     * SSLv3 with SSL_RSA_WITH_RC4_128_MD5, which the JDK allows with switch-ssl.security, and a
     * self-signed MD5withRSA certificate of the switch that keytool makes for this run.
     * @return the port listened on
     */
    public int startSsl(int port) throws Exception {
        java.io.File store = new java.io.File(java.nio.file.Files.createTempDirectory("fcswitch").toFile(), "switch_keystore");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(),
                "-storepass", "fcswitch", "-alias", "switch", "-keyalg", "RSA", "-keysize", "2048", "-sigalg", "MD5withRSA",
                "-dname", "CN=FC switch stand-in", "-validity", "3650").redirectErrorStream(true).start();
        keytool.getInputStream().transferTo(OutputStream.nullOutputStream());
        keytool.waitFor();
        KeyStore keys = KeyStore.getInstance(store, "fcswitch".toCharArray());
        store.delete();
        store.getParentFile().delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "fcswitch".toCharArray());
        SSLContext context = SSLContext.getInstance("SSLv3");
        context.init(kmf.getKeyManagers(), null, null);
        SSLServerSocket listen = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(port, 10, InetAddress.getLoopbackAddress());
        // the model's "SSLv3" context offers TLSv1 alone on JDK 17 (SSLv3 left its client defaults)
        listen.setEnabledProtocols(new String[] {"SSLv3", "TLSv1"});
        listen.setEnabledCipherSuites(new String[] {"SSL_RSA_WITH_RC4_128_MD5"});
        accept(sslServer = listen);
        return listen.getLocalPort();
    }

    /**
     * Serves FTP on the given port of the loopback address (0 picks a free one).
     * @return the port listened on
     */
    public int startFtp(int port) throws IOException {
        ftpServer = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        Thread t = new Thread("FcSwitch FTP") {
            public void run() {
                try {
                    while (true) {
                        final Socket s = ftpServer.accept();
                        Thread session = new Thread("FcSwitch FTP session") {
                            public void run() {
                                ftp(s);
                            }
                        };
                        session.setDaemon(true);
                        session.start();
                    }
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return ftpServer.getLocalPort();
    }

    /** The contents of a file put by FTP, null if there is none. */
    public synchronized byte[] getFile(String name) {
        return (byte[]) files.get(name);
    }

    /** One FTP control connection: login, TYPE, PASV, STOR and QUIT. */
    void ftp(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new java.io.InputStreamReader(s.getInputStream(), "US-ASCII"));
            java.io.Writer out = new java.io.OutputStreamWriter(s.getOutputStream(), "US-ASCII");
            ServerSocket data = null;
            String user = null;
            boolean loggedIn = false;
            out.write("220 switch FTP ready\r\n");
            out.flush();
            for (String line; (line = in.readLine()) != null;) {
                String cmd = line.length() > 4 ? line.substring(0, 4).trim().toUpperCase() : line.trim().toUpperCase();
                String arg = line.length() > 5 ? line.substring(5) : "";
                String reply;
                if (cmd.equals("USER")) {
                    user = arg;
                    reply = "331 Password required";
                } else if (cmd.equals("PASS")) {
                    loggedIn = "images".equals(user) && "images".equals(arg);
                    reply = loggedIn ? "230 Logged in" : "530 Login incorrect";
                } else if (cmd.equals("QUIT")) {
                    out.write("221 Bye\r\n");
                    out.flush();
                    break;
                } else if (!loggedIn) {
                    reply = "530 Not logged in";
                } else if (cmd.equals("TYPE")) {
                    reply = "200 Type set";
                } else if (cmd.equals("PASV")) {
                    if (data != null)
                        data.close();
                    data = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                    int p = data.getLocalPort();
                    reply = "227 Entering Passive Mode (127,0,0,1," + (p >> 8) + "," + (p & 0xff) + ")";
                } else if (cmd.equals("STOR") && data != null) {
                    out.write("150 Opening data connection\r\n");
                    out.flush();
                    Socket d = data.accept();
                    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                    java.io.InputStream din = d.getInputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = din.read(buf)) != -1;)
                        bytes.write(buf, 0, n);
                    d.close();
                    data.close();
                    data = null;
                    synchronized (this) {
                        files.put(arg, bytes.toByteArray());
                    }
                    reply = "226 Transfer complete";
                } else if (cmd.equals("RETR") && data != null) {
                    byte[] file;
                    synchronized (this) {
                        file = (byte[]) files.get(arg.startsWith("/") ? arg.substring(1) : arg);
                    }
                    if (file == null) {
                        reply = "550 No such file";
                    } else {
                        out.write("150 Opening data connection (" + file.length + " bytes)\r\n");
                        out.flush();
                        Socket d = data.accept();
                        d.getOutputStream().write(file);
                        d.close();
                        reply = "226 Transfer complete";
                    }
                    data.close();
                    data = null;
                } else {
                    reply = "502 Command not implemented";
                }
                out.write(reply + "\r\n");
                out.flush();
            }
            s.close();
        } catch (IOException e) {
        }
    }

    /**
     * The first switch, not yet addressed, asks for its address as a new switch does: a BOOTP
     * request (its MAC, asking for mask, gateway and broadcast address) every 3 s to the BOOTP
     * server port (5067) on loopback, until stop().
     */
    public void bootp() {
        Thread t = new Thread("FcSwitch BOOTP") {
            public void run() {
                byte[] req = new byte[300];
                req[0] = 1; // BOOTREQUEST, Ethernet, 6 byte address
                req[1] = 1;
                req[2] = 6;
                putInt(req, 4, (int) System.nanoTime());
                System.arraycopy(((Switch) switches.get(0)).mac, 0, req, 28, 6);
                System.arraycopy(new byte[] {99, (byte) 130, 83, 99, 55, 3, 1, 3, 28, (byte) 255}, 0, req, 236, 10);
                while (!server.isClosed()) {
                    try {
                        java.net.DatagramSocket s = new java.net.DatagramSocket();
                        s.send(new java.net.DatagramPacket(req, req.length, InetAddress.getLoopbackAddress(), 5067));
                        s.close();
                        Thread.sleep(3000);
                    } catch (Exception e) {
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /**
     * Like a new switch set to IPv6, asks for its address by DHCPv6 on ::1 (the wizard's server
     * port 5546): Solicit with its client id (DUID from its MAC) and an IA_NA, then Request to the
     * server that advertised; asked again every 3 s.
     */
    public void dhcpv6() {
        Thread t = new Thread("FcSwitch DHCPv6") {
            public void run() {
                byte[] client = new byte[14], ia = {0, 3, 0, 12, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0};
                System.arraycopy(new byte[] {0, 1, 0, 10, 0, 3, 0, 1}, 0, client, 0, 8);
                System.arraycopy(((Switch) switches.get(0)).mac, 0, client, 8, 6);
                while (!server.isClosed()) {
                    try (java.net.DatagramSocket s = new java.net.DatagramSocket(0, InetAddress.getByName("::1"))) {
                        s.setSoTimeout(3000);
                        byte[] serverId = null;
                        for (int type = 1; type == 1 || type == 3 && serverId != null; type += 2) {
                            java.io.ByteArrayOutputStream msg = new java.io.ByteArrayOutputStream();
                            msg.write(new byte[] {(byte) type, 0x12, 0x34, 0x56});
                            msg.write(client);
                            if (serverId != null)
                                msg.write(serverId);
                            msg.write(ia);
                            s.send(new java.net.DatagramPacket(msg.toByteArray(), msg.size(), InetAddress.getByName("::1"), 5546));
                            byte[] buf = new byte[1500];
                            java.net.DatagramPacket answer = new java.net.DatagramPacket(buf, buf.length);
                            s.receive(answer);
                            // the Advertise's server id option (code 2) goes into the Request
                            for (int pos = 4; pos + 4 <= answer.getLength(); pos += 4 + ((buf[pos + 2] & 0xff) << 8 | buf[pos + 3] & 0xff))
                                if (buf[pos] == 0 && buf[pos + 1] == 2)
                                    serverId = java.util.Arrays.copyOfRange(buf, pos, pos + 4 + ((buf[pos + 2] & 0xff) << 8 | buf[pos + 3] & 0xff));
                        }
                    } catch (Exception e) {
                    }
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    public void stop() throws IOException {
        server.close();
        if (server6 != null)
            server6.close();
        if (ftpServer != null)
            ftpServer.close();
        if (sslServer != null)
            sslServer.close();
        if (http != null)
            http.stop(0);
        synchronized (sessions) {
            for (Iterator i = sessions.iterator(); i.hasNext();)
                ((Session) i.next()).close();
        }
    }

    /** The value of an SML key of the switch of the given domain, as GET would answer it. */
    public synchronized String get(int domain, String key) {
        return (String) byDomain(domain).values.get(key);
    }

    /** The Cmd.* SET commands the switch of the given domain received. */
    public synchronized List getCommands(int domain) {
        return new ArrayList(byDomain(domain).commands);
    }

    /** Changes a value as the switch itself would, and notifies the registered sessions. */
    public void change(int domain, String key, String value, String notify) {
        synchronized (this) {
            byDomain(domain).values.put(key, value);
        }
        notifyAll(domain, notify);
    }

    Switch byDomain(int domain) {
        for (Iterator i = switches.iterator(); i.hasNext();) {
            Switch sw = (Switch) i.next();
            if (sw.domain == domain)
                return sw;
        }
        return null;
    }

    void notifyAll(int domain, String notify) {
        notifyAll(domain, notify, "0;None");
    }

    /** Sends a notification whose fields from the fifth on (port or 0; result or status) are given. */
    void notifyAll(int domain, String notify, String result) {
        synchronized (sessions) {
            for (Iterator i = sessions.iterator(); i.hasNext();)
                ((Session) i.next()).sendNotify(domain, notify, result);
        }
    }

    /** One client connection. */
    class Session extends Thread {
        private final Socket socket;
        private OutputStream out;
        private final Map registrations = new HashMap(); // notify command + tag -> tag text
        private int notifySeq = 1;
        private String user; // the logged-in account
        private boolean admin; // its admin authority, as its login answered it
        private String oldPasswordOk; // the account whose old password this session has just given right

        Session(Socket socket) {
            super("FcSwitch session");
            setDaemon(true);
            this.socket = socket;
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        public void run() {
            synchronized (sessions) {
                sessions.add(this);
            }
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                byte[] header = new byte[16];
                while (true) {
                    in.readFully(header);
                    int length = ((header[10] & 0xff) << 8) | (header[11] & 0xff);
                    byte[] rest = new byte[length];
                    in.readFully(rest);
                    // payload without the 4 checksum bytes
                    byte[] payload = new byte[Math.max(0, length - 4)];
                    System.arraycopy(rest, 0, payload, 0, payload.length);
                    handle(header, payload);
                }
            } catch (EOFException e) {
            } catch (IOException e) {
            } finally {
                synchronized (sessions) {
                    sessions.remove(this);
                }
                close();
            }
        }

        private void handle(byte[] header, byte[] payload) throws IOException {
            int command = ((header[8] & 0xff) << 8) | (header[9] & 0xff);
            int dest = getInt(header, 4);
            Switch sw = dest == 0xFFFFFD ? (Switch) switches.get(0) : byDomain((dest >> 16) & 0xff);
            if (sw == null) {
                reply(header, 0x0c, new byte[0]); // unable to route
                return;
            }
            // replies carry the answering switch's own address
            putInt(header, 4, sw.domain << 16);
            switch (command) {
            case 0x30:
                login(header, payload, sw);
                break;
            case 7:
                version(header, sw);
                break;
            case 1024:
            case 1025:
                sml(header, payload, sw, command == 1025);
                break;
            case 0x0E:
                flashLoad(header, payload, sw);
                break;
            case 1026:
            case 1027:
            case 1028:
            case 1029:
                break; // acknowledgement of a notify
            default:
                reply(header, 0x01, new byte[0]); // unknown message
            }
        }

        private void login(byte[] header, byte[] payload, Switch sw) throws IOException {
            int ext = getInt(payload, 0);
            byte[] answer = new byte[8];
            putInt(answer, 0, ext);
            if (ext != 0x0502) {
                reply(header, 0x01, answer);
                return;
            }
            String user = text(payload, 4 + 8, 64);
            Object[] account;
            synchronized (FcSwitch.this) {
                account = (Object[]) sw.users.get(user);
            }
            // on a plain connection the password comes as its MD5 crypt, on SSL as it is
            String password = text(payload, 4 + 72, 64);
            boolean ok = account != null && account[0].equals(socket instanceof SSLSocket ? new String(Md5Crypt.crypt(password)) : password);
            answer[4] = ok ? ((Integer) account[1]).byteValue() : 0;
            if (ok) {
                this.user = user;
                admin = answer[4] == 3;
            }
            answer[5] = (byte) (ok ? 0 : 6);
            reply(header, 0, answer);
        }

        /**
         * A block of an image loaded in-band (sequence number, block length, image length, then
         * the block): the first block starts the image, the others follow it.
         */
        private void flashLoad(byte[] header, byte[] payload, Switch sw) throws IOException {
            synchronized (FcSwitch.this) {
                if (payload[0] == 0 && payload[1] == 0)
                    sw.inband = new java.io.ByteArrayOutputStream();
                sw.inband.write(payload, 8, (payload[2] & 0xff) << 8 | payload[3] & 0xff);
            }
            reply(header, 0, new byte[0]);
        }

        private void version(byte[] header, Switch sw) throws IOException {
            byte[] answer = new byte[68];
            putInt(answer, 4, sw.flashVersion);
            putInt(answer, 16, sw.flashVersion);
            putInt(answer, 24, sw.chassisType);
            putInt(answer, 52, 0x400000);   // system config register: firmware booted (not PROM mode)
            putInt(answer, 44, (int) (sw.wwn >>> 32));
            putInt(answer, 48, (int) sw.wwn);
            System.arraycopy(sw.mac, 0, answer, 56, 6);
            reply(header, 0, answer);
        }

        private void sml(byte[] header, byte[] payload, Switch sw, boolean set) throws IOException {
            List requests = split(text(payload, 0, payload.length));
            StringBuffer answer = new StringBuffer();
            String notify = null;
            String fcPing = null;
            String trace = null;
            String testDone = null;
            String support = null;
            String unpacked = null;
            List bladeTests = new ArrayList(); // slots whose blade test has run
            String bladeMoved = null; // a blade taken out of its slot or put in
            List portNotices = new ArrayList(); // {notify, port;result} of a port's state change or loopback test
            for (Iterator i = requests.iterator(); i.hasNext();) {
                String req = (String) i.next();
                String resp;
                if (req.startsWith("Notify.")) {
                    resp = register(req);
                } else {
                    synchronized (FcSwitch.this) {
                        resp = set ? set(sw, oneSetting(req)) : get(sw, oneSetting(req));
                    }
                    if (set && req.startsWith("Cmd.Switch.FCPing."))
                        fcPing = req;
                    else if (set && req.equals("Cmd.Switch.DumpSupport"))
                        support = support(sw);
                    else if (set && req.startsWith("Cmd.Switch.Test."))
                        testDone = "0;Passed"; // set() has run the test, and it passed
                    else if (set && req.startsWith("Cmd.Switch.UnpackImage."))
                        unpacked = "0;Passed"; // the image put by FTP unpacks at once
                    else if (set && req.matches("Cmd\\.Blade\\.\\d+\\.Test"))
                        bladeTests.add(req.split("\\.")[2]);
                    else if (set && req.matches("Cmd\\.Blade\\.\\d+\\.(Removed|Inserted)"))
                        bladeMoved = req;
                    else if (set && req.startsWith("Cmd.Switch.FCTraceRoute."))
                        trace = trace(sw, req.split("\\."));
                    else if (set && req.matches("Cmd\\.Security\\.(SaveConfig|SecuritySet\\..*)"))
                        notify = "Notify.Security.Change"; // a saved, activated or deactivated security set
                    else if (set && resp.endsWith("#0") && (req.startsWith("Config.") || req.startsWith("Cmd.Zoning")))
                        notify = req.startsWith("Cmd.Zoning") || req.startsWith("Config.Zoning") ? "Notify.Zoning.Change"
                                : req.startsWith("Config.Security.") ? "Notify.Security.ConfigChange"
                                : req.startsWith("Config.Radius.") ? "Notify.Radius.ConfigChange" : "Notify.Switch.ConfigChange";
                    else if (set && req.equals("Cmd.Nicknames.SaveConfig"))
                        notify = "Notify.Nicknames.Change";
                    else if (set && req.matches("Cmd\\.UserPort\\.0\\.\\d+\\.MoveLicense\\.\\d+"))
                        notify = "Notify.Switch.LicenseUpdate";
                    else if (set && req.matches("Cmd\\.UserPort\\.0\\.\\d+\\.AdminState\\..*"))
                        portNotices.add(new String[] {"Notify.UserPort.StateChange", req.split("\\.")[3] + ";" + req.split("\\.")[5]});
                    else if (set && req.matches("Cmd\\.UserPort\\.0\\.\\d+\\.Test(Internal|External|Online)"))
                        portNotices.add(new String[] {"Notify.UserPort.LoopbackDone", req.split("\\.")[3] + ";Passed"});
                }
                // the rest is asked for again by the client when the answer is full
                if (answer.length() + resp.length() + 1 > 2800 && answer.length() > 0)
                    break;
                if (answer.length() > 0)
                    answer.append(';');
                answer.append(resp);
            }
            answer.append('\0');
            // a blade takes a few seconds to quiesce or come up: its hot swap steps answer after that
            for (Iterator i = requests.iterator(); set && i.hasNext();)
                if (((String) i.next()).matches("Cmd\\.Blade\\.\\d+\\.(Removed?|Insert(ed)?)"))
                    try { Thread.sleep(2000); } catch (InterruptedException e) { }
            reply(header, 0, answer.toString().getBytes("ISO-8859-1"));
            if (notify != null)
                FcSwitch.this.notifyAll(sw.domain, notify);
            if (support != null)
                FcSwitch.this.notifyAll(sw.domain, "Notify.Switch.SupportComplete", support);
            if (unpacked != null)
                FcSwitch.this.notifyAll(sw.domain, "Notify.Switch.UnpackComplete", unpacked);
            if (testDone != null)
                FcSwitch.this.notifyAll(sw.domain, "Notify.Switch.TestDone", testDone);
            if (trace != null)
                FcSwitch.this.notifyAll(sw.domain, "Notify.Switch.FCTrace", "0;" + trace);
            if (bladeMoved != null) // the switch raises the blade's removed or inserted alarm
                FcSwitch.this.notifyAll(sw.domain, "Notify.Blade." + bladeMoved.split("\\.")[3] + "Alarm", bladeMoved.split("\\.")[2] + ";0;None");
            for (Iterator b = bladeTests.iterator(); b.hasNext();) {
                // the blade's test result is its diagnostic status
                String slot = (String) b.next();
                FcSwitch.this.notifyAll(sw.domain, "Notify.Blade.TestDone", slot + ";0;" + lookup(sw, "Oper.Blade." + slot + ".DiagStatus"));
            }
            for (Iterator p = portNotices.iterator(); p.hasNext();) {
                String[] n = (String[]) p.next();
                FcSwitch.this.notifyAll(sw.domain, n[0], n[1]);
            }
            if (fcPing != null) {
                // Cmd.Switch.FCPing.<address or port WWN>.<frames>.<size>: a switch or device of the fabric
                // answers each frame, one report a frame with its number
                String[] w = fcPing.split("\\.");
                int[] end = endOf(sw, w[3]);
                boolean known = end != null && byDomain(end[0]) != null;
                for (int n = 1; n <= Integer.parseInt(w[4]); n++)
                    FcSwitch.this.notifyAll(sw.domain, "Notify.Switch.FCPing", (known ? "0;Passed,1," : "0;Failed,0,") + n);
            }
        }

        private String get(Switch sw, String key) {
            String account = account(sw, key);
            if (account != null)
                return account;
            if (key.matches("Oper\\.UserPort\\.0\\.\\d+\\.(MaxCredit|DonatedToPort)"))
                return credits(sw, Integer.parseInt(key.split("\\.")[3]))[key.endsWith("MaxCredit") ? 0 : 1] + "#0";
            if (key.matches("Oper\\.UserPort\\.0\\.\\d+\\.C64\\.Counters"))
                return counters(sw, Integer.parseInt(key.split("\\.")[3])) + "#0";
            String value = lookup(sw, key);
            // a list asked for after one of its members (List.1400.<member>): the members that follow it
            int at = key.indexOf(".1400.");
            String list = at < 0 ? null : (String) sw.values.get(key.substring(0, at + 5));
            if (value == null && list != null) {
                List members = java.util.Arrays.asList(list.split(","));
                value = String.join(",", members.subList(members.indexOf(key.substring(at + 6)) + 1, members.size()));
            }
            // walks of the SNMP v3 users and the active security set's groups: the first, or the one after the named one
            String walk = key.matches("Oper\\.SnmpV3\\.(FirstUser|NextUser\\..*)") ? "Oper.SnmpV3.UserList"
                    : key.matches("Oper\\.Security\\.ActiveSecuritySet\\.(FirstGroup|NextGroup\\..*)") ? "Oper.Security.ActiveSecuritySet.GroupList" : null;
            if (walk != null) {
                List members = new ArrayList(java.util.Arrays.asList(((String) sw.values.get(walk)).split(",")));
                members.remove("");
                int next = key.contains(".Next") ? members.indexOf(key.substring(key.indexOf('.', key.indexOf(".Next") + 1) + 1)) + 1 : 0;
                return next < members.size() ? members.get(next) + "#0" : "#18";
            }
            if (value == null && key.matches("Oper\\.Topology\\.0\\.\\d+\\.(First|Next)TRDeviceEntry.*"))
                return "#18"; // a TR port's device walk ends (error 24)
            if (value == null)
                System.err.println("fcswitch: domain " + sw.domain + " has no value for " + key);
            return value == null ? "#1" : value + "#0";
        }

        /**
         * A port's credits as the switch gives them: each Donor port of a donor group gives its
         * CreditsToDonate to a port of the group set to extended credits, in port order, as many
         * donors as the port's credits need. A port's MaxCredit is its own credits (the data's
         * MaxCredit) and the extended credits its donors cover.
         * @return the port's MaxCredit, and the port it donates to ("None" if none)
         */
        private String[] credits(Switch sw, int port) {
            int ports = Integer.parseInt((String) sw.values.get("Oper.Switch.MaxPorts"));
            List donors = new ArrayList();
            for (int p = 0; p < ports; p++)
                if ("Donor".equals(lookup(sw, "Config.UserPort.0." + p + ".Type")))
                    donors.add(Integer.valueOf(p));
            String[] credits = {lookup(sw, "Oper.UserPort.0." + port + ".MaxCredit"), "None"};
            for (int p = 0, given = 0; p < ports; p++, given = 0) {
                int ext = Integer.parseInt(lookup(sw, "Config.UserPort.0." + p + ".ExtCredit"));
                String group = lookup(sw, "Oper.UserPort.0." + p + ".DonorGroup");
                for (Iterator d = donors.iterator(); given < ext && d.hasNext();) {
                    Integer donor = (Integer) d.next();
                    if (group.equals(lookup(sw, "Oper.UserPort.0." + donor + ".DonorGroup"))) {
                        d.remove();
                        given += Integer.parseInt(lookup(sw, "Oper.UserPort.0." + donor + ".CreditsToDonate"));
                        if (donor.intValue() == port)
                            credits[1] = Integer.toString(p);
                    }
                }
                if (p == port)
                    credits[0] = Integer.toString(Integer.parseInt(credits[0]) + Math.min(ext, given));
            }
            return credits;
        }

        /**
         * A port's C64 counters (16 hex digits each, comma separated): an online port has carried
         * traffic since the stand-in started, more on higher ports, with a CRC error now and then
         * on every fourth port; the others count nothing.
         */
        private String counters(Switch sw, int port) {
            long[] counters = new long[54]; // Sanbox2PortStats.<n> of the model's bundle names each
            if ("Online".equals(lookup(sw, "Oper.UserPort.0." + port + ".OperState"))) {
                long seconds = (System.currentTimeMillis() - started) / 1000 + 1;
                counters[0] = seconds * 100 * (port + 1); // frames sent, received
                counters[1] = counters[0] * 3 / 5;
                counters[2] = counters[0] * 512; // words sent, received
                counters[3] = counters[1] * 512;
                counters[6] = counters[0]; // class 3 frames sent, received
                counters[7] = counters[1];
                counters[14] = port % 4 == 3 ? seconds / 60 : 0;
            }
            StringBuffer text = new StringBuffer();
            for (int i = 0; i < counters.length; i++)
                text.append(i == 0 ? "" : ",").append(String.format("%016x", counters[i]));
            return text.toString();
        }

        /**
         * Config.* keys take the new value as their last words; Cmd.* commands are recorded,
         * ReqAdmin / RelAdmin and the like need no state beyond the session's admin authority.
         */
        private String set(Switch sw, String req) {
            // an account without admin authority gets no admin session (ReqAdmin) and changes nothing
            // but its own password; reading counters, FC ping and trace route need no admin session
            if (user != null && !admin && !req.matches("Cmd\\.Switch\\.((Old|New)Password\\." + java.util.regex.Pattern.quote(user)
                    + "|PerfTimer|FCPing|FCTraceRoute)\\..*"))
                return "#2";
            if (req.matches("Cmd\\.Switch\\.(Old|New)Password\\..*")) {
                // OldPassword.<login>.<MD5 crypt> must match the account's, then NewPassword.<login>.<crypt> replaces it
                String[] w = req.split("\\.", 5);
                Object[] a = (Object[]) sw.users.get(w[3]);
                boolean old = w[2].startsWith("Old");
                boolean ok = a != null && (old ? a[0].equals(w[4]) : w[3].equals(oldPasswordOk));
                oldPasswordOk = old && ok ? w[3] : null;
                if (ok && !old)
                    a[0] = w[4];
                return ok ? "#0" : "#2";
            }
            for (Iterator i = sw.values.keySet().iterator(); i.hasNext();) {
                String key = (String) i.next();
                if (req.startsWith(key + ".")) {
                    sw.values.put(key, req.substring(key.length() + 1));
                    if (key.equals("Config.Switch.AdminState")) // the switch goes to the state asked for
                        sw.values.put("Oper.Switch.OperState", req.substring(key.length() + 1));
                    return "#0";
                }
            }
            // a key given for all ports ('*' for the port number) is set for the one port
            String[] words = req.split("\\.");
            for (int i = 1; i < words.length; i++) {
                if (!words[i].matches("\\d+"))
                    continue;
                for (int end = i + 1; end < words.length; end++) {
                    StringBuffer key = new StringBuffer(), pattern = new StringBuffer();
                    for (int w = 0; w <= end; w++) {
                        String sep = w == 0 ? "" : ".";
                        key.append(sep).append(words[w]);
                        pattern.append(sep).append(w == i ? "*" : words[w]);
                    }
                    if (sw.values.containsKey(pattern.toString())) {
                        sw.values.put(key.toString(), req.substring(key.length() + 1));
                        return "#0";
                    }
                }
            }
            if (req.startsWith("Cmd.")) {
                sw.commands.add(req);
                if (req.startsWith("Cmd.Switch.PerfTimer."))
                    perfTimer(sw, Integer.parseInt(req.substring("Cmd.Switch.PerfTimer.".length())));
                if (req.startsWith("Cmd.Zoning.") || req.startsWith("Cmd.Security."))
                    zoning(sw, req.split("\\.")[1], req.substring(req.indexOf('.', 4) + 1).split("\\."));
                else if (req.startsWith("Cmd.IPsec."))
                    ipsec(sw, req.substring("Cmd.IPsec.".length()).split("\\.", 4));
                else if (req.matches("Cmd\\.SnmpV3\\.(AddUser|DeleteUser)\\..*")) {
                    // the users' list, and the settings of an added user, which the client sets next
                    String name = req.substring(req.indexOf("User.") + 5);
                    List users = new ArrayList(java.util.Arrays.asList(((String) sw.values.get("Oper.SnmpV3.UserList")).split(",")));
                    users.remove("");
                    users.remove(name);
                    String[] settings = {"Group", "AuthType", "AuthPhrase", "PrivType", "PrivPhrase"};
                    for (int k = 0; k < settings.length; k++)
                        if (req.contains(".AddUser."))
                            sw.values.put("Config.SnmpV3.User." + name + "." + settings[k], "");
                        else
                            sw.values.remove("Config.SnmpV3.User." + name + "." + settings[k]);
                    if (req.contains(".AddUser."))
                        users.add(name);
                    sw.values.put("Oper.SnmpV3.UserList", String.join(",", users));
                    sw.values.put("Oper.SnmpV3.NumUsers", Integer.toString(users.size()));
                }
                else if (req.matches("Cmd\\.UserPort\\.0\\.\\d+\\.AdminState\\..*")) {
                    // a state for a while (a port test's Diagnostics): the port takes it at once, its configuration stays
                    String[] w = req.split("\\.");
                    sw.values.put("Oper.UserPort.0." + w[3] + ".AdminState", w[5]);
                    sw.values.put("Oper.UserPort.0." + w[3] + ".OperState", w[5]);
                } else if (req.matches("Cmd\\.UserPort\\.0\\.\\d+\\.Test(Internal|External|Online)")) {
                    // the loopback test runs at once, and every frame comes back
                    sw.values.put("Oper.Switch.TestStatus", "Complete");
                    sw.values.put("Oper.Switch.TestFrames", lookup(sw, "Config.UserPort.0." + req.split("\\.")[3] + ".Test.FrameCount"));
                    sw.values.put("Oper.Switch.TestFailures", "0");
                } else if (req.startsWith("Cmd.Switch.Test.")) {
                    // the switch test runs at once: each loop sends a frame through every port, and all come back
                    String loops = lookup(sw, "Config.Switch.Test.LoopCount");
                    sw.values.put("Oper.Switch.TestStatus", "Complete");
                    sw.values.put("Oper.Switch.TestFrames", Long.toString(Long.parseLong(loops == null ? "1" : loops)
                            * Integer.parseInt((String) sw.values.get("Oper.Switch.MaxPorts"))));
                    sw.values.put("Oper.Switch.TestFailures", "0");
                } else if (req.equals("Cmd.Switch.TestCancel")) {
                    sw.values.put("Oper.Switch.TestStatus", "Canceled");
                } else if (req.equals("Cmd.Callhome.ActSetup")) {
                    sw.values.put("Oper.Callhome.ActiveSMTPAddr", sw.values.get("Config.Callhome.SMTPAddr"));
                    sw.values.put("Oper.Callhome.ActiveSMTPPort", sw.values.get("Config.Callhome.SMTPPort"));
                } else if (req.matches("Cmd\\.Switch\\.(Reset|HotStart|PostReset)\\..*")) {
                    sw.values.put("Oper.Switch.Resets", Integer.toString(Integer.parseInt((String) sw.values.get("Oper.Switch.Resets")) + 1));
                    sw.values.put("Oper.Switch.ActiveVer", sw.values.get("Oper.Switch.PendingVer")); // the pending image boots
                } else if (req.startsWith("Cmd.Switch.UnpackImage.") && (files.get(req.substring(23)) != null || sw.inband != null)) {
                    // the unpacked image (put by FTP, or else loaded in-band) boots next: its firmware section's revision and build level
                    byte[] f = files.get(req.substring(23)) != null ? (byte[]) files.get(req.substring(23)) : sw.inband.toByteArray();
                    sw.values.put("Oper.Switch.PendingVer", "V" + (f[44] & 0xff) + "." + (f[45] & 0xff) + "." + (f[46] & 0xff) + "."
                            + (f[47] & 0xff) + "-" + getInt(f, 552));
                } else if (req.matches("Cmd\\.Switch\\.(Expiration|AddUser|DeleteUser|AuthChange|ExpChange)\\..*")) {
                    // AddUser.<login>.<admin>.<the password's MD5 crypt>, kept as the login compares it
                    String[] w = req.split("\\.", 6);
                    Object[] a = (Object[]) sw.users.get(w[3]);
                    if (w[2].equals("Expiration"))
                        sw.expiration = w[3];
                    else if (w[2].equals("AddUser"))
                        sw.users.put(w[3], new Object[] {w.length > 5 ? w[5] : "", Integer.valueOf(w[4].equals("True") ? 3 : 2), sw.expiration});
                    else if (w[2].equals("DeleteUser"))
                        sw.users.remove(w[3]);
                    else if (a != null && w[2].equals("AuthChange"))
                        a[1] = Integer.valueOf(w[4].equals("True") ? 3 : 2);
                    else if (a != null)
                        sw.users.put(w[3], new Object[] {a[0], a[1], w[4]});
                } else if (req.equals("Cmd.Switch.Fallback")) {
                    // the other of the two images becomes the one booted next
                    int other = sw.values.get("Oper.Switch.PendingVer").equals(sw.values.get("Oper.Switch.SwVersion.0")) ? 1 : 0;
                    sw.values.put("Oper.Switch.PendingVer", sw.values.get("Oper.Switch.SwVersion." + other));
                    sw.values.put("Oper.Switch.PendingTimestamp", sw.values.get("Oper.Switch.SwTimestamp." + other));
                } else if (req.equals("Cmd.Switch.ResetConfig")) {
                    // factory defaults: each Config key given as Default.* (a port as '*') takes that value
                    for (Iterator d = new ArrayList(sw.values.keySet()).iterator(); d.hasNext();) {
                        String key = (String) d.next();
                        if (!key.startsWith("Default."))
                            continue;
                        String config = "Config." + key.substring(8);
                        for (Iterator k = sw.values.keySet().iterator(); k.hasNext();)
                            if (((String) k.next()).matches(config.replace(".", "\\.").replace("*", "\\d+")))
                                k.remove();
                        sw.values.put(config, sw.values.get(key));
                    }
                } else if (req.matches("Cmd\\.UserPort\\.0\\.\\d+\\.MoveLicense\\.\\d+")) {
                    String[] w = req.split("\\.");
                    sw.values.put("Oper.UserPort.0." + w[3] + ".Licensed", "False");
                    sw.values.put("Oper.UserPort.0." + w[5] + ".Licensed", "True");
                } else if (req.matches("Cmd\\.Blade\\.\\d+\\.AdminState\\..*")) {
                    sw.values.put("Oper.Blade." + req.split("\\.")[2] + ".OperState", req.split("\\.")[4]);
                } else if (req.matches("Cmd\\.Blade\\.\\d+\\.(Removed|Inserted)")) {
                    // hot swap: the blade has left its slot, or one is in it and comes up in its configured admin state
                    String slot = req.split("\\.")[2];
                    boolean in = req.endsWith("Inserted");
                    sw.values.put("Oper.Blade." + slot + ".State", in ? "Good" : "NotInstalled");
                    sw.values.put("Oper.Blade." + slot + ".OperState", in ? lookup(sw, "Config.Blade." + slot + ".AdminState") : "NotInstalled");
                } else if (req.equals("Cmd.Switch.FTFailover")) {
                    // the CPU in hot standby takes over as the primary; the failover is counted
                    sw.values.put("Oper.Switch.PrimaryCPU", "8".equals(sw.values.get("Oper.Switch.PrimaryCPU")) ? "9" : "8");
                    sw.values.put("Oper.Switch.FTFailoverReason", "Administrative");
                    sw.values.put("Oper.Switch.FTFailoverTimestamp", new Date().toString());
                    sw.values.put("Oper.Switch.FTFailovers", Integer.toString(Integer.parseInt(lookup(sw, "Oper.Switch.FTFailovers")) + 1));
                } else if (req.startsWith("Cmd.Switch.GUIScratch")) {
                    // the GUI's scratch entries (a stack member's priority): cleared, counted, then each one set
                    String[] w = req.split("\\.", 5);
                    if (!w[2].equals("GUIScratchEntry"))
                        sw.values.put("Oper.Switch.GUIScratchEntries", w.length > 3 ? w[3] : "0");
                    else
                        sw.values.put("Oper.Switch.GUIScratchEntry." + w[3], w[4]);
                } else if (req.startsWith("Cmd.Switch.Beacon.")) {
                    sw.values.put("Oper.Switch.IsBeaconOn", req.substring("Cmd.Switch.Beacon.".length()));
                } else if (req.startsWith("Cmd.Switch.SetDate.")) {
                    sw.values.put("Oper.Switch.Date", req.substring("Cmd.Switch.SetDate.".length())); // MMddHHmmyyyy
                } else if (req.startsWith("Cmd.Nicknames."))
                    nicknames(sw, req.substring("Cmd.Nicknames.".length()).split("\\."));
                return "#0";
            }
            return "#1";
        }

        /**
         * Keeps the zoning or security lists that GET reads (Oper.<area>.*List.1400, the members
         * of each zone, alias or group) in step with the area's commands.
         */
        private void zoning(Switch sw, String area, String[] w) {
            String pfx = "Oper." + area + ".";
            boolean zoning = area.equals("Zoning");
            String[] kinds = zoning ? new String[] {"ZoneSet", "Zone", "Alias"} : new String[] {"SecuritySet", "Group"};
            if (w[0].equals("ClearConfig")) {
                for (Iterator i = sw.values.keySet().iterator(); i.hasNext();) {
                    String key = (String) i.next();
                    for (int k = 0; k < kinds.length; k++)
                        if (key.startsWith(pfx + kinds[k] + "."))
                            i.remove();
                }
                for (int k = 0; k < kinds.length; k++)
                    sw.values.put(pfx + kinds[k] + "List.1400", "");
            } else if (w[0].equals("SaveConfig")) {
                // a saved configuration gets a new time stamp and checksum, which tell clients to read it
                int sum = 0;
                for (Iterator i = sw.values.entrySet().iterator(); i.hasNext();) {
                    Map.Entry e = (Map.Entry) i.next();
                    if (((String) e.getKey()).startsWith(pfx))
                        sum += e.hashCode();
                }
                sw.values.put(pfx + "InactiveChecksum", Integer.toHexString(sum & 0x7fffffff));
                sw.values.put(pfx + "InactiveTime", Long.toString(System.currentTimeMillis()));
            } else if (w[0].equals("SwitchBinding")) {
                // the switch binding list is cleared, then each WWN is added
                if (w[1].equals("Clear"))
                    sw.values.put(pfx + "SwitchBinding.List.1400", "");
                else if (w[1].equals("AddWWN") && w.length > 2)
                    append(sw, pfx + "SwitchBinding.List.1400", w[2]);
            } else if (w[0].equals("PortBinding") && w.length > 2) {
                // a port's binding list is cleared, then each WWN is added
                if (w[2].equals("Clear"))
                    sw.values.put(pfx + "PortBinding." + w[1] + ".ListWWN", "");
                else if (w[2].equals("AddWWN") && w.length > 3)
                    append(sw, pfx + "PortBinding." + w[1] + ".ListWWN", w[3]);
            } else if (w.length == 2 && w[1].equals("Deactivate")) {
                if (zoning)
                    activate(sw, "");
                else
                    activateSecurity(sw, "");
            } else if (w.length >= 3) {
                String kind = w[0], name = w[1], action = w[2];
                String own = pfx + kind + "." + name + "." + (kind.endsWith("Set") ? kinds[1] + "List.1400"
                        : zoning ? "ZoneMemberList.1400" : "GroupMemberList.1400");
                if (action.equals("Create")) {
                    append(sw, pfx + kind + "List.1400", name);
                    sw.values.put(own, "");
                    if (kind.equals("Zone"))
                        sw.values.put(pfx + "Zone." + name + ".ZoneType", "Soft");
                } else if (action.endsWith("Type") && w.length > 3) {
                    sw.values.put(pfx + kind + "." + name + "." + action, w[3]);
                } else if (action.startsWith("Add") && w.length > 3) {
                    // zone and alias members are listed with their type: 1 port, 2 WWN, 3 FC address, 4 alias
                    String m = w[3], type = m.length() == 4 ? "1-" : m.length() == 16 ? "2-" : m.length() == 6 ? "3-" : "4-";
                    append(sw, own, action.equals("AddZoneMember") ? type + m : m);
                    // a security group member's settings start unset; the client sends those it uses
                    String[] settings = {"Auth", "Binding", "Hash", "HashSecondary", "Secret", "SecretSecondary"};
                    for (int k = 0; !zoning && k < settings.length; k++)
                        sw.values.put(pfx + "Group." + name + ".GroupMember." + m + "." + settings[k], k < 4 ? (k == 1 ? "0" : "None") : "");
                } else if (action.equals("GroupMember") && w.length > 5) {
                    // a member's setting: GroupMember.<member>.<setting>.<value, which may hold dots>
                    String value = String.join(".", java.util.Arrays.asList(w).subList(5, w.length));
                    sw.values.put(pfx + "Group." + name + ".GroupMember." + w[3] + "." + w[4], value);
                } else if (action.equals("Activate")) {
                    if (zoning)
                        activate(sw, name);
                    else
                        activateSecurity(sw, name);
                }
            }
        }

        /**
         * Makes the security set the switch's active one (Oper.Security.ActiveGroup.* copied from
         * its groups); an empty name deactivates.
         */
        private void activateSecurity(Switch sw, String name) {
            String pfx = "Oper.Security.";
            String groups = name.length() == 0 ? "" : (String) sw.values.get(pfx + "SecuritySet." + name + ".GroupList.1400");
            for (Iterator i = new ArrayList(sw.values.keySet()).iterator(); i.hasNext();) {
                String key = (String) i.next();
                if (key.startsWith(pfx + "ActiveGroup."))
                    sw.values.remove(key);
                else if (key.startsWith(pfx + "Group.") && ("," + groups + ",").contains("," + key.split("\\.")[3] + ","))
                    sw.values.put(pfx + "ActiveGroup." + key.substring((pfx + "Group.").length()), sw.values.get(key));
            }
            sw.values.put(pfx + "ActiveSecuritySet", name);
            sw.values.put(pfx + "ActiveSecuritySet.GroupList", groups);
            sw.values.put(pfx + "ActiveChecksum", Integer.toHexString((name + groups).hashCode() & 0x7fffffff));
            sw.values.put(pfx + "ActiveTime", Long.toString(System.currentTimeMillis()));
        }

        /**
         * IPsec associations (SA) and policies (SP): ClearConfig, SA|SP.<name>.Create and
         * SA|SP.<name>.<setting>.<value> keep Oper.IPsec.SAList.1400 / SPList.1400 and
         * Oper.IPsec.SA|SP.<name>.<setting>; SaveConfig gives a new checksum. One context serves
         * both the configured and the running lists.
         */
        private void ipsec(Switch sw, String[] w) {
            String pfx = "Oper.IPsec.";
            if (w[0].equals("ClearConfig")) {
                for (Iterator i = sw.values.keySet().iterator(); i.hasNext();) {
                    String key = (String) i.next();
                    if (key.startsWith(pfx + "SA.") || key.startsWith(pfx + "SP."))
                        i.remove();
                }
                sw.values.put(pfx + "SAList.1400", "");
                sw.values.put(pfx + "SPList.1400", "");
            } else if (w[0].equals("SaveConfig")) {
                zoning(sw, "IPsec", w);
            } else if (w.length > 2 && w[2].equals("Create")) {
                append(sw, pfx + w[0] + "List.1400", w[1]);
                // an association without encryption is sent no encryption settings
                sw.values.put(pfx + w[0] + "." + w[1] + ".EncryptionAlgorithm", "");
                sw.values.put(pfx + w[0] + "." + w[1] + ".EncryptionKey", "");
            } else if (w.length > 3) {
                // Level.ah.<rule> and Level.esp.<rule> name their setting in two words
                String setting = w[2].equals("Level") ? "Level." + w[3].substring(0, w[3].indexOf('.')) : w[2];
                sw.values.put(pfx + w[0] + "." + w[1] + "." + setting, w[2].equals("Level") ? w[3].substring(w[3].indexOf('.') + 1) : w[3]);
            }
        }

        /**
         * Makes the zone set the active zoning of every switch of the fabric, with its zones, their
         * types and members; an empty name deactivates.
         */
        private void activate(Switch sw, String name) {
            String pfx = "Oper.Zoning.";
            String zones = name.length() == 0 ? "" : (String) sw.values.get(pfx + "ZoneSet." + name + ".ZoneList.1400");
            for (Iterator s = switches.iterator(); s.hasNext();) {
                Map values = ((Switch) s.next()).values;
                values.put(pfx + "ActiveZoneSet", name);
                values.put(pfx + "ActiveZoneSet.ZoneList.1400", zones);
                for (int i = 0; zones.length() > 0 && i < zones.split(",").length; i++) {
                    String zone = zones.split(",")[i];
                    values.put(pfx + "ActiveZone." + zone + ".ZoneType", sw.values.get(pfx + "Zone." + zone + ".ZoneType"));
                    values.put(pfx + "ActiveZone." + zone + ".ZoneMemberList.1400",
                            sw.values.get(pfx + "Zone." + zone + ".ZoneMemberList.1400"));
                }
                values.put(pfx + "ActiveChecksum", Integer.toHexString((name + zones).hashCode() & 0x7fffffff));
                values.put(pfx + "ActiveTime", Long.toString(System.currentTimeMillis()));
            }
        }

        /**
         * Cmd.Switch.FCTraceRoute.<source>.<destination>.<max hops>, each end an address (6 hex
         * digits), a switch's WWN or a device's port WWN: the result code, then one "switch WWN,
         * domain,in port WWN,in port,out port WWN,out port" per hop, found over the links of this
         * switch's LSDB.
         */
        private String trace(Switch sw, String[] w) {
            int[] src = endOf(sw, w[3]), dst = endOf(sw, w[4]);
            if (src == null || dst == null)
                return "1"; // unknown end
            int from = src[0], to = dst[0];
            Map back = new HashMap(); // domain -> {previous domain, its out port, in port here}
            List queue = new ArrayList();
            queue.add(Integer.valueOf(from));
            back.put(Integer.valueOf(from), null);
            for (int q = 0; q < queue.size(); q++) {
                int d = ((Integer) queue.get(q)).intValue();
                String rec = "Oper.Eport.LsdbRecord." + d + ".";
                String links = (String) sw.values.get(rec + "NumberOfLinks");
                for (int l = 0; links != null && l < Integer.parseInt(links); l++) {
                    Integer n = Integer.valueOf((String) sw.values.get(rec + "Link." + l + ".Neighbor"));
                    if (!back.containsKey(n)) {
                        back.put(n, new int[] {d, Integer.parseInt((String) sw.values.get(rec + "Link." + l + ".LocalPort")),
                                Integer.parseInt((String) sw.values.get(rec + "Link." + l + ".RemotePort"))});
                        queue.add(n);
                    }
                }
            }
            if (!back.containsKey(Integer.valueOf(to)))
                return "1"; // no route
            String hops = "";
            for (int d = to, out = dst[1], count = 1; ; count++) {
                if (count > Integer.parseInt(w[5]))
                    return "2"; // more hops than allowed
                int[] step = (int[]) back.get(Integer.valueOf(d));
                int in = step == null ? src[1] : step[2];
                Switch s = byDomain(d);
                hops = ";" + (String) sw.values.get("Oper.Eport.LsdbRecord." + d + ".WWN") + "," + Integer.toHexString(d)
                        + "," + lookup(s, "Oper.UserPort.0." + in + ".WWN") + "," + in
                        + "," + lookup(s, "Oper.UserPort.0." + out + ".WWN") + "," + out + hops;
                if (step == null)
                    break;
                d = step[0];
                out = step[1];
            }
            return "0" + hops;
        }

        /**
         * The domain and port of a trace route end given by its address (6 hex digits), a switch's
         * WWN or a device's port WWN (found in the name server); null if none has it.
         */
        private int[] endOf(Switch sw, String end) {
            if (end.length() == 6) {
                int address = Integer.parseInt(end, 16);
                return new int[] {address >> 16, (address >> 8) & 0xff};
            }
            long wwn = Long.parseUnsignedLong(end.replace(":", ""), 16);
            for (Iterator i = switches.iterator(); i.hasNext();) {
                Switch s = (Switch) i.next();
                if (s.wwn == wwn)
                    return new int[] {s.domain, 0};
            }
            // Oper.NameServerAll.<domain>.Entry.<address>.PortWwn
            for (Iterator i = sw.values.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                String key = (String) e.getKey();
                if (key.endsWith(".PortWwn") && Long.parseUnsignedLong(((String) e.getValue()).replace(":", ""), 16) == wwn) {
                    int address = Integer.parseInt(key.split("\\.")[4], 16);
                    return new int[] {address >> 16, (address >> 8) & 0xff};
                }
            }
            return null;
        }

        /**
         * The user accounts: walked by name (error 24 after the last), their admin authority
         * (login level 3) and expiration in days; the logged-in account is super user with that authority.
         */
        private String account(Switch sw, String key) {
            java.util.TreeMap users = new java.util.TreeMap(sw.users);
            String[] w = key.split("\\.");
            Object[] a = (Object[]) sw.users.get(key.equals("Oper.Switch.SuperUser") ? user : w.length == 5 ? w[3] : null);
            String value;
            if (key.equals("Oper.Switch.FirstPotentialUser") || key.startsWith("Oper.Switch.NextPotentialUser."))
                value = (String) (w.length > 3 ? users.higherKey(w[3]) : users.isEmpty() ? null : users.firstKey());
            else if (a != null && key.endsWith(".Expiration") && key.startsWith("Oper.Switch.User."))
                return (a.length > 2 ? a[2] : "0") + "#0";
            else if (a != null && (key.endsWith(".AdminAuthority") && key.startsWith("Oper.Switch.User.") || w.length == 3))
                value = a[1].equals(Integer.valueOf(3)) ? "True" : "False";
            else
                return null;
            return value == null ? "#18" : value + "#0";
        }

        /** Writes the support file (the switch's settings, gzipped) for FTP; the SupportComplete result. */
        private String support(Switch sw) {
            try {
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                java.io.Writer w = new java.io.OutputStreamWriter(new java.util.zip.GZIPOutputStream(bytes), "ISO-8859-1");
                synchronized (FcSwitch.this) {
                    for (Iterator i = sw.values.entrySet().iterator(); i.hasNext();)
                        w.write(i.next() + "\n");
                    w.close();
                    files.put("dump_support.tgz", bytes.toByteArray());
                }
                return "0;Passed";
            } catch (IOException e) {
                return "0;Failed";
            }
        }

        /** Keeps Oper.Nicknames.List (entries "[name][wwn][WWN]"), its checksum and time stamp. */
        private void nicknames(Switch sw, String[] w) {
            String list = "Oper.Nicknames.List.1500";
            if (w[0].equals("ClearConfig")) {
                sw.values.put(list, "");
            } else if (w[0].equals("AddNickname") && w.length > 3) {
                append(sw, list, "[" + w[1] + "][" + w[2] + "][" + w[3] + "]");
            } else if (w[0].equals("SaveConfig")) {
                sw.values.put("Oper.Nicknames.Checksum", Integer.toHexString(((String) sw.values.get(list)).hashCode() & 0x7fffffff));
                sw.values.put("Oper.Nicknames.Timestamp", Long.toHexString(System.currentTimeMillis() / 1000));
            }
        }

        private void append(Switch sw, String key, String item) {
            String list = (String) sw.values.get(key);
            sw.values.put(key, list == null || list.length() == 0 ? item : list + "," + item);
        }

        /** A request of a setting the switch holds under two names, given under the name it is kept by. */
        private String oneSetting(String req) {
            for (int i = 0; i < SAME_SETTING.length; i++)
                if (req.equals(SAME_SETTING[i][0]) || req.startsWith(SAME_SETTING[i][0] + "."))
                    return SAME_SETTING[i][1] + req.substring(SAME_SETTING[i][0].length());
            return req;
        }

        /**
         * The value of the key, or of the key with one of its numbers (a port) given as '*'. A
         * port's FC address (the switch's domain, the port's area) and WWN (20:, the port, and
         * the last six bytes of the switch's WWN) are its own unless the data gives them.
         */
        private String lookup(Switch sw, String key) {
            String value = (String) sw.values.get(key);
            String[] words = key.split("\\.");
            for (int i = 1; value == null && i < words.length; i++) {
                if (words[i].matches("\\d+")) {
                    String[] pattern = words.clone();
                    pattern[i] = "*";
                    value = (String) sw.values.get(String.join(".", pattern));
                }
            }
            if (value == null && key.matches("Oper\\.UserPort\\.0\\.\\d+\\.(PortID|WWN)")) {
                int port = Integer.parseInt(words[3]);
                value = key.endsWith("PortID") ? String.format("%02x%02x00", sw.domain, port)
                        : String.format("20%02x%012x", port, sw.wwn & 0xffffffffffffL).replaceAll("(..)(?!$)", "$1:");
            }
            return value;
        }

        /** Notify.X.Y.<tag>(<name>)(ACK).Ack.True.Reg.True|False */
        private String register(String req) {
            int open = req.indexOf('(');
            int dot = req.lastIndexOf('.', open);
            String command = req.substring(0, dot);
            String tag = req.substring(dot + 1, req.indexOf(')', open) + 1);
            // the tag starts with the registering switch's notify tag (its WWN)
            synchronized (registrations) {
                if (req.endsWith(".Reg.True"))
                    registrations.put(command + "." + tag, tag);
                else
                    registrations.remove(command + "." + tag);
            }
            return "#0";
        }

        void sendNotify(int domain, String command, String result) {
            String tag;
            synchronized (registrations) {
                tag = (String) registrations.get(command + "." + Long.toHexString(byDomain(domain).wwn)
                        + "(" + command.replace(".", "") + ")");
            }
            if (tag == null)
                return;
            byte[] header = new byte[16];
            header[0] = 0x11;
            putInt(header, 4, domain << 16);
            header[8] = (byte) (1026 >> 8);
            header[9] = (byte) 1026;
            putInt(header, 12, notifySeq++);
            try {
                // the sixth field is the result: a ping's busy status, an FC ping's "status,time,count";
                // a blade's notification carries its slot in the fourth
                reply(header, 0, (tag + ";" + new Date() + ";" + command + (command.startsWith("Notify.Blade.") ? ";" : ";0;")
                        + result + "\0").getBytes("ISO-8859-1"));
            } catch (IOException e) {
                close();
            }
        }

        /** Sends header (sequence, command and address echoed) plus the payload and checksum. */
        private void reply(byte[] request, int status, byte[] payload) throws IOException {
            int padded = (payload.length + 3) / 4 * 4;
            byte[] msg = new byte[16 + padded + 4];
            System.arraycopy(request, 0, msg, 0, 16);
            msg[0] = 0x11;
            msg[1] = 0;
            msg[2] = (byte) status;
            msg[3] = 0x10;
            msg[10] = (byte) ((padded + 4) >> 8);
            msg[11] = (byte) (padded + 4);
            System.arraycopy(payload, 0, msg, 16, payload.length);
            int sum = 0;
            for (int i = 0; i < 16 + padded; i++)
                sum += msg[i] & 0xff;
            putInt(msg, 16 + padded, sum);
            synchronized (this) {
                out.write(msg);
                out.flush();
            }
        }
    }

    // ---- Performance counters: each online port carries traffic, counted per port; after
    // Cmd.Switch.PerfTimer.N the switch pushes every N seconds the per-second rates of the last
    // interval (hex, one per port) as Notify.UserPort.*Perf / Errors to the registered sessions.

    private static final String[] PERF_NOTIFY = {"Notify.UserPort.BytePerf", "Notify.UserPort.TxBytePerf",
            "Notify.UserPort.RxBytePerf", "Notify.UserPort.FramePerf", "Notify.UserPort.TxFramePerf",
            "Notify.UserPort.RxFramePerf", "Notify.UserPort.Errors"};
    private final Map perfIntervals = new HashMap(); // domain -> seconds

    void perfTimer(final Switch sw, int seconds) {
        synchronized (perfIntervals) {
            boolean running = perfIntervals.containsKey(new Integer(sw.domain));
            perfIntervals.put(new Integer(sw.domain), new Integer(seconds));
            if (running)
                return;
        }
        Thread t = new Thread("FcSwitch perf " + sw.domain) {
            public void run() {
                int ports = Integer.parseInt((String) sw.values.get("Oper.Switch.MaxPorts"));
                // per port: tx bytes, rx bytes, tx frames, rx frames, errors
                long[][] counters = new long[ports][5];
                long[][] last = new long[ports][5];
                for (long tick = 0; !server.isClosed(); tick++) {
                    int seconds;
                    synchronized (perfIntervals) {
                        seconds = ((Integer) perfIntervals.get(new Integer(sw.domain))).intValue();
                    }
                    try {
                        Thread.sleep(seconds * 1000L);
                    } catch (InterruptedException e) {
                    }
                    String[] rates = new String[7];
                    for (int p = 0; p < ports; p++) {
                        String state;
                        synchronized (FcSwitch.this) {
                            state = (String) sw.values.get("Oper.UserPort.0." + p + ".OperState");
                            if (state == null)
                                state = (String) sw.values.get("Oper.UserPort.0.*.OperState");
                        }
                        if ("Online".equals(state)) {
                            // traffic rises and falls over about a minute, more on higher ports
                            long frames = (long) (seconds * 100 * (p + 1) * (2 + Math.sin(tick * seconds / 10.0 + p)));
                            counters[p][2] += frames;
                            counters[p][3] += frames * 3 / 5;
                            counters[p][0] += frames * 2048;
                            counters[p][1] += frames * 3 / 5 * 2048;
                            counters[p][4] += p % 4 == 3 ? seconds : 0;
                        }
                        long[] d = new long[5];
                        for (int k = 0; k < 5; k++) {
                            d[k] = (counters[p][k] - last[p][k]) / seconds;
                            last[p][k] = counters[p][k];
                        }
                        long[] item = {d[0] + d[1], d[0], d[1], d[2] + d[3], d[2], d[3], d[4]};
                        for (int k = 0; k < 7; k++)
                            rates[k] = (p == 0 ? "" : rates[k] + ";") + Long.toHexString(item[k]);
                    }
                    for (int k = 0; k < 7; k++)
                        FcSwitch.this.notifyAll(sw.domain, PERF_NOTIFY[k], "0;" + rates[k]);
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /** Splits an SML request text at ';', except inside quoted (section sign) data. */
    static List split(String text) {
        List parts = new ArrayList();
        int start = 0;
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            if (text.startsWith(QUOTE, i)) {
                quoted = !quoted;
                i += QUOTE.length() - 1;
            } else if (text.charAt(i) == ';' && !quoted) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        if (start < text.length())
            parts.add(text.substring(start));
        return parts;
    }

    static String text(byte[] buf, int offset, int max) {
        int end = offset;
        while (end < buf.length && end < offset + max && buf[end] != 0)
            end++;
        try {
            return new String(buf, offset, end - offset, "ISO-8859-1");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static int getInt(byte[] buf, int offset) {
        return ((buf[offset] & 0xff) << 24) | ((buf[offset + 1] & 0xff) << 16)
                | ((buf[offset + 2] & 0xff) << 8) | (buf[offset + 3] & 0xff);
    }

    static void putInt(byte[] buf, int offset, int value) {
        buf[offset] = (byte) (value >> 24);
        buf[offset + 1] = (byte) (value >> 16);
        buf[offset + 2] = (byte) (value >> 8);
        buf[offset + 3] = (byte) value;
    }

    public static void main(String[] args) throws Exception {
        FcSwitch fc = new FcSwitch(args.length > 0 ? args[0] : "stubs/fcswitch.dat");
        int port = fc.start(args.length > 1 ? Integer.parseInt(args[1]) : 5000);
        int ftpPort = fc.startFtp(args.length > 2 ? Integer.parseInt(args[2]) : 21);
        int sslPort = fc.startSsl(args.length > 3 ? Integer.parseInt(args[3]) : 5002);
        fc.bootp();
        fc.dhcpv6();
        System.out.println("switch stand-in listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port
                + ", SSL on port " + sslPort + ", FTP on port " + ftpPort);
        synchronized (fc) {
            try {
                fc.wait();
            } catch (InterruptedException e) {
            }
        }
    }
}
