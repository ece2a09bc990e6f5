/*
 * Copies this process's logcat output into a file in the crash log directory. The constructor
 * records the pid and ensures the directory exists. start creates a single LogcatThread, which
 * keeps only lines containing the pid text. That thread runs the command, reads lines until the
 * stream ends or running is false, and appends matching lines to a file named after logName and
 * the time it was created. Its finally block releases the process, the reader and the file on
 * every exit path.
 */
package calbetec.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatWriter {
    /**
     * Set when the class loads, from CrashHandler.logDir.
     */
    public static String logPath = CrashHandler.logDir.getPath();
    public LogcatThread logcatThread = null;
    public String logName;
    public int pid;


    public LogcatWriter(Context context, String logName) {
        this.logName = logName;
        pid = android.os.Process.myPid();
        Logger.logMessage("Log start:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        File dir = new File(logPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

    }

    public void start() {
        if (logcatThread == null) {
            // The thread is created only once per writer, and the pid string serves as its filter.
            logcatThread = new LogcatThread(String.valueOf(pid), logPath);
        }
        Log.i("path", logPath);
        // Calling start repeatedly is harmless while the thread runs. Because the same Thread
        // object is kept, calling start again after it has finished throws
        // IllegalThreadStateException.
        if (!logcatThread.isAlive()) logcatThread.start();
    }

    public class LogcatThread extends Thread {
        public BufferedReader reader = null;
        /**
         * The only stop signal, checked before and after each read. This class never clears it.
         */
        public boolean running = true;
        public String filter;
        public String command = null;
        public FileOutputStream output = null;
        public Process process;

        public LogcatThread(String filter, String logPath) {
            this.filter = filter;
            try {
                // Opened in append mode. If opening fails, output stays null and every line is
                // dropped instead of written.
                output = new FileOutputStream(new File(logPath, "log" + logName + "_" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + ".txt"), true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            command = "logcat | grep \"(" + filter + ")\"";
        }

        @Override
        public void run() {
            try {
                process = Runtime.getRuntime().exec(command);
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                String line;
                // readLine blocks until logcat produces a line, so a stop takes effect only after
                // the next line or the end of the stream.
                while (running && (line = reader.readLine()) != null) {
                    if (!running) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    // Lines containing these substrings are discarded before the pid filter runs.
                    if (line.contains("Access denied")) continue;
                    if (line.contains("Render")) continue;
                    // Only lines containing the pid text are written, each with a newline added
                    // back because readLine strips it.
                    if (output != null && line.contains(filter)) {
                        line += "\n";
                        output.write(line.getBytes());
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Destroying the process ends the logcat child even when the loop stops early.
                if (process != null) {
                    process.destroy();
                    process = null;
                }
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    output = null;
                }
            }
        }
    }
}
