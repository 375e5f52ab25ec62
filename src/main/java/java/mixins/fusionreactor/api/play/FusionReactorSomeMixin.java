/*
 * Targets scala.Some, reading its wrapped value through x.
 */
package java.mixins.fusionreactor.api.play;

public interface FusionReactorSomeMixin {
    final String MIXIN_CLASS_NAME = "scala/Some";

    public Object x();
}
