/*
 * Carries one org certificate record between a map of column values and typed getters: zaid,
 * certificate ID, public key, serial number, certificate authority, validity bounds, algorithms,
 * key size and subject key identifier. The map keys match the WireField names, so initialize and
 * the wire layout stay in step only if both change together. Object fields start as null and
 * numeric ones as -1.
 */
package com.adventnet.iam;

import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class OrgCertificate extends VO {
	@IAM2ProtoAnnotations.WireField(name = "ZAID" , number = 1)
	private String zaid = null;
	@IAM2ProtoAnnotations.WireField(name = "CERT_ID", number = 2)
	private String certificateID = null;
	@IAM2ProtoAnnotations.WireField(name = "PUBLIC_KEY" , number = 3)
	private String publicKey = null;
	@IAM2ProtoAnnotations.WireField(name = "SERIAL_NUMBER" , number = 4)
	private String serialNumber = null;
	@IAM2ProtoAnnotations.WireField(name = "CERT_AUTHORITY" , number = 5)
	private String certAuthority = null;
	@IAM2ProtoAnnotations.WireField(name = "VALID_FROM" , number = 6)
	private long validFrom = -1;
	@IAM2ProtoAnnotations.WireField(name = "CERT_EXPIRY" , number = 7)
	private long certExpiry = -1;
	@IAM2ProtoAnnotations.WireField(name = "ALGORITHM" , number = 8)
	private String algorithm = null;
	@IAM2ProtoAnnotations.WireField(name = "SIG_ALG_NAME" , number = 9)
	private String signatureAlgo = null;
	@IAM2ProtoAnnotations.WireField(name = "KEY_SIZE" , number = 10)
	private int keySize = -1;
	@IAM2ProtoAnnotations.WireField(name = "SUB_KEY_ID" , number = 11)
	private String subjectKeyIdentifier = null;

	public OrgCertificate() {
	}

	/**
	 * Hands the map to the base constructor, then runs initialize, which reads this class's fields
	 * and ends by calling super.initialize with the same map.
	 */
	public OrgCertificate( Map<String, Object> values ) {
		super(values);
		initialize(values);
	}

	@Override
	public void initialize( Map<String, Object> values ) {
		// A null map leaves every field at its initial value but still reaches super.initialize.
		if( values != null ) {
			this.zaid = getString(values.get("ZAID"));
			this.certificateID = getString(values.get("CERT_ID"));
			this.publicKey = getString(values.get("PUBLIC_KEY"));
			this.serialNumber =	getString(values.get("SERIAL_NUMBER"));
			this.certAuthority = getString(values.get("CERT_AUTHORITY"));
			// The current value, -1 for a fresh object, is passed as the default, so a missing
			// VALID_FROM leaves -1 in place; CERT_EXPIRY is read the same way.
			this.validFrom = getLongValue(values, "VALID_FROM", validFrom);
			this.certExpiry = getLongValue(values, "CERT_EXPIRY", certExpiry);
			this.algorithm = getString(values.get("ALGORITHM"));
			this.signatureAlgo = getString(values.get("SIG_ALG_NAME"));
			// keySize is read through getInteger with its -1 default, the int counterpart of the
			// long reads above.
			this.keySize = getInteger(values, "KEY_SIZE", keySize);
			this.subjectKeyIdentifier = getString(values.get("SUB_KEY_ID"));
		}
		super.initialize(values);
	}


	public String getZaid() {
		return zaid;
	}

	public String getCertificateID() {
		return certificateID;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getCertificateAuthority() {
		return certAuthority;
	}

	public long getValidFrom() {
		return validFrom;
	}

	public long getCertificateExpiry() {
		return certExpiry;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public String getSignatureAlgorithm() {
		return signatureAlgo;
	}

	public int getKeySize() {
		return keySize;
	}

	public String getSubjectKeyIdentifier() {
		return subjectKeyIdentifier;
	}
}
