package com.adventnet.iam;

import com.zoho.accounts.AccountsProto;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * VerifiedEntity model. It contains the details of a user's verified entities.
 * All the information of a user's verified entity can be collected from this
 * model.
 * </p>
 */
public class VerifiedEntity extends VO
{
    /**
     * Matches each maximal run of letters, combining marks, or digits in one
     * pass via alternation.
     */
    private static final Pattern TOKEN = Pattern.compile("[\\p{L}\\p{M}]+|[\\p{N}]+");

    /**
     * Covers standalone emoji (So), region flags, the main emoji planes, and
     * ZWJ/VS-16.
     */
    private static final Pattern EMOJI = Pattern.compile(
            "(?:[#*0-9]\\uFE0F?\\u20E3)|" + "[\\p{So}\\x{1F1E6}-\\x{1F1FF}\\x{1F300}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\u200D\\uFE0F]+");

    /**
     * The minimum length of matchable name tokens.
     */
    private static final int MIN_TOKEN_LENGTH = 3; //Length of matchable tokens

    public static final String NAME = "NAME";
    public static final String LOCAL_RESIDENT_NAME = "LOCAL_RESIDENT_NAME";
    public static final String DOB = "DOB";
    public static final String VTC = "VTC";
    public static final String GENDER = "GENDER";
    public static final String DISTRICT = "DISTRICT";
    public static final String SUB_DISTRICT = "SUB_DISTRICT";
    public static final String STATE = "STATE";
    public static final String PIN_CODE = "PIN_CODE";
    public static final String MOBILE_NUMBER = "MOBILE_NUMBER";
    public static final String EMAIL_ID = "EMAIL_ID";
    public static final String VERIFIED_AT = "VERIFIED_AT";
    public static final String IS_VERIFIED = "IS_VERIFIED";
    public static final String DELETED_AT = "DELETED_AT";
    public static final String EXPIRED_AT = "EXPIRED_AT";

    private String zuid;
    private String displayName;
    private Entity entity;
    private EntityStatus status;

    private VOMap<Object> infosVO;

    /**
     * <p>Object initialization. Sets the value structure data into a VerifiedEntity model obj.
     * <b>Note: By this, the verified information of a user's entity can be fetched.</b></p>
     */
    public VerifiedEntity()
    {

    }

    /**
     * <p>Object initialization. Sets the value structure data into a VerifiedEntity model obj.
     * <b>Note: By this, the verified information of a user's entity can be fetched.</b></p>
     * @param map
     * @throws IAMException
     */
    public VerifiedEntity(Map<String, Object> map) throws IAMException
    {
        initialize(map);
    }

    public VerifiedEntity(User user, Entity entity, VOMap<Object> infosVO) throws IAMException
    {
        Map<String, Object> map = new HashMap<>();
        map.put("ZUID", user.getZuid());
        map.put("DISPLAY_NAME", user.getDisplayName());
        map.put("ENTITY_TYPE", entity.getType());
        map.put("VERIFIED_INFOS", infosVO);

        initialize(map);
    }

    public VerifiedEntity(User user, AccountsProto.Account.User.UserVerifiedEntity entity, List<AccountsProto.Account.User.UserVerifiedEntity.UserVerifiedEntityInfo> infosProto) throws IAMException
    {
        Map<String, Object> map = new HashMap<>();
        map.put("ZUID", user.getZuid());
        map.put("DISPLAY_NAME", user.getDisplayName());
        map.put("ENTITY_TYPE", entity.getType());
        // Only this constructor supplies ENTITY_STATUS; the other constructors leave status null.
        map.put("ENTITY_STATUS", entity.getStatus());

        VOMap<Object> infosVO = new VOMap<>();
        infosVO.put(IS_VERIFIED, isVerifiedEntity(entity));

        // Exactly one timestamp key is written: VERIFIED_AT when the status is ACTIVE, EXPIRED_AT
        // when it equals the EXPIRED code, and DELETED_AT for every other code, including codes
        // with no EntityStatus.
        infosVO.put(isVerifiedEntity(entity) ? VERIFIED_AT : entity.getStatus() == EntityStatus.EXPIRED.getStatus() ? EXPIRED_AT : DELETED_AT , getVerifiedTimeStamp(entity));

        // Proto infos are put last, so an info carrying the same key replaces the IS_VERIFIED flag
        // or timestamp set above.
        if (IAMUtil.isValidCollection(infosProto))
            for (AccountsProto.Account.User.UserVerifiedEntity.UserVerifiedEntityInfo info : infosProto)
                infosVO.put(info.getInfoKey(), info.getInfoValue());

        map.put("VERIFIED_INFOS", infosVO);
        initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map)
    {
        zuid = VO.getString(map, "ZUID", null);
        displayName = VO.getString(map, "DISPLAY_NAME", null);
        // Missing or unknown types resolve to null. getData and isVerified dereference entity, so
        // the map must carry a known ENTITY_TYPE.
        entity = Entity.getEntityByType(VO.getInteger(map, "ENTITY_TYPE", -1));
        status = EntityStatus.getStatusByType(VO.getInteger(map, "ENTITY_STATUS", -1));

        infosVO = (VOMap<Object>) map.get("VERIFIED_INFOS");

        if (infosVO == null)
        {
            // Fallback source keyed by the VOMap class's canonical name. For a list, only the
            // first element is used, and an empty list leaves infosVO null.
            Object rawInfo = map.get(VOMap.class.getCanonicalName());

            if (rawInfo instanceof VOMap)
                infosVO = (VOMap<Object>) rawInfo;
            else if (rawInfo instanceof List)
            {
                List<VOMap<Object>> listInfo = (List<VOMap<Object>>) rawInfo;
                infosVO = IAMUtil.isValidCollection(listInfo) ? listInfo.get(0) : null;
            }
        }
        super.initialize(map);
    }

    /**
     * <p>Gets the data of this model as a map.</p>
     * @return The map holding the data.
     */
    @Override
    public Map<String, Object> getData()
    {
        Map<String, Object> map = new HashMap<>();
        map.put("ZUID", zuid);
        map.put("DISPLAY_NAME", displayName);
        map.put("ENTITY_TYPE", entity.getType());

        // Status is optional, so the key is omitted rather than stored as null.
        if (status != null)
            map.put("ENTITY_STATUS", status.getStatus());

        map.put("VERIFIED_INFOS", infosVO);
        return map;
    }

    public Entity getEntity()
    {
        return entity;
    }

    public EntityStatus getEntityStatus()
    {
        return status;
    }

    public String getZuid()
    {
        return zuid;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public Map<String, Object> getVerifiedInfos()
    {
        // Returns null, never an empty map, when there are no infos. The helpers below test for
        // null.
        return infosVO != null && IAMUtil.isValidMap(infosVO.getAllData()) ? infosVO.getAllData() : null;
    }

    /**
     * <p>Get whether the verified info of the entities are availble or not..</p>
     * @return
     */
    public boolean hasVerifiedInfos() {
        return getVerifiedInfos() != null;
    }

    /**
     * <p>Gets the list of verified info keys of the entities.</p>
     * @return
     */
    public List<String> getVerifiedInfoKeys()
    {
        // Stays null, not an empty list, when there are no infos.
        List<String> keys = null;

        if (getVerifiedInfos() != null)
            keys = new ArrayList<>(getVerifiedInfos().keySet());

        return keys;
    }

    /**
     * <p>Gets the verified info of the entities.</p>
     * @param infoKey
     * @return
     */
    public Object getVerifiedInfo(String infoKey)
    {
        return IAMUtil.isValidMap(getVerifiedInfos()) ? getVerifiedInfos().get(infoKey) : null;
    }

    public String getVerifiedInfoStr(String infoKey)
    {
        // A missing key yields the text "null", not a null reference.
        return String.valueOf(getVerifiedInfo(infoKey));
    }

    /**
     * <p>Get whether the entity is verified or not.</p>
     * @return
     */
    public boolean isVerified()
    {
        return entity.isVerified(this);
    }

    /**
     * <p>Get whether the verified info of the entities are available or not.</p>
     * @param infoKey
     * @return
     */
    public boolean hasVerifiedInfo(String infoKey) {
        return IAMUtil.isValid(getVerifiedInfo(infoKey));
    }

    /**
     * <p>VerifiedEntity model. It contains data of verified entities.
     * All the types of verified entities with expiry and validations can be collected from this model.</p>
     */
    public enum Entity
    {
        /**
         * Type 1, with a 30-day delete expiry (2,592,000,000 ms) and a 730-day validity
         * (63,072,000,000 ms).
         */
        AADHAAR(1, 30, 730)
                {
                    @Override
                    public boolean validateVerify(VerifiedEntity verifiedEntity)
                    {
                        String aadhaarName = String.valueOf(verifiedEntity.getVerifiedInfo(NAME));
                        String localResidentName = String.valueOf(verifiedEntity.getVerifiedInfo(LOCAL_RESIDENT_NAME));

                        // Passes if the display name matches either the NAME info or the
                        // LOCAL_RESIDENT_NAME info.
                        return isValidNameMatch(aadhaarName, verifiedEntity.displayName) ? true : isValidNameMatch(localResidentName, verifiedEntity.displayName);
                    }
                },
        PUBLIC(2),
        GOVT_ENTITY(3),
        VERIFIED_BUSINESS(4);

        /**
         * A value of -1 means "none". The millis getters would then return -86,400,000, so check
         * hasDeleteExpiry or hasValidity first.
         */
        int type, dltExpiry, validity;

        Entity(int type, int dltExpiry, int validity)
        {
            this.type = type;
            this.dltExpiry = dltExpiry;
            this.validity = validity;
        }

        Entity(int type)
        {
            this(type, -1, -1);
        }

        public int getType()
        {
            return type;
        }

        public long getDeleteExpiryInMillis()
        {
            return TimeUnit.DAYS.toMillis(dltExpiry);
        }

        public boolean hasDeleteExpiry()
        {
            return dltExpiry != -1;
        }

        public boolean hasValidity()
        {
            return validity != -1;
        }

        public long getValidityInMillis()
        {
            return TimeUnit.DAYS.toMillis(validity);
        }

        /**
         * Only AADHAAR overrides this; every other type fails validation.
         */
        public boolean validateVerify(VerifiedEntity verifiedEntity)
        {
            return false;
        }

        public boolean isVerified(VerifiedEntity verifiedEntity)
        {
            // True only when IS_VERIFIED reads "true" in any letter case. A missing key gives
            // "null", which parses to false.
            return Boolean.parseBoolean(verifiedEntity.getVerifiedInfoStr(IS_VERIFIED));
        }

        public static Entity getEntityByType(int type)
        {
            for (Entity entity : Entity.values())
                if (entity.getType() == type)
                    return entity;

            // Returns null for unknown codes, including the -1 default used by initialize.
            return null;
        }
    }

    public enum EntityStatus
    {
        EXPIRED(0), ACTIVE(1), DELETED(2);

        int status;

        EntityStatus(int status)
        {
            this.status = status;
        }

        public int getStatus()
        {
            return status;
        }

        public static EntityStatus getStatusByType(int type)
        {
            for (EntityStatus status : EntityStatus.values())
                if (status.getStatus() == type)
                    return status;

            return null;
        }
    }

    /**
     * Only the ACTIVE status (code 1) counts as verified.
     */
    public static boolean isVerifiedEntity(AccountsProto.Account.User.UserVerifiedEntity entity)
    {
        return EntityStatus.getStatusByType(entity.getStatus()) == EntityStatus.ACTIVE;
    }

    public static long getVerifiedTimeStamp(AccountsProto.Account.User.UserVerifiedEntity entity)
    {
        // A modified time of -1 means the entity was never modified, so the created time is used.
        return entity.getModifiedTime() != -1 ? entity.getModifiedTime() : entity.getCreatedTime();
    }

    /* ===== Main: name matching ===== */

    /**
     * <p>Name validation with additional tokens. It tokenizes both names and checks that every input token is included in the tokens of the Aadhaar name.</p>
     * @param aadhaarName
     * @param inputName
     * @return
     */
    public static boolean isValidNameMatch(String aadhaarName, String inputName)
    {
        //must have actual values
        if (!IAMUtil.isValid(aadhaarName) || !IAMUtil.isValid(inputName))
            return false;

        Set<String> tokensA = tokenizeToSet(aadhaarName);
        Set<String> tokensB = tokenizeToSet(inputName);

        // Names made only of punctuation, symbols or emoji produce no tokens and never match.
        if (tokensA.isEmpty() || tokensB.isEmpty())
            return false;

        // minLen is the smaller of 3 and the longest Aadhaar token. When every Aadhaar token is
        // short, for example "ab cd", a 2-letter token can still count as strong.
        int maxLen = 0;
        for (String t : tokensA) maxLen = Math.max(maxLen, t.length());
        int minLen = Math.min(maxLen, MIN_TOKEN_LENGTH);

        boolean foundAtLeastOneStrong = false;

        // Every input token must appear among the Aadhaar tokens, while the Aadhaar name may have
        // extra ones. Example: Aadhaar "abc defg h" and input "h defg" match; input "h" alone
        // fails because no token reaches 3 characters.
        for (String t : tokensB)
        {
            if (!tokensA.contains(t))
                return false;

            if (t.length() >= minLen)
                foundAtLeastOneStrong = true;
        }

        return foundAtLeastOneStrong;
    }

    private static Set<String> tokenizeToSet(String name)
    {
        String normalized = normalizeForMatch(name);
        Set<String> tokens = new HashSet<>();
        Matcher m = TOKEN.matcher(normalized);

        // Duplicates collapse and order is ignored. Letter runs and digit runs split apart, so
        // "abc12" gives "abc" and "12".
        while (m.find())
            tokens.add(m.group());

        return tokens;
    }

    private static String normalizeForMatch(String s)
    {
        //Normalize (NFKC), lowercase, strip emojis, punctuation/symbols → spaces, trim/collapse whitespace
        String t = Normalizer.normalize(s, Normalizer.Form.NFKC);
        // Locale.ROOT keeps case folding independent of the default locale, such as the Turkish
        // dotted and dotless i.
        t = t.toLowerCase(Locale.ROOT);
        // Emoji are removed before punctuation. Otherwise the digit of a keycap sequence would
        // survive as a numeric token.
        t = EMOJI.matcher(t).replaceAll(" ");
        t = t.replaceAll("[\\p{P}\\p{S}]+", " ");
        t = t.trim().replaceAll("\\s+", " ");
        return t;
    }
}
