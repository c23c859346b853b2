package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a report field and gives its JSON key. The report classes write the key as key, value or
 * name; ReportInfo takes whichever is set.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ReportField {
    String key() default "";

    String value() default "";

    String name() default "";
}
