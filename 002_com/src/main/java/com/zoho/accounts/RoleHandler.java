/*
 * Groups runtime-retained annotations in an interface that declares no methods: one configurable
 * annotation with string settings, and marker annotations limited to parameters, which reflection
 * can read at runtime.
 */
package com.zoho.accounts;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface RoleHandler {

    @Retention(RetentionPolicy.RUNTIME)
    public @interface RoleConfig {

        /**
         * @return the operation
         */
        String operation() default "";

        /**
         * Allowed org roles
         * @return the allowed roles
         */
        String allowedOrgRoles() default "";

        String value() default "allow";
    }

    /**
     * Each marker has no elements, so its presence on a parameter is all it conveys.
     */
    @Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface zaidValidation{}

    @Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface zuidValidation{}

    @Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface zuidOrgHierarchyValidation{}

    @Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface zuidOrgHierarchySelfAllowedValidation{}

    @Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface zgidValidation{}

    @Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface zuidSelfUserOnlyValidation{}

}
