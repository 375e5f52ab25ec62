/*
 * Exposes the Map inside the obj field of the Vert.x Mongo JsonObjectBsonAdapter. @ClassMatcher
 * names that class and IBsonObject, and $fr$getMap has the same signature as IBsonObject's method.
 * $fr$getMap reads obj and calls getMap on it once the type mapping applies.
 */
package java.mixins.fusionreactor.api.vertx;

import java.mixins.fusionreactor.annotations.ClassMatcher;
import java.mixins.fusionreactor.annotations.Mapping;
import java.mixins.fusionreactor.annotations.MixinMethod;
import java.util.Map;

@ClassMatcher(value = "io/vertx/ext/mongo/impl/JsonObjectBsonAdapter", interfaceType = BsonAdapter.IBsonObject.class)
public class BsonAdapter {
    /**
     * Typed as the private Proxy$JsonObject so that the getMap call in $fr$getMap compiles. This
     * type name is what the mapping rewrites.
     */
    private final Proxy$JsonObject obj = null;

    /**
     * The mapping swaps Proxy$JsonObject for the Vert.x JsonObject, so obj.getMap() calls the
     * JsonObject method.
     */
    @MixinMethod(mappings = @Mapping(oldName = "java/mixins/fusionreactor/api/vertx/BsonAdapter$Proxy$JsonObject", newName = "io/vertx/core/json/JsonObject"))
    Map $fr$getMap() {
        return obj.getMap();
    }

    /**
     * Gives obj a getMap method with the same Map return, so the call compiles against this class.
     */
    private class Proxy$JsonObject {
        public Map<String, Object> getMap() {
            return null;
        }
    }

    public interface IBsonObject {
        Map $fr$getMap();
    }
}
