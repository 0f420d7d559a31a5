/*
 * Holds the annotations that mark value classes and their fields for wire serialisation. Each
 * field has a number and a kind that decides how its value is shown in logs.
 */
package com.adventnet.iam;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class IAM2ProtoAnnotations {

    
    @Target({ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface WireObject {
        public abstract String name() default "";
    }

    
    @Target({ ElementType.FIELD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface WireField {
        public abstract String name() default "";
        int number();
        String  protoName() default "";
        FIELDKIND kind() default FIELDKIND.LOGGABLE;
    }

    public  enum FIELDKIND  {
        
        /**
         * Strings of up to 6 characters keep their first half rounded up, so "alice" (5) keeps 3
         * and gives "ali**". Longer strings keep a quarter at each end, so 12 characters show 3,
         * then 6 stars, then 3. Null, blank or the text "null" gives the string "null".
         */
        LOGGABLE, LOG_PARTIAL {
            
            @Override
            public Object getValue(String val) {
                if(val == null || val.toString().trim().equalsIgnoreCase("null") || val.toString().trim().equals("")) {
                    return "null";
                }
                
                int n = val.length();
                int visible=0;
                if(n <= 6) {
                    visible = (n+1)/2;
                    return val.substring(0, visible)+"*".repeat(n-visible);
                }
                visible = n/4;
                int maskedVisibility = n-(visible*2);
                return val.substring(0, visible)+"*".repeat(maskedVisibility)+val.substring(n-visible);
            }
        },MASK {
            @Override
            public Object getValue(String val) {
                return "REDACTED :"+(val == null ? "null" : String.valueOf(val.length()));
            }
        }, RESERVED;
        
        public Object getValue(String val) {
            return val;
        }
    }
}
