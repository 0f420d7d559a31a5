/*
 * Handles one incoming JSON request for a service: it parses the action and operation, checks the
 * caller, then passes the request's "data" object to the matching method on the given handler and
 * writes back a JSON reply. The steps run in a fixed order: read the payload, check the network,
 * resolve the enums, decrypt the optional request properties, authenticate, check the signed user
 * key, authorize, dispatch, then convert the result. Each request builds its own representation
 * object and registers it with the util, and the util's cached state is cleared in a finally block
 * on every path. Each failure is turned into an error code in the same reply format, except an
 * empty "data" object, which gets a bare 400.
 */
package com.zoho.zohoone;

import static com.zoho.zohoone.ZohoOneException.ErrorCode.FORBIDDEN;
import static com.zoho.zohoone.ZohoOneException.ErrorCode.UNAUTHORIZED;
import static com.zoho.zohoone.ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION;

import com.adventnet.iam.CryptoUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.User;
import com.adventnet.iam.security.ActionRule;
import com.zoho.accounts.AccountsUtil;
import com.zoho.zohoone.vo.ZohoOneAccount;
import com.zoho.zohoone.vo.ZohoOneAccountMember;
import com.zoho.zohoone.vo.ZohoOneOrg;
import com.zoho.zohoone.vo.ZohoOneUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Processes the requests received from ZohoOne.
 */
public class ZohoOneRequestProcessor {

    /**
     * Shared by all requests; failures are logged at WARNING and payloads at FINE.
     */
    private static final Logger LOGGER = Logger.getLogger(ZohoOneRequestProcessor.class.getName());
    /**
     * Upper bound on entries in one bulk call: account creation (admins plus members), member
     * creation, member status and invitation status. A list of 251 entries is rejected as
     * INVALID_REQUST_DATA, while 250 passes.
     */
    private static final int BULK_OPERATION_THRESHOLD_LIMIT = 250;
    /**
     * Compared against a difference of System.currentTimeMillis values, so it is in milliseconds:
     * 360000 ms is six minutes either side of the key's timestamp.
     */
    private static final long SEC_KEY_EXPIRY_TIME = 360000L;


    /**
     * Call zoHandler specific operations based on request parameters.
     *
     * @param zoHandler ZohoHandler instance of the service.
     * @param request HttpServletRequest instance.
     * @param response HttpServletResponse instance.
     */
    public static void processZohoOneRequest(ZohoOneHandler zoHandler, HttpServletRequest request,
            HttpServletResponse response, int orgType, ActionRule rule) {
        // Public entry point for a servlet request. It passes -1 as zid and null for action,
        // operation, request properties and payload, so the full method reads all of them from the
        // request. Auth checking is on, and the request is treated as external, so the private-IP
        // check applies.
        processZohoOneRequest(zoHandler, request, response, orgType, rule, -1, null, null, null, null, true, false);
    }

    /**
     * The callback as ZohoOneUtil.processRequest describes it.
     */
    static void processZohoOneRequest(ZohoOneHandler zoHandler, HttpServletRequest request, HttpServletResponse response, int orgType, ActionRule rule,
            long zid, ZohoOneUtil.Action action, ZohoOneUtil.Operation operation, JSONObject reqProps, JSONObject jsonData, boolean isAuthCheck, boolean isInternalRequest) {

        // A fresh representation per call collects the status, result, data and error fields, and
        // is serialized once at the end or in the catch block.
        ZohoOneRepresentation zohoOneRepresentation = new ZohoOneRepresentation();
        ZohoOneUtil.setZohoOneRepresentation(zohoOneRepresentation);

        try {
            // Callers that already hold the parsed payload pass it in. Otherwise it comes from the
            // "data" request parameter, and a missing or malformed value throws here and ends as
            // UNKNOWN_ERROR.
            if (jsonData == null) {
                jsonData = new JSONObject(request.getParameter("data"));
            }

            // External calls are accepted only from private addresses. The IOException is not a
            // coded exception, so the caller sees UNKNOWN_ERROR with status 500.
            if (!isInternalRequest && !IAMUtil.isPrivateIP(request.getRemoteAddr())) {
                LOGGER.log(Level.WARNING, "IP {0} not allowed for the invocation {1}", new Object[]{request.getRemoteAddr(), jsonData});
                throw new IOException("IP not allowed for this invocation.");
            }

            LOGGER.log(Level.FINE, "Processing ZohoOneRequest. jsonData : {0}", jsonData);

            try {
                // Names are upper-cased before the enum lookup, so "appaccount" resolves to
                // APPACCOUNT. An absent field gives "", which valueOf rejects, and the result is
                // reported as UNSUPPORTED_OPERATION.
                if (action == null) {
                    action = ZohoOneUtil.Action.valueOf(jsonData.optString("action").toUpperCase());
                }
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "Unsupported `action` : {0}", jsonData.optString("action"));
                throw new ZohoOneException(UNSUPPORTED_OPERATION, e);
            }

            try {
                if (operation == null) {
                    // Same resolution as for action. A passed-in operation skips parsing entirely.
                    operation = ZohoOneUtil.Operation.valueOf(jsonData.optString("operation").toUpperCase());
                }
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "Unsupported `Operation` : {0}", jsonData.optString("operation"));
                throw new ZohoOneException(UNSUPPORTED_OPERATION, e);
            }

            // The "req_props" field is an encrypted string. It is decrypted with the named key
            // only when the caller has not already supplied the properties. An empty decrypt
            // result leaves reqProps null.
            if (reqProps == null && jsonData.has("req_props")) {
                String requestProperties = CryptoUtil.decrypt("zohandler_secret", jsonData.optString("req_props"));

                if (requestProperties != null && !requestProperties.isEmpty()) {
                    reqProps = new JSONObject(requestProperties);
                }
            }

            User currentUser = IAMUtil.getCurrentUser();
            // With isAuthCheck false, no authentication or permission check runs at all. Otherwise
            // only the public action and operation pairs listed in isAuthenticationRequired skip
            // it.
            boolean isAuthRequired = isAuthCheck && isAuthenticationRequired(action, operation);

            if (reqProps != null) {
                // Missing "unauth_call" counts as false, so ordinary requests leave isAuthRequired
                // as computed.
                boolean isUnauthCall = reqProps.has("unauth_call") ? reqProps.optBoolean("unauth_call") : false;

                if (isUnauthCall) {
                    Map<ZohoOneUtil.Action, List<ZohoOneUtil.Operation>> actionMap = zoHandler.getUnauthCallActions();

                    List<ZohoOneUtil.Operation> operationList = actionMap != null ? actionMap.get(action) : null;

                    // An unauthenticated call is allowed only for an operation the handler lists
                    // under that action. A null map or a missing action entry rejects it as
                    // UNAUTHORIZED.
                    if (operationList == null || !operationList.contains(operation)) {
                        throw new ZohoOneException(UNAUTHORIZED);
                    }

                    // Once accepted as unauthenticated, the request must really be anonymous. A
                    // logged-in user making an unauth call gets UNSUPPORTED_OPERATION.
                    isAuthRequired = false;

                    if (currentUser != null) {
                        throw new ZohoOneException(UNSUPPORTED_OPERATION);
                    }
                }
            }

            // Authentication is enforced here, before the later exemptions on isAuthRequired.
            // Those exemptions therefore only skip the permission check, never the login
            // requirement.
            if (currentUser == null && isAuthRequired) {
                throw new ZohoOneException(UNAUTHORIZED);
            }

            JSONObject data = jsonData.optJSONObject("data");

            // A present but empty "data" object ends the request with a 400 and no body. An absent
            // "data" leaves data null and continues.
            if (data != null && data.length() < 1) {
                if (response != null) {
                    response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
                }
                return;
            }

            // zid stays as given when absent. A non-numeric value throws and is reported as
            // UNKNOWN_ERROR.
            if (jsonData.has("zid")) {
                zid = Long.parseLong(jsonData.optString("zid"));
            }

            // The handler may replace the org type using the resolved zid. The result feeds the
            // permission check below.
            orgType = zoHandler.getServiceOrgType(orgType, zid);

            // The "org" object from the payload is stored with the util so that later lookups of
            // the current org can see it.
            if (jsonData.has("org")) {
                ZohoOneOrg zoOrg = new ZohoOneOrg(jsonData.optJSONObject("org"));
                ZohoOneUtil.setCurrentZohoOneOrg(zoOrg);
            }

            /* Check for heightened security */
            ZohoOneOrg currentZOOrg = ZohoOneUtil.getOneHandlerRequestBundleOrg();

            // The user key check runs only when the util returns an org and the payload carries
            // "current_user". The key decrypts to colon-separated time, org id, zuid and role, in
            // that order.
            if (currentZOOrg != null && jsonData.has("current_user")) {
                JSONObject userJson = jsonData.optJSONObject("current_user");
                ZohoOneUser zoUser = new ZohoOneUser(userJson);

                String zsKey = CryptoUtil.decrypt("zohandler_secret", (String) zoUser.getProperty("zskey"));

                // Fewer than four parts causes an index error here, which is caught and reported
                // as UNKNOWN_ERROR.
                String[] zsKeyArr = zsKey.split(":");

                long secTime = IAMUtil.getLong(zsKeyArr[0]);

                long orgId = IAMUtil.getLong(zsKeyArr[1]);
                long zuid = IAMUtil.getLong(zsKeyArr[2]);
                int userRole = IAMUtil.getInt(zsKeyArr[3]);

                // Each field inside the signed key must match the unsigned user JSON and the
                // current org. When authentication is required, the logged-in user's ZUID must
                // also match the key's zuid.
                if (zuid != zoUser.getZuid() || userRole != zoUser.getUserRole() || orgId != currentZOOrg.getOrgId() || (isAuthRequired && currentUser.getZUID() != zoUser.getZuid())) {

                    LOGGER.log(Level.WARNING, "Invalid Request Data. User JSON : {0}, ZSKey : {1}", new Object[]{userJson, zsKey});
                    throw new ZohoOneException(ZohoOneException.ErrorCode.INVALID_ZSKEY);
                }

                // The absolute difference limits keys stamped in the future as well as the past. A
                // key stamped 400000 ms ago gives 400000 > 360000 and is rejected as expired,
                // while one stamped 300000 ms ago passes.
                long diffTime = Math.abs(System.currentTimeMillis() - secTime);

                if (diffTime > SEC_KEY_EXPIRY_TIME) {
                    LOGGER.log(Level.WARNING, "Invalid ZSKey expired. Diff Time : {0}, ZSKey : {1}", new Object[]{diffTime, zsKey});
                    throw new ZohoOneException(ZohoOneException.ErrorCode.ZSKEY_EXPIRED);
                }

                // The user is stored only after every check on the key has passed.
                ZohoOneUtil.setCurrentZohoOneUser(zoUser);
            }


            // A user confirming their own invitation is let through as a non-admin only when the
            // "pendingusers" zuid equals their own ZUID.
            boolean isSelfConfirmInvitation = action == ZohoOneUtil.Action.CONFIRM_INVITATION && operation == ZohoOneUtil.Operation.UPDATE;

            if (isSelfConfirmInvitation) {
                JSONObject json = data.optJSONObject("pendingusers");
                isSelfConfirmInvitation = json != null && AccountsUtil.getLong(json.opt("zuid")) == currentUser.getZUID();
            }

            // Likewise, a user deleting an invitation sent to their own primary email counts as
            // self-service.
            boolean isSelfDeleteInvitation = action == ZohoOneUtil.Action.MEMBER_INVITATION && operation == ZohoOneUtil.Operation.DELETE;

            if (isSelfDeleteInvitation) {
                JSONObject json = data.optJSONObject("pendingusers");
                isSelfDeleteInvitation = json != null && json.optString("email").equals(currentUser.getPrimaryEmail());
            }

            // Non-admins may perform any READ, the three listed self-service UPDATEs, and the two
            // self-invitation cases. Everything else requires isUserAllowed to approve an
            // admin-level caller.
            boolean isAllowNonAdmin = isSelfConfirmInvitation || isSelfDeleteInvitation || operation == ZohoOneUtil.Operation.READ || (operation == ZohoOneUtil.Operation.UPDATE && (action == ZohoOneUtil.Action.APPACCOUNT || action == ZohoOneUtil.Action.APPLICATION_PROPERTIES || action == ZohoOneUtil.Action.APPLICATION_SPECIFIC_FIELDS));

            // USED_ACCOUNTS, and ACCOUNT_INFO reads whose data action is "pending_users", skip the
            // permission check. The login check above has already run by this point.
            if (action == ZohoOneUtil.Action.USED_ACCOUNTS || (action == ZohoOneUtil.Action.ACCOUNT_INFO && operation == ZohoOneUtil.Operation.READ && data != null && "pending_users".equals(data.optString("action", null)))) {
                isAuthRequired = false;
            }

            if (isAuthRequired) {
                // The permission check gets the org from the user key step, which may be null,
                // along with the org type, zid and non-admin flag. A false result is reported as
                // FORBIDDEN.
                if (!ZohoOneUtil.isUserAllowed(zoHandler, currentZOOrg, orgType, zid, isAllowNonAdmin)) {
                    throw new ZohoOneException(FORBIDDEN);
                }
            }

            LOGGER.fine("User authorized to perform operation");

            Object responseData = null;

            // Each action goes to one handle method, and each of those throws
            // UNSUPPORTED_OPERATION for operations it does not serve. Members and member status
            // share one method, as do the three invitation actions.
            switch (action) {
                case APPACCOUNT: {
                    Object o = handleAppAccount(zoHandler, zid, data, operation);

                    // A Long from account handling is the new account's id. It replaces zid for
                    // the reply and counts as success: a returned 12345L yields zid "12345" and
                    // result true.
                    if (o instanceof Long) {
                        zid = ((Long) o);
                        o = true;
                    }

                    responseData = o;
                    break;
                }

                case CHILD_SERVICE: responseData = handleChildServices(zoHandler, zid, data, operation); break;
                case APPACCOUNT_LOGO: responseData = handleAppAccountLogo(zoHandler, zid, data, operation); break;
                case APPLICATION_PROPERTIES: responseData = handleAppProperties(zoHandler, zid, data, operation); break;
                case APPLICATION_SPECIFIC_FIELDS: responseData = handleApplicationSpecificFields(zoHandler, zid, data, operation); break;
                case DOMAIN: responseData = handleDomain(zoHandler, zid, data, operation); break;
                case MEMBER:
                case MEMBER_STATUS:
                    responseData = handleAccountMember(zoHandler, zid, data, action, operation);
                    break;
                case MEMBER_INVITATION:
                case CONFIRM_INVITATION:
                case INVITATION_STATUS:
                    responseData = handleAccountMemberInvitation(zoHandler, zid, data, action, operation);
                    break;

                case CHANGE_OWNER: responseData = handleChangeOwner(zoHandler, zid, data, operation); break;
                case ACCOUNT_INFO: responseData = handleAccountInfo(zoHandler, zid, data, operation); break;
                case MEMBERS_INFO: responseData = handleMembersInfo(zoHandler, zid, data, operation); break;
                case SUBSCRIPTION_CHANGE: responseData = handleSubscriptionChange(zoHandler, zid, data, operation); break;
                case USED_ACCOUNTS: responseData = handleUsedAccounts(zoHandler, data, operation); break;
                case SERVICE_MESSAGE: responseData = handleServiceMessage(zoHandler, zid, data, operation); break;
                case INTEGRATION: responseData = handleIntegration(zoHandler, zid, data, operation); break;
                case NOTIFICATION: responseData = handleNotification(zoHandler, zid, data, operation); break;
                default: throw new ZohoOneException(UNSUPPORTED_OPERATION);
            }

            // Process the data and construct the response JSON
            boolean result = false;

            // A null result leaves result false with no data. A Boolean becomes the result as it
            // is. A JSONObject or JSONArray becomes the data with result true. Any other type is
            // an error, even after the handler has already run.
            if (responseData != null) {
                if (responseData instanceof Boolean) {
                    result = ((Boolean) responseData);
                } else if (responseData instanceof JSONObject || responseData instanceof JSONArray) {
                    zohoOneRepresentation.setData(responseData);
                    result = true;
                } else {
                    LOGGER.log(Level.WARNING, "Only Boolean, JSONObject and JSONArray types can be returned. Unsupported Type : {0}", responseData.getClass().getName());
                    throw new ZohoOneException(UNSUPPORTED_OPERATION);
                }
            }

            // A 200 status is set even when result is false, so callers must read the result flag
            // to tell success from a refusal.
            zohoOneRepresentation.setStatusCode(HttpServletResponse.SC_OK);
            zohoOneRepresentation.setResult(result);
            zohoOneRepresentation.setZID(String.valueOf(zid));

            writeResponse(response, zohoOneRepresentation.toJSONObject());
        } catch (Exception ex) {
            // Every failure, whether coded or not, is reported with status 500 in the same JSON
            // shape.
            LOGGER.log(Level.WARNING, null, ex);

            try {
                zohoOneRepresentation.setStatusCode(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);

                if (ex instanceof ZohoOneException) {
                    ZohoOneException zex = ((ZohoOneException) ex);
                    // The code's enum name is sent, and the message, info and custom code are
                    // added only when present.
                    zohoOneRepresentation.setErrorCode(zex.getErrorCode().name());

                    if (zex.getErrorMessage() != null) {
                        zohoOneRepresentation.setErrorMessage(zex.getErrorMessage());
                    }

                    if (zex.getErrorInfo() != null) {
                        zohoOneRepresentation.setErrorInfo(zex.getErrorInfo());
                    }

                    if (zex.getCustomErrorCode() != null) {
                        zohoOneRepresentation.setCustomErrorCode(zex.getCustomErrorCode());
                    }
                } else {
                    zohoOneRepresentation.setErrorCode(ZohoOneException.ErrorCode.UNKNOWN_ERROR.name());
                }

                // Writing the error reply can itself fail, for example on a closed response. That
                // failure is only logged, so the call never throws.
                writeResponse(response, zohoOneRepresentation.toJSONObject());
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, null, e);
            }
        } finally {
            // Runs after both the normal path and the error path, including the early return for
            // empty data.
            ZohoOneUtil.clearThreadLocalCache();
        }
    }

    /**
     * Do we need zuid of user to perform the operation?
     *
     * @param action Action specified in the request.
     * @param operation Operation specified in the request.
     *
     * @return true if zuid is required to perform the operation, false otherwise.
     */
    public static boolean isAuthenticationRequired(ZohoOneUtil.Action action, ZohoOneUtil.Operation operation) {
        // Only these pairs are public: domain lookup, subscription update, child service removal,
        // and every notification operation. Every other pair requires a logged-in user.
        boolean isPublicAccess = (action == ZohoOneUtil.Action.DOMAIN && operation == ZohoOneUtil.Operation.READ) || (action == ZohoOneUtil.Action.SUBSCRIPTION_CHANGE && operation == ZohoOneUtil.Operation.UPDATE) || (action == ZohoOneUtil.Action.CHILD_SERVICE && operation == ZohoOneUtil.Operation.DELETE) || action == ZohoOneUtil.Action.NOTIFICATION;

        return !isPublicAccess;
    }

    /**
     * Only UPDATE is served. The handler receives the sub-action string and the "service_data"
     * object, and its JSONObject becomes the reply data.
     */
    private static JSONObject handleServiceMessage(ZohoOneHandler zoHandler, long zid, JSONObject data, ZohoOneUtil.Operation operation) throws ZohoOneException {
        if (operation == ZohoOneUtil.Operation.UPDATE) {
            return zoHandler.processServiceMessage(zid, data.optString("action"), data.optJSONObject("service_data"));
        }

        throw new ZohoOneException(UNSUPPORTED_OPERATION);
    }

    /**
     * A READ forwards the sub-action and "params" to the handler. A CREATE needs a non-empty
     * array, and an empty or missing array falls through to UNSUPPORTED_OPERATION.
     */
    private static Object handleIntegration(ZohoOneHandler zoHandler, long zid, JSONObject data, ZohoOneUtil.Operation operation) throws ZohoOneException {
        if (operation == ZohoOneUtil.Operation.READ) {
            return zoHandler.getIntegrationDetails(zid, data.optString("action"), data.optJSONObject("params"));
        } else if (operation == ZohoOneUtil.Operation.CREATE) {
            // The "integration_details" key takes precedence. When it is absent,
            // "invitation_details" is used instead.
            JSONArray integrationDetails = data.has("integration_details") ? data.optJSONArray("integration_details") : data.optJSONArray("invitation_details");

            if (integrationDetails != null && integrationDetails.length() > 0) {
                JSONArray integJsonArr = null;

                // When the flag is set, each entry with "zsc_key" has that value replaced in place
                // by its decryption, and every entry is copied in order. Any decryption failure
                // aborts the whole request.
                boolean isNeedToDecryptZSCKey = data.optBoolean("need_to_decrypt_zsckey");

                if (isNeedToDecryptZSCKey) {
                    integJsonArr = new JSONArray();

                    for (int i = 0; i < integrationDetails.length(); i++) {
                        // Entries that are not objects come back null from optJSONObject and fail
                        // here, ending the whole request as UNKNOWN_ERROR.
                        JSONObject integrationDetailsObj = integrationDetails.optJSONObject(i);

                        if (integrationDetailsObj.has("zsc_key")) {
                            try {
                                String zscKey = CryptoUtil.decrypt("zohandler_secret", integrationDetailsObj.getString("zsc_key"));
                                integrationDetailsObj.putOpt("zsc_key", zscKey);
                                integJsonArr.put(integrationDetailsObj);
                            } catch (Exception ex) {
                                LOGGER.log(Level.WARNING, null, ex);
                                throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR, ex);
                            }
                        } else {
                            integJsonArr.put(integrationDetailsObj);
                        }
                    }
                } else {
                    integJsonArr = integrationDetails;
                }

                return zoHandler.updateIntegrationDetails(zid, data.optString("action"), integJsonArr, data.optJSONObject("params"));
            }
        }

        throw new ZohoOneException(UNSUPPORTED_OPERATION);
    }

    /**
     * A "healthCheck" sub-action, in any letter case, is answered as
     * {"healthCheck":{"status":true}} without calling the handler. Other sub-actions go to the
     * handler along with "notification_message".
     */
    private static JSONObject handleNotification(ZohoOneHandler zoHandler, long zid, JSONObject data, ZohoOneUtil.Operation operation) throws ZohoOneException {
        if (operation == ZohoOneUtil.Operation.UPDATE) {
            String action = data.optString("action");

            if (action != null && "healthCheck".equalsIgnoreCase(action)) {
                JSONObject healthCheckJson = new JSONObject().put("status", true);

                return new JSONObject().put("healthCheck", healthCheckJson);
            }

            return zoHandler.handleNotification(zid, action, data.optJSONObject("notification_message"));
        }

        throw new ZohoOneException(UNSUPPORTED_OPERATION);
    }

    /**
     * A null response means an internal call with no servlet output, so the representation is
     * built but not written.
     */
    private static void writeResponse(HttpServletResponse response, JSONObject json) throws IOException {
        if (response == null) {
            return;
        }
        response.setContentType("application/json;charset=UTF-8");
        response.getWriter().println(json.toString());
    }

    /**
     * CREATE validates the domain, caps the combined member count, and calls createAccount. The
     * handler may return a Long id, which the dispatcher turns into the reply's zid.
     */
    private static Object handleAppAccount(ZohoOneHandler zoHandler, long zid, JSONObject data, ZohoOneUtil.Operation operation) throws ZohoOneException {
        if (operation == ZohoOneUtil.Operation.CREATE) {
            ZohoOneAccount zAccount = new ZohoOneAccount(data.optJSONObject("accounts"));

            String domain = zAccount.getDomainName();

            // A null domain is allowed. A set domain must pass the portal-name check and be at
            // most 100 characters, so a 101-character name is rejected as INVALID_DOMAIN.
            if (domain != null && (!IAMUtil.isValidPortalName(domain) || domain.length() > 100)) {
                LOGGER.log(Level.WARNING, "Invalid Portal Name received : {0}", domain);
                throw new ZohoOneException(ZohoOneException.ErrorCode.INVALID_DOMAIN);
            }

            List<ZohoOneAccountMember> allMembers = new ArrayList<>();

            List<ZohoOneAccountMember> admins = zAccount.getAdmins();
            List<ZohoOneAccountMember> members = zAccount.getMembers();

            if (admins != null) {
                allMembers.addAll(admins);
            }

            if (members != null) {
                allMembers.addAll(members);
            }

            // The cap applies to admins and members together: 200 admins plus 51 members makes
            // 251, which is rejected.
            if (allMembers.size() > BULK_OPERATION_THRESHOLD_LIMIT) {
                throw new ZohoOneException(ZohoOneException.ErrorCode.INVALID_REQUST_DATA);
            }

            // The member lists are detached from the account object and passed as separate
            // arguments, so the handler gets them once rather than twice.
            zAccount.setAdmins(null).setMembers(null);

            return zoHandler.createAccount(zAccount, admins, members, data.optJSONObject("params"));
        }

        if (operation == ZohoOneUtil.Operation.UPDATE) {
            ZohoOneAccount zAccount = new ZohoOneAccount(data.optJSONObject("accounts"));

            // An update may change account fields only. Any admins or members in the payload
            // reject it as INVALID_REQUST_DATA.
            if (zAccount.getAdmins() != null || zAccount.getMembers() != null) {
                LOGGER.log(Level.WARNING, "Member info should not be present in payload on Update Account request");
                throw new ZohoOneException(ZohoOneException.ErrorCode.INVALID_REQUST_DATA);
            }

            return zoHandler.updateAccount(zid, zAccount, data.optJSONObject("params"));
        }

        throw new ZohoOneException(UNSUPPORTED_OPERATION);
    }

    /**
     * CREATE passes the raw "child_services" array through to the handler. DELETE reads one child
     * service id and the "notify_store" flag, which is false when absent.
     */
    private static Object handleChildServices(ZohoOneHandler zoHandler, long zid, JSONObject data, ZohoOneUtil.Operation operation) throws ZohoOneException {
        if (operation == ZohoOneUtil.Operation.CREATE) {
            JSONArray childServices = data.optJSONArray("child_services");
            return zoHandler.associateApplications(zid, childServices, data.optJSONObject("params"));
        }

        if (operation == ZohoOneUtil.Operation.DELETE) {
            long childServiceId = AccountsUtil.getLong(data.opt("child_service_id"));
            boolean notifyStore = data.optBoolean("notify_store");

            return zoHandler.disassociateApplication(zid, childServiceId, notifyStore, data.optJSONObject("params"));
        }

        throw new ZohoOneException(UNSUPPORTED_OPERATION);
    }

    private static Object handleAppAccountLogo(ZohoOneHandler zoHandler, long zid, JSONObject data, ZohoOneUtil.Operation operation) throws ZohoOneException {
        if (operation == ZohoOneUtil.Operation.UPDATE) {
            // Without "logo_url" the method returns null, which the dispatcher reports as success
            // status with result false and no handler call.
            String logoURL = data.optString("logo_url", null);

            if (logoURL == null) {
                return null;
            }

            return zoHandler.updateLogo(zid, logoURL, data.optJSONObject("params"));
        }

        if (operation == ZohoOneUtil.Operation.DELETE) {
            return zoHandler.deleteLogo(zid, data.optJSONObject("params"));
        }

        throw new ZohoOneException(UNSUPPORTED_OPERATION);
    }

    /**
     * READ collects the "actions" strings into an array. An empty array returns null and skips the
     * handler, and the handler's list is wrapped as a JSONArray.
     */
    private static Object handleAppProperties(ZohoOneHandler zoHandler, long zid, JSONObject data, ZohoOneUtil.Operation operation) throws ZohoOneException {
        if (operation == ZohoOneUtil.Operation.READ) {
            JSONArray actionsArr = data.optJSONArray("actions");

            if (actionsArr.length() < 1) {
                return null;
            }

            List<String> actionList = new ArrayList<>(actionsArr.length());

            for (int i = 0; i < actionsArr.length(); i++) {
                actionList.add(actionsArr.optString(i));
            }

            List<JSONObject> applicationPropertiesList = zoHandler.getApplicationProperties(zid, actionList.toArray(new String[actionList.size()]), data.optJSONObject("params"));

            return applicationPropertiesList != null ? new JSONArray(applicationPropertiesList) : null;
        }

        // UPDATE needs an "app_properties" object. Without it the request is INVALID_REQUST_DATA.
        if (operation == ZohoOneUtil.Operation.UPDATE) {
            JSONObject appProperties = data.optJSONObject("app_properties");
            String action = data.optString("action");

            if (appProperties != null && action != null) {
                return zoHandler.updateApplicationProperties(zid, action, appProperties, data.optJSONObject("params"));
            }

            throw new ZohoOneException(ZohoOneException.ErrorCode.INVALID_REQUST_DATA);
        }

        throw new ZohoOneException(UNSUPPORTED_OPERATION);
    }

    /**
     * Only UPDATE is served. It needs an "app_specific_fields" object and passes the sub-action
     * string with it.
     */
    private static Object handleApplicationSpecificFields(ZohoOneHandler zoHandler, long zid, JSONObject data, ZohoOneUtil.Operation operation) throws ZohoOneException {
        if (operation == ZohoOneUtil.Operation.UPDATE) {
            JSONObject appSpecificFieldsJson = data.optJSONObject("app_specific_fields");
            String action = data.optString("action");

            if (appSpecificFieldsJson != null && action != null) {
                return zoHandler.updateApplicationSpecificFields(zid, action, appSpecificFieldsJson, data.optJSONObject("params"));
            }

            throw new ZohoOneException(ZohoOneException.ErrorCode.INVALID_REQUST_DATA);
        }

        throw new ZohoOneException(UNSUPPORTED_OPERATION);
    }

    /**
     * MEMBER CREATE takes an array of member objects, capped at the bulk limit, while DELETE takes
     * a single member object and uses only its zuid. MEMBER_STATUS maps UPDATE to enable and
     * DELETE to disable for an array of zuids.
     */
    private static boolean handleAccountMember(ZohoOneHandler zoHandler, long zid, JSONObject data, ZohoOneUtil.Action action, ZohoOneUtil.Operation operation) throws ZohoOneException {
        if (action == ZohoOneUtil.Action.MEMBER) {
            if (operation == ZohoOneUtil.Operation.CREATE) {
                JSONArray membersArr = data.optJSONArray("members");

                if (membersArr.length() > BULK_OPERATION_THRESHOLD_LIMIT) {
                    LOGGER.log(Level.WARNING, "Trying to add more than 100 members ({0}) at one shot is not allowed.", membersArr.length());
                    throw new ZohoOneException(ZohoOneException.ErrorCode.INVALID_REQUST_DATA);
                }

                List<ZohoOneAccountMember> members = new ArrayList<>(membersArr.length());

                for (int i = 0; i < membersArr.length(); i++) {
                    members.add(new ZohoOneAccountMember(membersArr.optJSONObject(i)));
                }

                return zoHandler.updateMembers(zid, members, data.optJSONObject("params"));
            }

            if (operation == ZohoOneUtil.Operation.DELETE) {
                JSONObject memberJson = data.optJSONObject("members");
                ZohoOneAccountMember member = new ZohoOneAccountMember(memberJson);

                return zoHandler.deleteMember(zid, member.getZuid(), data.optJSONObject("params"));
            }
        } else if (action == ZohoOneUtil.Action.MEMBER_STATUS && (operation == ZohoOneUtil.Operation.UPDATE || operation == ZohoOneUtil.Operation.DELETE)) {
            // The operation chooses the direction: UPDATE enables the listed members and DELETE
            // disables them.
            boolean isEnable = (operation == ZohoOneUtil.Operation.UPDATE);
            JSONArray zuidsJson = data.optJSONArray("members");

            if (zuidsJson == null || zuidsJson.length() > BULK_OPERATION_THRESHOLD_LIMIT) {
                throw new ZohoOneException(ZohoOneException.ErrorCode.INVALID_REQUST_DATA);
            }

            List<Long> zuidList = new ArrayList<>(zuidsJson.length());

            for (int i = 0; i < zuidsJson.length(); i++) {
                long zuid = AccountsUtil.getLong(zuidsJson.opt(i));

                // Entries that AccountsUtil.getLong returns as -1 are dropped. For [11, "x", 12],
                // if "x" yields -1, the handler receives [11, 12].
                if (zuid != -1) {
                    zuidList.add(zuid);
                }
            }

            return zoHandler.changeMemberStatus(zid, zuidList.toArray(new Long[zuidList.size()]), isEnable, data.optJSONObject("params"));
        }

        throw new ZohoOneException(UNSUPPORTED_OPERATION);
    }

    /**
     * Confirming an invitation first asks the handler whether the email was invited to this zid.
     * If not, the request fails with UNAUTHORIZED before confirmInvitation runs.
     */
    private static boolean handleAccountMemberInvitation(ZohoOneHandler zoHandler, long zid, JSONObject data, ZohoOneUtil.Action action, ZohoOneUtil.Operation operation) throws ZohoOneException {
        if (action == ZohoOneUtil.Action.CONFIRM_INVITATION && operation == ZohoOneUtil.Operation.UPDATE) {
            JSONObject json = data.optJSONObject("pendingusers");

            long memberZUID = AccountsUtil.getLong(json.opt("zuid"));
            String emailId = json.optString("email");

            if (!zoHandler.isInvitedMember(zid, emailId)) {
                throw new ZohoOneException(UNAUTHORIZED);
            }

            return zoHandler.confirmInvitation(zid, memberZUID, emailId, data.optJSONObject("params"));
        }

        if (action == ZohoOneUtil.Action.MEMBER_INVITATION) {
            if (operation == ZohoOneUtil.Operation.CREATE) {
                JSONObject json = data.optJSONObject("pendingusers");

                ZohoOneAccountMember member = new ZohoOneAccountMember(json);

                // An invitation needs an email property. The first and last names are passed along
                // as found, possibly null.
                if (member.getProperty("email") == null) {
                    throw new ZohoOneException(ZohoOneException.ErrorCode.INVALID_REQUST_DATA);
                }

                JSONObject params = data.optJSONObject("params");

                return zoHandler.updatePendingMember(zid, (String) member.getProperty("email"), (String) member.getProperty("first_name"), (String) member.getProperty("last_name"), member, params);
            }

            if (operation == ZohoOneUtil.Operation.DELETE) {
                JSONObject json = data.optJSONObject("pendingusers");
                // Deletion identifies the invitation by email alone. The self-delete exemption
                // above compares this same field.
                return zoHandler.deleteInvitation(zid, json.optString("email"), data.optJSONObject("params"));
            }
        } else if (action == ZohoOneUtil.Action.INVITATION_STATUS && (operation == ZohoOneUtil.Operation.UPDATE || operation == ZohoOneUtil.Operation.DELETE)) {
            // Mirrors member status: UPDATE enables and DELETE disables the listed invitation
            // emails, capped at the bulk limit.
            boolean isEnable = (operation == ZohoOneUtil.Operation.UPDATE);
            JSONArray emailsJson = data.optJSONArray("pendingusers");

            if (emailsJson == null || emailsJson.length() > BULK_OPERATION_THRESHOLD_LIMIT) {
                throw new ZohoOneException(ZohoOneException.ErrorCode.INVALID_REQUST_DATA);
            }

            List<String> emailList = new ArrayList<>(emailsJson.length());

            for (int i = 0; i < emailsJson.length(); i++) {
                emailList.add(emailsJson.optString(i));
            }

            return zoHandler.changeInvitationStatus(zid, emailList.toArray(new String[emailList.size()]), isEnable, data.optJSONObject("params"));
        }

        throw new ZohoOneException(UNSUPPORTED_OPERATION);
    }

    private static boolean handleChangeOwner(ZohoOneHandler zoHandler, long zid, JSONObject data, ZohoOneUtil.Operation operation) throws ZohoOneException {
        if (operation == ZohoOneUtil.Operation.UPDATE) {
            ZohoOneAccountMember member = new ZohoOneAccountMember(data.optJSONObject("members"));

            // A member whose zuid reads as -1 is rejected before the handler can change the owner.
            if (member.getZuid() == -1) {
                throw new ZohoOneException(ZohoOneException.ErrorCode.INVALID_REQUST_DATA);
            }

            return zoHandler.changeOwner(zid, member, data.optJSONObject("params"));
        }

        throw new ZohoOneException(UNSUPPORTED_OPERATION);
    }

    private static boolean handleSubscriptionChange(ZohoOneHandler zoHandler, long zid, JSONObject data, ZohoOneUtil.Operation operation) throws ZohoOneException {
        if (operation == ZohoOneUtil.Operation.UPDATE) {
            if (data.length() < 1) {
                return false;
            }

            // The "subscription_change" array is passed through unchecked, possibly null.
            JSONArray json = data.optJSONArray("subscription_change");
            return zoHandler.handleSubscriptionChange(zid, json, data.optJSONObject("params"));
        }

        throw new ZohoOneException(UNSUPPORTED_OPERATION);
    }

    /**
     * Domain names are lower-cased before both update and lookup, so "Example" and "example" are
     * handled as the same name.
     */
    private static boolean handleDomain(ZohoOneHandler zoHandler, long zid, JSONObject data, ZohoOneUtil.Operation operation) throws ZohoOneException {
        if (operation == ZohoOneUtil.Operation.UPDATE) {
            JSONObject json = data.optJSONObject("domains");
            return zoHandler.changeDomainName(zid, json.optString("domain").toLowerCase(), data.optJSONObject("params"));
        } else if (operation == ZohoOneUtil.Operation.READ) {
            JSONObject json = data.optJSONObject("domains");
            return zoHandler.isDomainExists(json.optString("domain").toLowerCase(), data.optJSONObject("params"));
        }

        throw new ZohoOneException(UNSUPPORTED_OPERATION);
    }

    /**
     * READ passes the sub-action and "params". UPDATE passes the sub-action and the "account_info"
     * object with no "params".
     */
    private static Object handleAccountInfo(ZohoOneHandler zoHandler, long zid, JSONObject data, ZohoOneUtil.Operation operation) throws ZohoOneException {
        if (operation == ZohoOneUtil.Operation.READ) {
            if (data.length() < 1) {
                return null;
            }

            return zoHandler.getAccountInfo(zid, data.optString("action"), data.optJSONObject("params"));
        } else if (operation == ZohoOneUtil.Operation.UPDATE) {
            return zoHandler.updateAccountInfo(zid, data.optString("action"), data.optJSONObject("account_info"));
        }

        throw new ZohoOneException(UNSUPPORTED_OPERATION);
    }

    private static Object handleMembersInfo(ZohoOneHandler zoHandler, long zid, JSONObject dataJSON, ZohoOneUtil.Operation operation) throws ZohoOneException {
        if (operation == ZohoOneUtil.Operation.READ) {
            if (dataJSON.length() < 1) {
                return null;
            }

            // READ looks up members either by zuids from "members_info" or by emails from
            // "invitation_info", through the two getMembersInfo overloads. If neither key is
            // present, the request falls through to UNSUPPORTED_OPERATION.
            if (dataJSON.has("members_info")) {
                JSONArray membersArr = dataJSON.optJSONArray("members_info");

                if (membersArr.length() < 1) {
                    return null;
                }

                List<Long> zuidList = new ArrayList<>(membersArr.length());

                for (int i = 0; i < membersArr.length(); i++) {
                    zuidList.add(AccountsUtil.getLong(membersArr.opt(i)));
                }

                List<JSONObject> membersInfoList = zoHandler.getMembersInfo(zid, dataJSON.optString("action"), dataJSON.optJSONObject("params"), zuidList.toArray(new Long[zuidList.size()]));
                return membersInfoList != null ? new JSONArray(membersInfoList) : null;
            } else if (dataJSON.has("invitation_info")) {
                JSONArray membersArr = dataJSON.optJSONArray("invitation_info");

                if (membersArr.length() < 1) {
                    return null;
                }

                List<String> emailList = new ArrayList<>(membersArr.length());

                for (int i = 0; i < membersArr.length(); i++) {
                    emailList.add(membersArr.optString(i));
                }

                List<JSONObject> membersInfoList = zoHandler.getMembersInfo(zid, dataJSON.optString("action"), dataJSON.optJSONObject("params"), emailList.toArray(new String[emailList.size()]));
                return membersInfoList != null ? new JSONArray(membersInfoList) : null;
            }
        } else if (operation == ZohoOneUtil.Operation.UPDATE) {
            if (dataJSON.length() < 1) {
                return null;
            }

            // UPDATE sends each "members_info" element as a JSONObject. The handler's list is
            // returned as a JSONArray, and a null list means result false.
            JSONArray membersArray = dataJSON.optJSONArray("members_info");

            List<JSONObject> membersList = new ArrayList<>();

            for (int i = 0, len = membersArray.length();i < len; i++) {
                membersList.add(membersArray.optJSONObject(i));
            }

            List<JSONObject> resultJSON = zoHandler.updateMembersInfo(zid, dataJSON.optString("action"), membersList);
            return resultJSON != null ? new JSONArray(resultJSON) : null;
        }

        throw new ZohoOneException(UNSUPPORTED_OPERATION);
    }

    private static Object handleUsedAccounts(ZohoOneHandler zoHandler, JSONObject data, ZohoOneUtil.Operation operation) throws ZohoOneException {
        if (operation == ZohoOneUtil.Operation.READ) {
            if (data.length() < 1) {
                return null;
            }

            // Each entry of "members" is converted with AccountsUtil.getLong, and -1 values are
            // kept here, unlike in member status.
            JSONArray membersArr = data.optJSONArray("members");
            List<Long> zuidList = new ArrayList<>(membersArr.length());

            for (int i = 0; i < membersArr.length(); i++) {
                zuidList.add(AccountsUtil.getLong(membersArr.opt(i)));
            }

            Long[] zuids = zuidList.toArray(new Long[zuidList.size()]);
            Map<Long, List<JSONObject>> usedAccountsMap = zoHandler.getUsedAccounts(zuids, data.optJSONObject("params"));

            // The handler's map from zuid to account list is converted to JSON and cast to
            // JSONObject, so that the dispatcher accepts it as reply data.
            return usedAccountsMap != null ? (JSONObject) AccountsUtil.convertToJSON(usedAccountsMap) : null;
        }

        throw new ZohoOneException(UNSUPPORTED_OPERATION);
    }
}
