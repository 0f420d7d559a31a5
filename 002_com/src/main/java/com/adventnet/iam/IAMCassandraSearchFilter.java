/*
 * Models one search condition (field, comparator, value) that can hold a list of child conditions
 * joined by "and", and renders the whole tree as a readable filter string. The constructors write
 * the values into the inherited data map, and initialize then reads that map back into the typed
 * fields, so both views stay in step. and() adds a child, marks it with the "and" operator and
 * writes the list into the map. getData builds a fresh map from the typed fields. toString and
 * getAllFilterFields both walk the child lists recursively.
 */
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

@IAM2ProtoAnnotations.WireObject
public class IAMCassandraSearchFilter extends VO {

	public enum Fields {
		BUNDLEID(EQUALS_ONLY),
		BUNDLETYPE(EQUALS_ONLY),
		DIRECTORYBUNDLEID(EQUALS_ONLY),
		;
		/**
		 * Every field here is given the same EQUALS_ONLY set, so any comparator other than EQUALS
		 * is refused. getAllowedComparators returns that shared set instance itself.
		 */
		Set<Comparator> allowedComparators;

		Fields(Set<Comparator> comparators) {
			allowedComparators = comparators;
		}

		public String getName() {
			return this.name().toLowerCase();
		}

		public boolean isComparatorAllowed(Comparator c) {
			return allowedComparators.contains(c);
		}

		public Set<Comparator> getAllowedComparators() {
			return allowedComparators;
		}

		/**
		 * The input is matched against the upper-case constant name, ignoring case. An unknown or
		 * null input gives false, because equalsIgnoreCase(null) is false.
		 */
		public static boolean has(String field) {
			for (Fields filterName : Fields.values()) {
				if (filterName.name().equalsIgnoreCase(field)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * The input is matched against the lower-case getName form, ignoring case, so "BundleId"
		 * and "bundleid" both resolve to BUNDLEID. An unknown or null name gives null.
		 */
		public static Fields getSearchFilter(String name) {
			for (Fields filterName : Fields.values()) {
				if (filterName.getName().equalsIgnoreCase(name)) {
					return filterName;
				}
			}
			return null;
		}
	}

	public enum Comparator {
		EQUALS,
		NOT_EQUALS,
		;

		/**
		 * Returns null for an unknown or null name. initialize relies on this to leave the
		 * comparator unset.
		 */
		public static Comparator getComparator(String name) {
			for (Comparator operatorName : Comparator.values()) {
				if (operatorName.name().equalsIgnoreCase(name)) {
					return operatorName;
				}
			}
			return null;
		}

		/**
		 * The field is appended as the enum object, so its upper-case constant name appears. For
		 * example, BUNDLEID with EQUALS and the value "7" renders as "BUNDLEID EQUALS '7'".
		 */
		public StringBuilder appendToFilterString(IAMCassandraSearchFilter filter , StringBuilder builder) {
			builder.append(filter.getFilterField()).append(" " ).append(this.name()).append(" ");
			builder.append(getValueForFilterString(filter.getFilterValue()));
			return builder;
		}
	}

	private static final EnumSet<Comparator> EQUALS_ONLY = EnumSet.of(Comparator.EQUALS);
	@IAM2ProtoAnnotations.WireField(name = "Field", number = 1)
	private Fields filterField = null;
	@IAM2ProtoAnnotations.WireField(name = "Comparator", number = 2)
	private Comparator comparator = null;
	@IAM2ProtoAnnotations.WireField(name = "Value", number = 3)
	private String filterValue = null;
	@IAM2ProtoAnnotations.WireField(name = "LogicalOperator", number = 4)
	private String logicalOperator = null;
	@IAM2ProtoAnnotations.WireField(name = "AndFilters", number = 5)
	private List<IAMCassandraSearchFilter> andFilters = null;

	/**
	 * The entries are present but null, so initialize resolves the field, comparator and value all
	 * to null.
	 */
	public IAMCassandraSearchFilter() {
		data = new HashMap();
		data.put("Field", null);
		data.put("Comparator", null);
		data.put("Value", null);
		initialize(data);
	}

	/**
	 * filterField must be non-null, since it is dereferenced in the first check. NOT_EQUALS on any
	 * field raises SS101, and a value that IAMUtil.isValid rejects raises SS102.
	 */
	public IAMCassandraSearchFilter(Fields filterField, Comparator comparator, String filterValue) throws IAMException{
		if(!filterField.isComparatorAllowed(comparator)) {
			throw new IAMException(IAMException.IAMErrorCode.SS101);
		}
		data = new HashMap();
		data.put("Field", filterField != null ? filterField.getName() : null);
		data.put("Comparator", comparator != null ? comparator.name() : null);
		if(!IAMUtil.isValid(filterValue)) {
			throw new IAMException(IAMException.IAMErrorCode.SS102);
		}
		else
			data.put("Value", filterValue);
		initialize(data);
	}

	/**
	 * The argument is changed in place: its logical operator becomes "and". The same list object
	 * is stored in data. Returning this lets calls be chained, as in a.and(b).and(c).
	 */
	public IAMCassandraSearchFilter and(IAMCassandraSearchFilter searchFilter) {
		if(this.andFilters == null) {
			this.andFilters = new ArrayList<>();
		}
		searchFilter.setLogicalOperator("and");
		this.andFilters.add(searchFilter);
		data.put("AndFilters", this.andFilters);
		return this;
	}

	public void setLogicalOperator(String op){
		logicalOperator = op;
		data.put("LogicalOperator", op);
	}

	public String getLogicalOperator() {
		return logicalOperator;
	}

	@Override
	public void initialize(Map<String, Object> map) {
		super.initialize(map);
		// Names are resolved through the lookups above, so unrecognised strings in the map become
		// null rather than failing.
		this.filterField = Fields.getSearchFilter(this.getString(map.get("Field")));
		this.comparator = Comparator.getComparator((this.getString(map.get("Comparator"))));
		this.filterValue = this.getString(map.get("Value"));

		String type = this.getString(map.get("LogicalOperator"));
		if(type != null) {
			logicalOperator = type;
		}

		// Children are first read from the entry keyed by this class's name, keeping only those
		// marked "and". Only when that entry is absent does the "AndFilters" entry written by
		// and() apply. A present list with no "and" entries yields an empty list, not the
		// fallback.
		List<IAMCassandraSearchFilter> filters = (List<IAMCassandraSearchFilter>) map.get(IAMCassandraSearchFilter.class.getName());
		this.andFilters = filters != null ? filters.stream().filter(f -> (f.getLogicalOperator() != null) && f.getLogicalOperator().equals("and")).collect(Collectors.toList()) : null;
		this.andFilters = this.andFilters == null ? (List<IAMCassandraSearchFilter>) map.get("AndFilters") : this.andFilters;
	}

	public Fields getFilterField() {
		return filterField;
	}

	public String getFilterValue() {
		return filterValue;
	}

	public Comparator getComparator() {
		return comparator;
	}

	public List<IAMCassandraSearchFilter> getAndFilters() {
		return andFilters;
	}

	public boolean hasAnd() {
		return andFilters != null && !andFilters.isEmpty();
	}

	public boolean hasSubCriteria() {
		return hasAnd();
	}

	public Set<Fields> getAllFilterFields() {
		Set<Fields> fields = EnumSet.noneOf(Fields.class);
		collectFilterFields(this, fields);
		return fields;
	}

	/**
	 * Depth-first walk. The EnumSet drops repeats, so a field used in several nodes appears once.
	 */
	private static void collectFilterFields(IAMCassandraSearchFilter filter, Set<Fields> fields) {
		if(filter.getFilterField() != null) {
			fields.add(filter.getFilterField());
		}
		if (filter.hasAnd()) {
			for (IAMCassandraSearchFilter andFilter : filter.getAndFilters()) {
				collectFilterFields(andFilter, fields);
			}
		}
	}

	@Override
	public Map<String, Object> getData() {
		Map<String,Object> map = new HashMap<>();
		map.put("Field", filterField != null ? filterField.getName() : null);
		map.put("Comparator", comparator != null ? comparator.name() : null);
		map.put("Value", filterValue);
		if(logicalOperator != null) {
			map.put("LogicalOperator", logicalOperator);
		}
		if(andFilters != null) {
			map.put("AndFilters", andFilters);
		}
		return map;
	}

	// String values are quoted in the filter string
	private static String getValueForFilterString(Object val) {
		if(val instanceof String) {
			return new StringBuilder().append("'").append(val).append("'").toString();
		}
		return String.valueOf(val);
	}

	/**
	 * Trace: BUNDLEID EQUALS "1" with one child BUNDLETYPE EQUALS "x" gives "BUNDLEID EQUALS '1'
	 * AND  ( BUNDLETYPE EQUALS 'x' )". A node with no field of its own emits only the bracketed
	 * group.
	 */
	private StringBuilder appendToFilterStringBuilder(StringBuilder builder) {
		if(this.filterField != null) {
			this.getComparator().appendToFilterString(this, builder);
		}
		boolean isFirst = true;
		if(this.hasAnd()) {
			if(this.filterField != null) { //for avoiding AND in start
				builder.append(" AND ");
			}
			builder.append(" ( ");
			for (IAMCassandraSearchFilter c : this.getAndFilters()) {
				if (isFirst) {
					isFirst = false;
				} else {
					builder.append(" AND ");
				}
				c.appendToFilterStringBuilder(builder);
			}
			builder.append(" )");
		}
		return builder;
	}

	@Override
	public String toString() {
		return this.appendToFilterStringBuilder(new StringBuilder()).toString();
	}
}
