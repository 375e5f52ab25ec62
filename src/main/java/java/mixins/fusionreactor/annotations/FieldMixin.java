package java.mixins.fusionreactor.annotations;

/**
 * A field that the host adds to the matched class.
 */
public @interface FieldMixin {
}
