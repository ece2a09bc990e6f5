/*
 * Groups plans under a name and an id. The group holds full Plan objects beside a separate list of
 * plan name strings. The two lists are set independently, so nothing here keeps them the same
 * length or order.
 */
package com.synevia.calbetec.beans.net;

import java.util.List;

public class PlanHomeGroup {

    private String groupName;
    private int id;
    private List<Plan> soundAndLightPlanList;
    private List<String> soundAndLightPlanNames;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Plan> getSoundAndLightPlanList() {
        return soundAndLightPlanList;
    }

    public void setSoundAndLightPlanList(List<Plan> soundAndLightPlanList) {
        this.soundAndLightPlanList = soundAndLightPlanList;
    }

    public List<String> getSoundAndLightPlanNames() {
        return soundAndLightPlanNames;
    }

    public void setSoundAndLightPlanNames(List<String> soundAndLightPlanNames) {
        this.soundAndLightPlanNames = soundAndLightPlanNames;
    }
}
