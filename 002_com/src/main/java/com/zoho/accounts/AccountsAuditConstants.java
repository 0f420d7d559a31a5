package com.zoho.accounts;

/**
 * All the constants used in AccountsAudit saved here.
 *
 * */
public class AccountsAuditConstants
{
	/**
	 * audit type constants
	 * **/
	public enum AuditRequestType
	{
		DEFAULT(-1),
		IS_SERVER (0),
		IS_AGENT(1);
		
		/**
		 * Codes must stay distinct, because getRequestType returns the first constant in
		 * declaration order whose code matches.
		 */
		int type = -1;
		

		/** ====================================
	    *  Function: Constructor for AuditRequestType 
	    ======================================= **/
		AuditRequestType(int _type)
		{
			this.type=_type;
		}
		
		
		/** ====================================
		 * Function: Get audit request type code
		 /=======================================**/
		public int getType()
		{
			return this.type;
		}
		
		/** ===========================================
	    *  Function: Get AuditRequestType corresponding to given code
	    =============================================== **/
		public static AuditRequestType getRequestType(int _type)
		{
			for(AuditRequestType t : values())
			{
				if(_type == t.getType())
				{
					return t;
				}
			}
			// Any code that matches no constant falls back to DEFAULT, so this lookup never
			// returns null, unlike SignInFailedRequestType.getInstance.
			return DEFAULT;
		}
	}
	
	/**
	 * signin failed request type constants
	 * **/
	public enum SignInFailedRequestType
	{
		
		FAILURE_VIA_WEB_LOGIN (1),
		FAILURE_VIA_VERIFY_PASSWORD (2),
		FAILURE_VIA_VERIFY_APPPASSWORD(3),
		FAILUTE_VIA_NEW_SIGN_IN(4);
		
		
		private int value=-1;
		
		/** ====================================
	    *  Function: Constructor for SignInFailedRequestType 
	    ======================================= **/
		SignInFailedRequestType(int _value)
		{
			this.value=_value;
		}
		
		/** ================================
 		* Get Request Type value
 		=====================================**/
		public int getValue()
		{
			return this.value;
		}
		
		/** ==================================================
	 	* Get SignInFailedRequestType for corresponding param value
	 	====================================================**/
	    public static SignInFailedRequestType getInstance(int _value)
	    {
	        // The code -1 maps to no request type and gives null.
	        if(_value == -1)		//No i18n
	        {
	            return null;
	        }
	        else
	        {
	        	for (SignInFailedRequestType error : values()) 
	        	{
	        		if (_value == error.getValue())
	        		{
	        			return error;
	        		}
	        	}
	        }
	        // Unknown codes give null here rather than a default, so callers must check for null.
	        return null;
	    }
	}
}
