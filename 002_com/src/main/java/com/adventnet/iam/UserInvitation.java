/*
 * Holds one invitation record: the id of the invited account, the id of the inviting account and
 * the inviting user's email. It can be built from explicit values, from a row-like map, or from a
 * pipe-separated string. Each path only fills the three fields, and the setters can overwrite them
 * later.
 */
package com.adventnet.iam;

import java.util.Map;

public class UserInvitation extends VO {

    /**
     * Both ids default to -1 and the email to an empty string, so the no-argument constructor
     * leaves an obviously unset record.
     */
    private long invitedZUID = -1;
    private long invitingZUID = -1;
    private String invitingUser = "";

    public UserInvitation() {
        super();
    }

    public UserInvitation(long invitedZUID, long invitingZUID, String email) {
        this.invitedZUID = invitedZUID;
        this.invitingZUID = invitingZUID;
        this.invitingUser = email;
    }

    public UserInvitation(Map<String, Object> initMap) {
        super(initMap);
        // The keys are read after the superclass has processed the same map.
        this.initialize(initMap);
    }

    @Override
    public void initialize(Map<String, Object> map) {
        // COLLAB_ZUID maps to the invited id, while the plain ZUID key holds the inviting
        // account's id.
        invitedZUID = getLong(map.get("COLLAB_ZUID"));
        invitingZUID = getLong(map.get("ZUID"));
        // A missing EMAIL_ID key yields null and replaces the empty-string default; a non-String
        // value fails the cast with ClassCastException.
        invitingUser = (String) map.get("EMAIL_ID");
    }

    /* Parses "invitedZUID|invitingZUID|invitingUser" */
    public UserInvitation(String info) {
        // The pipe must be escaped because split takes a regex. A negative limit keeps trailing
        // empty strings, so "1|2|" yields three elements and an empty inviting user. Non-numeric
        // ids throw NumberFormatException.
        String[] values = info.split("\\|", -1);
        // Input with fewer than two pipes, such as "1|2", yields fewer than three elements, so
        // values[2] throws ArrayIndexOutOfBoundsException.
        this.invitedZUID = Long.parseLong(values[0]);
        this.invitingZUID = Long.parseLong(values[1]);
        this.invitingUser = values[2];
    }

    public long getInvitedZUID() {
        return invitedZUID;
    }

    public void setInvitedZUID(long value) {
        this.invitedZUID = value;
    }

    public long getInvitingZUID() {
        return invitingZUID;
    }

    public void setInvitingZUID(long value) {
        this.invitingZUID = value;
    }

    public String getInvitingUser() {
        return invitingUser;
    }

    public void setInvitingUser(String email) {
        this.invitingUser = email;
    }
}
