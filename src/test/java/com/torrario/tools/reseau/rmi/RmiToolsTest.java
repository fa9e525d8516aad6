/*
 * Exercises RmiTools and RmiURL against real RMI registries in this JVM, on ports found free from
 * 20000 upward. The share helper is the common setup: it binds an EchoImpl whose replies carry its
 * name, so each assertion shows which object answered. The tests cover URL text, starting a
 * registry twice, lookup and rebind, the blocking lookup, and the listing of bound names.
 */
package com.torrario.tools.reseau.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torrario.tools.reseau.PortTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;

import org.junit.Test;

public class RmiToolsTest
{
  public interface Echo extends Remote
  {
    String echo(String message) throws RemoteException;
  }

  static class EchoImpl implements Echo
  {
    private final String nom;

    EchoImpl(String nom)
    {
      this.nom = nom;
    }

    @Override
    public String echo(String message)
    {
      // The name prefix makes "a:x" and "b:x" tell the first bound object from its replacement.
      return nom + ":" + message;
    }
  }

  /** Partage un objet sur un registry demarre sur un port libre */
  private static RmiURL share(String id, String nom) throws RemoteException
  {
    RmiURL url = new RmiURL(id, PortTools.searchPortFree(20000));
    RmiTools.shareObject(new EchoImpl(nom), url);
    return url;
  }

  @Test
  public void urls() throws Exception
  {
    InetAddress adresse = InetAddress.getByName("127.0.0.2");
    String local = RmiTools.getLocalHost().getHostAddress();
    // Worked cases: with no port the URL uses 1099, and with no address it uses the local host
    // address.
    assertEquals("rmi://127.0.0.2:2000/id", new RmiURL("id", adresse, 2000).toString());
    assertEquals("rmi://127.0.0.2:2000/id", RmiTools.url("127.0.0.2", 2000, "id"));
    assertEquals("rmi://127.0.0.2:1099/id", new RmiURL("id", adresse).toString());
    assertEquals("rmi://" + local + ":2000/id", new RmiURL("id", 2000).toString());
    assertEquals("rmi://" + local + ":1099/id", new RmiURL("id").toString());
  }

  @Test
  public void startRegisterTwice() throws Exception
  {
    int port = PortTools.searchPortFree(20000);
    RmiTools.startRegisterRMI(port);
    // Starting a registry on a port that already has one must not throw, and the registry stays
    // empty.
    assertEquals(0, LocateRegistry.getRegistry(port).list().length);
    RmiTools.startRegisterRMI(port);
    assertEquals(0, LocateRegistry.getRegistry(port).list().length);
  }

  @Test
  public void shareLookupAndRebind() throws Exception
  {
    RmiURL url = share("partage", "a");
    assertEquals("a:x", ((Echo) RmiTools.connectionRemoteObject(url)).echo("x"));
    EchoImpl autre = new EchoImpl("b");
    // Unlike share, rebind is given an object that is already exported.
    UnicastRemoteObject.exportObject(autre, 0);
    RmiTools.rebind(autre, url);
    assertEquals("b:x", ((Echo) RmiTools.connectionRemoteObject(url)).echo("x"));
    RmiURL absent = new RmiURL("absent", url.getPortRMI());
    // A name missing from a live registry gives NotBoundException, not a general RemoteException.
    assertThrows(NotBoundException.class, () -> RmiTools.connectionRemoteObject(absent));
    // port tenu par un serveur qui n'est pas un registry : le partage doit echouer
    try (ServerSocket serveur = new ServerSocket(0))
    {
      // The thread accepts one connection and closes it at once, so the server never answers as a
      // registry and sharing must fail with RemoteException.
      new Thread(() ->
      {
        try (Socket client = serveur.accept())
        {
        }
        catch (IOException e)
        {
        }
      }).start();
      RmiURL refuse = new RmiURL("refuse", serveur.getLocalPort());
      assertThrows(RemoteException.class, () -> RmiTools.shareObject(new EchoImpl("e"), refuse));
    }
  }

  @Test
  public void connectionBloquant() throws Exception
  {
    RmiURL url = share("attente", "c");
    RmiURL absent = new RmiURL("absent", url.getPortRMI());
    // The two extra arguments bound the wait, so the lookup on an unbound name ends with
    // RemoteException.
    assertThrows(RemoteException.class, () -> RmiTools.connectionRemoteObjectBloquant(absent, 10L, 3));
    assertEquals("c:x", ((Echo) RmiTools.connectionRemoteObjectBloquant(url, 10L, 3)).echo("x"));
  }

  @Test
  public void afficherAllShareObject() throws Exception
  {
    RmiURL url = share("liste", "d");
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    try
    {
      System.setOut(new PrintStream(buffer, true));
      RmiTools.afficherAllShareObject(url.getPortRMI());
    }
    finally
    {
      System.setOut(out);
    }
    // Lines are split on any line break, and the bound name must appear as a whole line.
    assertTrue(Arrays.asList(buffer.toString().split("\\R")).contains("liste"));
  }
}
