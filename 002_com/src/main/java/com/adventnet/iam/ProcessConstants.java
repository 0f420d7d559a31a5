/*
 * Defines the claim objects that a process token is built from and read back into. Each claim
 * turns its fields into a flat string under claimKey() and rebuilds them from that string or from
 * a DecodedJWT. Most claims join fields with "##" and split them again through parts(), with empty
 * segments mapped back to null. THADAM values also join a node and its OAuth info with "~~", and
 * several nodes with commas. ProcessMeta subclasses carry the process type in their first segment,
 * which ProcessType.getProcessType resolves through PROCESS_TYPE_MAP; the two enums fill that map
 * in their static blocks.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.DecodedJWT;
import com.zoho.accounts.JWTConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * {@link ProcessConstants} defines all the nodes, subclaims and arbitrary constants
 * used for building token
 */
public interface ProcessConstants {

    /**
     * Separator used for separating the values inside a claim
     **/
    String  CLAIM_SEPARATOR        = "##";
    /**
     * Separator used between a THADAM node and its OAuth info
     **/
    String  CUSTOM_CLAIM_SEPARATOR = "~~";
    String  NULL = "null";
    
    /**
     * USed as default value
     */
    String EMPTY = "";

    String INTERNAL_AUTH_HEADER = "ZI-Authorization";
    /**Header used for proxy authorization**/
    String PROXY_AUTH = "X-IAM-Proxy-Auth";
    
    /**
     * return {@code String[]} from {@code String val} using {@link #CLAIM_SEPARATOR}
     * @param val {@code String}
     * @return {@link #CLAIM_SEPARATOR} separated values
     * @throws IAMException when validation fails
     * @see {@link IAMUtil#isValid(String)}
     * 
     */
    public static String[] parts(String val) throws IAMException{
    	// The limit of -1 keeps trailing empty segments, so "svc####" splits into "svc", "", ""
    	// and a claim whose last fields are null still keeps its positions; "##" has no regex
    	// metacharacters, so split matches it literally.
    	if(IAMUtil.isValid(val))
    		return val.split(CLAIM_SEPARATOR,-1);
    	// Any value that IAMUtil.isValid rejects ends here with error Z103 rather than an empty
    	// array, so every caller of parts() must be ready for this exception.
    	throw new IAMException(IAMException.IAMErrorCode.Z103);
    }
    /**
     * Common for all the claims that represents domain specific information
     */
    public interface ProcessClaim {

        /**
         * Claim key used to represent the claim in processToken
         * 
         * @return key as <code>String</code>
         */
        public String claimKey();

        /**
         * Used to serialize the object to <code>String</code>(similar to CSV format),
         * the value put in jwt/processToken
         * @return serialized value
         * @throws IAMException when some error occurs while serialization
         */
        public String serialize() throws IAMException;

        /**
         *
         * Used to initialize the objects value by providing serialized string
         * @param val serialized value
         * @throws IAMException when exception occurs while deserialization
         */
        public void deserialize(String val) throws IAMException;
    }

    /**
     * A claim that carries a service name.
     **/
    public interface ProcessNode extends ProcessClaim {
        /**Logical Service name**/
        String getServiceName();
    }

    /**
     * Base for claims that hold only a service name: it serializes to that name and reads back the
     * first "##" segment, mapping "" and null onto each other so that a null name round-trips.
     */
    public abstract class AbstractProcessNode implements ProcessNode {

        protected String serviceName;
        
    	AbstractProcessNode(String serviceName) {
    		this.serviceName = serviceName;
    	}
    	/**
    	 * Calls the overridable deserialize(String[]), so a subclass override runs before the
    	 * subclass constructor body; subclass fields written there keep their values only because
    	 * they have no field initializers.
    	 */
    	AbstractProcessNode(String parts[]) throws IAMException {
    		deserialize(parts);
    	}

    	/**
    	 * claimKey() runs on a partly built object, so overrides must return a constant and not
    	 * read subclass fields; the claim falls back to EMPTY and is passed to
    	 * deserialize(String), which in this class goes through parts() and throws Z103 on a
    	 * rejected value.
    	 */
    	AbstractProcessNode(DecodedJWT jwt) throws IAMException {
    		deserialize(jwt.getClaim(this.claimKey(), ProcessConstants.EMPTY));
    	}

    	@Override
    	public String getServiceName() {
    		return serviceName;
    	}

    	@Override
    	public String serialize() throws IAMException {
    		return serviceName != null ? serviceName : "";
    	}

    	@Override
    	public void deserialize(String val) throws IAMException {
    		deserialize(ProcessConstants.parts(val));
    	}

    	public void deserialize(String[] parts) throws IAMException {
    		// Only the first segment is used and extra segments are ignored; an empty first
    		// segment becomes a null name, matching serialize(), which writes "" for null.
    		String val = parts[0];
    		serviceName = "".equalsIgnoreCase(val) ? null : val;
    	}

    	@Override
    	public String toString() {
    		return "[serviceName=" + serviceName + "]";
    	}

    }

    /**
     * Service-name node stored under the standard JWT audience claim; it offers only the String
     * constructor, so it is built from a name rather than parsed.
     */
    public class ProcessAudience extends AbstractProcessNode{

        public ProcessAudience(String serviceName) {
            super(serviceName);
        }

        @Override
        public String claimKey() {
            return JWTConstants.PayloadClaims.AUDIENCE.getKey();
        }
    }

    /**
     * Same service-name node as ProcessAudience but keyed by the standard issuer claim.
     */
    public class ProcessIssuer extends AbstractProcessNode{

    	public ProcessIssuer(String serviceName) {
            super(serviceName);
        }

        @Override
        public String claimKey() {
            return JWTConstants.PayloadClaims.ISSUER.getKey();
        }
    }

    /**
     * Holds the token subject, read from the payload's standard subject field rather than through
     * getClaim like the other claims.
     */
    public class ProcessSubject implements ProcessClaim {
        protected String subject;

        ProcessSubject(String subject) {
            this.subject = subject;
        }

        /**
         * Runs the overridable deserialize(String), so ContextSubject's two-part parser is the one
         * applied when a ContextSubject is built from a JWT.
         */
        ProcessSubject(DecodedJWT jwt) throws IAMException {
        	deserialize(jwt.getPayload().getSubject());
        }

        /**
         * Final, so ContextSubject keeps the standard subject key even though it changes the
         * stored format.
         */
        @Override
        public final String claimKey() {
            return JWTConstants.PayloadClaims.SUBJECT.getKey();
        }

        @Override
        public String serialize() throws IAMException {
            return subject == null ? "" : subject ;
        }

        @Override
        public void deserialize(String val) throws IAMException {
            // Keeps only the text before the first "##", so a value such as "id##TYPE" read
            // through this class yields just "id".
            val = ProcessConstants.parts(val)[0];
            subject = "".equalsIgnoreCase(val) ? null : val ;
        }

        public String getSubject() {
            return subject;
        }

    }
    
	/**
	 * Carries an arbitrary JSON object under "cc"; the JSON text is the claim value as is, with no
	 * "##" splitting.
	 */
	public final class CustomClaims implements ProcessClaim{

    	private JSONObject 	claims;
    	private static final String 	CLAIM_KEY	=	"cc";
    	
    	public CustomClaims(DecodedJWT jwt) throws IAMException {
			deserialize(jwt.getClaim(CLAIM_KEY, ProcessConstants.EMPTY));
		}
    	public CustomClaims(JSONObject claims) throws IAMException {
    		// The given object is kept by reference, so changes the caller makes to it afterwards
    		// show up in serialize().
    		this.claims     =   claims;
		}
		@Override
		public String claimKey() {
			return CLAIM_KEY;
		}

		@Override
		public String serialize() throws IAMException {
			return claims !=null ? claims.toString() : ProcessConstants.EMPTY;
		}

		@Override
		public void deserialize(String val) throws IAMException {
			// A value IAMUtil.isValid rejects gives an empty JSONObject instead of null, so after
			// JWT parsing claims is never null; text that is not valid JSON makes the JSONObject
			// constructor throw.
			if(IAMUtil.isValid(val)) {
				this.claims =	new JSONObject(val);
			}
			else {
				this.claims	=	new JSONObject();
			}
		}

		
		public JSONObject getClaims() {
			return claims;
		}
    	
    }
    /**
     * Extends the subject with a token type, stored in the same subject field as two "##"
     * segments.
     */
    public final class ContextSubject extends ProcessSubject {
        private IAMUtil.TokenType tokenType;

        public ContextSubject(String subject  , IAMUtil.TokenType tokenType) {
            super(subject);
            this.tokenType = tokenType;
        }

        public ContextSubject(DecodedJWT jwt) throws IAMException {
        	super(jwt);
        }

        @Override
        public String serialize() throws IAMException {
            // Joins the subject and the enum constant's name() with "##"; for example, subject
            // "u1" with a type named X gives "u1##X".
            return subject + ProcessConstants.CLAIM_SEPARATOR + tokenType.name();
        }

        @Override
        public void deserialize(String val) throws IAMException {
        	String parts[]	= ProcessConstants.parts(val);
        	// A value with fewer than two segments leaves both fields as they were, which after
        	// JWT construction means null; only segments 0 and 1 are read.
        	if(parts.length > 1) {
        		subject 	=	parts[0];
        		// The second segment is resolved through IAMUtil.TokenType.getTokenType, so what
        		// that method returns for an unknown name decides tokenType.
        		tokenType	=	IAMUtil.TokenType.getTokenType(parts[ 1]);
        	}
        }

        public IAMUtil.TokenType getTokenType() {
            return tokenType;
        }

        @Override
        public String toString() {
        	// Prints only whether a subject is present, never the subject text itself.
        	return "ContextSubject [subject="+(subject != null ? "valid" : "invalid")+", tokenType="+tokenType+"]";
        }
    }

    /**
     * Provides more detailed information in context of a {@link ProcessNode}
     */
    public interface ContextNode extends ProcessNode {

        AccountsConstants.OrgType getOrgType();

        String getZid();

        AccountsConstants.ContextType getContextType();
    }

    /**
     * Adds org type, zid and context type to the service name; all four travel in one "##" string
     * with the service first.
     */
    abstract class AbstractContextNode extends AbstractProcessNode implements ContextNode {
    	private String 		zid;
        private AccountsConstants.OrgType 	orgType;
        private AccountsConstants.ContextType contextType;

        /**
         * Leaves the three context fields null, so serialize writes empty segments for them; for
         * example, "crm" alone gives "crm######".
         */
        protected AbstractContextNode(String serviceName) {
            super(serviceName);
        }

        public AbstractContextNode(String serviceName , AccountsConstants.OrgType ot , String zid , AccountsConstants.ContextType ct) {
        	super(serviceName);
            this.orgType        =   ot;
            this.zid            =   zid;
            this.contextType    =   ct;
        }

        /**
         * The parts are handled by this class's deserialize(String[]) override through the base
         * constructor; the fields have no initializers, so the values set there are not reset
         * afterwards.
         */
        public AbstractContextNode(String parts[]) throws IAMException {
            super(parts);
        }

        public AbstractContextNode(DecodedJWT jwt) throws IAMException {
            super(jwt);
        }
        @Override
		public String getServiceName() {
        	return serviceName;
        }


		@Override
		public AccountsConstants.OrgType getOrgType() {
			return orgType;
		}

		@Override
		public String getZid() {
			return zid;
		}
		@Override
		public AccountsConstants.ContextType getContextType() {
			return contextType;
		}

		@Override
		public String serialize() throws IAMException {
			// Always emits four segments joined by three "##" and writes empty text for any null
			// or invalid field; for example, service "crm", an orgType whose getType() is 1, zid
			// "55" and no context type give "crm##1##55##".
			StringBuilder builder	=	new StringBuilder();
			builder.append(serviceName != null ? serviceName : ProcessConstants.EMPTY).append(CLAIM_SEPARATOR);
			if(orgType != null) {
				builder.append(orgType.getType());
			}
			else {
				builder.append(ProcessConstants.EMPTY);
			}
			builder.append(CLAIM_SEPARATOR);
			if(IAMUtil.isValid(zid)) {
				builder.append(zid);
			}
			else {
				builder.append(ProcessConstants.EMPTY);
			}
			builder.append(CLAIM_SEPARATOR);
			if(contextType != null) {
				builder.append(contextType.getType());
			}
			else {
				builder.append(ProcessConstants.EMPTY);
			}			
			return builder.toString();
		}

		@Override
		public void deserialize(String val) throws IAMException {
			// Splits directly instead of using parts(), so an invalid value is not rejected with
			// Z103 here; "" splits into one element, and the length check below then leaves every
			// field unset.
			String parts[]	=	val.split(CLAIM_SEPARATOR,-1);
			deserialize(parts);
		}

		@Override
		public void deserialize(String[] parts) throws IAMException {
			// Fewer than four segments leave the node untouched, and anything beyond index 3 is
			// ignored.
			if(parts.length > 3) {
				serviceName		=	parts[0].isEmpty() ? null	:	parts[0];
				// A segment that IAMUtil.getInt maps to -1 leaves orgType unset; any other number
				// goes to OrgType.valueOf with the fixed flags false, true, true.
				int type		=	IAMUtil.getInt(parts[1]);
				if(type !=	-1) {
					this.orgType	=	AccountsConstants.OrgType.valueOf(type,false,true,true);
				}
				this.zid			=	parts[2].isEmpty()	?	null	:	parts[2];
				// Unlike orgType, the context type is looked up even for an empty segment, so the
				// result in that case is whatever getContextTypeByType returns.
				this.contextType	=	AccountsConstants.ContextType.getContextTypeByType(IAMUtil.getInt(parts[3]));
			}
		}
        @Override
        public String toString() {
        	return "[serviceName="+serviceName+", zid="+getZid()+", orgType="+getOrgType()+", contextType="+getContextType()+"]";
        }

    }
    
    /**
     * Represents the issuer claim
     */
    public class ContextIssuer extends AbstractContextNode {

        public ContextIssuer(String serviceName,AccountsConstants.OrgType ot , String zid ,AccountsConstants.ContextType ct) {
            super(serviceName,ot, zid, ct);
        }

        /**
         * The base constructor reads the issuer claim and parses all four segments through the
         * overridden deserialize.
         */
        public ContextIssuer(DecodedJWT jwt) throws IAMException {
            super(jwt);
        }

        @Override
        public String claimKey() {
            return JWTConstants.PayloadClaims.ISSUER.getKey();
        }
        
        @Override
        public String toString() {
        	return "ContextIssuer "+super.toString();
        }
    }
    /**
     * Represents the audience claim
     */
    public class ContextAudience extends AbstractContextNode{

        /**
         * Service-only audience whose context fields stay null.
         */
        public ContextAudience(String serviceName) {
            super(serviceName);
        }
        public ContextAudience(String serviceName ,AccountsConstants.OrgType ot , String zid ,AccountsConstants.ContextType ct) {
            super(serviceName,ot, zid, ct);
        }

        public ContextAudience(DecodedJWT jwt) throws IAMException {
            super(jwt);
        }

        /**
         * Used by ContextThadamNode.deserialize to rebuild a THADAM node from a value already
         * split on "##".
         */
        public ContextAudience(String parts[]) throws IAMException {
            super(parts);
        }

        @Override
        public String claimKey() {
            return JWTConstants.PayloadClaims.AUDIENCE.getKey();
        }
        @Override
        public String toString() {
        	return "ContextAudience "+super.toString();
        }

    }
    /**
     * Tenant and user details of the process, kept in the "pt" claim
     */
    public final class ContextTenant implements ProcessClaim {
    	private static final String CLAIM_KEY	=	"pt";
    	private String  tenantId;
        private String  clientZaid;
        private String  zuid;               // Current user id
        private String  proxyZuid;             // Proxy user id
        
        public ContextTenant(DecodedJWT jwt) throws IAMException {
        	// An absent claim falls back to "", which parts() checks with IAMUtil.isValid, so a
        	// rejected value makes this constructor throw Z103.
        	deserialize(jwt.getClaim(ContextTenant.CLAIM_KEY, ""));
		}
        /**
         * The argument order differs from the serialized order: tenantId comes first here but
         * second in the claim.
         */
        public ContextTenant(String tenantId,String clientZaid,String zuid,String proxyZuid){
        	this.tenantId	=	tenantId;
        	this.clientZaid	=	clientZaid;
        	this.zuid		=	zuid;
        	this.proxyZuid	=	proxyZuid;        	
        }
		@Override
		public String claimKey() {
			return CLAIM_KEY;
		}

		@Override
		public String serialize() throws IAMException {
			// Segment order is clientZaid, tenantId, zuid, proxyZuid, each written empty when
			// IAMUtil.isValid rejects it; for example, only zuid "9" set gives "####9##".
			return (IAMUtil.isValid(clientZaid) ? clientZaid : EMPTY)+CLAIM_SEPARATOR+(IAMUtil.isValid(tenantId) ? tenantId : EMPTY)+CLAIM_SEPARATOR+(IAMUtil.isValid(zuid) ? zuid : EMPTY)+CLAIM_SEPARATOR+(IAMUtil.isValid(proxyZuid) ? proxyZuid : EMPTY);
		}

		@Override
		public void deserialize(String val) throws IAMException {
			String parts[]	=	ProcessConstants.parts(val);
			// All four segments are needed; a shorter value leaves every field null.
			if(parts.length > 3) {
				this.clientZaid	=	parts[0].isEmpty() ? null	:	parts[0];
				this.tenantId	=	parts[1].isEmpty() ? null	:	parts[1];
				this.zuid	=	parts[2].isEmpty() ? null	:	parts[2];
				this.proxyZuid	=	parts[3].isEmpty() ? null	:	parts[3];
			}
		}		
		
		public String getTenantId() {
			return tenantId;
		}
		public String getClientZaid() {
			return clientZaid;
		}
		/**
		 * Returns zuid, the third segment.
		 */
		public String getActualZuid() {
			return zuid;
		}
		public String getProxyZuid() {
			return proxyZuid;
		}
		
		/**
		 * Package-private setters let code in this package fill tenant fields after construction,
		 * returning this so the calls chain.
		 */
		ContextTenant setClientZaid(String clientZaid) {
			this.clientZaid = clientZaid;
			return this;
		}
		
		ContextTenant setTenantId(String tenantId) {
			this.tenantId = tenantId;
			return this;
		}
		
		@Override
		public String toString() {
			return "ContextTenant [tenantId=" + tenantId + ", clientZaid=" + clientZaid + ", zuid=" + zuid
					+ ", proxyZuid=" + proxyZuid + "]";
		}
		
		
		
	}
    /**
     * Request details (remote IP, MDM token, user agent, referer) kept in the "pah" claim
     */
    public final class ContextAuthHeader implements ProcessClaim {
    	private static final String CLAIM_KEY  =   "pah";

        private String  userRemoteIp;
        private String  mdmToken;
        private String  userAgent;
        private String  referer;

        public ContextAuthHeader(DecodedJWT jwt) throws IAMException {
        	deserialize(jwt.getClaim(ContextAuthHeader.CLAIM_KEY, ""));
		}
        /**
         * Captures request details at construction; the MDM token comes from the X-MDM-Token
         * header, or from the "token" request parameter when IAMUtil.isValid rejects the header.
         */
        public ContextAuthHeader(HttpServletRequest request){
        	this.userRemoteIp	=	IAMProxy._getIAMInstance().getRemoteIPAddr(request);
        	String mdmToken = request.getHeader("X-MDM-Token");
			if(!IAMUtil.isValid(mdmToken))
				mdmToken = request.getParameter("token");
			this.mdmToken = mdmToken;
			this.userAgent = IAMUtil.getUserAgent(request);
			this.referer = request.getHeader("Referer");;
        }

        public String getUserRemoteIp() {
			return userRemoteIp;
		}
        public String getMdmToken() {
			return mdmToken;
		}
        public String getUserAgent() {
			return userAgent;
		}
        public String getReferer() {
			return referer;
		}
		@Override
		public String claimKey() {
			return CLAIM_KEY;
		}
		@Override
		public String serialize() throws IAMException {
			// Four "##" segments in the order remote IP, MDM token, user agent, referer, with null
			// written as empty; values are written unescaped, so deserialize recovers the same
			// fields only if none contains "##".
			return (this.userRemoteIp != null ? this.userRemoteIp : ProcessConstants.EMPTY)+CLAIM_SEPARATOR+(this.mdmToken != null ? this.mdmToken : ProcessConstants.EMPTY)+CLAIM_SEPARATOR+(this.userAgent != null ? this.userAgent : ProcessConstants.EMPTY)+CLAIM_SEPARATOR+(this.referer != null ? this.referer : ProcessConstants.EMPTY);
		}
		@Override
		public void deserialize(String val) throws IAMException {
			String parts[]	=	ProcessConstants.parts(val);
			// Only a value with at least four segments sets the fields, and empty segments become
			// null.
			if(parts.length > 3) {
				this.userRemoteIp	=	parts[0].isEmpty() ? null	:	parts[0];
				this.mdmToken	=	parts[1].isEmpty() ? null	:	parts[1];
				this.userAgent	=	parts[2].isEmpty() ? null	:	parts[2];
				this.referer	=	parts[3].isEmpty() ? null	:	parts[3];
			}
		}

    }

    /**
     * Used for single {@code THADAM} value
     * */
    public final class ContextThadamNode {
        /**
         * Both parts are fixed at construction; info may be null when the node carries no OAuth
         * info.
         */
        private final ContextNode node;
        private final ContextOAuthInfo info;

        public ContextThadamNode(ContextNode node , ContextOAuthInfo info) {
            this.node =   node;
            this.info =   info;
        }

        public ContextNode getNode() {
            return node;
        }

        public ContextOAuthInfo getInfo() {
            return info;
        }

        /**
         * {@code nodeSerializedValue~~infoSerializedValue} 
         * @return return serialized value
         * @throws IAMException
         */
        public String serialize() throws IAMException {
            // The node and info are joined by "~~", and info is appended only when IAMUtil.isValid
            // accepts it, so a node without info serializes to the node string alone.
            StringBuilder   builder     =   new StringBuilder(node.serialize());
            if(IAMUtil.isValid(info)){
                builder.append(CUSTOM_CLAIM_SEPARATOR).append(info.serialize());
            }
            return builder.toString();
        }

        /**
         *
         * @param val serialized value of THADAMNode
         * @see {@link ContextThadamNode#serialize()}
         * @return THADAM Node
         * @throws IAMException
         */
        public static ContextThadamNode deserialize(String val)throws IAMException{
        	if(!IAMUtil.isValid(val))
        		throw new IAMException(IAMException.IAMErrorCode.Z103);
        	// The -1 limit keeps an empty info segment, so "crm##1##55##2~~" yields an empty
        	// second part that the check below turns into null info; only the first two parts are
        	// used.
        	String parts[]	=	val.split(CUSTOM_CLAIM_SEPARATOR,-1);
            if(parts.length >  0){
                String nodeVal  =   parts[0];
            	String infoVal  =   parts.length > 1 ? parts[1] : null;
            	// The node is always rebuilt as a ContextAudience whatever claim it came from, and
            	// parts() throws Z103 for a rejected node segment.
            	ContextNode node=   new ContextAudience(parts(nodeVal));
                ContextOAuthInfo	info=   IAMUtil.isValid(infoVal) ? new ContextOAuthInfo(infoVal)	:	null;
                return new ContextThadamNode(node,info);
            }
            return null;
        }
    }

    /**
     * Represents the "thadam" claim
     */
    public class ContextThadam implements  ProcessClaim  {

        static final String CLAIM_KEY = "thadam";

        /**
         * Holds the nodes in order; after reading from a JWT it is never null, though it may be
         * empty.
         */
        private List<ContextThadamNode> list;


        ContextThadam(List<ContextThadamNode> list) {
            this.list = list;
        }

        ContextThadam(DecodedJWT jwt) throws IAMException {
        	deserialize(jwt.getClaim(ContextThadam.CLAIM_KEY, ProcessConstants.EMPTY));
        }

        @Override
        public String claimKey() {
            return CLAIM_KEY;
        }

        public List<ContextThadamNode> getThadamNodes(){
            return this.list;
        }
        /**
         *
         * @return node1,node2
         * @see ContextThadamNode#serialize()
         * @throws IAMException
         */
        @Override
        public String serialize() throws IAMException {
        	StringBuilder	builder	=	new StringBuilder();
        	if(this.list != null && !this.list.isEmpty()) {
        		for(ContextThadamNode	node : this.list)
        		{
        			// Each node is followed by a comma and the last comma is then removed; for
        			// example, nodes "a" and "b~~x" give "a,b~~x".
        			builder.append(node.serialize()).append(",");
        		}
        		return builder.deleteCharAt(builder.length() - 1).toString();
        	}
        	// A null or empty list serializes to EMPTY.
        	return ProcessConstants.EMPTY;   
        }

        @Override
        public void deserialize(String val) throws IAMException {
            if(IAMUtil.isValid(val)){
                // The -1 limit keeps empty entries, so the middle of "a,,b" reaches
                // ContextThadamNode.deserialize, which throws Z103 when IAMUtil.isValid rejects
                // it; node strings must not contain commas.
                String[] nodes  =   val.split(",",-1);
                this.list   =   new ArrayList<>();
                for(String node : nodes){
                    this.list.add(ContextThadamNode.deserialize(node));
                }
            }
            else{
                this.list   =   new ArrayList<>();
            }
        }

    }

    /**
     * {@link ContextOAuthInfo} holds OAuth context information, used in THADAM nodes.
     */
    public final class ContextOAuthInfo implements  ProcessClaim  {
    	/**
    	 * Inside a THADAM node the info is embedded after "~~" and this key is not written;
    	 * getInstance reads it as a standalone claim.
    	 */
    	private static final String 	CLAIM_KEY = "poa";

        private AccountsConstants.OAuthContextType ot;

        private String scopeName;

        private OAuthTokenManager.OAuthScopeOperation op;

        public ContextOAuthInfo(String val) throws IAMException {
        	deserialize(val);
        }

        public ContextOAuthInfo(AccountsConstants.OAuthContextType ot , String scopeName ,OAuthTokenManager.OAuthScopeOperation op) {
            this.ot             =   ot;
            this.scopeName      =   scopeName;
            this.op             =   op;
        }

        @Override
        public String claimKey() {
            return CLAIM_KEY;
        }

        @Override
        public String serialize() throws IAMException {
            // Three "##" segments: the OAuthContextType number, the scope name and the
            // OAuthScopeOperation value; for example, only scope "s" set gives "##s##".
            return (IAMUtil.isValid(ot) ? ot.getType():ProcessConstants.EMPTY)+CLAIM_SEPARATOR+(IAMUtil.isValid(scopeName)? scopeName : ProcessConstants.EMPTY) + CLAIM_SEPARATOR + (op != null ? String.valueOf(op.getValue())	: ProcessConstants.EMPTY);
        }

        @Override
        public void deserialize(String val) throws IAMException {
        	String[] parts	=	ProcessConstants.parts(val);
        	// Fewer than three segments leave all fields unset.
        	if(parts.length > 2) {
        		// An empty first segment gives null; otherwise the number parsed by IAMUtil.getInt
        		// is looked up by getOAuthContextTypeByType.
        		this.ot		=	parts[0].isEmpty() ? null	:	AccountsConstants.OAuthContextType.getOAuthContextTypeByType(IAMUtil.getInt(parts[0]));
        		this.scopeName	=	parts[1].isEmpty() ? null	:	parts[1];
        		int cate	=	IAMUtil.getInt(parts[2]);
        		// The operation is set only when the third segment does not parse to -1, so any
        		// text IAMUtil.getInt returns -1 for leaves it null.
        		if(cate	!=	-1)
        			this.op		=	OAuthTokenManager.OAuthScopeOperation.getOperation(cate);
        		
        	}
        }

        public AccountsConstants.OAuthContextType getOAuthContextType() {
            return this.ot;
        }

        public String getScopeName() {
            return this.scopeName;
        }

        public OAuthTokenManager.OAuthScopeOperation getScopeOperation() {
            return this.op;
        }
        /**
         * Return new {@link ContextOAuthInfo} instance if the "poa" claim value is valid
         * @param decodedJWT
         * @return ContextOAuthInfo
         * @throws IAMException
         */
        public  static ContextOAuthInfo getInstance(DecodedJWT decodedJWT) throws IAMException {
			// Returns null instead of throwing when IAMUtil.isValid rejects the claim, unlike the
			// constructor, whose path through parts() throws Z103.
			String val=decodedJWT.getClaim(CLAIM_KEY, "");
			if(IAMUtil.isValid(val)) {
				return new ContextOAuthInfo(val);
			}
			return null;
		}
    }
    /**************************Process Meta********************************************/
    public abstract class ProcessMeta <T extends ProcessMeta<T>> implements ProcessClaim {

        /**
         * Written as the first "##" segment in the decimal form of getType(), and resolved on
         * reading through ProcessType.getProcessType.
         */
        private ProcessType processType;
        
        static final String CLAIM_KEY    =   "pm";

        public ProcessMeta(ProcessType processType) {
            this.processType    =   processType;
        }

        /**
         * Runs the most-derived deserialize(String[]), so subclasses such as HttpMeta parse their
         * extra segments during this super call; their fields have no initializers and keep those
         * values.
         */
        public ProcessMeta(String parts[]) throws IAMException {
        	deserialize(parts);
        }

		@Override
		public String claimKey() {
			return CLAIM_KEY;
		}

		@Override
		public String serialize() throws IAMException {
			return String.valueOf(processType.getType());
		}

		@Override
		public void deserialize(String val) throws IAMException {
			deserialize(ProcessConstants.parts(val));
		}

		public void deserialize(String[] parts) throws IAMException {
			String val		=	parts[0];
			// The segment is a key into PROCESS_TYPE_MAP, so "1" gives HTTP and "3" gives AUDIT;
			// an unknown key throws Z103.
			processType		=	ProcessType.getProcessType(val);
		}

		public ProcessType getProcessType() {
			return processType;
		}
		
		public boolean authorizeProcess(T saved) throws IAMException {
			// Matches only on the numeric type of this meta and the saved one; HttpProcessMeta
			// replaces this check entirely.
			return (processType.getType() == saved.getProcessType().getType());
		}
    }
    public final class AgentProcessMeta extends ProcessMeta<AgentProcessMeta>{
    	/**
    	 * Wraps an agent-exposed type, so TASK is stored as the single segment "-1".
    	 */
    	public AgentProcessMeta(AgentExposedProcessType pType) throws IAMException{
    		super(pType);
        }
        public AgentProcessMeta(String parts[]) throws IAMException{
        	super(parts);
        }
		@Override
		public String toString() {
			return "AgentProcessMeta [processType="+getProcessType()+"]";
		}
    }
    public final class DefaultProcessMeta extends ProcessMeta<DefaultProcessMeta>{
    	public DefaultProcessMeta(ProcessTypeImpl pType){
    		super(pType);
        }
        public DefaultProcessMeta(String parts[]) throws IAMException{
        	super(parts);
        }
		@Override
		public String toString() {
			return "DefaultProcessMeta [processType="+getProcessType()+"]";
		}
    }
    
    /**
     * Stores an audit type after the process type; for example, an AuditMeta built with "crm"
     * serializes to "3##crm".
     */
    public final class AuditMeta extends ProcessMeta<AuditMeta> {
    	private String 	auditType;

		/**
		 * The argument becomes auditType, and the process type is always AUDIT.
		 */
		public AuditMeta(String serviceName){
        	super(ProcessTypeImpl.AUDIT);
            this.auditType	=	serviceName;
        }
        public AuditMeta(String parts[]) throws IAMException{
        	super(parts);
        }

		@Override
	    public String serialize() throws IAMException {
			StringBuilder	builder	=	new StringBuilder(super.serialize())
				.append(CLAIM_SEPARATOR)
				.append(auditType);
	    	return builder.toString();
	    }

		@Override
		public void deserialize(String[] parts) throws IAMException {
			super.deserialize(parts);
			// A one-segment value keeps auditType null.
			if(parts.length > 1) {
				auditType		=	parts[1].isEmpty() ? null	:	parts[1];
			}
		}
		
		@Override
		public String toString() {
			return "AuditMeta [processType="+getProcessType()+"]";
		}
        	
    }
    public abstract class HttpProcessMeta <T extends HttpProcessMeta<T>> extends ProcessMeta<T> {

        protected String domain;

        protected String path;

        protected String method;

        public HttpProcessMeta(ProcessType processType, String domain, String path, String method) {
            super(processType);
            this.domain     =   domain;
            this.path       =   path;
            this.method     =   method;
        }

        public HttpProcessMeta(String parts[]) throws IAMException{
        	super(parts);
        }
        public String getDomain() {
            return domain;
        }

        public String getPath() {
            return path;
        }

        public String getMethod() {
            return method;
        }

        @Override
        public String serialize() throws IAMException {
            StringBuilder   builder     =   new StringBuilder(super.serialize());
            // Appends domain, path and method in that order after the type, giving for example
            // "2##example.com##/api##GET" for a ProxyMeta; a null field is appended as the text
            // "null".
            builder.append(CLAIM_SEPARATOR).append(domain).append(CLAIM_SEPARATOR).append(path)
                    .append(CLAIM_SEPARATOR).append(method);
            return builder.toString();
        }

        @Override
        public void deserialize(String parts[]) throws IAMException {
        	super.deserialize(parts);
        	// Domain, path and method are set only when at least four segments exist, and empty
        	// segments become null.
        	if(parts.length > 3) {
        		domain		=	parts[1].isEmpty() ? null	:	parts[1];
        		path		=	parts[2].isEmpty() ? null	:	parts[2];
        		method		=	parts[3].isEmpty() ? null	:	parts[3];
        	}
        }
        @Override
        public boolean authorizeProcess(T saved) throws IAMException{
        	// The saved meta must have valid domain, path and method or authorization fails; the
        	// three are compared ignoring case, and the process type is not consulted.
        	if(!IAMUtil.isValid(saved.getDomain()) || !IAMUtil.isValid(saved.getPath()) || !IAMUtil.isValid(saved.getMethod()))
        		return false;
        	return this.domain.equalsIgnoreCase(saved.getDomain()) && this.path.equalsIgnoreCase(saved.getPath()) && this.method.equalsIgnoreCase(saved.getMethod());
        }

    }

    public final class ProxyMeta extends HttpProcessMeta<ProxyMeta> {
		public ProxyMeta(String domain , String path , String method) {
			super(ProcessTypeImpl.PROXY, domain, path, method);
		}

		public ProxyMeta(String parts[]) throws IAMException {
			super(parts);
		}

		@Override
		public void deserialize(String val) throws IAMException {
			deserialize(ProcessConstants.parts(val));
		}
	}

    public final class HttpMeta extends HttpProcessMeta<HttpMeta> {

        private String localIp;

        public HttpMeta(String domain , String path , String method) {
            super(ProcessTypeImpl.HTTP, domain, path, method);
            // The local host address is recorded at construction and sent as a fifth segment.
            this.localIp    =   IAMUtil.getLocalHost();
        }

        public HttpMeta(String parts[]) throws IAMException {
            super(parts);
        }

        public String getLocalIp() {
            return localIp;
        }

        @Override
        public String serialize() throws IAMException {
            StringBuilder   builder     =   new StringBuilder(super.serialize());
            builder.append(CLAIM_SEPARATOR).append(localIp);
            return builder.toString();
        }

        @Override
        public void deserialize(String[] parts) throws IAMException {
        	super.deserialize(parts);
        	// A four-segment value leaves localIp null, which makes authorizeProcess return false
        	// when this is the saved meta.
        	if(parts.length > 4) {
        		this.localIp	=	parts[4].isEmpty() ? null	:	parts[4];
        	}
        }

        @Override
        public String toString() {
            return "HttpMeta [processType="+getProcessType()+", domain="+domain+", path="+path+", method="+method+", localIp="+localIp+"]";
        }
        @Override
        public boolean authorizeProcess(HttpMeta saved) throws IAMException{
        	// Adds a localIp match, ignoring case, to the domain, path and method check, so only a
        	// saved meta with the same recorded local address passes.
        	if(!super.authorizeProcess(saved) || !IAMUtil.isValid(saved.getLocalIp()))
        		return false;
        	return this.localIp.equalsIgnoreCase(saved.getLocalIp());
        }
    }

    /**************************Enums********************************************/
    Map<String,ProcessType> PROCESS_TYPE_MAP	=	new ConcurrentHashMap<>();

    /**
     * Each process type supplies its number for the "pm" segment, the matching meta parser and
     * settings read from properties.
     */
    interface ProcessType {

        public String name();

        /**
         * Used for clean context after execution related to process.
         * This is true for all the process except {@link ProcessTypeImpl#HTTP}.
         */
        public boolean cleanContextAfterExecution();

        public boolean isMultiAudienceAllowed();

        public boolean isStateless();
        /**
         * Returns leeway seconds of token for validation
         * @return leeway time available after token expiry
         */
        default int getLeewaySeconds() {
            // The property key is the lower-cased name plus ".leeway.seconds", for example
            // "http.leeway.seconds"; its value is multiplied by 60, so the default "10" gives 600.
            return IAMUtil.getInt(IAMProxy.getProperty(name().toLowerCase() + ".leeway.seconds", "10")) * 60;
        }

        public int getType();

        /**
         * Builds the matching ProcessMeta subclass from segments already split on "##".
         */
        public ProcessMeta<?> getProcessMeta(String[] parts) throws IAMException;
        
		public static ProcessType getProcessType(String pType) throws IAMException {
			// Each enum's static block fills PROCESS_TYPE_MAP, so both enum classes are
			// initialized here before the lookup. An unknown key throws Z103.
			AgentExposedProcessType.values();
			ProcessTypeImpl.values();
			if(PROCESS_TYPE_MAP.containsKey(pType)) {
				return PROCESS_TYPE_MAP.get(pType);
			}
			throw new IAMException(IAMException.IAMErrorCode.Z103);
		}

    }

    public enum AgentExposedProcessType implements ProcessType {
    	/**
    	 * TASK's number -1 becomes the key "-1" in PROCESS_TYPE_MAP.
    	 */
    	TASK(-1)
    	
    	;
    	static {
    		// Runs once when the enum class initializes, after its constants exist;
    		// ProcessType.getProcessType triggers it through values().
    		for(AgentExposedProcessType	type	:	AgentExposedProcessType.values())
    		{
    			PROCESS_TYPE_MAP.put(String.valueOf(type.getType()),type);
    		}
    	}
    	private int	type;
    	
    	private AgentExposedProcessType(int type) {
			this.type	=	type;
		}
    	@Override
        public boolean cleanContextAfterExecution() {
            return true;
        }
    	@Override
        public boolean isMultiAudienceAllowed() {
    		return false;
    	}
    	@Override
    	public boolean isStateless() {
    		// Reads "<name>.token.state", for example "task.token.state", with "stateless" as the
    		// default; only that word, ignoring case, counts as stateless.
    		return "stateless".equalsIgnoreCase(IAMProxy.getProperty(name().toLowerCase()+".token.state","stateless"));
    	}
    	
    	@Override
    	public int getType() {
    		return type;
    	}

		@Override
		public ProcessMeta<?> getProcessMeta(String[] parts) throws IAMException {
			// Agent types rebuild their meta as an AgentProcessMeta.
			return new AgentProcessMeta(parts);
		}
    }

    public enum ProcessTypeImpl implements ProcessType {

        /**
         * HTTP parses its meta as HttpMeta and is never stateless, whatever the configuration
         * says.
         */
        HTTP(1) {
            @Override
            public ProcessMeta<?> getProcessMeta(String[] parts) throws IAMException {
                return new HttpMeta(parts);
            }
            @Override
            public boolean isStateless() {
            	return false;
            }
        }
        ,PROXY(2) {
            // PROXY rebuilds its meta as a ProxyMeta with domain, path and method segments.
            @Override
            public ProcessMeta<?> getProcessMeta(String[] parts) throws IAMException {
                return new ProxyMeta(parts);
            }
        }
        ,AUDIT(3) {
        	// AUDIT is the only constant of this enum that allows multiple audiences.
        	@Override
        	public boolean isMultiAudienceAllowed() {
        		return true;
        	}
			@Override
			public ProcessMeta<?> getProcessMeta(String[] parts) throws IAMException {
				return new AuditMeta(parts);
			}
        }
        ;
        static {
    		// Keys are the decimal type numbers "1", "2" and "3"; they share the map with the
    		// agent enum, so the type numbers must stay distinct across both enums.
    		for(ProcessTypeImpl	type	:	ProcessTypeImpl.values())
    		{
    			PROCESS_TYPE_MAP.put(String.valueOf(type.getType()),type);
    		}
    	}
        private int type; 

        private ProcessTypeImpl(int type) {
        	this.type	=	type;
		}

        @Override
        public boolean cleanContextAfterExecution() {
            // Returns false only for HTTP; PROXY and AUDIT clean the context.
            return this == HTTP ? false : true;
        }
        @Override
        public boolean isMultiAudienceAllowed() {
        	return false;
        }
        public boolean isStateless() {
    		// Unlike the agent enum, the default here is "stateful", so PROXY and AUDIT are
    		// stateless only when "proxy.token.state" or "audit.token.state" is set to stateless.
    		return "stateless".equalsIgnoreCase(IAMProxy.getProperty(name().toLowerCase()+".token.state","stateful"));
    	}
        @Override
        public int getType() {
        	return type;
        }
        @Override
    	public ProcessMeta<?> getProcessMeta(String[] parts) throws IAMException {
			// Each of the three constants overrides this with its own meta class.
			return new DefaultProcessMeta(parts);
		}
    }
}
