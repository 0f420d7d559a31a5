/*
 * Adds two codes for a document-store source to the agent's inherited error codes. Each code pairs
 * a number, its name and a message key, and both codes map to a bad-request status.
 */
package com.zoho.agent.datasource.sql.task.nosql.mongodb;

import com.zoho.agent.exception.errorcode.ZRAgentErrorCode;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCodes;

import static com.zoho.agent.exception.errorcode.ZRAgentErrorCode.SC_BAD_REQUEST;

/**
 * Error codes of a document-store source, beside the agent's own.
 */
public interface MongoErrorCodes extends ZRAgentErrorCodes {

    ZRAgentErrorCode MONGODB_CONNECTIVITY_EXCEPTION = new ZRAgentErrorCode(7310, "MONGODB_CONNECTIVITY_EXCEPTION", "zrpt.mongodb.connectivity.error", SC_BAD_REQUEST);

    ZRAgentErrorCode MONGODB_EMPTY_COLLECTION = new ZRAgentErrorCode(7311, "MONGODB_EMPTY_COLLECTION", "zrpt.mongodb.empty.collection", SC_BAD_REQUEST);
}
