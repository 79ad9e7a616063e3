/*
 * Converts enum constants to and from JSON strings for Gson. It honours the SerializedName value
 * and alternate names. Null or unrecognised input falls back to the constant marked
 * DefaultEnumValue. The factory hands out an adapter for any enum type, building the lookup tables
 * once per adapter in the constructor.
 */
package com.navercorp.nng.android.sdk.api.settings;

import nng.sdk.internal.android.core.settings.annotation.DefaultEnumValue;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * Define Enum Type Adapter (Gson)
 * </pre>
 */
public final class EnumTypeAdapter<T extends Enum<T>> extends TypeAdapter<T> {

	public static final TypeAdapterFactory factory = new TypeAdapterFactory() {

		@SuppressWarnings({"unchecked", "rawtypes"})
		@Override
		public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
			final Class<? super T> rawType = type.getRawType();
			// Returning null lets Gson try its other factories for non-enum types and for the raw
			// Enum class itself.
			if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) {
				return null;
			}

			// A constant with its own body is an anonymous subclass whose isEnum() is false, so
			// the declaring enum is taken from its superclass.
			if (!rawType.isEnum()) {
				return (TypeAdapter<T>) new EnumTypeAdapter((Class) rawType.getSuperclass());
			}

			return (TypeAdapter<T>) new EnumTypeAdapter((Class) rawType);
		}
	};
	/**
	 * nameToConstant also holds alternate names, while constantToName keeps only the primary name.
	 * Writing therefore always emits the annotation value or the constant name.
	 */
	public final Map<String, T> nameToConstant = new HashMap<String, T>();
	public final Map<T, String> constantToName = new HashMap<T, String>();
	/**
	 * Stays null when no constant carries DefaultEnumValue. If several do, the last one in
	 * declaration order wins.
	 */
	public T fallbackConstant = null;

	public EnumTypeAdapter(Class<T> classOfT) {
		try {
			for (T constant : classOfT.getEnumConstants()) {
				String name = constant.name();
				SerializedName annotation = classOfT.getField(name).getAnnotation(SerializedName.class);
				DefaultEnumValue def = classOfT.getField(name).getAnnotation(DefaultEnumValue.class);

				if (annotation != null) {
					name = annotation.value();
					for (String alternate : annotation.alternate()) {
						nameToConstant.put(alternate, constant);
					}
				}

				if (def != null) {
					// set default
					fallbackConstant = constant;
				}

				nameToConstant.put(name, constant);
				constantToName.put(constant, name);
			}
		} catch (NoSuchFieldException e) {
			// Each enum constant has a public field of its own name, so getField is not expected
			// to fail.
			throw new AssertionError(e);
		}
	}

	@Override
	public T read(JsonReader in) throws IOException {

		// The null token must be consumed to keep the reader in step. Both null and an unknown
		// string such as "foo" end up returning fallbackConstant.
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
		} else {
			String key = in.nextString();
			if (nameToConstant.containsKey(key)) {
				return nameToConstant.get(key);
			}
		}
		return fallbackConstant;
	}

	@Override
	public void write(JsonWriter out, T value) throws IOException {
		out.value(value == null ? null : constantToName.get(value));
	}
}
