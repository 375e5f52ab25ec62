/*
 * Names Netty's DefaultHttpRequest as the target and declares getUri and getMethod. The Java
 * return of getMethod is Object, while desc records the HttpMethod descriptor.
 */
package java.mixins.fusionreactor.api.play;

import java.mixins.fusionreactor.annotations.BridgedMixinAnnotation;

public interface FusionReactorDefaultHttpRequestMixin {
    final String MIXIN_CLASS_NAME = "org/jboss/netty/handler/codec/http/DefaultHttpRequest";

    public String getUri();

    @BridgedMixinAnnotation(desc = "()Lorg/jboss/netty/handler/codec/http/HttpMethod;")
    public Object getMethod();
}
