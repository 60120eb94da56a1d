/*
 * Marks the envelope field whose value is the response status.
 */
package com.lib.net.parser.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface Code {
    // Value meaning success, compared as text.
    String code() default "10000";
}
