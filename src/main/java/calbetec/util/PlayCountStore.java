/*
 * Keeps play counts for plans, topics and noise tracks as three in-memory lists of id and count
 * records, and writes each list in full as JSON to its own preferences key after every change.
 * loadPlayCounts replaces all three lists with the stored ones, so counts recorded into the empty
 * startup lists before it runs are lost. The getters return the live lists, so a caller's edits
 * change the store's state directly but are persisted only by the next save.
 */
package calbetec.util;

import android.content.Context;

import com.synevia.calbetec.App;
import com.synevia.calbetec.beans.PlayCount;

import java.util.ArrayList;
import java.util.List;

import reflect.TypeToken;
import json.JsonUtil;

public class PlayCountStore {
    public static List<PlayCount> planPlayCounts = new ArrayList<>();
    public static List<PlayCount> topicPlayCounts = new ArrayList<>();
    public static List<PlayCount> noisePlayCounts = new ArrayList<>();

    /**
     * Clearing also writes the emptied list, so the stored counts are reset as well.
     */
    public static void clearPlanPlayCounts() {
        planPlayCounts.clear();
        savePlanPlayCounts();
    }

    public static void clearTopicPlayCounts() {
        topicPlayCounts.clear();
        saveTopicPlayCounts();
    }

    public static void clearNoisePlayCounts() {
        noisePlayCounts.clear();
        saveNoisePlayCounts();
    }

    public static List<PlayCount> getPlanPlayCounts() {
        return planPlayCounts;
    }

    public static List<PlayCount> getTopicPlayCounts() {
        return topicPlayCounts;
    }

    public static List<PlayCount> getNoisePlayCounts() {
        return noisePlayCounts;
    }

    /**
     * Searches the list by id; an id that was never played returns 0.
     */
    public static int getNoisePlayCount(int noiseId) {
        for (PlayCount whiteNoisePlayCount : noisePlayCounts) {
            if (whiteNoisePlayCount.getId() == noiseId) return whiteNoisePlayCount.getCount();
        }
        return 0;
    }

    /**
     * Each key defaults to an empty JSON array when nothing has been saved.
     */
    public static void loadPlayCounts(Context context) {
        noisePlayCounts = JsonUtil.fromJson((String) PrefsUtil.getPref(context, "SP_WN_NUM_1", "[]"), new TypeToken<List<PlayCount>>() {
        });
        planPlayCounts = JsonUtil.fromJson((String) PrefsUtil.getPref(context, "SP_PL_NUM_1", "[]"), new TypeToken<List<PlayCount>>() {
        });
        topicPlayCounts = JsonUtil.fromJson((String) PrefsUtil.getPref(context, "SP_SB_NUM", "[]"), new TypeToken<List<PlayCount>>() {
        });
    }

    /**
     * 记录 方案播放次数
     */
    public static void recordPlanPlay(int planId) {
        // Calls addCount on the first record with the id; if there is none, it creates a record
        // with the id, calls addCount once and appends it, then saves the whole plan list.
        // recordTopicPlay and recordNoisePlay follow the same steps on their own lists and keys.
        Logger.logMessage("方案播放一次:" + planId);
        boolean isExist = false;
        for (PlayCount countRecord : planPlayCounts) {
            if (countRecord.getId() == planId) {
                isExist = true;
                countRecord.addCount();
                break;
            }
        }
        if (!isExist) {
            //新建
            PlayCount newRecord = new PlayCount();
            newRecord.setId(planId);
            newRecord.addCount();
            planPlayCounts.add(newRecord);
        }
        savePlanPlayCounts();
    }

    public static void saveNoisePlayCounts() {
        String noisePlayCountStr = JsonUtil.toJson(noisePlayCounts);
        // Writes use the application instance as context, so these saves need no context from the
        // caller.
        PrefsUtil.putPref(App.getInstance(), "SP_WN_NUM_1", noisePlayCountStr);
    }

    public static void savePlanPlayCounts() {
        String planPlayCountStr = JsonUtil.toJson(planPlayCounts);
        PrefsUtil.putPref(App.getInstance(), "SP_PL_NUM_1", planPlayCountStr);
    }

    public static void saveTopicPlayCounts() {
        String topicPlayCountStr = JsonUtil.toJson(topicPlayCounts);
        PrefsUtil.putPref(App.getInstance(), "SP_SB_NUM", topicPlayCountStr);
    }


    /**
     * 记录 专题播放次数
     */
    public static void recordTopicPlay(int topicId) {
        Logger.logMessage("专题播放一次:" + topicId);
        boolean isExisted = false;
        for (PlayCount countRecord : topicPlayCounts) {
            if (countRecord.getId() == topicId) {
                isExisted = true;
                countRecord.addCount();
                break;
            }
        }
        if (!isExisted) {
            PlayCount newRecord = new PlayCount();
            newRecord.setId(topicId);
            newRecord.addCount();
            topicPlayCounts.add(newRecord);
        }
        saveTopicPlayCounts();
    }

    /**
     * 记录 白噪音播放次数
     */
    public static void recordNoisePlay(int noiseId) {
        Logger.logMessage("白噪声播放一次:" + noiseId);
        boolean isExisted = false;
        for (PlayCount countRecord : noisePlayCounts) {
            if (countRecord.getId() == noiseId) {
                isExisted = true;
                countRecord.addCount();
                break;
            }
        }
        if (!isExisted) {
            PlayCount newRecord = new PlayCount();
            newRecord.setId(noiseId);
            newRecord.addCount();
            noisePlayCounts.add(newRecord);
        }
        saveNoisePlayCounts();
    }


}
