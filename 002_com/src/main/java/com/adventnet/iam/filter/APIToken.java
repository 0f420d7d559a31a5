/*
 * Represents a token checked under the APIToken signature use case, whose subject carries an API
 * ticket. verifyAndGetAPITicket checks the token and its access for ALL_SERVICES. It then requires
 * the request host to equal the token's target-domain claim, unless that check is disabled, and to
 * be a trusted domain before returning the subject; otherwise it returns null.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.IAMCredentialUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMUtil;
import com.zoho.accounts.JWTConstants;

import javax.servlet.http.HttpServletRequest;

public class APIToken extends SystemAuthToken {
	
	private String zuid;
	
	public APIToken(String token) throws IAMException {
		super(token, IAMCredentialUtil.SignatureUseCase.APIToken);
	}
	
	private String getApiTicket() {
		return this.subject;
	}

	public String getZuid() {
		if(this.zuid == null) {
			// Keeps the text before the first hyphen, e.g. subject "123-abc" gives "123", and
			// caches it for later calls.
			this.zuid = this.subject != null ? this.subject.substring(0, this.subject.indexOf("-")) : null;
		}
		return this.zuid;
	}
	
	public String verifyAndGetAPITicket(HttpServletRequest request) throws IAMException {
		if(this.verify(request) && this.isAllowed(ALL_SERVICES, request)) {
			String apiDomain = decodedJWT.getPayload().getClaim(JWTConstants.PayloadClaims.API_TARGET_DOMAIN.getKey(), null);
			if(!checkDisabledFor("targetdomain") && !request.getServerName().equals(apiDomain)) {
				throw new IAMException(IAMException.IAMErrorCode.T108);
			}
			if (!IAMUtil.isTrustedDomain(-1L, request.getServerName())) {
				throw new IAMException(IAMException.IAMErrorCode.T108);
			}
			return this.getApiTicket();
		}
		return null;
	}

	@Override
	public IAMUtil.TokenType getTokenType() {
		return IAMUtil.TokenType.TICKET;
	}
}
