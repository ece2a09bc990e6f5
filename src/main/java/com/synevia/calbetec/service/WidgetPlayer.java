/*
 * Drives a home-screen widget whose single play button starts or toggles playback. Taps come back
 * here as a broadcast. If a saved plan with white noise exists, the first tap only starts
 * ServicePlayer, and a later tap, once the service runs, sends the user-switch broadcast.
 * User-triggered update broadcasts redraw every instance of this widget.
 */
package com.synevia.calbetec.service;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.net.Plan;

import json.JsonUtil;
import reflect.TypeToken;

import util.CommonUtils;
import calbetec.util.Logger;
import calbetec.util.PrefsUtil;

public class WidgetPlayer extends AppWidgetProvider {

    public final RemoteViews buildRemoteViews(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_widget_gplayer);
        // the play button sends the play action this receiver handles
        Intent play = new Intent(context, WidgetPlayer.class).setAction("android.appwidget.action.BROACAST_ACTION_PLAY_WG");
        // Request code 0 and no extras mean every widget instance shares one PendingIntent, and
        // FLAG_IMMUTABLE stops senders from filling in the intent.
        remoteViews.setOnClickPendingIntent(R.id.layout_widget_gplayer_play, PendingIntent.getBroadcast(context, 0, play, PendingIntent.FLAG_IMMUTABLE));
        return remoteViews;
    }

    public final boolean startPlayService(Context context) {
        // The last plan is stored as JSON; a missing or empty value means there is nothing to
        // play, so nothing starts.
        String jsonPlan = (String) PrefsUtil.getPref(context, "SP_LASTPLAN", "");
        if (TextUtils.isEmpty(jsonPlan)) {
            return false;
        }
        Plan planUsing = JsonUtil.fromJson(jsonPlan, new TypeToken<Plan>() {
        });
        if (planUsing == null) {
            Logger.logMessage("planUsing is null" + "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
        }
        // A plan that fails to parse or has no white noise entries also blocks the start.
        if (planUsing == null || planUsing.getWhiteNoiseList() == null || planUsing.getWhiteNoiseList().isEmpty()) {
            Logger.logMessage("widget-不能启动服务！");
            return false;
        }
        boolean boo = CommonUtils.isServicePlayerRunning(context);
        Logger.logMessage("Widget判断服务是否已开启-startPlayService:" + boo);
        // The result reflects the state before this call: when the service was not running, it is
        // started here and false is still returned.
        if (!boo) {
            //如果没开启就去开启
            Intent intent = new Intent(context, ServicePlayer.class);
            intent.putExtra("INTENT_PLAYSERVICE_TYPE_FRONT", true);
            intent.putExtra("INTENT_WIDGET_CALL", true);
            // SDK 31 and newer overwrite INTENT_PLAYSERVICE_TYPE_FRONT with false. Versions O
            // through 30 keep true and also use startForegroundService, while older versions use a
            // plain startService.
            if (android.os.Build.VERSION.SDK_INT >= 31) {
                intent.putExtra("INTENT_PLAYSERVICE_TYPE_FRONT", false);
                Logger.logMessage("尝试启动服务");
                context.startForegroundService(intent);
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
        return boo;
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Logger.logMessage("WidgetPlayer onDeleted");
    }

    @Override
    public void onDisabled(Context context) {
        Logger.logMessage("WidgetPlayer onDisabled");
    }

    @Override
    public void onEnabled(Context context) {
        Logger.logMessage("WidgetPlayer onEnabled");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Logger.logMessage("WidgetPlayer onReceive intent is null");
            return;
        }
        Logger.logMessage("WidgetPlayer onReceive:" + intent.getAction());
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            // Only updates carrying this extra, such as the one BroacastService sends, rebuild the
            // views here; other updates are left to the superclass.
            if (intent.getBooleanExtra("ITEENT_UPDATEFROMUSER", false)) {
                Logger.logMessage("手动更新");
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName componentName = new ComponentName(context, WidgetPlayer.class);
                int appIds[] = appWidgetManager.getAppWidgetIds(componentName);
                //更新自己的widget
                appWidgetManager.updateAppWidget(appIds, buildRemoteViews(context));
            }
        } else if ("android.appwidget.action.BROACAST_ACTION_PLAY_WG".equals(intent.getAction())) {
            // Example: with the service stopped, the first tap starts it, gets false and returns,
            // so no switch is sent; a second tap gets true and toggles playback.
            boolean isPlayServiceRunning = startPlayService(context);
            Logger.logMessage("点击了播放按钮Widget判断服务是否已开启:" + isPlayServiceRunning);
            if (!isPlayServiceRunning) {
                return;
            }
            Intent intent1 = new Intent();
            intent1.setAction("android.appwidget.action.BROACAST_ACTION_SWITCH_FROMUSER");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
        }
        // Every action, including the two handled above, is still passed to AppWidgetProvider for
        // its standard dispatch.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // The start attempt is repeated for each widget id, and each pass also redraws that
            // widget with the same views.
            startPlayService(context);
            //更新自己的widget
            appWidgetManager.updateAppWidget(appWidgetId, buildRemoteViews(context));
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
