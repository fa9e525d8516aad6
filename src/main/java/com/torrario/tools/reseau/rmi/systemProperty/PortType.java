package com.torrario.tools.reseau.rmi.systemProperty;

/**
 * Constant names form the property names RMI_PORT_LOCAL and RMI_PORT_REMOTE.
 */
public enum PortType
{
  /** Port utilisé en local par l'application pour RMI */
  LOCAL,
  /** Port utilisé en distant sur le server pour RMI */
  REMOTE,
}
