/*
 * Models one advanced custom field definition and checks it before it is stored. A staged builder
 * writes the definition into an AdvancedCustomFields proto and an optional service extension
 * proto. Both then pass through initialize, the same path that reads protos or Base16 strings from
 * a stored map. FieldTypes holds the rules for each type and hands value checks and transforms to
 * FieldProperties. validateAndBuild compares an update with the stored definition and returns a
 * proto of the changed scalar fields; property, pick list, mapping and extension changes go into
 * the caller's transform context under the string keys declared here.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsProto;
import com.google.protobuf.Message;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * <p>
 * Represents the definition of an Advanced Custom Field (ACF).
 * </p>
 *
 *
 * <p>Example 1:<pre>{@code
 * CustomFieldDefinition cusDefinition = CustomFieldDefinition.newBuilder()
 * 										.setFieldName("CusName")
 * 										.setOrgType(1)
 * 										.setZid("3434")
 * 										.setFieldType(FieldTypes.SINGLE_LINE)
 * 										.setMaxAllowedCharacters(10)
 * 										.setDefaultValue("asas")
 * 										.build();
 * </pre>}</p>
 *
 * <p>Example 2:<pre>{@code
 * CustomFieldDefinition cusDefinition = CustomFieldDefinition.newBuilder()
 *                                       .setFieldId("89T89TJ0UJ90E0")
 *                                       .setOrgType(1).setZid("3434")
 *                                       .setFieldName("CusName")
 *                                       .setDefaultValue("KlK")
 *                                       .build();
 * </pre>}</p>
 *
 */
@IAM2ProtoAnnotations.WireObject
public class CustomFieldDefinition extends VO {

	private static final Logger LOGGER= Logger.getLogger(CustomFieldDefinition.class.getName());

	/**
	 * Length of a day in milliseconds (24 × 60 × 60 × 1000). A DATE value must be a whole multiple
	 * of it once shifted by the zone offset.
	 */
	private static final long MILLIS_IN_DAY=86_400_000L;

	/**
	 * Read once at class load. DATE validation falls back to it when the context has no user or
	 * the user's timezone id cannot be parsed.
	 */
	private static final ZoneId SERVER_ZONE_ID=ZoneId.systemDefault();

	/**
	 * An optional minus sign and one or more digits, e.g. "-42". It is the default pattern for
	 * DATE, DATE_WITH_TIME, NUMBER and LONG_NUMBER, so "4.0" or "1e3" is rejected before any
	 * numeric parsing.
	 */
	private static final Pattern INTEGER_REGEX=Pattern.compile("^-?\\d+$");

	/**
	 * Accepts "-3", "12.", "12.50" and ".5" but not "." or "1e3". It is the default pattern for
	 * DECIMAL, CURRENCY and PERCENT.
	 */
	private static final Pattern DECIMAL_REGEX=Pattern.compile("^-?(\\d+\\.?\\d*|\\.\\d+)$");

	/**
	 * Keys under which validateAndBuild and the reconcile methods record pending changes in the
	 * caller's transform context. For pick lists the create and update entries are lists of
	 * options, and the delete entry is a set of pick list ids.
	 */
	public static final String CREATE_PICKLIST="createPickListOptions";

	public static final String UPDATE_PICKLIST="updatePickListOptions";

	public static final String DELETE_PICKLIST="deletePickListIds";

	/**
	 * For properties, the create and update entries are lists of ACFProperties protos and the
	 * delete entry is a set of property ids.
	 */
	public static final String CREATE_PROPERTIES="createProperties";

	public static final String UPDATE_PROPERTIES="updateProperties";

	public static final String DELETE_PROPERTIES="deletePropertyIds";

	/**
	 * Mapping and extension keys are set only when service mandatory is requested on create or
	 * changes on update, and only with orgType and zid both known. The delete keys carry
	 * Boolean.TRUE and the others a built proto.
	 */
	public static final String CREATE_MAPPING="createMapping";

	public static final String DELETE_MAPPING="deleteMapping";

	public static final String UPSERT_EXTENSION="upsertExtension";

	public static final String DELETE_EXTENSION="deleteExtension";

	/**
	 * Context keys read by the validators: the stored pick list options of the field, and a User
	 * whose timezone drives DATE checks.
	 */
	public static final String CTX_PICKLIST_OPTIONS="pickListOptions";

	public static final String CTX_USER="user";

	/**
	 * The definition fields below are filled only by initialize from the acf proto. They keep
	 * these defaults when no proto was supplied or it failed to parse.
	 */
	private String fieldName=null;

	private String fieldId=null;

	private FieldTypes fieldType=null;

	/**
	 * A read-only map after initialize. It is empty when the proto has no known properties;
	 * otherwise it maps each property to its raw string value, or to null for an entry without a
	 * value.
	 */
	private Map<FieldProperties, Object> fieldProperties=null;

	private String defaultValue=null;

	/**
	 * These Boolean flags use null for "absent in the proto", which lets an update tell "not sent"
	 * from false. isEnabled is the exception and defaults to TRUE.
	 */
	private Boolean isCommon;

	private Boolean isMandatory;

	/**
	 * Taken from the extension proto, not from acf. getEffectiveMandatory combines it with
	 * isMandatory.
	 */
	private Boolean serviceMandatory;

	private EncryptionType encryptionType=null;

	private String placeholderText=null;

	private String tooltipText=null;

	private Boolean isEnabled;

	private String regex=null;

	/**
	 * -1 marks a timestamp the proto did not carry.
	 */
	private long createdTime=-1;

	private long modifiedTime=-1;

	/**
	 * Held as the proto's list wrapped read-only, or as an empty list when acf has none.
	 */
	private List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> pickListOptions;

	private List<AccountsProto.Account.AdvancedCustomFields.ACFMapping> acfMapping;

	/**
	 * orgType, zid, acf and acfExtension are the only values read from the input map; every other
	 * field is rebuilt from the two protos in initialize. orgType -1 and zid null mean the context
	 * is not yet set, which setContext relies on.
	 */
	@IAM2ProtoAnnotations.WireField(name="orgType",number=1)
	private int orgType=-1;

	@IAM2ProtoAnnotations.WireField(name="zid",number=2)
	private String zid=null;

	@IAM2ProtoAnnotations.WireField(name="acfProto",number=3)
	private AccountsProto.Account.AdvancedCustomFields acf=null;

	@IAM2ProtoAnnotations.WireField(name="acfExtensionProto", number=4)
	private AccountsProto.Account.AppAccount.AppAccountService.AppAccountServiceACFExtension acfExtension = null;

	/**
	 * Fills this object from a map whose keys match the WireField names. The base class runs
	 * first, then acf is parsed and each optional proto field is copied only when present, so
	 * absent fields keep their defaults. The extension, orgType and zid are read even when acf is
	 * null.
	 */
	@Override
	public void initialize(Map<String,Object> input){
		super.initialize(input);

		acf=parseAdvancedCustomField(input.get("acfProto"));

		if(acf != null){
			if(acf.hasCustomFieldName()){
				this.fieldName=acf.getCustomFieldName();
			}

			if(acf.hasCustomFieldId()){
				this.fieldId=acf.getCustomFieldId();
			}

			if(acf.hasFieldType()){
				this.fieldType=FieldTypes.fromId(acf.getFieldType());
			}

			// Unknown property ids are logged and dropped rather than failing. When a proto
			// repeats an id, the later entry wins in the EnumMap. Values stay as proto strings,
			// e.g. "10" rather than 10, which is why the validators go through getInteger and
			// String.valueOf.
			Map<FieldProperties, Object> fieldProps =new EnumMap<>(FieldProperties.class);

			if(acf.getACFPropertiesCount()>0){
				for(AccountsProto.Account.AdvancedCustomFields.ACFProperties acfProperties:acf.getACFPropertiesList()){
					FieldProperties fp=FieldProperties.fromId(acfProperties.getPropertyId());
					if(fp != null){
						fieldProps.put(fp, acfProperties.hasValue() ? acfProperties.getValue() : null);
					}
					else{
						LOGGER.log(Level.WARNING,"Unknown propertyId: {0}, skipping",acfProperties.getPropertyId());
					}
				}
			}
			this.fieldProperties=fieldProps.isEmpty()? Collections.emptyMap() : Collections.unmodifiableMap(fieldProps);

			if(acf.hasDefaultValue()){
				this.defaultValue=acf.getDefaultValue();
			}

			this.isMandatory=acf.hasIsMandatory() ? getBoolean(acf.getIsMandatory()) : null;

			this.encryptionType=acf.hasEncryptionType() ? EncryptionType.fromType(acf.getEncryptionType()) : null;

			// Unlike isMandatory and isCommon, a missing isEnabled reads as TRUE. A definition
			// built without setEnabled therefore carries TRUE rather than null.
			this.isEnabled = acf.hasIsEnabled() ? getBoolean(acf.getIsEnabled()) : Boolean.TRUE;

			this.isCommon = acf.hasIsCommon() ? getBoolean(acf.getIsCommon()) : null;

			if(acf.hasPlaceholderText()){
				this.placeholderText = acf.getPlaceholderText();
			}

			if(acf.hasTooltipText()){
				this.tooltipText = acf.getTooltipText();
			}

			if(acf.hasRegex()){
				this.regex = acf.getRegex();
			}

			this.pickListOptions=acf.getACFPickListOptionsCount()>0 ? Collections.unmodifiableList(acf.getACFPickListOptionsList()) : Collections.emptyList();

			this.acfMapping=acf.getACFMappingCount()>0 ? Collections.unmodifiableList(acf.getACFMappingList()) : Collections.emptyList();

			if(acf.hasCreatedTime()){
				this.createdTime = acf.getCreatedTime();
			}

			if(acf.hasModifiedTime()){
				this.modifiedTime = acf.getModifiedTime();
			}
		}

		// The extension is optional; serviceMandatory stays null unless the extension carries
		// isMandatory.
		this.acfExtension = parseACFExtension(input.get("acfExtensionProto"));
		if(acfExtension != null && acfExtension.hasIsMandatory()){
			this.serviceMandatory = getBoolean(acfExtension.getIsMandatory());
		}

		// orgType and zid come from the map itself, not from either proto.
		this.orgType=getIntValue(input.get("orgType"));
		this.zid=(String) input.get("zid");
	}

    /**
     * Parse advanced custom field proto from the input value
     *
     * @param protoValue Input value containing ACF proto
     * @return Parsed advanced custom field proto
     */
	private AccountsProto.Account.AdvancedCustomFields parseAdvancedCustomField(Object protoValue){
		// Accepts three input shapes. Null and a proto Message are returned as they are after a
		// cast; anything else is taken as a Base16 string, decoded and parsed. Any failure,
		// including a value that is not a string, is logged and yields null, which initialize
		// treats as no proto.
		if(protoValue == null || protoValue instanceof Message){
			return (AccountsProto.Account.AdvancedCustomFields) protoValue;
		}

		try{
			return AccountsProto.Account.AdvancedCustomFields.newBuilder().mergeFrom(IAMUtil.BASE16_DECODE((String) protoValue)).build();
		}catch (Exception e){
			LOGGER.log(Level.WARNING, "Exception while initializing AdvancedCustomFields proto from Base16 encoded value", e);
			return null;
		}
	}

    /**
     * Parse AppAccountServiceACFExtension proto from the input value
     *
     * @param protoValue Input value containing AppAccountServiceACFExtension proto
     * @return Parsed AppAccountServiceACFExtension proto
     */
    private AccountsProto.Account.AppAccount.AppAccountService.AppAccountServiceACFExtension parseACFExtension(Object protoValue){
		// Follows the same three input shapes and the same null-on-failure rule as
		// parseAdvancedCustomField, for the service extension proto.
		if(protoValue == null || protoValue instanceof Message){
			return (AccountsProto.Account.AppAccount.AppAccountService.AppAccountServiceACFExtension) protoValue;
		}

		try{
			return AccountsProto.Account.AppAccount.AppAccountService.AppAccountServiceACFExtension.newBuilder().mergeFrom(IAMUtil.BASE16_DECODE((String) protoValue)).build();
		}catch (Exception e){
			LOGGER.log(Level.WARNING, "Exception while initializing AppAccountServiceACFExtension proto from Base16 encoded value", e);
			return null;
		}
	}

	/**
	 * Maps stored integer codes to encryption levels through an array indexed by code, built once
	 * in the static block.
	 */
	public enum EncryptionType{
		NOT_ENCRYPTED(0),
		ENCRYPTED(1),
		EPHI(2),
		;

		private final int type;

		private static final EncryptionType[] BY_TYPE;

		static {
			// The array length is the largest code plus one, here 3. Codes must stay non-negative
			// and small because the array is dense.
			EncryptionType[] all=values();
			int max=0;
			for(EncryptionType et:all){
				max=Math.max(max,et.type);
			}
			BY_TYPE=new EncryptionType[max + 1];
			for(EncryptionType et:all){
				BY_TYPE[et.type]=et;
			}
		}

		EncryptionType(int type){
			this.type=type;
		}

		public int getType(){
			return type;
		}

		/**
		 * A code outside the array, e.g. 7 or -1, falls back to NOT_ENCRYPTED rather than null.
		 */
		public static EncryptionType fromType(int type){
			return (type >= 0 && type < BY_TYPE.length) ? BY_TYPE[type] : NOT_ENCRYPTED;
		}
	}

	/**
	 * Each constant carries a wire id, a default used when a property arrives without a value, and
	 * a group. Constant bodies override up to four hooks: validatePropertyValue checks a field's
	 * setting against the type's cap, validateUserValue checks an entered value, transformValue
	 * changes a value before it is stored, and transformForView formats it for display. A hook
	 * that is not overridden accepts everything or returns its input.
	 */
	public enum FieldProperties{
		/**
		 * The setting must be 1..cap, where cap is the type's configured value or else the default
		 * 255; PHONE caps at 30, so 31 fails. A user value passes when it is non-empty and its
		 * string length is at most the setting, so a setting of 10 rejects "abcdefghijk".
		 */
		MAX_ALLOWED_CHARACTERS(1, Integer.valueOf(255),PropertyGroup.CONFIGURABLE){
			@Override
			public boolean validatePropertyValue(Object propertyValue, Object maxAllowedValue){
				try{
					int value=-1;
					return propertyValue != null && (value=getInteger(propertyValue).intValue()) > 0 && value <= getInteger(maxAllowedValue != null ? maxAllowedValue : getPropertyDefaultValue()).intValue();
				}catch(Exception e){
					LOGGER.log(Level.WARNING, "Property value validation failed for MAX_ALLOWED_CHARACTERS", e);
					return false;
				}
			}

			@Override
			public boolean validateUserValue(Object userValue, Object propertyValue, Map<String,Object> context){
				try{
					return IAMUtil.isNonEmptyInput(userValue) && String.valueOf(userValue).length() <= getInteger(propertyValue != null ? propertyValue : getPropertyDefaultValue()).intValue();
				}catch(Exception e){
					LOGGER.log(Level.WARNING, "User value validation failed for MAX_ALLOWED_CHARACTERS", e);
					return false;
				}
			}
		},

		/**
		 * The setting must be 1..cap, with cap defaulting to 18. A user value is measured by the
		 * digits in its plain string, with sign and point excluded: -123.45 has 5 digits.
		 */
		MAX_ALLOWED_DIGITS(2, Integer.valueOf(18),PropertyGroup.CONFIGURABLE){
			@Override
			public boolean validatePropertyValue(Object propertyValue, Object maxAllowedValue){
				try{
					int value=-1;
					return propertyValue != null && (value=getInteger(propertyValue).intValue()) > 0 && value <= getInteger(maxAllowedValue != null ? maxAllowedValue : getPropertyDefaultValue()).intValue();
				}catch(Exception e){
					LOGGER.log(Level.WARNING, "Property value validation failed for MAX_ALLOWED_DIGITS", e);
					return false;
				}
			}

			@Override
			public boolean validateUserValue(Object userValue, Object propertyValue, Map<String,Object> context){
				try{
					BigDecimal decimal=VO.getBigDecimal(userValue);
					if(decimal == null){
						return false;
					}

					String plain=decimal.toPlainString();
					int digitCount=0;
					// toPlainString avoids exponent form, so 1E+3 is counted as "1000", four
					// digits.
					for(int i =0;i < plain.length();i++){
						if(Character.isDigit(plain.charAt(i))){
							digitCount++;
						}
					}
					return digitCount <= getInteger(propertyValue != null ? propertyValue : getPropertyDefaultValue()).intValue();
				}catch(Exception e){
					LOGGER.log(Level.WARNING, "User value validation failed for MAX_ALLOWED_DIGITS", e);
					return false;
				}
			}
		},

		/**
		 * The setting may be 0..cap, with cap defaulting to 9. A user value's decimal places are
		 * its BigDecimal scale, and a negative scale from exponent form counts as 0: "1.50" has 2,
		 * "1E+3" has 0.
		 */
		MAX_NUMBER_OF_DECIMAL_PLACES(3, Integer.valueOf(9),PropertyGroup.CONFIGURABLE){
			@Override
			public boolean validatePropertyValue(Object propertyValue, Object maxAllowedValue){
				try{
					int value=-1;
					return propertyValue != null && (value=getInteger(propertyValue).intValue()) >= 0 && value <= getInteger(maxAllowedValue != null ? maxAllowedValue : getPropertyDefaultValue()).intValue();
				}catch(Exception e){
					LOGGER.log(Level.WARNING, "Property value validation failed for MAX_NUMBER_OF_DECIMAL_PLACES", e);
					return false;
				}
			}

			@Override
			public boolean validateUserValue(Object userValue, Object propertyValue, Map<String,Object> context){
				try{
					BigDecimal decimal=VO.getBigDecimal(userValue);
					if(decimal == null){
						return false;
					}

					int scale=decimal.scale();
					return Math.max(scale,0) <= getInteger(propertyValue != null ? propertyValue : getPropertyDefaultValue()).intValue();
				}catch(Exception e){
					LOGGER.log(Level.WARNING, "User value validation failed for MAX_NUMBER_OF_DECIMAL_PLACES", e);
					return false;
				}
			}
		},

		/**
		 * A boolean toggle stored as 0 or 1, default 0 (off). When it is on, the view transform
		 * groups thousands with commas and keeps only the significant decimals.
		 */
		NUMBER_SEPARATOR_ENABLED(101, Integer.valueOf(0),PropertyGroup.BOOLEAN_TOGGLE){
			@Override
			public boolean validatePropertyValue(Object propertyValue, Object maxAllowedValue){
				try{
					return validateBooleanProperty(propertyValue);
				}catch(Exception e){
					LOGGER.log(Level.WARNING, "Property value validation failed for NUMBER_SEPARATOR_ENABLED", e);
					return false;
				}
			}

			@Override
			public Object transformForView(Object userValue, Object propertyValue, Map<String,Object> context){
				try{
					if(userValue == null){
						return userValue;
					}

					// A null property value falls back to the default 0, i.e. off; a non-null
					// value is read as a boolean.
					boolean isSeparatorEnabled =((Integer) getPropertyDefaultValue()).intValue() != 0;
					if(propertyValue != null){
						isSeparatorEnabled=VO.getBoolean(propertyValue);
					}

					if(!isSeparatorEnabled){
						return userValue;
					}

					BigDecimal decimal=VO.getBigDecimal(userValue);
					// Trailing zeros are stripped before the pattern is chosen. 1234567.50 becomes
					// scale 1, pattern "#,##0.0", output "1,234,567.5". 1000 strips to scale -3,
					// which is clamped to 0 and gives "1,000".
					int scale=decimal.stripTrailingZeros().scale();
					scale=Math.max(scale,0);

					String pattern=scale == 0? "#,##0" : "#,##0.".concat("0".repeat(scale));
					// The symbols are fixed to ROOT with comma and dot, so the output does not
					// follow the server locale.
					DecimalFormatSymbols symbols=new DecimalFormatSymbols(Locale.ROOT);
					symbols.setGroupingSeparator(',');
					symbols.setDecimalSeparator('.');
					DecimalFormat formatter=new DecimalFormat(pattern,symbols);
					return formatter.format(decimal);
				}catch(Exception e){
					LOGGER.log(Level.WARNING, "View transform failed for NUMBER_SEPARATOR_ENABLED", e);
					return userValue;
				}
			}
		},

		/**
		 * The toggle for CHECKBOX. Only the 0-or-1 check is overridden, so its view transform
		 * returns the value unchanged.
		 */
		ENABLED_BY_DEFAULT(102, Integer.valueOf(0),PropertyGroup.BOOLEAN_TOGGLE){
			@Override
			public boolean validatePropertyValue(Object propertyValue, Object maxAllowedValue){
				try{
					return validateBooleanProperty(propertyValue);
				}catch(Exception e){
					LOGGER.log(Level.WARNING, "Property value validation failed for ENABLED_BY_DEFAULT", e);
					return false;
				}
			}
		},

		/**
		 * Sorts by sortOrderId. Its setting must be exactly 1, so 0 is rejected. The view
		 * transform ignores the property value, reads the options from the context, and returns
		 * the user value unchanged when there are none.
		 */
		GIVEN_ORDER_OR_DRAG(151, Integer.valueOf(1),PropertyGroup.SORT_ORDER){
			@Override
			public boolean validatePropertyValue(Object propertyValue, Object maxAllowedValue){
				try{
					return validateEnabledProperty(propertyValue);
				}catch(Exception e){
					LOGGER.log(Level.WARNING, "Property value validation failed for GIVEN_ORDER_OR_DRAG", e);
					return false;
				}
			}

			@Override
			@SuppressWarnings("unchecked")
			public Object transformForView(Object userValue, Object propertyValue, Map<String,Object> context){
				List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> pickListOptions=context != null ? (List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions>) context.get(CTX_PICKLIST_OPTIONS) : null;
				if(!IAMUtil.isValidCollection(pickListOptions)){
					return userValue;
				}

				// The stored list is wrapped read-only by initialize, so a copy is sorted instead.
				List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> sortedOptions=new ArrayList<>(pickListOptions);
				sortedOptions.sort(Comparator.comparingInt(AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions::getSortOrderId));

				// Anything other than a Set, including null, counts as no selection, which lets
				// default options show as default.
				Set<String> selectedIds=userValue instanceof Set ? (Set<String>) userValue : null;
				return buildPickListViewResult(sortedOptions,selectedIds);
			}
		},

		/**
		 * Works like GIVEN_ORDER_OR_DRAG but sorts by option text ignoring case, e.g. "apple",
		 * "Banana", "cherry".
		 */
		ALPHABETICAL_ORDER(152, Integer.valueOf(1),PropertyGroup.SORT_ORDER){
			@Override
			public boolean validatePropertyValue(Object propertyValue, Object maxAllowedValue){
				try{
					return validateEnabledProperty(propertyValue);
				}catch(Exception e){
					LOGGER.log(Level.WARNING, "Property value validation failed for ALPHABETICAL_ORDER", e);
					return false;
				}
			}

			@Override
			@SuppressWarnings("unchecked")
			public Object transformForView(Object userValue, Object propertyValue, Map<String,Object> context){
				List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> pickListOptions=context != null ? (List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions>) context.get(CTX_PICKLIST_OPTIONS) : null;
				if(!IAMUtil.isValidCollection(pickListOptions)){
					return userValue;
				}

				List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> sortedOptions=new ArrayList<>(pickListOptions);
				sortedOptions.sort(Comparator.comparing(AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions::getOption,String.CASE_INSENSITIVE_ORDER));

				Set<String> selectedIds=userValue instanceof Set ? (Set<String>) userValue : null;
				return buildPickListViewResult(sortedOptions,selectedIds);
			}
		},

		/**
		 * Keeps the value's own precision. This property must carry no value at all; any value,
		 * even 0, fails.
		 */
		ROUND_NORMAL(161,null,PropertyGroup.ROUNDING){
			@Override
			public boolean validatePropertyValue(Object propertyValue, Object maxAllowedValue){
				return propertyValue == null;
			}

			@Override
			public boolean validateUserValue(Object userValue, Object propertyValue, Map<String,Object> context){
				return userValue != null;
			}

			// Only converts to BigDecimal; a conversion failure becomes ACFP011.
			@Override
			public Object transformValue(Object userValue, Object propertyValue, Map<String,Object> context) throws IAMException{
				try{
					return getBigDecimal(userValue);
				} catch (Exception e) {
					LOGGER.log(Level.WARNING, "Value transform failed for ROUND_NORMAL", e);
					throw new IAMException(IAMException.IAMErrorCode.ACFP011);
				}
			}
		},

		/**
		 * Rounds half up to the configured places, default 9. The setting must be 0..cap, where
		 * validateFieldProperties passes the field's MAX_NUMBER_OF_DECIMAL_PLACES as cap. With 2
		 * places, 2.345 becomes 2.35 and 2.344 becomes 2.34.
		 */
		ROUND_OFF(162, Integer.valueOf(9),PropertyGroup.ROUNDING){
			@Override
			public boolean validatePropertyValue(Object propertyValue, Object maxAllowedValue){
				try{
					int value=-1;
					return propertyValue != null && (value=getInteger(propertyValue).intValue()) >= 0 && value <= getInteger(maxAllowedValue != null ? maxAllowedValue : getPropertyDefaultValue()).intValue();
				}catch(Exception e){
					LOGGER.log(Level.WARNING, "Property value validation failed for ROUND_OFF", e);
					return false;
				}
			}

			@Override
			public boolean validateUserValue(Object userValue, Object propertyValue, Map<String,Object> context){
				return userValue != null;
			}

			@Override
			public Object transformValue(Object userValue, Object propertyValue, Map<String,Object> context) throws IAMException{
				try{
					BigDecimal decimal=getBigDecimal(userValue);
					return decimal.setScale(getInteger(propertyValue != null ? propertyValue : getPropertyDefaultValue()).intValue(),RoundingMode.HALF_UP);
				} catch(Exception e){
					LOGGER.log(Level.WARNING,"Value transform failed for ROUND_OFF",e);
					throw new IAMException(IAMException.IAMErrorCode.ACFP011);
				}
			}
		},

		/**
		 * Rounds away from zero: with 2 places, 2.341 becomes 2.35 and -2.341 becomes -2.35.
		 */
		ROUND_UP(163, Integer.valueOf(9),PropertyGroup.ROUNDING){
			@Override
			public boolean validatePropertyValue(Object propertyValue, Object maxAllowedValue){
				try{
					int value=-1;
					return propertyValue != null && (value=getInteger(propertyValue).intValue()) >= 0 && value <= getInteger(maxAllowedValue != null ? maxAllowedValue : getPropertyDefaultValue()).intValue();
				}catch(Exception e){
					LOGGER.log(Level.WARNING, "Property value validation failed for ROUND_UP", e);
					return false;
				}
			}

			@Override
			public boolean validateUserValue(Object userValue, Object propertyValue, Map<String,Object> context){
				return userValue != null;
			}

			@Override
			public Object transformValue(Object userValue, Object propertyValue, Map<String,Object> context) throws IAMException{
				try{
					BigDecimal decimal=getBigDecimal(userValue);
					return decimal.setScale(getInteger(propertyValue != null ? propertyValue : getPropertyDefaultValue()).intValue(),RoundingMode.UP);
				}catch(Exception e){
					LOGGER.log(Level.WARNING,"Value transform failed for ROUND_UP",e);
					throw new IAMException(IAMException.IAMErrorCode.ACFP011);
				}
			}
		},

		/**
		 * Truncates toward zero: with 2 places, 2.349 becomes 2.34 and -2.349 becomes -2.34.
		 */
		ROUND_DOWN(164, Integer.valueOf(9),PropertyGroup.ROUNDING){
			@Override
			public boolean validatePropertyValue(Object propertyValue, Object maxAllowedValue){
				try{
					int value=-1;
					return propertyValue != null && (value=getInteger(propertyValue).intValue()) >= 0 && value <= getInteger(maxAllowedValue != null ? maxAllowedValue : getPropertyDefaultValue()).intValue();
				}catch(Exception e){
					LOGGER.log(Level.WARNING, "Property value validation failed for ROUND_DOWN", e);
					return false;
				}
			}

			@Override
			public boolean validateUserValue(Object userValue, Object propertyValue, Map<String,Object> context){
				return userValue != null;
			}

			@Override
			public Object transformValue(Object userValue, Object propertyValue, Map<String,Object> context) throws IAMException{
				try{
					BigDecimal decimal=getBigDecimal(userValue);
					return decimal.setScale(getInteger(propertyValue != null? propertyValue : getPropertyDefaultValue()).intValue(),RoundingMode.DOWN);
				}catch(Exception e){
					LOGGER.log(Level.WARNING,"Value transform failed for ROUND_DOWN",e);
					throw new IAMException(IAMException.IAMErrorCode.ACFP011);
				}
			}
		},

		;

		private final int propertyId;

		private final Object propertyDefaultValue;

		private final PropertyGroup group;

		/**
		 * Groups decide how properties combine. BOOLEAN_TOGGLE entries set to 0 are stored as
		 * absent. A field may hold at most one SORT_ORDER and at most one ROUNDING member, and on
		 * update setting one deletes its stored siblings.
		 */
		public enum PropertyGroup{
			CONFIGURABLE,
			BOOLEAN_TOGGLE,
			SORT_ORDER,
			ROUNDING;
		}

		/**
		 * Built once, mapping each group to a read-only EnumSet of its members, e.g. ROUNDING to
		 * its four rounding constants. reconcileFieldProperties uses it to find siblings.
		 */
		private static final Map<PropertyGroup, Set<FieldProperties>> GROUP_MEMBERS;

		static {
			Map<PropertyGroup, Set<FieldProperties>> map=new EnumMap<>(PropertyGroup.class);
			for(FieldProperties fp:values()){
				map.computeIfAbsent(fp.group,k -> EnumSet.noneOf(FieldProperties.class)).add(fp);
			}
			for(Map.Entry<PropertyGroup, Set<FieldProperties>> entry:map.entrySet()){
				entry.setValue(Collections.unmodifiableSet(entry.getValue()));
			}
			GROUP_MEMBERS=Collections.unmodifiableMap(map);
		}

		private static final FieldProperties[] BY_ID;

		static {
			// An array indexed by property id, with length equal to the largest id plus one (165).
			// Ids between constants stay null, so fromId(100) returns null just like an
			// out-of-range id.
			FieldProperties[] all=values();
			int max=0;
			for(FieldProperties fp:all){
				max=Math.max(max,fp.getPropertyId());
			}
			BY_ID=new FieldProperties[max + 1];
			for(FieldProperties fp:all){
				BY_ID[fp.getPropertyId()]=fp;
			}
		}

		FieldProperties(int propertyId, Object propertyDefaultValue, PropertyGroup group){
			this.propertyId=propertyId;
			this.propertyDefaultValue=propertyDefaultValue;
			this.group=group;
		}

		public int getPropertyId(){
			return propertyId;
		}

		public Object getPropertyDefaultValue(){
			return propertyDefaultValue;
		}

		public PropertyGroup getGroup(){
			return group;
		}

		public static Set<FieldProperties> getGroupMembers(PropertyGroup group){
			return GROUP_MEMBERS.getOrDefault(group, Collections.emptySet());
		}

		public static FieldProperties fromId(int propertyId){
			return (propertyId>=0 && propertyId< BY_ID.length) ? BY_ID[propertyId] : null;
		}

		/**
		 * The lookup ignores case by upper-casing: "round_up" finds ROUND_UP. Blank or unknown
		 * names give null.
		 */
		public static FieldProperties fromName(String name){
			if(IAMUtil.isValid(name)){
				try{
					return valueOf(name.toUpperCase());
				}
				catch(IllegalArgumentException e){
					LOGGER.log(Level.FINE,MessageFormat.format("Unknown FieldProperty: {0}",name),e);
					return null;
				}
			}
			return null;
		}

		/**
		 * The default hooks accept any value and return their input unchanged; constants override
		 * only the hooks they need.
		 */
		public boolean validatePropertyValue(Object propertyValue, Object maxAllowedPropertyValue){
			return true;
		}

		public boolean validateUserValue(Object userValue, Object propertyValue, Map<String,Object> context){
			return true;
		}

		public Object transformValue(Object userValue, Object propertyValue, Map<String,Object> context) throws IAMException{
			return userValue;
		}

		public Object transformForView(Object userValue, Object propertyValue, Map<String,Object> context){
			return userValue;
		}

		/**
		 * A toggle setting must parse to 0 or 1.
		 */
		private static boolean validateBooleanProperty(Object propertyValue){
			Integer value=getInteger(propertyValue);
			return value != null && (value.intValue() == 0 || value.intValue() == 1);
		}

		/**
		 * A sort setting must be exactly 1.
		 */
		private static boolean validateEnabledProperty(Object propertyValue){
			Integer value=getInteger(propertyValue);
			return value != null && value.intValue() == 1;
		}

		/**
		 * Builds display entries in the given order. An option is marked selected when its id is
		 * in selectedIds. isDefault is set only when nothing at all is selected: with options A
		 * (default) and B, selecting B shows neither as default, while an empty selection shows A
		 * as default.
		 */
		private static List<PickListOption> buildPickListViewResult(List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> sortedOptions, Set<String> selectedIds){
			List<PickListOption> result=new ArrayList<>(sortedOptions.size());
			Set<String> effectiveSelectedIds=selectedIds == null ? Collections.emptySet() : selectedIds;
			boolean userHasSelection = !effectiveSelectedIds.isEmpty();
			for(AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions option:sortedOptions){
				boolean selected=effectiveSelectedIds.contains(option.getPickListId());
				boolean isDefault=!selected && !userHasSelection && option.hasIsDefault() && option.getIsDefault()==1;
				String colorCode=option.hasColorCode() ? option.getColorCode() : null;
				result.add(new PickListOption(option.getPickListId(),option.getOption(),option.getSortOrderId(),selected,isDefault,colorCode));
			}
			return result;
		}
	}

	/**
	 * Each constant pairs a wire id with a FieldConfig built once from a FieldBuilder. The config
	 * names the Java type of its values, the properties callers must or may set, internal limits
	 * they cannot set, and which features (encryption, default value, regex, placeholder) apply.
	 * Constants with bodies add checks or conversions on top of the shared methods.
	 */
	public enum FieldTypes{
		/**
		 * The only type that accepts a default value. MAX_ALLOWED_CHARACTERS is required but has
		 * no fixed cap, so the property default of 255 serves as cap.
		 */
		SINGLE_LINE(1,new FieldBuilder(String.class.getName())
				.setDefaultValueSupported(true)
				.setProperty(FieldProperties.MAX_ALLOWED_CHARACTERS,null)
				.setRegexSupported(true)
				.build()
		),

		/**
		 * The 350 length cap is internal, so callers cannot set it. Every value must match the
		 * shared email pattern before any custom regex is applied.
		 */
		EMAIL(2,new FieldBuilder(String.class.getName())
				.setInternalProperty(FieldProperties.MAX_ALLOWED_CHARACTERS,Integer.valueOf(350))
				.setRegexSupported(true)
				.setDefaultRegex(IAMUtil.EMAIL_ID_PATTERN)
				.build()
		),

		/**
		 * Callers must set MAX_ALLOWED_CHARACTERS to at most 30. After the shared checks, the
		 * value must also pass the phone number check, or UACF009 is thrown.
		 */
		PHONE(3,new FieldBuilder(String.class.getName())
				.setProperty(FieldProperties.MAX_ALLOWED_CHARACTERS,Integer.valueOf(30))
				.setRegexSupported(true)
				.build()
		){
			@Override
			public void validateUserValue(Object userValue, Map<FieldProperties,Object> properties, String regex, Map<String,Object> context) throws IAMException{
				super.validateUserValue(userValue,properties,regex,context);
				if(!IAMUtil.isValidPhoneNumber(String.valueOf(userValue))){
					throw new IAMException(IAMException.IAMErrorCode.UACF009);
				}
			}
		},

		URL(4,new FieldBuilder(String.class.getName())
				.setProperty(FieldProperties.MAX_ALLOWED_CHARACTERS,Integer.valueOf(450))
				.setRegexSupported(true)
				.build()
		),

		/**
		 * Epoch milliseconds that must fall on local midnight, in the context user's timezone or
		 * else the server zone. With an offset of +05:30 (19,800,000 ms), 66,600,000 plus the
		 * offset is 86,400,000, a whole day, so it passes; 66,600,001 fails with UACF010.
		 */
		DATE(5,new FieldBuilder(Long.class.getName())
				.setPlaceholderTextSupported(false)
				.setDefaultRegex(INTEGER_REGEX)
				.build()
		){
			@Override
			public void validateUserValue(Object userValue, Map<FieldProperties,Object> properties, String regex, Map<String,Object> context) throws IAMException{
				super.validateUserValue(userValue,properties,regex,context);
				ZoneId zoneId = SERVER_ZONE_ID;
				if(IAMUtil.isValidMap(context)){
					User user = (User) context.get(CTX_USER);
					String timezone = user != null ? user.getTimezone() : null;
					if(IAMUtil.isValid(timezone)){
						try{
							zoneId = ZoneId.of(timezone);
						}
						catch(Exception e){
							LOGGER.log(Level.WARNING,MessageFormat.format("Invalid user timezone: {0}, falling back to server timezone",timezone),e);
						}
					}
				}

				// The offset is taken at the value's own instant, so a daylight-saving shift in
				// effect on that date is applied.
				long value=getLong(userValue);
				long offsetMs=Instant.ofEpochMilli(value).atZone(zoneId).getOffset().getTotalSeconds()*1000L;
				if(Math.floorMod(value+offsetMs,MILLIS_IN_DAY)!=0){
					throw new IAMException(IAMException.IAMErrorCode.UACF010);
				}
			}
		},

		/**
		 * Epoch milliseconds with no midnight rule; only the integer pattern applies.
		 */
		DATE_WITH_TIME(6,new FieldBuilder(Long.class.getName())
				.setPlaceholderTextSupported(false)
				.setDefaultRegex(INTEGER_REGEX)
				.build()
		),

		/**
		 * Digits are capped at 9 by default and the value is stored as an Integer. Normalizing
		 * first lets a value that converts to 12.0 become 12, while 12.5 fails parseInt and raises
		 * UACF012.
		 */
		NUMBER(7,new FieldBuilder(Integer.class.getName())
				.setProperty(FieldProperties.MAX_ALLOWED_DIGITS,Integer.valueOf(9))
				.setViewTransformProperty(FieldProperties.NUMBER_SEPARATOR_ENABLED,null)
				.setDefaultRegex(INTEGER_REGEX)
				.build()
		){
			@Override
			public Object transformValue(Object userValue, Map<FieldProperties,Object> properties, Map<String,Object> context) throws IAMException{
				try{
					String normalized=normalizeNumericValue(userValue);
					return normalized != null? Integer.valueOf(Integer.parseInt(normalized)) : null;
				}catch(Exception e){
					LOGGER.log(Level.WARNING,"Value transform failed for NUMBER field type",e);
					throw new IAMException(IAMException.IAMErrorCode.UACF012);
				}
			}
		},

		/**
		 * Same as NUMBER but allows up to 18 digits and is stored as a Long.
		 */
		LONG_NUMBER(8,new FieldBuilder(Long.class.getName())
				.setProperty(FieldProperties.MAX_ALLOWED_DIGITS,Integer.valueOf(18))
				.setViewTransformProperty(FieldProperties.NUMBER_SEPARATOR_ENABLED,null)
				.setDefaultRegex(INTEGER_REGEX)
				.build()
		){
			@Override
			public Object transformValue(Object userValue, Map<FieldProperties,Object> properties, Map<String,Object> context) throws IAMException{
				try{
					String normalized=normalizeNumericValue(userValue);
					return normalized != null ? Long.valueOf(Long.parseLong(normalized)) : null;
				}catch(Exception e){
					LOGGER.log(Level.WARNING,"Value transform failed for LONG_NUMBER field type",e);
					throw new IAMException(IAMException.IAMErrorCode.UACF012);
				}
			}
		},

		/**
		 * Allows at most 16 digits and 9 places by default, and the places setting must stay below
		 * the digits setting. Values are stored as a normalized BigDecimal, so 12.50 becomes 12.5.
		 */
		DECIMAL(9,new FieldBuilder(BigDecimal.class.getName())
				.setProperty(FieldProperties.MAX_ALLOWED_DIGITS,Integer.valueOf(16))
				.setProperty(FieldProperties.MAX_NUMBER_OF_DECIMAL_PLACES,Integer.valueOf(9))
				.setViewTransformProperty(FieldProperties.NUMBER_SEPARATOR_ENABLED,null)
				.setDefaultRegex(DECIMAL_REGEX)
				.build()
		){
			@Override
			public Object transformValue(Object userValue, Map<FieldProperties,Object> properties, Map<String,Object> context) throws IAMException{
				try{
					String normalized=normalizeNumericValue(userValue);
					return normalized != null ? new BigDecimal(normalized) : null;
				}catch(Exception e){
					LOGGER.log(Level.WARNING,"Value transform failed for DECIMAL field type",e);
					throw new IAMException(IAMException.IAMErrorCode.UACF012);
				}
			}
		},

		/**
		 * Like DECIMAL but also needs one rounding property. transformValue rounds first through
		 * the shared method and then strips trailing zeros, so 2.50 rounded to 2 places is stored
		 * as 2.5.
		 */
		CURRENCY(10,new FieldBuilder(BigDecimal.class.getName())
				.setProperty(FieldProperties.MAX_ALLOWED_DIGITS,Integer.valueOf(16))
				.setProperty(FieldProperties.MAX_NUMBER_OF_DECIMAL_PLACES,Integer.valueOf(9))
				.setViewTransformProperty(FieldProperties.NUMBER_SEPARATOR_ENABLED,null)
				.setRoundableProperties()
				.setDefaultRegex(DECIMAL_REGEX)
				.build()
		){
			@Override
			public Object transformValue(Object userValue, Map<FieldProperties,Object> properties, Map<String,Object> context) throws IAMException{
				userValue=super.transformValue(userValue,properties,context);
				try{
					String normalized=normalizeNumericValue(userValue);
					return normalized != null ? new BigDecimal(normalized) : null;
				}catch(Exception e){
					LOGGER.log(Level.WARNING,"Value transform failed for CURRENCY field type",e);
					throw new IAMException(IAMException.IAMErrorCode.UACF012);
				}
			}
		},

		/**
		 * Encryption is off for this type. The 5-digit and 2-place limits are internal, so 123.45
		 * passes while 100.125 fails with UACF006 on its digit count.
		 */
		PERCENT(11,new FieldBuilder(BigDecimal.class.getName(),false)
				.setInternalProperty(FieldProperties.MAX_ALLOWED_DIGITS,Integer.valueOf(5))
				.setInternalProperty(FieldProperties.MAX_NUMBER_OF_DECIMAL_PLACES,Integer.valueOf(2))
				.setDefaultRegex(DECIMAL_REGEX)
				.build()
		){
			@Override
			public Object transformValue(Object userValue, Map<FieldProperties,Object> properties, Map<String,Object> context) throws IAMException{
				try{
					String normalized=normalizeNumericValue(userValue);
					return normalized != null ? new BigDecimal(normalized) : null;
				}catch(Exception e){
					LOGGER.log(Level.WARNING,"Value transform failed for PERCENT field type",e);
					throw new IAMException(IAMException.IAMErrorCode.UACF012);
				}
			}
		},

		/**
		 * Values pass only as "1" or "0"; the override skips the shared checks, so a Boolean true,
		 * whose string is "true", fails with UACF011. validateAndBuild also refuses mandatory or
		 * service mandatory for this type.
		 */
		CHECKBOX(12,new FieldBuilder(Boolean.class.getName(),false)
				.setPlaceholderTextSupported(false)
				.setViewTransformProperty(FieldProperties.ENABLED_BY_DEFAULT,null)
				.build()
		){
			@Override
			public void validateUserValue(Object userValue, Map<FieldProperties,Object> properties, String regex, Map<String,Object> context) throws IAMException{
				if(userValue == null || !("1".equals(String.valueOf(userValue)) || "0".equals(String.valueOf(userValue)))){
					throw new IAMException(IAMException.IAMErrorCode.UACF011);
				}
			}
		},

		/**
		 * A single-choice list: options of up to 120 characters, no colors, and exactly one sort
		 * property on create. A user value is a Set of option ids checked against the stored
		 * options in the context.
		 */
		PICK_LIST(13, new FieldBuilder(String.class.getName(),false)
				.setPlaceholderTextSupported(false)
				.setInternalProperty(FieldProperties.MAX_ALLOWED_CHARACTERS,Integer.valueOf(120))
				.setSortableProperties()
				.build()
		){
			@Override
			public void validateUserValue(Object userValue, Map<FieldProperties,Object> properties, String regex, Map<String,Object> context) throws IAMException{
				validateUserPickListSelection((Set<String>) userValue,context,true);
			}

			@Override
			public void validatePickListOptions(List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> pickListOptions, Map<FieldProperties,Object> internalProperties) throws IAMException{
				validatePickListOptionsInternal(this,pickListOptions,internalProperties,true,false);
			}
		},

		/**
		 * Like PICK_LIST, but a selection may hold several ids.
		 */
		MULTI_SELECT(14,new FieldBuilder(String.class.getName(),false)
				.setPlaceholderTextSupported(false)
				.setInternalProperty(FieldProperties.MAX_ALLOWED_CHARACTERS,Integer.valueOf(120))
				.setSortableProperties()
				.build()
		){
			@Override
			public void validateUserValue(Object userValue, Map<FieldProperties,Object> properties, String regex, Map<String,Object> context) throws IAMException{
				validateUserPickListSelection((Set<String>) userValue,context,false);
			}

			@Override
			public void validatePickListOptions(List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> pickListOptions, Map<FieldProperties,Object> internalProperties) throws IAMException{
				validatePickListOptionsInternal(this,pickListOptions,internalProperties,false,false);
			}
		},

		/**
		 * A single-choice list whose options may carry color codes; a color code that is present
		 * must be non-empty.
		 */
		COLORED_PICK_LIST(15,new FieldBuilder(String.class.getName(),false)
				.setPlaceholderTextSupported(false)
				.setInternalProperty(FieldProperties.MAX_ALLOWED_CHARACTERS,Integer.valueOf(120))
				.setSortableProperties()
				.build()
		){
			@Override
			public void validateUserValue(Object userValue, Map<FieldProperties,Object> properties, String regex, Map<String,Object> context) throws IAMException{
				validateUserPickListSelection((Set<String>) userValue,context,true);
			}

			@Override
			public void validatePickListOptions(List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> pickListOptions, Map<FieldProperties,Object> internalProperties) throws IAMException{
				validatePickListOptionsInternal(this,pickListOptions,internalProperties,true,true);
			}
		},

		/**
		 * A multiple-choice list whose options may carry color codes.
		 */
		COLORED_MULTI_SELECT(16,new FieldBuilder(String.class.getName(),false)
				.setPlaceholderTextSupported(false)
				.setInternalProperty(FieldProperties.MAX_ALLOWED_CHARACTERS,Integer.valueOf(120))
				.setSortableProperties()
				.build()
		){
			@Override
			public void validateUserValue(Object userValue, Map<FieldProperties,Object> properties, String regex, Map<String,Object> context) throws IAMException{
				validateUserPickListSelection((Set<String>) userValue,context,false);
			}

			@Override
			public void validatePickListOptions(List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> pickListOptions, Map<FieldProperties,Object> internalProperties) throws IAMException{
				validatePickListOptionsInternal(this,pickListOptions,internalProperties,false,true);
			}
		},
		;

		/**
		 * Immutable settings for one type, derived from a FieldBuilder. allowedProperties is the
		 * union of the configurable, value transform and view transform keys. Internal properties
		 * are left out, so sending MAX_ALLOWED_CHARACTERS for PICK_LIST fails with ACFP001.
		 */
		private static class FieldConfig{

			private final Map<FieldProperties,Object> fieldPropertiesWithValue;
			private final Map<FieldProperties,Object> valueTransformProperties;
			private final Map<FieldProperties,Object> viewTransformProperties;
			private final EnumSet<FieldProperties> allowedProperties;
			private final Map<FieldProperties,Object> internalFieldPropertiesWithValue;
			private final String javaDataType;
			private final boolean encryptionSupported;
			private final boolean defaultValueSupported;
			private final boolean regexSupported;
			private final boolean placeholderTextSupported;
			private final Pattern defaultRegex;
			private final Map<FieldProperties,Integer> propertyLimits;

			FieldConfig(String javaDataType,boolean encryptionSupported,boolean defaultValueSupported,boolean regexSupported,boolean placeholderTextSupported,Pattern defaultRegex,Map<FieldProperties,Object> fieldPropertiesWithValue,Map<FieldProperties,Object> valueTransformProperties,Map<FieldProperties,Object> viewTransformProperties,Map<FieldProperties,Object> internalFieldPropertiesWithValue){
				this.javaDataType=javaDataType;
				this.encryptionSupported=encryptionSupported;
				this.defaultValueSupported=defaultValueSupported;
				this.regexSupported=regexSupported;
				this.placeholderTextSupported=placeholderTextSupported;
				this.fieldPropertiesWithValue=Collections.unmodifiableMap(fieldPropertiesWithValue);
				this.valueTransformProperties=Collections.unmodifiableMap(valueTransformProperties);
				this.viewTransformProperties=Collections.unmodifiableMap(viewTransformProperties);
				this.internalFieldPropertiesWithValue=Collections.unmodifiableMap(internalFieldPropertiesWithValue);
				this.defaultRegex=defaultRegex;

				EnumSet<FieldProperties> allowedProps=EnumSet.noneOf(FieldProperties.class);
				allowedProps.addAll(fieldPropertiesWithValue.keySet());
				allowedProps.addAll(valueTransformProperties.keySet());
				allowedProps.addAll(viewTransformProperties.keySet());
				this.allowedProperties=allowedProps;

				// propertyLimits resolves each numeric cap from the configured value or else the
				// property default. SINGLE_LINE gets MAX_ALLOWED_CHARACTERS 255, and CURRENCY gets
				// 16 digits and 9 places. Value transform entries are kept only when they resolve
				// to a non-null Integer, and view transform keys are not included.
				EnumMap<FieldProperties,Integer> limits=new EnumMap<>(FieldProperties.class);
				for(Map.Entry<FieldProperties,Object> entry:fieldPropertiesWithValue.entrySet()){
					FieldProperties prop=entry.getKey();
					if(prop.getGroup()!=FieldProperties.PropertyGroup.BOOLEAN_TOGGLE && prop.getGroup()!=FieldProperties.PropertyGroup.SORT_ORDER){
						limits.put(prop,getInteger(entry.getValue() != null ? entry.getValue() : prop.getPropertyDefaultValue()));
					}
				}
				for(Map.Entry<FieldProperties,Object> entry:valueTransformProperties.entrySet()){
					FieldProperties prop=entry.getKey();
					if(prop.getGroup()!=FieldProperties.PropertyGroup.BOOLEAN_TOGGLE && prop.getGroup()!=FieldProperties.PropertyGroup.SORT_ORDER){
						Integer resolved=getInteger(entry.getValue() != null ? entry.getValue() : prop.getPropertyDefaultValue());
						if(resolved != null){
							limits.put(prop,resolved);
						}
					}
				}
				this.propertyLimits=limits.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(limits);
			}
		}

		/**
		 * Collects one type's settings for FieldConfig. By default encryption and placeholders are
		 * supported while default values and regex are not. The two-argument constructor is the
		 * way to turn encryption off.
		 */
		private static class FieldBuilder{

			private final EnumMap<FieldProperties,Object> fieldPropertiesWithValue=new EnumMap<>(FieldProperties.class);
			private final EnumMap<FieldProperties,Object> valueTransformProperties=new EnumMap<>(FieldProperties.class);
			private final EnumMap<FieldProperties,Object> viewTransformProperties=new EnumMap<>(FieldProperties.class);
			private final EnumMap<FieldProperties,Object> internalFieldPropertiesWithValue=new EnumMap<>(FieldProperties.class);

			private final String javaDataType;
			private boolean encryptionSupported=true;
			private boolean defaultValueSupported=false;
			private boolean regexSupported=false;
			private boolean placeholderTextSupported=true;
			private Pattern defaultRegex;

			FieldBuilder(String javaDataType){
				this.javaDataType=javaDataType;
			}

			FieldBuilder(String javaDataType,boolean encryptionSupported){
				this.javaDataType=javaDataType;
				this.encryptionSupported=encryptionSupported;
			}

			/**
			 * A configurable property must be supplied by the caller on create. The value given
			 * here is the cap for the caller's setting, and null means the property default is the
			 * cap.
			 */
			public FieldBuilder setProperty(FieldProperties fieldProperty, Object value){
				this.fieldPropertiesWithValue.put(fieldProperty,value);
				return this;
			}

			/**
			 * An internal property is a fixed limit applied to user values that callers cannot
			 * set.
			 */
			public FieldBuilder setInternalProperty(FieldProperties fieldProperty, Object value){
				this.internalFieldPropertiesWithValue.put(fieldProperty,value);
				return this;
			}

			/**
			 * Both sort properties become view transforms, and validateFieldProperties lets a
			 * field choose at most one of them.
			 */
			public FieldBuilder setSortableProperties(){
				this.viewTransformProperties.put(FieldProperties.GIVEN_ORDER_OR_DRAG,null);
				this.viewTransformProperties.put(FieldProperties.ALPHABETICAL_ORDER, null);
				return this;
			}

			/**
			 * All four rounding modes become value transforms, and a field picks one of them.
			 */
			public FieldBuilder setRoundableProperties(){
				this.valueTransformProperties.put(FieldProperties.ROUND_NORMAL,null);
				this.valueTransformProperties.put(FieldProperties.ROUND_DOWN,null);
				this.valueTransformProperties.put(FieldProperties.ROUND_OFF,null);
				this.valueTransformProperties.put(FieldProperties.ROUND_UP,null);
				return this;
			}

			public FieldBuilder setViewTransformProperty(FieldProperties fieldProperty,Object value){
				this.viewTransformProperties.put(fieldProperty,value);
				return this;
			}

			public FieldBuilder setDefaultValueSupported(boolean defaultValueSupported){
				this.defaultValueSupported=defaultValueSupported;
				return this;
			}

			public FieldBuilder setRegexSupported(boolean regexSupported){
				this.regexSupported=regexSupported;
				return this;
			}

			public FieldBuilder setPlaceholderTextSupported(boolean placeholderTextSupported){
				this.placeholderTextSupported=placeholderTextSupported;
				return this;
			}

			public FieldBuilder setDefaultRegex(Pattern pattern){
				this.defaultRegex=pattern;
				return this;
			}

			/**
			 * Empty maps are replaced with shared empty maps before wrapping.
			 */
			public FieldConfig build(){
				return new FieldConfig(javaDataType,encryptionSupported,defaultValueSupported,regexSupported,placeholderTextSupported,defaultRegex,fieldPropertiesWithValue.isEmpty()? Collections.emptyMap() : fieldPropertiesWithValue,valueTransformProperties.isEmpty()? Collections.emptyMap() : valueTransformProperties,viewTransformProperties.isEmpty()? Collections.emptyMap() : viewTransformProperties,internalFieldPropertiesWithValue.isEmpty()? Collections.emptyMap() : internalFieldPropertiesWithValue);
			}
		}

		private final int fieldTypeId;
		private final FieldConfig fieldConfig;

		/**
		 * Indexed by type id. Slot 0 is null, so fromId(0) gives null just like an out-of-range
		 * id.
		 */
		private static final FieldTypes[] BY_ID;

		static {
			FieldTypes[] all=values();
			int max=0;
			for(FieldTypes ft:all){
				max=Math.max(max,ft.fieldTypeId);
			}
			BY_ID=new FieldTypes[max + 1];
			for(FieldTypes ft:all){
				BY_ID[ft.fieldTypeId]=ft;
			}
		}

		FieldTypes(int fieldTypeId, FieldConfig fieldConfig){
			this.fieldTypeId=fieldTypeId;
			this.fieldConfig=fieldConfig;
		}

		public int getFieldTypeId(){
			return fieldTypeId;
		}

		public static FieldTypes fromId(int fieldTypeId){
			return(fieldTypeId>=0 && fieldTypeId< BY_ID.length) ? BY_ID[fieldTypeId]:null;
		}

		public String getJavaDataType(){
			return fieldConfig.javaDataType;
		}

		public Map<FieldProperties,Object> getConfigurableProperties(){
			return fieldConfig.fieldPropertiesWithValue;
		}

		public Map<FieldProperties,Object> getValueTransformProperties(){
			return fieldConfig.valueTransformProperties;
		}

		public Map<FieldProperties,Object> getViewTransformProperties(){
			return fieldConfig.viewTransformProperties;
		}

		/**
		 * Private, so internal limits are not exposed to callers.
		 */
		private Map<FieldProperties,Object> getInternalFieldProperties(){
			return fieldConfig.internalFieldPropertiesWithValue;
		}

		public boolean isEncryptionSupported(){
			return fieldConfig.encryptionSupported;
		}

		public boolean isDefaultValueSupported(){
			return fieldConfig.defaultValueSupported;
		}

		public boolean isRegexSupported(){
			return fieldConfig.regexSupported;
		}

		public boolean isPlaceholderTextSupported(){
			return fieldConfig.placeholderTextSupported;
		}

		public Pattern getDefaultRegex(){
			return fieldConfig.defaultRegex;
		}

		public boolean isPropertyAllowed(FieldProperties fieldProperty){
			return fieldConfig.allowedProperties.contains(fieldProperty);
		}

		public Map<FieldProperties,Integer> getPropertyLimits(){
			return fieldConfig.propertyLimits;
		}

		/**
		 * Checks a property map against this type. On create (isUpdate false) every configurable
		 * property must be present and within its cap. On update only the properties sent are
		 * checked, and a missing partner value is read from existingProperties. The first failure
		 * found is thrown.
		 */
		public void validateFieldProperties(Map<FieldProperties,Object> fieldProperties, boolean isUpdate, Map<FieldProperties,Object> existingProperties) throws IAMException{
			fieldProperties=fieldProperties == null? Collections.emptyMap() : fieldProperties;

			// Any key outside the allowed set fails first, with ACFP001, before any value is
			// checked.
			for(Map.Entry<FieldProperties,Object> entry:fieldProperties.entrySet()){
				if(!isPropertyAllowed(entry.getKey())){
					throw new IAMException(IAMException.IAMErrorCode.ACFP001);
				}
			}

			if(!getConfigurableProperties().isEmpty()){
				if(!isUpdate){
					if(fieldProperties.isEmpty()){
						throw new IAMException(IAMException.IAMErrorCode.ACFP002);
					}
					for(Map.Entry<FieldProperties,Object> entry:getConfigurableProperties().entrySet()){
						if(!fieldProperties.containsKey(entry.getKey())){
							throw new IAMException(IAMException.IAMErrorCode.ACFP003);
						}
						if(!entry.getKey().validatePropertyValue(fieldProperties.get(entry.getKey()),entry.getValue())){
							throw new IAMException(IAMException.IAMErrorCode.ACFP004);
						}
						// Places must stay below digits: 16 digits with 9 places pass, while 16
						// with 16 fail with ACFP013. In EnumMap order MAX_ALLOWED_DIGITS comes
						// before places, so its presence and range are checked first.
						if(FieldProperties.MAX_NUMBER_OF_DECIMAL_PLACES == entry.getKey()){
							Object value=fieldProperties.get(FieldProperties.MAX_ALLOWED_DIGITS);
							if(value == null){
								throw new IAMException(IAMException.IAMErrorCode.ACFP012);
							}
							Object incomingValue=fieldProperties.get(entry.getKey());
							try{
								if(getInteger(incomingValue).intValue() >= getInteger(value).intValue()){
									throw new IAMException(IAMException.IAMErrorCode.ACFP013);
								}
							}catch(Exception e){
								LOGGER.log(Level.WARNING,"Validation failed for MAX_NUMBER_OF_DECIMAL_PLACES vs MAX_ALLOWED_DIGITS comparison",e);
								throw e;
							}
						}
					}
				}
				else{
					// An update checks only the properties sent; when one side of the
					// places/digits pair is missing, the stored value stands in. Sending only
					// digits 8 against stored places 9 fails with ACFP013. When no places value
					// exists at all, a digits change is not compared.
					for(Map.Entry<FieldProperties,Object> entry:getConfigurableProperties().entrySet()){
						if(fieldProperties.containsKey(entry.getKey())){
							if(!entry.getKey().validatePropertyValue(fieldProperties.get(entry.getKey()),entry.getValue())){
								throw new IAMException(IAMException.IAMErrorCode.ACFP004);
							}
							if(FieldProperties.MAX_NUMBER_OF_DECIMAL_PLACES == entry.getKey()){
								Object value=fieldProperties.get(FieldProperties.MAX_ALLOWED_DIGITS);
								value=(value != null ? value : (IAMUtil.isValidMap(existingProperties) ? existingProperties.get(FieldProperties.MAX_ALLOWED_DIGITS) : null));
								if(value == null){
									throw new IAMException(IAMException.IAMErrorCode.ACFP012);
								}
								Object incomingValue=fieldProperties.get(entry.getKey());
								try{
									if(getInteger(incomingValue).intValue() >= getInteger(value).intValue()){
										throw new IAMException(IAMException.IAMErrorCode.ACFP013);
									}
								}catch(Exception e){
									LOGGER.log(Level.WARNING,"Validation failed for MAX_NUMBER_OF_DECIMAL_PLACES vs MAX_ALLOWED_DIGITS comparison on update",e);
									throw e;
								}
							}
							if(FieldProperties.MAX_ALLOWED_DIGITS == entry.getKey()){
								Object value=fieldProperties.get(FieldProperties.MAX_NUMBER_OF_DECIMAL_PLACES);
								value=(value != null ? value : (IAMUtil.isValidMap(existingProperties) ? existingProperties.get(FieldProperties.MAX_NUMBER_OF_DECIMAL_PLACES) : null));
								if(value != null){
									Object incomingValue=fieldProperties.get(entry.getKey());
									try{
										if(getInteger(value).intValue() >= getInteger(incomingValue).intValue()){
											throw new IAMException(IAMException.IAMErrorCode.ACFP013);
										}
									}catch(Exception e){
										LOGGER.log(Level.WARNING,"Validation failed for MAX_NUMBER_OF_DECIMAL_PLACES vs MAX_ALLOWED_DIGITS comparison on update",e);
										throw e;
									}
								}
							}
						}
					}
				}

			}

			// At most one view transform may be sent; the second one found raises ACFP005. On
			// create, each of the four pick list types must send one, e.g. GIVEN_ORDER_OR_DRAG
			// with 1.
			if(!getViewTransformProperties().isEmpty()){
				int count=0;
				for(Map.Entry<FieldProperties,Object> entry:getViewTransformProperties().entrySet()){
					if(fieldProperties.containsKey(entry.getKey())){
						if(count == 1){
							throw new IAMException(IAMException.IAMErrorCode.ACFP005);
						}
						if(!entry.getKey().validatePropertyValue(fieldProperties.get(entry.getKey()),entry.getValue())){
							throw new IAMException(IAMException.IAMErrorCode.ACFP006);
						}
						count++;
					}
				}
				if(count == 0 && !isUpdate && (PICK_LIST == this || MULTI_SELECT == this || COLORED_PICK_LIST == this || COLORED_MULTI_SELECT == this)){
					throw new IAMException(IAMException.IAMErrorCode.ACFP007);
				}
			}

			// Rounding needs a precision: the places setting sent, or on update the stored one;
			// otherwise ACFP014 is thrown. That precision is the cap for the rounding check, so
			// with 2 places ROUND_OFF 3 fails with ACFP009. Exactly one rounding property is
			// required on create, and at most one on update.
			if(!getValueTransformProperties().isEmpty()){
				Object precision=fieldProperties.get(FieldProperties.MAX_NUMBER_OF_DECIMAL_PLACES);
				precision=(precision != null ? precision : (isUpdate && IAMUtil.isValidMap(existingProperties) ? existingProperties.get(FieldProperties.MAX_NUMBER_OF_DECIMAL_PLACES) : null));
				if(precision == null){
					throw new IAMException(IAMException.IAMErrorCode.ACFP014);
				}
				int count=0;
				for(Map.Entry<FieldProperties,Object> entry:getValueTransformProperties().entrySet()){
					if(fieldProperties.containsKey(entry.getKey())){
						if(count == 1){
							throw new IAMException(IAMException.IAMErrorCode.ACFP008);
						}
						if(!entry.getKey().validatePropertyValue(fieldProperties.get(entry.getKey()),precision)){
							throw new IAMException(IAMException.IAMErrorCode.ACFP009);
						}
						count++;
					}
				}
				if(count == 0 && !isUpdate){
					throw new IAMException(IAMException.IAMErrorCode.ACFP010);
				}
			}

		}

		/**
		 * Runs the shared checks in a fixed order, each with its own code: non-empty (UACF004),
		 * the type's default pattern (UACF005), internal limits (UACF006), configurable limits
		 * (UACF007), then the field's own regex if the type supports one (UACF008). A configurable
		 * limit uses the field's setting from properties when present, else the type's configured
		 * value.
		 */
		public void validateUserValue(Object userValue, Map<FieldProperties,Object> properties, String regex, Map<String,Object> context) throws IAMException{
			if(!IAMUtil.isNonEmptyInput(userValue)){
				throw new IAMException(IAMException.IAMErrorCode.UACF004);
			}

			String value=String.valueOf(userValue);

			if(getDefaultRegex() != null && !getDefaultRegex().matcher(value).matches()){
				throw new IAMException(IAMException.IAMErrorCode.UACF005);
			}

			for(Map.Entry<FieldProperties,Object> internalProp:getInternalFieldProperties().entrySet()){
				if(!internalProp.getKey().validateUserValue(userValue,internalProp.getValue(),context)){
					throw new IAMException(IAMException.IAMErrorCode.UACF006);
				}
			}

			for(Map.Entry<FieldProperties,Object> configuredProp:getConfigurableProperties().entrySet()){
				if(!configuredProp.getKey().validateUserValue(userValue,(properties != null && properties.containsKey(configuredProp.getKey()) ? properties.get(configuredProp.getKey()) : configuredProp.getValue()),context)){
					throw new IAMException(IAMException.IAMErrorCode.UACF007);
				}
			}

			// The custom regex is compiled on each call and must match the whole value.
			if(isRegexSupported() && IAMUtil.isValid(regex) && !Pattern.compile(regex).matcher(value).matches()){
				throw new IAMException(IAMException.IAMErrorCode.UACF008);
			}
		}

		/**
		 * The default for types without options; only the four pick list types override it.
		 */
		public void validatePickListOptions(List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> pickListOptions, Map<FieldProperties,Object> internalProperties) throws IAMException{
			throw new IAMException(IAMException.IAMErrorCode.ACF016);
		}

		/**
		 * Strips trailing zeros and avoids exponent form: 100 gives "100" rather than "1E+2", and
		 * 12.50 gives "12.5".
		 */
		private static String normalizeNumericValue(Object userValue){
			if(userValue == null){
				return null;
			}
			return getBigDecimal(userValue).stripTrailingZeros().toPlainString();
		}

		/**
		 * A selection must be a non-empty set (UACFPL005), hold a single id for single-select
		 * types (UACFPL006), and use only ids from the stored options under CTX_PICKLIST_OPTIONS.
		 * Missing options give UACFPL007 and an unknown id gives UACFPL008.
		 */
		private static void validateUserPickListSelection(Set<String> selectedPickListIds, Map<String,Object> context, boolean singleSelect) throws IAMException{
			if(!IAMUtil.isValidCollection(selectedPickListIds)){
				throw new IAMException(IAMException.IAMErrorCode.UACFPL005);
			}

			if(singleSelect && selectedPickListIds.size() > 1){
				throw new IAMException(IAMException.IAMErrorCode.UACFPL006);
			}

			@SuppressWarnings("unchecked")
			List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> pickListOptions=context != null ? (List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions>) context.get(CTX_PICKLIST_OPTIONS) : null;
			if(!IAMUtil.isValidCollection(pickListOptions)){
				throw new IAMException(IAMException.IAMErrorCode.UACFPL007);
			}

			Set<String> validPickListIds=new HashSet<>(pickListOptions.size(),1.0f);
			for(AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions option:pickListOptions){
				validPickListIds.add(option.getPickListId());
			}

			for(String pickListId:selectedPickListIds){
				if(!validPickListIds.contains(pickListId)){
					throw new IAMException(IAMException.IAMErrorCode.UACFPL008);
				}
			}
		}

		/**
		 * Validates a whole option list. The list must be non-empty. Each text must be non-empty,
		 * no longer than the type's internal 120 characters, and unique by exact text. Sort order
		 * ids must be non-negative and distinct, and at most one option may be default. Color
		 * codes are allowed only on colored types and must then be non-empty.
		 */
		private static void validatePickListOptionsInternal(FieldTypes fieldType, List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> pickListOptions, Map<FieldProperties,Object> internalProperties, boolean singleSelect, boolean colored) throws IAMException{
			if(!IAMUtil.isValidCollection(pickListOptions)){
				throw new IAMException(IAMException.IAMErrorCode.ACFPL001);
			}

			// Reads the internal cap, which every pick list type sets to 120.
			int maxAllowedChars=getInteger(fieldType.getInternalFieldProperties().get(FieldProperties.MAX_ALLOWED_CHARACTERS)).intValue();
			Set<String> seenOptions=new HashSet<>(pickListOptions.size(),1.0f);
			Set<Integer> seenSortOrders=new HashSet<>(pickListOptions.size(),1.0f);
			int defaultCount=0;

			for(AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions option:pickListOptions){
				String optionText=option.getOption();
				if(!IAMUtil.isNonEmptyInput(optionText)){
					throw new IAMException(IAMException.IAMErrorCode.ACFPL002);
				}
				if(optionText.length() > maxAllowedChars){
					throw new IAMException(IAMException.IAMErrorCode.ACFPL003);
				}
				if(!seenOptions.add(optionText)){
					throw new IAMException(IAMException.IAMErrorCode.ACFPL004);
				}
				if(option.getSortOrderId() < 0 || !seenSortOrders.add(option.getSortOrderId())){
					throw new IAMException(IAMException.IAMErrorCode.ACFPL005);
				}
				if(option.getIsDefault() == 1){
					defaultCount++;
					if(defaultCount > 1){
						throw new IAMException(IAMException.IAMErrorCode.ACFPL006);
					}
				}
				if(colored && option.hasColorCode() && !IAMUtil.isNonEmptyInput(option.getColorCode())){
					throw new IAMException(IAMException.IAMErrorCode.ACFPL007);
				}
				if(!colored && option.hasColorCode()){
					throw new IAMException(IAMException.IAMErrorCode.ACFPL008);
				}
			}
		}

		/**
		 * Applies the first value transform present in properties, in declaration order
		 * ROUND_NORMAL, ROUND_OFF, ROUND_UP, ROUND_DOWN, and ignores the rest. A null value, a
		 * type without transforms or a null map returns the value unchanged.
		 */
		public Object transformValue(Object userValue, Map<FieldProperties,Object> properties, Map<String,Object> context) throws IAMException{
			if(userValue != null && !getValueTransformProperties().isEmpty() && properties != null){
				for(Map.Entry<FieldProperties,Object> transformProps:getValueTransformProperties().entrySet()){
					if(properties.containsKey(transformProps.getKey())){
						return transformProps.getKey().transformValue(userValue,properties.get(transformProps.getKey()),context);
					}
				}
			}
			return userValue;
		}

		/**
		 * Display follows the same rule: the first view transform present in properties decides,
		 * e.g. NUMBER_SEPARATOR_ENABLED for numbers or the sort property for pick lists, and its
		 * stored value is passed along.
		 */
		public Object transformForView(Object userValue, Map<FieldProperties,Object> properties, Map<String,Object> context) throws IAMException{
			if(!getViewTransformProperties().isEmpty() && properties != null){
				for(Map.Entry<FieldProperties,Object> viewTransformProps:getViewTransformProperties().entrySet()){
					if(properties.containsKey(viewTransformProps.getKey())){
						return viewTransformProps.getKey().transformForView(userValue,properties.get(viewTransformProps.getKey()),context);
					}
				}
			}
			return userValue;
		}

		/**
		 * Looks the name up ignoring case; blank or unknown names give null.
		 */
		public static FieldTypes fromName(String type){
			if(IAMUtil.isValid(type)){
				try{
					return valueOf(type.toUpperCase());
				}
				catch(IllegalArgumentException e){
					LOGGER.log(Level.FINE,MessageFormat.format("Unknown CustomField FieldType: {0}",type),e);
					return null;
				}
			}
			return null;
		}
	}

	/**
	 * Staged builder interfaces. The create chain requires name, orgType, zid and field type in
	 * that order before any optional setter. The update chain starts from a field id and needs
	 * only orgType and zid, because validateAndBuild takes the type from the stored definition.
	 */
	public interface OperationStep{
		OrgTypeStep setFieldName(String fieldName) throws IAMException;

		UpdateOrgTypeStep setFieldId(String fieldId) throws IAMException;
	}

	public interface OrgTypeStep{
		ZidStep setOrgType(int orgType) throws IAMException;
	}

	public interface ZidStep{
		FieldTypeStep setZid(String zid) throws IAMException;
	}

	public interface FieldTypeStep{
		BuildStep setFieldType(FieldTypes fieldType) throws IAMException;
	}

	/**
	 * Optional setters. The property setters store a value as text, and a null value records the
	 * property without a value so its default applies at validation.
	 */
	public interface BuildStep{
		BuildStep setFieldProperties(Map<FieldProperties,Object> properties);
		BuildStep setMaxAllowedCharacters(Object maxAllowedCharacters);
		BuildStep setMaxAllowedDigits(Object maxAllowedDigits);
		BuildStep setMaxNumberOfDecimalPlaces(Object maxNumberOfDecimalPlaces);
		BuildStep setNumberSeparatorEnabled(Object numberSeparatorEnabled);
		BuildStep setEnabledByDefault(Object enabledByDefault);
		BuildStep setGivenOrderOrDrag(Object givenOrderOrDrag);
		BuildStep setAlphabeticalOrder(Object alphabeticalOrder);
		BuildStep setRoundNormal(Object roundNormal);
		BuildStep setRoundOff(Object roundOff);
		BuildStep setRoundUp(Object roundUp);
		BuildStep setRoundDown(Object roundDown);
		BuildStep setDefaultValue(String defaultValue);
		@Deprecated
		BuildStep setCommon(boolean isCommon);
		BuildStep setMandatory(boolean isMandatory);
		BuildStep setServiceMandatory(boolean serviceMandatory);
		BuildStep setEncryptionType(EncryptionType encryptionType);
		BuildStep setPlaceholderText(String placeholderText);
		BuildStep setTooltipText(String tooltipText);
		BuildStep setEnabled(boolean enabled);
		BuildStep setRegex(String regex);
		BuildStep setPickListOptions(List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> pickListOptions);
		BuildStep addPickListOption(AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions pickListOption);
		CustomFieldDefinition build() throws IAMException;
	}

	public interface UpdateOrgTypeStep{
		UpdateZidStep setOrgType(int value) throws IAMException;
	}

	public interface UpdateZidStep{
		UpdateStep setZid(String value) throws IAMException;
	}

	public String getFieldName(){
		return this.fieldName;
	}

	public String getFieldId(){
		return this.fieldId;
	}

	public int getOrgType(){
		return this.orgType;
	}

	public String getZid(){
		return this.zid;
	}

	public String getDefaultValue(){
		return this.defaultValue;
	}

	public FieldTypes getFieldType(){
		return this.fieldType;
	}

	public Map<FieldProperties,Object> getFieldProperties(){
		return this.fieldProperties;
	}

	/**
	 * The Boolean flags read null as false.
	 */
	public boolean isCommon(){
		return Boolean.TRUE.equals(this.isCommon);
	}

	public boolean isMandatory(){
		return Boolean.TRUE.equals(this.isMandatory);
	}

	public Boolean getServiceMandatory(){
		return this.serviceMandatory;
	}

	/**
	 * Mandatory when either the org-level flag or the service extension flag is TRUE.
	 */
	public boolean getEffectiveMandatory(){
		return isMandatory() || Boolean.TRUE.equals(this.serviceMandatory);
	}

	public String getPlaceholderText(){
		return this.placeholderText;
	}

	public String getTooltipText(){
		return this.tooltipText;
	}

	/**
	 * Returns 1 when a tooltip is set, else 2 when a placeholder is set, else 0; a tooltip wins
	 * when both are non-null.
	 */
	public int getTooltipType(){
		return (this.tooltipText != null) ? 1 : (this.placeholderText != null) ? 2 : 0;
	}

	public boolean isEnabled(){
		return Boolean.TRUE.equals(this.isEnabled);
	}

	public String getRegex(){
		return this.regex;
	}

	public List<AccountsProto.Account.AdvancedCustomFields.ACFMapping> getACFMapping(){
		return this.acfMapping;
	}

	public long getCreatedTime(){
		return this.createdTime;
	}

	public long getModifiedTime(){
		return this.modifiedTime;
	}

	public EncryptionType getEncryptionType(){
		return this.encryptionType;
	}

	/**
	 * NOT_ENCRYPTED and null both count as off.
	 */
	public boolean isEncryptionEnabled(){
		return this.encryptionType != null && this.encryptionType != EncryptionType.NOT_ENCRYPTED;
	}

	/**
	 * isPickList covers both single-select types and isMultiSelect covers both multi-select types,
	 * colored or not.
	 */
	public boolean isPickList(){
		return FieldTypes.PICK_LIST==getFieldType() || FieldTypes.COLORED_PICK_LIST==getFieldType();
	}

	public boolean isColoredPickList(){
		return FieldTypes.COLORED_PICK_LIST==getFieldType();
	}

	public boolean isMultiSelect(){
		return FieldTypes.MULTI_SELECT==getFieldType() || FieldTypes.COLORED_MULTI_SELECT==getFieldType();
	}

	public boolean isColoredMultiSelect(){
		return FieldTypes.COLORED_MULTI_SELECT==getFieldType();
	}

	public List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> getPickListOptions(){
		return this.pickListOptions;
	}

	/**
	 * Returns null for types that are not lists, and also when no options are stored, because the
	 * transform then hands back its null input. No selection is passed, so default options come
	 * back flagged as default.
	 */
	public List<PickListOption> getPickListOptionsInGivenOrder(){
		if(!isPickList() && !isMultiSelect()){
			return null;
		}

		Map<String,Object> context=new HashMap<>(2,1.0f);
		context.put(CTX_PICKLIST_OPTIONS,getPickListOptions());
		return (List<PickListOption>) FieldProperties.GIVEN_ORDER_OR_DRAG.transformForView(null,null,context);
	}

	public List<PickListOption> getPickListOptionsInAlphabeticalOrder(){
		if(!isPickList() && !isMultiSelect()){
			return null;
		}
		Map<String,Object> context=new HashMap<>(2,1.0f);
		context.put(CTX_PICKLIST_OPTIONS,getPickListOptions());
		return (List<PickListOption>) FieldProperties.ALPHABETICAL_ORDER.transformForView(null,null,context);
	}

	/**
	 * Uses alphabetical order only when the field stores ALPHABETICAL_ORDER; in any other case,
	 * including no sort property, it uses given order.
	 */
	public List<PickListOption> getPickListOptionsInConfiguredOrder(){
		return fieldProperties.containsKey(FieldProperties.ALPHABETICAL_ORDER) ? getPickListOptionsInAlphabeticalOrder() : getPickListOptionsInGivenOrder();
	}

	/**
	 * Sets orgType and zid only when they are unset or unchanged: a definition with orgType 1
	 * accepts setContext(1, same zid), but setContext(2, ...) throws ACF021. A mismatch on either
	 * value fails before anything is assigned.
	 */
	public void setContext(int orgType, String zid) throws IAMException{
		if((this.orgType != -1 && this.orgType != orgType)
				|| (this.zid != null && !this.zid.equals(zid))){
			throw new IAMException(IAMException.IAMErrorCode.ACF021);
		}
		this.orgType=orgType;
		this.zid=zid;
	}

	/**
	 * Redeclares every setter with an UpdateStep return so update chains keep the update type, and
	 * adds setFieldName for renames.
	 */
	public interface UpdateStep extends BuildStep{
		UpdateStep setFieldName(String fieldName);
		UpdateStep setFieldProperties(Map<FieldProperties,Object> properties);
		UpdateStep setMaxAllowedCharacters(Object maxAllowedCharacters);
		UpdateStep setMaxAllowedDigits(Object maxAllowedDigits);
		UpdateStep setMaxNumberOfDecimalPlaces(Object maxNumberOfDecimalPlaces);
		UpdateStep setNumberSeparatorEnabled(Object numberSeparatorEnabled);
		UpdateStep setEnabledByDefault(Object enabledByDefault);
		UpdateStep setGivenOrderOrDrag(Object givenOrderOrDrag);
		UpdateStep setAlphabeticalOrder(Object alphabeticalOrder);
		UpdateStep setRoundNormal(Object roundNormal);
		UpdateStep setRoundOff(Object roundOff);
		UpdateStep setRoundUp(Object roundUp);
		UpdateStep setRoundDown(Object roundDown);
		UpdateStep setDefaultValue(String defaultValue);
		@Deprecated
		UpdateStep setCommon(boolean isCommon);
		UpdateStep setMandatory(boolean isMandatory);
		UpdateStep setServiceMandatory(boolean serviceMandatory);
		UpdateStep setEncryptionType(EncryptionType encryptionType);
		UpdateStep setPlaceholderText(String placeholderText);
		UpdateStep setTooltipText(String tooltipText);
		UpdateStep setEnabled(boolean enabled);
		UpdateStep setRegex(String regex);
		UpdateStep setPickListOptions(List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> pickListOptions);
		UpdateStep addPickListOption(AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions pickListOption);
	}


    /**
     * A shared entry point with no state of its own. Each setFieldName or setFieldId call creates
     * its own CustomFieldBuilder, and the returned lambdas capture it, so separate chains never
     * share a builder. Names and zids are trimmed.
     */
    private static final OperationStep OPERATION_STEP=new OperationStep(){

		@Override
		public OrgTypeStep setFieldName(String fieldName) throws IAMException{
            CustomFieldBuilder builder = new CustomFieldBuilder();

			builder.acfBuilder.setCustomFieldName(fieldName != null ? fieldName.trim() : null);

			return orgType -> {
				builder.orgType=orgType;
				return zid -> {
					builder.zid=zid != null ? zid.trim() : null;
					// A null field type is skipped here and later fails in validateAndBuild with
					// ACF003.
					return fieldType -> {
						if(fieldType != null){
							builder.acfBuilder.setFieldType(fieldType.getFieldTypeId());
						}
						return builder;
					};
				};
			};
		}

		@Override
		public UpdateOrgTypeStep setFieldId(String fieldId) throws IAMException{
            CustomFieldBuilder builder = new CustomFieldBuilder();

			builder.acfBuilder.setCustomFieldId(fieldId != null ? fieldId.trim() : null);
			// The update chain returns the builder right after zid, with no type step.
			return orgType -> {
				builder.orgType=orgType;
				return zid -> {
					builder.zid=zid != null ? zid.trim() : null;
					return builder;
				};
			};
		}

	};

	/**
	 * Get forms of CustomFieldDefinition builder.
	 *
	 * @return forms used to build CustomFieldDefinition
	 */
	public static OperationStep newBuilder(){
		// Returns the same instance on every call; the state lives in the builder each chain
		// creates.
		return OPERATION_STEP;
	}

    /**
     * Implements UpdateStep, and through it BuildStep, so one class serves both chains. Each
     * setter writes straight into the protos and returns the builder itself.
     */
    private static class CustomFieldBuilder implements UpdateStep{

        private AccountsProto.Account.AdvancedCustomFields.Builder acfBuilder = AccountsProto.Account.AdvancedCustomFields.newBuilder();
        private AccountsProto.Account.AppAccount.AppAccountService.AppAccountServiceACFExtension.Builder acfExtensionBuilder = null;
        private int orgType;
        private String zid;

        /**
         * Appends an ACFProperties entry on each call, so calling the same setter twice adds two
         * entries and initialize keeps the later one. Values are stored as text through
         * String.valueOf, so 10 becomes "10"; a null value leaves the entry without a value.
         */
        private CustomFieldBuilder setProperty(FieldProperties property, Object value){
            AccountsProto.Account.AdvancedCustomFields.ACFProperties.Builder propBuilder = AccountsProto.Account.AdvancedCustomFields.ACFProperties.newBuilder()
                    .setPropertyId(property.getPropertyId());
            if(value != null){
                propBuilder.setValue(String.valueOf(value));
            }
            acfBuilder.addACFProperties(propBuilder.build());
            return this;
        }

        @Override
        public CustomFieldBuilder setFieldName(String fieldName){
            acfBuilder.setCustomFieldName(fieldName != null ? fieldName.trim() : null);
            return this;
        }

		@Override
		public CustomFieldBuilder setFieldProperties(Map<FieldProperties,Object> properties){
            if(IAMUtil.isValidMap(properties)){
				for(Map.Entry<FieldProperties,Object> entry:properties.entrySet()){
					setProperty(entry.getKey(),entry.getValue());
				}
			}
            return this;
		}

		@Override
		public CustomFieldBuilder setMaxAllowedCharacters(Object maxAllowedCharacters){
			return setProperty(FieldProperties.MAX_ALLOWED_CHARACTERS,maxAllowedCharacters);
		}

		@Override
		public CustomFieldBuilder setMaxAllowedDigits(Object maxAllowedDigits){
			return setProperty(FieldProperties.MAX_ALLOWED_DIGITS,maxAllowedDigits);
		}

		@Override
		public CustomFieldBuilder setMaxNumberOfDecimalPlaces(Object maxNumberOfDecimalPlaces){
			return setProperty(FieldProperties.MAX_NUMBER_OF_DECIMAL_PLACES,maxNumberOfDecimalPlaces);
		}

		@Override
		public CustomFieldBuilder setNumberSeparatorEnabled(Object numberSeparatorEnabled){
			return setProperty(FieldProperties.NUMBER_SEPARATOR_ENABLED,numberSeparatorEnabled);
		}

		@Override
		public CustomFieldBuilder setEnabledByDefault(Object enabledByDefault){
			return setProperty(FieldProperties.ENABLED_BY_DEFAULT,enabledByDefault);
		}

		@Override
		public CustomFieldBuilder setGivenOrderOrDrag(Object givenOrderOrDrag){
			return setProperty(FieldProperties.GIVEN_ORDER_OR_DRAG,givenOrderOrDrag);
		}

		@Override
		public CustomFieldBuilder setAlphabeticalOrder(Object alphabeticalOrder){
			return setProperty(FieldProperties.ALPHABETICAL_ORDER,alphabeticalOrder);
		}

		@Override
		public CustomFieldBuilder setRoundNormal(Object roundNormal){
			return setProperty(FieldProperties.ROUND_NORMAL,roundNormal);
		}

		@Override
		public CustomFieldBuilder setRoundOff(Object roundOff){
			return setProperty(FieldProperties.ROUND_OFF,roundOff);
		}

		@Override
		public CustomFieldBuilder setRoundUp(Object roundUp){
			return setProperty(FieldProperties.ROUND_UP,roundUp);
		}

		@Override
		public CustomFieldBuilder setRoundDown(Object roundDown){
			return setProperty(FieldProperties.ROUND_DOWN,roundDown);
		}

        @Override
        public CustomFieldBuilder setDefaultValue(String defaultValue){
            acfBuilder.setDefaultValue(defaultValue != null ? defaultValue.trim() : null);
            return this;
        }

        @Override
        public CustomFieldBuilder setCommon(boolean isCommon){
            acfBuilder.setIsCommon(isCommon ? 1 : 0);
            return this;
        }

        @Override
        public CustomFieldBuilder setMandatory(boolean isMandatory){
            acfBuilder.setIsMandatory(isMandatory ? 1 : 0);
            return this;
        }

        @Override
        public CustomFieldBuilder setServiceMandatory(boolean serviceMandatory){
            // The extension proto is created only when service mandatory is set, so build adds it
            // to the map only in that case.
            if(acfExtensionBuilder == null){
                acfExtensionBuilder = AccountsProto.Account.AppAccount.AppAccountService.AppAccountServiceACFExtension.newBuilder();
            }

            acfExtensionBuilder.setIsMandatory(serviceMandatory ? 1 : 0);

            return this;
        }

			@Override
			public CustomFieldBuilder setEncryptionType(EncryptionType encryptionType){
				// Null leaves the encryption type unset, which initialize reads as null.
				if(encryptionType != null){
					acfBuilder.setEncryptionType(encryptionType.getType());
				}
				return this;
			}

        @Override
        public CustomFieldBuilder setPlaceholderText(String placeholderText){
            acfBuilder.setPlaceholderText(placeholderText != null ? placeholderText.trim() : null);
            return this;
        }

        @Override
        public CustomFieldBuilder setTooltipText(String tooltipText){
            acfBuilder.setTooltipText(tooltipText != null ? tooltipText.trim() : null);
            return this;
        }

        @Override
        public CustomFieldBuilder setEnabled(boolean enabled){
            acfBuilder.setIsEnabled(enabled ? 1 : 0);
            return this;
        }

        @Override
        public CustomFieldBuilder setRegex(String regex){
            acfBuilder.setRegex(regex != null ? regex.trim() : null);
            return this;
        }

			@Override
			public CustomFieldBuilder setPickListOptions(List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> pickListOptions){
				// Adds to any options already present; an empty or null list is ignored.
				if(IAMUtil.isValidCollection(pickListOptions)){
					acfBuilder.addAllACFPickListOptions(pickListOptions);
				}
				return this;
			}

			@Override
			public CustomFieldBuilder addPickListOption(AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions pickListOption){
				if(pickListOption != null){
					acfBuilder.addACFPickListOptions(pickListOption);
				}
				return this;
			}

		@Override
		public CustomFieldDefinition build() throws IAMException{
			// Builds through initialize with the same keys a stored map uses, so built and loaded
			// definitions are read the same way.
			Map<String,Object> data = new HashMap<>(4, 1.0f);
			data.put("acfProto", acfBuilder.build());
			data.put("orgType", orgType);
			data.put("zid", zid);
            if(acfExtensionBuilder != null){
                data.put("acfExtensionProto", acfExtensionBuilder.build());
            }

			CustomFieldDefinition customField = new CustomFieldDefinition();
			customField.initialize(data);
			// Validation at build time is off unless the flag is set. It runs with a scratch
			// context, so the create, update or delete entries it collects are discarded.
			if(AccountsConfiguration.getConfigurationTyped("enable.acf.definition.build.validation",false)){
				customField.validateAndBuild(new HashMap<>());
			}
            return customField;
		}

	}

	/**
	 * Validates this definition as a create when fieldId is null, otherwise as an update against
	 * the stored definition fetched by orgType, zid and fieldId. Returns a proto holding the
	 * scalar fields to write, or null for an update that changes only properties, pick list
	 * options or the service mapping, which go into transformCtx instead. Throws ACF015 when an
	 * update changes nothing.
	 */
	public AccountsProto.Account.AdvancedCustomFields validateAndBuild(Map<String,Object> transformCtx) throws IAMException{
		AccountsProto.Account.AdvancedCustomFields.Builder acfValidated =AccountsProto.Account.AdvancedCustomFields.newBuilder();

		CustomFieldDefinition existing=null;
		boolean isUpdate=false;
		if(fieldId != null){
			isUpdate=true;
			existing=IAMProxy._getIAMInstance().getAppServiceAPI().getCustomFieldDefinition(orgType,zid,fieldId);
			if(existing == null){
				throw new IAMException(IAMException.IAMErrorCode.ACF018);
			}
			// Updates always use the stored type; a type on the incoming definition is ignored.
			this.fieldType=existing.getFieldType();
		}

		// The change flags start true for a create, so the final check never rejects one. For an
		// update each flag turns true only when its part differs.
		boolean other =!isUpdate;
		boolean isPkModified=!isUpdate;
		boolean isPropModified=!isUpdate;
		boolean isMappingModified=false;
		if(!isUpdate){
			if(!IAMUtil.isNonEmptyInput(fieldName)){
				throw new IAMException(IAMException.IAMErrorCode.ACF001);
			}

			// Names are capped at 100 characters and must be unique within the org type and zid
			// (ACF024).
			if(fieldName.length() > 100){
				throw new IAMException(IAMException.IAMErrorCode.ACF002);
			}

			if(IAMProxy._getIAMInstance().getAppServiceAPI().getCustomFieldDefinitionByName(orgType,zid,fieldName) != null){
				throw new IAMException(IAMException.IAMErrorCode.ACF024);
			}
			acfValidated.setCustomFieldName(fieldName);

			if(fieldType == null){
				throw new IAMException(IAMException.IAMErrorCode.ACF003);
			}
			acfValidated.setFieldType(fieldType.getFieldTypeId());

			this.fieldType.validateFieldProperties(this.fieldProperties,false,null);
			if(IAMUtil.isValidMap(this.fieldProperties)){
				for(Map.Entry<FieldProperties,Object> entry:this.fieldProperties.entrySet()){
					// Toggles set to 0 are not written, since a missing toggle means off. A null
					// value is written as the property default in text form.
					if(entry.getKey().getGroup() == FieldProperties.PropertyGroup.BOOLEAN_TOGGLE && entry.getValue() != null && getInteger(entry.getValue()).intValue() == 0){
						continue;
					}
					Object value=entry.getValue() != null ? entry.getValue() : entry.getKey().getPropertyDefaultValue();
					acfValidated.addACFProperties(AccountsProto.Account.AdvancedCustomFields.ACFProperties.newBuilder().setPropertyId(entry.getKey().getPropertyId()).setValue(String.valueOf(value)));
				}
			}

			// Checkboxes cannot be mandatory (ACF004).
			if(Boolean.TRUE.equals(this.isMandatory)){
				if(FieldTypes.CHECKBOX == this.fieldType){
					throw new IAMException(IAMException.IAMErrorCode.ACF004);
				}
				acfValidated.setIsMandatory(1);
			}

			if(this.encryptionType != null && EncryptionType.NOT_ENCRYPTED != this.encryptionType){
				if(!this.fieldType.isEncryptionSupported()){
					throw new IAMException(IAMException.IAMErrorCode.ACF005);
				}
				acfValidated.setEncryptionType(this.encryptionType.getType());
			}

			// Placeholder and tooltip exclude each other (ACF007). The placeholder is capped at 50
			// characters and the tooltip at 255.
			if(IAMUtil.isNonEmptyInput(this.placeholderText)){
				if(!this.fieldType.isPlaceholderTextSupported()){
					throw new IAMException(IAMException.IAMErrorCode.ACF006);
				}
				if(this.tooltipText != null){
					throw new IAMException(IAMException.IAMErrorCode.ACF007);
				}
				if(this.placeholderText.length() > 50){
					throw new IAMException(IAMException.IAMErrorCode.ACF008);
				}
				acfValidated.setPlaceholderText(this.placeholderText);
			}

			if(IAMUtil.isNonEmptyInput(this.tooltipText)){
				if(this.placeholderText != null){
					throw new IAMException(IAMException.IAMErrorCode.ACF007);
				}
				if(this.tooltipText.length() > 255){
					throw new IAMException(IAMException.IAMErrorCode.ACF009);
				}
				acfValidated.setTooltipText(this.tooltipText);
			}

			// The regex is capped at 255 characters and must compile (ACF012).
			if(IAMUtil.isNonEmptyInput(this.regex)){
				if(!this.fieldType.isRegexSupported()){
					throw new IAMException(IAMException.IAMErrorCode.ACF010);
				}
				if(this.regex.length() > 255){
					throw new IAMException(IAMException.IAMErrorCode.ACF011);
				}
				try{
					Pattern.compile(this.regex);
				}catch (Exception e){
					throw new IAMException(IAMException.IAMErrorCode.ACF012);
				}
				acfValidated.setRegex(this.regex);
			}

			if(IAMUtil.isNonEmptyInput(this.defaultValue)){
				if(!this.fieldType.isDefaultValueSupported()){
					throw new IAMException(IAMException.IAMErrorCode.ACF013);
				}
				// The default value is checked as a user value with no context, so a DATE check
				// would use the server zone. Only SINGLE_LINE gets this far, since it alone
				// supports defaults.
				this.fieldType.validateUserValue(this.defaultValue,this.fieldProperties,this.regex,null);
				acfValidated.setDefaultValue(this.defaultValue);
			}

			// List types must come with options, which are validated as one list before they are
			// copied.
			if(isPickList() || isMultiSelect()){
				if(!IAMUtil.isValidCollection(pickListOptions)){
					throw new IAMException(IAMException.IAMErrorCode.ACFPL001);
				}
				this.fieldType.validatePickListOptions(this.pickListOptions,this.fieldProperties);
				for(AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions option:this.pickListOptions){
					acfValidated.addACFPickListOptions(option);
				}
			}

			// Every create is written with isCommon 1, whatever setCommon passed.
			acfValidated.setIsCommon(1);

			// Enabled is written only when it is false.
			if(Boolean.FALSE.equals(this.isEnabled)){
				acfValidated.setIsEnabled(0);
			}

            // Service mandatory cannot be combined with org mandatory (ACF023) or used on
            // checkboxes. When it is TRUE and the org context is known, the mapping goes into the
            // proto itself and the extension into transformCtx; a null context skips both.
            if(this.serviceMandatory != null){
                boolean effectiveOrgMandatory = (this.isMandatory != null) ? Boolean.TRUE.equals(this.isMandatory) : false;

                if(effectiveOrgMandatory){
                    throw new IAMException(IAMException.IAMErrorCode.ACF023);
                }

                if(FieldTypes.CHECKBOX == this.fieldType){
                    throw new IAMException(IAMException.IAMErrorCode.ACF004);
                }

				if(Boolean.TRUE.equals(this.serviceMandatory) && orgType != -1 && IAMUtil.isValidZid(zid) && transformCtx != null){
					acfValidated.addACFMapping(AccountsProto.Account.AdvancedCustomFields.ACFMapping.newBuilder().setSubServiceType(orgType).setZaaid(zid).build());
					transformCtx.put(UPSERT_EXTENSION, AccountsProto.Account.AppAccount.AppAccountService.AppAccountServiceACFExtension.newBuilder().setIsMandatory(1).build());
				}
            }
		}
		else{
			// A rename is validated only when the name differs. An empty name fails with ACF017,
			// and the uniqueness check ignores this field's own id.
			if(fieldName != null && !fieldName.equals(existing.getFieldName())){
				if(fieldName.isEmpty()){
					throw new IAMException(IAMException.IAMErrorCode.ACF017);
				}

				if(fieldName.length() > 100){
					throw new IAMException(IAMException.IAMErrorCode.ACF002);
				}
				CustomFieldDefinition existingByName=IAMProxy._getIAMInstance().getAppServiceAPI().getCustomFieldDefinitionByName(orgType,zid,fieldName);
				if(existingByName != null && !fieldId.equals(existingByName.getFieldId())){
					throw new IAMException(IAMException.IAMErrorCode.ACF024);
				}

				acfValidated.setCustomFieldName(fieldName);
				other =true;
			}

			Map<FieldProperties,Object> existingProps=existing.getFieldProperties();

			// Property changes go only to transformCtx; on update the returned proto never carries
			// them.
			if(IAMUtil.isValidMap(this.fieldProperties)){
				isPropModified=reconcileFieldProperties(existingProps,this.fieldProperties,transformCtx);
			}

			if(this.isMandatory != null && Boolean.TRUE.equals(this.isMandatory) != existing.isMandatory()){
				if(FieldTypes.CHECKBOX == this.fieldType){
					throw new IAMException(IAMException.IAMErrorCode.ACF004);
				}
				acfValidated.setIsMandatory(Boolean.TRUE.equals(this.isMandatory) ? 1:0);
				other =true;
			}

			// A null stored type counts as NOT_ENCRYPTED. A change also needs the
			// allow.acf.encryption.type.change configuration; otherwise ACF022 is thrown.
			if(this.encryptionType != null && this.encryptionType != (existing.getEncryptionType() != null ? existing.getEncryptionType() : EncryptionType.NOT_ENCRYPTED)){
				if(!this.fieldType.isEncryptionSupported()){
					throw new IAMException(IAMException.IAMErrorCode.ACF005);
				}
				if(!AccountsConfiguration.getConfigurationTyped("allow.acf.encryption.type.change",false)){
					throw new IAMException(IAMException.IAMErrorCode.ACF022);
				}
				acfValidated.setEncryptionType(this.encryptionType.getType());
				other =true;
			}

			// Sending both as non-empty is a conflict. Sending one non-empty clears the other
			// below by writing an empty string.
			if(this.placeholderText != null && this.tooltipText != null
					&& this.placeholderText.length() > 0 && this.tooltipText.length() > 0){
				throw new IAMException(IAMException.IAMErrorCode.ACF007);
			}

			if(this.placeholderText != null && !this.placeholderText.equals(existing.getPlaceholderText())){
				if(!this.fieldType.isPlaceholderTextSupported()){
					throw new IAMException(IAMException.IAMErrorCode.ACF006);
				}
				if(this.placeholderText.length() > 50){
					throw new IAMException(IAMException.IAMErrorCode.ACF008);
				}

				// A non-empty placeholder clears any tooltip, while an empty one only clears the
				// placeholder.
				if(this.placeholderText.length() > 0){
					acfValidated.setTooltipText(""); // No I18N
				}
				acfValidated.setPlaceholderText(this.placeholderText);
				other =true;
			}

			if(this.tooltipText != null && !this.tooltipText.equals(existing.getTooltipText())){
				if(this.tooltipText.length() > 255){
					throw new IAMException(IAMException.IAMErrorCode.ACF009);
				}

				if(this.tooltipText.length() > 0){
					acfValidated.setPlaceholderText(""); // No I18N
				}
				acfValidated.setTooltipText(this.tooltipText);
				other =true;
			}

			// An empty regex clears the stored one without the length or compile checks.
			if(this.regex != null && !this.regex.equals(existing.getRegex())){
				if(!this.fieldType.isRegexSupported()){
					throw new IAMException(IAMException.IAMErrorCode.ACF010);
				}
				if(this.regex.length() > 0){
					if(this.regex.length() > 255){
						throw new IAMException(IAMException.IAMErrorCode.ACF011);
					}
					try{
						Pattern.compile(this.regex);
					}catch (Exception e){
						throw new IAMException(IAMException.IAMErrorCode.ACF012);
					}
				}
				acfValidated.setRegex(this.regex);
				other =true;
			}

			Map<FieldProperties,Object> effectiveProps=null;

			// An empty default clears the stored one without validation. A non-empty one is
			// checked against the stored properties overlaid by the sent ones, and against the
			// sent regex or else the stored one, so it is judged by the limits this update will
			// leave in place.
			if(this.defaultValue != null && !this.defaultValue.equals(existing.getDefaultValue())){
				if(!this.fieldType.isDefaultValueSupported()){
					throw new IAMException(IAMException.IAMErrorCode.ACF013);
				}
				if(this.defaultValue.length() > 0){
					if(effectiveProps == null){
						effectiveProps= IAMUtil.isValidMap(existingProps) ? new EnumMap<>(existingProps) : new EnumMap<>(FieldProperties.class);
						if(IAMUtil.isValidMap(this.fieldProperties)){
							effectiveProps.putAll(this.fieldProperties);
						}
					}

					String effectiveRegex = this.regex != null ? this.regex : existing.getRegex();
					this.fieldType.validateUserValue(this.defaultValue, effectiveProps, effectiveRegex, null);
				}
				acfValidated.setDefaultValue(this.defaultValue);
				other =true;
			}

			// Pick list changes need a list type (ACF016) and the same merged properties;
			// reconcilePickListOptions records them in transformCtx.
			if(IAMUtil.isValidCollection(this.pickListOptions)){
				if(!isPickList() && !isMultiSelect()){
					throw new IAMException(IAMException.IAMErrorCode.ACF016);
				}

				if(effectiveProps == null){
					effectiveProps= IAMUtil.isValidMap(existingProps)?new EnumMap<>(existingProps):new EnumMap<>(FieldProperties.class);
					if(IAMUtil.isValidMap(this.fieldProperties)){
						effectiveProps.putAll(this.fieldProperties);
					}
				}

				isPkModified=reconcilePickListOptions(existing.getPickListOptions(),this.pickListOptions,effectiveProps,transformCtx);
			}

			// Written as 1 or 0 only when it differs from the stored flag.
			if(this.isEnabled != null && Boolean.TRUE.equals(this.isEnabled) != existing.isEnabled()){
				acfValidated.setIsEnabled(Boolean.TRUE.equals(this.isEnabled)? 1 : 0);
				other =true;
			}


			// Org mandatory is taken from the update if sent, else from the stored field. A change
			// sets isMappingModified even when the context or org data is missing. Enabling puts
			// CREATE_MAPPING and UPSERT_EXTENSION in transformCtx; disabling puts DELETE_EXTENSION
			// and DELETE_MAPPING.
			if(this.serviceMandatory != null){
				boolean effectiveOrgMandatory = (this.isMandatory != null) ? Boolean.TRUE.equals(this.isMandatory) : existing.isMandatory();

				if(effectiveOrgMandatory){
					throw new IAMException(IAMException.IAMErrorCode.ACF023);
				}

				if(FieldTypes.CHECKBOX == this.fieldType){
					throw new IAMException(IAMException.IAMErrorCode.ACF004);
				}

				boolean requestedServiceMandatory = Boolean.TRUE.equals(this.serviceMandatory);
				if(requestedServiceMandatory != Boolean.TRUE.equals(existing.getServiceMandatory())){
					if(transformCtx != null && orgType != -1 && IAMUtil.isValidZid(zid)){
						if(requestedServiceMandatory){
							transformCtx.put(CREATE_MAPPING, AccountsProto.Account.AdvancedCustomFields.ACFMapping.newBuilder().setSubServiceType(orgType).setZaaid(zid).build());
							transformCtx.put(UPSERT_EXTENSION, AccountsProto.Account.AppAccount.AppAccountService.AppAccountServiceACFExtension.newBuilder().setIsMandatory(1).build());
						} else {
							transformCtx.put(DELETE_EXTENSION, Boolean.TRUE);
							transformCtx.put(DELETE_MAPPING, Boolean.TRUE);
						}
					}
					isMappingModified = true;
				}
			}
		}

		// With a null transformCtx both reconcile methods report no change, so an update that
		// touches only properties or options then ends in ACF015.
		if(!other && !isPkModified && !isPropModified && !isMappingModified){
			throw new IAMException(IAMException.IAMErrorCode.ACF015);
		}

		return other ? acfValidated.build() : null;
	}

	/**
	 * Finds sent properties that are not stored, or whose text differs from the stored value; a
	 * sent 10 against a stored "10" is no change. Only those are validated, as an update against
	 * the stored map, then sorted into creates, updates and deletes in the context. Returns true
	 * only when the context is non-null and received an entry.
	 */
	private boolean reconcileFieldProperties(Map<FieldProperties,Object> existingProps, Map<FieldProperties,Object> fieldProperties, Map<String,Object> context) throws IAMException{
		Map<FieldProperties,Object> modified=new EnumMap<>(FieldProperties.class);
		for(Map.Entry<FieldProperties,Object> entry:fieldProperties.entrySet()){
			if(existingProps.containsKey(entry.getKey())){
				Object existingVal=existingProps.get(entry.getKey());
				if(!Objects.equals(String.valueOf(existingVal),String.valueOf(entry.getValue()))){
					modified.put(entry.getKey(),entry.getValue());
				}
			}else{
				modified.put(entry.getKey(),entry.getValue());
			}
		}

		if(modified.isEmpty()){
			return false;
		}

		fieldType.validateFieldProperties(modified,true,existingProps);

		List<AccountsProto.Account.AdvancedCustomFields.ACFProperties> creates=new ArrayList<>(fieldProperties.size());
		List<AccountsProto.Account.AdvancedCustomFields.ACFProperties> updates=new ArrayList<>(fieldProperties.size());
		Set<Integer> deletes=new HashSet<>(fieldProperties.size(),1.0f);

		for(Map.Entry<FieldProperties,Object> entry:modified.entrySet()){
			FieldProperties prop=entry.getKey();
			Object value=entry.getValue();

			// A toggle switched to 0 becomes a delete if it is stored, and is dropped if not.
			if(prop.getGroup() == FieldProperties.PropertyGroup.BOOLEAN_TOGGLE && value != null && getInteger(value).intValue() == 0){
				if(existingProps.containsKey(prop)){
					deletes.add(prop.getPropertyId());
				}
				continue;
			}

			// Choosing one rounding or sort property deletes its stored siblings: stored ROUND_OFF
			// with sent ROUND_UP gives a create for ROUND_UP and a delete for ROUND_OFF.
			if(prop.getGroup() == FieldProperties.PropertyGroup.ROUNDING || prop.getGroup() == FieldProperties.PropertyGroup.SORT_ORDER){
				for(FieldProperties sibling:FieldProperties.getGroupMembers(prop.getGroup())){
					if(sibling != prop && existingProps.containsKey(sibling)){
						deletes.add(sibling.getPropertyId());
					}
				}
			}

			Object effectiveValue = value != null ? value : prop.getPropertyDefaultValue();
			AccountsProto.Account.AdvancedCustomFields.ACFProperties acfProp=AccountsProto.Account.AdvancedCustomFields.ACFProperties.newBuilder().setPropertyId(prop.getPropertyId()).setValue(String.valueOf(effectiveValue)).build();

			if(existingProps.containsKey(prop)){
				updates.add(acfProp);
			}else{
				creates.add(acfProp);
			}
		}

		boolean hasChanges=false;
		if(context != null){
			if(!creates.isEmpty()){
				context.put(CREATE_PROPERTIES,creates);
				hasChanges=true;
			}
			if(!updates.isEmpty()){
				context.put(UPDATE_PROPERTIES,updates);
				hasChanges=true;
			}
			if(!deletes.isEmpty()){
				context.put(DELETE_PROPERTIES,deletes);
				hasChanges=true;
			}
		}

		return hasChanges;
	}

	/**
	 * Classifies sent options by id. No id means add, and a known id with blank text means remove.
	 * A known id with changed text, sort order, default flag or color means update, and an
	 * unchanged one is ignored. Unknown ids fail with ACFPL009 and repeated ids with ACFPL011.
	 */
	private boolean reconcilePickListOptions(List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> existingOptions, List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> newOptions, Map<FieldProperties,Object> effectiveProps, Map<String,Object> context) throws IAMException{
		Map<String,AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> existingById=new HashMap<>(existingOptions.size(),1.0f);
		for(AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions option:existingOptions){
			existingById.put(option.getPickListId(),option);
		}

		Map<String,AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> updates=new HashMap<>(newOptions.size(),1.0f);
		Set<String> removals=new HashSet<>(newOptions.size(),1.0f);
		List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> additions=new ArrayList<>(newOptions.size());
		Set<String> seenIncomingIds=new HashSet<>(newOptions.size(),1.0f);

		for(AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions incoming:newOptions){
			String pickListId=incoming.getPickListId();
			if(!IAMUtil.isNonEmptyInput(pickListId)){
				additions.add(incoming);
				continue;
			}

			if(!existingById.containsKey(pickListId)){
				throw new IAMException(IAMException.IAMErrorCode.ACFPL009);
			}

			if(!seenIncomingIds.add(pickListId)){
				throw new IAMException(IAMException.IAMErrorCode.ACFPL011);
			}

			if(incoming.getOption().trim().isEmpty()){
				removals.add(pickListId);
				continue;
			}

			AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions existing=existingById.get(pickListId);
			if(!incoming.getOption().equals(existing.getOption())
					|| incoming.getSortOrderId() != existing.getSortOrderId()
					|| incoming.getIsDefault() != existing.getIsDefault()
					|| !Objects.equals(incoming.hasColorCode()? incoming.getColorCode():null,existing.hasColorCode()? existing.getColorCode():null)){
				updates.put(pickListId, incoming);
			}
		}

		// The resulting list is the stored options minus removals, with updates swapped in, plus
		// additions. It must not be empty (ACFPL010) and is validated as a whole. With stored A
		// (sort 1) and B (sort 2), removing A and adding C with sort 1 leaves B and C with
		// distinct sort orders, so it passes.
		List<AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions> activeOptions=new ArrayList<>(existingOptions.size()+additions.size());
		for(AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions existing:existingOptions){
			String id=existing.getPickListId();
			if(!removals.contains(id)){
				AccountsProto.Account.AdvancedCustomFields.ACFPickListOptions updated=updates.get(id);
				activeOptions.add(updated != null ? updated : existing);
			}
		}
		activeOptions.addAll(additions);

		if(activeOptions.isEmpty()){
			throw new IAMException(IAMException.IAMErrorCode.ACFPL010);
		}

		fieldType.validatePickListOptions(activeOptions,effectiveProps);

		boolean hasChanges =false;
		// Changes go into the context as a list of additions, a list of updated options and a set
		// of removed ids. With no context nothing is recorded and false is returned.
		if(context!=null){
			if(!additions.isEmpty()){
				context.put(CREATE_PICKLIST,additions);
				hasChanges =true;
			}
			if(!updates.isEmpty()){
				context.put(UPDATE_PICKLIST,new ArrayList<>(updates.values()));
				hasChanges =true;
			}
			if(!removals.isEmpty()){
				context.put(DELETE_PICKLIST,removals);
				hasChanges =true;
			}
		}

		return hasChanges;
	}

}
