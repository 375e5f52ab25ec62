/*
 * Optional class-name mappings, empty by default, matter because matching uses the mapped
 * descriptor.
 */
package java.mixins.fusionreactor.annotations;

/**
 * A method that takes the place of the matched class's method of the same name and descriptor (after
 * the mappings), which is renamed $fr$ followed by its name.
 */
public @interface MethodReplacer {
	Mapping[] mappings() default {};
}
