/*
 * Lists the .mp4, .3gp and .MP4 files and all subdirectories directly inside dir, newest first by
 * modification time.
 */
package evnefen.com.tel.util;

import java.io.File;
import java.util.Arrays;

public final class VideoFileLister
{
  public static File[] listVideos(File dir)
  {
    String[] suffixes = new String[3];
    suffixes[0] = ".mp4";
    suffixes[1] = ".3gp";
    suffixes[2] = ".MP4";
    File[] files = dir.listFiles(new VideoFileFilter(suffixes));
    // listFiles returns null when dir is not a readable directory, and that null is returned to
    // the caller.
    if (files != null)
      Arrays.sort(files, new FileDateComparator());
    else
      files = null;
    return files;
  }
}
