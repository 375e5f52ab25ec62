/*
 * Exposes a mail-folder tag object through $fr$ILucee_MailMixin by combining two sources. One
 * source is abstract getters tied by FieldGetter annotations to named fields. The other is four
 * added fields filled by replaced setters, which store the argument and then call an empty $fr$
 * hook. release nulls those four fields and then calls its own hook. Values from the added fields
 * are therefore null until their setter runs, while the annotated getters read their field at call
 * time.
 */
package java.mixins.fusionreactor.api.lucee;

import java.mixins.fusionreactor.annotations.ClassMatcher;
import java.mixins.fusionreactor.annotations.FieldGetter;
import java.mixins.fusionreactor.annotations.FieldMixin;
import java.mixins.fusionreactor.annotations.MethodReplacer;
import java.mixins.fusionreactor.annotations.MixinMethod;

@ClassMatcher(value = "lucee/runtime/tag/_Mail", interfaceType = Lucee_MailMixin.$fr$ILucee_MailMixin.class, systemKey = "fr.mixin.lucee._mail")
public abstract class Lucee_MailMixin {

	private @FieldMixin String $fr$folder = null;

	private @FieldMixin String $fr$newFolder = null;

	/**
	 * Boxed so that null can mean setRecurse was never called; setRecurse(false) stores
	 * Boolean.FALSE, which the getter returns as a value distinct from null.
	 */
	private @FieldMixin Boolean $fr$recurse = null;

	private @FieldMixin String $fr$connection = null;

	@FieldGetter("username") public abstract String $fr$getUsername();

	@FieldGetter("port") public abstract int $fr$getPort();

	@FieldGetter("name") public abstract String $fr$getName();

	@FieldGetter("action") public abstract String $fr$getAction();

	@FieldGetter("server") public abstract String $fr$getServer();

	@FieldGetter("messageNumber") public abstract String[] $fr$getMessageNumber();

	@FieldGetter("uid") public abstract String[] $fr$getUID();

	@FieldGetter("generateUniqueFilenames") public abstract boolean $fr$getGenerateUniqueFilenames();

	@FieldGetter("secure") public abstract boolean $fr$getSecure();

	/**
	 * Only the four added fields are cleared; values read through the FieldGetter getters are not
	 * touched by this method.
	 */
	@MethodReplacer
	public void release() {

		$fr$folder = null;
		$fr$newFolder = null;
		$fr$recurse = null;
		$fr$connection = null;

		$fr$release();
	}

	public void $fr$release() {

	}

	@MethodReplacer
	public void setFolder(String folder) {
		this.$fr$folder = folder;
		$fr$setFolder(folder);
	}

	@MethodReplacer
	public void setNewfolder(String newfolder) {
		this.$fr$newFolder = newfolder;
		$fr$setNewfolder(newfolder);
	}

	@MethodReplacer
	public void setRecurse(boolean recurse) {
		this.$fr$recurse = recurse;
		$fr$setRecurse(recurse);
	}

	@MethodReplacer
	public void setConnection(String connection) {
		this.$fr$connection = connection;
		$fr$setConnection(connection);

	}

	@MixinMethod
	public String $fr$getFolder() {
		return $fr$folder;
	}

	@MixinMethod
	public String $fr$getNewFolder() {
		return $fr$newFolder;
	}

	@MixinMethod
	public Boolean $fr$getRecurse() {
		return $fr$recurse;
	}

	@MixinMethod
	public String $fr$getConnection() {
		return $fr$connection;
	}

	public void $fr$setFolder(String folder) {

	}

	public void $fr$setNewfolder(String newfolder) {

	}

	public void $fr$setRecurse(boolean recurse) {

	}

	public void $fr$setConnection(String connection) {

	}

	/**
	 * Holds thirteen getters: nine backed by FieldGetter annotations and four by the mixin fields.
	 * Recurse is a Boolean here, while the annotated flags use primitive boolean.
	 */
	public static interface $fr$ILucee_MailMixin {

		public String $fr$getUsername();

		public int $fr$getPort();

		public String $fr$getName();

		public String $fr$getAction();

		public String $fr$getServer();

		public String[] $fr$getMessageNumber();

		public String[] $fr$getUID();

		public boolean $fr$getGenerateUniqueFilenames();

		public String $fr$getFolder();

		public String $fr$getNewFolder();

		public Boolean $fr$getRecurse();

		public String $fr$getConnection();

		public boolean $fr$getSecure();
	}

}
