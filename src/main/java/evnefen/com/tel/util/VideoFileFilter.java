/*
 * Accepts directory entries whose names end with one of the given suffixes, or that are
 * directories.
 */
package evnefen.com.tel.util;

import java.io.File;
import java.io.FilenameFilter;

final class VideoFileFilter
  implements FilenameFilter
{
  String[] suffixes;

  public VideoFileFilter(String[] suffixes)
  {
    this.suffixes = suffixes;
  }

  @Override
  public final boolean accept(File dir, String name)
  {
    boolean accepted = false;
    File file = new File(dir + File.separator + name);
    for (int i = 0; i < this.suffixes.length; i++)
    {
      // The suffix test is case sensitive; with an empty suffix array the loop never runs, so
      // nothing, not even a directory, is accepted.
      if ((name.endsWith(this.suffixes[i])) || (file.isDirectory()))
      {
        accepted = true;
        break;
      }
    }
    return accepted;
  }
}
