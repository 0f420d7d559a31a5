/*
 * Stand-in for com.zoho.web.parameter.ZWebPaginationParameter of the maker's web connector library
 * (not served): puts the first page's query parameters (page number, or offset and limit) into the
 * additional-params list.
 */
package com.zoho.web.parameter;

import java.util.ArrayList;

import org.json.JSONObject;

public class ZWebPaginationParameter {

    private final JSONObject paginationDetails;

    public ZWebPaginationParameter(JSONObject paginationDetails, int maxReqCount, String nextPagePath) {
        this.paginationDetails = paginationDetails;
    }

    public void setFirstPageParameter(ArrayList<Object[]> additionalParams) {
        int type = paginationDetails.optInt("TYPE", -1);
        String initialValue = String.valueOf(paginationDetails.optInt("INITIALVALUE", 0));
        if (type == 0) {
            additionalParams.add(new Object[] {paginationDetails.getString("PAGEPARAMETERNAME"), initialValue, "0", null, "0"});
        } else if (type == 1) {
            additionalParams.add(new Object[] {paginationDetails.getString("OFFSETPARAMETERNAME"), initialValue, "0", null, "0"});
            additionalParams.add(new Object[] {paginationDetails.getString("LIMITPARAMETERNAME"), String.valueOf(paginationDetails.getInt("LIMITPARAMETERVALUE")), "0", null, "0"});
        }
    }
}
