/*
 * Organization-scoped invitation with no state of its own; every constructor and initialize hand
 * straight to Invitation.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

import java.util.Map;

@WireObject
public class OrgInvitation extends Invitation {

    public OrgInvitation() {
    }

    public OrgInvitation(long ZOID, String emailId, int status, long createdTime) {
        super(ZOID, emailId, status, createdTime);
    }

    public OrgInvitation(Map<String, Object> h) {
        super(h);
    }

    @Override
    public void initialize(Map<String, Object> h) {
        super.initialize(h);
    }

}
