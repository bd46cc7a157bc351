package com.galdatia.corezxing.encode;

/**
 * Formats a string to look a certain way.
 * 
 */
interface Formatter {

  /**
   * Returns data reformatted; each implementation decides the layout.
   */
  String format(String data);

}
