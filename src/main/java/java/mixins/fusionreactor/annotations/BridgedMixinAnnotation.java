/*
 * Holds the descriptor that a generated forwarding method passes its call through.
 */
package java.mixins.fusionreactor.annotations;

/**
 * On a method of a play interface: the matched class gets a method of the interface's signature that
 * calls its own method of the same name with the descriptor desc.
 */
public @interface BridgedMixinAnnotation {
	String desc();
}
