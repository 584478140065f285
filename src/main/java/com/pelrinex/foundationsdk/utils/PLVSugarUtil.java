/*
 * Small helpers for placeholder formatting, null fallback, clamping, linear range mapping and
 * typed array mapping. transformArray relies on ReifiedFunction, whose anonymous subclass keeps R
 * readable at run time. That lets the result array have R as its component type rather than
 * Object.
 */
package com.pelrinex.foundationsdk.utils;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 语法糖工具
 */
public class PLVSugarUtil {

    /**
     * 按顺序把 args 填入 message 中的 {} 占位符
     */
    public static String format(String message, Object... args) {
        // A null message, null args or empty args return message as is, with any placeholders left
        // in place.
        if (message == null || args == null || args.length == 0) {
            return message;
        }
        StringBuilder sb = new StringBuilder();
        int argIndex = 0;
        int from = 0;
        int index;
        // Stops at whichever runs out first: format("a{}b{}", 1) gives "a1b{}", and surplus args
        // are dropped. A null arg appears as "null".
        while ((index = message.indexOf("{}", from)) >= 0 && argIndex < args.length) {
            sb.append(message, from, index).append(args[argIndex++]);
            from = index + 2;
        }
        sb.append(message.substring(from));
        return sb.toString();
    }

    public static <T> T getOrDefault(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }

    /**
     * If min exceeds max, the result is always min.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * 把 value 从 [fromMin, fromMax] 线性映射到 [toMin, toMax]
     */
    public static int scaleToRange(int value, int fromMin, int fromMax, int toMin, int toMax) {
        // The float result is truncated toward zero: 1 mapped from [0,3] to [0,10] gives 3.33,
        // returned as 3.
        return (int) scaleToRange((float) value, fromMin, fromMax, toMin, toMax);
    }

    public static float scaleToRange(float value, float fromMin, float fromMax, float toMin, float toMax) {
        // An empty source range would divide by zero, so it maps straight to toMin.
        if (fromMax == fromMin) {
            return toMin;
        }
        // The result is not clamped: 20 mapped from [0,10] to [0,100] gives 200.
        return toMin + (value - fromMin) * (toMax - toMin) / (fromMax - fromMin);
    }

    /**
     * 逐个转换数组元素，结果数组的元素类型取自 function 的泛型参数
     */
    @SuppressWarnings("unchecked")
    public static <T, R> R[] transformArray(T[] source, ReifiedFunction<T, R> function) {
        R[] result = (R[]) Array.newInstance(function.getResultClass(), source.length);
        for (int i = 0; i < source.length; i++) {
            result[i] = function.apply(source[i]);
        }
        return result;
    }

    public interface Consumer<T> {
        void accept(T t);
    }

    public interface Callback {
        void onCallback();
    }

    /**
     * 匿名子类保留了泛型参数 R，用于创建结果数组
     */
    public static abstract class ReifiedFunction<T, R> {
        public abstract R apply(T t);

        Class<?> getResultClass() {
            // Works only for a direct subclass with concrete type arguments. A parameterized R
            // such as List<String> falls back to its raw class, while a type variable makes the
            // cast below throw ClassCastException.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType) type).getRawType();
            }
            return (Class<?>) type;
        }
    }
}
