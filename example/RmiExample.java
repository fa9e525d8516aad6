import com.torrario.tools.reseau.rmi.IdTools;
import com.torrario.tools.reseau.rmi.RmiTools;
import com.torrario.tools.reseau.rmi.RmiURL;
import com.torrario.tools.reseau.rmi.systemProperty.LoaderSystemPropertyRmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Exemple : partage d'un objet par RMI, recuperation de son stub et appel.
 * Lancement : voir README.md (-DRMI_SERVER=... -DRMI_PORT_REMOTE=...).
 */
public class RmiExample
{
  /** Interface distante de l'appelant */
  public interface Echo extends Remote
  {
    String echo(String message) throws RemoteException;
  }

  /** Implementation de l'appelant */
  public static class EchoImpl implements Echo
  {
    @Override
    public String echo(String message)
    {
      return "echo : " + message;
    }
  }

  public static void main(String[] args) throws Exception
  {
    String message = args.length > 0 ? args[0] : "bonjour";
    // serveur et port lus dans les proprietes systeme
    LoaderSystemPropertyRmi loader = new LoaderSystemPropertyRmi();
    RmiURL url = new RmiURL(IdTools.createID("echo"), loader.getServer(), loader.getServerPort());
    // partage puis recuperation du stub
    RmiTools.shareObject(new EchoImpl(), url);
    Echo echo = (Echo) RmiTools.connectionRemoteObjectBloquant(url);
    System.out.println(echo.echo(message));
    RmiTools.afficherAllShareObject(loader.getServerPort());
    System.exit(0);
  }
}
