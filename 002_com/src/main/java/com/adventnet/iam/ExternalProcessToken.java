/*
 * Base for process tokens from external service callbacks: it passes the token and meta straight
 * to ProcessToken and makes fetchServicePublicKey final, always returning null.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.IAMSecurityException;

/**
 * Process token for external callbacks received from a service.
 */
abstract class ExternalProcessToken <I extends ProcessConstants.ProcessNode, A extends ProcessConstants.ProcessNode, S extends ProcessConstants.ProcessSubject>
        extends ProcessToken<I, A, S> {
    protected ExternalProcessToken(String token, ProcessConstants.ProcessMeta<?> liveEventMeta) throws IAMException {
        super(token, liveEventMeta);
    }

    @Override
    final JWPublicKey fetchServicePublicKey() throws IAMSecurityException {
        return null;
    }
}
