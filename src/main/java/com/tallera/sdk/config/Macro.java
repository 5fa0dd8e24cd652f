/*
 * Marks methods, readable at runtime, that JarScanner finds by reflection and lists under their
 * name value.
 */
package com.tallera.sdk.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Macro
{
    /*方法名称*/
    public String name() default "";

    /*方法描述*/
    public String describe() default "";
}
