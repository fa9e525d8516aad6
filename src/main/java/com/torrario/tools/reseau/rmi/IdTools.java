/*
 * Builds text identifiers that join, with underscores, a caller's prefix, a sequence number shared
 * by the whole process, the local host, the current time in milliseconds and the leading part of
 * the runtime name.
 */
package com.torrario.tools.reseau.rmi;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.concurrent.atomic.AtomicInteger;

public class IdTools
{
  private static AtomicInteger compteur = new AtomicInteger(0);

  private static String SEPARATEUR      = "_";

  /***************
   * public
   *****************/

  /**
   * Creation ID
   * 
   * @param prefix
   * @return
   */
  public static String createID(String prefix)
  {
    String host = RmiTools.getLocalHost().toString();
    // The atomic increment keeps numbers distinct across threads in this JVM, and the first call
    // gets 1.
    int numero = compteur.incrementAndGet();
    long date = System.currentTimeMillis();
    String pid = pid();

    return prefix + SEPARATEUR + numero + SEPARATEUR + host + SEPARATEUR + date + SEPARATEUR + pid;
  }

  /***************
   * private
   * 
   *****************/
  private static String pid()
  {
    RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
    String name = runtime.getName();
    // Keeps the text before the first '@'; a name without '@' is returned whole.
    return name.split("@")[0];
  }
}
