/*
 * Runtime-visible annotations that describe an access check as numeric codes: args lists which
 * kinds of identifier name the target, roles lists the roles allowed, and result is an optional
 * code. The nested annotations are presets for user, org and group operations, each with fixed
 * default args and roles. Type-level variants (userdefault, iamadmin1, orgadmin, groupadmin) sit
 * beside method-level ones. Because they use RUNTIME retention, the values can be read through
 * reflection.
 */
package com.adventnet.iam;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface AccessControlMetaData {
	// Default for result; -1 lies outside both code ranges below.
	int IGNORE = -1;	
			
	// Identifier codes 1 to 10, meant for args.
	int ZUID = 1;
	int ZOID = 2;
	int EMAIL = 3;
	int EMAIL_ID = 4;
	int USER = 5;
	int USER_NAME = 6;
	int ORG_DOMAIN = 7;
	int ORG_SCREEN_NAME = 8;
	int ZGID = 9;
	int GROUP_NAME = 10;

	// Role codes 1 to 6 reuse the same numbers as identifier codes, so 1 is both ZUID and
	// IAM_ADMIN_ROLE; a value means something only together with the element (args or roles) that
	// holds it.
	int IAM_ADMIN_ROLE = 1;
	int SELF_ROLE = 2;
	int ORG_ADMIN_ROLE = 3;
	int ORG_MEMBER_ROLE = 4;
	int GROUP_ADMIN_ROLE = 5;
	int GROUP_MEMBER_ROLE = 6;
	
	// The bare annotation defaults to empty args and roles, unlike the presets.
	int result() default IGNORE;
	int[] args() default {};
	int[] roles() default {};
	
	
	// USER TYPE RELATED SERVICE TYPE
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.TYPE })
	public static @interface userdefault {
		int[] args() default {ZUID};
		int[] roles() default {IAM_ADMIN_ROLE, ORG_ADMIN_ROLE, SELF_ROLE};
		int result() default IGNORE;
	}
	
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD })
	public static @interface usercustom {
		int[] args() default {ZUID};
		int[] roles() default {IAM_ADMIN_ROLE, ORG_ADMIN_ROLE, SELF_ROLE};
		int result() default IGNORE;
	}
	
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD })
	public static @interface useradmin {
		// Same as usercustom except that SELF_ROLE is dropped, so the user alone does not qualify.
		int[] args() default {ZUID};
		int[] roles() default {IAM_ADMIN_ROLE, ORG_ADMIN_ROLE};
		int result() default IGNORE;
	}
										
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.TYPE })
	public static @interface iamadmin1 {
		// Carries only roles and no args; iamadmin1 applies to types and iamadmin to methods.
		int[] roles() default {IAM_ADMIN_ROLE};
	}
	
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD })
	public static @interface iamadmin {
		int[] roles() default {IAM_ADMIN_ROLE};
	}		
	
	// tobeanalyzed and skipaccesscheck have no elements, so only their presence on a method
	// carries meaning.
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD })
	public static @interface tobeanalyzed {
		
	}	
	
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD })
	public static @interface skipaccesscheck {
		
	}		
		
	// ORG SERVICE
	
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.TYPE })	
	public static @interface orgadmin {
		// Org presets identify the target by ZOID.
		int[] args() default {ZOID};
		int[] roles() default {IAM_ADMIN_ROLE, ORG_ADMIN_ROLE};		
	}
	
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD })
	public static @interface orgadmincustom {
		int[] args() default {ZOID};
		int[] roles() default {IAM_ADMIN_ROLE, ORG_ADMIN_ROLE};		
	}
	
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD })
	public static @interface orgmembercustom {
		int[] args() default {ZOID};
		// Widens orgadmincustom by adding ORG_MEMBER_ROLE.
		int[] roles() default {IAM_ADMIN_ROLE, ORG_ADMIN_ROLE, ORG_MEMBER_ROLE};
	}
	
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD })
	public static @interface orgusercustom {
		// Takes both ZOID and USER (5), letting SELF_ROLE apply to the named user within the org.
		int[] args() default {ZOID, USER};
		int[] roles() default {IAM_ADMIN_ROLE, ORG_ADMIN_ROLE, SELF_ROLE};
	}
	
		
	// GROUP SERVICE
	
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.TYPE })
	public static @interface groupadmin {
		// Group presets identify the target by ZGID and always allow group admins besides IAM and
		// org admins.
		int[] args() default {ZGID};
		int[] roles() default {IAM_ADMIN_ROLE, ORG_ADMIN_ROLE, GROUP_ADMIN_ROLE};		
	}
	
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD })
	public static @interface groupadmincustom {
		int[] args() default {ZGID};
		int[] roles() default {IAM_ADMIN_ROLE, ORG_ADMIN_ROLE, GROUP_ADMIN_ROLE};		
	}
	
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD })
	public static @interface groupmembercustom {
		int[] args() default {ZGID};
		// The widest group preset, with four roles including GROUP_MEMBER_ROLE.
		int[] roles() default {IAM_ADMIN_ROLE, ORG_ADMIN_ROLE, GROUP_ADMIN_ROLE, GROUP_MEMBER_ROLE};
	}
	
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.METHOD })
	public static @interface groupusercustom {
		int[] args() default {ZGID};
		int[] roles() default {IAM_ADMIN_ROLE, ORG_ADMIN_ROLE, GROUP_ADMIN_ROLE, SELF_ROLE};
	}
	
}
