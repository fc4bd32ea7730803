/*
 * Orders File objects newest first by lastModified, since the constructor fixes the mode at 2.
 */
package evnefen.com.tel.util;

import java.io.File;
import java.util.Comparator;

final class FileDateComparator
  implements Comparator
{
  int sortMode = 0;

  public FileDateComparator()
  {
    this.sortMode = 2;
  }

  @Override
  public final int compare(Object o1, Object o2)
  {
    int result = 0;
    File file1 = (File)o1;
    File file2 = (File)o2;
    switch (this.sortMode)
    {
    // Mode 1 would order by name; any mode other than 1 or 2 reports all files as equal.
    case 1:
      result = file1.getName().compareTo(file2.getName());
      break;
    case 2:
      // The arguments are swapped, so a file modified at 2000 ms sorts before one modified at 1000
      // ms.
      result = Long.compare(file2.lastModified(), file1.lastModified());
      break;
    default:
      break;
    }
    return result;
  }
}
