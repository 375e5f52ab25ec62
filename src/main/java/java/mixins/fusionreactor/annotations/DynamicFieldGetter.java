/*
 * Names the field to read; the read's type follows the annotated method's return type.
 */
package java.mixins.fusionreactor.annotations;

/**
 * A method whose body the host replaces by a read of the field named value, with the method's return
 * type. Where the field has another type, the read throws NoSuchFieldError when it runs.
 */
public @interface DynamicFieldGetter {
	String value();
}
