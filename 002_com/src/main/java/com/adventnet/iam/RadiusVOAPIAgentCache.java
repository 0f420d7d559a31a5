package com.adventnet.iam;

import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;
import java.util.Map;

@IAMAPIAccessHandler.APIDomain("RadiusVOAPI")
public interface RadiusVOAPIAgentCache {

	/**
	 * Retrieves a RadiusClient object.
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user ID.
	 * @param clientId The client ID.
	 * @return The RadiusClient object.
	 * @throws IAMException If an error occurs during the operation.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public RadiusClient getRadiusClient(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid, String clientId) throws IAMException;

	/**
	 * Retrieves a list of RadiusClient objects.
	 *
	 * <b>Returns:</b>
	 * List of RadiusClient objects.
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user ID.
	 * @return List of RadiusClient objects.
	 * @throws IAMException If an error occurs during the operation.
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<RadiusClient> getRadiusClients(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid) throws IAMException;

	/**
	 * Retrieves a RadiusClient object based on the provided IP address.
	 *
	 * <b>Returns:</b>
	 * The RadiusClient object.
	 *
	 * @param orgId The organization ID.
	 * @param ipAddress The IP address of the Radius client.
	 * @return The RadiusClient object.
	 * @throws IAMException If an error occurs during the operation.
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	@IAMAPIAccessHandler.LoggableInvokerParam
	public RadiusClient getRadiusClientByIP(int orgId, String ipAddress) throws IAMException;

	/**
	 * Retrieves the last accessed time of radius related objects.
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user ID.
	 * @param id A radius related object id.
	 * @return The last accessed time.
	 * @throws IAMException If an error occurs during the operation.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public long getRadiusLastAccessedTime(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid, String id) throws IAMException;

	/**
	 * Retrieves a RadiusPolicy object.
	 *
	 * <b>Returns:</b>
	 * The RadiusPolicy object.
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user ID.
	 * @param radPolicyUID The Radius policy UID.
	 * @return The RadiusPolicy object.
	 * @throws IAMException If an error occurs during the operation.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public RadiusPolicy getRadiusPolicy(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid, String radPolicyUID) throws IAMException;

	/**
	 * Retrieves the Radius reply attributes of the provided policy.
	 *
	 * <b>Returns:</b>
	 * Map of reply attributes.
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user ID.
	 * @param radPolicyUID The Radius policy UID.
	 * @return Map of reply attributes.
	 * @throws IAMException If an error occurs during the operation.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Map<String, String> getRadiusReplyAttributes(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid, String radPolicyUID) throws IAMException;

	/**
	 * Retrieves a list of RadiusPolicy objects.
	 *
	 * <b>Returns:</b>
	 * List of RadiusPolicy objects.
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user ID.
	 * @return List of RadiusPolicy objects.
	 * @throws IAMException If an error occurs during the operation.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<RadiusPolicy> getRadiusPolicies(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid) throws IAMException;

	/**
	 * Retrieves Radius policy order list.
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user ID.
	 * @return List Radius policy ids.
	 * @throws IAMException If an error occurs during the operation.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<String> getRadiusPolicyOrder(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid) throws IAMException;

	/**
	 * Retrieves a RadiusSSID object.
	 *
	 * <b>Returns:</b>
	 * The RadiusSSID object.
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user ID.
	 * @param radSSIDUID The Radius SSID UID.
	 * @return The RadiusSSID object.
	 * @throws IAMException If an error occurs during the operation.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public RadiusSSID getRadiusSSID(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid, String radSSIDUID) throws IAMException;

	/**
	 * Retrieves a list of RadiusSSID objects.
	 *
	 * <b>Returns:</b>
	 * List of RadiusSSID objects.
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user ID.
	 * @return List of RadiusSSID objects.
	 * @throws IAMException If an error occurs during the operation.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<RadiusSSID> getRadiusSSIDs(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid) throws IAMException;

	/**
	 * Retrieves a list of Radius entity UIDs based on the provided criteria.
	 *
	 * <b>Returns:</b>
	 * List of Radius entity UIDs.
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user zaaid.
	 * @param userZUID The user ZUID.
	 * @param entity The Radius entity type.
	 * @param timeStamp The timestamp.
	 * @return List of Radius entity UIDs.
	 * @throws IAMException If an error occurs during the operation.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<String> getAllowedRadiusEntityForUser(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid, String userZUID, RadiusUtil.RadiusEntity entity, long timeStamp) throws IAMException;

	/**
	 * Retrieves the last modified time for a specified Radius entity.
	 *
	 * <b>Returns:</b>
	 * The last modified time in milliseconds.
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user zaaid.
	 * @param entity The Radius entity type.
	 * @return The last modified time in milliseconds.
	 * @throws IAMException If an error occurs during the operation.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public long getRadiusEntityModifiedTime(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid, RadiusUtil.RadiusEntity entity) throws IAMException;

	/**
	 * Retrieves the last modified times for a list of specified Radius entities.
	 *
	 * <b>Returns:</b>
	 * Map of Radius entity type to the last modified time in milliseconds.
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user zaaid.
	 * @param entities List of Radius entity types.
	 * @return Map of Radius entity type to the last modified time in milliseconds.
	 * @throws IAMException If an error occurs during the operation.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Map<RadiusUtil.RadiusEntity, Long> getRadiusEntityModifiedTime(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid, List<RadiusUtil.RadiusEntity> entities) throws IAMException;

	/**
	 * Retrieves the members of a Radius client.
	 *
	 * <b>Returns:</b>
	 * List of RadiusMember objects.
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user ID.
	 * @param parentRadClientUID The parent Radius client UID.
	 * @param offset The offset for pagination.
	 * @param limit The limit for pagination.
	 * @return List of RadiusMember objects.
	 * @throws IAMException If an error occurs during the operation.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<RadiusMember> getRadiusClientMembers(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid, String parentRadClientUID, int offset, int limit) throws IAMException;

	/**
	 * Retrieves the members of a Radius SSID.
	 *
	 * <b>Returns:</b>
	 * List of RadiusMember objects.
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user ID.
	 * @param parentRadSSIDUID The parent Radius SSID UID.
	 * @param offset The offset for pagination.
	 * @param limit The limit for pagination.
	 * @return List of RadiusMember objects.
	 * @throws IAMException If an error occurs during the operation.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<RadiusMember> getRadiusSSIDMembers(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid, String parentRadSSIDUID, int offset, int limit) throws IAMException;

	/**
	 * Retrieves the members of a Radius policy.
	 *
	 * <b>Returns:</b>
	 * List of RadiusMember objects.
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user ID.
	 * @param parentRadPolicyUID The parent Radius policy UID.
	 * @param offset The offset for pagination.
	 * @param limit The limit for pagination.
	 * @return List of RadiusMember objects.
	 * @throws IAMException If an error occurs during the operation.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<RadiusMember> getRadiusPolicyMembers(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid, String parentRadPolicyUID, int offset, int limit) throws IAMException;

	/**
	 * Retrieves the members of a Radius object.
	 *
	 * <b>Returns:</b>
	 * List of RadiusMember objects.
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user ID.
	 * @param id The ID of the Radius object.
	 * @param offset The offset for pagination.
	 * @param limit The limit for pagination.
	 * @param parentEntity The parent Radius entity type.
	 * @return List of RadiusMember objects.
	 * @throws IAMException If an error occurs during the operation.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<RadiusMember> _getRadiusMembers(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid, String id, int offset, int limit, RadiusUtil.RadiusEntity parentEntity) throws IAMException;

	/**
	 * Retrieves the allowed Radius reply attributes based on the provided policy.
	 *
	 * <b>Returns:</b>
	 * Map of allowed reply attributes.
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user ID.
	 * @param radPolicyUID The Radius policy UID.
	 * @return Map of allowed reply attributes.
	 * @throws IAMException If an error occurs during the operation.
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Map<String, String> _getAllowedReplyAttributes(int orgId, String adminZaid, String radPolicyUID) throws IAMException;
}
