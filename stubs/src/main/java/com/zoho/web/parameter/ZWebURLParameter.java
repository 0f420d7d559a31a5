/*
 * Stand-in for com.zoho.web.parameter.ZWebURLParameter of the maker's web connector library (not
 * served): one request parameter. Type 0 goes in the query string, type 1 is a header. An entry of
 * the additional-params list is [name, value, type, method, ...], the type a number or "HEADER".
 */
package com.zoho.web.parameter;

import java.util.ArrayList;
import java.util.List;

public class ZWebURLParameter {

    public final String parameterName;
    public final String parameterValue;
    public final int type;

    public ZWebURLParameter(String parameterName, String parameterValue, int type) {
        this.parameterName = parameterName;
        this.parameterValue = parameterValue;
        this.type = type;
    }

    public static ZWebURLParameter[] getURLParamListAsObjectArray(ArrayList<Object[]> additionalParams, String urlMethod) {
        if (additionalParams == null) {
            return null;
        }
        List<ZWebURLParameter> parameters = new ArrayList<>();
        for (Object[] entry : additionalParams) {
            if (entry[0] == null) {
                continue;
            }
            String type = entry[2] == null ? "0" : entry[2].toString();
            int typeValue = "HEADER".equalsIgnoreCase(type) ? 1 : type.matches("\\d+") ? Integer.parseInt(type) : 0;
            parameters.add(new ZWebURLParameter(entry[0].toString(), entry[1] == null ? "" : entry[1].toString(), typeValue));
        }
        return parameters.toArray(new ZWebURLParameter[0]);
    }
}
