/*
 * Base for IAM requests made through staged builder interfaces. A caller names the target service,
 * picks system or context auth, and with context auth may name a target org and context before
 * calling build. The constructor copies the builder state into final fields.
 * constructProcessAudience turns that state into a ContextAudience for context auth or a
 * ProcessAudience otherwise.
 */
package com.adventnet.iam;

import com.adventnet.iam.ProcessConstants.ContextAudience;
import com.adventnet.iam.ProcessConstants.ProcessAudience;
import com.adventnet.iam.ProcessConstants.ProcessNode;
import com.zoho.accounts.AccountsConstants.ContextType;
import com.zoho.accounts.AccountsConstants.OrgType;

public abstract class IAMRequest {
	
	protected final int authType;
	protected final Service service;
	protected final int targetOrgType;
	protected final String targetZid;
	protected final ContextType targetContext;
	
	protected IAMRequest (Builder builder) {
		this.authType = builder.authType;
		this.service = builder.service;
		// -1 when no org type was given, as with systemAuth, where setTargetZID is never
		// reachable.
		this.targetOrgType = builder.orgType != null ? builder.orgType.getType() : -1;
		this.targetZid = builder.targetZid;
		this.targetContext = builder.targetContext;
	}

	boolean isLocked() {
		return IAMUtil.isValid(targetZid);
	}
	
	public interface ServiceBuilder {
		AuthBuilder setTargetServiceName(String serviceName) throws IAMException;
	}

	public interface AuthBuilder {
		TargetBuilder useAuth();
		RequestBuilder systemAuth();
	}

	public interface TargetBuilder extends RequestBuilder  {
		RequestBuilder setTargetZID(OrgType type, String targetZid);
		RequestBuilder setTargetZID(OrgType type, String targetZid, ContextType targetContext);
	}

	public interface RequestBuilder {
		<T extends IAMRequest> T build() throws Exception;
	}
	
	protected static abstract class Builder implements ServiceBuilder, TargetBuilder, AuthBuilder {
		
		protected Service service;
		protected OrgType orgType;
		protected String targetZid;
		/**
		 * Defaults to NONE, so the two-argument setTargetZID leaves the context unset.
		 */
		protected ContextType targetContext = ContextType.NONE;
		protected int authType;
		
		@Override
		public RequestBuilder setTargetZID(OrgType targetOrgType, String zid) {
			this.orgType = targetOrgType;
			this.targetZid = zid;
			return this;
		}
		
		@Override
		public RequestBuilder setTargetZID(OrgType targetOrgType, String zid, ContextType targetContext) {
			this.orgType = targetOrgType;
			this.targetZid = zid;
			this.targetContext = targetContext;
			return this;
		}

		@Override
		public RequestBuilder systemAuth() {
			authType = 0; // system auth
			return this;
		}

		@Override
		public TargetBuilder useAuth() {
			authType = 1; // context (target) auth
			return this;
		}

		@Override
		public AuthBuilder setTargetServiceName(String serviceName) throws IAMException {
			// An unknown service name throws IAMException with code S101 instead of keeping a null
			// service.
			Service service = IAMProxy._getIAMInstance().getServiceAPI().getService(serviceName);
			if(service == null) {
				throw new IAMException(IAMException.IAMErrorCode.S101);
			}
			this.service = service;
			return this;
		}
		
		protected ProcessNode constructProcessAudience() throws IAMException {
			// authType starts as 0, the same value systemAuth sets, so only useAuth leads to a
			// ContextAudience.
			if (authType == 1) {
				return new ContextAudience(service.getServiceName(), orgType, targetZid, targetContext);
			}
			return new ProcessAudience(service.getServiceName());
		}
	}
}
