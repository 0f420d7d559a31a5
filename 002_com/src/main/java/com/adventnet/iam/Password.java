/*
 * Wire-serialized value object for a user's password state: whether a password exists, whether it
 * is one-time, and when it was last modified. All three fields start at -1, and initialize fills
 * them from a map, passing the current -1 as the fallback for both flags.
 */
package com.adventnet.iam;

import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class Password extends VO {
    
    @IAM2ProtoAnnotations.WireField(name = "IS_PASSWORD_EXISTS", number = 1)
    private int isPasswordExists = -1;

    @IAM2ProtoAnnotations.WireField(name = "IS_ONE_TIME_PASSWORD", number = 2)
    private int isOneTimePassword = -1;

    @IAM2ProtoAnnotations.WireField(name = "LAST_MODIFIED_TIME", number = 3)
    private long lastModifiedTime = -1;

    public Password() {
    }

    public Password(Map<String, Object> map) {
        this.initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map) {
        super.initialize(map);
        this.isPasswordExists = this.getInteger(map ,"IS_PASSWORD_EXISTS", isPasswordExists);
        this.isOneTimePassword = this.getInteger(map, "IS_ONE_TIME_PASSWORD", isOneTimePassword);
        this.lastModifiedTime = this.getLong(map.get("LAST_MODIFIED_TIME"));
    }

    /**
     * Only a stored 1 reads as true; both 0 and the unset -1 read as false.
     */
    public boolean getIsPasswordExists() {
        return isPasswordExists == 1;
    }

    public boolean getIsOneTimePassword() {
        return isOneTimePassword == 1;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }
}
