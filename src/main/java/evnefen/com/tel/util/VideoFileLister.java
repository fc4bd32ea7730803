package evnefen.com.tel.util;

import java.io.File;
import java.util.Arrays;

public final class VideoFileLister
{
  public static File[] listVideos(File paramFile)
  {
    // Suffixes are case-sensitive, so ".MP4" matches but ".3GP" does not.
    String[] arrayOfString = new String[3];
    arrayOfString[0] = ".mp4";
    arrayOfString[1] = ".3gp";
    arrayOfString[2] = ".MP4";
    File[] arrayOfFile = paramFile.listFiles(new VideoFileFilter(arrayOfString));
    // Sorted newest first; the result is null when the path is not a readable directory.
    if (arrayOfFile != null)
      Arrays.sort(arrayOfFile, new FileDateComparator());
    else
      arrayOfFile = null;
    return arrayOfFile;
  }
}
