/*
 * Holds one skill record: identity, description, deployment and status codes, owner and bot user
 * ZUIDs, metadata, a token reference, a credit limit, and created and modified times. Values
 * arrive in one of two ways. The map constructor runs initialize, which copies each key into a
 * field. Each setter writes the same key into the inherited data map and then sets the field,
 * which keeps the map and the fields in step.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class UserSkillVO extends VO {
    @IAM2ProtoAnnotations.WireField(name = "SKILL_ID", number = 1)
    private String skillId;

    @IAM2ProtoAnnotations.WireField(name = "SKILL_NAME", number = 2)
    private String skillName;

    @IAM2ProtoAnnotations.WireField(name = "DESCRIPTION", number = 3)
    private String description;

    /**
     * Field defaults such as 0 here, 1 for status and -1 for the credit limit and the times hold
     * only for objects made with the default constructor. initialize replaces them with whatever
     * getIntValue or getLongValue gives for the map entry.
     */
    @IAM2ProtoAnnotations.WireField(name = "DEPLOYMENT_STATUS", number = 4)
    private int deploymentStatus = 0;

    @IAM2ProtoAnnotations.WireField(name = "SKILL_REFERENCES", number = 5)
    private String skillReferences;

    @IAM2ProtoAnnotations.WireField(name = "STATUS", number = 6)
    private int status = 1;

    @IAM2ProtoAnnotations.WireField(name = "SKILL_TYPE", number = 7)
    private String skillType;

    @IAM2ProtoAnnotations.WireField(name = "OWNER_ZUID", number = 8)
    private String ownerZuid;

    @IAM2ProtoAnnotations.WireField(name = "SKILL_META", number = 9)
    private String skillMeta;

    @IAM2ProtoAnnotations.WireField(name = "OAUTH_TOKEN_REFERENCE", number = 10)
    private String oauthTokenReference;

    @IAM2ProtoAnnotations.WireField(name = "MAX_CREDIT", number = 11)
    private int maxCredit = -1;

    @IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 12)
    private long createdTime = -1;


    @IAM2ProtoAnnotations.WireField(name = "MODIFIED_TIME", number = 13)
    private long modifiedTime = -1;

    @IAM2ProtoAnnotations.WireField(name = "BOT_USER_ZUID", number = 14)
    private String botUserZuid;

    /**
     * Creates the data map up front so setters can write to it; putData also creates it when
     * missing.
     */
    public UserSkillVO() {
        data = new HashMap<>();
    }

    public UserSkillVO(Map<String, Object> map) {
        super(map);
        initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map) {
        // The parent is initialized first, then each field is read by its wire-field key.
        super.initialize(map);
        // String fields are cast directly, so a non-String value under such a key throws
        // ClassCastException, while a missing key gives null.
        skillId = (String) map.get("SKILL_ID");
        skillName = (String) map.get("SKILL_NAME");
        description = (String) map.get("DESCRIPTION");
        deploymentStatus = getIntValue(map.get("DEPLOYMENT_STATUS"));
        skillReferences = (String) map.get("SKILL_REFERENCES");
        status = getIntValue(map.get("STATUS"));
        skillType = (String) map.get("SKILL_TYPE");
        ownerZuid = (String) map.get("OWNER_ZUID");
        skillMeta = (String) map.get("SKILL_META");
        oauthTokenReference = (String) map.get("OAUTH_TOKEN_REFERENCE");
        maxCredit = getIntValue(map.get("MAX_CREDIT"));
        createdTime = getLongValue(map.get("CREATED_TIME"));
        modifiedTime = getLongValue(map.get("MODIFIED_TIME"));
        botUserZuid = (String) map.get("BOT_USER_ZUID");
    }

    /**
     * Creates the map if none exists yet, so setters work whatever the constructor left in data.
     */
    private void putData(String key, Object value) {
        if (data == null) {
            data = new HashMap<>();
        }
        data.put(key, value);
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.putData("SKILL_ID", skillId);
        this.skillId = skillId;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.putData("SKILL_NAME", skillName);
        this.skillName = skillName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.putData("DESCRIPTION", description);
        this.description = description;
    }

    public int getDeploymentStatus() {
        return deploymentStatus;
    }

    public void setDeploymentStatus(int deploymentStatus) {
        // The int is boxed, so the map holds an Integer for this key.
        this.putData("DEPLOYMENT_STATUS", deploymentStatus);
        this.deploymentStatus = deploymentStatus;
    }

    public String getSkillReferences() {
        return skillReferences;
    }

    public void setSkillReferences(String skillReferences) {
        this.putData("SKILL_REFERENCES", skillReferences);
        this.skillReferences = skillReferences;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        // Status codes are not checked, so any int is stored as given.
        this.putData("STATUS", status);
        this.status = status;
    }

    public String getSkillType() {
        return skillType;
    }

    public void setSkillType(String skillType) {
        this.putData("SKILL_TYPE", skillType);
        this.skillType = skillType;
    }

    public String getOwnerZuid() {
        return ownerZuid;
    }

    public void setOwnerZuid(String ownerZuid) {
        this.putData("OWNER_ZUID", ownerZuid);
        this.ownerZuid = ownerZuid;
    }

    public String getSkillMeta() {
        return skillMeta;
    }

    public void setSkillMeta(String skillMeta) {
        this.putData("SKILL_META", skillMeta);
        this.skillMeta = skillMeta;
    }

    public String getOauthTokenReference() {
        return oauthTokenReference;
    }

    public void setOauthTokenReference(String oauthTokenReference) {
        this.putData("OAUTH_TOKEN_REFERENCE", oauthTokenReference);
        this.oauthTokenReference = oauthTokenReference;
    }

    public int getMaxCredit() {
        return maxCredit;
    }

    public void setMaxCredit(int maxCredit) {
        this.putData("MAX_CREDIT", maxCredit);
        this.maxCredit = maxCredit;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        // Times are stored as boxed Long values; setModifiedTime below does the same for
        // MODIFIED_TIME.
        this.putData("CREATED_TIME", createdTime);
        this.createdTime = createdTime;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.putData("MODIFIED_TIME", modifiedTime);
        this.modifiedTime = modifiedTime;
    }

    public String getBotUserZuid() {
        return botUserZuid;
    }

    public void setBotUserZuid(String botUserZuid) {
        // As in every setter here, the map is written before the field and nothing is validated,
        // so null or any string is accepted.
        this.putData("BOT_USER_ZUID", botUserZuid);
        this.botUserZuid = botUserZuid;
    }
}
