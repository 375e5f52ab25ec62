/*
 * Unlike FieldGetter, the field's type comes from this descriptor, not the method's return type.
 */
package java.mixins.fusionreactor.annotations;

/**
 * On a method of a play interface: the matched class gets that method, returning its field fieldName
 * of the type descriptor returnType.
 */
public @interface GetterMixinAnnotation {
	String fieldName();

	String returnType();
}
