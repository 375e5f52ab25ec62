/*
 * Targets an anonymous RequestHeader class for its long id and its tags. The tags are declared as
 * Object but bridged to a Scala immutable Map.
 */
package java.mixins.fusionreactor.api.play;

import java.mixins.fusionreactor.annotations.BridgedMixinAnnotation;

public interface FusionReactorRequestHeader$$anon$4Mixin {
    final String MIXIN_CLASS_NAME = "play/api/mvc/RequestHeader$$anon$4";

    public long id();

    @BridgedMixinAnnotation(desc = "()Lscala/collection/immutable/Map;")
    public Object tags();
}
