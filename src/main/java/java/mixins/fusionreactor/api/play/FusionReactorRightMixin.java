/*
 * Targets scala.util.Right, reading the value it holds through b.
 */
package java.mixins.fusionreactor.api.play;

public interface FusionReactorRightMixin {
    final String MIXIN_CLASS_NAME = "scala/util/Right";

    public Object b();
}
