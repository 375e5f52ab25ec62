/*
 * Takes only an optional mappings array, empty when a usage omits it.
 */
package java.mixins.fusionreactor.annotations;

/**
 * A method that the host copies into the matched class, with each mapping applied to the types it
 * names.
 */
public @interface MixinMethod {
	Mapping[] mappings() default {};
}
