/*
 * A field annotation kept at runtime, so reflection can read key() from each annotated field.
 */
package com.ishumei.payload;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段在上报数据里的名字
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldKey {

    String key();
}
