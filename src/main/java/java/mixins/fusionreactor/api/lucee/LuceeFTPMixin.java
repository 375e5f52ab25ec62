/*
 * Exposes the state of an FTP tag object through the $fr$ILuceeFTPMixin interface. The abstract
 * getters are each tied by a FieldGetter annotation to a named field, while the key comes from an
 * added field that setKey fills. The replaced setKey and release each update that field first and
 * then call a $fr$ hook whose body is empty here. As a result, $fr$getKey returns the value from
 * the last setKey call, and null again after release.
 */
package java.mixins.fusionreactor.api.lucee;

import java.mixins.fusionreactor.annotations.ClassMatcher;
import java.mixins.fusionreactor.annotations.FieldGetter;
import java.mixins.fusionreactor.annotations.FieldMixin;
import java.mixins.fusionreactor.annotations.MethodReplacer;
import java.mixins.fusionreactor.annotations.MixinMethod;

@ClassMatcher(value = "lucee/runtime/tag/Ftp", interfaceType = LuceeFTPMixin.$fr$ILuceeFTPMixin.class, systemKey = "fr.mixin.lucee.ftp")
public abstract class LuceeFTPMixin {
	/**
	 * Holds the last value passed to setKey; it is null before any call and after release.
	 */
	private @FieldMixin String $fr$key = null;

	@FieldGetter("action") public abstract String $fr$getAction();

	@FieldGetter("username") public abstract String $fr$getUsername();

	@FieldGetter("server") public abstract String $fr$getServer();

	@FieldGetter("port") public abstract int $fr$getPort();

	@FieldGetter("directory") public abstract String $fr$getDirectory();

	@FieldGetter("remotefile") public abstract String $fr$getRemoteFile();

	@FieldGetter("localfile") public abstract String $fr$getLocalFile();

	@FieldGetter("item") public abstract String $fr$getItem();

	@FieldGetter("name") public abstract String $fr$getName();

	@FieldGetter("_new") public abstract String $fr$getNew();

	@FieldGetter("passive") public abstract boolean $fr$getPassive();

	@FieldGetter("timeout") public abstract int $fr$getTimeout();

	@FieldGetter("transferMode") public abstract short $fr$getTransferMode();

	@FieldGetter("failifexists") public abstract boolean $fr$getFailIfExists();

	@FieldGetter("connectionName") public abstract String $fr$getConnectionName();

	/**
	 * Clears the key before calling the hook, so $fr$getKey returns null between a release and the
	 * next setKey.
	 */
	@MethodReplacer
	public void release() {
		$fr$key = null;
		$fr$release();
	}

	public void $fr$release() {

	}

	@MethodReplacer
	public void setKey(final String key) {
		$fr$key = key;
		$fr$setKey(key);
	}

	public void $fr$setKey(final String key) {

	}

	/**
	 * Unlike the other getters, this reads the mixin's own field rather than a tag field named in
	 * a FieldGetter annotation.
	 */
	@MixinMethod
	public String $fr$getKey() {
		return $fr$key;
	}

	public static interface $fr$ILuceeFTPMixin {
		public String $fr$getAction();

		public String $fr$getUsername();

		public String $fr$getServer();

		public int $fr$getPort();

		public String $fr$getConnectionName();

		public String $fr$getDirectory();

		public String $fr$getRemoteFile();

		public String $fr$getLocalFile();

		public String $fr$getItem();

		public String $fr$getKey();

		public String $fr$getName();

		public String $fr$getNew();

		public boolean $fr$getPassive();

		public int $fr$getTimeout();

		public short $fr$getTransferMode();

		public boolean $fr$getFailIfExists();

	}
}
