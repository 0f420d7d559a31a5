/*
 * Carries per-account counters keyed by ZAID: a password count, a passwordless count, and one
 * count per first-factor and second-factor method. Each counter is loaded from a map key equal to
 * its wire name and exposed through a plain getter and setter.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

import java.util.Map;

@WireObject
public class OrgStats extends VO {

    /**
     * Account key the counters belong to, read as a String.
     */
    @WireField(name = "ZAID", number = 1)
    private String zaid;

    @WireField(name = "PASSWORD_COUNT", number = 2)
    private int passwordCount;

    @WireField(name = "PASSWORDLESS_COUNT", number = 3)
    private int passwordlessCount;

    /**
     * FIRST_ fields hold one counter per first-factor method: push, TOTP, scan-QR and bio.
     */
    @WireField(name = "FIRST_PUSH", number = 4)
    private int first_Push;

    @WireField(name = "FIRST_TOTP", number = 5)
    private int first_TOTP;

    @WireField(name = "FIRST_SCANQR", number = 6)
    private int first_ScanQr;

    @WireField(name = "FIRST_BIO", number = 7)
    private int first_Bio;

    /**
     * SECOND_ fields hold one counter per second-factor method, adding SMS, YUB and GAUTH to the
     * first-factor set.
     */
    @WireField(name = "SECOND_PUSH", number = 8)
    private int second_Push;

    @WireField(name = "SECOND_TOTP", number = 9)
    private int second_TOTP;

    @WireField(name = "SECOND_SCANQR", number = 10)
    private int second_ScanQr;

    @WireField(name = "SECOND_BIO", number = 11)
    private int second_Bio;

    @WireField(name = "SECOND_SMS", number = 12)
    private int second_SMS;

    @WireField(name = "SECOND_YUB", number = 13)
    private int second_Yub;

    @WireField(name = "SECOND_GAUTH", number = 14)
    private int second_GAuth;

    public OrgStats() {
    }

    /**
     * Passes the map to the base constructor and then reads every counter through initialize.
     */
    public OrgStats(Map<String, Object> dataMap) {
        super(dataMap);
        initialize(dataMap);
    }

    @Override
    public void initialize(Map<String, Object> dataMap) {
        // The base fields are read first, then each counter is read by key.
        super.initialize(dataMap);
        // Direct cast, so a non-String ZAID value throws ClassCastException.
        zaid = (String) dataMap.get("ZAID");
        // getInteger is given the raw map value with no default, so a missing key passes null
        // through.
        passwordCount = getInteger(dataMap.get("PASSWORD_COUNT"));
        passwordlessCount = getInteger(dataMap.get("PASSWORDLESS_COUNT"));
        first_Push = getInteger(dataMap.get("FIRST_PUSH"));
        first_TOTP = getInteger(dataMap.get("FIRST_TOTP"));
        first_ScanQr = getInteger(dataMap.get("FIRST_SCANQR"));
        first_Bio = getInteger(dataMap.get("FIRST_BIO"));
        second_Push = getInteger(dataMap.get("SECOND_PUSH"));
        second_TOTP = getInteger(dataMap.get("SECOND_TOTP"));
        second_ScanQr = getInteger(dataMap.get("SECOND_SCANQR"));
        second_Bio = getInteger(dataMap.get("SECOND_BIO"));
        second_SMS = getInteger(dataMap.get("SECOND_SMS"));
        second_Yub = getInteger(dataMap.get("SECOND_YUB"));
        second_GAuth = getInteger(dataMap.get("SECOND_GAUTH"));
    }

    /**
     * The accessors below only read or write the fields; none of them recompute totals or keep
     * counters consistent with each other.
     */
    public String getZaid() {
        return zaid;
    }

    public void setZaid(String zaid) {
        this.zaid = zaid;
    }

    public int getPasswordCount() {
        return passwordCount;
    }

    public void setPasswordCount(int passwordCount) {
        this.passwordCount = passwordCount;
    }

    public int getPasswordlessCount() {
        return passwordlessCount;
    }

    public void setPasswordlessCount(int passwordlessCount) {
        this.passwordlessCount = passwordlessCount;
    }

    public int getFirst_Push() {
        return first_Push;
    }

    public void setFirst_Push(int first_Push) {
        this.first_Push = first_Push;
    }

    public int getFirst_TOTP() {
        return first_TOTP;
    }

    public void setFirst_TOTP(int first_TOTP) {
        this.first_TOTP = first_TOTP;
    }

    public int getFirst_ScanQr() {
        return first_ScanQr;
    }

    public void setFirst_ScanQr(int first_ScanQr) {
        this.first_ScanQr = first_ScanQr;
    }

    public int getFirst_Bio() {
        return first_Bio;
    }

    public void setFirst_Bio(int first_Bio) {
        this.first_Bio = first_Bio;
    }

    public int getSecond_Push() {
        return second_Push;
    }

    public void setSecond_Push(int second_Push) {
        this.second_Push = second_Push;
    }

    public int getSecond_TOTP() {
        return second_TOTP;
    }

    public void setSecond_TOTP(int second_TOTP) {
        this.second_TOTP = second_TOTP;
    }

    public int getSecond_ScanQr() {
        return second_ScanQr;
    }

    public void setSecond_ScanQr(int second_ScanQr) {
        this.second_ScanQr = second_ScanQr;
    }

    public int getSecond_Bio() {
        return second_Bio;
    }

    public void setSecond_Bio(int second_Bio) {
        this.second_Bio = second_Bio;
    }

    public int getSecond_SMS() {
        return second_SMS;
    }

    public void setSecond_SMS(int second_SMS) {
        this.second_SMS = second_SMS;
    }

    public int getSecond_Yub() {
        return second_Yub;
    }

    public void setSecond_Yub(int second_Yub) {
        this.second_Yub = second_Yub;
    }

    public int getSecond_GAuth() {
        return second_GAuth;
    }

    public void setSecond_GAuth(int second_GAuth) {
        this.second_GAuth = second_GAuth;
    }

    
}
