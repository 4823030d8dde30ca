/*
 * Wraps one shared Gson that every fromJson and toJson call here goes through, so they all share
 * one Date handling. Writing formats a Date with DATE_FORMAT. Reading goes through parseDate,
 * which accepts a JSON number, a string of nine or more digits, or date text.
 */
package com.ht.shop.httpUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One Gson for the app: dates go out as "yyyy-MM-dd HH:mm:ss" and come in as that text,
 * "yyyy-MM-dd" or epoch milliseconds.
 */
public class HtGson {

	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * A new SimpleDateFormat is built on each call because that class is not thread-safe and this
	 * Gson is shared.
	 */
	private static final Gson gson = new GsonBuilder()
			.registerTypeAdapter(Date.class, (JsonSerializer<Date>) (src, t, c) ->
					new JsonPrimitive(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(src)))
			.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, t, c) -> parseDate(json))
			.create();

	private static Date parseDate(JsonElement json) {
		JsonPrimitive p = json.getAsJsonPrimitive();
		if (p.isNumber()) return new Date(p.getAsLong());
		String s = p.getAsString().trim();
		// A blank string gives a null Date rather than an error.
		if (s.isEmpty()) return null;
		// Nine or more digits, such as a 13-digit count, are read as epoch milliseconds. A shorter
		// digit string falls through to pattern parsing.
		if (s.matches("\\d{9,}")) return new Date(Long.parseLong(s));
		try {
			// The length picks the pattern: text of up to 10 characters is parsed as yyyy-MM-dd,
			// and anything longer with DATE_FORMAT.
			return new SimpleDateFormat(s.length() > 10 ? DATE_FORMAT : "yyyy-MM-dd", Locale.CHINA).parse(s);
		} catch (ParseException e) {
			// The error is wrapped so that Gson reports it as a JSON parse failure.
			throw new JsonParseException(e);
		}
	}

	public static Gson getGson() {
		return gson;
	}

	public static <T> T fromJson(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static <T> T fromJson(JsonElement json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static <T> T fromJson(JsonElement json, TypeToken<T> type) {
		return gson.fromJson(json, type.getType());
	}

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	public static String toJson(Object obj, Type type) {
		return gson.toJson(obj, type);
	}

	public static <T> String toJson(Object obj, TypeToken<T> type) {
		return gson.toJson(obj, type.getType());
	}
}
