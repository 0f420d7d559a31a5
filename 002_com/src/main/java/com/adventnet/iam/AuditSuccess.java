/*
 * Audit record for a successful event that adds an MDM token, stored in the inherited data map
 * under the enum constant's name.
 */
package com.adventnet.iam;

@IAM2ProtoAnnotations.WireObject
public class AuditSuccess extends AuditVO {

    private enum AuditSuccessKeys {
        MDMToken,
    }

    public void setMDMToken(String mdmToken) {
        this.getData().put(AuditSuccessKeys.MDMToken.name(), mdmToken);
    }

    public String getMDMToken() {
        return (String) this.getData().get(AuditSuccessKeys.MDMToken.name());
    }
}
