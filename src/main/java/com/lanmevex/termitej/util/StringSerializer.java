/*
 * Gson serializer that writes each String as a plain JSON string primitive; ObjectDumper registers
 * it for String whenever it builds a Gson instance.
 */
package com.lanmevex.termitej.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

class StringSerializer implements JsonSerializer<String> {
    final ObjectDumper dumper;

    StringSerializer(ObjectDumper objectDumper) {
        dumper = objectDumper;
    }

    @Override
    public JsonElement serialize(String object, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(object.toString());
    }
}
