/*
 * Field annotation kept at runtime, so reflection can read it, carrying an int type code and a
 * variable name string.
 */
package cn.com.talrenor.lib_utils.interpretation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SaveInfoStateStr {
	/*是否是String或者int方式*/
	int type();
	String variableString();
}
