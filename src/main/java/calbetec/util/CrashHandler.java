/*
 * Catches uncaught exceptions, shows a toast, and writes a crash report to a timestamped file in
 * logDir. The report holds the extraInfo pairs, the report time and the stack traces of the
 * exception and each of its causes. handleException starts the toast thread and then calls
 * saveCrashReport, which ends the process with exit code 0 once the file is written.
 * uncaughtException passes the exception to defaultHandler only when handleException returns
 * false, which happens only for a null throwable. context and defaultHandler are public fields
 * that this class never assigns.
 */
package calbetec.util;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler
        implements Thread.UncaughtExceptionHandler {
    public static CrashHandler instance = new CrashHandler();
    /**
     * Computed once, when the class loads, from GlobalState.packageName, so packageName must
     * already be set by then.
     */
    public static final File logDir = new File("/data/data/" + GlobalState.packageName + "/files/logs");
    //系统默认的UncaughtException处理类
    public Thread.UncaughtExceptionHandler defaultHandler;
    //上下文对象
    public Context context;
    //用来存储附加信息，写在错误报告开头
    public Map<String, String> extraInfo = new HashMap<String, String>();

    //用于格式化日期，作为日志文件名的一部分
    public DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 自定义错误处理,提示用户并保存错误信息.
     *
     * @return true:如果处理了该异常信息;否则返回false,交给默认的系统处理器.
     */
    public final boolean handleException(Throwable ex) {
        // A null throwable is not handled here, which lets uncaughtException fall through to the
        // default handler.
        if (ex == null) {
            return false;
        }
        // A toast needs a thread with a Looper. This new thread prepares one and loops so the
        // message can appear while the crashing thread goes on writing the report.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(context, "应用出错，日志已保存", Toast.LENGTH_LONG).show();
                Looper.loop();

            }
        }.start();
        saveCrashReport(ex);
        return true;
    }

    /**
     * 保存错误信息到文件中，写入成功后退出进程
     */
    public final String saveCrashReport(Throwable ex) {
        //收集附加信息
        StringBuffer sb = new StringBuffer();
        // Extra info comes first, one "key=value" line per entry, in HashMap iteration order.
        for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        //收集异常堆栈
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Walks the cause chain and appends each cause's trace after the top-level trace.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        // The same formatted time goes into the report header and the file name, so the name
        // contains spaces and colons.
        String time = dateFormat.format(new Date());
        String error = sb.append("[ReportTime]:" + time + "\n").append(result).toString();
        try {
            File file = new File(logDir, "crash_" + time + ".txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream without append truncates a file of the same name, such as one from
            // a crash in the same second.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(error.toString().getBytes());
            fos.close();
            // When the write succeeds the process exits here, so neither the return nor the
            // caller's later steps run. When it fails, the catch logs the error and the method
            // returns null.
            System.exit(0);
            return "";
        } catch (Exception ex2) {
            android.util.Log.e("octopus.CrashHandler", "an error occured while writing file...", ex2);
        }
        return null;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(ex) && defaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // The process reaches this sleep only if the report could not be written. It then
            // waits 3 seconds, presumably giving the toast time to show, before killing the
            // process.
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                android.util.Log.e("octopus.CrashHandler", "error : ", e);
            }
            // 退出程序 
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

}
