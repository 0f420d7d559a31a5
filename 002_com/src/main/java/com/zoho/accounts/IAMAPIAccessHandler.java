/*
 * Declares only annotation types, nested in an interface that has no methods, and every one is
 * kept at run time so reflection can read it from annotated code. Most are bare markers whose
 * presence is the whole signal. The rest carry settings with defaults, and a few carry members
 * with no default. Targets split into parameter markers, method flags and two type-level
 * annotations. Four (IPLPolicy, RoleConfig, UnifiedGroupRoleConfig and ReAuth) have no @Target and
 * so are not limited to one kind of declaration.
 */
package com.zoho.accounts;

import com.adventnet.iam.OrgPolicy;
import com.adventnet.iam.UnifiedGroupPolicyVO;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface IAMAPIAccessHandler
{
	@Retention(RetentionPolicy.RUNTIME)
	public @interface IPLPolicy {
		
		String[] deny() default {};
		String[] allow() default {};
	}
	
	/**
	 * Parameter-only marker with no members; the other ipl_ markers that follow share this shape
	 * and differ only in name.
	 */
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ipl_orgtype { }
	
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ipl_zsoid { }
	
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ipl_zid { }
	
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ipl_zaaid { }
	
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ipl_zuid { }
	
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ipl_zoid { }
	
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ipl_parentzid { }
	
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ipl_parentorgtype {}
	
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ipl_email { }
	
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ipl_role { }
	
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ipl_zgid { }

	/**
	 * Written without public, yet still public and static, as every member type of an interface
	 * implicitly is.
	 */
	@Target({ElementType.METHOD})
	@Retention(RetentionPolicy.RUNTIME)
	@interface LoggableInvokerParam
	{
		// False unless a use sets it to true.
		boolean secretParams() default false;
	}
	
	@Target({ElementType.PARAMETER})
	@Retention(RetentionPolicy.RUNTIME)
	@interface secret { }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface RoleConfig { 

		/**
		 * Giving a list here replaces the default array rather than adding to it.
		 */
		AccountsConstants.AppRoleOperation[] operation() default { AccountsConstants.AppRoleOperation.DEFAULT_MANAGEMENT };
		
		String value() default "allow"; //$NON-NLS-1$

		String allowedOrgRoles() default "";
		
		boolean validateACL() default true;
	}
	
    /**
     * orgPolicies, groupPolicies and apiType have no defaults, so each use must give all three or
     * it will not compile; only supportedIAMRoles may be left out.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface UnifiedGroupRoleConfig 
    { 
		OrgPolicy.Policy[] orgPolicies();

		UnifiedGroupPolicyVO.UnifiedGroupPolicies[] groupPolicies();

		/**
		 * The two default roles apply only when a use omits this member; a supplied array replaces
		 * both.
		 */
		String[] supportedIAMRoles() default {"IAMAdmininistrator","IAMSupportAdmin"}; //$NON-NLS-1$ //$NON-NLS-2$
		
		AccountsConstants.UnifiedGroupACLValidationAPIType apiType();
    }
	
	@Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface MultiPartData { }

	/**
	 * allowedClients has no default, so each use must list the client categories.
	 */
	@Target({ElementType.METHOD})
	@Retention(RetentionPolicy.RUNTIME)
	@interface AllowTrustedAuthType
	{
		AccountsConstants.OAuthClientCategory[] allowedClients();
	}

	/**
	 * Parameter markers from here through zaaidMemberValidation carry no members, except the
	 * method-level nonOrgTypeAPI between them.
	 */
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface orgHierarchySelfUsingIdentifier { }
	
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface orgHierarchyUsingIdentifier { }

	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface zaidValidationUsingIdentifier { }
	
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface zaidValidationUsingZgid { }

	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface zaidParentAdminUsingZgid { }
	
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface zaidValidation { }

	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface zaidParentAdminUsingzaid { }
	
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface zaidParentAdminUsingZuid { }

	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface zaidParentAdminUsingEmail{ }
	
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface zuidSelfUsingIdentifier{ }
	
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface zsoidValidation { }
	
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface zaaidAdminValidation { }
	
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface zsoidAdminValidation { }
	
	@Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface nonOrgTypeAPI 
	{ 
		// Stays -1 when a use gives no value.
		int orgTypePosition() default -1;
	}
	
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface zaaidMemberValidation{ }
	
	@Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface EnableTransaction 
    { 
		// 300 unless a use sets another value; the unit is not fixed by this declaration.
		int timeOut() default 300;
	}
	
	/**
	 * Method-level marker with no members.
	 */
	@Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface EnableCacheTransaction { }

	@Target({ElementType.PARAMETER})
	@Retention(RetentionPolicy.RUNTIME)
	@interface zaid { }

	@Target({ElementType.PARAMETER})
	@Retention(RetentionPolicy.RUNTIME)
	@interface zgid { }
	
	@Target({ElementType.METHOD})
	@Retention(RetentionPolicy.RUNTIME)
	@interface SkipAppServiceValidation{ }
	
	@Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
	public @interface SkipOrgOAuthACLValidation 
    {
		// Stays -1 when a use gives no value, as orgTypePosition does.
		int serviceZidPosition() default -1;
	}
	
	@Retention(RetentionPolicy.RUNTIME)
	@Target(value=ElementType.PARAMETER)
	@interface RefreshThreadLocal 
	{
		/**
		 * A bare use selects ThreadLocalEnum.NONE.
		 */
		AccountsConstants.ThreadLocalEnum type() default AccountsConstants.ThreadLocalEnum.NONE;
	}
	
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
	public @interface ZuidAdminCriticalOperationValidation { }
	
	@Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
	public @interface EmailIdAdminCriticalOperationValidation { }
	
	/**
	 * TYPE target limits it to classes, interfaces, enums and annotation types, not methods or
	 * parameters.
	 */
	@Target({ElementType.TYPE})
	@Retention(RetentionPolicy.RUNTIME)
	@interface InvisibleAPI { }
	
	@Target({ElementType.TYPE})
	@Retention(RetentionPolicy.RUNTIME)
	@interface APIDomain {
		// No default, so each @APIDomain must supply a value.
		String value();
	}
	
    @Retention(RetentionPolicy.RUNTIME)
	public @interface ReAuth {
		int time() default 300;
	}
}
