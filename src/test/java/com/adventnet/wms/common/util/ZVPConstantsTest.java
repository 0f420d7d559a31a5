/*
 * Checks that GET_MANDATORY_LIST gives four mandatory keys with no operation and drops prd for the
 * delete operation.
 */
package com.adventnet.wms.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

import com.adventnet.wms.common.util.ZVPConstants.ZVPRecordingConstants;

class ZVPConstantsTest {

    @Test
    void mandatoryKeysWithAndWithoutOperation() {
        // A null operation gives the full set of four keys.
        assertEquals(Set.of("callid", "prd", "userid", "recordingId"),
                ZVPRecordingConstants.GET_MANDATORY_LIST.getMandatoryList(null));
        assertEquals(Set.of("callid", "userid", "recordingId"),
                ZVPRecordingConstants.GET_MANDATORY_LIST.getMandatoryList("delete"));
    }
}
