/*
 * Marks an entity's primary key field; runtime retention lets WYDB.tableInfo read it by
 * reflection, and an empty column means the field name is used.
 */
package com.renlalia.aframe.database.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 主键字段；整数主键自动增长。column 为空时用字段名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
	String column() default "";
}
