/*
 * Handles tokens of the RemoteIp use case, keeping the signature and key id checks of verify but
 * accepting any payload.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.IAMCredentialUtil;
import com.adventnet.iam.IAMException;

import javax.servlet.http.HttpServletRequest;

public class UserIPSignature extends SystemAuthToken {

    public UserIPSignature(String token) throws IAMException {
        super(token, IAMCredentialUtil.SignatureUseCase.RemoteIp);
    }

    @Override
    public boolean verifyPayload(HttpServletRequest request) throws Exception {
        // Returning true skips the remote address hash check.
        return true;
    }

    /**
     * The audience must be this service, as for every system auth token.
     */
    @Override
    public boolean authorizeAudience(HttpServletRequest request) {
        return super.authorizeAudience(request);
    }

}
