/*
 * Holds one user's membership in one group and fills its fields from upper-case property keys
 * through initialize. Role state is kept as small integer codes: isOwner, isModerator, isActive
 * and isConfirmed start at -1 for unset. The accessors turn these codes into booleans and treat
 * rows whose type marks a sub-group as never owner or moderator. Equality and hashing use only the
 * user id, so one user's memberships in two groups compare equal.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

import java.util.HashMap;
import java.util.Map;

@WireObject
public class GroupMember extends VO {
	@WireField(name="ZGID", number=1)
	private long ZGID = -1;
	@WireField(name="ZUID", number=2)
	private long ZUID = -1;
	@WireField(name="ZOID", number=3)
	private long ZOID = -1;
	@WireField(name="EMAIL_ID", number=4,kind=FIELDKIND.LOG_PARTIAL)
	private String userName = null;
	@WireField(name="DISPLAY_NAME", number=5,kind=FIELDKIND.LOG_PARTIAL)
	private String displayName = null;
	@WireField(name="FULL_NAME", number=6,kind=FIELDKIND.LOG_PARTIAL)
	private String fullName = null;
	@WireField(name="IS_OWNER", number=7)
	private int isOwner = -1;
	@WireField(name="IS_MODERATOR", number=8)
	private int isModerator = -1;
	@WireField(name="IS_ACTIVE", number=9)
	private int isActive = -1;
	// 1-confirmed, 2-rejected
	@WireField(name="IS_CONFIRMED", number=10)
	private int isConfirmed = -1;
	@WireField(name="CREATED_TIME", number=11)
	private long createdTime = -1;
	@WireField(name="TYPE", number=12)
	private int type = 1;




    public GroupMember()
    {
    }
            
    /**
     * When an IS_* or TYPE key is missing, the field keeps its current value as default (-1, or 1
     * for type). A missing ZOID becomes -1, and the remaining keys are read with no stated
     * default.
     */
    @Override
    public void initialize(Map<String, Object> props) {
        super.initialize(props);
        this.ZGID = getLong(props.get("ZGID"));
        this.ZUID = getLong(props.get("ZUID"));
        this.ZOID = getLong(props, "ZOID", -1L);
        this.userName = (String)props.get("EMAIL_ID");
        this.displayName = (String)props.get("DISPLAY_NAME");
        this.fullName = (String)props.get("FULL_NAME");
        this.isOwner = getInteger(props, "IS_OWNER", this.isOwner);
        this.isModerator = getInteger(props, "IS_MODERATOR", this.isModerator);
        this.isActive = getInteger(props, "IS_ACTIVE", this.isActive);
        this.isConfirmed = getInteger(props, "IS_CONFIRMED", this.isConfirmed);
        this.createdTime = getLong(props.get("CREATED_TIME"));
        this.type = getInteger(props, "TYPE", this.type);
    }

    public GroupMember(long ZUID,long ZGID, String displayName,String fullName,
				int isOwner, int isModerator, int isActive, int isConfirmed,int type) {
        this(ZUID, ZGID, null, displayName, fullName, isOwner, isModerator, isActive, isConfirmed,type);
    }
	
    /**
     * Sets every field except ZOID and createdTime, which stay -1; the shorter constructor above
     * passes null as userName.
     */
    public GroupMember(long ZUID,long ZGID,String userName, String displayName,String fullName,
				int isOwner, int isModerator, int isActive, int isConfirmed,int type) {
		super();
		this.ZUID = ZUID;
		this.ZGID = ZGID;
		this.userName = userName;
		this.displayName = displayName;
		this.fullName = fullName;
		this.isOwner = isOwner;
		this.isModerator = isModerator;
		this.isActive = isActive;
		this.isConfirmed = isConfirmed;
		this.type = type;
	}
    

	public GroupMember(Map<String, Object> props) {
		super(props);
                initialize(props);
	}
        
        /**
         * Builds a member known only by email, with user id -1, the email reused as display and
         * full name, and confirmation 0. Owner, moderator, active and type come from the field
         * defaults (-1, -1, -1, 1), because field initialisers have already run. The map then goes
         * through initialize like any loaded row.
         */
        public GroupMember(long groupId,String userName,long cTime)
        {
            Map<String,Object> pvs = new HashMap<String,Object>();
            pvs.put("ZGID", groupId);
            pvs.put("ZUID",-1);
            pvs.put("ZOID",-1);
            pvs.put("EMAIL_ID",userName);
            pvs.put("DISPLAY_NAME",userName);
            pvs.put("FULL_NAME",userName);
            pvs.put("IS_OWNER",this.isOwner);
            pvs.put("IS_MODERATOR",this.isModerator);
            pvs.put("IS_ACTIVE",this.isActive);
            pvs.put("IS_CONFIRMED",0);
            pvs.put("CREATED_TIME",cTime);
            pvs.put("TYPE",this.type);
            initialize(pvs);
        }

	
	
	@Override
	public boolean equals(Object userId) {
		// Compares boxed user ids with equals and ignores the group id; hashCode below folds the
		// high and low 32 bits of the same id so the two stay consistent.
		return (userId instanceof GroupMember) && userId != null && ((GroupMember) userId).getZUID().equals(getZUID());
	}

	@Override
	public int hashCode() {
		return (int) (ZUID ^ (ZUID >>> 32));
	}

	public boolean isOwner() {
		return isOwner==1 && !isSubGroup();
	}

	/**
	 * Reads the isModerator code, not the owner flag, so a role code of 1 counts as actual owner
	 * even when isOwner() reports false.
	 */
	public boolean isActualOwner()
	{
	    return isModerator==1 && !isSubGroup();
	}
	public void setOwner(boolean isOwner) {
		this.isOwner = isOwner ? 1 : 0;
	}
	/**
	 * Owners always count as moderators; otherwise a role code of 1 or 2 qualifies. For example,
	 * owner 0, role 2 and a non-sub-group type give true. setModerator(true) stores 2, so it never
	 * makes isActualOwner true.
	 */
	public boolean isModerator() {
		return isOwner() || ((isModerator==2 || isModerator==1) && !isSubGroup());
	}

	public boolean isActualModerator()
	{
	    return ((isModerator==2 || isModerator==1) && !isSubGroup());
	}
	public void setModerator(boolean isModerator) {
		this.isModerator = isModerator?2:0;
	}
	public boolean isActive() {
		return isActive==1;
	}
	public void setActive(boolean isActive) {
		this.isActive = isActive?1:0;
	}
	public boolean isConfirmed() {
		return isConfirmed==1;
	}	
	public boolean isRejected() {
		return isConfirmed==2;
	}	
	public void setConfirmed(boolean isConfirmed) {
		this.isConfirmed = isConfirmed?1:0;
	}
	/**
	 * Returns the raw code, including -1 when never set and 0 after setConfirmed(false) or from
	 * the email-only constructor.
	 */
	public int getStatus() {
		return isConfirmed;
	}
	public Long getZUID() {
	  return ZUID;
	}
	public void setZUID(long zpuid) {
		this.ZUID = zpuid;
	}
	public String getUserName() {
		return userName;
	}

	/**
	 * Falls back to the email when the display name is null or only whitespace, so the result is
	 * null only when both are missing.
	 */
	public String getDisplayName() {
		if(displayName != null && !displayName.trim().isEmpty()) {
			return displayName;
		}
		return userName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public String getFullName() {
		return fullName;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	public long getZGID() {
	  return ZGID;
	}
	public void setZGID(long zgid) {
		this.ZGID = zgid;
	}
       
    public long getZOID() {
      return ZOID;
    }
       public  boolean isSubGroup(){
          return type == Group.SUB_GROUP;
       }
    public void setZOID(long zoid) {
        this.ZOID = zoid;
    }
   
    public long getCreatedTime() {
        return createdTime;
    }
    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
    
    
    public void setType(int type){
	this.type = type;
    }
	   
    public int getType(){
	return type;
    }
    
    /**
     * Returns the raw role code from isModerator, where 2 is the value setModerator(true) stores.
     */
    public int getMemberRole()
    {
        return isModerator;
    }
}
