/*
 * Has no @Retention, so it stays in the class file, readable from bytecode but not by reflection.
 */
package java.mixins.fusionreactor.annotations;

/**
 * Marks a mixin class. The host weaves it into each class named in value (internal names), which
 * then implements interfaceType. systemKey names the host's switch that turns the mixin off.
 */
public @interface ClassMatcher {
	String[] value();

	Class<?> interfaceType();

	String systemKey() default "";
}
