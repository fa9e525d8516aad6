/*
 * Checks that LoaderSystemPropertyRmi reads the server and remote port from system properties,
 * falls back to the local host and port 1099, and throws on malformed values.
 */
package com.torrario.tools.reseau.rmi.systemProperty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.torrario.tools.reseau.rmi.RmiTools;

import java.net.InetAddress;

import org.junit.After;
import org.junit.Test;

public class LoaderSystemPropertyRmiTest
{
  /**
   * System properties are shared by the whole JVM, so they are cleared after each test so the
   * defaults test sees none set.
   */
  @After
  public void clear()
  {
    System.clearProperty("RMI_SERVER");
    System.clearProperty("RMI_PORT_REMOTE");
    System.clearProperty("RMI_PORT_LOCAL");
  }

  @Test
  public void readsProperties() throws Exception
  {
    System.setProperty("RMI_SERVER", "127.0.0.1");
    System.setProperty("RMI_PORT_REMOTE", "2001");
    System.setProperty("RMI_PORT_LOCAL", "2002");
    LoaderSystemPropertyRmi loader = new LoaderSystemPropertyRmi();
    assertEquals(InetAddress.getByName("127.0.0.1"), loader.getServer());
    assertEquals(2001, loader.getServerPort());
    // The local port is read through the static helper with PortType.LOCAL, not through the
    // loader.
    assertEquals(2002, LoaderSystemPropertyRmiTools.loadPort(PortType.LOCAL));
  }

  @Test
  public void defaults() throws Exception
  {
    LoaderSystemPropertyRmi loader = new LoaderSystemPropertyRmi();
    assertEquals(InetAddress.getByName(RmiTools.getLocalHost().getHostName()), loader.getServer());
    assertEquals(1099, loader.getServerPort());
  }

  @Test
  public void invalidValuesThrow()
  {
    System.setProperty("RMI_PORT_REMOTE", "abc");
    assertThrows(Exception.class, LoaderSystemPropertyRmi::new);
    // The port is made valid again so the second failure comes only from the server value "[zz]".
    System.setProperty("RMI_PORT_REMOTE", "2001");
    System.setProperty("RMI_SERVER", "[zz]");
    assertThrows(Exception.class, LoaderSystemPropertyRmi::new);
  }
}
