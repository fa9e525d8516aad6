package com.torrario.tools.reseau;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.LinkedList;
import java.util.List;

/**
 * Probes ports by binding a ServerSocket on each one and closing it at once.
 */
public class PortTools
{
  /** Port RMI registery par defaut */
  public static final int PORT_RMI_DEFAUT = 1099;

  public static void main(String[] args)
  {
    System.out.println(PortTools.searchPortBusy());

  }

  /**
   * Retourne les ports occupés
   * 
   * @param portMin
   * @param portMax
   * @return
   */
  public static List<Integer> searchPortBusy(int portMin, int portMax)
  {
    ServerSocket socket = null;
    LinkedList<Integer> liste = new LinkedList<>();
    // Every port from portMin to portMax inclusive is bound once. Any IOException counts as busy,
    // including a bind refused on a privileged port.
    for (int port = portMin; port <= portMax; port += 1)
    {
      try
      {
        socket = new ServerSocket(port);
        socket.close();
      }
      catch (IOException e)
      {
        liste.add(port);
      }
    }
    return liste;
  }

  /**
   * The answer holds only at the moment of the check, because the socket is closed before
   * returning.
   */
  public static boolean isFree(int port)
  {
    ServerSocket socket = null;

    try
    {
      socket = new ServerSocket(port);
      socket.close();
    }
    catch (IOException e)
    {
      return false;
    }
    return true;
  }

  /**
   * Recherche le premier port libre
   * 
   * @param portMin
   * @param portMax
   * @return
   */
  public static int searchPortFree(int portMin, int portMax)
  {
    ServerSocket socket = null;
    int port = portMin;
    // Returns the first port that binds, or -1 when none in the range does.
    while (port <= portMax)
    {
      try
      {
        socket = new ServerSocket(port);
        socket.close();
        return port;
      }
      catch (IOException e)
      {
        port += 1;
      }
    }
    return -1;
  }

  /**
   * Recherche le premier port libre
   * 
   * @param portMin
   * @return
   */
  public static int searchPortFree(int portMin)
  {
    return searchPortFree(portMin, 65535);
  }

  /**
   * Retourne les ports occupés
   * 
   * @return
   */
  public static List<Integer> searchPortBusy()
  {
    // A full scan of 1 to 65535 opens up to 65535 sockets in turn.
    return searchPortBusy(1, 65535);
  }

  /**
   * Recherche le premier port libre
   * 
   * @return
   */
  public static int searchPortFree()
  {
    return searchPortFree(1, 65535);
  }
}
