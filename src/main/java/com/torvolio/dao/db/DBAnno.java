package com.torvolio.dao.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Column mapping of a bean field for Dao: type names the stored form ("json" keeps a list or
 * object as Gson text; otherwise "string", "int", "long", "boolean", "bitmap" …, default the
 * field's type); ignore leaves the field out of the table (static or final fields need it).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBAnno {
	String type() default "";

	boolean ignore() default false;
}
