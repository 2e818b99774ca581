/*
 * Checks that an HBA event added to Event_HBAManager is mailed when the e-mail settings are on. An
 * SMTP server on port 25 collects each message it receives in its messages list, and the settings
 * are set once, as system properties, before any test. Each test sets the address list itself, and
 * the server and its list are shared by both tests.
 */
package com.rennemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import smtpserver.SmtpServer;

/**
 * An HBA alarm with e-mail notification on is mailed through SendMailUsingAuthentication to the
 * loopback SMTP stand-in.
 */
public class AlarmMailTest
{
    static SmtpServer server;

    @BeforeClass
    public static void startMailServer() throws Exception
    {
        server = new SmtpServer(25);
        server.start();
        // The password is stored as Encryption.encrypt output, the form the mail sender decrypts.
        String[][] settings = { { "node.option.email.enable", "true" }, { "node.option.email.notifications", "true" },
            { "node.option.email.send.error", "true" }, { "node.option.email.attach.config", "false" },
            { "node.option.email.server", "localhost" }, { "node.option.email.login", "admin" },
            { "node.option.email.password", new Encryption().encrypt("secret") } };
        for (int i = 0; i < settings.length; i++)
            System.setProperty(settings[i][0], settings[i][1]);
    }

    @Test
    public void criticalAlarmArrivesAtTheMailServer() throws Exception
    {
        System.setProperty("node.option.email.addresses", "admin@localhost, oper@localhost");
        // The size is checked right after addEntry with no wait, so the mail must already have
        // been sent when addEntry returns.
        Event_HBAManager.instance().addEntry(new Date(), "fchost1", "21-00-00-24-FF-10-00-01", 0, "Status change - link down", 2);
        assertEquals(1, server.messages.size());
        // Removing the message leaves the list empty for the next test.
        String mail = server.messages.remove(0);
        assertTrue(mail, mail.indexOf("To: admin@localhost, oper@localhost") >= 0);
        assertTrue(mail, mail.indexOf("fchost1") >= 0 && mail.indexOf("Status change - link down") >= 0);
    }

    @Test
    public void emptyAddressSendsNothing() throws Exception
    {
        // With an empty address list the same kind of event must send nothing.
        System.setProperty("node.option.email.addresses", "");
        Event_HBAManager.instance().addEntry(new Date(), "fchost1", "0", 0, "Status change - link up", 2);
        assertEquals(0, server.messages.size());
    }
}
