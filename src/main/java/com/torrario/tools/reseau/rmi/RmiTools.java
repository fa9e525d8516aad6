package com.torrario.tools.reseau.rmi;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

public class RmiTools
{

  /** Port RMI registery par defaut */
  public static final int PORT_RMI_DEFAUT = 1099;

  /***************
   * public
   *****************/

  /***********************
   * Creation du Registry
   **************************/

  /**
   * Si le server est local et si aucun serveur de noms ou de liaison (registre
   * Java RMI) n'est démarré sur cette même machine, cette méthode démarre un
   * registre Java RMI sur le port spécifié. Si ce registre est déjà en cours
   * d'exécution sur l'hôte, cette méthode échoue et tente d'utiliser le
   * registre déjà en cours d'exécution.
   * 
   * @param port port du registre
   */
  public static void startRegisterRMI(int port)
  {
    try
    {
      @SuppressWarnings("unused")
      Registry registry;
      System.out.println("\n[RMI] : Creation RMI-regitsry : start : port : " + port);
      // Any RemoteException is taken to mean a registry already runs on this port. The registry is
      // created on the local machine whatever host the URL names.
      registry = LocateRegistry.createRegistry(port);
      System.out.print("[RMI] : Creation RMI-registry : end  : port : " + port);

    }
    catch (RemoteException e)
    {
      // echec de creation
      System.out.println("\n[RMI] : RMI-registry : deja existant");
    }
  }

  /************************************
   * Creation Url de recuperation
   ***************************************/

  public static String url(String serveurAdress, int port, String id)
  {
    return "rmi://" + serveurAdress + ":" + port + "/" + id;
  }

  /***********************
   * Recuperation
   **************************/

  /**
   * Retourne le Stub relatif au RemoteObject pointé par l'url, null si l'url
   * est invalide
   * 
   * @param url
   * @return
   * @throws RemoteException
   * @throws NotBoundException
   */
  public static Remote lookup(RmiURL url) throws NotBoundException, RemoteException
  {
    // Returns null only for a malformed URL; NotBoundException and RemoteException reach the
    // caller.
    Remote stub = null;
    String address = url.toString();
    System.out.print("\n[RMI] : Try Recuperation objet distant : " + address);
    try
    {
      stub = Naming.lookup(address);
      System.out.print(" : succes\n");
    }
    catch (MalformedURLException e)
    {
      System.err.print(" : echec : MalformedURLException \n");
      e.printStackTrace();
    }
    return stub;
  }

  /****************************
   * Enregistrement d'un token
   ****************************/
  /**
   * Enregistrement dans le registry
   * 
   * @param remoteObject : objet distant à enregistrer dans le registry donc a
   *        partager
   * @param url : url de l'enregistrement dans le registery de l'objet
   *        distant.
   * @throws RemoteException si l'enregistrement echoue
   */
  public static void rebind(Remote remoteObject, RmiURL url) throws RemoteException
  {
    String serviceUrl = url.toString();
    System.out.println("\n[RMI] : register in RMI-registry : " + serviceUrl);
    try
    {
      // Replaces any object already bound under this name. Failures are printed and rethrown.
      Naming.rebind(serviceUrl, remoteObject);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
      throw e;
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
      throw new RemoteException(serviceUrl, e);
    }
  }

  /**
   * Verifie la presence d'un registry RMI demarre sur le serveur specifié si
   * abscent le demarre Mets en registry l'objet rentré en parametre
   * 
   * @param remote : objet distant
   * @param url : url de partage
   * @throws RemoteException
   */
  public static void shareObject(Remote remote, RmiURL url) throws RemoteException
  {

    // recuperation des données
    String id = url.getIdObjectRMI();
    // Order matters. The object is exported first, and port 0 lets the RMI runtime pick a port, so
    // that a stub exists to bind. The registry is started before rebind so that there is one to
    // reach. Exporting an object that is already exported throws.
    int port = url.getPortRMI();
    // logs
    System.out.println("\n[RMI] : shareObject : id : " + id + " : start ...");
    // sharing objet java
    UnicastRemoteObject.exportObject(remote, 0);
    // demarrage si besoin registry rmi
    startRegisterRMI(port);
    // sharing objet rmi
    rebind(remote, url);

    // logs
    System.out.println("\n[RMI] : shareObject : id : " + id + " : end ");
  }

  /***************************
   * Recuperation en bloquant.
   * 
   * @throws NotBoundException
   **********************************/

  public static Remote connectionRemoteObject(RmiURL url) throws NotBoundException, RemoteException
  {
    // recuperation
    return lookup(url);
  }

  /**
   * Attent que l'objet distant soit disponible et si c'est le cas bloquant
   * 
   * @param url
   * @param tempInterAttentes
   * @param nbTentativesMax
   * @return
   * @throws RemoteException
   */
  public static Remote connectionRemoteObjectBloquant(RmiURL url, long tempInterAttentes, int nbTentativesMax)
      throws RemoteException
  {
    Remote remote = null;
    int nbTentatives = 0;
    // Each attempt counts whether lookup threw or returned null; only a thrown exception is
    // followed by a pause. With nbTentativesMax of 0 or less, no lookup is tried.
    while (remote == null && nbTentatives < nbTentativesMax)
    {
      try
      {
        remote = connectionRemoteObject(url);
      }
      catch (RemoteException | NotBoundException e)
      {
        System.out.println(" : failure");
        System.out.println("[RMI] : Wait for remote : " + url);
        sleep(tempInterAttentes);
      }
      nbTentatives += 1;
    }
    // si abort
    if (remote == null)
    {
      String message = "[RMI] : Connexion failed : abord after #Tentative=" + nbTentatives;
      System.err.println(message);
      throw new RemoteException(message);
    }
    return remote;
  }

  public static Remote connectionRemoteObjectBloquant(RmiURL url) throws RemoteException
  {
    // Defaults are 500 attempts 200 ms apart, about 100 seconds of waiting before giving up.
    return connectionRemoteObjectBloquant(url, 200L, 500);
  }

  /******************/
  /**
   * Affiche tous les objets partagés sur le serveur
   */
  public static void afficherAllShareObject(int portRMI)
  {
    // Lists the registry on this machine only, by its IP address. If getLocalHost returns null,
    // this throws NullPointerException.
    String base = "rmi://" + getLocalHost().getHostAddress() + ":" + portRMI + "/";

    System.out.println("\n[RMI] : List of all object shared in  : " + base);
    try
    {
      Context context;
      context = new InitialContext();
      NamingEnumeration<NameClassPair> enumeration = context.list(base);
      while (enumeration.hasMore())
      {
        String nom = enumeration.next().getName();
        System.out.println(nom);
      }
    }
    catch (NamingException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Returns null when the local host cannot be resolved; callers that dereference the result then
   * throw.
   */
  public static InetAddress getLocalHost()
  {
    try
    {
      return InetAddress.getLocalHost();
    }
    catch (UnknownHostException e)
    {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Sleep
   * 
   * @param milis
   */
  public static void sleep(long milis)
  {
    System.out.println("[RMI] : Sleeping start ... : " + milis);
    try
    {
      // An interrupt ends the pause early and is only logged; the caller carries on.
      Thread.sleep(milis);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    System.out.println("[RMI] : Sleeping end");
  }
}
