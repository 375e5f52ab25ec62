/*
 * Targets scala.Tuple2, reading both of its elements as Object through _1 and _2.
 */
package java.mixins.fusionreactor.api.play;

public interface FusionReactorTuple2Mixin {
    final String MIXIN_CLASS_NAME = "scala/Tuple2";

    public Object _1();

    public Object _2();
}
