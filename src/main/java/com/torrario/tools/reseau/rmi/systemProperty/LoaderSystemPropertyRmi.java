/*
 * Reads the RMI server address and the REMOTE registry port from system properties once, at
 * construction, and keeps them for the getters and toString. A bad property value makes the
 * constructor throw.
 */
package com.torrario.tools.reseau.rmi.systemProperty;

import java.net.InetAddress;

public class LoaderSystemPropertyRmi
{
  private InetAddress server;
  private int         serverPort;

  public LoaderSystemPropertyRmi() throws Exception
  {
    // The two loads run in this order; if the server name fails, the port is never read and no
    // object is created.
    loadServerName();
    loadServerPort();
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("LoaderSystemProperty [server=");
    sb.append(server);
    sb.append(", port=");
    sb.append(serverPort);
    sb.append("]");
    return sb.toString();
  }

  /**
   * @return the server
   */
  public InetAddress getServer()
  {
    return server;
  }

  /**
   * @return the serverPort
   */
  public int getServerPort()
  {
    return serverPort;
  }

  private void loadServerName() throws Exception
  {
    server = LoaderSystemPropertyRmiTools.loadServerName();
  }

  private void loadServerPort() throws Exception
  {
    // Reads the property RMI_PORT_REMOTE, or 1099 when it is unset.
    serverPort = LoaderSystemPropertyRmiTools.loadPort(PortType.REMOTE);
  }

  private static void error(String string, Exception e)
  {
    System.err.println("[LoaderSystemProperty] : " + string);
  }
}
