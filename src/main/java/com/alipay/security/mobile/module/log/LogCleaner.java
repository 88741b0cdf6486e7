/*
 * Uploads the newest finished log from a directory, then deletes the older logs. deleteOldLogs
 * sorts the file names and skips the file named for today. It wraps the chosen file's text in a
 * small JSON record, hands that to the uploader and deletes every earlier name. The chosen file is
 * kept only when its upload fails. cleanNow runs that pass at once, while start hands the cleaner
 * to a LogCleanTask on a new thread.
 */
package com.alipay.security.mobile.module.log;

import com.alipay.security.mobile.module.http.v2.LogUploader;
import com.alipay.security.mobile.module.util.LogReader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogCleaner {
   private File logDir = null;   // 记录日志的目录对象
   private LogUploader uploader = null;   // 上传日志的上传器

   public LogCleaner(String logDir, LogUploader uploader) {
      this.logDir = new File(logDir);
      this.uploader = uploader;
   }

   /**
    * Builds a JSON object with type "id" and the log text under "error". Any failure while filling
    * it yields an empty string, which is still uploaded.
    */
   private static String buildIdErrorJson(String encryptDeviceInfo) {
      JSONObject retJson = new JSONObject();

      try {
         retJson.put("type", "id");
         retJson.put("error", encryptDeviceInfo);
      } catch (Exception e) {
         return "";
      }

      return retJson.toString();
   }

   /**
    * Synchronized so that two calls on the same cleaner never run their list, upload and delete
    * passes at the same time.
    */
   private synchronized void deleteOldLogs() throws JSONException {
      if (this.logDir != null) {
         if (this.logDir.exists() && this.logDir.isDirectory() && this.logDir.list().length != 0) {
            List<String> errorDeviceInfo = new ArrayList();
            String[] logDirNames = this.logDir.list();
            String[] names = logDirNames;
            int count = logDirNames.length;

            int index;
            for(index = 0; index < count; ++index) {
               String logDirName = names[index];
               errorDeviceInfo.add(logDirName);
            }

            // Names are ordered as plain strings, so the last entry is the greatest name, which
            // for names made by the pattern below is the latest day.
            Collections.sort(errorDeviceInfo);
            count = errorDeviceInfo.size();
            index = count - 1;
            String latestName = (String)errorDeviceInfo.get(index);
            Date now = Calendar.getInstance().getTime();
            String exclude = (new SimpleDateFormat("yyyyMMdd")).format(now) + ".log";
            String idError;
            // 跳过当天的日志文件
            if (latestName.equals(exclude)) {
               if (errorDeviceInfo.size() < 2) {
                  return;
               }
               latestName = (String)errorDeviceInfo.get(errorDeviceInfo.size() - 2);
               // count now stops before today's file, so that file is never deleted. For example,
               // with names a, b and today, count becomes 2 and b is uploaded. On success a and b
               // are deleted; on failure count drops to 1 and only a goes.
               --count;
               idError = LogReader.readLog(this.logDir.getAbsolutePath(), latestName);
               String jsonString = buildIdErrorJson(idError);
               if (!this.uploader.upload(jsonString)) {
                  --count;
               }
            } else {
               idError = LogReader.readLog(this.logDir.getAbsolutePath(), latestName);
               String jsonString = buildIdErrorJson(idError);
               if (!this.uploader.upload(jsonString)) {
                  --count;
               }
            }

            for(int i = 0; i < count; ++i) {
               String deleteFileName = (String)errorDeviceInfo.get(i);
               File fileName = new File(this.logDir, deleteFileName);
               fileName.delete();
            }

         }
      }
   }

   public final void start() {
      (new Thread(new LogCleanTask(this))).start();
   }

   public static void cleanNow(LogCleaner cleaner) throws JSONException {
      cleaner.deleteOldLogs();
   }
}
