package com.zoho.accounts;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.zoho.resource.Criteria;
import com.zoho.resource.ResourceException;
import com.zoho.resource.URI;
import com.zoho.resource.util.RESTUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for hierarchy nodes. A tree is held as nested maps: each node maps to a map of its own
 * children, and a leaf maps to an empty map.
 */
public class HierarchyUtil {

	/**
	 * Separator for constructing path from root
	 */
	public static final String HIERERCHY_PATH_SEPARATOR = "-";

	/**
	 * Returns the Tree Map of hierarchy nodes from the given
	 * <code>Hierarchy</code> object.
	 *
	 * @param hierarchy
	 *            Hierarchy object containing set of hierarchy nodes
	 * @return Map containing node map
	 * @throws Exception
	 *             if an error occurs
	 */
	public static Map<AccountsProto.Account.Hierarchy.HierarchyNode, Map> getNodeMap(
			AccountsProto.Account.Hierarchy hierarchy) throws Exception {
		List<AccountsProto.Account.Hierarchy.HierarchyNode> nodeList = hierarchy
				.getHierarchyNodeList();
		if (nodeList == null) {
			return null;
		}
		// Groups nodes by parent id so that constructTree finds all children of a node in one
		// lookup. Children keep the order of the input list.
		Map<String, List<AccountsProto.Account.Hierarchy.HierarchyNode>> nodeBuffer = new HashMap<String, List<AccountsProto.Account.Hierarchy.HierarchyNode>>(
				nodeList.size());
		for (AccountsProto.Account.Hierarchy.HierarchyNode node : nodeList) {
			List<AccountsProto.Account.Hierarchy.HierarchyNode> childNodes = nodeBuffer
					.get(node.getParentNodeUniqueId());
			if (childNodes == null) {
				childNodes = new ArrayList<AccountsProto.Account.Hierarchy.HierarchyNode>();
				nodeBuffer.put(node.getParentNodeUniqueId(), childNodes);
			}
			childNodes.add(node);
		}

		Map<AccountsProto.Account.Hierarchy.HierarchyNode, Map> treeMap = new HashMap<AccountsProto.Account.Hierarchy.HierarchyNode, Map>();
		// Top-level nodes are the ones whose parent id equals the hierarchy's zhid. A node whose
		// parent chain never reaches that id is left out of the tree.
		constructTree(nodeBuffer, treeMap, hierarchy.getZhid());
		return treeMap;
	}

	/**
	 * Returns the List of hierarchy node unique ids from the given resource
	 * identifiers.
	 *
	 * @param zaid
	 *            Unique accounts id
	 * @param zhid
	 *            Unique hierarchyid
	 * @param hNodeID
	 *            Unique node id
	 * @return List containing all child unique id
	 * @throws ResourceException
	 *             if an error occurs
	 */
	public static List<String> getAllUniqueChildIDS(String zaid, String zhid,
			String hNodeID) throws ResourceException {
		// Returns null when the node itself is not found.
		AccountsProto.Account.Hierarchy.HierarchyNode node = Accounts
				.getHierarchyNodeURI(zaid, zhid, hNodeID).GET();
		if (node == null) {
			return null;
		}
		// STARTS_WITH on the node's own path plus its id matches every descendant at any depth,
		// not only direct children. For a node N with path "H-A", the prefix "H-A-N" matches a
		// child's path "H-A-N" and a grandchild's path "H-A-N-C".
		String pathPrefix = node.getPathFromRoot() + HIERERCHY_PATH_SEPARATOR
				+ hNodeID;
		URI uri = Accounts
				.setPath(
						Accounts.RESOURCE.ACCOUNT.table(),
						zaid,
						Accounts.RESOURCE.HIERARCHY.table(),
						zhid,
						Accounts.RESOURCE.HIERARCHYNODE.table())
				.getQueryString()
				.setCriteria(
						new Criteria(
								Accounts.RESOURCE.HIERARCHYNODE.PATH_FROM_ROOT,
								Criteria.Comparator.STARTS_WITH,
								pathPrefix)).build();
		
		AccountsProto.Account.Hierarchy.HierarchyNode[] childNodes = (AccountsProto.Account.Hierarchy.HierarchyNode[]) uri
				.GETS();
		if (childNodes == null) {
			return null;
		}
		List<String> hNodeUniqueIDs = new ArrayList<String>();
		for (AccountsProto.Account.Hierarchy.HierarchyNode cn : childNodes) {
			String cnPath = cn.getPathFromRoot();
			if (cnPath.equals(pathPrefix)
					|| cnPath.startsWith(pathPrefix + HIERERCHY_PATH_SEPARATOR)) {
				hNodeUniqueIDs.add(cn.getNodeUniqueId());
			}
		}
		return hNodeUniqueIDs;
	}

	/**
	 * Returns the List of resources referenced by the given hierarchy node
	 * array.
	 *
	 * @param nodeList
	 *            Array containing set of hierarchy nodes
	 * @return List containing the resource of each node
	 * @throws Exception
	 *             if an error occurs
	 */
	public static List<Message> getNodeMap(
			AccountsProto.Account.Hierarchy.HierarchyNode[] nodeList)
			throws Exception {
		if (nodeList == null) {
			return null;
		}
		List<Message> userList = new ArrayList<Message>();
		for (AccountsProto.Account.Hierarchy.HierarchyNode hierarchyNode : nodeList) {
			// Unknown node types give null, and that null is still added, so the list has one
			// entry per node.
			userList.add(getNode(hierarchyNode));
		}
		return userList;
	}

	/**
	 * 
	 * Method for construct tree from the given hierarchy node map.
	 *
	 * @param buffer
	 *            Map containing set of hierarchy node list based on parent node
	 *            id.
	 * @param treeMap
	 *            Output Tree
	 * @param nodeID
	 *            Id of the node whose children are added
	 */
	private static void constructTree(
			Map<String, List<AccountsProto.Account.Hierarchy.HierarchyNode>> buffer,
			Map<AccountsProto.Account.Hierarchy.HierarchyNode, Map> treeMap,
			String nodeID) {
		// A node with no entry here has no children, so its map stays empty.
		if (buffer.containsKey(nodeID)) {
			for (AccountsProto.Account.Hierarchy.HierarchyNode hierarchyNode : buffer
					.get(nodeID)) {
				Map<AccountsProto.Account.Hierarchy.HierarchyNode, Map> map = new HashMap<AccountsProto.Account.Hierarchy.HierarchyNode, Map>();
				treeMap.put(hierarchyNode, map);
				constructTree(buffer, map, hierarchyNode.getNodeUniqueId());
			}
		}
	}

	/**
	 * Method for generating JSON from the given Hierarchy object.
	 *
	 * @param hierarchy
	 *            Hierarchy object containing set of hierarchy nodes
	 * @return JSON containing hierarchy set
	 * @throws Exception
	 *             if an error occurs
	 */
	public static JSONObject getJSON(
			AccountsProto.Account.Hierarchy hierarchy)
			throws Exception {
		Map<AccountsProto.Account.Hierarchy.HierarchyNode, Map> map = getNodeMap(hierarchy);
		JSONObject json = null;
		if (map != null) {
			json = new JSONObject();
			// The hierarchy's own fields go at the top level. Its node list is a message field, so
			// processFields drops it, and the nodes appear only under "children".
			Map<Descriptors.FieldDescriptor, Object> objectMap = hierarchy
					.getAllFields();
			processFields(json, objectMap);
			processChildNodes(json, map);
		}
		return json;
	}

	/**
	 * Method for converting Tree map to JSON object.
	 *
	 * @param parentJson
	 *            Parent Json object
	 * @param map
	 *            Tree Map containing hierarchy node set
	 * @throws JSONException
	 *             if an error occurs
	 */
	private static void processChildNodes(JSONObject parentJson,
			Map<AccountsProto.Account.Hierarchy.HierarchyNode, Map> map)
			throws JSONException {
		JSONArray array = null;
		for (Map.Entry<AccountsProto.Account.Hierarchy.HierarchyNode, Map> entry : map
				.entrySet()) {
			JSONObject json = new JSONObject();
			processFields(json, entry.getKey().getAllFields());
			processChildNodes(json, entry.getValue());
			// The array is created only once there is a child, so leaf nodes get no "children"
			// key.
			if (array == null) {
				array = new JSONArray();
			}
			array.put(json);
		}
		if (array != null) {
			parentJson.put("children", array);
		}
	}

	/**
	 * Method for converting map to JSON object, skipping message fields
	 *
	 * @param json
	 *            JSON Object
	 * @param objectMap
	 *            Map with datas to JSON
	 * @throws JSONException
	 *             if an error occurs
	 */
	private static void processFields(JSONObject json,
			Map<Descriptors.FieldDescriptor, Object> objectMap)
			throws JSONException {
		for (Map.Entry<Descriptors.FieldDescriptor, Object> entry : objectMap
				.entrySet()) {
			// Message-typed fields are skipped so that nested structures are not flattened into
			// strings. Every other value, repeated ones included, is written as its toString text.
			if (!entry.getKey().getJavaType()
					.equals(Descriptors.FieldDescriptor.JavaType.MESSAGE)) {
				json.put(entry.getKey().getName(), entry.getValue().toString());
			}
		}
	}

	/**
	 * Method for update the path from root for hierarchy nodes.
	 *
	 * @param zaid
	 *            Unique accounts id
	 * @param zhid
	 *            Unique hierarchyid
	 * @throws Exception
	 *             if an error occurs
	 */
	public static void repairPathFromRoot(String zaid, String zhid)
			throws Exception {
		AccountsProto.Account.Hierarchy hn = Accounts
				.getHierarchyURI(zaid, zhid)
				.addSubResource(Accounts.RESOURCE.HIERARCHYNODE.table()).GET();
		Map<AccountsProto.Account.Hierarchy.HierarchyNode, Map> map = getNodeMap(hn);
		Map<AccountsProto.Account.Hierarchy.HierarchyNode, String> repairList = new HashMap<AccountsProto.Account.Hierarchy.HierarchyNode, String>();
		verifyPathFromRoot(repairList, hn.getZhid(), map);
		if (repairList != null) {
			for (Map.Entry<AccountsProto.Account.Hierarchy.HierarchyNode, String> entry : repairList
					.entrySet()) {
				// Sends one PUT per node, changing only the path. If a PUT throws, the updates
				// already sent stay in place.
				Accounts
						.getHierarchyNodeURI(zaid, zhid,
								entry.getKey().getNodeUniqueId())
						.PUT(
								AccountsProto.Account.Hierarchy.HierarchyNode
										.newBuilder(entry.getKey())
										.setPathFromRoot(entry.getValue())
										.build());
			}
		}

	}

	/**
	 * Method for construct the path from root map
	 *
	 * @param zaid
	 *            Unique accounts id
	 * @param zhid
	 *            Unique hierarchyid
	 * @return Map of nodes with a wrong path from root to their expected path
	 * @throws Exception
	 *             if an error occurs
	 */
	public static Map<AccountsProto.Account.Hierarchy.HierarchyNode, String> testPathFromRoot(
			String zaid, String zhid) throws Exception {
		// Read-only counterpart of repairPathFromRoot. It returns the same node-to-expected-path
		// map without writing anything.
		AccountsProto.Account.Hierarchy hn = Accounts
				.getHierarchyURI(zaid, zhid)
				.addSubResource(Accounts.RESOURCE.HIERARCHYNODE.table()).GET();
		Map<AccountsProto.Account.Hierarchy.HierarchyNode, Map> map = getNodeMap(hn);
		Map<AccountsProto.Account.Hierarchy.HierarchyNode, String> repairList = new HashMap<AccountsProto.Account.Hierarchy.HierarchyNode, String>();
		verifyPathFromRoot(repairList, hn.getZhid(), map);
		return repairList;
	}

	/**
	 * Method for construct and validating path from root
	 *
	 * @param repairList
	 *            List of nodes
	 * @param pathFromRoot
	 *            Path for each node
	 * @param map
	 *            Hierarchy node map.
	 */
	private static void verifyPathFromRoot(
			Map<AccountsProto.Account.Hierarchy.HierarchyNode, String> repairList,
			String pathFromRoot,
			Map<AccountsProto.Account.Hierarchy.HierarchyNode, Map> map) {
		for (Map.Entry<AccountsProto.Account.Hierarchy.HierarchyNode, Map> entry : map
				.entrySet()) {
			// A node's expected path is the zhid followed by "-" and the id of each ancestor,
			// without its own id. Under hierarchy H, a top-level node A expects "H", and its child
			// B expects "H-A".
			if (!entry.getKey().getPathFromRoot().equals(pathFromRoot)) {
				repairList.put(entry.getKey(), pathFromRoot);
			}
			if (entry.getValue() != null) {
				verifyPathFromRoot(repairList, pathFromRoot
						+ HIERERCHY_PATH_SEPARATOR
						+ entry.getKey().getNodeUniqueId(), entry.getValue());
			}
		}
	}

	/**
	 * Method for construct resource from hierarchy node
	 *
	 * @param node
	 *            Hierarchy node object.
	 * @throws Exception
	 *             if an error occurs
	 */
	public static Message getNode(
			AccountsProto.Account.Hierarchy.HierarchyNode node)
			throws Exception {
		String selfReference = RESTUtil.getURIPathToRoot(node);
		URI uri = Accounts.getInstance(selfReference);
		// The node type is compared case-insensitively with the resource table names. The account
		// id comes from the node's own URI path, not from any caller argument.
		if (node.getNodeType().equalsIgnoreCase(Accounts.RESOURCE.USER.table())) {
			return Accounts.getUserURI(
					uri.getIdentifiers().get(Accounts.RESOURCE.ACCOUNT.table()),
					node.getNodeUniqueId()).GET();
		}
		if (node.getNodeType().equalsIgnoreCase(Accounts.RESOURCE.GROUP.table())) {
			return Accounts.getGroupURI(
					uri.getIdentifiers().get(Accounts.RESOURCE.ACCOUNT.table()),
					node.getNodeUniqueId()).GET();
		}
		if (node.getNodeType().equalsIgnoreCase(Accounts.RESOURCE.ACCOUNTRESOURCE.table())) {
			return Accounts.setPath(Accounts.RESOURCE.ACCOUNT.table(), uri
					.getIdentifiers().get(Accounts.RESOURCE.ACCOUNT.table()),
					Accounts.RESOURCE.ACCOUNTRESOURCE.table(), node.getNodeUniqueId())
					.addSubResource(Accounts.RESOURCE.RESOURCEPROPERTIES.table())
					.GET();
		}
		// Any other node type gives null.
		return null;
	}

}
