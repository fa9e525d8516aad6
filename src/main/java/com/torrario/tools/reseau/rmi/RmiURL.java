package com.torrario.tools.reseau.rmi;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * Serializable so it can be passed between JVMs; InetAddress is serializable too.
 */
public class RmiURL implements Serializable
{
  /** Identifiant */
  private String      idObjectRMI;

  /** adresse du serveur dans le réseau */
  private InetAddress serveurInetAdress;
  /** Port rmi registry */
  private int         portRMI;

  public RmiURL(String idObjectRMI, InetAddress serveurInetAdresse, int portRMI)
  {
    super();
    this.idObjectRMI = idObjectRMI;
    this.serveurInetAdress = serveurInetAdresse;
    this.portRMI = portRMI;
  }

  /***************
   * PUBLIC
   **************/
  /**
   * Contruit de l'url sur le port par default
   * 
   * @param idObjectRMI
   * @param serveurInetAdresse
   */
  public RmiURL(String idObjectRMI, InetAddress serveurInetAdresse)
  {
    this(idObjectRMI, serveurInetAdresse, RmiTools.PORT_RMI_DEFAUT);
  }

  /**
   * Contruit de l'url sur le serveur courant
   * 
   * @param idObjectRMI
   * @param portRMI
   */
  public RmiURL(String idObjectRMI, int portRMI)
  {
    // The local address is read once, at construction; a null from getLocalHost makes toString
    // throw.
    this(idObjectRMI, RmiTools.getLocalHost(), portRMI);
  }

  /**
   * Contruit de l'url sur le serveur courant et sur le port par default
   * 
   * @param idObjectRMI
   */
  public RmiURL(String idObjectRMI)
  {
    this(idObjectRMI, RmiTools.getLocalHost(), RmiTools.PORT_RMI_DEFAUT);
  }

  @Override
  public String toString()
  {
    return RmiTools.url(getServeurHostName(), portRMI, this.idObjectRMI);
  }

  /**
   * @return the idObjectRMI
   */
  public String getIdObjectRMI()
  {
    return idObjectRMI;
  }

  /**
   * @return the serveurInetAdress
   */
  public InetAddress getServeurInetAdressRMI()
  {
    return serveurInetAdress;
  }

  /**
   * @return l'adresse IP du serveur
   */
  public String getServeurHostName()
  {
    // Returns the textual IP address, not a resolved host name.
    return serveurInetAdress.getHostAddress();
  }

  /**
   * @return the portRMI
   */
  public int getPortRMI()
  {
    return portRMI;
  }
}
