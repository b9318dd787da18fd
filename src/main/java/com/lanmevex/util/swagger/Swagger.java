/*
 * Root of an object tree that Gson turns into a Swagger 2.0 JSON document: callers fill info,
 * paths and tags, then toJson writes every field marked with Expose. Fields left null are dropped
 * from the output, while preset values such as the version string, schemes, consumes and produces
 * appear unless replaced. LinkedHashMap keeps paths in the order they were put. The nested naming
 * strategy strips a leading underscore, so Java keywords such as default and enum can serve as
 * JSON keys.
 */
package com.lanmevex.util.swagger;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.Expose;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
  * A Java Object hierarchy for customizable Swagger output.
  */

public class Swagger
{
    @Expose
    public String swagger = "2.0";

    @Expose
    public Info info;

    @Expose
    public String host;
        
    @Expose
    public String basePath;
        
    @Expose 
    public String[] schemes = {"http","https"};

    @Expose
    public String[] consumes = {"application/x-www-form-urlencoded"};

    @Expose
    public String[] produces = {"application/json","text/html"};
    
    @Expose
    public Map<String,Path> paths = new LinkedHashMap<>();

    @Expose
    public List<Tag> tags = new ArrayList<>();
    
    /**
     * Outputs the Swagger document in JSON format.
     */
    public String toJson ()
    {
        // Only Expose fields are written, and HTML escaping is off so characters such as < and &
        // stay literal in descriptions.
        Gson gson = new GsonBuilder()
            .setPrettyPrinting()
            .excludeFieldsWithoutExposeAnnotation()            
            .disableHtmlEscaping()
            .setFieldNamingStrategy(new SwaggerFieldNamingStrategy())
            .create();

        // Example: a Parameter whose _default is "true" first comes out as "default": "true", and
        // the replace below turns it into "default": true; any other default string stays quoted.
        String json = gson.toJson(this);
        // Boolean defaults are stored as strings; write them as JSON booleans.
        json = json.replaceAll("\"default\"\\s*:\\s*\"(true|false)\"","\"default\": $1");        
        
        return json;
    }
    
    /**
     * Writes a Boolean or a JSON null. Reads a boolean token, a string through
     * Boolean.parseBoolean (so anything but a case-insensitive "true" gives false), or null; any
     * other token throws IllegalStateException.
     */
    public final class BooleanAdapter extends TypeAdapter<Boolean> {
        @Override public void write(JsonWriter out, Boolean value) throws IOException {
            if (value != null)
                out.value(value);
            else
                out.nullValue();
        }

        @Override public Boolean read(JsonReader in) throws IOException {
            final JsonToken peek = in.peek();
            switch (peek) {
            case BOOLEAN:
                return in.nextBoolean();
            case STRING:
                return Boolean.parseBoolean(in.nextString());
            case NULL:
                in.nextNull();
                return null;
            default:
                throw new IllegalStateException("Expected BOOLEAN or STRING but was " + peek);
            }
        }
    }

    /**
     * Maps a field to its JSON key by dropping one leading underscore, so _enum becomes enum;
     * other names pass through unchanged.
     */
    private class SwaggerFieldNamingStrategy implements FieldNamingStrategy
    {
        @Override
        public String translateName(Field field) 
        {
            if (field.getName().startsWith("_"))
                return field.getName().substring(1);
            else
                return field.getName();
        }    
    }    
    
} // end Swagger class
