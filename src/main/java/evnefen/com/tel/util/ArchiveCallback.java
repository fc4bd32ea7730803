/*
 * Receives the decoded images of an archive, keyed by their running index as a string.
 */
package evnefen.com.tel.util;

import java.util.HashMap;

public abstract interface ArchiveCallback
{
  public abstract void onLoaded(HashMap bitmaps);
}
