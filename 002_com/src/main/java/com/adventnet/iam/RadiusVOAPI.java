package com.adventnet.iam;

import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@IAMAPIAccessHandler.APIDomain("RadiusVOAPI")
public interface RadiusVOAPI extends RadiusVOAPIAgentCache {

	/**
	 * Creates a new Radius client.
	 *
	 * <p><b>Returns:</b> The ID of the newly created Radius client.</p>
	 *
	 * @param orgId       The organization ID.
	 * @param adminZaid   The admin user ZAID.
	 * @param radClient   The RadiusClient object.
	 * @param membersSet  The set of RadiusMember objects to associate with the client.
	 * @return            The ID of the newly created Radius client.
	 * @throws IAMException If there is an error creating the Radius client.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public String addRadiusClient(
			int orgId,
			@IAMAPIAccessHandler.zaaidAdminValidation String adminZaid,
			RadiusClient radClient,
			Set<RadiusMember> membersSet
	) throws IAMException;

	/**
	 * Updates an existing Radius client.
	 *
	 * <p><b>Returns:</b> True if the update was successful, false otherwise.</p>
	 *
	 * @param orgId            The organization ID.
	 * @param adminZaid        The admin user ZAID.
	 * @param clientId         The ID of the client to update.
	 * @param clientVO         The updated RadiusClient object.
	 * @param members          The set of RadiusMember objects to associate.
	 * @param idsToRemove      Optional array of member IDs to remove.
	 * @param idsToAdd         Optional array of member IDs to add.
	 * @return                 True if the update was successful, false otherwise.
	 * @throws IAMException If there is an error updating the Radius client.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updateRadiusClient(
			int orgId,
			@IAMAPIAccessHandler.zaaidAdminValidation String adminZaid,
			String clientId,
			RadiusClient clientVO,
			Set<RadiusMember> members,
			String[] idsToRemove,
			String[] idsToAdd
	) throws IAMException;

	/**
	 * Deletes a Radius client.
	 *
	 * <p><b>Returns:</b> True if the deletion was successful, false otherwise.</p>
	 *
	 * @param orgId        The organization ID.
	 * @param adminZaid    The admin user ZAID.
	 * @param clientId     The ID of the client to delete.
	 * @return             True if the deletion was successful, false otherwise.
	 * @throws IAMException If there is an error deleting the Radius client.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteRadiusClient(
			int orgId,
			@IAMAPIAccessHandler.zaaidAdminValidation String adminZaid,
			String clientId
	) throws IAMException;

	/**
	 * Creates a new Radius SSID.
	 *
	 * <p><b>Returns:</b> The ID of the newly created Radius SSID.</p>
	 *
	 * @param orgId       The organization ID.
	 * @param adminZaid   The admin user ZAID.
	 * @param ssidVO      The RadiusSSID object.
	 * @param membersSet  The set of RadiusMember objects to associate with the SSID.
	 * @return            The ID of the newly created Radius SSID.
	 * @throws IAMException If there is an error creating the Radius SSID.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public String addRadiusSSID(
			int orgId,
			@IAMAPIAccessHandler.zaaidAdminValidation String adminZaid,
			RadiusSSID ssidVO,
			Set<RadiusMember> membersSet
	) throws IAMException;

	/**
	 * Updates an existing Radius SSID.
	 *
	 * <p><b>Returns:</b> True if the update was successful, false otherwise.</p>
	 *
	 * @param orgId            The organization ID.
	 * @param adminZaid        The admin user ZAID.
	 * @param ssidId           The ID of the SSID to update.
	 * @param updatedSsidVO    The updated RadiusSSID object.
	 * @param membersSet       The set of RadiusMember objects to associate.
	 * @param idsToRemove      Optional array of member IDs to remove.
	 * @return                 True if the update was successful, false otherwise.
	 * @throws IAMException If there is an error updating the Radius SSID.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updateRadiusSSID(
			int orgId,
			@IAMAPIAccessHandler.zaaidAdminValidation String adminZaid,
			String ssidId,
			RadiusSSID updatedSsidVO,
			Set<RadiusMember> membersSet,
			String[] idsToRemove
	) throws IAMException;

	/**
	 * Deletes a Radius SSID.
	 *
	 * <p><b>Returns:</b> True if the deletion was successful, false otherwise.</p>
	 *
	 * @param orgId        The organization ID.
	 * @param adminZaid    The admin user ZAID.
	 * @param ssidId       The ID of the SSID to delete.
	 * @return             True if the deletion was successful, false otherwise.
	 * @throws IAMException If there is an error deleting the Radius SSID.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteRadiusSSID(
			int orgId,
			@IAMAPIAccessHandler.zaaidAdminValidation String adminZaid,
			String ssidId
	) throws IAMException;

	/**
	 * Creates a new Radius policy.
	 *
	 * <p><b>Returns:</b> The ID of the newly created Radius policy.</p>
	 *
	 * @param orgId               The organization ID.
	 * @param adminZaid           The admin user ZAID.
	 * @param radPolicy           The RadiusPolicy object.
	 * @param membersSet          The set of RadiusMember objects to associate with the policy.
	 * @param replyAttributesMap  The map of policy attributes.
	 * @return                    The ID of the newly created Radius policy.
	 * @throws IAMException If there is an error creating the Radius policy.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public String addRadiusPolicy(
			int orgId,
			@IAMAPIAccessHandler.zaaidAdminValidation String adminZaid,
			RadiusPolicy radPolicy,
			Set<RadiusMember> membersSet,
			Map<String, String> replyAttributesMap
	) throws IAMException;

	/**
	 * Updates an existing Radius policy.
	 *
	 * <p><b>Returns:</b> True if the update was successful, false otherwise.</p>
	 *
	 * @param orgId                   The organization ID.
	 * @param adminZaid               The admin user ZAID.
	 * @param policyId                The ID of the policy to update.
	 * @param updatedRadPolicy        The updated RadiusPolicy object.
	 * @param membersSet              The set of RadiusMember objects to associate.
	 * @param updatedReplyAttributesMap The map of policy attributes to update.
	 * @param namesToRemove          Optional array of attribute names to remove.
	 * @param indexes                Optional array of indexes to set the order for attributes.
	 * @return                        True if the update was successful, false otherwise.
	 * @throws IAMException If there is an error updating the Radius policy.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updateRadiusPolicy(
			int orgId,
			@IAMAPIAccessHandler.zaaidAdminValidation String adminZaid,
			String policyId,
			RadiusPolicy updatedRadPolicy,
			Set<RadiusMember> membersSet,
			Map<String, String> updatedReplyAttributesMap,
			String[] namesToRemove,
			int[] indexes
	) throws IAMException;

	/**
	 * Sets the order of a Radius policy.
	 *
	 * <p><b>Returns:</b> True if the order was successfully updated, false otherwise.</p>
	 *
	 * @param orgId             The organization ID.
	 * @param adminZaid         The admin user ZAID.
	 * @param policyId          The ID of the policy to update.
	 * @param selectedIndex     The selected index representing the order.
	 * @return                  True if the order was successfully updated, false otherwise.
	 * @throws IAMException If there is an error updating the policy order.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updateRadiusPolicyOrder(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid, String policyId, String selectedIndex) throws IAMException;

	/**
	 * Deletes a Radius policy.
	 *
	 * <p><b>Returns:</b> True if the deletion was successful, false otherwise.</p>
	 *
	 * @param orgId        The organization ID.
	 * @param adminZaid    The admin user ZAID.
	 * @param policyId     The ID of the policy to delete.
	 * @return             True if the deletion was successful, false otherwise.
	 * @throws IAMException If there is an error deleting the policy.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteRadiusPolicy(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid, String policyId) throws IAMException;

	/**
	 * Retrieves a list of RadiusClient objects.
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user ID.
	 * @param clientIds A list of client IDs.
	 * @return A list of RadiusClient objects.
	 * @throws IAMException If there is an error retrieving the clients.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<RadiusClient> _getRadiusClients(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid, List<String> clientIds) throws IAMException;

	/**
	 * Retrieves a list of RadiusPolicy objects.
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user ID.
	 * @param policyIds A list of policy IDs.
	 * @return A list of RadiusPolicy objects.
	 * @throws IAMException If there is an error retrieving the policies.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<RadiusPolicy> _getRadiusPolicies(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid, List<String> policyIds) throws IAMException;

	/**
	 * Retrieves a list of RadiusSSID objects.
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user ID.
	 * @param ssidIds A list of SSID IDs.
	 * @return A list of RadiusSSID objects.
	 * @throws IAMException If there is an error retrieving the SSIDs.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<RadiusSSID> _getRadiusSSIDs(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid, List<String> ssidIds) throws IAMException;

	/**
	 * Retrieves the last accessed time of radius related objects.
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user ID.
	 * @param ids A list of radius IDs.
	 * @return A map containing the radius IDs as keys and their last accessed time as values.
	 * @throws IAMException If there is an error retrieving the last accessed time.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Map<String, String> _getRadiusLastAccessedTime(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid, List<String> ids) throws IAMException;

	/**
	 * Retrieves the modified time for Radius entities.
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user ID.
	 * @param entityList A list of Radius entities.
	 * @return A map containing the entities as keys and their last modified time as values.
	 * @throws IAMException If there is an error retrieving the entity modified time.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Map<RadiusUtil.RadiusEntity, Long> _getRadiusEntityModifiedTime(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid, List<RadiusUtil.RadiusEntity> entityList) throws IAMException;

	/**
	 * Retrieves an iterator to iterate RadiusMember objects associated to the Radius client
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user ID.
	 * @param clientId The radius client UID.
	 * @return An iterator to iterate RadiusMember objects associated with the Radius client.
	 * @throws IAMException If there is an error retrieving the members.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.RadiusVOAPIAgentCache.getRadiusClientMembers")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Iterator<RadiusMember> getRadiusClientMemberIterator(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid, String clientId) throws IAMException;

	/**
	 * Retrieves an iterator to iterate RadiusMember objects associated to the Radius SSID
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user ID.
	 * @param ssidId The radius SSID UID.
	 * @return An iterator to iterate RadiusMember objects associated with the Radius SSID.
	 * @throws IAMException If there is an error retrieving the members.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.RadiusVOAPIAgentCache.getRadiusSSIDMembers")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Iterator<RadiusMember> getRadiusSSIDMemberIterator(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid, String ssidId) throws IAMException;

	/**
	 * Retrieves an iterator to iterate RadiusMember objects associated to the Radius Policy
	 *
	 * @param orgId The organization ID.
	 * @param adminZaid The admin user ID.
	 * @param policyId The radius policy UID.
	 * @return An iterator to iterate RadiusMember objects associated with the Radius Policy.
	 * @throws IAMException If there is an error retrieving the members.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.RadiusVOAPIAgentCache.getRadiusPolicyMembers")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Iterator<RadiusMember> getRadiusPolicyMemberIterator(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String adminZaid, String policyId) throws IAMException;
}
