/*
 * Reads org 7 through ZohoOneAPIUtil from the directory server started by ZohoOneHost, which seeds
 * it with org 7 under bundle 70.
 */
package com.zoho.zohoone;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zoho.zohoone.vo.ZohoOneOrg;

import org.junit.jupiter.api.Test;

class ZohoOneAPIUtilTest {

    @Test
    void readsAnOrgFromTheDirectoryServer() throws Exception {
        ZohoOneHost.start();
        ZohoOneOrg org = ZohoOneAPIUtil.getZohoOneOrgByOrgId(7);
        assertEquals(7, org.getOrgId());
        assertEquals(70, org.getBundleId());
    }
}
