package net.zenvotro.winbase.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the type arguments of a generic type, e.g. Item of List&lt;Item&gt;.
 */
public class UtilsTypeWrap {

    private final Type mType;

    public UtilsTypeWrap(Type type) {
        mType = type;
    }

    /**
     * The first type argument; null when the type has none.
     */
    public Type getActuralType0() {
        // A plain Class such as List is not parameterized and gives null. Only a type written with
        // arguments, such as one from getGenericSuperclass, has them.
        if (mType instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) mType).getActualTypeArguments();
            return args.length > 0 ? args[0] : null;
        }
        return null;
    }
}
