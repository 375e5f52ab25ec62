/*
 * Exposes the map field of Vert.x's JsonObject through $fr$getMap. @ClassMatcher names that class
 * and IJsonObject, whose single method matches the @MixinMethod.
 */
package java.mixins.fusionreactor.api.vertx;

import java.mixins.fusionreactor.annotations.ClassMatcher;
import java.mixins.fusionreactor.annotations.MixinMethod;
import java.util.Map;

@ClassMatcher(value = "io/vertx/core/json/JsonObject", interfaceType = FRVertxJsonObject.IJsonObject.class)
public abstract class FRVertxJsonObject {
    /**
     * $fr$getMap returns this field as it is, so callers receive the same Map object.
     */
    Map map;

    @MixinMethod
    Map $fr$getMap() {
        return map;
    }

    /**
     * Its method signature matches $fr$getMap exactly.
     */
    public interface IJsonObject {
        Map $fr$getMap();
    }
}
