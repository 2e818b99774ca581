package com.rennemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The GUIs store and send passwords encrypted; the agent and the mail
 * sender decrypt them with the same class.
 */
public class EncryptionTest
{
  @Test
  public void passwordSurvivesRoundTrip()
  {
    Encryption gui = new Encryption();
    assertTrue(gui.isReady());
    String hex = gui.encrypt("secret9");
    assertTrue(hex, hex.matches("[0-9A-F]{16}"));
    assertEquals("secret9", new Encryption().decrypt(hex).trim());
    assertEquals("longer than one block", gui.decrypt(gui.encrypt("longer than one block")).trim());
  }

  /** The mail sender uses the decrypted password as it comes back, without trimming it. */
  @Test
  public void decryptGivesBackTheTextAsTyped()
  {
    Encryption gui = new Encryption();
    assertEquals("secret9", gui.decrypt(gui.encrypt("secret9")));
    assertEquals("Pa\u00dfwort", gui.decrypt(gui.encrypt("Pa\u00dfwort")));
  }

  @Test
  public void textOffTheBlockBoundaryIsRefused()
  {
    assertNull(new Encryption().decrypt("ABC"));
  }
}
