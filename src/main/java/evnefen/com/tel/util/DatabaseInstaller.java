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

  public DatabaseInstaller(Context paramContext)
  {
    this.context = paramContext;
  }

  private void copyDatabase(String paramString)
  {
    try
    {
      File localFile = new File(paramString);
      // An existing database is never overwritten.
      if (!localFile.exists())
      {
        InputStream localInputStream = this.context.getAssets().open("mobile.db.mp3");
        // The databases directory must already exist; otherwise the FileNotFoundException is only
        // logged.
        FileOutputStream localFileOutputStream = new FileOutputStream(paramString);
        byte[] arrayOfByte = new byte[1024];
        while (true)
        {
          int i = localInputStream.read(arrayOfByte);
          // read returns -1 at the end of the stream, which ends the copy.
          if (i <= 0)
          {
            localFileOutputStream.close();
            localInputStream.close();
            return;
          }
          localFileOutputStream.write(arrayOfByte, 0, i);
        }
      }
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      Log.e("Database", "File not found");
      localFileNotFoundException.printStackTrace();
    }
    catch (IOException localIOException)
    {
      Log.e("Database", "IO exception");
      localIOException.printStackTrace();
      // a copy that failed partway is removed, so the next start copies the database again
      new File(paramString).delete();
    }
  }

  public final void installDatabase()
  {
    copyDatabase(DATABASE_DIR + "/mobile.db");
  }
}
