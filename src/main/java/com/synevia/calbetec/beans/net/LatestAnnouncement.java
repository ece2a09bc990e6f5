package com.synevia.calbetec.beans.net;

/**
 * Pairs an Announcement with an unreadNum count. The count reads 0 when it was never filled.
 */
public class LatestAnnouncement {
    private Announcement announcement;
    private int unreadNum;

    public Announcement getAnnouncement() {
        return announcement;
    }

    public int getUnreadNum() {
        return unreadNum;
    }
}
