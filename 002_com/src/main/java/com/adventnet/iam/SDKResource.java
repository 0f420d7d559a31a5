/*
 * Carries an SDK resource's URL, integrity value and API context path, filled by initialize from a
 * map. It turns the context path, plus optional org details, into a JSON object.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

@WireObject
public class SDKResource extends VO{

	@WireField(number = 1, name = "URL")
	private String url;
	

	@WireField(number = 2, name = "INTEGRITY")
	private String integrity;
	

	@WireField(number = 3, name = "API_CONTEXT_PATH")
	private String apiContextPath;

	public SDKResource(){
    }
	
	/**
	 * Packs the three arguments into a map and runs initialize; the parent receives the map only
	 * through super.initialize, not through its constructor.
	 */
	public SDKResource(String url, String integrity,String apiContextPath) {
		Map<String, Object> data = new HashMap<>();
		data.put("URL", url);
		data.put("INTEGRITY", integrity);
		data.put("API_CONTEXT_PATH", apiContextPath);
		initialize(data);
	}

	public SDKResource(Map<String, Object> map) {
		super(map);
		initialize(map);
	}

	@Override
	public void initialize(Map<String, Object> map) {
		super.initialize(map);
		url=VO.getString(map,  "URL", null);
		integrity=VO.getString(map,  "INTEGRITY", null);
		apiContextPath=VO.getString(map,  "API_CONTEXT_PATH", null);
	}

	public String getUrl() {
		return url;
	}

	public String getIntegrity() {
		return integrity;
	}

	public String getAPIContextPath() {
		return apiContextPath;
	}

    public JSONObject getResourceInitParams(HttpServletRequest request) {
        return getResourceInitParams(request, -1, null);
    }

    /**
     * orgType and zaaid are added together, only when orgType is not -1 and zaaid passes
     * IAMUtil.isValid. For example, (request, 2, "x") adds both keys, while the one-argument form
     * passes -1 and so yields only apiContextPath.
     */
    public JSONObject getResourceInitParams(HttpServletRequest request, int orgType, String zaaid) {
        JSONObject params = new JSONObject();
        params.put("apiContextPath", this.getAPIContextPath());
        if(orgType != -1 && IAMUtil.isValid(zaaid)) {
        			params.put("orgType", orgType);
            params.put("zaaid", zaaid);
    		}
        return params;
    }

}
