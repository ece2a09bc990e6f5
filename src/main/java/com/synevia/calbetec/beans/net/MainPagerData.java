package com.synevia.calbetec.beans.net;

import java.util.List;

/**
 * Carries three lists for the main page: plansRecommend and subjects, both of Plan, and
 * planHomeGroups of PlanHomeGroup. Each list is stored and returned by reference, and reads null
 * until it is set.
 */
public class MainPagerData {
    private List<Plan> plansRecommend;
    private List<Plan> subjects;
    private List<PlanHomeGroup> planHomeGroups;

    public List<Plan> getPlansRecommend() {
        return plansRecommend;
    }

    public void setPlansRecommend(List<Plan> plansRecommend) {
        this.plansRecommend = plansRecommend;
    }

    public List<Plan> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<Plan> subjects) {
        this.subjects = subjects;
    }

    public List<PlanHomeGroup> getPlanHomeGroups() {
        return planHomeGroups;
    }

    public void setPlanHomeGroups(List<PlanHomeGroup> planHomeGroups) {
        this.planHomeGroups = planHomeGroups;
    }
}
