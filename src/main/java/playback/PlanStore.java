/*
 * Holds the process-wide playback plans in static state: a list of saved plan copies and the
 * current plan, which is also written to preferences. Every stored or returned plan is a fresh
 * copy made by a JSON round trip, so callers that edit a plan they received do not change what is
 * stored. Plans are matched with indexOf, that is by Plan.equals, and every method is synchronized
 * on the class.
 */
package playback;

import android.content.Context;

import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.WhiteNoise;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtil;
import reflect.TypeToken;
import calbetec.util.Logger;
import calbetec.util.PrefsUtil;

/**
 * 方案管理
 */
public class PlanStore {

    /**
     * savePlan replaces a matching entry rather than adding a second one.
     */
    public static final List<Plan> planBackups;

    public static Plan currentPlan;

    static {
        planBackups = new ArrayList<>();
    }

    /** 备份当前播放方案 */
    public static synchronized void backupCurrentPlan(Context context) {
        // Clears the last-plan key and writes the current plan's JSON to the backup key; does
        // nothing when there is no current plan.
        if (currentPlan == null) return;
        PrefsUtil.putPref(context, "SP_LASTPLAN", "");
        PrefsUtil.putPref(context, "SP_LASTPLAN_BACKUP", JsonUtil.toJson(currentPlan));
        Logger.logMessage("备份数据完成");
    }

    /** 添加保存方案 */
    public static synchronized boolean savePlan(Context context, Plan plan, boolean notify) {
        if (plan == null) return false;
        String backupJson = JsonUtil.toJson(plan);
        Plan plan2 = JsonUtil.fromJson(backupJson, new TypeToken<Plan>() {});

        int index = planBackups.indexOf(plan);
        if (index == -1) {
            Logger.logPretty("调试1012-保存方案到备份:", backupJson);
            planBackups.add(plan2);
        } else {
            planBackups.set(index, plan2);
            Logger.logPretty("调试1012-这个方案已存在", backupJson);
        }

        if (notify) {
            List<WhiteNoise> list = plan.getWhiteNoiseList();
            // With notify set, a plan with no noise list returns true and leaves preferences and
            // the current plan unchanged.
            if (list == null) return true;
            int size = 0;
            for (WhiteNoise noise : list) {
                // Counts noises whose id is not -1; example ids [-1, 5] give 1, so the plan
                // becomes current, while [-1, -1] give 0 and only clear the last-plan key.
                if (noise.getId() != -1) size += 1;
            }
            if (size != 0) {
                PrefsUtil.putPref(context, "SP_LASTPLAN", JsonUtil.toJson(plan));
                setCurrentPlan(context, plan);
            } else {
                PrefsUtil.putPref(context, "SP_LASTPLAN", "");
            }
        }
        return true;
    }

    /** 清除所有缓存数据 */
    public static synchronized void clearAll(Context context) {
        PrefsUtil.putPref(context, "SP_LASTPLAN", "");
        PrefsUtil.putPref(context, "SP_LASTPLAN_BACKUP", "");
        Logger.logMessage("清除所有数据完成");
    }

    /** 读取缓存的数据 */
    public static synchronized Plan getPlanFromBackup(Context context, Plan plan, boolean notify) {
        // Returns a copy of the stored entry equal to plan, or null when none matches.
        int index = planBackups.indexOf(plan);
        if (index != -1) {
            Logger.logMessage(
                    "调试1012-从备份返回方案getPlan:"
                            + plan.getId()
                            + " storeid:"
                            + plan.getStoreId());
            String planString = JsonUtil.toJson(planBackups.get(index));
            Plan backupPlan = JsonUtil.fromJson(planString, new TypeToken<Plan>() {});
            if (notify) {
                setCurrentPlan(context, backupPlan);
            }
            return backupPlan;
        }
        return null;
    }

    /** 当前播放的方案 */
    public static synchronized Plan getCurrentPlan() {
        // Each call returns a new copy, so changes to it do not reach currentPlan.
        if (currentPlan == null) return null;
        String json = JsonUtil.toJson(currentPlan);
        return JsonUtil.fromJson(json, new TypeToken<Plan>() {});
    }

    /** 用传入的方案替换备份中的源 */
    public static synchronized boolean replaceSource(Plan plan) {
        if (plan == null) return false;
        int index = planBackups.indexOf(plan);
        // Only an existing entry is replaced; an unknown plan is not added.
        if (index == -1) {
            Logger.logMessage("调试1012-替换失败，找不到源");
            return false;
        }
        String json = JsonUtil.toJson(plan);
        Plan plan2 = JsonUtil.fromJson(json, new TypeToken<Plan>() {});
        planBackups.set(index, plan2);
        Logger.logMessage("调试1012-替换源成功！");
        return true;
    }

    /** 设置当前方案 */
    public static synchronized void setCurrentPlan(Context context, Plan plan) {
        if (plan == null) {
            currentPlan = null;
            PrefsUtil.putPref(context, "SP_LASTPLAN", "");
            return;
        }
        String json = JsonUtil.toJson(plan);
        currentPlan = JsonUtil.fromJson(json, new TypeToken<Plan>() {});
        PrefsUtil.putPref(context, "SP_LASTPLAN", json);
        // A noise plan with storeId 0 or below skips the backup lookup, so SP_LASTPLANSOURCE keeps
        // its previous value.
        if (plan.isNoise() && plan.getStoreId() <= 0) return;
        // notify is false so getPlanFromBackup does not call back into setCurrentPlan.
        Plan curPlan = getPlanFromBackup(context, plan, false);
        if (curPlan != null) {
            PrefsUtil.putPref(context, "SP_LASTPLANSOURCE", JsonUtil.toJson(curPlan));
        }
    }
}
