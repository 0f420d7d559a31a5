package com.adventnet.iam.agent;

import java.util.Properties;

/**
 * SPI for audit cache, that is defined by IAM Agent.
 * An implementation of this class could be given,
 * to which IAM Agent would write audit information.
 */
public interface AuditCache {
    /**
     * Initializes the audit cache provider.
     *
     * @param properties are the audit cache provider specific configurations.
     * @throws IAMException in case of generic error.
     */
    public void init(Properties properties) throws IAMException;

    /**
     * Adds the current audit record.
     *
     * @param audit is the IAM audit info.
     */
    public void add(AuditRecord audit);

    /**
     * Gets the complete trail and clears the records from current cache.
     *
     * @return the audit trail.
     */
    public String getTrails();

    /**
     * Flushes the current audit records and frees the cache.
     *
     * @throws IAMException in case of any error.
     */
    public void close() throws IAMException;
}
