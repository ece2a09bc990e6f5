/*
 * addCount increments the count and stamps the device's local time as yyyy-MM-dd HH:mm:ss text.
 */
package com.synevia.calbetec.beans;

import java.text.SimpleDateFormat;
import java.util.Date;

//播放次数统计
public class PlayCount {
    private int id;
    private int count;
    private String countDate;//最后次数统计时间

    public void addCount() {
        count++;
        countDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Equality uses only the id, so records with the same id are equal whatever their counts or
     * dates. A set therefore keeps one per id, and hashCode returns the id to match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlayCount playCount = (PlayCount) o;

        return id == playCount.id;
    }

    public int getCount() {
        return count;
    }

    public String getCountDate() {
        return countDate;
    }

    public int getId() {
        return id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCountDate(String countDate) {
        this.countDate = countDate;
    }

    public void setId(int id) {
        this.id = id;
    }
}
