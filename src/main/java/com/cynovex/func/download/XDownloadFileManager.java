/*
 * Trims a folder to a byte budget by keeping the newest files whose running size fits and deleting
 * every older one.
 */
package com.cynovex.func.download;

import java.io.File;
import java.util.Arrays;

public class XDownloadFileManager {
  // Makes the folder and keeps it within maxBytes, the oldest going first.
  public static void setFileManager(String dir, long maxBytes) {
    File folder = new File(dir);
    folder.mkdirs();
    File[] files = folder.listFiles();
    Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
    long total = 0;
    for (File file : files) {
      // The total keeps counting files after one is deleted, so every older file goes too: three
      // 10-byte files with cap 25 keep the newest two (10, 20) and drop the third at 30.
      if ((total += file.length()) > maxBytes) file.delete();
    }
  }
}
