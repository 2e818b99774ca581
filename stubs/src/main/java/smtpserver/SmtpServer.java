// Stand-in for a mail server: a loopback SMTP receiver that the e-mail alarms
// (SendMailUsingAuthentication) are sent to in runs and tests. It keeps each message it receives
// and prints it.
package smtpserver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public class SmtpServer extends Thread
{
    private final ServerSocket m_Socket;
    /** The messages received so far, each as its header and body text. */
    public final Vector<String> messages = new Vector<String>();

    public SmtpServer(int port) throws Exception
    {
        m_Socket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        setDaemon(true);
    }

    public static void main(String[] args) throws Exception
    {
        new SmtpServer(args.length > 0 ? Integer.parseInt(args[0]) : 25).run();
    }

    public void run()
    {
        while (!m_Socket.isClosed())
        {
            try (Socket socket = m_Socket.accept())
            {
                serve(new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1")),
                    new PrintWriter(socket.getOutputStream(), true));
            }
            catch (Exception ex)
            {
                System.out.println("SmtpServer: " + ex);
            }
        }
    }

    private void serve(BufferedReader in, PrintWriter out) throws Exception
    {
        out.print("220 localhost SMTP stand-in\r\n");
        out.flush();
        String line;
        while ((line = in.readLine()) != null)
        {
            String command = line.toUpperCase();
            if (command.startsWith("DATA"))
            {
                out.print("354 End data with <CR><LF>.<CR><LF>\r\n");
                out.flush();
                StringBuilder message = new StringBuilder();
                while ((line = in.readLine()) != null && !line.equals("."))
                    message.append(line.startsWith(".") ? line.substring(1) : line).append('\n');
                messages.add(message.toString());
                System.out.println("SmtpServer received:\n" + message);
                out.print("250 OK\r\n");
            }
            else if (command.startsWith("QUIT"))
            {
                out.print("221 Bye\r\n");
                out.flush();
                return;
            }
            else if (command.startsWith("EHLO") || command.startsWith("HELO") || command.startsWith("MAIL")
                || command.startsWith("RCPT") || command.startsWith("RSET") || command.startsWith("NOOP"))
                out.print("250 OK\r\n");
            else
                out.print("502 Command not implemented\r\n");
            out.flush();
        }
    }
}
