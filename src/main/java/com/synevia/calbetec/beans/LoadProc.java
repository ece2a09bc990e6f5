/*
 * Turns per-URL progress into one overall percentage across planPartNum + wnPartNum parts.
 */
package com.synevia.calbetec.beans;

import calbetec.util.Logger;

public class LoadProc {
    public int planPartNum;
    public int wnPartNum;

    public int totalProc;

    public String lastUrl;
    public String firUrl;

    public int curPart;

    public void getProc(String url, int proc, int max) {
        int partNums = planPartNum + wnPartNum;

        if (partNums == 0)
            return;

        if (!url.equals(lastUrl)) {
            lastUrl = url;

            if (firUrl == null)
                firUrl = lastUrl;

            if (url.equals(firUrl)) {//如果是第一或者重试的第一个,重置
                curPart = 0;
                Logger.logMessage("调试0203 重试或者第一次");
            }

            curPart++;
        }

        //每部分占比
        int ratio_http = 100 / partNums;
        //共多少%
        int totalProcNew = ratio_http * (curPart - 1) + proc * ratio_http / max;

        // With 3 parts, each part is worth 100/3 = 33. Halfway through the second URL (proc 50,
        // max 100) gives 33*1 + 50*33/100 = 49. Lower values, such as those after a retry resets
        // curPart, are ignored, so the total never drops.
        if (totalProcNew <= totalProc)
            return;

        totalProc = totalProcNew;
    }

    public int getTotalPartNum() {
        return planPartNum + wnPartNum;
    }
}
