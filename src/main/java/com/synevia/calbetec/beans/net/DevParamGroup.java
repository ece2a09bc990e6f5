package com.synevia.calbetec.beans.net;

import java.util.List;

/**
 * A named group of DevParamGroupMember entries. Both fields are read-only, and getGroupMember
 * returns the stored list itself.
 */
public class DevParamGroup {
    private String groupName;
    private List<DevParamGroupMember> groupMember;

    public String getGroupName() {
        return groupName;
    }

    public List<DevParamGroupMember> getGroupMember() {
        return groupMember;
    }
}
