/*
 * Builds an Ipsec with one ESP association and saves it with IpsecFile to a temporary XML file
 * under the password "filekey". The tests check that parsing the file with the same password
 * restores the protocol, SPI and both keys. They also check that parsing with an empty password
 * throws an IOException whose message contains the bad-password resource text.
 */
package com.rennemex.device.fcfabric;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

/**
 * IPsec export to a standalone file and import from it, the keys encrypted with the file password.
 */
public class IpsecFileTest {

    static File export() throws Exception {
        Ipsec ipsec = new Ipsec(4, 4);
        IpsecAssociation sa = new IpsecAssociation(true);
        sa.setName("toHost");
        sa.setSourceAddress("fe80::1");
        sa.setDestinationAddress("fe80::2");
        sa.setProtocol(IpsecAssociation.PROTOCOL_ESP);
        sa.setSpi("300");
        sa.setAuthentication(IpsecAssociation.AUTH_HMAC_SHA1);
        // 40 hex digits make 20 bytes, the size of an HMAC-SHA1 key block; the encryption key
        // below is 16 hex digits, the 8 bytes of a DES key.
        sa.setAuthenticationKey("0x0123456789abcdef0123456789abcdef01234567");
        sa.setEncryption(IpsecAssociation.ENCRYPTION_DES);
        sa.setEncryptionKey("0x0123456789abcdef");
        ipsec.addAssociation(sa);

        File file = File.createTempFile("ipsec", ".xml");
        // Each call writes a new file, and every one is deleted when the JVM exits.
        file.deleteOnExit();
        new IpsecFile(ipsec).save(file.getPath(), "filekey");
        return file;
    }

    @Test
    public void exportAndImportKeepAssociationsAndKeys() throws Exception {
        Ipsec read = new Ipsec(4, 4);
        // Parses into a fresh Ipsec, so every value checked below must have come from the file.
        new IpsecFile(read).parse(export().getPath(), "filekey");
        IpsecAssociation sa = read.getAssociation("toHost");
        assertNotNull(sa);
        assertEquals(IpsecAssociation.PROTOCOL_ESP, sa.getProtocol());
        assertEquals("300", sa.getSpi());
        assertEquals("0x0123456789abcdef0123456789abcdef01234567", sa.getAuthenticationKey());
        assertEquals("0x0123456789abcdef", sa.getEncryptionKey());
    }

    @Test
    public void emptyPasswordAsksForTheFilePassword() throws Exception {
        try {
            new IpsecFile(new Ipsec(4, 4)).parse(export().getPath(), "");
            fail();
        } catch (IOException e) {
            // The wrong password has to fail with the resource's bad-password text, not with some
            // other I/O error.
            assertTrue(e.getMessage().indexOf(DeviceUtilities.getResource("Md5Crypt.badPassword")) >= 0);
        }
    }
}
