/*
 * Stand-in for com.zoho.web.parameter.ZWebPayload of the maker's web connector library (not
 * served): a request body. TYPE 1 is form data, 2 is JSON, anything else plain text.
 */
package com.zoho.web.parameter;

public class ZWebPayload {

    public final int type;
    public final String value;

    public ZWebPayload(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getContentType() {
        return type == 1 ? "application/x-www-form-urlencoded" : type == 2 ? "application/json" : "text/plain";
    }
}
