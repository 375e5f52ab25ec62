/*
 * Used as an array element of MethodReplacer and MixinMethod mappings.
 */
package java.mixins.fusionreactor.annotations;

/**
 * Turns the internal class name oldName into newName in the code that the host copies.
 */
public @interface Mapping {
	String oldName();

	String newName();
}
