/*
 * Holds one user's value for a custom field and checks a requested write against the field's
 * definition and the value already stored. Instances are filled through initialize from a map,
 * either directly or by the staged builder, which packs field id, value and pick list ids into a
 * UserAdvancedCustomField proto that initialize then unpacks again. The definition is fetched once
 * on demand and cached per instance, while validateAndTransform fetches the stored value on every
 * call and rejects invalid CREATE, UPDATE or DELETE requests with IAMException codes. For plain
 * fields and pick list creation it returns the proto to write; for pick list updates it returns
 * null and reports the ids to add or remove through a map the caller passes in.
 */
package com.adventnet.iam;

import com.adventnet.iam.CustomFieldDefinition.FieldProperties;
import com.adventnet.iam.CustomFieldDefinition.FieldTypes;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.adventnet.iam.IAMException.IAMErrorCode;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.AccountsProto.Account.AppAccount.AppAccountService.AppAccountServiceACFExtension;
import com.zoho.accounts.AccountsProto.Account.User.UserAdvancedCustomField;
import com.zoho.accounts.AccountsProto.Account.User.UserAdvancedCustomField.UserACFPickListRecords;
import com.google.protobuf.Message;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import static com.adventnet.iam.IAMUtil.BASE16_DECODE;
import static com.adventnet.iam.IAMUtil.isNonEmptyInput;
import static com.adventnet.iam.IAMUtil.isValidCollection;

/**
 * User Custom Field Value VO (Value Object)
 */
@WireObject
public class UserCustomFieldValue extends VO {

	private static final Logger LOGGER = Logger.getLogger(UserCustomFieldValue.class.getName());

    /**
     * Decides which checks validateAndTransform applies and which builder setters throw.
     */
    public enum WriteMode {
        CREATE,
        UPDATE,
        DELETE
    }
    
    /**
     * These four members carry no WireField annotation; initialize fills them only from
     * userAcfProto, so they keep their defaults when that proto is absent or fails to decode.
     */
    private String fieldId = null;
	private Object value = null;
    /**
     * Zero means unencrypted, which is how isEncrypted reads it.
     */
    private int encryptionType = 0;
    /**
     * Ids of the selected pick list options; stays null when the proto has no pick list records.
     */
    private Set<String> pickListRecords = null;
    /**
     * Ids to deselect on an UPDATE; validateAndTransform requires each of them to be selected
     * already.
     */
    @WireField(name="removePickListRecords", number = 6)
    private Set<String> removePickListRecords = null;
    
    @WireField(name="zuid", number = 1)
    private String zuid = null;
    @WireField(name="zaid", number = 2)
    private String zaid = null;
    /**
     * -1 marks orgType as unset, and setContext compares against it only when it is not -1.
     */
    @WireField(name="orgType", number = 3)
    private int orgType = -1;
    @WireField(name="zid", number = 4)
    private String zid = null;

    /**
     * Cached Custom Field Definition; the loaded flag prevents fetching it
     * again even when the lookup returned nothing
     */
    private CustomFieldDefinition customFieldDefinition = null;
    private boolean isCustomFieldDefinitionLoaded = false;

    /**
     * Carries field id, value, encryption type and pick list ids; initialize copies them into the
     * plain members above.
     */
    @WireField(name="userAcfProto", number = 5)
    private UserAdvancedCustomField userAcfProto = null;

    @SuppressWarnings({"NullableProblems", "unchecked"})
	@Override
	public void initialize(Map<String, Object> data) {
		super.initialize(data);
        // The entry may be a proto instance or a Base16 string; when decoding fails the proto
        // stays null and the copy below is skipped.
        userAcfProto = parseUserAdvancedCustomField(data.get("userAcfProto"));
        if (userAcfProto != null) {
            if (userAcfProto.hasCustomFieldId()) {
                this.fieldId = userAcfProto.getCustomFieldId();
            }
            if (userAcfProto.hasValue()) {
                this.value = userAcfProto.getValue();
            }
            if (userAcfProto.hasEncryptionType()) {
                this.encryptionType = userAcfProto.getEncryptionType();
            }
            if (userAcfProto.getUserACFPickListRecordsCount() > 0) {
                // Capacity equal to the record count with load factor 1 avoids rehashing;
                // duplicate ids in the proto collapse into one entry.
                Set<String> plRecords = new HashSet<>(userAcfProto.getUserACFPickListRecordsCount(), 1F);
                for (int i = 0; i < userAcfProto.getUserACFPickListRecordsCount(); i++) {
                    plRecords.add(userAcfProto.getUserACFPickListRecords(i).getPickListId());
                }
                this.pickListRecords = plRecords;
            }
        }
		this.zuid = (String) data.get("zuid");
		this.zaid = (String) data.get("zaid");
		// A Set under removePickListRecords is read first, but a non-empty comma-separated string
		// under removePickListRecordsString replaces it, e.g. "a,b" yields {a, b}.
		this.removePickListRecords = (Set<String>) data.get("removePickListRecords");
        String removePickListRecordsString = (String) data.get("removePickListRecordsString");
        if (isNonEmptyInput(removePickListRecordsString)) {
            removePickListRecords = new HashSet<>(Arrays.asList(removePickListRecordsString.split(",")));
        }
        this.orgType = getIntValue(data.get("orgType"));
		this.zid = (String) data.get("zid");
	}

	private UserAdvancedCustomField parseUserAdvancedCustomField(Object object) {
        // Null and protobuf messages are cast straight through; any other object is treated as a
        // String holding Base16 proto bytes.
        if (object == null || object instanceof Message) {
            return (UserAdvancedCustomField) object;
        }
        try {
            // Values that are not a proto are expected as Base16 encoded proto bytes
            return UserAdvancedCustomField.newBuilder().mergeFrom(BASE16_DECODE((String) object)).build();
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, "Exception while initializing UserAdvancedCustomField proto from Base16 encoded value", ex);
        }
        // Reached when decoding or parsing fails, including a non-String input whose cast throws
        // inside the try.
        return null;
    }

	public String getFieldId() {
        return fieldId;
	}

	/**
	 * After validateAndTransform runs on a non pick list field, this returns the transformed,
	 * stringified value rather than the raw input.
	 */
	public Object getValue() throws IAMException {
		if (value == null) {
            return null;
        }

        return value;
	}

    public Set<String> getPickListRecords() {
        return pickListRecords;
    }

    public Set<String> getRemovePickListRecords() {
        return removePickListRecords;
    }

    /**
     * Method to return a transformed value for front-end consumption.
     * @return Transformed value that is suitable for use in front-end
     * @throws IAMException If any validation error occurs
     */
    public Object getValueForView() throws IAMException {
        // The definition is loaded lazily; ACF018 when none exists for this orgType, zid and
        // fieldId.
        CustomFieldDefinition definition = getCustomFieldDefinition();
        if (definition == null) {
            throw new IAMException(IAMException.IAMErrorCode.ACF018);
        }
        // Passes the raw value with no context, unlike getPickListSelection, which supplies the
        // options.
        return definition.getFieldType().transformForView(value, definition.getFieldProperties(), null);
    }

    /**
     * Method to return the pick list options selected for this user, resolved
     * against the pick list options of the field definition.
     * @return A list of pick list objects that are selected for this user
     * @throws IAMException If any validation error occurs
     */
    public List<PickListOption> getPickListSelection() throws IAMException {
        CustomFieldDefinition definition = getCustomFieldDefinition();
        if (definition == null) {
            throw new IAMException(IAMException.IAMErrorCode.ACF018);
        }
        // ACF019 for fields that are neither pick list nor multi-select, since only those have
        // options to resolve ids against.
        if (!definition.isPickList() && !definition.isMultiSelect()) {
            throw new IAMException(IAMException.IAMErrorCode.ACF019);
        }

        // The field type receives the definition's options under "pickListOptions" and turns the
        // selected ids into the returned list.
        Map<String, Object> context = new HashMap<>(2, 1F);
        context.put("pickListOptions", definition.getPickListOptions());
        //noinspection unchecked
        return (List<PickListOption>) definition.getFieldType().transformForView(
                getPickListRecords(), definition.getFieldProperties(), context);
    }

	public String getZuid() {
		return zuid;
	}

	public String getZaid() {
		return zaid;
	}

	public int getOrgType() {
		return orgType;
	}

	public String getZid() {
		return zid;
	}

    public boolean isEncrypted(){
        return encryptionType != 0;
    }

    public int getEncryptionType() {
        return encryptionType;
    }

    //To make sure same context across the value and definition.
    public void setContext(int orgType, String zid, String zuid) throws IAMException {
        // Each of orgType, zid and zuid may be filled only when unset (-1 or null) or already
        // equal; any conflict raises ACF021 before anything is assigned. Example: zid "10" with
        // incoming "11" throws, while a null zid accepts "11".
        if(((this.orgType != -1 && this.orgType != orgType)) || ((this.zid != null && !this.zid.equals(zid)))
                || ((this.zuid != null && !this.zuid.equals(zuid)))) {
            throw new IAMException(IAMException.IAMErrorCode.ACF021);
        }
        this.orgType = orgType;
        this.zid = zid;
        this.zuid = zuid;
    }

    /**
     * The staged interfaces make callers of newBuilder give orgType, zid, zuid and fieldId in that
     * order before any value setter or build is reachable.
     */
    public interface OrgTypeStep {
        ZidStep setOrgType(int orgType);
    }

    public interface ZidStep {
        ZuidStep setZid(String zid);
    }

    public interface ZuidStep {
        FieldIdStep setZuid(String zuid);
    }

    public interface FieldIdStep {
        ValueStep setFieldId(String customFieldId);
    }

    /**
     * The caller may build at once, set a value or set pick list ids; setValue and
     * setRemovePickListRecords both lead to FinalBuildStep, so a value cannot be combined with
     * pick list changes through these types.
     */
    public interface ValueStep {
        FinalBuildStep setValue(Object value);
        PickListBuildStep setPickListRecords(Set<String> pickListRecordIds);
        FinalBuildStep setRemovePickListRecords(Set<String> removePickListRecordIds);
        UserCustomFieldValue build() throws IAMException;
    }

    /**
     * Reached only after setPickListRecords, so removals can follow additions but not the reverse.
     */
    public interface PickListBuildStep {
        FinalBuildStep setRemovePickListRecords(Set<String> removePickListRecordIds);
        UserCustomFieldValue build() throws IAMException;
    }

    public interface FinalBuildStep {
        UserCustomFieldValue build() throws IAMException;
    }

    // Builder implementation to ensure mandatory fields are set in a safe, fluent way
    private static class UserCustomFieldValueBuilder implements ValueStep, PickListBuildStep, FinalBuildStep {

        /**
         * Fixed at creation; it decides which setters throw and is passed on to
         * validateAndTransform in build.
         */
        private final WriteMode writeMode;

        private int orgType;
        private String zid;
        private String zuid;
        private String fieldId;
        private Object value;
        private Set<String> pickListRecords;
        private Set<String> removePickListRecords;

        UserCustomFieldValueBuilder(WriteMode writeMode) {
            this.writeMode = writeMode;
        }

        @Override
        public FinalBuildStep setValue(Object value) {
            // DELETE needs only the identifiers, so every setter rejects that mode with
            // IllegalStateException.
            if (writeMode == WriteMode.DELETE) {
                throw new IllegalStateException("setValue is not allowed for DELETE operation");
            }
            this.value = value;
            return this;
        }

        @Override
        public PickListBuildStep setPickListRecords(Set<String> pickListRecordIds) {
            if (writeMode == WriteMode.DELETE) {
                throw new IllegalStateException("setPickListRecords is not allowed for DELETE operation");
            }
            this.pickListRecords = pickListRecordIds;
            return this;
        }

        @Override
        public FinalBuildStep setRemovePickListRecords(Set<String> removePickListRecordIds) {
            if (writeMode == WriteMode.DELETE) {
                throw new IllegalStateException("setRemovePickListRecords is not allowed for DELETE operation");
            }
            // Removal only applies to existing selections, so CREATE is rejected as well and only
            // UPDATE reaches the assignment.
            if (writeMode == WriteMode.CREATE) {
                throw new IllegalStateException("setRemovePickListRecords is not allowed for CREATE operation");
            }
            this.removePickListRecords = removePickListRecordIds;
            return this;
        }

        @Override
        public UserCustomFieldValue build() throws IAMException {
            UserAdvancedCustomField.Builder userAcfProtoBuilder = UserAdvancedCustomField.newBuilder();

            if (this.fieldId != null) {
                userAcfProtoBuilder.setCustomFieldId(this.fieldId);
            }
            if (this.value != null) {
                // Non-null values are stored in their String.valueOf form, e.g. Integer 42 becomes
                // "42".
                userAcfProtoBuilder.setValue(String.valueOf(this.value));
            }
            if (this.pickListRecords != null) {
                for (String pickListId : this.pickListRecords) {
                    userAcfProtoBuilder.addUserACFPickListRecords(
                        UserACFPickListRecords.newBuilder().setPickListId(pickListId).build()
                    );
                }
            }

            // Capacity 6 with load factor 1 fits the six entries below without resizing.
            Map<String, Object> mapData = new HashMap<>(6, 1F);
            mapData.put("userAcfProto", userAcfProtoBuilder.build());
            mapData.put("orgType", this.orgType);
            mapData.put("zid", this.zid);
            mapData.put("zuid", this.zuid);
            mapData.put("removePickListRecords", this.removePickListRecords);
            // The removal ids go in both as a Set and as a joined string; initialize lets the
            // non-empty string win, so the set is rebuilt from e.g. "a,b".
            mapData.put("removePickListRecordsString", IAMUtil.isValidCollection(this.removePickListRecords) ? String.join(",", this.removePickListRecords) : null);

            UserCustomFieldValue ucfv = new UserCustomFieldValue();
            ucfv.initialize(mapData);
            // Validation runs only when this configuration flag is on, defaulting to false; it
            // fetches the definition and stored value, so build may then throw IAMException.
            if (AccountsConfiguration.getConfigurationTyped("enable.acf.uv.build.validation", false)) {
                // A null transformContext means the add and remove sets computed for pick list
                // updates are not handed back.
                ucfv.validateAndTransform(this.writeMode, null);
            }

            return ucfv;
        }
    }

    public static OrgTypeStep newBuilder(WriteMode writeMode) {
        // The builder is created when setOrgType is called, so every later step of that chain
        // writes into it, and the FieldIdStep returns it as the ValueStep.
        return orgType -> {
            UserCustomFieldValueBuilder builder = new UserCustomFieldValueBuilder(writeMode);
            builder.orgType = orgType;
            return zid -> {
                builder.zid = zid;
                return zuid -> {
                    builder.zuid = zuid;
                    return fieldId -> {
                        builder.fieldId = fieldId;
                        return builder;
                    };
                };
            };
        };
    }

    public CustomFieldDefinition getCustomFieldDefinition() throws IAMException {
        // Fetches at most once per instance, using orgType, zid and fieldId as they are at that
        // first call, so later setContext changes do not trigger a new lookup.
        if (customFieldDefinition == null && !isCustomFieldDefinitionLoaded) {
            try {
                customFieldDefinition = IAMProxy._getIAMInstance().getAppServiceAPI().getCustomFieldDefinition(orgType, zid, fieldId);
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Failed to fetch custom field definition", ex);
                throw new IAMException(IAMException.IAMErrorCode.ACF020);
            } finally {
                // Marks the lookup done even when it throws, so after an ACF020 failure later
                // calls return null without retrying and callers report ACF018 instead.
                isCustomFieldDefinitionLoaded = true;
            }
        }
        return customFieldDefinition;
    }

    /**
     * Keys that validateAndTransform writes into the caller's transformContext on pick list
     * updates.
     */
    public static final String ADD_PICKLIST_RECORDS = "addPickListRecords";
    public static final String REMOVE_PICKLIST_RECORDS = "removePickListRecords";
    public static final String DELETE_ALL = "deleteAll";


    /**
     * @param writeMode      The mode in which the value is to be written - CREATE, UPDATE or DELETE
     * @param transformContext On pick list updates, receives the records to add under 'addPickListRecords',
     *                       the records to remove under 'removePickListRecords', or {@code true} under
     *                       'deleteAll' when all pick list records are to be removed. May be {@code null}.
     * @return the userAdvancedCustomField to write for non pick list fields and pick list creation, otherwise {@code null}
     * @throws IAMException Validation exception with the appropriate error code
     */
    public UserAdvancedCustomField validateAndTransform(WriteMode writeMode, Map<String, Object> transformContext) throws IAMException {

        CustomFieldDefinition definition = this.getCustomFieldDefinition();
        if(definition == null) {
            throw new IAMException(IAMException.IAMErrorCode.ACF018);
        }

        // check if the user value data already exists
        UserCustomFieldValue existingValue = null;
        try {
            // The stored value is fetched for every mode, since DELETE and UPDATE need it to exist
            // and CREATE needs it absent; any failure becomes UACF014.
            existingValue = IAMProxy._getIAMInstance().getAppServiceAPI().getUserCustomFieldValue(orgType, zid, zuid, fieldId);
        } catch(Exception ex) {
            LOGGER.log(Level.WARNING, "Failed to fetch existing user custom field value", ex);
            throw new IAMException(IAMException.IAMErrorCode.UACF014);
        }

        // For DELETE operation
        if (writeMode == WriteMode.DELETE) {
            // Deleting requires a stored value (UACF001), a field that is not mandatory (UACF013),
            // and no customization marking it mandatory with 1 (UACF016).
            if(existingValue == null) {
                throw new IAMException(IAMErrorCode.UACF001);
            }

            if (definition.isMandatory()) {
                throw new IAMException(IAMErrorCode.UACF013);
            }

            List<AppAccountServiceACFExtension> customizations = IAMProxy._getIAMInstance().getAppServiceAPI().getCustomFieldCustomizations(orgType, zid, fieldId);
            if (customizations != null) {
                for (AppAccountServiceACFExtension customization : customizations) {
                    if (customization.hasIsMandatory() && customization.getIsMandatory() == 1) {
                        throw new IAMException(IAMErrorCode.UACF016);
                    }
                }
            }

            // no further operation needed!
            return null;
        }

        // A disabled field blocks CREATE and UPDATE only, because DELETE has already returned.
        if (!definition.isEnabled()) {
            throw new IAMException(IAMErrorCode.UACF015);
        }

        boolean isUpdate = writeMode == WriteMode.UPDATE;
        // UPDATE needs a stored value (UACF001), while CREATE must find none (UACF002).
        if(isUpdate && existingValue == null) {
            throw new IAMException(IAMErrorCode.UACF001);
        }
        if(!isUpdate && existingValue != null) {
            throw new IAMException(IAMErrorCode.UACF002);
        }

        FieldTypes fieldType = definition.getFieldType();
        Map<FieldProperties, Object> props = definition.getFieldProperties();
        String regex = definition.getRegex();

        if (!definition.isPickList() && !definition.isMultiSelect()) { // Non pick list field types

            // 1. Validate based on user input
            fieldType.validateUserValue(this.value, props, regex, null);

            // 2. Further transform the user input to its correct data type (preferably a String)
            this.value = fieldType.transformValue(this.value, props, null);
            // E.g. a BigDecimal 1E+3 becomes "1000", so the comparison below and the stored string
            // both use the plain form.
            if (value instanceof BigDecimal) {
                // stringify to avoid scientific notation
                this.value = ((BigDecimal) value).toPlainString();
            }

            // 3. Reject the update if the new value is equal to the old value
            if (isUpdate && Objects.equals(String.valueOf(this.value), String.valueOf(existingValue.getValue()))) {
                // Both sides are compared as strings, so a stored "1000" and a new 1000 count as
                // unchanged and give UACF003.
                throw new IAMException(IAMErrorCode.UACF003);
            }

            // 4. Build and return the UserACF proto
            UserAdvancedCustomField.Builder userACFBuilder = UserAdvancedCustomField.newBuilder();
            String data = String.valueOf(this.value);
            // Without encryption the stored string gets a fixed prefix; the definition's
            // encryption type is set on the proto in either case.
            if (!definition.isEncryptionEnabled()) {
                data = "@@ignoresplitter@@_" + data;
            }
            userACFBuilder
                    .setCustomFieldId(definition.getFieldId())
                    .setValue(data)
                    .setEncryptionType(definition.getEncryptionType().getType());
            // zuid goes into the proto only on CREATE.
            if (!isUpdate) { // CREATE
                userACFBuilder.setZuid(this.zuid);
            }
            return userACFBuilder.build();

        } else { // PickList, MultiSelect cases

            // 1. Validate based on user input
            Set<String> toAdd = isValidCollection(this.pickListRecords) ? this.pickListRecords : Collections.emptySet();
            // CREATE checks the requested ids against the options and writes them all; a null or
            // empty selection is validated as an empty set.
            if (!isUpdate) { // CREATE
                Map<String, Object> context = new HashMap<>(2, 1F);
                context.put("pickListOptions", definition.getPickListOptions());
                fieldType.validateUserValue(toAdd, props, regex, context);

                // 2. Build and return the UserACF proto if validation is successful
                UserAdvancedCustomField.Builder userACFBuilder = UserAdvancedCustomField.newBuilder();
                userACFBuilder.setCustomFieldId(definition.getFieldId()).setZuid(this.zuid);
                for (String pickListId : toAdd) {
                    userACFBuilder.addUserACFPickListRecords(UserACFPickListRecords.newBuilder().setPickListId(pickListId).build());
                }
                return userACFBuilder.build();

            } else { // UPDATE
                // 1. Validate request
                Set<String> existingIds = isValidCollection(existingValue.getPickListRecords()) ? existingValue.getPickListRecords() : Collections.emptySet();
                // Null or empty sets become empty sets, so the set arithmetic below never sees
                // null.
                Set<String> toRemove = isValidCollection(this.removePickListRecords) ? this.removePickListRecords : Collections.emptySet();
                // Every id to remove must be selected now (UACFPL001), and no id may be both added
                // and removed (UACFPL002).
                if (!toRemove.isEmpty() && !existingIds.containsAll(toRemove)) {
                    throw new IAMException(IAMErrorCode.UACFPL001);
                }
                if (!Collections.disjoint(toAdd, toRemove)) {
                    throw new IAMException(IAMErrorCode.UACFPL002);
                }

                // 2. For a PickList field, new values replace the existing selection when nothing is removed explicitly
                if (definition.isPickList() && !toAdd.isEmpty() && toRemove.isEmpty() && !existingIds.isEmpty()) {
                    // Example: stored {a,b}, add {c}, nothing removed on a PickList: toRemove
                    // becomes {a,b}, so c replaces the old selection, whereas a MultiSelect ends
                    // with {a,b,c}.
                    toRemove = new HashSet<>(existingIds);
                    toRemove.removeAll(toAdd);
                }
                // 3. Identify the new selections
                if (!toAdd.isEmpty()) {
                    // Copied before removeAll so this.pickListRecords is left as it was; ids
                    // already selected drop out, e.g. adding {b,c} over {a,b} leaves {c}.
                    toAdd = new HashSet<>(toAdd);
                    toAdd.removeAll(existingIds);
                }
                // 3. Identify the final set of selections
                Set<String> finalState = new HashSet<>(existingIds);
                // The final selection is the stored ids minus removals plus additions.
                finalState.removeAll(toRemove);
                finalState.addAll(toAdd);

                // 4. Reject if there's no change in selection
                if (finalState.equals(existingIds)) {
                    // An unchanged selection, such as adding only ids already present, gives
                    // UACFPL003.
                    throw new IAMException(IAMErrorCode.UACFPL003);
                }
                // 5. Reject if the field is mandatory, and is being made empty during update
                if (definition.isMandatory() && finalState.isEmpty()) {
                    // A mandatory field may not end an update with nothing selected.
                    throw new IAMException(IAMErrorCode.UACFPL004);
                }
                // 6. Return transform without peforming any proto building if we have to delete all pick list records.
                if(finalState.isEmpty()) {
                    // An empty final state is reported through deleteAll instead of add and remove
                    // sets, and option validation is skipped for it.
                    if(transformContext != null) {
                        transformContext.put(DELETE_ALL, Boolean.TRUE);
                    }
                    return null;
                }

                // 7. Validate the final state
                Map<String, Object> context = new HashMap<>(2, 1F);
                context.put("pickListOptions", definition.getPickListOptions());
                // The whole resulting selection is validated, not only the additions, so checks
                // over the complete set see the outcome.
                fieldType.validateUserValue(finalState, props, regex, context);

                // 8. Return if validation is successful
                if(transformContext != null) {
                    // Only non-empty sets are put, so a caller finds a key only when there is
                    // something to apply.
                    if (!toAdd.isEmpty()) {
                        transformContext.put(ADD_PICKLIST_RECORDS, toAdd);
                    }
                    if (!toRemove.isEmpty()) {
                        transformContext.put(REMOVE_PICKLIST_RECORDS, toRemove);
                    }
                }
                // Pick list updates never return a proto; the caller applies the changes reported
                // in transformContext.
                return null;
            }

        }

    }

}
