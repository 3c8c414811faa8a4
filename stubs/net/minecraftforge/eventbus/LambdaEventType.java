// Stand-in helper for Forge 47's EventBus (not the real game): finds the event type of a listener lambda or method reference by reading the caller's bytecode (its invokedynamic) with ASM.
package net.minecraftforge.eventbus;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.Consumer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import net.minecraftforge.eventbus.api.Event;

final class LambdaEventType {
	private LambdaEventType() {
	}

	/**
	 * The parameter type of the Consumer created in the caller's method at (or last before) the caller's line: the
	 * instantiated method type that javac gives LambdaMetafactory.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Event> Class<T> resolve(Consumer<T> consumer, StackWalker.StackFrame caller) {
		if (caller == null)
			throw new IllegalArgumentException("Cannot resolve the event type of listener " + consumer + ": no caller");
		Class<?> owner = caller.getDeclaringClass();
		String found = null;
		try (InputStream in = owner.getClassLoader() == null ? null : owner.getClassLoader().getResourceAsStream(owner.getName().replace('.', '/') + ".class")) {
			if (in != null)
				found = scan(new ClassReader(in), caller.getMethodName(), caller.getDescriptor(), caller.getLineNumber());
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read " + owner.getName() + " to resolve listener " + consumer, e);
		}
		if (found == null)
			throw new IllegalArgumentException("Cannot resolve the event type of listener " + consumer + " added in " + owner.getName() + "."
					+ caller.getMethodName() + "; use addListener(priority, receiveCancelled, Class, Consumer)");
		try {
			Class<?> type = Class.forName(found, false, owner.getClassLoader());
			if (!Event.class.isAssignableFrom(type))
				throw new IllegalArgumentException("Listener " + consumer + " takes " + found + ", not an Event");
			return (Class<T>) type;
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("Listener event type " + found + " not found", e);
		}
	}

	private static String scan(ClassReader reader, String methodName, String descriptor, int line) {
		String[] best = new String[1];
		int[] bestLine = { Integer.MIN_VALUE };
		reader.accept(new ClassVisitor(Opcodes.ASM9) {
			@Override
			public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
				if (!name.equals(methodName) || !desc.equals(descriptor))
					return null;
				return new MethodVisitor(Opcodes.ASM9) {
					private int currentLine = -1;

					@Override
					public void visitLineNumber(int lineNumber, Label start) {
						currentLine = lineNumber;
					}

					@Override
					public void visitInvokeDynamicInsn(String indyName, String indyDesc, Handle bsm, Object... bsmArgs) {
						if (!bsm.getOwner().equals("java/lang/invoke/LambdaMetafactory") || !Type.getReturnType(indyDesc).getInternalName().equals("java/util/function/Consumer")
								|| bsmArgs.length < 3 || !(bsmArgs[2] instanceof Type instantiated))
							return;
						Type[] args = instantiated.getArgumentTypes();
						if (args.length != 1 || args[0].getSort() != Type.OBJECT)
							return;
						// The last Consumer made on the caller's line, else the last one made before it.
						if (line < 0 || currentLine <= line && currentLine >= bestLine[0]) {
							bestLine[0] = currentLine;
							best[0] = args[0].getClassName();
						}
					}
				};
			}
		}, ClassReader.SKIP_FRAMES);
		return best[0];
	}
}
