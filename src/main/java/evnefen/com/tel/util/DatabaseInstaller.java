/*
 * Copies the bundled asset mobile.db.mp3 into the app's databases directory as mobile.db when that
 * file does not exist yet. The copy streams in 1 KB chunks on the caller's thread.
 */
package evnefen.com.tel.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DatabaseInstaller
{
  /**
   * With getDataDirectory() as "/data", this gives "/data/data/evnefen.com.tel/databases".
   */
  public static final String DATABASE_DIR = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/evnefen.com.tel/databases";
  private Context context;

  public DatabaseInstaller(Context context)
  {
    this.context = context;
  }

  private void copyDatabase(String path)
  {
    try
    {
      File file = new File(path);
      // An existing file, even an older one, is never overwritten, so changed asset contents only
      // reach installs that lack the file.
      if (!file.exists())
      {
        InputStream in = this.context.getAssets().open("mobile.db.mp3");
        // This method does not create the databases directory; if it is missing, FileOutputStream
        // throws FileNotFoundException, which is only logged, and no copy takes place.
        FileOutputStream out = new FileOutputStream(path);
        byte[] buffer = new byte[1024];
        while (true)
        {
          int length = in.read(buffer);
          // read returns -1 at end of stream, which ends the loop and closes both streams.
          if (length <= 0)
          {
            out.close();
            in.close();
            return;
          }
          out.write(buffer, 0, length);
        }
      }
    }
    catch (FileNotFoundException e)
    {
      Log.e("Database", "File not found");
      e.printStackTrace();
    }
    catch (IOException e)
    {
      Log.e("Database", "IO exception");
      e.printStackTrace();
      // a copy that failed partway is removed, so the next start copies the database again
      new File(path).delete();
    }
  }

  public final void installDatabase()
  {
    copyDatabase(DATABASE_DIR + "/mobile.db");
  }
}
