/*
 * Reads RMI settings from JVM system properties. It falls back to the local host name and the
 * default registry port 1099. A failed name lookup or port parse is logged, and a plain Exception
 * naming the bad value is thrown.
 */
package com.torrario.tools.reseau.rmi.systemProperty;

import com.torrario.tools.reseau.rmi.RmiTools;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class LoaderSystemPropertyRmiTools
{
  /***************
   * 
   * Routines d'initiliasation
   * 
   ***************/

  /*****************************
   * Chargement de l'adresse du server RMI
   * 
   * @return adresse du serveur rmi
   *****************************/
  public static InetAddress loadServerName() throws Exception
  {
    InetAddress serveur;
    // The default is computed before the property is read, so the local host is looked up even
    // when RMI_SERVER is set.
    String serveurString = System.getProperty("RMI_SERVER", RmiTools.getLocalHost().getHostName());
    try
    {
      // Takes either a host name or a literal IP address; a name goes through name resolution.
      serveur = InetAddress.getByName(serveurString);
    }
    catch (UnknownHostException e)
    {
      // adresse du serveur invalide
      String string = "rmi server : name invalid : " + serveurString;
      error(string, e);
      throw new Exception(string);
    }
    return serveur;
  }

  /*****************************
   * Chargement du port de RMI-registry
   * 
   * @return port du serveur RMI
   * @throws Exception
   *****************************/
  public static int loadPort(PortType portType) throws Exception
  {
    int port;
    // The key comes from the enum constant's name, so PortType.LOCAL gives RMI_PORT_LOCAL.
    String propertyName = "RMI_PORT_" + portType;
    String portFromProperty = System.getProperty(propertyName, String.valueOf(RmiTools.PORT_RMI_DEFAUT));
    try
    {
      // Only the number format is checked: "8080" gives 8080, "abc" throws, and 70000 is returned
      // as it is.
      port = Integer.valueOf(portFromProperty);
    }
    catch (NumberFormatException e)
    {
      String message = " rmi port : invalid : " + portFromProperty;
      error(message, e);
      throw new Exception(message);
    }
    return port;
  }

  /***********
   * private
   **************/
  private static void error(String message, Exception e)
  {
    System.err.println("[LoaderSystemProperty] : " + message);
    // Prints the original cause's stack trace, because the Exception thrown afterwards carries
    // only the message.
    e.printStackTrace();
  }
}
