package com.adventnet.iam.apivalidation;

import com.adventnet.iam.AppServiceMemberQuery;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMInstance;
import com.adventnet.iam.IAMUtil;
import com.zoho.accounts.AccountsConstants;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Parameter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Interface for parameter validation logic. Implementations of this interface define a specific validation rule that can
 * be applied to a method parameter. These validators are typically applied to parameters annotated with @Validate in
 * service interfaces.
 * 
 */
public interface ParamValidator {

    /**
     * Standard default values for a few primitives and Strings.
     */
    Map<Class<?>, Object> STANDARD_DEFAULTS = computeStandardDefaults();

    /**
     * Parsers converting String values to the given target types.
     */
    Map<Class<?>, Function<String, Object>> TYPE_PARSERS = computeTypeParsers();

    /**
     * Marker for a null value in validInvalids, and marker for the standard default value.
     * 
     */
    String NULL = "##apv_null##";
    /**
     * The defaultValue elements of both annotations repeat this literal, since element defaults
     * must be constant expressions. Keep them equal so that an unset defaultValue is this marker.
     */
    String STANDARD_DEFAULT = "__@@_standard_default_@@__";

    /**
     * Primitive and wrapper classes are separate keys, so each type is listed twice. int and long
     * default to -1; the floating types, short and byte default to 0; boolean to false; String to
     * empty. A lookup for any other type returns null. The map is read-only once built.
     */
    private static Map<Class<?>, Object> computeStandardDefaults() {
        final Map<Class<?>, Object> defaults = new HashMap<>();

        defaults.put(String.class, "");

        defaults.put(int.class, -1);
        defaults.put(Integer.class, -1);

        defaults.put(long.class, -1L);
        defaults.put(Long.class, -1L);

        defaults.put(boolean.class, false);
        defaults.put(Boolean.class, false);

        defaults.put(double.class, 0.0);
        defaults.put(Double.class, 0.0);

        defaults.put(float.class, 0.0f);
        defaults.put(Float.class, 0.0f);

        defaults.put(short.class, (short) 0);
        defaults.put(Short.class, (short) 0);

        defaults.put(byte.class, (byte) 0);
        defaults.put(Byte.class, (byte) 0);

        return Collections.unmodifiableMap(defaults);
    }

    /**
     * Primitive and wrapper keys map to the same parser, and numeric results come back boxed.
     * Numeric parsers throw NumberFormatException on text outside their type, e.g. "1.5" for int
     * or "128" for byte. The boolean parsers never throw and give false for anything but "true" in
     * any case. The String parser returns its input unchanged.
     */
    private static Map<Class<?>, Function<String, Object>> computeTypeParsers() {
        final Map<Class<?>, Function<String, Object>> parsers = new HashMap<>();

        parsers.put(String.class, s -> s);

        parsers.put(int.class, Integer::parseInt);
        parsers.put(Integer.class, Integer::parseInt);

        parsers.put(long.class, Long::parseLong);
        parsers.put(Long.class, Long::parseLong);

        parsers.put(boolean.class, Boolean::parseBoolean);
        parsers.put(Boolean.class, Boolean::parseBoolean);

        parsers.put(double.class, Double::parseDouble);
        parsers.put(Double.class, Double::parseDouble);

        parsers.put(float.class, Float::parseFloat);
        parsers.put(Float.class, Float::parseFloat);

        parsers.put(short.class, Short::parseShort);
        parsers.put(Short.class, Short::parseShort);

        parsers.put(byte.class, Byte::parseByte);
        parsers.put(Byte.class, Byte::parseByte);

        return Collections.unmodifiableMap(parsers);
    }

    /**
     * Validates the given argument against the specific rule of this validator.
     * 
     * @param param
     *            The Parameter object containing metadata (like name, annotations) of the parameter being validated.
     * @param arg
     *            The actual value of the parameter passed to the method.
     * @throws IAMException
     *             If the validation fails.
     */
    Object validate(Parameter param, Object arg) throws IAMException;

    /**
     * Method-level failure behaviour and default value for parameter validation.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface ValidationPolicy {

        OnFailure onFailure();

        /**
         * Must stay identical to STANDARD_DEFAULT.
         */
        String defaultValue() default "__@@_standard_default_@@__";
    }

    /**
     * Parameter annotation selecting a validation type. Each ValidationType constant holds a reference to its
     * corresponding ParamValidator implementation and its possible parent validators. The parent validators validate
     * the argument first and then the type applies its own rule. For example ZID refers to the ZidValidator and its
     * parent NOTEMPTY, whose own parent NOTNULL checks that the arg is not null. ZID therefore implicitly validates the
     * param for NOTNULL and NOTEMPTY before validating its own rule.
     * 
     * These ValidationTypes can then be used in the @Validate annotation to specify the desired validation
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.PARAMETER)
    public @interface Validate {

        /**
         * Each constant owns one validator instance that is shared by every call, so validators
         * must keep no per-call state. A parent must be declared above the constant that names it,
         * because a constant cannot refer to a later one in its arguments.
         */
        enum ValidationType {
            NONE(new NoOpValidator()),

            NOTNULL(new NotNullValidator()),

            /**
             * With NOTNULL as parent, null fails with APV101 before the emptiness check runs.
             */
            NOTEMPTY(new NotEmptyValidator(), NOTNULL),

            /**
             * Null fails here too, since null instanceof Number is false. Types with this parent
             * therefore always receive a non-null Number.
             */
            ISNUMBER(new IsNumberValidator()),
            /**
             * Null and non-numeric types pass this check unchanged. ORGTYPE, ZIDNUM, TFASTATUS and
             * USER_ROLE can therefore receive them.
             */
            VALIDNUMBER(new ValidNumberValidator()),
            ORGTYPE(new OrgTypeValidator(), VALIDNUMBER),
            ZIDNUM(new ZidValidator(), VALIDNUMBER),
            /**
             * Under ZID the arg must be a type NOTEMPTY accepts (String, array, Collection or
             * Map); a Long fails there with APV103. Under ZIDNUM a Long passes its VALIDNUMBER
             * parent.
             */
            ZID(new ZidValidator(), NOTEMPTY),

            RANGE(new RangeValidator(), ISNUMBER),

            VALIDINPUT(new ValidInputValidator()),

            EMAIL(new StandardEmailValidator()),
            MAIL_OR_MOBILE(new EmailOrMobileValidator()),

            ZID_RELATION_TYPE(new ZidRelationTypeValidator(), ISNUMBER),
            APPSERVICE_ACCOUNT_TYPE(new AppServiceAccountTypeValidator(), ISNUMBER),
            DOMAIN(new DomainValidator()),
            TFASTATUS(new TFAStatusValidator(), VALIDNUMBER),
            MEMBER_STATUS(new MemberStatusValidator(), ISNUMBER),
            ACCNT_MEM_USER_TYPE(new AccountMemberUserTypeValidator(), ISNUMBER),
            APPSERVICE_REL_TYPE(new AppServiceRelationTypeValidator(), ISNUMBER),
            ENV(new EnvironmentValidator(), ISNUMBER),
            MEM_USER_TYPE(new MemberUserTypeValidator(), ISNUMBER),
            USER_ROLE(new UserRoleValidator(), VALIDNUMBER);

            // add more relevant validatiors as required

            private ParamValidator validator = null;
            /**
             * With no parents listed, varargs supplies a zero-length array.
             */
            private ValidationType[] parentValidators;

            ValidationType(ParamValidator validator, ValidationType... parentValidators) {
                this.validator = validator;
                this.parentValidators = parentValidators;
            }

            public Object applyValidationChain(Parameter param, Object arg, Set<ValidationType> uniqueParents)
                throws IAMException {
                Validate annotation = param.getAnnotation(Validate.class);
                if (isValidInvalid(annotation.validInvalids(), arg)) {
                    return arg;
                }
                return applyValidators(param, arg, uniqueParents);
            }

            private Object applyValidators(Parameter param, Object arg, Set<ValidationType> uniqueParents)
                throws IAMException {

                // Parents run depth-first before this type, each on the value returned by the
                // previous one. For ZID the order is NOTNULL, NOTEMPTY, ZID.
                Object validatedArg = arg;
                if (parentValidators != null && parentValidators.length > 0) {
                    for (ValidationType type : parentValidators) {
                        validatedArg = type.applyValidators(param, validatedArg, uniqueParents);
                    }
                }
                // The set is checked only after the parents, so parents are still walked. Each
                // type's own validator runs at most once per set, e.g. NOTNULL once when two
                // children share it.
                if (uniqueParents.contains(this)) {
                    return validatedArg;
                }
                // The type is added before its validator runs, so it stays in the set even if
                // validate throws.
                uniqueParents.add(this);
                return validator.validate(param, validatedArg);
            }

            /**
             * The NULL marker matches only a null arg, never the literal marker text. Other
             * entries are compared with String.valueOf(arg): "-1" matches both Integer -1 and Long
             * -1L, but "0" does not match 0.0, whose text is "0.0".
             */
            private static boolean isValidInvalid(String[] validInvalids, Object arg) {
                if (validInvalids.length == 0) {
                    return false;
                }
                for (String validInvalid : validInvalids) {
                    if (NULL.equals(validInvalid)) {
                        if (arg == null) {
                            return true;
                        }
                        continue;
                    }
                    // String.valueOf(null) is "null", so without the null guard an entry "null"
                    // would match a null arg.
                    if (arg != null && validInvalid.equals(String.valueOf(arg))) {
                        return true;
                    }
                }
                return false;
            }
        }

        ValidationType type();

        /**
         * @return the behavior when validation fails (default is INHERIT_OR_THROW).
         */
        OnFailure onFailure() default OnFailure.INHERIT_OR_THROW;

        /**
         * @return optional default value to be returned (if on fail has the type as RETURN_DEFAULT) as a String
         */
        String defaultValue() default "__@@_standard_default_@@__";

        /**
         * the valid range for a long validator. Used with ValidationType.RANGE. Default is 0.
         *
         * @return the minimum allowed long value (inclusive).
         */
        long min() default 0;

        /**
         * the valid range for a long validator. Used with ValidationType.RANGE. Default is 1000.
         *
         * @return the maximum allowed long value (inclusive).
         */
        long max() default 1000;

        /**
         * A list of invalid values that, if encountered, will cause the validation to return the value immediately
         * without further checks.
         * 
         * The values are generally Strings.
         * 
         * 
         * ex: validInvalids = { "", "##apv_null##" } - Consider empty strings and null values to be valid input and stop
         * further validation.
         *
         */
        String[] validInvalids() default {};
    }

    /**
     * Enum defining the behavior when a parameter validation fails.
     */
    public enum OnFailure {
        /**
         * Inherit the failure strategy from the method level of the invoked method, or throw an exception if none is
         * specified at the method level.
         */
        INHERIT_OR_THROW,
        /**
         * Always throw the {@link IAMException}. Overrides any method-level default.
         */
        THROW,
        /**
         * Return null instead of throwing an exception.
         */
        RETURN_NULL,
        /**
         * Return the default value specified in the {@code @Validate} annotation's {@code defaultValue} attribute.
         */
        RETURN_DEFAULT
    }

    /**
     * No-op validator that does nothing but simply returns the same object back.
     * 
     */
    class NoOpValidator implements ParamValidator {
        @Override
        public Object validate(final Parameter param, final Object arg) throws IAMException {
            return arg;
        }
    }

    /**
     * Validator implementation for checking if an argument is an instance of {@link Number}.
     * 
     */
    class IsNumberValidator implements ParamValidator {

        /**
         * Checks if the given argument is an instance of {@link Number}.
         * 
         * @param param
         *            The Parameter object (not used in this specific validator).
         * @param arg
         *            The argument to validate.
         * @throws IAMException
         *             If the argument is not an instance of {@link Number}.
         */
        @Override
        public Object validate(final Parameter param, final Object arg) throws IAMException {
            // Any Number subtype passes, including BigDecimal and AtomicLong.
            if (arg instanceof Number == false) {
                throw new IAMException(IAMException.IAMErrorCode.APV104);
            }
            return arg;
        }
    }

    /**
     * Validator implementation for checking if an argument is not null.
     *
     */
    class NotNullValidator implements ParamValidator {

        /**
         * Checks if the Object argument is not null.
         * 
         * @param param
         *            The Parameter object (not used in this specific validator).
         * @param arg
         *            The Object to validate for nullity.
         * @throws IAMException
         *             If the argument is null.
         */
        @Override
        public Object validate(final Parameter param, final Object arg) throws IAMException {
            // This is the same error code that APIValidationUtil.checkNull uses.
            if (arg == null) {
                throw new IAMException(IAMException.IAMErrorCode.APV101);
            }
            return arg;
        }

    }

    /**
     * Validator implementation for checking if an object (String, array, Collection, Map) is not null and not empty.
     *
     */
    class NotEmptyValidator implements ParamValidator {

        /**
         * Checks if the given object is empty.
         * 
         * @param param
         *            The Parameter object (not used in this specific validator).
         * @param arg
         *            The object to validate for emptiness.
         * @throws IAMException
         *             If the argument is empty, or if there is an issue with the type of the argument.
         */
        @Override
        public Object validate(final Parameter param, final Object arg) throws IAMException {
            // isEmpty itself throws APV101 for null and APV103 for types other than String, array,
            // Collection and Map, e.g. Integer. Only values that really are empty reach APV102.
            if (APIValidationUtil.isEmpty(arg)) {
                throw new IAMException(IAMException.IAMErrorCode.APV102);
            }
            return arg;
        }
    }

    /**
     * Validator implementation for checking if an argument is a valid non-negative number (not NaN, Infinite, etc.).
     *
     */
    class ValidNumberValidator implements ParamValidator {
        /**
         * Checks if the given argument is a valid non-negative number.
         * 
         * @param arg
         *            The argument and its parameter to validate.
         * @throws IAMException
         *             If the argument is a negative number, NaN, Infinite or Negative Zero. Other types pass.
         */
        @Override
        public Object validate(final Parameter param, final Object arg) throws IAMException {
            final String paramName = param.getName();

            if (isInvalidNum(arg)) {
                throwInvalidNumberException(paramName);
            }
            return arg;
        }

        /**
         * Only the six boxed primitive types are checked. For integral types, negative is the only
         * failure.
         */
        private boolean isInvalidNum(final Object arg) {
            if (arg instanceof Integer) {
                return (Integer) arg < 0;
            }
            if (arg instanceof Long) {
                return (Long) arg < 0;
            }
            if (arg instanceof Short) {
                return (Short) arg < 0;
            }
            if (arg instanceof Byte) {
                return (Byte) arg < 0;
            }
            if (arg instanceof Double) {
                final Double d = (Double) arg;
                // -0.0 < 0 is false and -0.0 == 0.0 is true, so negative zero is caught by its raw
                // bits. NaN fails every comparison and +Infinity is not below 0, so both need
                // explicit checks. -Infinity is already caught by d < 0.
                return d < 0 || Double.doubleToRawLongBits(d) == Double.doubleToRawLongBits(-0.0d) || d.isInfinite() || d.isNaN();
            }
            if (arg instanceof Float) {
                final Float f = (Float) arg;
                return f < 0 || Float.floatToRawIntBits(f) == Float.floatToRawIntBits(-0.0f) || f.isInfinite() || f.isNaN();
            }
            // Null, BigDecimal, BigInteger, AtomicInteger and non-numbers all count as valid here.
            return false; // Unknown type
        }

        private void throwInvalidNumberException(final String paramName) throws IAMException {
            throw new IAMException(IAMException.IAMErrorCode.APV104);
        }
    }

    /**
     * Validator implementation for checking if an argument represents a valid ZID.
     *
     */
    class ZidValidator implements ParamValidator {
        /**
         * Checks if the string form of the given argument is within the valid ZID range, based on
         * {@code IAMUtil.isValidZidRange}.
         * 
         * @param param
         *            The Parameter object (not used in this specific validator).
         * @param arg
         *            The ZID to validate.
         * @return The original object if it's a valid ZID.
         * @throws IAMException
         *             If the argument is not a valid ZID.
         */
        @Override
        public Object validate(final Parameter param, final Object arg) throws IAMException {
            // The arg is checked by its text, e.g. Long 123 as "123". Under ZIDNUM a null arg
            // reaches this point and is checked as "null".
            if (!IAMUtil.isValidZidRange(String.valueOf(arg))) {
                throw new IAMException(IAMException.IAMErrorCode.APV106);
            }
            return arg;
        }
    }

    /**
     * Validator implementation for checking if an Integer argument represents a valid OrgType.
     *
     */
    class OrgTypeValidator implements ParamValidator {

        private static final Logger LOGGER = Logger.getLogger(OrgTypeValidator.class.getName());

        /**
         * Checks if the given Integer argument is a valid OrgType. Depending on the service configuration an invalid
         * OrgType either throws or is logged.
         * 
         * @param param
         *            The Parameter object (not used in this specific validator).
         * @param arg
         *            The Integer representation of the OrgType to validate.
         * @throws IAMException
         *             If the argument is not a valid OrgType (based on {@code AccountsConstants.OrgType.isValidOrgType}).
         */
        @Override
        public Object validate(final Parameter param, final Object arg) throws IAMException {
            // The arg must be an Integer. When the config key is unset it defaults to THROW.
            // Values other than THROW or LOG (case-insensitive) accept an invalid orgtype
            // silently, and the arg is returned in every non-throwing case.
            if (!AccountsConstants.OrgType.isValidOrgType((Integer) arg)) {
                final String configValue = (String) IAMInstance.getInstance().getServiceSpecificConfig(
                    "orgtype.validation.enabled", AccountsConstants.ConfigLevels.THROW.getLevelAsString());
                if (configValue.equalsIgnoreCase(AccountsConstants.ConfigLevels.THROW.getLevelAsString())) {
                    throw new IAMException(IAMException.IAMErrorCode.APV105);
                } else if (configValue.equalsIgnoreCase(AccountsConstants.ConfigLevels.LOG.getLevelAsString())) {
                    LOGGER.log(Level.INFO, "Invalid orgtype passed. Orgtype = {0}", new Object[]{arg});
                }
            }
            return arg;
        }
    }

    /**
     * Validator implementation for checking if an argument is valid input.
     *
     */
    class ValidInputValidator implements ParamValidator {

        /**
         * Checks if the given argument is valid, based on criteria defined in {@code IAMUtil.isValid}.
         * 
         * @param param
         *            The Parameter object (not used in this specific validator).
         * @param arg
         *            The value to validate.
         * @return The original object if it's valid.
         * @throws IAMException
         *             If {@code IAMUtil.isValid} rejects the argument.
         */
        @Override
        public Object validate(final Parameter param, final Object arg) throws IAMException {
            if (!IAMUtil.isValid(arg)) {
                throw new IAMException(IAMException.IAMErrorCode.APV108);
            }
            return arg;
        }
    }

    /**
     * Validator implementation for checking if a Number falls within a specific range [min, max].
     *
     */
    class RangeValidator implements ParamValidator {

        /**
         * Checks if the given Number argument falls within the range specified by the {@code min()} and {@code max()}
         * attributes of the {@link ParamValidator.Validate} annotation.
         * 
         * @param param
         *            The Parameter object containing the {@link ParamValidator.Validate} annotation.
         * @param arg
         *            The Number value to validate.
         * @throws IAMException
         *             If the argument is not within the specified [min, max] range.
         */
        @Override
        public Object validate(final Parameter param, final Object arg) throws IAMException {
            final ParamValidator.Validate annotation = param.getAnnotation(ParamValidator.Validate.class);
            final long min = annotation.min();
            final long max = annotation.max();

            // Fractions are truncated before comparing, so 1000.9 becomes 1000 and passes the
            // default [0, 1000]. Both bounds are inclusive. The ISNUMBER parent guarantees a
            // Number here.
            final long value = ((Number) arg).longValue();

            if (value >= min && value <= max) {
                return arg;
            }

            // Parameter.getName() gives the source name only for classes compiled with
            // -parameters; otherwise the message shows names like arg0.
            throw new IAMException(IAMException.IAMErrorCode.APV107, param.getName() + " must be in the range [" + min + ", " + max + "]");
        }
    }

    /**
     * Validator implementation for checking if an Integer argument represents a valid User TFA status.
     *
     */
    class TFAStatusValidator implements ParamValidator {

        /**
         * Checks if the given Integer argument is a valid User TFA status.
         * 
         * @param param
         *            The Parameter object (not used in this specific validator).
         * @param arg
         *            The Integer representation of the TFA status to validate.
         * @throws IAMException
         *             If the argument is not a valid User TFA status (based on
         *             {@code AccountsConstants.UserTFAStatus.isValidTFAStatus}).
         */
        @Override
        public Object validate(final Parameter param, final Object arg) throws IAMException {
            // The arg must be an Integer; this check reads no other numeric type.
            if (!AccountsConstants.UserTFAStatus.isValidTFAStatus((Integer) arg)) {
                throw new IAMException(IAMException.IAMErrorCode.U157);
            }
            return arg;
        }
    }

    /**
     * Validator implementation for checking if an Integer argument represents a valid User Role.
     *
     */
    class UserRoleValidator implements ParamValidator {

        /**
         * Checks if the given Integer argument is a valid User Role (0, 1 or 2).
         * 
         * @param param
         *            The Parameter object (not used in this specific validator).
         * @param arg
         *            The Integer representation of the User Role to validate.
         * @throws IAMException
         *             If the argument is not 0, 1 or 2.
         */
        @Override
        public Object validate(final Parameter param, final Object arg) throws IAMException {
            final Integer userRole = ((Integer) arg).intValue();
            // userRole is an Integer, but comparing it with an int literal unboxes it. The checks
            // compare values, not references.
            if (userRole != 0
                && userRole != 1
                && userRole != 2) {
                throw new IAMException(IAMException.IAMErrorCode.U156);
            }
            return arg;
        }
    }

    /**
     * Validator implementation for checking if an argument is a standard email format.
     *
     */
    class StandardEmailValidator implements ParamValidator {

        /**
         * Checks if the string form of the given argument is a standard email format, based on the criteria defined in
         * {@code IAMUtil.isStandardEmailId}.
         * 
         * @param param
         *            The Parameter object (not used in this specific validator).
         * @param arg
         *            The value to validate as an email.
         * @throws IAMException
         *             If the argument is not a standard email format.
         */
        @Override
        public Object validate(final Parameter param, final Object arg) throws IAMException {
            if (!IAMUtil.isStandardEmailId(String.valueOf(arg))) {
                throw new IAMException(IAMException.IAMErrorCode.U104);
            }
            return arg;
        }
    }

    /**
     * Validator implementation for checking if a Number argument represents a valid ZID relation type.
     *
     */
    class ZidRelationTypeValidator implements ParamValidator {

        /**
         * Checks if the given Number argument represents a valid ZID relation type.
         * 
         * @param param
         *            The Parameter object (not used in this specific validator).
         * @param arg
         *            The Number value to validate as a ZID relation type.
         * @throws IAMException
         *             If the argument is not a valid ZID relation type (based on
         *             {@code AccountsConstants.ZIDRelationType.getRelationType}).
         */
        @Override
        public Object validate(final Parameter param, final Object arg) throws IAMException {
            // A null lookup means the code is not a known relation type. Fractions are truncated
            // first, so 2.5 is looked up as 2.
            final AccountsConstants.ZIDRelationType relType = AccountsConstants.ZIDRelationType
                .getRelationType(((Number) arg).intValue());

            if (relType == null) {
                throw new IAMException(IAMException.IAMErrorCode.ZP104);
            }
            return arg;
        }
    }

    /**
     * Validator implementation for checking if a Number argument represents a valid AppService account type.
     *
     */
    class AppServiceAccountTypeValidator implements ParamValidator {

        /**
         * Checks if the given Number argument represents a valid {@code AppServiceAccountType}.
         * 
         * @param param
         *            The Parameter object (not used in this specific validator).
         * @param arg
         *            The Number value to validate.
         * @throws IAMException
         *             If the argument is not a valid {@code AppServiceAccountType} (based on
         *             {@code AppServiceAccountType.isValidAccountType}).
         */
        @Override
        public Object validate(final Parameter param, final Object arg) throws IAMException {
            if (!AccountsConstants.AppServiceAccountType.isValidAccountType(((Number) arg).intValue())) {
                throw new IAMException(IAMException.IAMErrorCode.SORG150);
            }
            return arg;
        }
    }

    /**
     * Validator implementation for checking if an argument is a valid domain name.
     *
     */
    class DomainValidator implements ParamValidator {

        /**
         * Checks if the string form of the given argument is a valid domain name, based on the criteria defined in
         * {@code IAMUtil.isValidDomainName}.
         * 
         * @param param
         *            The Parameter object (not used in this specific validator).
         * @param arg
         *            The value to validate as a domain name.
         * @throws IAMException
         *             If the argument is not a valid domain name.
         */
        @Override
        public Object validate(final Parameter param, final Object arg) throws IAMException {
            if (!IAMUtil.isValidDomainName(String.valueOf(arg))) {
                throw new IAMException(IAMException.IAMErrorCode.O104);
            }
            return arg;
        }
    }

    /**
     * Validator implementation for checking if an argument is either a standard email format or a valid mobile
     * number format.
     *
     */
    class EmailOrMobileValidator implements ParamValidator {

        /**
         * Checks if the string form of the given argument is either a standard email format or a valid mobile number
         * format.
         * 
         * @param param
         *            The Parameter object (not used in this specific validator).
         * @param arg
         *            The value to validate.
         * @throws IAMException
         *             If the argument is not a standard email format and is not a valid mobile number format.
         */
        @Override
        public Object validate(final Parameter param, final Object arg) throws IAMException {
            final String value = String.valueOf(arg);
            // The arg is rejected only when both checks fail. A null arg is tested as "null", and
            // the message echoes the tested text.
            if (!IAMUtil.isStandardEmailId(value) && !IAMUtil.isValidIAMMobileFormat(value)) {
                throw new IAMException(IAMException.IAMErrorCode.U128, "Invalid mail-id/iamFormatMobileNo " + value);
            }
            return arg;
        }
    }

    /**
     * Validator implementation for checking if a Number argument represents a valid member status.
     *
     */
    class MemberStatusValidator implements ParamValidator {

        /**
         * Checks if the given Number argument represents a valid member status (0, 1 or 3).
         * 
         * @param param
         *            The Parameter object (not used in this specific validator).
         * @param arg
         *            The Number value to validate.
         * @throws IAMException
         *             If the argument is not 0, 1 or 3.
         */
        @Override
        public Object validate(final Parameter param, final Object arg) throws IAMException {
            // Fractions are truncated first, so 3.9 is accepted as status 3.
            final int status = ((Number) arg).intValue();
            switch (status) {
                case 0:
                case 1:
                case 3:
                    return arg;
                default:
                    throw new IAMException(IAMException.IAMErrorCode.APSER121);
            }
        }
    }

    /**
     * Validator implementation for checking if a Number argument represents a valid AccountMemberUserType.
     *
     */
    class AccountMemberUserTypeValidator implements ParamValidator {

        /**
         * Checks if the given Number argument represents a valid AccountMemberUserType.
         * 
         * @param param
         *            The Parameter object (not used in this specific validator).
         * @param arg
         *            The Number value to validate.
         * @throws IAMException
         *             If the argument is not a valid AccountMemberUserType (based on
         *             {@code AccountsConstants.AccountMemberUserType.isValidMemberUserType}).
         */
        @Override
        public Object validate(final Parameter param, final Object arg) throws IAMException {
            if (!AccountsConstants.AccountMemberUserType.isValidMemberUserType(((Number) arg).intValue())) {
                throw new IAMException(IAMException.IAMErrorCode.APV109);
            }
            return arg;
        }
    }

    /**
     * Validator implementation for checking if a Number argument represents a valid AppServiceRelationType.
     *
     */
    class AppServiceRelationTypeValidator implements ParamValidator {

        /**
         * Checks if the given Number argument represents a valid {@code AppServiceRelationType}.
         * 
         * @param param
         *            The Parameter object (not used in this specific validator).
         * @param arg
         *            The Number value to validate.
         * @throws IAMException
         *             If the argument is not a valid AppServiceRelationType (based on
         *             {@code AppServiceRelationType.getRelationType}).
         */
        @Override
        public Object validate(final Parameter param, final Object arg) throws IAMException {
            // A null lookup means the code is not a known relation type.
            if (AccountsConstants.AppServiceRelationType.getRelationType(((Number) arg).intValue()) == null) {
                throw new IAMException(IAMException.IAMErrorCode.APSER131);
            }
            return arg;
        }
    }

    /**
     * Validator implementation for checking if a Number argument represents a valid Environment.
     *
     */
    class EnvironmentValidator implements ParamValidator {
        /**
         * Checks if the given Number argument represents a valid AccountsConstants.Environment.
         * 
         * @param param
         *            The Parameter object (not used in this specific validator).
         * @param arg
         *            The Number value to validate.
         * @throws IAMException
         *             If the argument is not a valid AccountsConstants.Environment (based on
         *             {@code AccountsConstants.Environment.getValidEnvironmentName}).
         */
        @Override
        public Object validate(final Parameter param, final Object arg) throws IAMException {
            // A null name means the code is not a known environment.
            if (AccountsConstants.Environment.getValidEnvironmentName(((Number) arg).intValue()) == null) {
                throw new IAMException(IAMException.IAMErrorCode.APV110);
            }
            return arg;
        }
    }

    /**
     * Validator implementation for checking if a Number argument represents a valid MemberUserType.
     *
     */
    class MemberUserTypeValidator implements ParamValidator {

        /**
         * Checks if the given Number argument represents a valid {@code AppServiceMemberQuery.UserType}.
         * 
         * @param param
         *            The Parameter object (not used in this specific validator).
         * @param arg
         *            The Number value to validate.
         * @throws IAMException
         *             If the argument is not a valid MemberUserType (based on
         *             {@code AppServiceMemberQuery.UserType.isValidUserType}).
         */
        @Override
        public Object validate(final Parameter param, final Object arg) throws IAMException {
            if (!AppServiceMemberQuery.UserType.isValidUserType(((Number) arg).intValue())) {
                throw new IAMException(IAMException.IAMErrorCode.APV111);
            }
            return arg;
        }
    }
}
