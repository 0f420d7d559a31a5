/*
 * Builds IAM exceptions that pair an error code with a description and an optional info string,
 * and defines the catalog of codes they can carry in a nested enum. Every constructor passes the
 * superclass a code object: an IAMErrorCode found by name, null when a String name matches
 * nothing, or an ErrorCode given directly. Each constructor then records the code's string form
 * and a description in this class's own fields. A String code goes through
 * IAMErrorCode.getErrorCode, which returns null for unknown names instead of throwing, so such an
 * exception still keeps the caller's raw string. getMessage later joins the prefix IAMError, the
 * code, the superclass's error message or else the stored description, and any info, using colons.
 * The enum also carries optional HTTP status numbers and links from some codes to other codes in
 * the same catalog.
 */
package com.adventnet.iam;

import com.zoho.resource.ErrorCode;
import com.zoho.resource.ResourceException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Extends ResourceException, which receives the code object and, depending on the constructor, a
 * message, a cause or a resource identifier. This class adds three fields of its own: the code
 * string, the description and the info. It reads superclass state back through
 * super.getErrorCodeObj, hasErrorMessage and getErrorMessage. getErrorCodeObj is overridden
 * further down with a Z101 fallback, so any code in this class that needs the superclass's raw
 * object must call the super version explicitly, as the String constructors do.
 */
public class IAMException extends ResourceException {

    /**
     * Resolves the code by exact enum constant name, which is case-sensitive: "U101" finds U101,
     * while "u101" or " U101" find nothing. A call written as new IAMException("U101", null) does
     * not compile, because both the String,String and the String,Throwable overloads accept it and
     * neither is more specific than the other.
     */
    public IAMException(String iamErrorCode) {
        // getErrorCode returns null for an unknown or null name, so the superclass may receive a
        // null code here. The lookup itself never throws for a bad name; it only logs at FINE.
        super(IAMErrorCode.getErrorCode(iamErrorCode));
        // Stores the caller's string exactly as given rather than the enum's name. An unknown code
        // such as "XYZ" is therefore still reported by getErrorCode and printed by getMessage,
        // even though no constant backs it.
        this.errorCode = iamErrorCode;
        // Tests the superclass's own result for null instead of calling this class's override. The
        // override can substitute Z101 for an object that IAMUtil.isValid rejects, which would
        // report Z101's description for an unknown name. Trace: "U101" yields "No such User". An
        // unknown "XYZ" leaves the stored object null and yields the fallback sentence with XYZ
        // appended directly after it.
        this.errorDesc = super.getErrorCodeObj() != null ? super.getErrorCodeObj().getDescription() : "No description Available for the specific errorCode" + iamErrorCode;
    }

    /**
     * Takes a caller-supplied description in place of the catalog text. The name lookup and its
     * null-on-unknown result are the same as in the one-argument form.
     */
    public IAMException(String iamErrorCode, String iamErrorDesc) {
        // The description also goes to the superclass. Whenever the superclass then reports it
        // through hasErrorMessage and getErrorMessage, getMessage prints that text, with colons
        // made hyphens, in preference to errorDesc.
        super(IAMErrorCode.getErrorCode(iamErrorCode), iamErrorDesc);
        // As in every String-code constructor, the caller's string is kept even if the lookup
        // returned null.
        this.errorCode = iamErrorCode;
        // Stored unchanged, colons included, and may be null, in which case getErrorDescription
        // returns null. Unlike the ErrorCode and IAMErrorCode two-argument forms, this constructor
        // neither rewrites colons nor falls back to the catalog description.
        this.errorDesc = iamErrorDesc;
    }

    /**
     * As the one-argument form, with the cause kept.
     */
    public IAMException(String iamErrorCode, Throwable throwable) {
        // Same name lookup as the one-argument form, so an unrecognised name still yields a null
        // code. The cause is handed to the superclass regardless, so the wrapped failure travels
        // with the exception even when the code is unknown.
        super(IAMErrorCode.getErrorCode(iamErrorCode), throwable);
        // Keeps the caller's string for the same reason as the one-argument form: getErrorCode and
        // getMessage show what was asked for, not what was found.
        this.errorCode = iamErrorCode;
        // Repeats the one-argument description logic, including the super call that avoids the
        // Z101 fallback. The cause's own message plays no part in errorDesc here.
        this.errorDesc = super.getErrorCodeObj() != null ? super.getErrorCodeObj().getDescription() : "No description Available for the specific errorCode" + iamErrorCode;
    }

    /**
     * The only String-code constructor that sets info. The description goes to the superclass
     * exactly as in the two-String form.
     */
    public IAMException(String iamErrorCode, String errorDesc, String info) {
        // An unknown name again gives the superclass a null code while the strings below are still
        // recorded.
        super(IAMErrorCode.getErrorCode(iamErrorCode), errorDesc);
        this.errorCode = iamErrorCode;
        // Kept unchanged and possibly null, like the two-String form; no catalog fallback applies.
        this.errorDesc = errorDesc;
        // Assigned after the field initializer for info has already run. Instance initializers
        // execute right after the super call and before the rest of this body, so this value is
        // not reset to null. With info set, getMessage gains a fourth colon-separated part.
        this.info = info;
    }

    /**
     * A single logger shared by all instances. Its one use is in IAMErrorCode.getErrorCode, which
     * the nested enum may reach despite private access. It logs at FINE, so rejected names show up
     * only when the logger for this class name is configured at that level or lower.
     */
    private final static Logger LOGGER = Logger.getLogger(IAMException.class.getName());

    /**
     * Accepts any ErrorCode implementation, including an IAMErrorCode whose static type is
     * ErrorCode. A value whose static type is IAMErrorCode selects the IAMErrorCode overload
     * further down instead; for this single argument both store the same two fields.
     */
    public IAMException(ErrorCode code) {
        // The code object is passed up as is; there is no name lookup and no null-on-unknown step
        // here.
        super(code);
        // For an IAMErrorCode this is the constant name, e.g. "A101"; other ErrorCode types supply
        // their own string. The code must not be null, since its methods are called directly.
        this.errorCode = code.getErrorCode();
        // The catalog text of the given code, e.g. "Unauthorized" for A101, becomes the stored
        // description.
        this.errorDesc = code.getDescription();
    }

    /**
     * Pairs a given code with a cause. Overload resolution routes values typed as IAMErrorCode to
     * the IAMErrorCode,Throwable constructor, which builds its description differently.
     */
    public IAMException(ErrorCode code, Throwable throwable)
    {
        // The cause goes to the superclass together with the code.
        super(code, throwable);
        // The code string again comes from the code object, not from the cause.
        this.errorCode=code.getErrorCode();
        // Takes the description from the code's catalog text, not from the throwable. Compare the
        // IAMErrorCode,Throwable overload, which derives the description from the superclass's
        // error message after construction.
        this.errorDesc = code.getDescription();
    }
    
    /**
     * A caller message overrides the code's description when non-null. When the argument is typed
     * as IAMErrorCode, the IAMErrorCode,String overload runs instead, with the same rules.
     */
    public IAMException(ErrorCode code, String error)
    {
        // The raw message, colons intact, goes to the superclass; only the local copy below is
        // rewritten. getMessage separately hyphenates whatever the superclass reports.
        super(code, error);
        this.errorCode=code.getErrorCode();
        // replaceAll treats ":" as a regular expression, but a colon has no special meaning there,
        // so each colon becomes one hyphen: "bad:value" becomes "bad-value". A null message falls
        // back to the code's catalog description, e.g. "No such User" for U101. An empty message
        // is non-null and so is stored as the empty string.
        this.errorDesc = (error!=null)?error.replaceAll(":","-"):code.getDescription();
    }

    /**
     * Returns the code string as stored. For the String constructors this is the caller's input
     * even when it matched no constant. In that case getErrorCodeObj may name a different code,
     * such as Z101.
     */
    public String getErrorCode() {
        return this.errorCode;
    }

    /**
     * Builds a colon-joined message of three or four parts: the fixed prefix IAMError, the code
     * string, the text, and optionally the info.
     */
    @Override
    public String getMessage() {
        // The info part is appended only when info is non-null. An empty info string is non-null,
        // so it still adds a trailing colon, e.g. "IAMError:U101:No such User:".
        if(info!=null) {
            // Example: code U101, no superclass message, description "No such User" and info "a:b"
            // give "IAMError:U101:No such User:a--b". A superclass message has each colon made a
            // single hyphen by regex replaceAll, while info uses literal replace with a double
            // hyphen. The stored description is printed unchanged, so a catalog text that contains
            // a colon, such as C110's, keeps it.
            return "IAMError:" + errorCode + ":" + (hasErrorMessage() ? getErrorMessage().replaceAll(":", "-") : this.errorDesc) + ":" + info.replace(":", "--");
        }
        // Same format without the info part, e.g. "IAMError:A101:Unauthorized". If the superclass
        // reports a message "x:y", that message wins over errorDesc and prints as
        // "IAMError:A101:x-y".
        return "IAMError:" + errorCode + ":" + (hasErrorMessage() ? getErrorMessage().replaceAll(":", "-") : this.errorDesc);
    }

    /**
     * Can differ from the text getMessage prints, because getMessage prefers the superclass
     * message. It can be null when a caller passed a null description to one of the String-code
     * constructors that take a description.
     */
    public String getErrorDescription() {
        return this.errorDesc;
    }

    /**
     * Null unless set by the three-String constructor, the four-argument resource constructor or
     * setInfo.
     */
    public String getInfo() {
        return info;
    }

    /**
     * Can be called after construction to change the fourth part of getMessage; passing null
     * removes that part again. The value is stored raw, and colons are rewritten only when the
     * message is built.
     */
    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * The code string is kept apart from the superclass's code object, so an unrecognised name
     * still survives and can be reported.
     */
    private String errorCode;
    /**
     * Computed once in each constructor. getMessage uses it only when the superclass reports no
     * error message of its own.
     */
    private String errorDesc;
    /**
     * The explicit null matches the default. It runs after super and before each constructor body,
     * so the constructors that assign info still overwrite it.
     */
    private String info = null;
	/**
	 * A fixed serial version: serialised instances can be read back only by a class declaring the
	 * same value. Editing the class body does not change it, so fields must stay compatible across
	 * releases that share it.
	 */
	private static final long serialVersionUID = -8083478754820810067L;
	
    /**
     * The catalog of codes. Each constant's name is its code string, because getErrorCode returns
     * name(), so string lookups and printed codes always agree.
     */
    public enum IAMErrorCode implements ErrorCode
    {
        /**
         * Four constructor shapes appear below: description only; description plus an HTTP status
         * (A101 to A112 and MDM002, MDM003, MDM004, MDM006); description plus one mapped code
         * (most UG, UGM, UGPR, UGSSYNC, UGI and UGROLE constants); and description plus two mapped
         * codes (APSER101, APSER102, APSER104, APSER139). A mapped code must be declared above the
         * constant that names it, or compilation fails with an illegal forward reference. Names
         * are unique, but descriptions repeat (O114 and O126 match), so match on the constant, not
         * the text. Inserting constants shifts the ordinal of every later one.
         */
        S101("No such Service")
        ,SR101("Roles with children cannot be deleted directly")
        ,SR102("Cyclic Relationship found in the hierarchy")
        ,SC101("Config value/RO value did not match with the datatype configured")

        ,U101("No such User")
        ,U102("No such Email ID")
        ,U103("Invalid user name")
        ,U104("Invalid Email ID")
        ,U105("User name already taken")
        ,U106("Email address already registered")
        ,U107("Invalid user object specifed")
        ,U108("Invalid ticket")
        ,U109("Invalid User IDs list")
        ,U110("Invalid Password")
        ,U111("Remote Account Creation failed")
        ,U112("@zoho.com mail id cannot be added")
        ,U131("+ character cannot be in email id")
        ,U113("Either username or email address is mandatory for registration")
        ,U114("Primary email address/mobile number change is not allowed.")
        ,U115("Secondary email address addition is not allowed.")
        ,@Deprecated U116("Invalid mobile number")
        ,U117("Invalid mobile verification code.")
        ,U118("Mobile number already exist")
        ,U119("fullName change is not allowed.")
        ,U120("User is not active.")
        ,U121("Account registration is not confirmed.")
        ,U122("Invalid input threshold")
        ,U123("Updating User does not belong to the same organization")
        ,U124("User has paid subscription")
        ,U125("Operation not supported for the identity provider")
        ,U126("Domain not confirmed for assign Org.")
        ,U127("User account is closed")
        ,U128("Invalid IAM Format Mobile/mobile number")
        ,U129("limit exceeded for mobile number")
        ,U130("Signup with this domain is restricted by domain admin")
        ,U132("Mobile number linked to too many accounts")
        ,U133("Primary Email should not contain Org domain")
        ,U134("Account registration is confirmed.")
        ,U135("verification code Expired")
        ,U136("invalid session")
        ,U137("Invalid request")
        ,U138("Mobile screen name already exist")
        ,U139("Error during setting user expiry")
        ,U140("Cannot delete primary Email")
        ,U141("Identity Provider is not allowed in current DC")
        ,U142("Blocked email Domain")
        ,U143("Operation Not allowed for current user role")
        ,U144("OpenId Email Conflict")
        ,U145("closed/spam/dcmigrated user")
        ,U146("timezone change is not allowed.")
        ,U147("invalid verification code")
        ,U148("User Maximum Email Transactions Limit Reached")
        ,U149("Manager ZUID not present in the Org")
        ,U150("No Such Designation Present in Org")
        ,U151("Blocking calls due as password failure limit exceeded")
        ,U152("User is not active in the service")
        ,U153("Not allowed to delete verified user email")
        ,U154("Not found requested Email-id")
        ,U155("Not allowed to delete org user Email")
        ,U156("Invalid user role")
        ,U157("Invalid User TFAStatus")
        ,U158("Invalid email or mobile number")
        ,U159("Not found user DesignationId")
        ,U160("Invalid Language code or Invalid Language code with variant")
        ,U161("Invalid ZUID")
        ,U162("Blocked org Domain signup in other DC")
        ,U163("Current Password is incorrect")
        ,U164("Password not allowed when CustomSSO enabled")
        ,U165("Invalid Timezone value")
        ,U166("Invalid ZID range")
        ,U167("Email is not verified")
        ,U168("Inactive Mailclient User")
        ,U169("Identity Provider is not allowed by Admin")
        ,U170("User account already exists")
        ,U171("Magic link signin not allowed")
        ,U172("Unapproved User")
        ,U173("Cannot delete user as clone account exist")
        ,U174("User does not have an email")
        ,U175("Invalid Designation Name")
        ,U176("The User is not an Org User")
        ,U178("Not allowed to delete org contact person")
        ,U179("Org Contact person should be superadmin")
        ,U180("Cannot delete User, as User is the only Admin of few Organisation apps.")
        ,U181("User exists in another data center, initiate multi-dc invitation to add the user")
        ,U182("Resource User and Manager User can not be the same")
        ,U183("User should have atleast one verified mobile number")
        ,U184("The email address has been added in an unverified state.")
        ,U185("Please check whether you have entered your name correctly.")
        ,U186("Display names can\u2019t include special characters.")
        ,U187("User's only primary email's status can't be changed")
        ,U188("Role updation is not allowed for group users")
        ,U416("User not allowed to disable pfa")
        ,U417("User's status is not Imported Active")
        ,U418("User is either inactive or unconfirmed")
        ,U419("User is not part of the desired Org")
        ,U420("Failed to fetch screenname info")

        ,O101("No such organization")
        ,O102("Invalid organization name")
        ,O103("Organization name already exists")
        ,O104("Invalid domain name specified")
        ,O105("Domain name already exists")
        ,O106("No moderators specified")
        ,O107("Invalid location name")
        ,O108("No such location")
        ,O109("Invalid location object")
        ,O110("Location already exists")
        ,O111("Organization is null")
        ,O112("Cannot delete contact person")
        ,O113("The user already belongs to an organization")
        ,O114("Invited organization is and current organization are same")
        ,O115("Exception while adding the default org policies")
        ,O116("Cannot add user - Max limit exceeded")
        ,O117("Invalid Org screen name")
        ,O118("Invalid Org Invitation URL. Please ask your administrator to resend the Invitation.")
        ,O119("Parent Domain doesnot Exist.")
        ,O120("Number of  child Orgs More than allowed limit. Decrease limit or redefine search string.")
        ,O121("Invalid Organization ID given")
        ,O122("Invalid certificate")
        ,O123("Organization is not active")
        ,O124("Organization has paid services")
        ,O125("No policies found for the zoid and domain name")
        ,O126("Invited organization is and current organization are same")
        ,O127("Domain hosted with Zoho")
        ,O128("Organization has bundled services")
        ,O129("Cannot update max users more than 2000")
        ,O130("Invalid policykey for OrgPolicy")
        ,O131("Cannot dissociate user, OrgDomain is verified")
        ,O132("Cannot dissociate user, User member in non Auto Sync AppAccount")
        ,O133("Invalid Policy Value passed")
        ,O134("No such domain")
        ,O135("Email-id domain is not verified under the requested user's org")
        ,O136("Idle days allowed policy value should be greater than 5")
        ,O137("Registered By Zoho upgrade not allowed via this API")
        ,O138("Not an Org Account")
        ,O139("Given user location not present in Org location")
        ,O140("Unapproved users limit exceeded.")
        ,O141("Invalid Value passed to authdomain policy")
        ,O142("MultiDC orgpolicy not enabled for this account")
        ,O143("Invalid Authdomain order")
        ,O144("Cannot add max users limit less than Org users count")
        ,O145("No such Auth Domain exists")
        ,O146("Cannot close org as clone account exist for one or more user(s)")
        ,O147("No Account KYC records has been associated with Org")
        ,O148("Org Contact person update not allowed")
        ,O149("User Org Transfer pre-check conditions failed")
        ,O150("Restricted to invite user from another Data Center to the organization")
        ,O151("Domain deletion blocked due to verified user emails exist under this domain")
        ,O152("Organization is active")

        ,OU101("User doesn't have this org screen name")
        ,OU102("Invalid org screen name")
        ,OU103("This screen name isn't present as org screen name")
        ,OU104("Duplicate org screen name")
        ,OU105("SuperAdmin's role cannot be changed")
        ,OU106("User Already Associated with another organization")

        ,OP101("Number of allowed domains exceeded the limit.")
        ,OP103("Cannot add user - Max limit exceeded")
        ,OP104("Cannot invite user - Max limit exceeded")
        ,OP105("Number of child account exceeded the limit")
        ,OP106("fullName change is not allowed.")
        ,OP107("Primary email address/mobile number change is not allowed.")
        ,OP108("Secondary email address addition is not allowed.")
        ,OP109("Number of allowed alias exceeded the limit.")
        ,OP110("Cannot invite user - The user already rejected the invitation")
        ,OP111("Cannot invite user - The maximum re-invite limit reached for the user")
        ,OP112("This domain restricted by Org admin")
        ,OP113("The Domain in the Email Address is not allowed by Org Admin")
        ,OP114("Photo view permission change not allowed")
        ,OP115("Org policy does not allow to change password")
        ,OP116("Mobile number addition restricted")
        ,OP117("Mobile number change restricted")
        ,OP118("Cannot re-invite user - The user already accepted the invitation")
        ,OP119("Display name change is not allowed")
        ,OP120("Add User to Org Restricted")
        ,OP121("SMS usage restricted by Org Policy")
        ,OP122("Org policy does not allow to update admin role")
        ,OP123("User not allowed to configure this PasswordLess Signin")
        ,OP124("User was not allowed to update profile info")

        ,G101("No such group")
        ,G102("Invalid group name")
        ,G103("Group name already exists")
        ,G104("Invalid group object")
        ,G105("Group member already exists")
        ,G106("No such member")
        ,G107("No members specified")
        ,G108("the user is not a moderator / owner of the group")
        ,G109("No moderators specified")
        ,G110("the user is not the owner of the group")
        ,G111("Exception occured while adding the group")
        ,G112("Exception occured while deleting the group")
        ,G113("Org policy doesn't support creating the group")
        ,G114("Group password doesn't set yet")
        ,G115("Cannot create the group - Max limit exceeded")
        ,G116("Cannot add/invite members to group - Max limit exceeded")
        ,G117("Group Type should not be IAM")
        ,G118("Unsupported Group Type")
        ,G119("Sub group should be of same org as parent grp")
        ,G120("Sub Groups not allowed for Personal group")
        ,G121("Direct SubGroup limit exceeded")
        ,G122("Direct ParentGroup limit exceeded")
        ,G123("All SubGroups Limit Exceeded")
        ,G124("All ParentGroups Limit Exceeded")
        ,G125("Cannot add as a sub group since it is already a parent of the child group")
        ,G126("Exception occured while adding the group member")
        ,G127("Group moderator is part of more than allowed groups")
        ,G128("All the Group members are part of more than allowed groups")
        ,G129("Cannot add Group as a Member")
        ,G130("In org group, member should be of same org")
        ,G131("Group is inactive")
        ,G132("Invited user zuid mismatch with accepting user zuid")
        ,G133("Given Group ID does not belong to the given Org ID")
        ,G134("Service Sync is disabled for the Group")
        ,G135("Invalid Service Resource Id")
        ,G136("Invalid group name")
        ,G137("Group is closed")
        ,G138("GroupExposure cannot be passed as null")
        ,G139("Inactive User cannot create a group" )
        ,G140("Unconfirmed User cannot create Group. User either should have confirmed Primary email or the User's Mobile Screen name should be confirmed for login")
        ,G141("Neither the Primary Email is confirmed for the inviting user nor the User's Mobile Screen name confirmed for login")
        ,G142("Org policy doesn't support deleting the group")
        ,G143("Incompatable Comparator passed")
        ,G144("Group Name length exceeded")
        ,G145("Atleast one confirmed mail is mandatory to invite Users to Group")
        ,G146("Unconfirmed/Inactive User cannot perform operations on Groups")
        ,G147("The passed ZUID doesn't belong to the passed ZAID")
        ,G148("Only IAM type Groups allowed in this API")
        ,G149("The operation is only allowed on OrgGroups")
        ,G150("Personal Group creation is restrictied")
        ,G151("A Department already exists with the given name")
        ,G152("Only Active and Inactive status can be updated")
        ,G153("Inactive/Unconfirmed user cannnot added as group owner")
        ,G154("The user/owner should be a member of the group")
        ,G155("Personal Group name cannot contains URLs")
        ,G156("User belong to the same Org cannot be added as external member")
        ,G157("Group Member cannot be update to ExternalMember role")
        ,G158("External member cannot be updated to another role")
        ,G159("Invalid Property name")
        ,G160("Cannot link Group to the given parent group due to the sub-group relation forms a cyclic dependency")
        ,G161("Invalid Group Member role passed")
        ,G162("The group member already belongs to another department with a role other than ‘Follower’, so the role cannot be updated.")
        ,G163("A user from a different org cannot be assigned a role other than External Member.")
        ,G164("The group is unified group. This action cannot be performed.")
        ,G165("Invalid list of group member roles passed")
        ,G166("Invalid list of zuids")
        ,G167("A Group with public exposure cannot be subgroup to a group which has private exposure")
        ,G168("Action cannot be performed: user account is either marked as inactive, flagged as spam, or closed. ")
        ,G169("A user can be added to a maximum of 100 groups through invitations. This invitation attempted includes more than 100 groups")
        ,G170("No Group Logo found for the Group in ZFS")
        ,G171("Exception while fetching GroupLogo from ZFS")
        ,G172("Exception while unsyncing the department ID for the department member")

        ,D101("A member can be a part of only one department")
        ,D102("Personal groups not allowed for Department grouptype")
        ,D103("Both should be of department group type")
        ,D104("Department not found in hierarchy")
        ,D105("Number of department levels limit exceeded")
        ,D106("Invalid Department ID")
        ,D107("Dept ID is of different Org")
        ,D108("A sub department can have only one parent")
        ,D109("Personal groups not allowed for External grouptype")
        ,D110("Invalid Department Head passed")
        ,D111("Department Head user is either inactive or unconfirmed")
        ,D112("DepartmentHead should be from the same Org as that of Group")
        ,D113("User is not part of the Department")
        ,D114("Group is not of type Department")

        ,EG101("Group Member Addition Not Allowed for External Groups")
        ,EG102("External Group Type Not Allowed to be Changed")
        
        ,C101("Invalid contact name")
        ,C102("Contact name already exists")
        ,C103("Invalid category name")
        ,C104("Category name already exists")
        ,C105("Invalid format")
        ,C106("No such category")
        ,C107("Default category cannot be deleted")
        ,C108("No such contact")
        ,C109("Contact already exists")
        ,C110("Client refresh required: Please refetch all contacts and update in your client.")

        ,E100("Encryption Exception")
        ,E101("Decryption Exception")

        ,P100("Photo Exception")
        ,P102("Not able to read the image")
        ,P103("Image is null")
        ,P104("Photo too large to upload")	
        ,P105("Unauthorized to change photo")

        ,Z101("General Exception")
        ,Z102("Duplicate Value")
        ,Z103("Invalid paramater passed")
        ,Z104("Entity exists in different region/DC")
        ,Z105("Invalid certificate")
        ,Z106("Invalid Key")
        ,Z107("Invalid key size")
        ,Z112("Resource Exists in another Data Center")
        ,Z113("User Temporary Authentication failed ")
        ,Z114("Invalid Request Method For Re-Auth")
        ,Z115("Current User not available For Re-Auth")
        ,Z116("Domain Restricted in this region by admin")
        ,Z117("UnAuthorised request") //No I18N
        ,Z118("UnAuthenticated request") //No I18N
        ,Z119("Authentication Failed") //No i18N
        ,Z120("Invalid Zid returned from Handler")
        ,Z121("Invalid usage of API")
        ,Z122("Server Connection Error")
        ,Z123("Invalid response from CrossDC")
        ,Z124("Invalid limit specified")
        ,Z221("User device null for the device token")
        ,Z222("Signature header null")
        ,Z223("Re-authentication required")
        ,Z224("Invalid reauth configuration")
        ,Z225("User logged out because of threshold exceeded while reauth")
        ,Z226("User force logout due to reauth denied.")
        ,Z227("Invalid AddressType")
        ,Z228("Invalid configuration")
        ,Z229("Accounts DataObject is not available for current handler info")
        ,Z230("Current Token Not Supported for given action ")
        ,Z231("Unable to modify read-only resource")
        ,Z232("No such enum field")
        ,Z233("Invalid Input")
        ,Z234("Missing Origin/Referer header")
        ,Z235("MessagePool not configured")
        ,Z236("Method deprecated")
        ,Z237("Operation already in process")
        ,AGENT_CACHE_MISS_404("Go to server for fetching the data")

        ,PP100("Password policy exception")
        ,PP101("Password length is less than minimum password length")
        ,PP102("Password should be alpha numeric")
        ,PP103("Password present in the password history")
        ,PP104("Password is same as loginname")
        ,PP105("Password expired")
        ,PP106("Password length is greater than maximum password length")
        ,PP107("Special characters in password is less than the required length")
        ,PP108("Numeric characters in password is less than the required length")
        ,PP109("Password should be in mixed case")
        ,PP110("Password should not contain dictionary word")
        ,PP111("Password cannot include sequential or reverse-sequential patterns (e.g., 123 or 321)")
        ,PP113("Password should not contain continuous characters")
        ,PP115("Password has previously appeared in a data breach")
        ,PP116("Current password age not expired")
        ,PP117("Password age need to be lesser than password expiry time")
        ,PP118("Password minimum age is greater than allowed value")
        ,PP119("Password minimum continous characters length value should be 0 or more than 1")
        ,PP120("Password minimum sequential characters length value should be 0 or more than 1")
        ,PP121("Password minimum length to ignore checks is lesser than allowed value")
        ,PP122("Operation Not allowed for current user")
        ,PP123("PasswordPolicy can't be null")
        ,PP124("Passwords cannot include your first, last or display name.")
        ,PP125("Password expiry period must be configured to enable expiry reminder notification")
        ,PP126("First reminder is not applicable when the password expiry period is 15 days or less")
        ,PP127("Invalid first reminder days for the configured password expiry period")
        ,PP128("Invalid continuous reminder days for the configured first reminder")
        ,PP129("Password minimum length is less than the allowed minimum length")
        ,PP130("Password maximum length is greater than the allowed maximum length")
        ,PP131("Password maximum length should be greater than or equal to the configured minimum length")
        ,PP132("Configured minimum numeric and special character counts exceed the allowed maximum password length")
        ,PP133("Expiry reminder days cannot be configured when expiry reminder notification is disabled")
        
        ,PIN100("TFA PIN Doesn't Exist")
        ,PIN101("TFA PIN matches same with existing PIN")
        ,PIN102("Invalid TFA PIN")
        
        ,MFA101("Invalid MFA mode specified")
        ,MFA102("MFA modes specified are no longer available")
        ,MFA103("MFA Policy Not Configured")
        ,SIGNUP101("Signup not allowed")
        ,SIGNUP102("Terms and condition not accepted")
        ,SIGNUP103("Signup allowed only for test domains")

        ,PW101("Exception while hashing the password")
        ,PW102("Unsupported password hash algorithm")
        ,PW103("Invalid password input for hashing")
        ,PW104("Invalid password hash for verification")

        ,TS500("Error in Requesting status to TelesignApi") 
        ,TS501("Error in requesting Phone Identity to TelesignApi")
        ,TS502("Error in sending verification call to TelesignApi") 

        ,HIP01("Image text not entered properly")

        ,ACL01("API Access Denied for current user role")
        ,ACL02("API Access Denied for the APIKEY")
        ,ACL03("API Access Denied for current service")
        ,ACL04("API Access Denied for current service systemcall")
        ,ACL05("API Access Denied for current service invalid orgtype usage")
        ,ACL06("Organisation Not Allowed to Use this operation")
        ,ACL07("Inactive/Unconfirmed user cannot perform the following operation")
        ,ACL08("API Access Denied for current service invalid current appservice")
        ,ACL09("Scheduler Token not allowed to use this operation")
        ,ACL10("Scheduler call should be invoked only via valid scheduler token")
        ,ACL11("Current user doesn't belong to the Org/PartnerOrg")
        ,ACL12("Current user cannot be null")
        ,ACL13("Org policy failed for the current User")
        ,ACL14("User is not associated with a verified organization domain")
        
        ,AD404("Invalid LDAP Configuration")

        ,ODM01("Org Domain Yet To be Verified")
        ,ODM02("Unverified Domain access Restricted")
        ,ODM03("No such Email-id domain under the requested user's org")
        ,ODM04("No Primary Org Domain found under account")
        ,ODM05("Domain type not allowed for this verification type")
        ,ODM06("Base domain not found in the org")
        ,ODM07("Base domain not verified")
        ,ODM08("Only allowed for Domain registrar service")
        ,ODM09("The Domain does not exist or it is unverified in the Org")
        ,ODM10("DomainType modification is not allowed")

        ,ZP101("Partner Domain is not active")
        ,ZP102("Not a Partner Account")
        ,ZP103("Not a Distributor Account")
        ,ZP104("Invalid Relation between zids")
        ,ZP105("ZID should be of same orgType")
        ,ZP106("Cannot add Distributor org as customer")
        ,ZP107("Cannot add Partner org as customer")
        ,ZP108("Invalid Account type")
        ,ZP109("Domain mismatch with email domain")
        ,ZP110("Domain not verified")
        ,ZP111("Demo org domain is not listed in user org")

        ,FR101("No Such Franchise")

        ,T101("INVALID_TICKET")
        ,T102("IP_NOT_ALLOWED")
        ,T103("Maximum concurrent user tickets limit exceeded")
        ,T104("Suspicious Params Mismatch, need to relogin")
        ,T105("INVALID_SERVICE_ACCESS")
        ,T106("Auth Token Audience Invalid")
        ,T107("Auth Token Request IpAddress Invalid")
        ,T108("Auth Token Request Domain Invalid")
        ,T109("Auth Signature Verification Failed")
        ,T110("Idle Primary Device Requires Re-Auth")
        ,T111("SIM Changed Requires Re-Auth")

        ,IP101("Invalid IP Specified")
        ,IP102("Invalid start IP range")
        ,IP103("IP address already exists")
        ,IP104("Internal IP address not allowed")
        ,IP105("Org policy does not allow to configure user IP")
        ,IP106("Invalid IP Id")
        ,IP107("Org policy requires user to have allowed IP restriction for Mail client")
        ,IP108("User Not Allowed to Configure IP for Third Party Clients")
        ,IP109("IP restriction feature not enabled for this DC or ORG")
        ,IP110("Invalid Expiry Time")
        ,IP111("Invalid IP Name")
        ,IP112("Invalid IP Type. User cannot have both Allowed and Denied IPs for their account")
        ,IP113("IP Restriction Policy is disabled for the Org")

        ,ST101("Stateless signature error")
        ,ST102("Signature creation failed")
        ,ST103("Signature verification failed")
        ,ST104("Validity time exceeded the max stateless cookie validity")

        ,F099("Facebook exception")
        ,F101("Slack Exception")
        ,F401("Federated SignUp not allowed on associate request")
        ,F402("Invalid IDP")

        ,API109("Resource not found")
        ,API118("Invalid username or password")
        ,API119("Invalid Api Response")
        ,API120("UnAuthorized Authn API Request")

        ,AS100("SPAM attack")
        ,AS101("Possibility of SPAM attack")
        ,AS102("Unknown")
        ,AS103("Spam Domain")
        ,AS105("Spam User Signup blocked at handler")
        ,AS106("Country code blocked. Blocked SMS")
        ,AS107("User marked as SPAM. Blocked SMS ")
        ,AS108("ZUID or Mobile SMS Limit Exceeded. Blocked SMS ")
        ,AS109("Unverified Country code limit exceeded in Signup. Blocked SMS")
        ,AS110("User Attempting SMS transaction from a different location. Blocked SMS")
        ,AS111("Marked spam from PhoneId / Score . Blocked SMS")
        ,AS112("PhoneId risk score for the user is high. Blocked user from sending SMS/voicecall transaction.")
        ,AS113("IP check failed for Mobile number")
        ,AS114("Call operation not allowed for phoneType")
        ,AS115("Maximum number of emails limit reached. Try again later.")

        ,DR101("Write operation not allowed") //No I18N

        ,SU101("Unable to connect to iam server")
        ,SU102("Unable to process your request kindly upgrade to latest Milestone")
        ,SU103("Milestone format is invalid")

        ,PH105("Invalid Phone Number")
        ,PH106("Phone Number is not verified")
        ,PH107("Invalid User")
        ,PH108("An account already exists for this mobile number")
        ,PH109("Invalid Phone Identity response")
        ,PH110("Phone Number cannot/shouldnt be deleted")

        ,TFA100("TFA Policy not allowed. Org / User disabled this option.")
        ,TFA101("App password already exists with this key label")
        ,TFA102("Two Factor Authentication is enabled")
        ,TFA103("App Password Limit Exceeded")
        ,TFA104("TFA not enabled for this account")
        ,TFA105("Mobile already exist in new organization")
        ,TFA106("Mobile already configured for Two Factor Authentication")
        ,TFA107("Same App password already exists")
        ,TFA109("TFA modes not configured for this account")
        ,TFA110("TFA Status Mandated")

        ,API100("Agent Apis are temporarily blocked")
        ,API101("Agent Apis are blocked due to allowed threshold limit exceeded")

        ,SORG101("Invalid Org Type")
        ,SORG102("Given ZSOID is not part of the Org Type")
        ,SORG103("Invalid ServiceOrg Member")
        ,SORG104("Invalid ServiceOrg Domain")
        ,SORG105("Given Domain is not part of the ZSOID")
        ,SORG106("User has been part of more than one ServiceOrg")
        ,SORG107("Domain is not part of the ServiceOrg")
        ,SORG108("No such ServiceOrg")
        ,SORG109("Conflicting users for migrating ServiceOrg to Org")
        ,SORG110("Invalid ServiceOrg Owner for migrating ServiceOrg to Org")
        ,SORG111("ServiceOrg is not active")
        ,SORG112("ServiceOrg is not associated with an Org")
        ,SORG113("Cannot migrate Personal User to ServiceOrg. Invite the user to Org and proceed")
        ,SORG114("Not allowed to add external user into ServiceOrg which is associated with an Org")
        ,SORG115("ClosedOrg user is not allowed to collaborate with other Org users")
        ,SORG116("ServiceOrg is already associated with an Org")
        ,SORG117("Invalid Parent Account")
        ,SORG118("Parent AppAccount should be part of same org")
        ,SORG119("User must be member of Parent Account")
        ,SORG120("ServiceOrg already associated with a Parent Account")
        ,SORG121("Not allowed to disassociate Parent Account")
        ,SORG122("ServiceOrg not associated with any Parent Account")
        ,SORG123("Invalid Parent Account Org type")
        ,SORG124("Not Allowed to move to Org")
        ,SORG125("Invalid User Type in Parent Account")
        ,SORG126("User is not active in Parent Account")
        ,SORG127("current service is not allowed to access")
        ,SORG128("ServiceorgKYC is not available for the given ORG")
        ,SORG129("Invalid User Role")
        ,SORG130("Invitation shouldn't be sent for Bundle cases")
        ,SORG131("ServiceOrg is already associated with an Partner Org")
        ,SORG132("ServiceOrg not associated with any Partner Org")
        ,SORG133("ServiceOrg Sync Not supported for passed ZID Type")
        ,SORG134("Sync from ZID does not exist")
        ,SORG135("Sync from ZID not active")
        ,SORG136("ServiceOrg sync already exists")
        ,SORG137("ServiceOrg sync not found")
        ,SORG140("Cannot perform this operation on temp user")
        ,SORG141("External AppAccount Creation Failed")
        ,SORG142("External Member Addition Failed")
        ,SORG143("ServiceOrg member role updation failed")
        ,SORG144("ServiceOrg member status updation failed")
        ,SORG145("Already associated with another production sorg")
        ,SORG146("Cannot associate to a non prodcution sorg")
        ,SORG147("Cannot associate production sorg to other sorg")
        ,SORG148("API Access Denied, Service Org is not in disabled state.")
        ,SORG149("No External Resource Found.")
        ,SORG150("Invalid Parnter Type")
        ,SORG151("ZID is Already a Super Account")
        ,SORG152("Cannot remove ZID as super account before removing child accounts")
        ,SORG153("Invalid Relation between ZID")
        ,SORG155("ServiceOrg does not have email configured")
        ,SORG156("Invalid serviceOrg orgName")
        ,SORG157("Invalid values not allowed in custom params")
        ,SORG158("Closed ServiceOrg ")
        ,SORG159("ServiceOrg not associated with the given ZO/ZD AppAccount")
        ,SORG160("PayloadEncryption already enabled for the ServiceOrg")
        ,SORG161("Service is not supported org conversion")
        ,SORG162("Custom Roles are not supported for service")
        ,SORG163("Custom Roles sync is not proper")
        ,SORG164("Owner not belongs to parent app org")
        ,SORG165("System user pattern not registered with IAM")
        ,SORG166("System user domain not registered")
        ,SORG167("Parent Account is not active")
        
        ,TEMP101("AppService TempAccess Not enabled")
        ,TEMP102("Cannot perform this operation on temp user")
        ,TEMP103("User not authorised to be added as temp User")
        ,TEMP104("Temporary member limit exceeded")
        ,TEMP105("No such Temp User")
        ,TEMP106("User already added as a temp member")
        ,TEMP107("Invalid time range for Temp Access.")
        ,TEMP108("TempAccess not enabled for parent appservice.")
        ,TEMP109("TempAccess limit should be lesser than the parent appservice.")
        ,TEMP110("Multiple temporary members are configured")


        ,APP101("Current service not found")
        ,APP102("Data not registered with IAM for the service")

        ,DHE101("Access Denied Email hosted in zoho mail")
        ,DHE102("Domain Purchased via ZohoMail")
        ,DHE103("Mail Hosting not Disabled")

        ,AAP101("Error while setting appcount")

        ,CSR101("Invalid CSRF Token")
        ,CACHE_NOT_INITED("CACHE_NOT_INITED")

        ,CORG101("Org is already converted to Central Org")
        ,CORG102("Only Org SuperAdmin is allowed to convert an Org to Central Org")
        ,CORG103("Org has more users to identify conflicts on user's thread")
        ,CORG104("User doesn't have permission to associate an AppAccount to Central Org")

        ,AA100("Invalid AppName")
        ,AA101("User should be in same account")
        ,AA102("No Of appAccount exceeded for the Account")
        ,AA103("AppAccount Does not Exist")
        ,AA104("AppAccount cannot be Updated/Deleted via User")
        ,AA105("Invalid Role name/ZARID")
        ,AA106("User must be member of Parent AppAccount")
        ,AA107("AppAccount already associated with a Parent AppAccount")
        ,AA108("Parent AppAccount should be part of same org")
        ,AA109("Not allowed to disassociate Parent App Account")
        ,AA110("AppAccount not associated with any Parent AppAccount")
        ,AA111("Inactive AppAccount")
        ,AA112("AppAccount Policy Max limit reached")
        ,AA113("AppAccount sync already exist")
        ,AA114("AppAccount sync not found")
        ,AA115("Invalid Org type passed")
        ,AA116("Invalid value passed for AppAccount count")
        ,AA117("Invalid Service Type")
        ,AA118("Zid should not be GroupId")
        ,AA119("Service Not allowed to create appaccount")
        ,AA120("User is not part of/active in app account")
        ,AA121("Operation not supported")
        ,@Deprecated AA122("Invalid Org ID")
        ,AA123("AccountMember does not exist")
        ,AA124("AppAccount does not have email configured")
        ,AA125("AppAccount already associated to Partner Org")
        ,AA126("Current user not found")
        ,AA127("Cannot perform this operation on internal configuration")
        ,AA128("AppAccount member already exists")
        ,AA129("Closed AppAccount")
        ,AA130("AppAccount not associated with the given ZO/ZD AppAccount")
        ,AA131("PayloadEncryption already enabled for the appaccount")
        ,AA132("Invitation is not valid since provided IDP is not allowed current DC")
        ,AA133("AppAccount API used on external AppAccount resource")
        ,AA134("ZohoDirectory AppAccount is already associated with this org")
        ,AA135("Parent AppAccount does not exist")
        ,AA136("Parent AppAccount is not active")

        
        ,APSER101("AppService Does not Exist",AA103,SORG108)
        ,APSER102("AppService is not active",AA111,SORG111)
        ,APSER103("AppService is active")
        ,APSER104("Invalid Parent AppService", AA135, SORG117)
        ,APSER105("AppService associated with Parent Account. Cannot perform this operation")
        ,APSER106("AppService already marked as Pause / Resume")
        ,APSER107("Only Active and Inactive status can be updated")
        ,APSER108("Member addition Failed")
        ,APSER109("AppService has been temporarily paused due to a payment issue")
        ,APSER110("Grid Name not registered in IAM for the service")
        ,APSER111("Invalid Relation Type")
        ,APSER112("Cannot remove ZID as super account before removing child accounts")
        ,APSER113("AppService already associated to a partner")
        ,APSER114("Fiscal year start date must be between 1 and 31")
        ,APSER115("Fiscal year month must be between 1 and 12")
        ,APSER116("Invalid Fiscal year display format")
        ,APSER117("Invalid Date Format Separator")
        ,APSER118("Invalid Date Format")
        ,APSER119("Invalid Name Format")
        ,APSER120("Invalid value for WeekStartsOn")
        ,APSER121("Invalid member status value")
        ,APSER122("Appservice member retention not enabled")
        ,APSER123("Member should be part of the appservice")
        ,APSER124("Member is not Active")
        ,APSER125("Invalid Domain")
        ,APSER126("Invalid domain name specified")
        ,APSER127("AppService associated with directory AppAccount. Cannot perform this operation")
        ,APSER128("No such AppService Domain")
        ,APSER130("Unverified Domain")
        ,APSER131("Invalid AppService Relation type")
        ,APSER132("Invalid domain verification mode")
        ,APSER133("Invalid consumer context")
        ,APSER134("Consumer context already exist")
        ,APSER135("Invalid DomainOperation")
        ,APSER136("Invalid appservice Invitation")
        ,APSER137("System user domain not allowed for appservice email")
        ,APSER138("Cannot perform this operation on a closed member")
        ,APSER139("Parent AppService is not active", AA136, SORG167)
        ,APSER140("No Such Appservices for an User")

        ,MOB502("Recovery Mobile cant delete")
        ,MOB503("Primary mobile cant delete")
        ,MOB505("MFA mobile can't delete")
        ,INV001("No such Invitation")
        ,INV002("User exists in another data center. Initiate multi-dc invitation from ZohoDirectory")

        ,TPL001("Template upload not successfull")
        ,TPL002("Invalid template ID")
        ,TPL003("Invalid Sender Email ID")
        ,TPL004("Invalid Reply to Email ID")
        ,TPL005("Invalid Subject")
        ,TPL006("Invalid template Name")
        ,TPL007("Invalid File")
        ,TPL008("File size exceeded")
        ,TPL009("Template having invalid keys")
        ,TPL010("URL not allowed")
        ,TPL011("Mandatory invitation fields are missing")
        ,TPL012("Syntax error occurred in the freemarker template")
        ,TPL013("Invalid Template Found Arithmetic Expressions in the freemarker template")
        ,TPL014("The following FreeMarker's directives are blocked by IAM")

        ,A101("Unauthorized",401)
        ,A102("Not found",404)
        ,A103("Access Denied",403)
        ,A104("Invalid Authorization header",401)
        ,A105("Invalid Auth Token",401)
        ,A106("Invalid Security Answer",401)
        ,A107("Invalid Username or Password",401)
        ,A108("Invalid AuthSecret",401)
        ,A109("AuthSecret Not Allowed",401)
        ,A110("Invalid Captcha",401)
        ,A111("Unsupported Auth Type",401)
        ,A112("Content too large",413)

        ,OA100("Possible CSRF Attack")
        ,OA101("Access Denied Error")
        ,OA102("OAuth General Exception")
        ,OA103("User Permission Denied")
        ,OA104("Signature Validation Failed")
        ,OA105("Invalid client Id")
        ,OA106("Invalid OAuth scope")
        ,OA107("Invalid OAuth Token")
        ,OA108("Invalid client Type")
        ,OA109("Inactive client")
        ,OA110("Client Limit Reached")
        ,OA111("Verification Not supported")
        ,OA112("ACS key is of different entity")
        ,OA113("Client Id does not match the request")
        ,OA114("Incative Refresh Token")
        ,OA115("Invalid javaScript domain")
        ,OA116("Max Access Token limit reached")
        ,OA117("Max Refresh token reached")
        ,OA118("Max Api token limit reached")
        ,OA119("General Error")
        ,OA120("Unauthorized Client")
        ,OA121("Cross Dc Sync Failed")
        ,OA123("Invalid request state")
        ,OA124("Invalid current Token type")
        ,OA125("Invalid handshake Id")
        ,OA126("ZID Type should be orgType")
        ,OA127("OAuth ScopeVersion limit reached")
        ,OA128("Invalid Operation")
        ,OA129("Invalid API usage. ClientId not allowed to access this API")
        ,OA130("Invalid Project Id")
        ,OA131("Invalid Space for OAuth enity")
        ,OA132("Invalid Scope Type")
        ,OA133("Scope type not allowed for this project type")
        
        ,OAK100("ApiKey Expired")
        ,OAK101("Invalid ApiKey Description")
        ,OAK102("Invalid target orgtype")
        ,OAK103("Requested threshold is invalid or exceeds the max allowed limit")

        ,OAAC100("User is not an Org Member")
        ,OAAC101("User do not have permission to this app")
        ,OAAC102("User do not have access to OIDC App")
        ,OAAC103("OAuthApp blocked by admin")
        ,OAAC104("User do not have access to LDAP Client")

        ,OACS100("Session is already in progress")
        ,OACS101("Session id is either expired or invalid")
        ,OACS102("Session token and header token do not match")
        ,OACS103("Session validity limit exceeded")
        ,OACS104("Mobile app client id is required in parameter")

        ,OAP001("Invalid Project Id")
        ,OAP002("Invalid Space for OAuth entity")
        ,OAP003("Project allowed scopes is not supported")
        ,OAP004("Project allowed orgs is not supported")
        ,OAP005("Unsupported client type for project")
        ,OAP006("Invalid/Inactive project")

        ,PCOA100("Parent AppAccount and child AppAccount do not match")

        ,ZSAPI101("Paid subscription API failed")

        ,IN159("XSS detected in the given input")
        
        ,SL101("Stateless auth Timelimit exceeded")
        ,SL102("Stateless cookie not present")
        
        ,SAML101("Either IDP mode should be supported or SignIn Url is needed")
        ,SAML102("Invalid SAML app Id")
        ,SAML103("SAML is not configured")
        ,SAML104("SAML App is not enabled")
        ,SAML105("Requested SAML App is not configured for you. Contact your Org Admin")
        ,SAML106("Name ID is not correctly specified. It should be EmailAddress")
        ,SAML107("Enter valid AppName and Algorithm")
        ,SAML108("Saml App is not present")
        ,SAML109("Invalid Metadata. Values cannot be parsed")
        ,SAML110("Unable to generate SAMLResponse")
        ,SAML111("Invalid SAML Auth Request")
        ,SAML112("Invalid SAML ACS URL")
        ,SAML113("Invalid SAML Issuer")
        ,SAML114("Invalid Custom Expression Regex")
        ,SAML115("Unable to generate IDP MetaData")
        ,SAML116("SP Certificate is not uploaded for encryption")
        
        ,SP101("Invalid SP User Request")
        
        ,OIDC101 ("Invalid OIDC app Id")
        ,OIDC102("Cannot Delete Primary App")

        ,ZCC100("Invalid country code")

        ,RA101("Invalid temp authrization.")
        ,RA102("Re-Auth required.")
        ,RA103("Invalid User for reauthentication. Ie loggedin User and reauthenticted users are different")

        ,CP101("Client portal Policy value is not support.")
        ,CP102("Invalid client portal ID.")
        ,CP103("Invalid Mapping Type for Portal Mapping")
        ,CP104("Invalid Value for Portal Mapping")
        ,CP105("API Not Allowed in authenticated request")
        ,CP106("Invalid template value")
        ,CP107("Not part of the portal")
        ,CP108("Member not active in the portal")
        ,CP109("Allowed limit for configuration exceeded")
        ,CP110("PhoneBridge is not enabled for the portal")
        ,CP111("Service not allowed to update sms template")
        ,CP112("Scheduled Job is not yet completed")
        ,CP113("Client portal not mapped to current AppService")
        ,CP114("Untrusted domain")
        ,CP115("SMS Integration not configured for portal")
        ,CP116("Untrusted Redirect Domain")
        ,CP117("User is not confirmed")
        ,CP118("Org user to appaccount member sync not supported")
        ,CP119("API Not Allowed for zaid Model")
        ,CP120("Portal User Preview Threshold Exceeded")
        ,CP121("Service is not authorized to access this API")
        ,CP122("Job triggered previously is not completed yet")
        ,CP123("Space reservation needed. Please contact IAM")
        ,CP124("TemplateMessage can't be null")
        ,CP125("Invalid Mail360 AccountId")
        ,CP126("Invalid fromAddress")
        ,CP127("Mail360 Integration Not Enabled")
        ,CP128("Rebrand/Aaaserver AppAccount Not allowed")
        ,CP129("AppAccount ScreenName Already Exists")
        ,CP130("Portal is migrating. CUD operations are temporarily unavailable.")
        ,CP131("Portal User Merge Threshold Exceeded")
        ,CP132("TemplateMessage HTML can't be null")
        ,CP133("TemplateMessage HTML PlaceHolders are Mandatory")
        ,CP134("Invalid configuration name")
        ,CP135("Users list exceeded max size")
        ,CP136("Failed while initing Client Scheduler Job")
        ,CP137("Invalid to Address")
        ,CP138("Failed While Adding data to ZFS")
        ,CP139("Invalid trust mfa session validity range")
        ,CP140("Invalid SAML JIT Attribute")
        ,CP141("Integration not supported in current DC")
        ,CP142("Invalid Integration name provided")
        ,CP143("Invalid Integration credentials")
        ,CP144("Required Integration Details Not found")
        ,CP145("Invalid OIDC id")
        ,CP146("Invalid IDP type")
        ,CP147("Config update not allowed through API")
        ,CP148("Email Already Invited")
        ,CP149("Identity provider already configured for this portal")
        ,CP150("User not allowed to signup")
        ,CP151("Email Integration Already Enabled for this portal")
        ,CP152("SMS Integration Already Enabled for this portal")
        ,CP153("Invalid portal URL")
        ,CP154("Invalid rebrand attribute key")
        ,CP155("Update Integration Credentials not supported for this integration")
        ,CP156("Mandatory SMS Templates not Congfigured for the Portal")
        ,CP157("SMS template is not enabled for WhatsApp Integration")
        ,CP158("Both Web & App Session should not be disabled in this API")
        ,CP159("AppAccount not belongs to current portalID")
        ,CP160("Current user belongs to different portalID")
        ,CP161("Unsupported primary signin mode")
        ,CP162("Current user and signin user mismatch")
        ,CP163("SMS Integration not enabled for the portal")
        ,CP164("API is not supported for Zaid Model Portal")
		,JR101("Request Not found")
        ,JR102("User is not personal user")
        ,JR103("Approver is not admin")
        ,JR104("Current user not found")
        ,JR105("Current user belongs to different org")
        ,JR106("Requested Account is personal account")
        ,JR107("Current User and Joint Requested user differs")
        ,JR108("Request initiated by different ZAAID")

        ,AT100("Invalid Token")
        ,AT101("URL Scope not sent")
        ,AT102("Invalid URL Scope")
        ,AT103("Domain Mismatches")
        ,AT104("InActive User")
        ,AT105("Token Expired")
        
        ,TPT100("Monitor Token can't be deleted")
        ,L101("License Expected Data type Error")
        ,L102("No Of users Exceeds")
        ,L103("Attribute key not present in app license ")
        ,L104("Active Users More than downgrade count")
        ,L105("Invalid License value")
        ,DPA401("No Data is available for the user")
        ,DPA500("Unable to process your request") 
        ,GI100("Invalid Group Invitation URL")
        ,GI101("Group Invitation is expired")
        ,GI201("User already marked a response")
        ,GI401("User doesn't have permission to invite")
        ,CA100("Invalid Close Account RequestId")
        ,CA101("Invalid Close Account Handler Type")
        ,CA102("Invalid Account Close Type")
        ,CA103("Invalid Close Account Handler Response")
        ,CA104("Close Account Handler Processing Failed")
        ,CA105("Close Account Handler Not Implemented")
        ,BC100("Bundle Closure Precheck API failed")
        ,BC101("Bundle services closure blocked: pre-checks are incomplete or blocking")
        ,BC102("Bundle Closure failed")
        ,RSTA100("Restore App Handler Not Implemented")
        ,RSTA101("Restore App Member Handler Not Implemented")
        ,RSTA102("Restore App failed")
        ,LA403("Email Id already exist")

        ,RS101("Not A Valid RESELLER")
        ,RS102("API Not Supported for Existing User")
 
        ,JWT101("Invalid JWT")
        ,JWT102("Unsupported JWT")
        ,JWT103("Invalid time stamp")
        ,JWT104("Invalid Issue time")
        ,JWT105("Expired JWT")
        ,JWT106("Invalid Key to sign/verify token")
        ,JWT107("claim type not supported")
        ,JWT108("Invalid Signature")
        ,JWT109("Subject Claim not present")
        ,JWT110("Issuer Claim not present")
        ,JWT111("Audience Claim not present")
        ,JWT112("Invalid Audience present")
        ,JWT113("Request came too early")
        ,JWT114("Invalid JKU claim")
        ,JWT115("No kid specified")
        ,JWT116("UnSupported JWT Encryption")
        ,JWT117("Invalid Algorithm")
        ,JWT118("Invalid issuer")
        ,JWT119("Invalid DPoP proof")
        ,JWT120("DPoP proof missing")
        ,JWT123("Invalid DPoP binding")
        ,JWT124("DPoP URI mismatch")
        ,JWT125("DPoP method mismatch")
        ,JWT126("Invalid DPoP JWK")

        ,PWT101("Invalid PWT")
        ,PWT102("Invalid PWT header index")
        ,PWT103("Invalid Payload")
        ,PWT104("Signer implementation doesn't exist")
        ,PWT105("PWT instance doesn't got inited please invoke init method first")
        ,PWT106("Signature got null")
        ,PWT107("Signature not Configured")
        ,PWT108("Token Generation Failed")

        ,DCM100("Invalid client Id scopes")
        ,DCM101("Invalid client Id")
        ,DCM102("Invalid client Id property")
        ,DCM103("Invalid Ip data")
        ,DCM104("Invalid import data")
        ,DCM105("Invalid request data")
        ,DCM106("Invalid source complete data")
        ,DCM107("Invalid source revert data")
        ,DCM108("Org/User isn't migrated at all")
        ,DCM109("Source cleanUp migration abort")
        ,DCM110("Destination complete migration abort")
        ,DCM111("Destination revert migration abort")
        ,DCM112("PDF conversion failed")
        ,DCM113("Invalid Audit Info response")
        ,DCM114("Migrated Accounts Deactivated. Verify and do manual revert migration")
        ,DCM115("Operation not permitted. Data center migration is in progress.")
        ,DCM116("Retention ZID config not enabled in IAM.")
        ,DCM117("User not found from Audit")
        ,DCM118("OrgUser transfer failed")
        ,DCM119("DC not configured")

        ,MDM001("Only device access")
        ,MDM002("Unauthorized Device",403)
        ,MDM003("Untrusted Device",401)
        ,MDM004("Device Blocked",403)
        ,MDM005("Timestamp validation failed. The device should be in sync with geo location")
        ,MDM006("Low Security Score",403)

        ,MYZ101("Passphrase is not configured")
        ,MYZ102("Invalid Encryption Key")
        ,MYZ103("Encryption key exists")

        ,MYC101("MYC contact or invitation already Exists with Email")
        ,MYC102("Invited count has exceed more than threshold")
        ,MYC103("The user already rejected the invitation more than limit")
        ,MYC104("Invitations can't be send until block time completes")
        ,MYC404("MYC Invitation record not found")
        
        ,CWL001("Client is RESTRICTED")
        ,IAP001("Audit Limit - Locked")
        ,AU001("Resource not found")
        ,AU002("Error while fetching data")
        ,AU003("Exceeded Maximum limit of input data")
        ,AU004("Invalid Time Stamp")
        ,AU005("Invalid Operation Type")

        ,RP001("Invalid Routing Policy Ids list")
        ,RP002("Invalid Routing Policy Mode")
        ,RP003("Routing Policy not exist")
        ,RP004("Routing policy configured with Conditional access")
        ,RP005("Mentioned IDP not allowed in routing policy")
        ,RP006("Client Apps Incompatible with Primary modes")
        ,RP007("Invalid Display Name")

        ,SA001("Invalid SAML auth Ids list")
        ,SA002("SAML auth mapped with Routing Policy")
        ,SA003("SAML Authentication does not exist")

        ,JA001("Invalid JWT auth Ids list")
        ,JA002("JWT auth mapped with Routing Policy")

        ,OA001("Invalid OIDC auth Ids list")
        ,OA002("OIDC auth mapped with Routing Policy")
        ,OA003("OIDC not exist")
        ,OA004("Invalid Token URL configured")
        ,OA005("Invalid Authorization URL configured")

        ,CAP001("Invalid Conditional Policy Ids list")
        ,CAP002("Invalid Conditional Policy Order")
        ,CAP100("Location not allowed")
        ,CAP101("Platform not allowed")
        ,CAP102("Routing policy not allowed")
        ,CAP103("Current day is not allowed")
        ,CAP104("Current Time is not allowed")
        ,CAP105("Access Denied")

        ,WEBAUTH001("Type mismatch")
        ,WEBAUTH002("Challenge mismatch")
        ,WEBAUTH003("Origin mismatch")
        ,WEBAUTH004("Authenticator name already exists")
        ,WEBAUTH005("Authenticator already exists")
        ,WEBAUTH006("Incorrect RP id hash")
        ,WEBAUTH007("Supported key not provided")
        ,WEBAUTH008("Invalid transport")
        ,WEBAUTH009("Error when parsing CBOR AttestationObject")
        ,WEBAUTH010("Invalid device")
        ,WEBAUTH011("User presence/user verification failed")
        ,WEBAUTH012("Attestation statement not supported by server")

        ,IPK001("Invalid public key")

        ,INL001("Invalid label")
        
        ,TM001("Invalid time interval passed")
        
        ,WSA1("Invalid Redirect URL")
        
        ,GEO100("User Geo location mis match")
        ,GEO101("GeoLocation Invalid location name passed")
        ,GEO102("GeoLocation Invalid LocationType passed")
        ,GEO103("GeoLocation Invalid State/city name passed")
        ,GEO104("GeoLocation disabling is restricted by admin")
        ,GEO105("GeoLocation configuration is restricted by the admin")
        ,GEO106("GeoLocation Invalid location Id passed")

        ,ST01("Exception while loading statements")
        ,ST02("New statement is not allowed. Make an entry in StatementKeys")

        ,UG101("No such Group", G101)
        ,UG102("Group is locked. Cannot perform the operation", G137)
        ,UG103("Group is Marked for Removal. Cannot perform the operation", G137)//No I18N
        ,UG104("Group is Inactive. Cannot perform the operation", G131)
        ,UG105("Invalid Group Name/Description Passed", G102)
        ,UG106("Invalid Group Status", Z233)
        ,UG107("Invalid params passed", Z103)
        ,UG108("This operation is not permitted on a SmartGroup")
        ,UG109("Group Description length max reached", Z233)
        ,UG110("Super Admin user is either inactive or unconfirmed", G153)
        ,UG111("Cannot create dept groups with the API", AA121)
        ,UG112("Group Name length cannot be greater than 100", G144)
        ,UG113("Incompatable Comparator passed", G143)
        ,UG114("Exception while hashing the photo", P100)
        ,UG115("External Users are not allowed in Departments", G130)
        ,UG116("The Member/SuperAdmin is already present in a department", G105)
        ,UG117("The Member/SuperAdmin is not present in any of the parent groups", G106)
        ,UG118("Invalid Group type provided", G118)
        ,UG119("Exception while deleting Group logo", P100)
        ,UG120("Invalid parent group", G101)
        ,UG121("Invalid child group", G101)
        ,UG122("Cannot create subgroup for Smart groups through this API")
        ,UG123("Parent and child groups should be of same type", G118)
        ,UG124("Group heirarchy reached maximum limit for either of the given groups", G123)
        ,UG125("Child Group has a Non-dept group as parent. Cannot add as a child in this Department", D103)
        ,UG126("All the parent groups must be of same type", G118)
        ,UG127("The Parent Groups don't share a common parent", AA121)
        ,UG128("Null Parent groups passed", Z103)
        ,UG129("Dept groups exposure cannot be adjusted", G138)
        ,UG130("Dept groups cannot have multiple parents", D108)
        ,UG131("Parent and SubGroups should be of same Org", G119)
        ,UG132("Direct SubGroup limit exceeded for the passed parent group", G121)
        ,UG133("Direct ParentGroup limit exceeded for the passed subgroup group", G122)
        ,UG134("Child Group member is not a part of the Parent group", G106)
        ,UG135("Cannot link Group to the given parent group due to the sub-group relation forms a cyclic dependency", G160)
        ,UG136("Announcement group type cannot hava a subGroup", AA121)
        ,UG137("IAMGroup type cannot be a parent for Regulate-IAMGroup type", AA121)
        ,UG138("Regulate-IAMGroup type cannot be a parent for IAMGroup type", AA121)
        ,UG139("A Group with public exposure cannot be subgroup to a group which has private exposure", G167)
        ,UG140("A department cannot be a sub group for group", D103)
        ,UG150("Invalid list of mailIds passed", U104)
        ,UG151("Input size exceeds allowed size restrictions", U122)
        ,UG152("No Group Logo found for the Group in ZFS", G170)
        ,UG153("Exception while fetching GroupLogo from ZFS", G171)
        ,UG141("Dept groups exposure cannot be changed", G138)
        ,UG142("Since the parent group is private, the group cannot be set to public.", AA121)
        ,UG143("Since the child group is public, the group cannot be set to private", AA121)
        ,UG144("Unsupported type of group passed.Only Department type can be converted to IAMGroup type", G118)
        ,UG145("IAMGroup cannot be a sub group for a department or Regulated IAMGroup", G118)
        ,UG146("Unsupported type of group passed.Only IAMGroup type can be converted to Department type", G118)
        ,UG147("Group hierarchy reached the maximum limit if the department is converted to group", G123)
        ,UG148("This API is applicable only for department groups, given group belongs to other type", AA121)
        ,UG149("Maximum SmartGroups limit reached for the Org")
        ,UG154("Only an IAM group with private exposure can be converted to a department", G118)
        
        ,UGSG101("Smart group is locked. Cannot perform the operation")
        ,UGSG102("Cannot perform following operation on a Smart Group")
        ,UGSG103("Invalid Smart Formula Proto Passed")
        ,UGSG104("Invalid role specified for the Smart formula")
        ,UGSG105("The Group is not a Smart Group")
        ,UGSG106 ("Invalid SmartFormula Name passed")
        ,UGSG107("A SmartGroup should mandatorily have atleast one SmartFormula")
        ,UGSG108("Invalid smart component field/value/comparator passed")
        ,UGSG109("The comparator is not supported for the given field")
        ,UGSG110("Multi-value not supported for the given Comparator")
        ,UGSG111("Values not compatable for the comparator")
        ,UGSG112("Invalid Language/Country/TimeZone provided")
        ,UGSG113("Cannot delete SmartlyAdded group members")
        ,UGSG114("The User is already present in the SmartGroup")
        ,UGSG115("Exception while Users Migration task submission")
        ,UGSG116("A SmartFormula Already exists for the given Role")
        ,UGSG117("No Smart Formula to update/delete for the given ID")
        ,UGSG118("The member is Smartly added")
        ,UGSG119("Serialization/Deserialization exception of SmartFormula/Criteria")
        ,UGSG120("An object cannot be component of the same Object")
        ,UGSG121("Invalid/No Smart Formula operation specified")
        ,UGSG122("Number of SmartFormula limit exceeded for the given Group")
        ,UGSG123("Manual members addition disabled for the SmartGroup")
        ,UGSG124("Smart Formula name cannot exceed 100 chars")
        ,UGSG125("Either one SubSmartFormula or a SmartFormulaComponent needs to be present for a SmartGroupFormula proto")
        ,UGSG126("Method(Operation) type not provided/Invalid for the SmartFormula")
        ,UGSG127("Invalid SmartFormula's uniqueID passed in the Proto Object")
        ,UGSG128("Invalid SmartFormula's unique ID")
        ,UGSG129("Exception while fetching existing formulae of the Group")
        ,UGSG130("The Group is not a Smart IAM Group")
        ,UGSG131("Maximum Attributes for a single SmartFormula exceeded")
        ,UGSG132("Invalid SmartFormula changetype provided for the respective API")
        ,UGSG133("Invalid Designation value passed/No such Designation in the Org")
        ,UGSG134("Invalid Dept passed/No such Dept in the Org")
        ,UGSG135("Invalid Location passed/No such Location in the Org")
        ,UGSG136("Incompatable value passed for the respective Smart field")
        ,UGSG137("Exception while generating Criteria from SmartFormula proto")
        ,UGSG138("Invalid Params passed. SmartGroup task could not be submitted due to internal error")
        ,UGSG139("SmartGroups cannot be deleted through this API")
        ,UGSG140("Manual members Realm not found for the Group")
        ,UGSG141("Invalid group member type is provided")
        ,UGSG142("Invalid value(s) for the CREATED_TIME smart field")
        ,UGSG143("Exception occurred while attempting to lock the smart group")
        ,UGSG144("Exception occurred while attempting to unlock the smart group")
        
        ,UGM101("Group Member is inActive. Cannot perform the operation", G131)
        ,UGM102("Cannot udpate/delete Group's super admin through this API", AA121)
        ,UGM103("Super Admin should belong to the same Org as the group", G130)
        ,UGM104("Invalid Super Admin passed", Z233)
        ,UGM105("The User is a super admin in one/more groups. Cannot update/delete the user", G154)
        ,UGM106("GroupMember is Marked for Removal. Cannot perform the operation", G137)//No I18N
        ,UGM107("Super Admin user is either inactive or unconfirmed", U418)
        ,UGM108("No such Group Member", G106)
        ,UGM109("Invalid Group Member Role", G161)
        ,UGM110("Cannot add a Group as member through this API", G129)
        ,UGM111("External user cannot be added with the provided role", G158)
        ,UGM112("This user is already present in the group", G105)
        ,UGM113("Cannot update role of an external User", G158)
        ,UGM114("The member is either not present or is added smartly to default realm.", G106)
        ,UGM115("Invalid Group Member Status", G152)
        ,UGM116("Invalid Role passed for the current SuperAdmin", G161)
        ,UGM117("The New SuperAdmin ZUID passed is already the Group's SuperAdmin", G105)
        ,UGM118("Cannot fetch GroupMember Status for the User", AU002)
        ,UGM119("Cannot add members to SmartGroup through this API", G134)
        ,UGM120("Invalid Department Head passed", D110)
        ,UGM121("Department Head should belong to the same Org as the group", D112)
        ,UGM122("Department Head user is either inactive or unconfirmed", D111)
        ,UGM123("External user cannot be added through this API", G130)
        ,UGM124("Group member could not be deleted from SubGroups", Z101)
        ,UGM125("User cannot be posted in SuperAdmin role through this API", AA121)
        ,UGM126("Only group members can be activated or inactivated. No other operations are allowed.", G152)
        ,UGM127("Maximum group members reached", G116)
        ,UGM128("Exception while validating member count", G126)
        ,UGM129("The group member already belongs to another department with a role other than ‘Follower’, so the role cannot be updated.",G161)
        ,UGM130 ("Group already has a super admin.")
        ,UGM131("Super admin user already belongs to another department")
        ,UGM132("No Super admin present for the Group. Please assign a super admin before performing this operation", G105)
        ,UGM133("A user can belong to only one department.", D101)
        ,UGM134("Exception while unsyncing the department ID for the department member", G172)

        ,UGPR101("Invalid Property name/value passed", G159)
        ,UGPR102("Given property name is reserved and cannot be assigned as a property.", G159)
        ,UGPR103("Property Name length cannot be greater than 100 characters", G159)
        ,UGPR104("Property Value length cannot be greater than 100 characters", G159)

        ,UGSSYNC101("Service Sync is disabled for the Group", G134)
        ,UGSSYNC102("Invalid Service Resource Id", G135)
        ,UGSSYNC103("Invalid Service Resource Type", Z233)
        ,UGSSYNC104("Group cannot be Synced with same Service", G134)
        
        ,UGI101("Exceeds the limit of maximum expiry days", G169)
        ,UGI102("Failed to post the invitation", Z101)
        ,UGI103("Invitation is not supported for dept group type", AA121)
        ,UGI104("Failed to update the invitation", Z101)
        ,UGI105("Failed to delete the invitation", Z101)
        
        ,UGRLM101("Group Realm is inactive")
        ,UGRLM102("Incompatible Realm Policy value passed")
        ,UGRLM103("Invalid Realm passed")
        ,UGRLM104("Invalid Realm name passed")
        
        ,UGROLE101("External User is not allowed to perform the following operation", AA121)
        ,UGROLE102("Operation not allowed for current member role", AA121)
        
        ,UGPLCY1("Cannot add/update/delete Default group policy")
        ,UGPLCY2("Invalid Group Policy passed")
        ,UGPLCY3 ("The policy already exists for the Group")
        ,UGPLCY4("No such policy to update")
        ,UGPLCY5("Incomapatible Policy value passed")
        ,UGPLCY6("This policy cannot be used on Non-Smart Groups")
        ,UGPLCY7("No such Role")
        ,UGPLCY8("This policy cannot be updated")
        
        ,UGACL01("Invalid Policy combinations for the API")
        ,UGACL02("Cannot fetch ZGID or ZAID/They don't match")
        ,UGACL03("Group policy failed for the current User")
        ,UGACL04("Current user is inactive in the Group")

        ,ATXN01("Exception while validating Transaction association in current Thread")
        ,ATXN02("Exception while Suspending Current Transaction")
        ,ATXN03("Exception while resuming old Transaction")
        ,ATXN04("Exception while beginning new Transaction")
        ,ATXN05("Exception while committing the current Transaction")

        ,ZOC01("Invalid saml map passed")
        ,ZOC02("Empty or malformed yaml file")

        ,ENC101("The validity of the encrypted data has expired and can no longer be used.")
        ,ENC102("Exception while decrypting URI")

        ,AGENTSDK001("The validity of the encrypted data has expired and can no longer be used.") //No 18N
        ,AGENTSDK002("Exception while decrypting IAM SDK EncryptedData") //No 18N
        ,AGENTSDK003("Invalid IAM SDK EncryptedData") //No 18N
        ,AGENTSDK004("Exception while encrypting data") //No 18N
        ,AGENTSDK005("Client is not allowed to invoke Agent SDK") //No 18N
        ,AGENTSDK006("Invalid Tenant Passed") //No 18N

        ,SCT001("Invalid Scheduler Token Format")
        ,ACCOUNTS01("Accounts Handled Exception")
        ,SUB001("Subscription expired")
        ,RADIUS001("No radius client")
        ,RADIUS002("Inactive radius client")
        ,RADIUS003("User is not allowed to access this RadiusClient or SSID")
        ,RADIUS004("Invalid Password")
        ,RADIUS005("Invalid radius client id specified")
        ,RADIUS006("Invalid radius client IP specified")
        ,RADIUS007("Invalid SSID name")
        ,RADIUS008("Invalid radius policy id specified")
        ,RADIUS009("RadiusClient IP already registered")
        ,RADIUS010("Invalid radius secret length")
        ,RADIUS011("Invalid radius authentication protocol selected")
        ,RADIUS012("User have not configure MFA")
        ,RADIUS013("Duplicate radius client name")
        ,RADIUS014("Duplicate radius SSID name")
        ,RADIUS015("Duplicate radius policy name")
        ,RADIUS016("Invalid radius policy name")
        ,RADIUS017("Invalid radius client name")
        ,RADIUS018("Password/Certificate is not allowed")
        ,RADIUS019("Invalid calling station id passed")
        ,RADIUS020("TOTP and OneAuth modes are not allowed in policy")
        ,RADIUS021("Invalid radius ssid id specified")
        ,RADIUS022("Reply attribute not allowed for customization")
        ,RADIUS023("Invalid radius called station id")
        ,RADIUS024("Invalid OTP entry")
        ,RADIUS025("Invalid Radius User Certificate")
        ,RADIUS026("Certificate not allowed for Radius verification")
        ,RADIUS027("Exception while unique radius IP clearance")
        ,RADIUS028("Invalid credentials passed for Radius Authentication")
        ,RADIUS029("User Certificate has expired")
        ,RADIUS030("User Certificate cannot be verfied with the CA Certificate")
        ,RADIUS031("CA Certificate is not configured for the Org")
        ,RADIUS032("RADIUS authentication throttled — too many failures")

        ,CERT001("Certificate Already Exist")
        ,CERT002("Invalid Certificate Format")

        ,LDAP001("Invalid LDAP Client Name")
        ,LDAP002("Invalid LDAP Client ID")
        ,LDAP003("Duplicate LDAP Client Name")
        ,LDAP004("Invalid LDAP Bind User")
        ,LDAP005("No Bind Permissions given")
        ,LDAP006("Invalid LDAP Distinguished Name given")
        ,LDAP007("User not allowed for this LDAP Auth integration")
        ,LDAP008("Invalid Bind Connection")
        ,LDAP009("Bind User is not allowed for Current action")
        ,LDAP010("Bind User is required for Current action")
        ,LDAP011("Necessary App Scopes aren't present")

        ,MDC101("Multi-DC support not provided in current DC")
        
        ,MP101("Multi-DC Policy Already Configured")
        ,MP102("User not found for given email")
        ,MP103("Personal user email cannot be used for configuration")
        ,MP104("MultiDC support not provided in given dc(s)")
        ,MP105("Policy not found")
        ,MP106("User present in the same DC")
        ,MP107("Unable to fetch target user details for Multi-DC Policy Configuration")
        
        ,CC001("Given clone DC is invalid")
        ,CC002("Unable to clone user to the given dc")
        ,CC003("Clone account already exist in the given dc")
        ,CC004("User did not give consent to create clone account in given dc")
        ,CC005("User is a cloned user in current dc")
        ,CC006("Org User cannot be cloned to another DC without admin permission")
        ,CC007("Multi-DC Access request already raised for the given DC")
        ,CC008("Unable to validate user's role with ZohoStore")
        ,CC009("MultiDC Access Request user type and user roles in Store are not matched")
        ,CC010("Personal user cannot be auto provisioned to another org in cross-dc")
        ,CC011("Multi-dc policy not configured in the source org")
        ,CC012("Unable to provision cross-dc user to the current org")

        ,MDCO001("Invalid MultiDC user DCL action")
        ,MDCO002("Multi-DC regional account unlink from primary account failed")
        ,MDCO003("Multi-DC regional account unlink notification to primary account failed")
        
        ,CF001("Custom Fields not configured for the organisation")
        ,CF002("CustomField DataType mismatch with configured Type")

        ,ACF001("Field name is required")
        ,ACF002("Field name exceeds maximum allowed length")
        ,ACF003("Field type is required")
        ,ACF004("isMandatory is not allowed for CHECKBOX field type")
        ,ACF005("Encryption is not supported for this field type")
        ,ACF006("Placeholder text is not supported for this field type")
        ,ACF007("Cannot configure both placeholder text and tooltip text")
        ,ACF008("Placeholder text exceeds maximum allowed length")
        ,ACF009("Tooltip text exceeds maximum allowed length")
        ,ACF010("Regex pattern is not supported for this field type")
        ,ACF011("Regex pattern exceeds maximum allowed length")
        ,ACF012("Regex pattern is invalid or cannot be compiled")
        ,ACF013("Default value is not supported for this field type")
        ,ACF014("isCommon is only allowed for DIRECTORY org type")
        ,ACF015("No changes detected in the update request")
        ,ACF016("Configuring pick-list options is not allowed for this field type")
        ,ACF017("Field name cannot be set to empty")
        ,ACF018("Custom field definition not found")
        ,ACF019("Field type does not support pick-list operations")
        ,ACF020("Failed to fetch custom field definition")
        ,ACF021("Context mismatch: builder-set context fields do not match the API-provided values")
        ,ACF022("Changing encryption type of an existing custom field is not allowed")
        ,ACF023("Per-service isMandatory customization is not allowed when the field is enforced as mandatory at the org level")
        ,ACF024("A custom field with the same name already exists")

        ,ACFP001("Property is not allowed for this field type")
        ,ACFP002("Field properties are required for this field type")
        ,ACFP003("Required configurable property is missing")
        ,ACFP004("Invalid property value")
        ,ACFP005("Only one view transform property is allowed")
        ,ACFP006("Invalid view transform property value")
        ,ACFP007("Sort order property is required for this field type")
        ,ACFP008("Only one value transform property is allowed")
        ,ACFP009("Invalid value transform property value")
        ,ACFP010("Value transform property is required for this field type")
        ,ACFP011("Invalid numeric value for rounding transform")
        ,ACFP012("Maximum allowed digits configuration is required to validate decimal places")
        ,ACFP013("Maximum decimal places must be less than maximum allowed digits")
        ,ACFP014("Decimal places configuration is required for value transform validation")

        ,ACFPL001("Pick-list options are required")
        ,ACFPL002("Pick-list option text is required")
        ,ACFPL003("Pick-list option text exceeds maximum allowed length")
        ,ACFPL004("Duplicate pick-list option text is not allowed")
        ,ACFPL005("Invalid or duplicate sort order ID in pick-list options")
        ,ACFPL006("Only one default pick-list option is allowed")
        ,ACFPL007("Color code cannot be empty for colored pick-list type")
        ,ACFPL008("Color code is not allowed for non-colored pick-list type")
        ,ACFPL009("Pick-list option ID does not match any existing option")
        ,ACFPL010("Pick-list field must retain at least one option")
        ,ACFPL011("Duplicate pick-list ID in incoming options")

        ,UACF001("No existing value found to update")
        ,UACF002("A value already exists for this field")
        ,UACF003("Submitted value is the same as the existing value")
        ,UACF004("User value is required")
        ,UACF005("User value does not match the required format")
        ,UACF006("User value violates internal field constraint")
        ,UACF007("User value violates configured field constraint")
        ,UACF008("User value does not match the configured regex pattern")
        ,UACF009("Invalid phone number format")
        ,UACF010("Date value must represent midnight (00:00) in the user's timezone")
        ,UACF011("Checkbox value must be 0 or 1")
        ,UACF012("Value cannot be transformed to the required type")
        ,UACF013("Cannot delete value of a mandatory custom field")
        ,UACF014("Failed to retrieve existing custom field value")
        ,UACF015("Cannot add or update value for a disabled custom field")
        ,UACF016("Cannot delete value of a custom field that is marked mandatory by one or more services")

        ,UACFPL001("Cannot remove pick-list IDs that are not currently selected")
        ,UACFPL002("Same pick-list ID cannot be in both add and remove sets")
        ,UACFPL003("Pick-list selection is unchanged after applying changes")
        ,UACFPL004("Mandatory field cannot have empty selection")
        ,UACFPL005("Pick-list selection is required")
        ,UACFPL006("Single-select field allows only one selection")
        ,UACFPL007("No pick-list options are configured for this field")
        ,UACFPL008("Selected pick-list option ID does not exist in configured options")
        
        ,OAU001("OAuthorize Callback Redirection")
        ,SS101("Comparator doesn't support the provided filter field")
        ,SS102("Invalid filter value")
    	,AUTH001("No MFA Modes available for user")//No I18N
        ,AUTH002("MFA Mode not allowed")//No I18N
        ,AUTH003("Invalid MFA Code")//No I18N
        ,AUTH004("Challenge pending") // No i18N
        
        , OC101("Display Name is null or empty") //no i18n
        , OC102("Contact Details is null or empty") //no i18n
        , OC103("Org Contact should not be added here") //no i18n
        , OC104("Invalid Org Contact Identifier") //no i18n
        , OC105("Invalid Contact Identifier") //no i18n
        , OC106("The email domain is not present in the org.") //no i18n
        , OC107("The user does not have an mobile number associated.") //no i18n
        , OC108("Invalid OrgContact Ids list") //no i18n
        , OC109("Invalid Org Contact Type") //no i18n
        , OC110("Contact Identifier should be null for adding org contact") //no i18n
        , OC111("Contact already present for the given contact id") //no i18n
        , OC112("Contact not present for the given contact id") //no i18n
        
        ,DIR001("IP Restriction Policy cannot be fetched")
        ,DIR002("IP Restriction Policy cannot be updated or deleted")
        ,DIR003("SAML Authentication cannot be fetched")
        ,DIR004("JWT Authentication cannot be fetched")
        ,DIR005("SAML Authentication cannot be updated or deleted")
        ,DIR006("JWT Authentication cannot be updated or deleted")
        ,DIR007("PasswordLess cannot be enabled for IDP Configured Policy")
        
        ,SZ01("Email provided should be in services.zodoor domain")
        ,SZ02("Current user should be serviceszodoor admin")
        ,SZ03("Invalid orgtype provided")

        ,RC101("Error while getting redis tls cert")
        ,DA001("Invalid Device platforms")
        ,DA002("Invalid OS GUID")
        ,DA003("Invalid SERIAL NUMBER")
        ,DA004("Invalid Device Agent or Agent is not active")
        ,DA005("Invalid Agent Type ")
        ,DA006("Invalid Zid Type")
        ,DA007("Invalid update Param in DevicePlatform")
        ,DA008("Invalid update Param in DeviceAgent")
        ,DA009("Invalid Device Id")

        ,RMD01("ResourceMetaData not found")

        ,APV101("Argument cannot be null")
        ,APV102("Argument cannot be empty")
        ,APV103("Data type not supported")
        ,APV104("Invalid number")
        ,APV105("Invalid orgType")
        ,APV106("Invalid ZID")
        ,APV107("Value out of range")
        ,APV108("Invalid parameter value")
        ,APV109("Invalid account member user type")
        ,APV110("Invalid environment")
        ,APV111("Invalid member user type")

        ,TT101("Invalid tenant name passed in the URL")
        ,TT102("User already having a session in another space")

        ,US101("Skill is not supported for non digital employees")
        ,US102("User should have a managed by for skill association") 
        ,US103("User cannot have more than the maximum allowed skills") 
        ,US104("Invalid skill type, need to add skill type in the system")
        ,US105("Digital user should be part of directory ")
        ,US106("Invalid Managed by specified")
        ,US107("Invalid Skill Id ")
        ,US108("Only single user can manage a Personal Assistant")
        ,US109("Skill is in production status cannot be deleted")

        ,SWU101("Cannot access as you are already accessing another user.Please Exit the other session.")
        ,SWU102("Cannot access user as its being accessed by other user")
        ,SWU103 ("Invalid switch member")
        ,SWU104 ("This action can't be performed while the user is in switch user mode")
        ,SWU105("Permission denied: the switch user is associated with multiple AppServices.");

        /**
         * Text returned by getDescription and used by the exception constructors as the default
         * description. Each of the four enum constructors sets it.
         */
        private String description;
        /**
         * -1 means no status. Only the constructor taking an int changes it, so A112 reports 413
         * while U101 keeps -1.
         */
        private int httpResponseCode = -1;
        /**
         * Set only by the three-argument constructor, e.g. AA103 for APSER101. Null for every
         * other constant.
         */
        private IAMErrorCode appAccountErrorCode = null;
        /**
         * The second target of the same constructor, e.g. SORG108 for APSER101 and SORG167 for
         * APSER139.
         */
        private IAMErrorCode serviceOrgErrorCode = null;
        /**
         * Set only by the description-plus-one-code constructor, e.g. UG112 maps to G144.
         * hasChildErrorCodes does not look at it.
         */
        private IAMErrorCode groupErrorCode = null;
        
        /**
         * Leaves the status at -1 and all three mapped codes null through the field initializers.
         */
        IAMErrorCode(String description) {
            this.description = description;
        }
        
        /**
         * Used for the A-series and four MDM constants to attach a status such as 401, 403, 404 or
         * 413.
         */
        IAMErrorCode(String description, int httpResponseCode) {
            // Delegating with this(...) runs the field initializers once, inside the delegated
            // constructor. The status is then set afterwards, so the -1 default does not overwrite
            // it.
            this(description);
            // E.g. MDM003 stores 401, making hasHttpResponseCode true and getHttpResponseCode
            // return 401.
            this.httpResponseCode = httpResponseCode;
        }
        
        /**
         * The single mapped code always lands in groupErrorCode, whatever group the target comes
         * from: UGM107 maps to U418 and UG114 to P100, neither of which is a G code.
         */
        IAMErrorCode(String description, IAMErrorCode code) {
            this.description = description;
            // The status stays -1 and the other two mapped codes stay null, since this constructor
            // does not delegate and only the initializers touch them.
            this.groupErrorCode = code;
        }

        /**
         * Error code with the AppAccount and ServiceOrg specific error codes it maps to.
         */
        IAMErrorCode(String description, IAMErrorCode appAccountErrorCode, IAMErrorCode serviceOrgErrorCode) {
            // Sets the description directly rather than delegating, so the status stays at its -1
            // default.
            this.description = description;
            // E.g. APSER102 stores AA111 here.
            this.appAccountErrorCode = appAccountErrorCode;
            // E.g. APSER102 stores SORG111 here. Both targets are non-null in each of the four
            // constants that use this constructor.
            this.serviceOrgErrorCode = serviceOrgErrorCode;
        }

        /**
         * Implements ErrorCode's code-string accessor.
         */
        @Override
        public String getErrorCode() {
            // name() is the declared identifier, so U101.getErrorCode() returns "U101", and
            // getErrorCode(String) reverses this mapping exactly.
            return this.name();
        }

        /**
         * Implements ErrorCode's description accessor.
         */
        @Override
        public String getDescription() {
            // Returns the text passed to the constructor, e.g. "Password expired" for PP105.
            return description;
        }

        /**
         * Returns -1 when no status was configured. Check hasHttpResponseCode before treating the
         * result as a status.
         */
        public int getHttpResponseCode() {
            return this.httpResponseCode;
        }

        /**
         * Distinguishes configured statuses from the -1 default.
         */
        public boolean hasHttpResponseCode() {
            // E.g. MDM001 gives false and MDM002 gives true.
            return this.httpResponseCode != -1;
        }

        /**
         * Null for every constant not built with the description-plus-one-code constructor.
         */
        public IAMErrorCode getGroupErrorCode() {
            // E.g. UGM120 returns D110 and UG101 returns G101.
            return this.groupErrorCode;
        }

        /**
         * Looks a constant up by its exact name and returns null instead of throwing. The
         * String-code exception constructors call it first.
         */
        public static IAMErrorCode getErrorCode(String name){
            try{
                // valueOf throws IllegalArgumentException for an unknown name and
                // NullPointerException for a null name; the catch below absorbs both.
                return IAMErrorCode.valueOf(name);
            }
            catch (Exception e){
            	// Logs the lookup failure with its exception at FINE, then falls through to the
            	// null return.
            	LOGGER.log(Level.FINE,"Invalid/No Such Error Code",e);
            }
            // Callers must handle null. The String-code constructors pass it straight to the
            // superclass and keep the raw string locally.
            return null;
        }

        /**
         * Null except for the four APSER constants built with two mapped codes.
         */
        public IAMErrorCode getAppAccountErrorCode() {
            // E.g. APSER104 returns AA135.
            return appAccountErrorCode;
        }
        /**
         * Null except for the same four APSER constants.
         */
        public IAMErrorCode getServiceOrgErrorCode() {
        	// E.g. APSER104 returns SORG117.
        	return serviceOrgErrorCode;
        }
        
        /**
         * True only for the four APSER constants built with two mapped codes; for those both
         * targets are set.
         */
        public boolean hasChildErrorCodes() {
        	// groupErrorCode is deliberately not part of this test, so UG112 returns false even
        	// though it maps to G144.
        	return appAccountErrorCode != null || serviceOrgErrorCode != null;
        }

    }

    /**
     * Narrows the return type to IAMErrorCode. It applies to calls on this class, while the String
     * constructors use super.getErrorCodeObj to see the raw stored object.
     */
    @Override
    public IAMErrorCode getErrorCodeObj() {
        // Returns the superclass's object cast to IAMErrorCode when IAMUtil.isValid accepts it,
        // otherwise Z101 ("General Exception"). An exception built from the unknown name "XYZ" can
        // therefore report Z101 here while getErrorCode still returns "XYZ".
        return IAMUtil.isValid(super.getErrorCodeObj()) ? (IAMErrorCode) super.getErrorCodeObj() : IAMErrorCode.Z101;
    }

    /**
     * Chosen over the ErrorCode overload whenever the argument's static type is IAMErrorCode,
     * since overload resolution picks the most specific parameter type.
     */
    public IAMException(IAMErrorCode errorCode) {
        // The constant goes to the superclass unchanged.
        super(errorCode);
        // Same as name(), e.g. "PP105".
        this.errorCode=errorCode.getErrorCode();
        // The catalog text, e.g. "Password expired" for PP105.
        this.errorDesc = errorCode.getDescription();
    }

    /**
     * Caller message with catalog fallback, following the same rules as the ErrorCode,String form.
     */
    public IAMException(IAMErrorCode errorCode, String errorMessage) {
        // The raw message is passed up unchanged.
        super(errorCode,errorMessage);
        this.errorCode=errorCode.getErrorCode();
        // Each colon in a non-null message becomes a hyphen, e.g. "x:y" becomes "x-y". A null
        // message falls back to the constant's description.
        this.errorDesc = (errorMessage!=null)?errorMessage.replaceAll(":","-"):errorCode.getDescription();
    }

    /**
     * Adds a resource identifier for the superclass. Unlike the two-argument IAMErrorCode form, a
     * non-null message is stored with its colons intact, e.g. "a:b" stays "a:b" in errorDesc.
     */
    public IAMException(String resourceIdentifier, IAMErrorCode errorCode, String errorMessage)
    {
        // The argument order is identifier, code, message. The identifier is not kept in any field
        // of this class.
        super(resourceIdentifier,errorCode,errorMessage);
        this.errorCode=errorCode.getErrorCode();
        // A null message falls back to the catalog text; an empty message is kept as empty.
        this.errorDesc = (errorMessage!=null)?errorMessage:errorCode.getDescription();
    }

    /**
     * The only constructor that combines a resource identifier with info. Its description rules
     * are those of the three-argument form.
     */
    public IAMException(String resourceIdentifier, IAMErrorCode errorCode, String errorMessage, String info)
    {
        // Same superclass call as the three-argument form; info stays local to this class.
        super(resourceIdentifier,errorCode,errorMessage);
        this.errorCode=errorCode.getErrorCode();
        this.errorDesc = (errorMessage!=null)?errorMessage:errorCode.getDescription();
        // Assigned after the info field initializer has run, so it stands. A non-null value adds a
        // fourth colon-separated part to getMessage.
        this.info = info;
    }

    /**
     * Pairs a constant with a cause. Values typed as IAMErrorCode reach this constructor rather
     * than the ErrorCode,Throwable one.
     */
    public IAMException(IAMErrorCode errorCode, Throwable throwable) {
        // The cause is handed up with the code.
        super(errorCode, throwable);
        this.errorCode=errorCode.getErrorCode();
        // Unlike the other constructors, errorDesc comes from the superclass's getErrorMessage
        // after super returns, not from the catalog, and each colon becomes a hyphen.
        this.errorDesc = getErrorMessage().replaceAll(":","-");
    }

}
