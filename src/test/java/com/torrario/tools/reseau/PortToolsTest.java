/*
 * Checks PortTools against a real port held by a ServerSocket bound to port 0, so the system picks
 * a free port and no fixed number is assumed. Each test keeps that socket open while asserting the
 * port reads as busy, and one test checks it reads free again once closed.
 */
package com.torrario.tools.reseau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;

public class PortToolsTest
{
  @Test
  public void mainPrintsHeldPort() throws Exception
  {
    // System.out is saved so the finally block can restore it; otherwise later tests would print
    // into the buffer.
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    try (ServerSocket held = new ServerSocket(0))
    {
      System.setOut(new PrintStream(buffer, true));
      PortTools.main(new String[0]);
      String printed = buffer.toString().trim();
      // The output must be bracketed and hold the held port as a whole number: with port 5000, the
      // \b boundaries stop a match inside 50001.
      assertTrue(printed, printed.matches("\\[.*\\b" + held.getLocalPort() + "\\b.*\\]"));
    }
    finally
    {
      System.setOut(out);
    }
  }

  @Test
  public void searchPortBusyAndIsFree() throws Exception
  {
    int port;
    try (ServerSocket held = new ServerSocket(0))
    {
      port = held.getLocalPort();
      // The search starts one past the held port, so free differs from port and the busy list over
      // that span must hold port but not free.
      int free = PortTools.searchPortFree(port + 1);
      List<Integer> busy = PortTools.searchPortBusy(port, free);
      assertTrue(busy.contains(port));
      assertFalse(busy.contains(free));
      assertFalse(PortTools.isFree(port));
    }
    // The try block has closed the socket here, so the same port must now read as free.
    assertTrue(PortTools.isFree(port));
  }

  @Test
  public void searchPortFreeSkipsHeldPort() throws Exception
  {
    try (ServerSocket held = new ServerSocket(0))
    {
      int port = held.getLocalPort();
      assertTrue(PortTools.searchPortFree(port, port + 100) > port);
      // With start and end both equal to the held port, the only candidate is busy, so -1 is
      // expected.
      assertEquals(-1, PortTools.searchPortFree(port, port));
    }
  }
}
