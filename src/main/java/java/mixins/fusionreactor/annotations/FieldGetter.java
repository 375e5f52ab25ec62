/*
 * Its only element is value, so usage can write @FieldGetter("name") directly.
 */
package java.mixins.fusionreactor.annotations;

/**
 * An abstract method that becomes, in the matched class, a method returning the field named value,
 * read with the method's return type.
 */
public @interface FieldGetter {
	String value();
}
