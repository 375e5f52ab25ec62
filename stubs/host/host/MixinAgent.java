/*
 * Reads every mixin class file under the argument folder's java/mixins tree at startup, indexes it
 * by the internal names of the classes it targets, and registers itself as a transformer; each
 * loading class that has mixins is parsed, has its mixins woven in file-walk order, and is
 * rewritten with maxima recomputed.
 */
package host;

import java.io.IOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.MethodRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Stand-in for the host's weaving engine (the host is served nowhere): a Java agent that weaves each
 * mixin class found under the folder given as its argument into the classes that the mixin names, as
 * they load. The mixins themselves must be on the boot class path.
 */
public class MixinAgent implements ClassFileTransformer, Opcodes {
	private static final String ANNOTATIONS = "Ljava/mixins/fusionreactor/annotations/";

	private final Map<String, List<ClassNode>> mixins = new HashMap<>();

	public static void premain(String folder, Instrumentation instrumentation) throws IOException {
		MixinAgent agent = new MixinAgent();
		try (Stream<Path> files = Files.walk(Paths.get(folder, "java/mixins"))) {
			for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
				ClassNode mixin = new ClassNode();
				new ClassReader(Files.readAllBytes(file)).accept(mixin, 0);
				for (String target : targets(mixin)) {
					agent.mixins.computeIfAbsent(target, name -> new ArrayList<>()).add(mixin);
				}
			}
		}
		instrumentation.addTransformer(agent);
	}

	/**
	 * The classes that a mixin names: its @ClassMatcher values, or the MIXIN_CLASS_NAME and
	 * ALT_MIXIN_CLASS_NAME constants of a play interface.
	 */
	@SuppressWarnings("unchecked")
	private static List<String> targets(ClassNode mixin) {
		AnnotationNode matcher = annotation(mixin.invisibleAnnotations, "ClassMatcher");
		if (matcher != null) {
			return (List<String>) value(matcher, "value");
		}
		List<String> targets = new ArrayList<>();
		for (FieldNode field : mixin.fields) {
			if (field.name.equals("MIXIN_CLASS_NAME") || field.name.equals("ALT_MIXIN_CLASS_NAME")) {
				targets.add((String) field.value);
			}
		}
		return targets;
	}

	@Override
	public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
		List<ClassNode> list = mixins.get(className);
		if (list == null) {
			return null;
		}
		try {
			ClassNode target = new ClassNode();
			new ClassReader(bytes).accept(target, 0);
			for (ClassNode mixin : list) {
				weave(mixin, target);
			}
			ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
			target.accept(writer);
			return writer.toByteArray();
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private static void weave(ClassNode mixin, ClassNode target) {
		AnnotationNode matcher = annotation(mixin.invisibleAnnotations, "ClassMatcher");
		target.interfaces.add(matcher == null ? mixin.name : ((Type) value(matcher, "interfaceType")).getInternalName());
		for (FieldNode field : mixin.fields) {
			if (annotation(field.invisibleAnnotations, "FieldMixin") != null) {
				target.fields.add(new FieldNode(field.access, field.name, field.desc, field.signature, null));
			}
		}
		for (MethodNode method : mixin.methods) {
			AnnotationNode copied = annotation(method.invisibleAnnotations, "MixinMethod");
			AnnotationNode replacer = annotation(method.invisibleAnnotations, "MethodReplacer");
			if (copied != null || replacer != null) {
				MethodNode woven = copy(method, mixin.name, target.name, (List<AnnotationNode>) value(copied != null ? copied : replacer, "mappings"));
				if (copied != null) {
					woven.access = woven.access & ~(ACC_PRIVATE | ACC_PROTECTED) | ACC_PUBLIC;
				} else {
					MethodNode original = method(target, woven.name, woven.desc);
					if (original == null) {
						continue;
					}
					// A replacer takes the original's name and access, the original stays callable
					// under a $fr$ prefix, and a replacer whose method the target lacks is
					// skipped.
					original.name = "$fr$" + original.name;
					woven.access = original.access;
				}
				target.methods.add(woven);
				continue;
			}
			AnnotationNode getter = annotation(method.invisibleAnnotations, "FieldGetter");
			getter = getter != null ? getter : annotation(method.invisibleAnnotations, "DynamicFieldGetter");
			AnnotationNode fieldGetter = annotation(method.invisibleAnnotations, "GetterMixinAnnotation");
			AnnotationNode bridge = annotation(method.invisibleAnnotations, "BridgedMixinAnnotation");
			if (getter == null && fieldGetter == null && bridge == null) {
				// Stands for a member that the target already has.
				continue;
			}
			MethodNode woven = new MethodNode(method.access & ~ACC_ABSTRACT, method.name, method.desc, method.signature, null);
			woven.visitVarInsn(ALOAD, 0);
			if (getter != null) {
				woven.visitFieldInsn(GETFIELD, target.name, (String) value(getter, "value"), Type.getReturnType(method.desc).getDescriptor());
			} else if (fieldGetter != null) {
				woven.visitFieldInsn(GETFIELD, target.name, (String) value(fieldGetter, "fieldName"), (String) value(fieldGetter, "returnType"));
			} else {
				// The interface declares Object where the descriptor names the library's own types.
				String desc = (String) value(bridge, "desc");
				Type[] arguments = Type.getArgumentTypes(desc);
				// Slots start at 1 after this, and long and double take two, so for
				// (JLjava/lang/Object;) the loads are LLOAD 1, then ALOAD 3 with a cast.
				for (int i = 0, slot = 1; i < arguments.length; slot += arguments[i++].getSize()) {
					woven.visitVarInsn(arguments[i].getOpcode(ILOAD), slot);
					if (arguments[i].getSort() >= Type.ARRAY) {
						woven.visitTypeInsn(CHECKCAST, arguments[i].getInternalName());
					}
				}
				woven.visitMethodInsn(INVOKEVIRTUAL, target.name, method.name, desc, false);
			}
			woven.visitInsn(Type.getReturnType(method.desc).getOpcode(IRETURN));
			target.methods.add(woven);
		}
	}

	/**
	 * A copy of the mixin's method for the target, with the mixin's class name turned into the
	 * target's and each mapping applied.
	 */
	private static MethodNode copy(MethodNode method, String mixin, String target, List<AnnotationNode> mappings) {
		Map<String, String> names = new HashMap<>(Collections.singletonMap(mixin, target));
		for (AnnotationNode mapping : mappings == null ? Collections.<AnnotationNode>emptyList() : mappings) {
			names.put((String) value(mapping, "oldName"), (String) value(mapping, "newName"));
		}
		SimpleRemapper remapper = new SimpleRemapper(names);
		MethodNode copy = new MethodNode(method.access, method.name, remapper.mapMethodDesc(method.desc), remapper.mapSignature(method.signature, false), method.exceptions.toArray(new String[0]));
		method.accept(new MethodRemapper(copy, remapper));
		return copy;
	}

	private static MethodNode method(ClassNode owner, String name, String desc) {
		for (MethodNode method : owner.methods) {
			if (method.name.equals(name) && method.desc.equals(desc)) {
				return method;
			}
		}
		return null;
	}

	private static AnnotationNode annotation(List<AnnotationNode> annotations, String name) {
		for (AnnotationNode annotation : annotations == null ? Collections.<AnnotationNode>emptyList() : annotations) {
			if (annotation.desc.equals(ANNOTATIONS + name + ";")) {
				return annotation;
			}
		}
		return null;
	}

	private static Object value(AnnotationNode annotation, String name) {
		for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
			if (annotation.values.get(i).equals(name)) {
				return annotation.values.get(i + 1);
			}
		}
		return null;
	}
}
