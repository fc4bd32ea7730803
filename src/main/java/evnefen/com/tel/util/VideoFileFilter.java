package evnefen.com.tel.util;

import java.io.File;
import java.io.FilenameFilter;

final class VideoFileFilter
  implements FilenameFilter
{
  String[] suffixes;

  public VideoFileFilter(String[] paramArrayOfString)
  {
    this.suffixes = paramArrayOfString;
  }

  @Override
  public final boolean accept(File paramFile, String paramString)
  {
    boolean bool = false;
    File localFile = new File(paramFile + File.separator + paramString);
    for (int i = 0; i < this.suffixes.length; i++)
    {
      // Directories pass regardless of name, but only when at least one suffix is given, since the
      // check sits inside the loop.
      if ((paramString.endsWith(this.suffixes[i])) || (localFile.isDirectory()))
      {
        bool = true;
        break;
      }
    }
    return bool;
  }
}
