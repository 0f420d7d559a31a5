/*
 * Holds an invitation email template as a wire object: subject, sender and reply-to addresses,
 * name, id, and the raw header, body and footer bytes. Every constructor with arguments packs them
 * into a map under the WireField names and passes it to initialize, which also handles maps built
 * elsewhere, so those keys must match the annotations. The byte fields accept either byte arrays
 * or strings through getByteArray. The string accessors decode the bytes as UTF-8, and the preview
 * joins header, body and footer, falling back to configured defaults for a header or footer.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@WireObject
public class InvitationTemplate extends VO {

	/**
	 * Placeholder tokens in "@{NAME}" form that a template body can contain; getValue returns the
	 * token text, e.g. "@{ACCEPT_URL}" for ACCEPT_URL.
	 */
	public enum DefaultTemplateKeys {
		EXPIRY_DAYS("@{EXPIRY_DAYS}"),
		ACCEPT_URL("@{ACCEPT_URL}"),
		EMAIL_ID("@{EMAIL_ID}"),
		FIRST_NAME("@{FIRST_NAME}"),
		LAST_NAME("@{LAST_NAME}"),
		SUPPORT_EMAIL("@{SUPPORT_EMAIL}"),
		ACCOUNT_NAME("@{ACCOUNT_NAME}"),
		ADMIN_EMAIL_ID("@{ADMIN_EMAIL_ID}"),
		ADMIN_FULL_NAME("@{ADMIN_FULL_NAME}");

		String tplKeyName;

		DefaultTemplateKeys(String tplKeyName) {
			this.tplKeyName = tplKeyName;
		}
		public String getValue() {
			return this.tplKeyName;
		}
	}
	
	/**
	 * Template body, read and written under the key TEMPLATE_FILE and returned by getBody.
	 */
	@WireField(name = "TEMPLATE_FILE", number = 1)
	private byte[] file = null;
	
	@WireField(name = "TEMPLATE_HEADER", number = 2)
	private byte[] header = null;
	
	@WireField(name = "TEMPLATE_FOOTER", number = 3)
	private byte[] footer = null;
	
	@WireField(name = "EMAIL_SUBJECT", number = 4, kind = FIELDKIND.LOG_PARTIAL)
	private String emailSubject = null;
	
	@WireField(name = "SENDER_EMAIL_ID", number = 5, kind = FIELDKIND.LOG_PARTIAL)
	private String senderEmail = null;
	
	@WireField(name = "REPLY_TO_EMAIL_ID", number = 6, kind = FIELDKIND.LOG_PARTIAL)
	private String replyToEmail = null;
	
	@WireField(name = "TEMPLATE_NAME", number = 7)
	private String templateName = null;
	
	/**
	 * -1 marks a template without an id; the constructors without an id parameter pass -1.
	 */
	@WireField(name = "TEMPLATE_ID", number = 8)
	private long templateID = -1;
	
	public InvitationTemplate() {
		super();
	}
	
	public InvitationTemplate(String templateName, String senderEmail, String replyToEmail, String emailSubject, byte[] body) {
		// Body-only form: header and footer stay null, so the preview uses the configured defaults
		// for both.
		this(-1, templateName, senderEmail, replyToEmail, emailSubject, null, body, null);
	}
	
	public InvitationTemplate(String templateName, String senderEmail, String replyToEmail, String emailSubject, byte[] header, byte[] body, byte[] footer) {
		this(-1, templateName, senderEmail, replyToEmail, emailSubject, header, body, footer);
	}
	
	public InvitationTemplate(long templateID, String templateName, String senderEmail, String replyToEmail, String emailSubject, byte[] body) {
		this(templateID, templateName, senderEmail, replyToEmail, emailSubject, null, body, null);
	}
	
	public InvitationTemplate(long templateID, String templateName, String senderEmail, String replyToEmail, String emailSubject, byte[] header, byte[] body, byte[] footer) {
		Map<String, Object> map = new HashMap<String, Object>(5);
		map.put("TEMPLATE_ID", templateID);
		map.put("TEMPLATE_NAME", templateName);
		map.put("SENDER_EMAIL_ID", senderEmail);
		map.put("REPLY_TO_EMAIL_ID", replyToEmail);
		map.put("EMAIL_SUBJECT", emailSubject);
		map.put("TEMPLATE_HEADER", header);
		map.put("TEMPLATE_FILE", body);
		map.put("TEMPLATE_FOOTER", footer);
		// Routing through initialize gives constructed and map-loaded templates the same byte
		// conversion and the same id fallback.
		initialize(map);
	}
	
	public void initialize(Map<String, Object> map) {
		
		this.file = getByteArray(map.get("TEMPLATE_FILE"));
		this.header = getByteArray(map.get("TEMPLATE_HEADER"));
		this.footer = getByteArray(map.get("TEMPLATE_FOOTER"));
		this.templateName = (String) map.get("TEMPLATE_NAME");
		// A missing TEMPLATE_ID falls back to -1, matching the field's unset value.
		this.templateID = getLong(map, "TEMPLATE_ID", -1);
		this.emailSubject = (String) map.get("EMAIL_SUBJECT");
		this.senderEmail = (String) map.get("SENDER_EMAIL_ID");
		this.replyToEmail = (String) map.get("REPLY_TO_EMAIL_ID");
		super.initialize(map);
	}
	
	/**
	 * Returns the stored array itself, so a caller that changes it changes this template.
	 */
	public byte[] getBody() {
		return file;
	}
	
	public byte[] getHeader() {
		return header;
	}
	
	public byte[] getFooter() {
		return footer;
	}
	
	/**
	 * Each missing part is replaced only when IAMUtil.isValid rejects it; e.g. with no header, a
	 * body "Hi" and a footer "Bye", the result is the custom.account.invite.header property value
	 * followed by "HiBye".
	 */
	public String getTemplatePreviewAsString() {
		String header = getHeaderAsString();
		String footer = getFooterAsString();
		if (!IAMUtil.isValid(header)) {
			header = IAMProxy.getProperty("custom.account.invite.header", "");
		}
		if (!IAMUtil.isValid(footer)) {
			footer = IAMProxy.getProperty("custom.account.invite.footer", "");
		}
		return IAMUtil.join("", header, getBodyAsString(), footer);
	}
	
	public String getBodyAsString() {
		return getAsString(file, StandardCharsets.UTF_8);
	}
	
	public String getHeaderAsString() {
		return getAsString(header, StandardCharsets.UTF_8);
	}

	public String getFooterAsString() {
		return getAsString(footer, StandardCharsets.UTF_8);
	}
	
	public String getEmailSubject() {
		return emailSubject;
	}
	
	public String getSenderEmail() {
		return senderEmail;
	}

	public String getReplyToEmail() {
		return replyToEmail;
	}
	
	public long getTemplateID() {
		return templateID;
	}

	public String getTemplateName() {
		return templateName;
	}
	
	public static byte[] getByteArray(Object file) {
		// A byte[] is returned as is; any other value is cast to String for XMLData.S2B, so a map
		// value of another type throws ClassCastException here.
		return file instanceof byte[] ? (byte[]) file : XMLData.S2B((String) file);
	}
	
	public static String getAsString(byte[] bytes, Charset charSet) {
		// A null array gives null, not an empty string, which is what the preview's validity
		// checks then see.
		if (bytes == null) {
			return null;
		}
		return new String(bytes, charSet);
	}
}
