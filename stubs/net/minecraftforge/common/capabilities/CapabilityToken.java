// Stand-in for Forge 47's CapabilityToken (not the real game): an anonymous subclass `new CapabilityToken<X>(){}` names the capability type X.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
	/** The internal name of T's class, read from the subclass's generic superclass. */
	protected final String getType() {
		Type superType = getClass().getGenericSuperclass();
		if (!(superType instanceof ParameterizedType parameterized))
			throw new IllegalStateException("CapabilityToken must be created as an anonymous subclass with a type argument");
		Type type = parameterized.getActualTypeArguments()[0];
		if (type instanceof ParameterizedType inner)
			type = inner.getRawType();
		if (!(type instanceof Class<?> clazz))
			throw new IllegalStateException("CapabilityToken type must be a class, not " + type);
		return clazz.getName().replace('.', '/');
	}

	@Override
	public String toString() {
		return "CapabilityToken[" + getType() + "]";
	}
}
