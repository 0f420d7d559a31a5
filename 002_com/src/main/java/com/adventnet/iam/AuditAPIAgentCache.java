/*
 * Holds getOrgStats, the single AuditAPI-domain method that AuditAPI inherits.
 */
package com.adventnet.iam;

import com.zoho.accounts.IAMAPIAccessHandler;

@IAMAPIAccessHandler.APIDomain("AuditAPI")
public interface AuditAPIAgentCache {
    OrgStats getOrgStats(String orgId) throws IAMException;
}
