/*
 * Holds an app service's fiscal-year, tax-basis and currency settings as a wire-serializable value
 * object, where -1 or null marks a field that was not supplied. Each value-taking constructor puts
 * its arguments into a map under the wire field names and passes it to initialize. initialize
 * copies the known keys into fields and then hands the same map to VO.initialize. initialize does
 * not read CREATED_TIME or MODIFIED_TIME, so those getters return -1 unless the fields are set
 * some other way.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class AppServiceFinancialSettings extends VO {
    @IAM2ProtoAnnotations.WireField(
            name = "FISCAL_YEAR_START_DATE",
            number = 1
    )
    private int fiscalYearStartDate = -1;
    @IAM2ProtoAnnotations.WireField(
            name = "FISCAL_YEAR_START_MONTH",
            number = 2
    )
    private int fiscalYearStartMonth = -1;
    @IAM2ProtoAnnotations.WireField(
            name = "FISCAL_YEAR_DISPLAY_FORMAT",
            number = 3
    )
    private int fiscalYearDisplayFormat = -1;
    /**
     * Stored as an int rather than a boolean so that -1 can mean unset; isTaxOnCashBasis treats
     * only 1 as true, so 0 and -1 both read as false, while getTaxOnCashBasis exposes the raw
     * value.
     */
    @IAM2ProtoAnnotations.WireField(
            name = "TAX_BASIS",
            number = 4
    )
    private int isTaxOnCashBasis = -1;
    @IAM2ProtoAnnotations.WireField(
            name = "CURRENCY_CODE",
            number = 5
    )
    private String currencyCode = null;
    @IAM2ProtoAnnotations.WireField(
            name = "CURRENCY_SYMBOL",
            number = 6
    )
    private String currencySymbol = null;
    @IAM2ProtoAnnotations.WireField(
            name = "CURRENCY_FORMAT",
            number = 7
    )
    private String currencyFormat = null;
    @IAM2ProtoAnnotations.WireField(
            name = "CREATED_TIME",
            number = 8
    )
    private long createdTime = -1L;
    @IAM2ProtoAnnotations.WireField(
            name = "MODIFIED_TIME",
            number = 9
    )
    private long modifiedTime = -1L;

    public AppServiceFinancialSettings() {
    }

    public AppServiceFinancialSettings(Map<String, Object> settingsData) {
        super(settingsData);
        this.initialize(settingsData);
    }

    /**
     * Only the three fiscal-year keys are put, so tax basis stays -1 and the currency fields stay
     * null after initialize.
     */
    public AppServiceFinancialSettings(int fiscalYearStartDay, int fiscalYearStartMonth, int fiscalYearDisplayFormat) {
        Map<String, Object> settingsData = new HashMap(6);
        settingsData.put("FISCAL_YEAR_START_DATE", fiscalYearStartDay);
        settingsData.put("FISCAL_YEAR_START_MONTH", fiscalYearStartMonth);
        settingsData.put("FISCAL_YEAR_DISPLAY_FORMAT", fiscalYearDisplayFormat);
        this.initialize(settingsData);
    }

    /**
     * The map is sized 6 but receives seven entries; HashMap grows as needed, so all seven values
     * are kept.
     */
    public AppServiceFinancialSettings(int fiscalYearStartDay, int fiscalYearStartMonth, int fiscalYearDisplayFormat, int taxBasis, String currencyCode, String currencySymbol, String currencyFormat) {
        Map<String, Object> settingsData = new HashMap(6);
        settingsData.put("FISCAL_YEAR_START_DATE", fiscalYearStartDay);
        settingsData.put("FISCAL_YEAR_START_MONTH", fiscalYearStartMonth);
        settingsData.put("FISCAL_YEAR_DISPLAY_FORMAT", fiscalYearDisplayFormat);
        settingsData.put("TAX_BASIS", taxBasis);
        settingsData.put("CURRENCY_CODE", currencyCode);
        settingsData.put("CURRENCY_SYMBOL", currencySymbol);
        settingsData.put("CURRENCY_FORMAT", currencyFormat);
        this.initialize(settingsData);
    }

    public void initialize(Map<String, Object> data) {
        // Each integer key uses -1 as its fallback, matching the field defaults, so a partial map
        // leaves the other settings at -1.
        this.fiscalYearStartDate = getInteger(data, "FISCAL_YEAR_START_DATE", -1);
        this.fiscalYearStartMonth = getInteger(data, "FISCAL_YEAR_START_MONTH", -1);
        this.fiscalYearDisplayFormat = getInteger(data, "FISCAL_YEAR_DISPLAY_FORMAT", -1);
        this.isTaxOnCashBasis = getInteger(data, "TAX_BASIS", -1);
        // These are direct casts: an absent key gives null, and a value that is not a String
        // throws ClassCastException.
        this.currencyCode = (String)data.get("CURRENCY_CODE");
        this.currencySymbol = (String)data.get("CURRENCY_SYMBOL");
        this.currencyFormat = (String)data.get("CURRENCY_FORMAT");
        // Subclass fields are filled first, then the base class processes the same map.
        super.initialize(data);
    }

    public int getFiscalYearStartDate() {
        return this.fiscalYearStartDate;
    }

    public int getFiscalYearStartMonth() {
        return this.fiscalYearStartMonth;
    }

    public int getFiscalYearDisplayFormat() {
        return this.fiscalYearDisplayFormat;
    }

    public boolean isTaxOnCashBasis() {
        return this.isTaxOnCashBasis == 1;
    }

    public int getTaxOnCashBasis() {
        return this.isTaxOnCashBasis;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public String getCurrencySymbol() {
        return this.currencySymbol;
    }

    public String getCurrencyFormat() {
        return this.currencyFormat;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public long getModifiedTime() {
        return this.modifiedTime;
    }
}
