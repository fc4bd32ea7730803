package evnefen.com.tel.util;

import java.io.File;
import java.util.Comparator;

final class FileDateComparator
  implements Comparator
{
  int sortMode = 0;

  public FileDateComparator()
  {
    // Mode 2 sorts by lastModified with the newest first, so times 200 and 100 put the 200 file
    // first; mode 1 orders by name.
    this.sortMode = 2;
  }

  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    int i = 0;
    File localFile1 = (File)paramObject1;
    File localFile2 = (File)paramObject2;
    switch (this.sortMode)
    {
    case 1:
      i = localFile1.getName().compareTo(localFile2.getName());
      break;
    case 2:
      i = Long.compare(localFile2.lastModified(), localFile1.lastModified());
      break;
    default:
      break;
    }
    return i;
  }
}
