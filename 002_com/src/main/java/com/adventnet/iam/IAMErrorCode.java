/*
 * Maps short error-code strings to readable descriptions. Each code is declared as a public String
 * constant. A static initializer fills one shared Hashtable, storing a fixed text under each
 * constant's value. getErrorDescription looks up a code and returns its text, or a fallback
 * sentence that embeds the code when there is no entry. The table is written only while the class
 * initializes and is only read afterwards, so callers need no call order beyond the class having
 * loaded.
 */
package com.adventnet.iam;

import java.util.Hashtable;

/**
 * Every constant declared below has a matching put in the static block, checked one by one, so
 * each resolves to a real description. A new code needs both a constant and a put. With only the
 * constant, getErrorDescription returns the generic fallback text for it.
 */
public class IAMErrorCode {
	
	/**
	 * Single lookup table shared by every caller, keyed by code string with the description as
	 * value. Hashtable synchronizes each call and rejects null keys and values, which is why a
	 * null from get can only mean the key is absent. The field is private and only the static
	 * block writes it, so its contents are fixed once the class has initialized. Java runs static
	 * initializers in source order, and this initializer sits above the static block, so the map
	 * exists before the first put.
	 */
	private static Hashtable <String, String> errorDescriptionHash=new Hashtable<String, String>();
	
	/**
	 * Except for the SCIM group further down, each constant's value is spelled exactly like its
	 * name. So getErrorDescription(S101) and getErrorDescription("S101") give the same text. As
	 * static final String literals these are compile-time constants that Java copies into calling
	 * classes. Changing a value therefore needs every caller recompiled, or callers keep passing
	 * the old string.
	 */
	public static final String S101 = "S101";
	/**
	 * The U codes are paired in the static block with user and account descriptions. Lookup is
	 * case-sensitive: "u101" does not match U101 and gets the fallback text.
	 */
	public static final String U101 = "U101";
	public static final String U102 = "U102";
	public static final String U103 = "U103";
	public static final String U104 = "U104";
	public static final String U105 = "U105";
	public static final String U106 = "U106";
	public static final String U107 = "U107";
	public static final String U108 = "U108";
	public static final String U109 = "U109";
	public static final String U110 = "U110";
	public static final String U111 = "U111";
	public static final String U112 = "U112";
	/**
	 * Declared between U112 and U113. Neither declaration order nor put order matters, because the
	 * Hashtable finds entries by hashed key, not by position.
	 */
	public static final String U131 = "U131";
	public static final String U113 = "U113";
	public static final String U114 = "U114";
	public static final String U115 = "U115";
	public static final String U116 = "U116";
	public static final String U117 = "U117";
	public static final String U118 = "U118";
	public static final String U119 = "U119";
	public static final String U120 = "U120";
	public static final String U121 = "U121";
	public static final String U122 = "U122";
	public static final String U123 = "U123";
	public static final String U124 = "U124";
	public static final String U125 = "U125";
	public static final String U126 = "U126";
	public static final String U127 = "U127";
	public static final String U128 = "U128";
	public static final String U129 = "U129";
	public static final String U130 = "U130";
	public static final String U132 = "U132";
	public static final String U133 = "U133";
	public static final String U134 = "U134";
	public static final String U135 = "U135";
	public static final String U136 = "U136";
	public static final String U137 = "U137";
	public static final String U138 = "U138";
	
	/**
	 * The O codes' descriptions cover organizations, domains and locations. O106 shares its text
	 * with G109, so a description cannot always be turned back into a single code.
	 */
	public static final String O101 = "O101";
	public static final String O102 = "O102";
	public static final String O103 = "O103";
	public static final String O104 = "O104";
	public static final String O105 = "O105";
	public static final String O106 = "O106";
	public static final String O107 = "O107";
	public static final String O108 = "O108";
	public static final String O109 = "O109";
	public static final String O110 = "O110";
	public static final String O111 = "O111";
	public static final String O112 = "O112";
	public static final String O113 = "O113";
	public static final String O114 = "O114";
	public static final String O115 = "O115";
	public static final String O116 = "O116";
	public static final String O117 = "O117";
	public static final String O118 = "O118";
	public static final String O119 = "O119";
	public static final String O120 = "O120";
	public static final String O121 = "O121";
	public static final String O122 = "O122";
	public static final String O123 = "O123";
	public static final String O124 = "O124";
	
	
	
	/**
	 * The G codes' descriptions cover groups, members, moderators and sub-group limits. G101
	 * through G125 form an unbroken run, so every value in that range resolves.
	 */
	public static final String G101 = "G101";
	public static final String G102 = "G102";
	public static final String G103 = "G103";
	public static final String G104 = "G104";
	public static final String G105 = "G105";
	public static final String G106 = "G106";
	public static final String G107 = "G107";
	public static final String G108 = "G108";
	public static final String G109 = "G109";
	public static final String G110 = "G110";
	public static final String G111 = "G111";
	public static final String G112 = "G112";
	public static final String G113 = "G113";
	public static final String G114 = "G114";
	public static final String G115 = "G115";
	public static final String G116 = "G116";
	public static final String G117 = "G117";
	public static final String G118 = "G118";
	public static final String G119 = "G119";
	public static final String G120 = "G120";
	public static final String G121 = "G121";
	public static final String G122 = "G122";
	public static final String G123 = "G123";
	public static final String G124 = "G124";
	public static final String G125 = "G125";
	
	/**
	 * Only D101 to D103 exist in this group; "D104" would return the fallback sentence.
	 */
	public static final String D101 = "D101";
	public static final String D102 = "D102";
	public static final String D103 = "D103";

	/**
	 * The C codes' descriptions cover contacts and categories.
	 */
	public static final String C101 = "C101";
	public static final String C102 = "C102";
	public static final String C103 = "C103";
	public static final String C104 = "C104";
	public static final String C105 = "C105";
	public static final String C106 = "C106";
	public static final String C107 = "C107";
	public static final String C108 = "C108";
	public static final String C109 = "C109";
	
	/**
	 * This group starts at 100, while most others start at 101. "E100" is a real entry, not the
	 * fallback.
	 */
	public static final String E100 = "E100";
	public static final String E101 = "E101";
	
	/**
	 * P100 has a broad description, and P101 to P105 have narrower ones for specific image and
	 * upload cases.
	 */
	public static final String P100 = "P100";
	public static final String P101 = "P101";
	public static final String P102 = "P102";
	public static final String P103 = "P103";
	public static final String P104 = "P104";
	public static final String P105 = "P105";
	
	/**
	 * Declared in the order Z101, Z102, Z112, Z116, Z113, Z114, Z115. Only these seven values
	 * resolve, so "Z103" through "Z111" get the fallback text.
	 */
	public static final String Z101 = "Z101";
	public static final String Z102 = "Z102";
	public static final String Z112 = "Z112";
	public static final String Z116 = "Z116";
	public static final String Z113 = "Z113";
	public static final String Z114 = "Z114";
	public static final String Z115 = "Z115";

	/**
	 * Unlike the short codes, this key is a long word string. It still matches only when passed
	 * exactly, because the table key is the constant's full value.
	 */
	public static final String AGENT_CACHE_MISS_404 = "AGENT_CACHE_MISS_404";
	
  /**
   * The PP codes' descriptions cover password rules, expiry and confirmation tokens. PP100 through
   * PP114 resolve without gaps.
   */
  public static final String PP100 = "PP100";
	public static final String PP101 = "PP101";
	public static final String PP102 = "PP102";
	public static final String PP103 = "PP103";
	public static final String PP104 = "PP104";
	public static final String PP105 = "PP105";
	public static final String PP106 = "PP106";
	public static final String PP107 = "PP107";
	public static final String PP108 = "PP108";
	public static final String PP109 = "PP109";
	public static final String PP110 = "PP110";
	public static final String PP111 = "PP111";
	public static final String PP112 = "PP112";
	public static final String PP113 = "PP113";
	public static final String PP114 = "PP114";

	/**
	 * The code ends in the digits 01 rather than a three-digit 101, so only the exact string
	 * "HIP01" matches.
	 */
	public static final String HIP01 = "HIP01";
	
	/**
	 * ACL01 and ACL02 tell apart an API refusal based on the current user's role from one based on
	 * the API key, according to their descriptions.
	 */
	public static final String ACL01 = "ACL01";
	public static final String ACL02 = "ACL02";

	/**
	 * ODM01 and ZP101 each stand alone, with one description apiece.
	 */
	public static final String ODM01 = "ODM01";
	public static final String ZP101 = "ZP101";
	
	/**
	 * The stored texts for T101 and T102 are upper-case tokens, not sentences. Callers that show
	 * the description print those tokens as they are.
	 */
	public static final String T101 = "T101";
	public static final String T102 = "T102";
  public static final String T103 = "T103";
  
	/**
	 * IP101 is declared apart from IP102 and IP103, which follow ST101. Lookup ignores this split,
	 * since all three live in the same table.
	 */
	public static final String IP101 = "IP101";
	
	public static final String ST101 = "ST101";
	
	public static final String IP102 = "IP102";
	public static final String IP103 = "IP103";

	/**
	 * Declared as F102, F099, F100, F101, F400, F302. F099 keeps its leading zero, so "F099"
	 * matches but "F99" falls back.
	 */
	public static final String F102 = "F102";
	public static final String F099 = "F099";
	public static final String F100 = "F100";
	public static final String F101 = "F101";
	public static final String F400 = "F400";
	public static final String F302 = "F302";
	
	/**
	 * API100 and API101 are declared further down but go into the same table, so both groups
	 * resolve alike.
	 */
	public static final String API109 = "API109";
	public static final String API118 = "API118";
	public static final String API119 = "API119";
	
	/**
	 * The AS values run AS100 to AS102 and then AS105 to AS111. A value such as "AS103" gets the
	 * fallback text.
	 */
	public static final String AS100 = "AS100";
	public static final String AS101 = "AS101";
	public static final String AS102 = "AS102";
	public static final String AS105 = "AS105";
	public static final String AS106 = "AS106";
	public static final String AS107 = "AS107";
	public static final String AS108 = "AS108";
	public static final String AS109 = "AS109";
	public static final String AS110 = "AS110";
	public static final String AS111 = "AS111";
	
	
	/**
	 * DR101 and SU101 each have one description and no neighbours in their group.
	 */
	public static final String DR101 = "DR101";
	public static final String SU101 = "SU101";
	
	/**
	 * The PH group starts at PH105; "PH101" through "PH104" resolve to the fallback.
	 */
	public static final String PH105 = "PH105";
	public static final String PH106 = "PH106";
	public static final String PH107 = "PH107";
	public static final String PH108 = "PH108";
  
  /**
   * TFA100 to TFA106 form an unbroken run. Several of their descriptions concern app passwords and
   * mobile numbers, not only two-factor state.
   */
  public static final String TFA100 = "TFA100";
  public static final String TFA101 = "TFA101";
  public static final String TFA102 = "TFA102";
  public static final String TFA103 = "TFA103";
  public static final String TFA104 = "TFA104";
	public static final String TFA105 = "TFA105";
	public static final String TFA106 = "TFA106";
  
	/**
	 * These sit apart from API109, API118 and API119 above, but share the one lookup table with
	 * them.
	 */
	public static final String API100 = "API100";
	public static final String API101 = "API101";

	/**
	 * The SORG codes' descriptions cover service-org membership, domains, migration to an org and
	 * parent accounts. Blank lines between SORG105, SORG106 and SORG107 have no effect on lookup.
	 */
	public static final String SORG101 = "SORG101";
	public static final String SORG102 = "SORG102";
	public static final String SORG103 = "SORG103";
	public static final String SORG104 = "SORG104";
	public static final String SORG105 = "SORG105";

	public static final String SORG106 = "SORG106";

	public static final String SORG107 = "SORG107";
	public static final String SORG108 = "SORG108";
	public static final String SORG109 = "SORG109";

	public static final String SORG110 = "SORG110";
	public static final String SORG111 = "SORG111";
	public static final String SORG112 = "SORG112";
	public static final String SORG113 = "SORG113";
	public static final String SORG114 = "SORG114";
	public static final String SORG115 = "SORG115";
	public static final String SORG116 = "SORG116";
	public static final String SORG117 = "SORG117";
	public static final String SORG118 = "SORG118";
	public static final String SORG119 = "SORG119";
	public static final String SORG120 = "SORG120";
	public static final String SORG121 = "SORG121";
	public static final String SORG122 = "SORG122";
	public static final String SORG123 = "SORG123";
	public static final String SORG124 = "SORG124";
	public static final String SORG125 = "SORG125";
	public static final String SORG126 = "SORG126";
	public static final String SORG127 = "SORG127";
	
	/**
	 * DHE101, AAP101 and CSR101 stand alone, each with one description.
	 */
	public static final String DHE101 = "DHE101";
	public static final String AAP101 = "AAP101";
	public static final String CSR101 = "CSR101";
	
	/**
	 * Its stored description is the same string as the key.
	 * getErrorDescription("CACHE_NOT_INITED") therefore returns "CACHE_NOT_INITED", and callers
	 * must not read an echoed code as a lookup miss. A real miss starts with "No description
	 * Available".
	 */
	public static final String CACHE_NOT_INITED = "CACHE_NOT_INITED";

	/**
	 * The CORG codes' descriptions cover converting an org and associating accounts with it.
	 */
	public static final String CORG101 = "CORG101";
	public static final String CORG102 = "CORG102";
	public static final String CORG103 = "CORG103";
	public static final String CORG104 = "CORG104";
	
	/**
	 * AA100 to AA115 resolve without gaps. AA108 shares its text with SORG118, so that text alone
	 * cannot name its code.
	 */
	public static final String AA100 = "AA100";
	public static final String AA101 = "AA101";
	public static final String AA102 = "AA102";
	public static final String AA103 = "AA103";
	public static final String AA104 = "AA104";
	public static final String AA105 = "AA105";
	public static final String AA106 = "AA106";
	public static final String AA107 = "AA107";
	public static final String AA108 = "AA108";
	public static final String AA109 = "AA109";
	public static final String AA110 = "AA110";
	public static final String AA111 = "AA111";
	public static final String AA112 = "AA112";
	public static final String AA113 = "AA113";
	public static final String AA114 = "AA114";
	public static final String AA115 = "AA115";
	
	/**
	 * These single-letter-prefix codes are a separate key set from AA and OA. "A101" and "AA101"
	 * look up different entries.
	 */
	public static final String A101 = "A101";
	public static final String A102 = "A102";
	public static final String A103 = "A103";
	public static final String A104 = "A104";
	public static final String A105 = "A105";
	public static final String A106 = "A106";
	public static final String A107 = "A107";
	public static final String A108 = "A108";
	public static final String A109 = "A109";
	public static final String A110 = "A110";
	public static final String A111 = "A111";


	/**
	 * OA100 to OA112 form an unbroken run. OA100 and CSR101 have different descriptions although
	 * both mention CSRF.
	 */
	public static final String OA100 = "OA100";
	public static final String OA101 = "OA101";
	public static final String OA102 = "OA102";
	public static final String OA103 = "OA103";
	public static final String OA104 = "OA104";
	public static final String OA105 = "OA105";
	public static final String OA106 = "OA106";
	public static final String OA107 = "OA107";
	public static final String OA108 = "OA108";
	public static final String OA109 = "OA109";
	public static final String OA110 = "OA110";
	public static final String OA111 = "OA111";
	public static final String OA112 = "OA112";

	/**
	 * ZSAPI101 has one description.
	 */
	public static final String ZSAPI101 = "ZSAPI101";

	/**
	 * SL102 belongs with this code but is declared after the SAML block. Both resolve the same
	 * way.
	 */
	public static final String SL101 = "SL101";

	/**
	 * SAML106 is declared before SAML104. Neither order affects lookup, and SAML101 through
	 * SAML110 all resolve.
	 */
	public static final String SAML101 = "SAML101";
	public static final String SAML102 = "SAML102";
	public static final String SAML103 = "SAML103";
	public static final String SAML106 = "SAML106";
	public static final String SAML104 = "SAML104";
	public static final String SAML105 = "SAML105";
	public static final String SAML107 = "SAML107";
	public static final String SAML108 = "SAML108";
	public static final String SAML109 = "SAML109";
	public static final String SAML110 = "SAML110";

	/**
	 * Pairs with SL101 above; both descriptions concern stateless authentication.
	 */
	public static final String SL102 = "SL102";

	/**
	 * ZCC100 starts at 100 and is the only code in its group.
	 */
	public static final String ZCC100 = "ZCC100";
	
	//Error Code For Scim :

	public static final String SCIM307 = "307";
	/**
	 * Unlike every other constant, SCIM values are bare HTTP-style numbers that differ from their
	 * names. SCIM308 holds "308", so looking up "SCIM308" returns the fallback, while "308"
	 * returns the permanent-redirect text.
	 */
	public static final String SCIM308 = "308";

	/**
	 * These numeric keys share one table with every other code. A later put with an equal string
	 * would replace the SCIM text, since Hashtable keeps one value per key. No other constant here
	 * uses a purely numeric value.
	 */
	public static final String SCIM400 = "400";
	public static final String SCIM401 = "401";
	public static final String SCIM403 = "403";
	public static final String SCIM404 = "404";
	public static final String SCIM409 = "409";
	public static final String SCIM412 = "412";
	public static final String SCIM413 = "413";
	
	/**
	 * SCIM500 and SCIM501 close the numeric group. Their texts, like the others in it, put a short
	 * status phrase before a colon and the explanation after it.
	 */
	public static final String SCIM500 = "500";
	public static final String SCIM501 = "501";

	/**
	 * RA101 and CP101 are the last codes in the table and have no neighbours in their groups.
	 */
	public static final String RA101 = "RA101";

	public static final String CP101 = "CP101";

	/**
	 * Runs once, when the JVM initializes the class on first use, such as the first
	 * getErrorDescription call. The JVM makes other threads wait until initialization finishes, so
	 * no caller can read a half-filled table. Every put below uses a distinct key, so none
	 * replaces an earlier entry.
	 */
	static
	{
		// Entries are grouped by code prefix to match the declarations above. Grouping is only for
		// reading, because Hashtable keeps no insertion order.
		errorDescriptionHash.put(S101,"No such Service");
		errorDescriptionHash.put(U101,"No such User");
		errorDescriptionHash.put(U102,"No such Email ID");
		errorDescriptionHash.put(U103,"Invalid user name");
		errorDescriptionHash.put(U104,"Invalid Email ID");
		errorDescriptionHash.put(U105,"User name already taken");
		errorDescriptionHash.put(U106,"Email address already registered");
		errorDescriptionHash.put(U107,"Invalid user object specifed");
		errorDescriptionHash.put(U108,"Invalid ticket");
		errorDescriptionHash.put(U109,"Invalid User IDs list");
		errorDescriptionHash.put(U110,"Invalid Password");
		errorDescriptionHash.put(U111,"Remote Account Creation failed");
		// The text is stored as-is and returned verbatim. Any check it mentions is not done here;
		// this class only supplies the message.
		errorDescriptionHash.put(U112,"@corpmail.example mail id cannot be added");
		errorDescriptionHash.put(U131,"+ character cannot be in email id");
		errorDescriptionHash.put(U113,"Either username or email address is mandatory for registration");
		errorDescriptionHash.put(U114,"Primary email address change is not allowed.");
		errorDescriptionHash.put(U115,"Secondary email address addition is not allowed.");
		errorDescriptionHash.put(U116,"Invalid mobile number");
		errorDescriptionHash.put(U117,"Invalid mobile verification code.");
		errorDescriptionHash.put(U118,"Mobile number already exist");
		errorDescriptionHash.put(U119,"fullName change is not allowed.");
		errorDescriptionHash.put(U120,"User is not active.");
		errorDescriptionHash.put(U121,"Account registration is not confirmed.");
		errorDescriptionHash.put(U122,"Invalid input threshold");
		errorDescriptionHash.put(U123,"Updating User does not belong to the same organization");
		errorDescriptionHash.put(U124,"User has paid subscription");
		errorDescriptionHash.put(U125,"Operation not supported for the identity provider");
		errorDescriptionHash.put(U126,"Domain not confirmed for assign Org.");
        // The indentation changes from here on, but every put in this block uses the same map.
        errorDescriptionHash.put(U127,"closed user");
        errorDescriptionHash.put(U128,"Invalid IAM Format Mobile/mobile number");
        errorDescriptionHash.put(U129,"limit exceeded for mobile number");
        errorDescriptionHash.put(U130,"Signup with this domain is restricted by domain admin");
        errorDescriptionHash.put(U132,"Mobile number linked to too many accounts");
        errorDescriptionHash.put(U133,"Primary Email should not contain Org domain");
        errorDescriptionHash.put(U134,"Account registration is confirmed.");
        errorDescriptionHash.put(U135,"verification code Expired");
        errorDescriptionHash.put(U136,"invalid session");
        // U108 and U137 both map to "Invalid ticket", while T101 maps to a different token.
        // Comparing description strings cannot separate U108 from U137; callers must keep the code
        // itself.
        errorDescriptionHash.put(U137,"Invalid ticket");
        errorDescriptionHash.put(U138,"Mobile screen name already exist");
		
		// Each description here is returned unchanged, spelling included. Callers that compare
		// strings depend on the exact wording.
		errorDescriptionHash.put(O101,"No such organization");
		errorDescriptionHash.put(O102,"Invalid organization name");
		errorDescriptionHash.put(O103,"Organization name already exists");
		errorDescriptionHash.put(O104,"Invalid domain name specified");
		errorDescriptionHash.put(O105,"Domain name already exists");
		errorDescriptionHash.put(O106,"No moderators specified");
		errorDescriptionHash.put(O107,"Invalid location name");
		errorDescriptionHash.put(O108,"No such location");
		errorDescriptionHash.put(O109,"Invalid location object");
		errorDescriptionHash.put(O110,"Location already exists");
		errorDescriptionHash.put(O111,"Organization is null");
		errorDescriptionHash.put(O112,"Cannot delete contact person");
		errorDescriptionHash.put(O113,"The user already belongs to an organization");
		errorDescriptionHash.put(O114,"Invited organization is and current organization are same");
		errorDescriptionHash.put(O115,"Exception while adding the default org policies");
		errorDescriptionHash.put(O116,"Cannot add user - Max limit exceeded");
		errorDescriptionHash.put(O117,"Invalid Org screen name");
		errorDescriptionHash.put(O118,"Invalid Org Invitation URL. Please ask your administrator to resend the Invitation.");
		errorDescriptionHash.put(O119,"Parent Domain doesnot Exist.");
		errorDescriptionHash.put(O120,"Number of  child Orgs More than allowed limit. Decrease limit or redefine search string.");
		errorDescriptionHash.put(O121,"Invalid Organization ID given");
		errorDescriptionHash.put(O122,"Invalid certificate");
		errorDescriptionHash.put(O123,"Organization is not active");
		errorDescriptionHash.put(O124,"Organization has paid services");

		// G109 repeats O106's text "No moderators specified"; the two keys still map to separate
		// entries.
		errorDescriptionHash.put(G101,"No such group");
		errorDescriptionHash.put(G102,"Invalid group name");
		errorDescriptionHash.put(G103,"Group name already exists");
		errorDescriptionHash.put(G104,"Invalid group object");
		errorDescriptionHash.put(G105,"Group member already exists");
		errorDescriptionHash.put(G106,"No such member");
		errorDescriptionHash.put(G107,"No members specified");
		errorDescriptionHash.put(G108,"the user is not a moderator / owner of the group");
		errorDescriptionHash.put(G109,"No moderators specified");
		errorDescriptionHash.put(G110,"the user is not the owner of the group");
		errorDescriptionHash.put(G111,"Exception occured while adding the group");
		errorDescriptionHash.put(G112,"Exception occured while deleting the group");
		errorDescriptionHash.put(G113,"Org policy doesn't support creating the group");
		errorDescriptionHash.put(G114,"Group password doesn't set yet");
		errorDescriptionHash.put(G115,"Cannot create the group - Max limit exceeded");
		errorDescriptionHash.put(G116,"Cannot add/invite members to group - Max limit exceeded");
		errorDescriptionHash.put(G117,"Group Type should not be IAM");
		errorDescriptionHash.put(G118,"Unsupported Group Type");
		errorDescriptionHash.put(G119,"Sub group should be of same org as parent grp");
		errorDescriptionHash.put(G120,"Sub Groups not allowed for Personal group");
		errorDescriptionHash.put(G121,"Direct SubGroup limit exceeded");
		errorDescriptionHash.put(G122,"Direct ParentGroup limit exceeded");
		errorDescriptionHash.put(G123,"All SubGroups Limit Exceeded");
		errorDescriptionHash.put(G124,"All ParentGroups Limit Exceeded");
		errorDescriptionHash.put(G125,"Cannot add as a sub group since it is already a parent of the child group");
		
		// D103's text refers to a pair of groups. The entry stores only the message and carries no
		// group data.
		errorDescriptionHash.put(D101,"A member can be a part of only one department");
		errorDescriptionHash.put(D102,"Personal groups not allowed for Department grouptype");
		errorDescriptionHash.put(D103,"Both should be of department group type");
		
		errorDescriptionHash.put(C101,"Invalid contact name");
		errorDescriptionHash.put(C102,"Contact name already exists");
		errorDescriptionHash.put(C103,"Invalid category name");
		errorDescriptionHash.put(C104,"Category name already exists");
		errorDescriptionHash.put(C105,"Invalid format");
		errorDescriptionHash.put(C106,"No such category");
		errorDescriptionHash.put(C107,"Default category cannot be deleted");
		errorDescriptionHash.put(C108,"No such contact");
		errorDescriptionHash.put(C109,"Contact already exists");
		
		// E100 and E101 hold one-word-pair descriptions with no further detail.
		errorDescriptionHash.put(E100,"Encryption Exception");
		errorDescriptionHash.put(E101,"Decryption Exception");
		
		errorDescriptionHash.put(P100,"Photo Exception");
		errorDescriptionHash.put(P101,"Image type is not supported");
		errorDescriptionHash.put(P102,"Not able to read the image");
		errorDescriptionHash.put(P103,"Image is null");
		errorDescriptionHash.put(P104,"Photo too large to upload");
		errorDescriptionHash.put(P105,"Unauthorized to change photo");
		
		// Z113's text ends with a trailing space, which is kept and returned as part of the
		// description.
		errorDescriptionHash.put(Z101,"General Exception");
		errorDescriptionHash.put(Z102,"Duplicate Value");
		errorDescriptionHash.put(Z112,"Resource Exists in another Data Center");
		errorDescriptionHash.put(Z116,"Domain Restricted in this region by admin");
		errorDescriptionHash.put(Z113,"User Temporary Authentication failed ");
		errorDescriptionHash.put(Z114,"Invalid Request Method For Re-Auth");
		errorDescriptionHash.put(Z115,"Current User not available For Re-Auth");

		// Its description names a next step rather than a failure. Callers that show descriptions
		// to users will show that instruction as it is.
		errorDescriptionHash.put(AGENT_CACHE_MISS_404,"Go to server for fetching the data");
		
		// PP100 has the general password-policy text, and PP101 to PP114 have the specific rule
		// texts.
		errorDescriptionHash.put(PP100,"Password policy exception");
		errorDescriptionHash.put(PP101,"Password length is less than minimum password length");
		errorDescriptionHash.put(PP102,"Password should be alpha numeric");
		errorDescriptionHash.put(PP103,"Password present in the password history");
		errorDescriptionHash.put(PP104,"Password is same as loginname");
		errorDescriptionHash.put(PP105,"Password expired");
		errorDescriptionHash.put(PP106,"Password length is greater than maximum password length");
		errorDescriptionHash.put(PP107,"Special characters in password is less than the required length");
		errorDescriptionHash.put(PP108,"Numeric characters in password is less than the required length");
		errorDescriptionHash.put(PP109,"Password should be in mixed case");
		errorDescriptionHash.put(PP110,"Password should not contain dictionary word");
		errorDescriptionHash.put(PP111,"Password should not contain sequential characters");
        errorDescriptionHash.put(PP112,"Password Confirmation token expired");
        errorDescriptionHash.put(PP113,"Password should not contain continuous characters");
        errorDescriptionHash.put(PP114,"Invalid User for reauthentication. Ie loggedin User and reauthenticted users are different");
        
        errorDescriptionHash.put(HIP01,"Image text not entered properly");
    
        errorDescriptionHash.put(ACL01,"API Access Denied for current user role");
        errorDescriptionHash.put(ACL02,"API Access Denied for the APIKEY");
        
        errorDescriptionHash.put(ODM01,"Org Domain Yet To be Verified");
        
        errorDescriptionHash.put(ZP101,"Partner Domain is not active");
        
        // Stored as upper-case tokens. getErrorDescription(T101) returns "INVALID_TICKET", not a
        // sentence.
        errorDescriptionHash.put(T101,"INVALID_TICKET");
        errorDescriptionHash.put(T102,"IP_NOT_ALLOWED");
        errorDescriptionHash.put(T103,"Maximum concurrent user tickets limit exceeded");        
        
        errorDescriptionHash.put(IP101,"Invalid IP Specified");
        
        errorDescriptionHash.put(ST101,"Stateless signature error");
        
        // IP102 and IP103 are filled after ST101, matching their declaration order. Position has
        // no effect on lookup.
        errorDescriptionHash.put(IP102,"Invalid start IP range");
		errorDescriptionHash.put(IP103,"IP address already exists");
        
        // The F entries are filled in the order F102, F099, F100, F101, F400 and F302. Each key
        // maps to its own text.
        errorDescriptionHash.put(F102,"Facebook session key expired");
		errorDescriptionHash.put(F099,"Facebook exception");
        errorDescriptionHash.put(F100,"Twitter Exception");
		errorDescriptionHash.put(F101,"Slack Exception");
        errorDescriptionHash.put(F400,"Facebook oauth verification error");
        
        errorDescriptionHash.put(F302,"Facebook Access Denied Error");
		
		errorDescriptionHash.put(API109,"Resource not found");
		
		
		errorDescriptionHash.put(API118,"Invalid username or password");
		errorDescriptionHash.put(API119,"Invalid Api Response");
		
		// AS102's description is the single word "Unknown", which is a real entry, distinct from
		// the fallback for an unknown code.
		errorDescriptionHash.put(AS100,"SPAM attack");
		errorDescriptionHash.put(AS101,"Possibility of SPAM attack");
		errorDescriptionHash.put(AS102,"Unknown");
		
		errorDescriptionHash.put(AS105,"Spam User Signup blocked at handler");
		errorDescriptionHash.put(AS106,"Country code blocked. Blocked SMS");
		// The AS107 and AS108 texts end with a trailing space, which is kept in the returned
		// string.
		errorDescriptionHash.put(AS107,"User marked as SPAM. Blocked SMS ");
		errorDescriptionHash.put(AS108,"ZUID or Mobile SMS Limit Exceeded. Blocked SMS ");
		errorDescriptionHash.put(AS109,"Unverified Country code limit exceeded in Signup. Blocked SMS");
		errorDescriptionHash.put(AS110,"User Attempting SMS transaction from a different location. Blocked SMS");
		errorDescriptionHash.put(AS111,"Marked spam from PhoneId / Score . Blocked SMS");
		
		errorDescriptionHash.put(DR101,"Write operation not allowed");
		errorDescriptionHash.put(SU101,"Unable to connect to iam server");
		
		errorDescriptionHash.put(PH105,"Invalid Phone Number");
		errorDescriptionHash.put(PH106,"Phone Number is not verified");
		errorDescriptionHash.put(PH107,"Invalid User");
		errorDescriptionHash.put(PH108,"An account already exists for this mobile number");
		
				
        errorDescriptionHash.put(TFA100,"TFA Policy not allowed. Org / User disabled this option.");
        errorDescriptionHash.put(TFA101,"App password already exists with this key label");
        errorDescriptionHash.put(TFA102,"Two Factor Authentication is enabled");
        errorDescriptionHash.put(TFA103,"App Password Limit Exceeded");
        errorDescriptionHash.put(TFA104,"TFA not enabled for this account");
		errorDescriptionHash.put(TFA105,"Mobile already exist in new organization");
		errorDescriptionHash.put(TFA106,"Mobile already configured for Two Factor Authentication");
		
		// The trailing whitespace after this statement is not part of the stored text.
		errorDescriptionHash.put(API100,"Agent Apis are temporarily blocked");		         
		errorDescriptionHash.put(API101,"Agent Apis are blocked due to allowed threshold limit exceeded");
	    
		// SORG entries run in numeric order through SORG127, so every SORG constant resolves.
		errorDescriptionHash.put(SORG101,"Invalid Org Type");
		errorDescriptionHash.put(SORG102,"Given ZSOID is not part of the Org Type");
    	errorDescriptionHash.put(SORG103,"Invalid ServiceOrg Member");   

		errorDescriptionHash.put(SORG104,"Invalid ServiceOrg Domain");
		errorDescriptionHash.put(SORG105,"Given Domain is not part of the ZSOID");
         
        errorDescriptionHash.put(SORG106,"User has been part of more than one ServiceOrg");
    	errorDescriptionHash.put(SORG107,"Domain is not part of the ServiceOrg");
    	errorDescriptionHash.put(SORG108,"No such ServiceOrg");  
        errorDescriptionHash.put(SORG109,"Conflicting users for migrating ServiceOrg to Org");
        errorDescriptionHash.put(SORG110,"Invalid ServiceOrg Owner for migrating ServiceOrg to Org");
		errorDescriptionHash.put(SORG111,"ServiceOrg is not active");
		
		errorDescriptionHash.put(SORG112,"ServiceOrg is not associated with an Org");
		errorDescriptionHash.put(SORG113,"Cannot migrate Personal User to ServiceOrg. Invite the user to Org and proceed");
		errorDescriptionHash.put(SORG114,"Not allowed to add external user into ServiceOrg which is associated with an Org");
		errorDescriptionHash.put(SORG115,"ClosedOrg user is not allowed to collaborate with other Org users");
		errorDescriptionHash.put(SORG116,"ServiceOrg is already associated with an Org");
		errorDescriptionHash.put(SORG117,"Invalid Parent Account");
		errorDescriptionHash.put(SORG118,"Parent AppAccount should be part of same org");
		errorDescriptionHash.put(SORG119,"User must be member of Parent Account");
		errorDescriptionHash.put(SORG120,"ServiceOrg already associated with a Parent Account");
		errorDescriptionHash.put(SORG121,"Not allowed to disassociate Parent Account");
        errorDescriptionHash.put(SORG122,"ServiceOrg not associated with any Parent Account");
        errorDescriptionHash.put(SORG123,"Invalid Parent Account Org type");
        errorDescriptionHash.put(SORG124,"Not Allowed to move to Org");
        errorDescriptionHash.put(SORG125,"Invalid User Type in Parent Account");
        errorDescriptionHash.put(SORG126,"User is not active in Parent Account");
		errorDescriptionHash.put(SORG127,"current service is not allowed to access");
        errorDescriptionHash.put(DHE101,"Access Denied Email hosted in corpmail mail");
                
        errorDescriptionHash.put(AAP101,"Error while setting appcount");
		
		errorDescriptionHash.put(CSR101,"Invalid CSRF Token");
		// The key and the value are the same string, as noted at the constant.
		errorDescriptionHash.put(CACHE_NOT_INITED,"CACHE_NOT_INITED");
		
		// Central Org
		errorDescriptionHash.put(CORG101,"Org is already converted to Central Org");
		// Central Org entries CORG101 to CORG104 follow the comment above; CORG101 is its first
		// entry.
		errorDescriptionHash.put(CORG102,"Only Org SuperAdmin is allowed to convert an Org to Central Org");
		errorDescriptionHash.put(CORG103,"Org has more users to identify conflicts on user's thread");
		errorDescriptionHash.put(CORG104,"User doesn't have permission to associate an AppAccount to Central Org");
		
		// AA entries run in order, AA100 to AA115.
		errorDescriptionHash.put(AA100,"Invalid AppName");
		errorDescriptionHash.put(AA101,"User should be in same account");
		errorDescriptionHash.put(AA102,"No Of appAccount exceeded for the Account");
		errorDescriptionHash.put(AA103,"AppAccount Does not Exist");
		errorDescriptionHash.put(AA104,"AppAccount cannot be Updated/Deleted via User");
        errorDescriptionHash.put(AA105,"Invalid Role name/ZARID");
        errorDescriptionHash.put(AA106,"User must be member of Parent AppAccount");
        errorDescriptionHash.put(AA107,"AppAccount already associated with a Parent AppAccount");
        errorDescriptionHash.put(AA108,"Parent AppAccount should be part of same org");
		errorDescriptionHash.put(AA109,"Not allowed to disassociate Parent App Account");
		errorDescriptionHash.put(AA110,"AppAccount not associated with any Parent AppAccount");
		errorDescriptionHash.put(AA111,"Inactive AppAccount");
		errorDescriptionHash.put(AA112,"AppAccount Policy Max limit reached");
		errorDescriptionHash.put(AA113,"AppAccount sync already exist");
		errorDescriptionHash.put(AA114,"AppAccount sync not found");
		errorDescriptionHash.put(AA115,"Invalid Org type passed");
		
		
		// A107's text differs from API118's only in letter case, so a case-insensitive comparison
		// of descriptions would treat them as equal.
		errorDescriptionHash.put(A101,"Unauthorized");
		errorDescriptionHash.put(A102,"Not found");
		errorDescriptionHash.put(A103,"Access Denied");
		errorDescriptionHash.put(A104,"Invalid Authorization header");
		errorDescriptionHash.put(A105,"Invalid Auth Token");
		errorDescriptionHash.put(A106,"Invalid Security Answer");
		errorDescriptionHash.put(A107,"Invalid Username or Password");
		errorDescriptionHash.put(A108,"Invalid AuthSecret");
		errorDescriptionHash.put(A109,"AuthSecret Not Allowed");
		errorDescriptionHash.put(A110,"Invalid Captcha");
        errorDescriptionHash.put(A111,"Unsupported Auth Type");
        
        // OA entries are filled in numeric order, OA100 to OA112.
        errorDescriptionHash.put(OA100,"Possible CSRF Attack");
        errorDescriptionHash.put(OA101,"Access Denied Error");
        errorDescriptionHash.put(OA102,"OAuth General Exception");
        errorDescriptionHash.put(OA103,"User Permission Denied");
        errorDescriptionHash.put(OA104,"Signature Validation Failed");
        errorDescriptionHash.put(OA105,"Invalid client Id");
        errorDescriptionHash.put(OA106,"Invalid OAuth scope");
        errorDescriptionHash.put(OA107,"Invalid OAuth Token");
        errorDescriptionHash.put(OA108,"Invalid client Type");
        errorDescriptionHash.put(OA109,"Inactive client");
        errorDescriptionHash.put(OA110,"Client Limit Reached");
		errorDescriptionHash.put(OA111,"Verification Not supported");
		errorDescriptionHash.put(OA112,"ACS key is of different entity");
		
		errorDescriptionHash.put(ZSAPI101,"Paid subscription API failed");

		// SL101 and SL102 are filled around the SAML entries, matching their declaration layout.
		errorDescriptionHash.put(SL101, "Stateless auth Timelimit exceeded");

		// SAML106 is put between SAML103 and SAML104, mirroring its declaration.
		errorDescriptionHash.put(SAML101, "Either IDP mode should be supported or SignIn Url is needed");
		errorDescriptionHash.put(SAML102, "Invalid SAML app Id");
		errorDescriptionHash.put(SAML103, "SAML is not configured");
		errorDescriptionHash.put(SAML106, "Name ID is not correctly specified. It should be EmailAddress");
		errorDescriptionHash.put(SAML104, "SAML App is not enabled");
		errorDescriptionHash.put(SAML105, "Requested SAML App is not configured for you. Contact your Org Admin");
		errorDescriptionHash.put(SAML107, "Enter valid AppName");
		errorDescriptionHash.put(SAML108, "Saml App is not present");
		errorDescriptionHash.put(SAML109, "Invalid Metadata. Values cannot be parsed");
		errorDescriptionHash.put(SAML110, "Unable to generate SAMLResponse");

		errorDescriptionHash.put(SL102, "Stateless cookie not present");

		errorDescriptionHash.put(ZCC100, "Invalid country code");

        //Error Code and Description for SCIM 
        
        errorDescriptionHash.put(SCIM307, "Temporary Redirect:The client is directed to repeat the same HTTP request at the location identified.  The client SHOULD NOT use the location provided in the response as a permanent reference to the resource and SHOULD continue to use the original request URI");
        
        // The numeric SCIM keys begin with "307" just above. Each text puts an HTTP-style status
        // phrase before the first colon, and callers that split on that colon depend on this
        // layout.
        errorDescriptionHash.put(SCIM308, "Permanent Redirect:The client is directed to repeat the same HTTP request at the location identified.  The client SHOULD use the location provided in the response as the permanent reference to the resource");
        
        errorDescriptionHash.put(SCIM400, "Bad Request:Request is unparsable,syntactically incorrect, or violates schema.");

        errorDescriptionHash.put(SCIM401, "Unauthorized:Authorization failure.  The authorization header is invalid or missing");

        errorDescriptionHash.put(SCIM403, "Forbidden:Operation is not permitted based on the supplied authorization.");

        errorDescriptionHash.put(SCIM404, "Not Found:Specified resource (e.g., User) or endpoint does not exist.");

        errorDescriptionHash.put(SCIM409, "Conflict:The specified version number does not match the resource's latest version number, or a service provider refused to create a new, duplicate resource");

        errorDescriptionHash.put(SCIM412, "Precondition Failed:Failed to update.Resource has changed on the server");

        // After the colon comes a JSON fragment with escaped quotes. It is returned verbatim, so
        // any caller that parses it depends on this exact string, numbers included.
        errorDescriptionHash.put(SCIM413, "Payload Too Large:{\"maxOperations\":1000,\"maxPayloadSize\": 1048576}");

        // The texts for "500" and "501" follow the same phrase, colon, explanation layout as the
        // other SCIM entries.
        errorDescriptionHash.put(SCIM500, "Internal Server Error:An internal error.Implementers SHOULD provide descriptive debugging advice.");

        errorDescriptionHash.put(SCIM501, "Not Implemented:Service provider does not support the request operation e.g., PATCH.");

        // RA101 and CP101 are the last puts. Once this block ends, the table is never written
        // again.
        errorDescriptionHash.put(RA101, "Invalid temp authrization.");

        errorDescriptionHash.put(CP101, "Client portal Policy value is not support.");
	}
	
	/**
	 * Returns the stored description for an exact, case-sensitive code, otherwise a fallback
	 * sentence. For non-null input it never returns null and never throws. Passing null makes
	 * Hashtable.get throw NullPointerException, because Hashtable rejects null keys. Examples:
	 * "U101" gives "No such User"; "404" gives the SCIM 404 text; "SCIM404" gives the fallback.
	 */
	public static String getErrorDescription(String errorcode)
	{
		// Hashtable cannot hold null values, so a non-null get proves the key is present.
		if(errorDescriptionHash.get(errorcode)!=null)
		{
			// This second get reads the same key. The table never changes after the static block,
			// so it returns the same non-null value as the check above.
			return errorDescriptionHash.get(errorcode);
		}
		
		// The code is appended with no space or separator. "X1" becomes "No description Available
		// for the specific errorCodeX1". Callers that parse this text must expect the code joined
		// to the last word.
		return "No description Available for the specific errorCode"+errorcode;
	}
}
