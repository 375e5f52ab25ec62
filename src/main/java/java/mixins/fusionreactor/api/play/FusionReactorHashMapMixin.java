/*
 * Targets Scala's immutable HashMap for size and get. Here get returns Object, while desc records
 * the scala.Option return.
 */
package java.mixins.fusionreactor.api.play;

import java.mixins.fusionreactor.annotations.BridgedMixinAnnotation;

public interface FusionReactorHashMapMixin {
    final String MIXIN_CLASS_NAME = "scala/collection/immutable/HashMap";

    public int size();

    @BridgedMixinAnnotation(desc = "(Ljava/lang/Object;)Lscala/Option;")
    public Object get(Object key);
}
