/*
 * Checks that IdTools.createID builds ids of the form prefix_number_pid, with the number rising by
 * one between consecutive calls.
 */
package com.torrario.tools.reseau.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;

import org.junit.Test;

public class IdToolsTest
{
  @Test
  public void createIdCountsAndEndsWithPid()
  {
    String first = IdTools.createID("obj");
    String second = IdTools.createID("obj");
    // Index 1 is the counter only because the prefix "obj" holds no underscore.
    int numero = Integer.parseInt(first.split("_")[1]);
    assertTrue(first.startsWith("obj_"));
    assertEquals(numero + 1, Integer.parseInt(second.split("_")[1]));
    // The part before '@' in the runtime name is taken as the process id.
    String pid = ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
    assertTrue(first.endsWith("_" + pid));
  }
}
