/*
 * Reads the handler$1 field of an anonymous Router$Routes class. ALT_MIXIN_CLASS_NAME gives
 * $$anon$1 as a second target name beside $$anon$4.
 */
package java.mixins.fusionreactor.api.play;

import java.mixins.fusionreactor.annotations.GetterMixinAnnotation;

public interface FusionReactorRouter$Routes$$anon$4Mixin {
    final String MIXIN_CLASS_NAME = "play/core/Router$Routes$$anon$4";
    final String ALT_MIXIN_CLASS_NAME = "play/core/Router$Routes$$anon$1";

    /**
     * handler$1 is typed Router$HandlerDef in the descriptor but returned as Object in Java.
     */
    @GetterMixinAnnotation(fieldName = "handler$1", returnType = "Lplay/core/Router$HandlerDef;")
    public Object getHandler$1();
}
