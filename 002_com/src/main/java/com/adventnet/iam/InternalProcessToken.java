/*
 * Base for process tokens that verify against a public key configured for the issuing service. It
 * looks the key up by the issuer service name through IAMJVMDataFactory. The lookup fails with
 * ISC_PUBLIC_KEY_NOT_CONFIGURED when the name is invalid or no key is found. Being final, this key
 * lookup cannot be overridden by subclasses.
 */
package com.adventnet.iam;

import com.adventnet.iam.ProcessConstants.ProcessMeta;
import com.adventnet.iam.ProcessConstants.ProcessNode;
import com.adventnet.iam.ProcessConstants.ProcessSubject;
import com.adventnet.iam.cache.IAMJVMDataFactory;
import com.adventnet.iam.security.IAMSecurityException;

abstract class InternalProcessToken<I extends ProcessNode, A extends ProcessNode, S extends ProcessSubject> extends ProcessToken<I, A, S> {
    protected InternalProcessToken(String token, ProcessMeta<?> liveMeta) throws IAMException {
        super(token, liveMeta);
    }

    @Override
    final JWPublicKey fetchServicePublicKey() throws IAMSecurityException {
        if (IAMUtil.isValid(getIssuerServiceName())) {
            final JWPublicKey publicKeyVO = IAMJVMDataFactory.getInterServicePublicKey(getIssuerServiceName());
            if (publicKeyVO != null) return publicKeyVO;
        }
        throw new IAMSecurityException("ISC_PUBLIC_KEY_NOT_CONFIGURED");
    }
}
