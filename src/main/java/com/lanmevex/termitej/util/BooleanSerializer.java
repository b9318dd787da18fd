/*
 * Gson serializer that writes each Boolean as a JSON string instead of a JSON boolean literal. It
 * keeps the ObjectDumper it was built with.
 */
package com.lanmevex.termitej.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

class BooleanSerializer implements JsonSerializer<Boolean> {
    final ObjectDumper dumper;

    BooleanSerializer(ObjectDumper objectDumper) {
        dumper = objectDumper;
    }

    @Override
    public JsonElement serialize(Boolean object, Type type, JsonSerializationContext jsonSerializationContext) {
        // toString gives "true" or "false", so the output is quoted, as in "true".
        return new JsonPrimitive(object.toString());
    }
}
