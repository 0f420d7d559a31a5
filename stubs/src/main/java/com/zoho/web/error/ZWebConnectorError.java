/*
 * Stand-in for com.zoho.web.error.ZWebConnectorError of the maker's web connector library (not
 * served): the failures the web stand-in raises.
 */
package com.zoho.web.error;

public interface ZWebConnectorError {

    ZWebConnectorErrorCode RESOURCE_NOT_FOUND = new ZWebConnectorErrorCode(7501, "RESOURCE_NOT_FOUND", "zrpt.web.import.resource_not_found", 404);
    ZWebConnectorErrorCode UNAUTHORIZED = new ZWebConnectorErrorCode(7502, "UNAUTHORIZED", "zrpt.web.import.unauthorized", 401);
    ZWebConnectorErrorCode NON_200_STATUS_CODE_ERROR = new ZWebConnectorErrorCode(7503, "NON_200_STATUS_CODE_ERROR", "zrpt.web.import.non_200_status", 400);
    ZWebConnectorErrorCode CONNECTION_FAILED = new ZWebConnectorErrorCode(7504, "CONNECTION_FAILED", "zrpt.web.import.connection_failed", 400);
    ZWebConnectorErrorCode FILE_SIZE_EXCEEDS = new ZWebConnectorErrorCode(7505, "FILE_SIZE_EXCEEDS", "zrpt.web.import.filesize_exceeds", 400);
    ZWebConnectorErrorCode EMPTY_RESPONSE = new ZWebConnectorErrorCode(7506, "EMPTY_RESPONSE", "zrpt.web.import.empty_response", 400);
    ZWebConnectorErrorCode NEXT_PAGE_PATH_NOT_FOUND = new ZWebConnectorErrorCode(7507, "NEXT_PAGE_PATH_NOT_FOUND", "zrpt.web.import.nextpage_path_not_found", 400);
    ZWebConnectorErrorCode OAUTH_TOKEN_FAILED = new ZWebConnectorErrorCode(7508, "OAUTH_TOKEN_FAILED", "zrpt.web.import.oauth_token_failed", 401);
    ZWebConnectorErrorCode OAUTH_DOMAIN_NOT_ALLOWED = new ZWebConnectorErrorCode(7509, "OAUTH_DOMAIN_NOT_ALLOWED", "zrpt.web.import.oauth_domain_not_allowed", 400);
}
