/*
 * Builds a developer debug panel with two parts. The first is a log viewer: it lists log files
 * from CrashHandler.logDir, loads a chosen one into a list on a background thread, and highlights
 * and jumps between lines that match keywords. Buttons around it flip global flags, switch the app
 * language, clear the Glide disk cache and save preferences. The second is a command console
 * opened by showDebugCmds in a full-screen PopupWindow: it lists hex commands stored as JSON under
 * the "cmds" preference, writes a tapped one to the device through BleManager.writeToFirst, and
 * fills a second list from a BLE listener. createView seeds "cmds" with defaultCmds before the
 * console reads it, and syncCmds and transferCmds upload or download that same preference with
 * OkHttp. File reading, sorting, searching and network replies run off the main thread and post
 * their results back through a main-looper Handler before touching views.
 */
package app.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calbetec.wellness.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.synevia.calbetec.App;
import com.synevia.calbetec.beans.ButtonKey;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.evbus.EvGParam;
import com.synevia.calbetec.beans.net.Alarm;
import com.synevia.calbetec.views.acts.ActAnysitice;

import adapter.LogAdapter;
import adapter.LogAdapter2;
import ble.BleDeviceListener;
import ble.BleManager;
import ble.PacketUtil;
import util.CommonUtils;
import calbetec.util.CrashHandler;
import calbetec.util.DensityUtil;
import calbetec.util.DeviceCommands;
import calbetec.util.GlobalState;
import calbetec.util.HexUtils;
import calbetec.util.Logger;
import calbetec.util.PrefsUtil;
import reflect.TypeToken;
import json.JsonUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import app.alarm.AlarmHandler;
import com.caverock.androidsvg.SVG;
import dialog.DialogFactory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.mivofen.BottomPopupFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on the inherited context field and popup setters (setTouchable, setWidth, show2,
 * dismiss2). The fields logAdapter, logFile and popupWindow carry state between the button
 * handlers and the helper methods.
 */
public class DebugPopup extends BasePopup {

    public int[] indexHolder;
    public boolean[] flagHolder;

    public DebugPopup(Context context) {
        super(context);
        // Each holder is a one-element array that starts at -1 or false.
        indexHolder = new int[]{-1};
        flagHolder = new boolean[]{false};
    }

    @Override
    public View createView() {
        setTouchable(false);
        setHasTopInset(false);
        // -1 is the value of MATCH_PARENT in the Android layout constants, so the panel spans the
        // full width.
        setWidth(-1);
        View err = LayoutInflater.from(context).inflate(R.layout.pop_logs, null);
        EditText popLogsEtError = err.findViewById(R.id.pop_logs_et);
        SmartRefreshLayout smart = err.findViewById(R.id.smartbound_re_smart);
        // In SmartRefreshLayout's pure scroll mode the list only gets the overscroll bounce, with
        // no refresh or load-more actions.
        smart.setEnablePureScrollMode(true);
        RecyclerView re = err.findViewById(R.id.smartbound_re);
        re.setLayoutManager(new LinearLayoutManager(context));
        // Lists and sorts the log directory on a worker thread. It then posts back to the main
        // thread, because the chooser dialog must be built there.
        err.findViewById(R.id.button).setOnClickListener(v -> {
            //启动新线程读取日志文件
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File path = CrashHandler.logDir;
                    // File.listFiles returns null when the directory is missing or cannot be read,
                    // so the null check leaves names empty and the chooser opens with no items.
                    File[] files = path.listFiles();
                    List<String> names = new ArrayList<>();
                    if (files != null) {
                        for (File ff : files) {
                            // 过滤log开头的文件
                            String name = ff.getName();
                            if (name.startsWith("log") && name.contains("-")) {
                                names.add(name);
                            }
                        }
                    }
                    //更具名字按照时间排序
                    Collections.sort(names, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            long time1 = Long.parseLong(o1.substring(o1.indexOf("_") + 1, o1.indexOf("."))
                                    .replace("-", "").replace(" ", "").replace(":", ""));
                            long time2 = Long.parseLong(o2.substring(o2.indexOf("_") + 1, o2.indexOf("."))
                                    .replace("-", "").replace(" ", "").replace(":", ""));
                            return time1 > time2 ? -1 : 1;
                        }
                    });
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // AlertDialog.Builder.setItems takes an array, so the sorted names are
                            // copied into one in the same order, and which indexes straight into
                            // it.
                            String[] ss = new String[names.size()];
                            for (int i = 0; i < names.size(); i++) {
                                ss[i] = names.get(i);
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setItems(ss, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Rebuilds the path from the directory and the chosen name,
                                    // then hands it to openLogFile, which records it in logFile
                                    // before reading.
                                    openLogFile(new File(CrashHandler.logDir, ss[which]));
                                }
                            });
                            builder.show();
                        }
                    });
                }
            }).start();
        });
        // LightMonitorClickListener and ServerButtonListener receive this popup so they can use
        // its context and fields.
        err.findViewById(R.id.monitor).setOnClickListener(new LightMonitorClickListener(this));
        err.findViewById(R.id.chserver).setOnClickListener(new ServerButtonListener(this));
        err.findViewById(R.id.rgb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorPopup(context).show2();
            }
        });
        err.findViewById(R.id.glide_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Glide's clearDiskCache has to be called off the main thread, so it runs on its
                // own thread. The toast is shown right away without waiting for the clear to end.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
                Toast.makeText(context, "完成", Toast.LENGTH_SHORT).show();
            }
        });
        // "可用语言中文，英语"
        err.findViewById(R.id.glide_lan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocaleListCompat localeList = AppCompatDelegate.getApplicationLocales();
                String[] ss = new String[]{"zh", "en"};
                // Preselects the first entry whose code equals a current application locale's
                // language. The outer loop keeps going, so a match from a later locale overrides
                // an earlier one, and with no match index stays 0 ("zh"). For example, locales
                // [en] give index 1.
                int index = 0;
                for (int i = 0; i < localeList.size(); i++) {
                    Locale locale = localeList.get(i);
                    for (int x = 0; x < ss.length; x++) {
                        if (ss[x].equals(locale.getLanguage())) {
                            index = x;
                            break;
                        }
                    }
                }
                new AlertDialog.Builder(context).setSingleChoiceItems(ss, index, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing changes until the confirmation returns true. Then the locale tag
                        // is chosen from the tapped row (0 gives "zh", anything else "en"), stored
                        // through AppCompatDelegate, and the app exits through
                        // App.getInstance().exit().
                        DialogFactory.showConfirm(context, "语言切换需要重启应用，需要重新登录！", new DialogFactory.DialogCallback() {
                            @Override
                            public void onResult(BottomPopupFragment dialog, boolean isSelected) {
                                dialog.dismiss();
                                if (isSelected) {
                                    LocaleListCompat list = LocaleListCompat.forLanguageTags(which == 0 ? "zh" : "en");
                                    AppCompatDelegate.setApplicationLocales(list);
                                    App.getInstance().exit();
                                }
                            }
                        });
                    }
                }).show();
            }
        });

        // 日志输出到本地
        err.findViewById(R.id.tofile).setOnClickListener(new ExportButtonListener(this, popLogsEtError, err));

        err.findViewById(androidx.media3.ui.R.id.bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the empty list, because size() - 1 would be -1 as a scroll target.
                if (logAdapter.getData().size() == 0) return;
                re.scrollToPosition(logAdapter.getData().size() - 1);
            }
        });
        err.findViewById(R.id.dellogfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes only a file that still exists on disk. On deletion it forgets the
                // reference and empties the list, so later taps return early.
                if (logFile == null) return;
                if (logFile.exists()) {
                    logFile.delete();
                    logFile = null;
                    logAdapter.setNewData(new ArrayList<>());
                }
            }
        });
        err.findViewById(R.id.lastkey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPrevHighlight and getNextHighlight return -1 when there is nothing to move
                // to, and the scroll is skipped in that case.
                int pos = logAdapter.getPrevHighlight();
                if (pos == -1) return;
                re.scrollToPosition(pos);
            }
        });
        err.findViewById(R.id.nextkey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = logAdapter.getNextHighlight();
                if (pos == -1) return;
                re.scrollToPosition(pos);
            }
        });
        err.findViewById(R.id.keyword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.showInputDialog((AppCompatActivity) context, "输入关键字", new DialogFactory.InputCallback() {
                    @Override
                    public void onInput(BottomPopupFragment dialog, String reason) {
                        // Blank input returns without closing the dialog. Otherwise a loading
                        // indicator covers the scan until the posted runnable hides it.
                        if (reason.isEmpty()) return;
                        LoadingHelper.getInstance().showLoading((AppCompatActivity) context, "");
                        // Each line of the input is a separate keyword. The limit of -1 keeps
                        // empty pieces instead of dropping trailing ones.
                        String[] keywords = reason.split("\n", -1);
                        List<Integer> list = new ArrayList<>();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                List<String> data = logAdapter.getData();
                                // A line is recorded at most once, because the inner loop stops at
                                // the first keyword it contains, so list holds ascending row
                                // indexes with no duplicates.
                                for (int i = 0; i < data.size(); i++) {
                                    for (String k : keywords) {
                                        if (data.get(i).contains(k)) {
                                            list.add(i);
                                            break;
                                        }
                                    }
                                }
                                // The adapter is updated on the main thread with the matching
                                // indexes, and a full notifyDataSetChanged lets every row redraw
                                // its highlight state.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingHelper.getInstance().hideLoading();
                                        dialog.dismiss();
                                        logAdapter.setHighlightPositions(list);
                                        logAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }).start();
                    }
                });
            }
        });
        err.findViewById(R.id.down_loadapk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed download address with ACTION_VIEW, so whichever installed app
                // handles that URI takes over.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse("https://files.example/tmps/app.apk");
                intent.setData(contentUrl);
                context.startActivity(intent);
            }
        });
        err.findViewById(R.id.cmd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDebugCmds();
            }
        });
        err.findViewById(R.id.remveignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the shared GlobalState.ignoreRemoved flag; no button here turns it back
                // off.
                GlobalState.ignoreRemoved = true;
                LoadingHelper.getInstance().showMessage((AppCompatActivity) context, 1, "sucess");
            }
        });
        err.findViewById(R.id.logip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFactory.showInputDialog((AppCompatActivity) context, "请输入IP地址", new DialogFactory.InputCallback() {
                    @Override
                    public void onInput(BottomPopupFragment dialog, String input) {
                        if (TextUtils.isEmpty(input)) {
                            LoadingHelper.getInstance().showMessage((AppCompatActivity) context, 2, "不能为空");
                            return;
                        }
                        if (input.split("\\.", -1).length != 4) {
                            LoadingHelper.getInstance().showMessage((AppCompatActivity) context, 2, "格式错误");
                            return;
                        }
                        dialog.dismiss();
                        LoadingHelper.getInstance().showMessage((AppCompatActivity) context, 1, "重启生效");
                        PrefsUtil.putPref(context, "ip_", input);
                    }
                });
            }
        });
        err.findViewById(R.id.zhemail_enable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the static emailEnabled, which every instance shares, and shows its new
                // value.
                emailEnabled = !emailEnabled;
                LoadingHelper.getInstance().showMessage((AppCompatActivity) context, 0, "" + emailEnabled);
            }
        });
        err.findViewById(R.id.test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ActAnysitice.class));
            }
        });
        err.findViewById(R.id.subject3seek).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the shared GlobalState.isConnected flag and shows one of two messages that
                // depend on its new state.
                GlobalState.isConnected = !GlobalState.isConnected;
                LoadingHelper.getInstance().showMessage((AppCompatActivity) context, 1, GlobalState.isConnected ? "恭喜张工!打开成功!" : "已关闭");
            }
        });

        // The adapter is created after the listeners above are set up, but those listeners only
        // run on taps after the view is shown. By then the field is set, so openLogFile, delete,
        // search and scroll can all use it.
        re.setAdapter(logAdapter = new LogAdapter2(R.layout.item_log, new ArrayList<>()));

        // Reads "cmds", falling back to defaultCmds, and writes the parsed list back. A first run
        // therefore stores the defaults, which showDebugCmds (with its "[]" fallback) then finds.
        List<Map<String, String>> list = JsonUtil.fromJson((String) PrefsUtil.getPref(context, "cmds", defaultCmds), new TypeToken<List<Map<String, String>>>() {
        });
        PrefsUtil.putPref(context, "cmds", JsonUtil.toJson(list));
        ImageView iv = err.findViewById(R.id.glide_img);
        err.findViewById(R.id.glide_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CommonUtils.getTypeCacheDir(context, "0202");
                    File file = new File("/sdcard/bright.svg");
                    // 读取SVG文件，解析后显示到imageView中
                    SVG svg;
                    // The try-with-resources closes the stream once parsing is done. Rendering
                    // then works only from the parsed SVG, scaled to a 1024 by 1024 document and
                    // drawn into a Picture for the ImageView. Any failure, such as a missing file,
                    // is only printed.
                    try (FileInputStream in = new FileInputStream(file)) {
                        svg = SVG.getFromInputStream(in);
                    }
                    svg.setDocumentWidth(1024.0f);
                    svg.setDocumentHeight(1024.0f);
                    Picture picture = svg.renderToPicture();
                    PictureDrawable pictureDrawable = new PictureDrawable(picture);
                    iv.setImageDrawable(pictureDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return err;
    }
    /**
     * A JSON array of objects, each with "data" holding space-separated hex bytes and "name"
     * holding the button label. The console sends the first byte as the command id and the rest as
     * payload, so "02 00 00 01" becomes id 0x02 with data {0x00, 0x00, 0x01}.
     */
    public final String defaultCmds = "[{\"data\":\"02 00 00 01\",\"name\":\"播放01的白噪音\"}," +
            "{\"data\":\"0e 02 10 0f 03 10 10\",\"name\":\"设置坑位2.3为0f心跳和10嘘\"},"
            + "{\"data\":\"02 00 00 0c\",\"name\":\"播放0c摇篮曲\"},"
            + "{\"data\":\"0e\",\"name\":\"读取坑位\"}," +
            "{\"data\":\"0a\",\"name\":\"读取固件版本\"},"
            + "{\"data\":\"0b\",\"name\":\"读取绑定状态\"}," +
            "{\"data\":\"06\",\"name\":\"查询蓝牙地址\"},"
            + "{\"data\":\"03\",\"name\":\"查询音量\"},"
            + "{\"data\":\"61\",\"name\":\"查询亮度\"},"
            + "{\"data\":\"07\",\"name\":\"查询音频蓝牙连接状态\"},"
            + "{\"data\":\"04\",\"name\":\"获取播放状态\"}," +
            "{\"data\":\"63\",\"name\":\"读取静态颜色RGB\"},"
            + "{\"data\":\"70\",\"name\":\"读取倒计时\"},"
            + "{\"data\":\"08\",\"name\":\"读取电量\"},"
            + "{\"data\":\"60\",\"name\":\"读取灯光开关状态\"},"
            + "{\"data\":\"62\",\"name\":\"读取灯光模式\"},"
            + "{\"data\":\"02\",\"name\":\"读取音乐播放区域\"},"
            + "{\"data\":\"83\",\"name\":\"获取闹钟详情\"},"
            + "{\"data\":\"0d\",\"name\":\"查询童锁\"},"
            + "{\"data\":\"0d 01\",\"name\":\"打开童锁\"},"
            + "{\"data\":\"0d 00\",\"name\":\"关闭童锁\"},"
            + "{\"data\":\"88 00\",\"name\":\"查询场景\"}]";

    /**
     * Stores the file in logFile before reading starts, so the delete button targets it straight
     * away. The lines are read as UTF-8 on a worker thread, and the adapter is replaced on the
     * main thread.
     */
    public final void openLogFile(File file) {
        logFile = file;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
                    List<String> list = new ArrayList<>();
                    String line;
                    boolean flag = false;
                    try {
                    while ((line = bufferedReader.readLine()) != null) {
                        // With skipToShutdown set, lines are dropped until the first one
                        // containing "Shutting down". That line and everything after it are kept:
                        // [a, "x Shutting down", b] gives ["x Shutting down", b]. If no line
                        // matches, the list stays empty and the empty-file toast appears.
                        if (skipToShutdown) {
                            if (!flag) {
                                if (line.contains("Shutting down")) {
                                    flag = true;
                                } else {
                                    continue;
                                }
                            }
                        }
                        list.add(line);
                    }
                    } finally {
                        // The reader is closed in finally, even when readLine throws. Any
                        // exception then skips the post, so the list shown before stays as it was.
                        bufferedReader.close();
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            logAdapter.setNewData(list);
                            if (list.isEmpty()) {
                                Toast.makeText(context, "空的日志文件", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The log file most recently opened by openLogFile, or null after the delete button removes
     * it.
     */
    public File logFile;

    /**
     * Checked by openLogFile on each load; it starts false, which keeps every line.
     */
    public boolean skipToShutdown = false;
    /**
     * Backs the main log list and holds its highlight positions. It is assigned in createView.
     */
    public LogAdapter2 logAdapter;


    /**
     * Opens an AlarmDialog for the given slot index with an empty alarm list. Inside the callback,
     * alarm is the one passed to applyAlarm, which shadows the method parameter. It is forwarded
     * to alarmHandler together with its isAlarm flag, and the handler's boolean is returned to the
     * dialog.
     */
    public final void showAlarmDialog(int index, Alarm alarm, boolean isNew, AlarmHandler alarmHandler) {
        AlarmDialog timerSettingPopup = new AlarmDialog(context, isNew, alarm);
        timerSettingPopup.setHasBottomInset(true);
        timerSettingPopup.setAlarms(index, new ArrayList<>());
        timerSettingPopup.setWidth(-1);
        timerSettingPopup.setAlarmCallback(new AlarmDialog.AlarmCallback() {
            @Override
            public boolean applyAlarm(int position, int hour, Alarm alarm) {
                timerSettingPopup.dismiss2();
                return alarmHandler.onAlarmResult(position, index, alarm, alarm.isAlarm());
            }
        });
        timerSettingPopup.show2();
    }

    public final void showDebugCmds() {
        // The "[]" fallback means an empty grid if "cmds" was never stored. cmds holds names in
        // the same order as list, so a grid position indexes both.
        List<Map<String, String>> list = JsonUtil.fromJson((String) PrefsUtil.getPref(context, "cmds", "[]"), new TypeToken<List<Map<String, String>>>() {
        });
        List<String> cmds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            cmds.add(list.get(i).get("name"));
        }
        View v = LayoutInflater.from(context).inflate(R.layout.layout_debug_cmds, null);
        RecyclerView cmdsCmd = v.findViewById(R.id.cmds_cmd);
        RecyclerView cmdsLog = v.findViewById(R.id.cmds_log);
        cmdsCmd.setLayoutManager(new GridLayoutManager(context, 5));
        cmdsLog.setLayoutManager(new LinearLayoutManager(context));
        // This local adapter shadows the logAdapter field, so inside this method logAdapter means
        // the console's BLE log in HTML mode, not the main log list.
        LogAdapter2 logAdapter = new LogAdapter2(R.layout.item_log, new ArrayList<>());
        logAdapter.setHtmlMode(true);
        cmdsLog.setAdapter(logAdapter);
        View header = LayoutInflater.from(context).inflate(R.layout.lay_log_cmd_header, null);
        // The header holds the alarm, scene and all-audio buttons and is added to the command
        // grid's adapter further down.
        header.findViewById(R.id.alarm).setOnClickListener(new AlarmButtonListener(this));
        header.findViewById(R.id.scene).setOnClickListener(new SceneButtonListener(this));
        header.findViewById(R.id.allaudio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels run "1" to "400" and then "4000", 401 items in an 8-column grid. For
                // labels 1 to 400 the item sits at position label - 1, which is why the selection
                // is set to getAudioIndex() - 1; for example, index 5 selects position 4, label
                // "5".
                List<String> data = new ArrayList<>();
                for (int i = 1; i <= 400; i++) {
                    data.add(i + "");
                }
                data.add("4000");
                View err = LayoutInflater.from(context).inflate(R.layout.layout_bound_justloadmore, null);
                SmartRefreshLayout smart = err.findViewById(R.id.smartbound_re_smart);
                smart.setEnableRefresh(true);
                smart.setEnableLoadMore(false);
                RecyclerView cmdsCmd = err.findViewById(R.id.smartbound_re);
                cmdsCmd.setItemAnimator(null);
                cmdsCmd.setLayoutManager(new GridLayoutManager(context, 8));
                LogAdapter cc = new LogAdapter(R.layout.item_cmd, data);
                List<ButtonKey> bks = GParams.getInstance().getKeyButtonList();
                // Numbers each ButtonKey from 1 and files it under that number as a string, so
                // label "3" is paired with the third key.
                for (int i = 0; i < bks.size(); i++) {
                    ButtonKey key = bks.get(i);
                    key.setIndex(i + 1);
                    cc.putButtonKey(key.getIndex() + "", key);
                }
                cc.setSelectedPosition(GParams.getInstance().getAudioIndex() - 1);
                cc.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        // Parses the tapped label and moves the selection. It redraws both the old
                        // and the new row, then sends the level command for that number.
                        int audio = Integer.parseInt(cc.getItem(position));
                        int old = cc.getSelectedPosition();
                        cc.setSelectedPosition(position);
                        cc.notifyItemChanged(position);
                        if (old != -1) {
                            cc.notifyItemChanged(old);
                        }
                        BleManager.getInstance().writeToFirst(DeviceCommands.buildLevelCommand(audio));
                    }
                });
                cc.setOnItemLongClickListener(new com.chad.library.adapter.base.listener.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        int audio = Integer.parseInt(cc.getItem(position));
                        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                                .setTitle("菜单")
                                .setSingleChoiceItems(new String[]{"快进", "设置坑位"}, 0, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (which == 0) {
                                            EditText editText = new EditText(context);
                                            editText.setText("长按快进");
                                            editText.setBackgroundColor(Color.WHITE);
                                            editText.setTextColor(Color.BLACK);
                                            editText.setPadding(20, 20, 20, 20);
                                            editText.setTextSize(22);
                                            // s[0] keeps the thread alive, s[1] is true while a
                                            // finger is down, and last[0] holds the last send
                                            // time. The loop sends the 0xf0 packet at most once
                                            // per 1000 ms while pressed: a 2.5 s hold sends at
                                            // about 0, 1 and 2 seconds. Closing the dialog clears
                                            // s[0] and ends the thread.
                                            boolean[] s = new boolean[]{true, false};
                                            long[] last = new long[]{0};
                                            // 启动线程根据 s的状态进行快进操作
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    while (s[0]) {
                                                        long current = System.currentTimeMillis();
                                                        if (s[1] && current - last[0] > 1000) {
                                                            BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0xf0, new byte[]{0x01}));
                                                            last[0] = current;
                                                        }
                                                    }
                                                    Logger.logMessage("快进线程退出");
                                                }
                                            }).start();
                                            editText.setOnTouchListener(new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View view, MotionEvent motionEvent) {
                                                    switch (motionEvent.getAction()) {
                                                        case MotionEvent.ACTION_DOWN:
                                                            s[1] = true;
                                                            break;
                                                        case MotionEvent.ACTION_UP:
                                                        case MotionEvent.ACTION_CANCEL:
                                                            s[1] = false;
                                                            break;
                                                    }
                                                    // Returning true consumes the touch, so the view
                                                    // keeps receiving events for the gesture, including
                                                    // the ACTION_UP or ACTION_CANCEL that clears s[1].
                                                    return true;
                                                }
                                            });
                                            new AlertDialog.Builder(context)
                                                    .setView(editText)
                                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                            s[0] = false;
                                                        }
                                                    })
                                                    .show();
                                        } else if (which == 1) {
                                            // Slot labels "1" to "30". The click parameter named
                                            // wei below shadows this array and holds the chosen
                                            // row index.
                                            String[] wei = new String[30];
                                            for (int i = 0; i < 30; i++) {
                                                wei[i] = (i + 1) + "";
                                            }
                                            new AlertDialog.Builder(context)
                                                    .setTitle("选择坑位设置音频 " + audio)
                                                    .setSingleChoiceItems(wei, 0, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int wei) {
                                                            new AlertDialog.Builder(context)
                                                                    .setTitle("坑位状态")
                                                                    .setSingleChoiceItems(new String[]{"关闭", "打开"}, 1, new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog2, int wei2) {
                                                                            dialog.dismiss();
                                                                            dialog2.dismiss();
                                                                            // The slot is the chosen row + 1. The second byte
                                                                            // puts the on/off choice (wei2, 0 or 1) in the high
                                                                            // nibble and bits 8 to 11 of audio in the low
                                                                            // nibble, and the third byte is the low 8 bits. For
                                                                            // audio 400 (0x190) in row 1, switched on: {0x02,
                                                                            // 0x11, 0x90}.
                                                                            int mode = wei + 1;
                                                                            BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0x0e,
                                                                                    new byte[]{(byte) mode, (byte) ((wei2 << 4) | ((audio >> 8) & 0x0f)), (byte) (audio & 0xff)}));
                                                                            // Triggers the list refresh after 300 ms, which
                                                                            // reloads the button keys and the selection.
                                                                            smart.autoRefresh(300);
                                                                        }
                                                                    })
                                                                    .show();
                                                        }
                                                    })
                                                    .show();
                                        }
                                    }
                                });
                        builder.show();
                        return true;
                    }
                });
                cmdsCmd.setAdapter(cc);
                smart.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
                    @Override
                    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                        // Rebuilds the key map from bks, the list fetched when this dialog opened,
                        // reselects the current audio index and ends the refresh after a 300 ms
                        // delay.
                        cc.clearButtonKeys();
                        for (ButtonKey key : bks) {
                            cc.putButtonKey(key.getIndex() + "", key);
                        }
                        cc.setSelectedPosition(GParams.getInstance().getAudioIndex() - 1);
                        cc.notifyDataSetChanged();
                        smart.finishRefresh(300, true, false);
                    }
                });
                // One object is both the EventBus subscriber and the dismiss listener. It is
                // registered just before the dialog is shown and unregisters itself on dismiss, so
                // events stop reaching the grid once it is gone.
                DialogInterface.OnDismissListener o = new DialogInterface.OnDismissListener() {
                    @Subscribe(threadMode = ThreadMode.MAIN)
                    public void test(EvGParam evGParam) {
                        // For cmd 2 it finds the row whose label equals the current audio index,
                        // moves the selection there, redraws the old and new rows, and scrolls to
                        // it.
                        if (evGParam.getCmd() == 2) {
                            // 查询索引并设置列表选中，刷新
                            int ss = Integer.parseInt(GParams.getInstance().getAudioIndex() + "");
                            String t = ss + "";
                            int index = cc.getData().indexOf(t);
                            int old = cc.getSelectedPosition();
                            cc.setSelectedPosition(index);
                            cc.notifyItemChanged(index);
                            if (old != -1) {
                                cc.notifyItemChanged(old);
                            }
                            cmdsCmd.scrollToPosition(index);
                        }
                    }

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        EventBus.getDefault().unregister(this);
                    }
                };
                EventBus.getDefault().register(o);
                new AlertDialog.Builder(context)
                        .setView(err)
                        .setOnDismissListener(o)
                        .show();
            }
        });
        logAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // 显示输入框，分割
                EditText editText = new EditText(context);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 20));
                editText.setTextColor(Color.BLACK);
                editText.setBackgroundColor(Color.WHITE);
                editText.setPadding(10, 10, 10, 10);
                String ss = logAdapter.getItem(position);
                // 截取最后一个:之后的值，并显示在输入框中
                editText.setText(ss.substring(ss.lastIndexOf(":") + 1));
                new AlertDialog.Builder(context)
                        .setTitle(ss.substring(0, ss.lastIndexOf(":")))
                        .setView(editText)
                        .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        LogAdapter cc = new LogAdapter(R.layout.item_cmd, cmds);
        // The header sits above the command rows. The click handlers use the position they receive
        // directly as an index into list and cmds, so that position must match the list index.
        cc.addHeaderView(header);
        cmdsCmd.setAdapter(cc);
        cc.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // An entry with empty data is removed from list, the stored JSON and the grid. It
                // is then uploaded with tmdno set, which skips the confirmation.
                if (TextUtils.isEmpty(list.get(position).get("data"))) {
                    list.remove(position);
                    PrefsUtil.putPref(context, "cmds", JsonUtil.toJson(list));
                    cc.remove(position);
                    syncCmds(false, true);
                    return;
                }
                // Hex text becomes bytes: the first byte is the command id and the rest is the
                // payload. For example, "0e 02 10" becomes id 0x0e with data {0x02, 0x10}, and a
                // single byte gets an empty payload.
                byte[] cmd = HexUtils.hexStringToBytes(list.get(position).get("data"));
                byte cmdId = cmd[0];
                byte[] data = cmd.length == 1 ? new byte[0] : Arrays.copyOfRange(cmd, 1, cmd.length);
                BleManager.getInstance().writeToFirst(PacketUtil.buildPacket(cmdId, data));
            }
        });
        cc.setOnItemLongClickListener(new CommandItemLongClickListener(this, list, cc, cmdsCmd));
        v.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties only the console's BLE log, not the main log list.
                logAdapter.setNewData(new ArrayList<>());
            }
        });
        v.findViewById(androidx.appcompat.R.id.add).setOnClickListener(new CommandAddClickListener(this, list, cc, cmdsCmd));
        v.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFactory.showInputDialog(context,
                        "直接发送",
                        "直接发送不会保存到手机和服务器，命令类型+数据内容(长度自动判断)，如设置音量为100(03 64)",
                        "确定",
                        "取消",
                        R.drawable.bg_destroyacc_com, new DialogFactory.InputCallback() {
                            @Override
                            public void onInput(BottomPopupFragment dialog, String reason) {
                                // The first parse is a validation step: if it throws, a toast
                                // appears and the dialog stays open. Only valid input is parsed
                                // again, split into id and payload, and sent without being stored.
                                if (reason.isEmpty()) {
                                    return;
                                }
                                try {
                                    HexUtils.hexStringToBytes(reason);
                                } catch (Exception ee) {
                                    Toast.makeText(context, "输入错误", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                dialog.dismiss();
                                byte[] cmd = HexUtils.hexStringToBytes(reason);
                                byte cmdId = cmd[0];
                                byte[] data = cmd.length == 1 ? new byte[0] : Arrays.copyOfRange(cmd, 1, cmd.length);
                                BleManager.getInstance().writeToFirst(PacketUtil.buildPacket(cmdId, data));
                            }
                        });
            }
        });
        v.findViewById(R.id.pushserver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Upload goes through a confirmation first, since the tmdno argument is false.
                syncCmds(false, false);
            }
        });
        v.findViewById(R.id.pullserver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Download also asks first, because it replaces the local command list.
                syncCmds(true, false);
            }
        });
        // Timestamp format passed to BleEventListener for its log lines.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        BleDeviceListener l = new BleEventListener(this, logAdapter, sdf, cmdsLog);
        // The listener is added here and removed in the popup's dismiss listener. Without that
        // pairing it would keep writing into this console's adapter after the window is gone.
        BleManager.getInstance().addListener(l);
        // Full-screen window. Setting a background drawable together with outside-touchable and
        // focusable lets outside touches and the back key dismiss it; older Android versions
        // required the background for this.
        popupWindow = new PopupWindow(-1, -1);
        popupWindow.setContentView(v);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BleManager.getInstance().removeListener(l);
            }
        });
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        // Closes the debug panel itself once the console is on screen, then shows the current user
        // id as a toast.
        dismiss2();
        int userId = GParams.getInstance().getUserId();
        Toast.makeText(context, "" + userId, Toast.LENGTH_SHORT).show();
    }

    public int index;
    /**
     * The console window shown by showDebugCmds. transferCmds dismisses it after a download and
     * opens a new one.
     */
    public PopupWindow popupWindow;

    public final void syncCmds(boolean down, boolean tmdno) {
        int userId = GParams.getInstance().getUserId();
        // A user id of -1 stops the sync with a toast. Otherwise tmdno chooses between
        // transferring at once and asking first through DownloadChoiceListener.
        if (userId == -1) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tmdno) {
            transferCmds(down, userId + "");
        } else {
            DialogFactory.showConfirm(context, down ? "下载会覆盖本地的命令，确定从服务器下载覆盖吗？" : "增删指令会自动保存，如网络差保存失败可以手动保存，确定保存到服务器吗？", new DownloadChoiceListener(this, down, userId));
        }
    }

    public final void transferCmds(boolean down, String userId) {
        OkHttpClient httpClient = new OkHttpClient();
        // The address is the "SP_CMDURL" preference, or a fixed default, followed by
        // "app_cmd_<userId>.json". For example, user 42 maps to base + "app_cmd_42.json", and that
        // one address serves both GET and PUT.
        String str = PrefsUtil.getPref(context, "SP_CMDURL", "https://files.example/tmps/") + "app_cmd_" + userId + ".json";
        if (down) {
            Request request = new Request.Builder().url(str).get().build();
            Call call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "请求失败 " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Reads the whole body as text on OkHttp's worker thread. The JSON parse and
                    // the preference write are then posted to the main thread.
                    String string2 = response.body().string();
                    Logger.logMessage("配置下载完成:" + string2);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                List<Map<String, String>> list1 = JsonUtil.fromJson(string2, new TypeToken<List<Map<String, String>>>() {
                                });
                                // A null parse result keeps the old commands. Otherwise the raw
                                // text replaces "cmds", and the console is closed and rebuilt so
                                // the grid and the list read the new data. Any exception in this
                                // block is ignored.
                                if (list1 == null) {
                                    Toast.makeText(context, "转换失败", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Toast.makeText(context, "已更新到本地", Toast.LENGTH_SHORT).show();
                                PrefsUtil.putPref(context, "cmds", string2);
                                popupWindow.dismiss();
                                showDebugCmds();
                            } catch (Exception ee) {
                            }
                        }
                    });
                }
            });
        } else {
            // Uploads the stored "cmds" JSON, unchanged, as the PUT body.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), (String) PrefsUtil.getPref(context, "cmds", "[]"));
            Request request = new Request.Builder()
                    .url(str)
                    .method("PUT", requestBody)
                    .addHeader("Content-Type", "application/octet-stream")
                    .build();
            Call call = httpClient.newCall(request);
            // 执行异步请求
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // 请求失败
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "上传失败 " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // 提示上传结果
                    response.close();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, response.isSuccessful() ? "自动上传成功" : "自动上传失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }

    /**
     * onSave gets the new name and hex data, plus the map being edited; that map is null when
     * adding.
     */
    public interface CmdEditCallback {
        void onSave(String des, String proxy, Map<String, String> old);
    }

    /**
     * Shows the add/edit dialog, filled in from c when editing. OK closes it and calls the
     * callback only when both fields are non-empty and the data parses as hex.
     */
    public final void showCmdEditor(CmdEditCallback callback, Map<String, String> c) {
        // 添加或编辑指令
        View err = LayoutInflater.from(context).inflate(R.layout.pop_cmd_edit, null);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(err)
                .show();
        EditText popCmdEditEtDes = err.findViewById(R.id.pop_cmd_edit_et_des);
        EditText popCmdEditEtProxy = err.findViewById(R.id.pop_cmd_edit_et_proxy);
        if (c != null) {
            popCmdEditEtDes.setText(c.get("name"));
            popCmdEditEtProxy.setText(c.get("data"));
        }

        err.findViewById(R.id.pop_cmd_edit_et_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String des = popCmdEditEtDes.getText().toString();
                String proxy = popCmdEditEtProxy.getText().toString();
                if (TextUtils.isEmpty(des) || TextUtils.isEmpty(proxy)) {
                    Toast.makeText(context, "输入不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    HexUtils.hexStringToBytes(proxy);
                } catch (Exception e) {
                    Toast.makeText(context, "输入错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                callback.onSave(des, proxy, c);
            }
        });
    }

    /**
     * Static, so every instance shares it. The zhemail_enable button flips it, and it resets to
     * false only when the class is loaded again.
     */
    public static boolean emailEnabled = false;
}
