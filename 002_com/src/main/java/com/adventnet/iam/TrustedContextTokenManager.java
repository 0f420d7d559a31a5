/*
 * Turns a ContextAuthToken into authentication state. loadAuthCredential has to run before
 * checkSanity, because checkSanity reads the user it sets. checkSanity rejects an inactive actual
 * user or proxy user with U101 and keeps the proxy user, which getUser then prefers.
 * getContextManager picks a context manager from the audience's context type, and no remote
 * validation or context comparison is done.
 */
package com.adventnet.iam;

import com.adventnet.iam.cache.IAMJVMDataFactory;
import com.zoho.accounts.AccountsConstants;

public class TrustedContextTokenManager extends TokenManager<ContextAuthToken> {
	
	private User proxyUser = null;
	
	public TrustedContextTokenManager(ContextAuthToken token){
		// The subject string becomes the actual token, and the tenant's client ZAID becomes the
		// client ZAID; both are final in the base class.
		super(token.getSubject().getSubject(), token.getContextTenant().getClientZaid());
		this.token = token;
	}

	@Override
	public void loadAuthCredential() throws IAMException {
		this.user = IAMJVMDataFactory.getUser(token.getContextTenant().getActualZuid());
		this.tokenType = token.getTokenType();
	}

	@Override
	public void checkSanity() throws IAMException {
		if(!user.isActive()) {
			throw new IAMException(IAMException.IAMErrorCode.U101);
		}
		String proxyZuid = token.getContextTenant().getProxyZuid();
		if(IAMUtil.isValid(proxyZuid)) {
			// The proxy user is loaded only when its ZUID is valid; from then on getUser, and so
			// the org-context member lookup, use it in place of the actual user.
			this.proxyUser = IAMJVMDataFactory.getUser(proxyZuid);
			if(!proxyUser.isActive()) {
				throw new IAMException(IAMException.IAMErrorCode.U101);
			}
		}
	}
	
	@Override
	public User getUser() {
		return this.proxyUser != null ? proxyUser : user;
	}

	@Override
	public IAMContextManager getContextManager() throws IAMException {
		AccountsConstants.ContextType ctxType = token.getAudience().getContextType();
		if(ctxType == AccountsConstants.ContextType.ZUID_CONTEXT) {
			return new IAMContextManager.UserContextManager(this);
		} else if (ctxType != null && ctxType.isOrgContext()) {
			return new AppServiceContextManager() {
				@Override
				public AccountsConstants.OrgType getOrgType() {
					return TrustedContextTokenManager.this.token.getAudience().getOrgType();
				}
				
				@Override
				public AppServiceMember loadAppServiceMember() throws IAMException {
					return IAMProxy._getIAMInstance().getAppServiceAPI(TrustedContextTokenManager.this.getClientZaid()).getAppServiceMember(getOrgType().getType(), 
							TrustedContextTokenManager.this.token.getAudience().getZid(), TrustedContextTokenManager.this.getUser().getZuid());
				}

				@Override
				public AppService loadAppService() throws IAMException {
					return IAMProxy._getIAMInstance().getAppServiceAPI(TrustedContextTokenManager.this.getClientZaid()).getAppServiceFromZID(getOrgType().getType(), 
							TrustedContextTokenManager.this.token.getAudience().getZid());
				}
			};
		}
		// A null context type, or one that is neither ZUID_CONTEXT nor an org context, falls
		// through to the default manager.
		return new IAMContextManager.DefaultContextManager();
	}

	@Override
	public boolean isValidatedFromRemote() {
		return false;
	}

	@Override
	public IAMUtil.TokenType getTokenType() {
		return token.getTokenType();
	}

	@Override
	public boolean validateContext() throws IAMException {
		// Always true, so no context comparison takes place for these tokens.
		return true;
	}
}
