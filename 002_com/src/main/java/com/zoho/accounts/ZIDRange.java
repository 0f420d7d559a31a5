/*
 * Parses a comma-separated list of start:end pairs stored under a range name and tests whether a
 * number falls inside any of them. Both constructors go through initialize, which reads RANGE_NAME
 * and RANGES from the map and builds the range list before handing the map to the superclass.
 * isInRange rejects negatives and accepts anything when no range was parsed. Otherwise it checks
 * each inclusive interval in turn.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAM2ProtoAnnotations;
import com.adventnet.iam.VO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

@IAM2ProtoAnnotations.WireObject
public class ZIDRange extends VO {
    private static final Logger LOGGER = Logger.getLogger(ZIDRange.class.getName());
    @IAM2ProtoAnnotations.WireField(name = "RANGES", number = 1)
    private String ranges = null;
    /**
     * Parsed from ranges; null when RANGES is null.
     */
    private List<Range> rangeList = null;
    @IAM2ProtoAnnotations.WireField(name = "RANGE_NAME", number = 2)
    private String rangeName;
    public static final java.lang.String ZID = "ZID";
    public static final java.lang.String CLIENTZID = "CLIENTZID";

    public ZIDRange() {    }
    
    public ZIDRange(String rangeName, String ranges) {
        Map<String,Object> map = new HashMap(2);
        map.put("RANGE_NAME", rangeName);
        map.put("RANGES", ranges);
        initialize(map);
    }
    
    @Override
    public void initialize(Map<String, Object> map) {
        // rangeName is set before setRanges so warnings about bad entries can name it.
        this.rangeName = (String) map.get("RANGE_NAME");
        this.ranges = (String) map.get("RANGES");
        setRanges(this.ranges);
        super.initialize(map);
    }
    
    private void setRanges(String val) {
        if(val == null) {
            return;
        }
        
        this.rangeList = new ArrayList();
        // For example "1:100,200:300" gives [1,100] and [200,300], while entries like "5" or
        // "1:2:3" are logged and skipped.
        String[] ranges = val.split(",");
        for (String range : ranges) {
            String[] data = range.split(":");
            if(data.length == 2) {
                 this.rangeList.add(new Range(this.getLongValue(data[0]), this.getLongValue(data[1])));
            }else {
                 LOGGER.log(Level.WARNING, "InValid UniqueId RangeName {0} , range {1}", new Object[]{rangeName, range});
            }
        }
    }
    
    public boolean isInRange(long val) {
        
        if(val < 0) {
            return false;
        }
        
        // If RANGES was absent or every entry was skipped, every non-negative value is accepted,
        // with a warning.
        if(this.rangeList == null || this.rangeList.isEmpty()) {
            LOGGER.log(Level.WARNING, "UniqueId Ranges not inited for the range {0}", rangeName);
            return true;
        }
        
        for (Range range : this.rangeList) {
            if(range.isInRange(val)) {
                return true;
            }
        }
        
        return false;
    }

    public String getRangeName() {
        return this.rangeName;
    }

    private class Range {

        public Range(long start, long end) {
            this.start = start;
            this.end = end;
        }
        private long start, end;

        public boolean isInRange(long val) {
            // Both bounds are inclusive: with 1:100, both 1 and 100 match but 101 does not.
            if (val >= start && val <= end) {
                return true;
            }
            return false;
        }
    }
}
