// Stand-in for the maker's com.zoho.resource.ResourceException (not on Maven Central): the checked
// exception of the resource (REST) layer, carrying an ErrorCode, a message and the resource id.
package com.zoho.resource;

public class ResourceException extends Exception
{
	/** The codes of the resource layer itself, as ResourceException.ErrorCode.Z101 etc. */
	public interface ErrorCode extends com.zoho.resource.ErrorCode
	{
		ResourceErrorCode Z101 = ResourceErrorCode.Z101;
		ResourceErrorCode G119 = ResourceErrorCode.G119;
		ResourceErrorCode G120 = ResourceErrorCode.G120;
	}

	public enum ResourceErrorCode implements ErrorCode
	{
		Z101("General Exception"),
		G119("Group member already exists"),
		G120("Group invitation already exists"),
		R101("Resource not found"),
		R113("DELETE not allowed for this service");

		private final String description;

		ResourceErrorCode(String description)
		{
			this.description = description;
		}

		@Override
		public String getErrorCode()
		{
			return name();
		}

		@Override
		public String getDescription()
		{
			return description;
		}
	}

	private final com.zoho.resource.ErrorCode errorCodeObj;
	private final String errorMessage;
	private String resourceIdentifier;

	public ResourceException(com.zoho.resource.ErrorCode code)
	{
		this(code, (String) null);
	}

	public ResourceException(com.zoho.resource.ErrorCode code, String errorMessage)
	{
		super(errorMessage != null ? errorMessage : code != null ? code.getDescription() : null);
		this.errorCodeObj = code;
		this.errorMessage = errorMessage;
	}

	public ResourceException(com.zoho.resource.ErrorCode code, Throwable cause)
	{
		super(cause);
		this.errorCodeObj = code;
		this.errorMessage = cause != null && cause.getMessage() != null ? cause.getMessage() : code.getDescription();
	}

	public ResourceException(String resourceIdentifier, com.zoho.resource.ErrorCode code, String errorMessage)
	{
		this(code, errorMessage);
		this.resourceIdentifier = resourceIdentifier;
	}

	public com.zoho.resource.ErrorCode getErrorCodeObj()
	{
		return errorCodeObj;
	}

	public String getErrorCode()
	{
		return errorCodeObj == null ? null : errorCodeObj.getErrorCode();
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public boolean hasErrorMessage()
	{
		return errorMessage != null;
	}

	public String getResourceIdentifier()
	{
		return resourceIdentifier;
	}
}
