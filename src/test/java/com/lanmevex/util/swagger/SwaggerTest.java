/*
 * Checks the Swagger model as it is turned into JSON. A document built from Info, Tag, Path,
 * parameter and Response objects is written with toJson and read back with Gson's JsonParser to
 * test its shape.
 */
package com.lanmevex.util.swagger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

public class SwaggerTest {

	@Test
	public void toJsonWritesTheSwaggerShape() {
		Swagger s = new Swagger();
		s.info = new Info();
		s.info.title = "T";
		Tag tag = new Tag();
		tag.name = "t1";
		s.tags.add(tag);
		Path p = new Path();
		p.post.summary = "run";
		p.post.addParameter("a", "first");
		// lastParameter returns the parameter just added, so defaults and enums are set on it
		// after each addParameter.
		p.post.lastParameter()._default = "true";
		p.post.addParameter("b", "second");
		p.post.lastParameter()._default = "True";
		p.post.lastParameter()._enum = new String[] { "x", "y" };
		Response ok = new Response();
		ok.description = "fine";
		p.post.responses.put("200", ok);
		// A Response with no description still appears under its code in the written responses.
		p.post.responses.put("400", new Response());
		s.paths.put("/run", p);

		JsonObject o = JsonParser.parseString(s.toJson()).getAsJsonObject();
		assertEquals("2.0", o.get("swagger").getAsString());
		assertEquals("T", o.getAsJsonObject("info").get("title").getAsString());
		assertEquals("t1", o.getAsJsonArray("tags").get(0).getAsJsonObject().get("name").getAsString());
		JsonObject path = o.getAsJsonObject("paths").getAsJsonObject("/run");
		// The get operation was never set and does not appear in the path.
		assertFalse(path.has("get"));
		JsonObject post = path.getAsJsonObject("post");
		JsonObject a = post.getAsJsonArray("parameters").get(0).getAsJsonObject();
		JsonObject b = post.getAsJsonArray("parameters").get(1).getAsJsonObject();
		// addParameter puts the parameter in formData and uses its second argument as the
		// description.
		assertEquals("formData", a.get("in").getAsString());
		assertEquals("first", a.get("description").getAsString());
		// "true" becomes a JSON boolean, "True" stays a string; leading underscores are stripped
		assertTrue(a.get("default").getAsJsonPrimitive().isBoolean());
		assertTrue(b.get("default").getAsJsonPrimitive().isString());
		assertEquals("y", b.getAsJsonArray("enum").get(1).getAsString());
		assertEquals("[200, 400]", post.getAsJsonObject("responses").keySet().toString());
		assertEquals("fine", post.getAsJsonObject("responses").getAsJsonObject("200").get("description").getAsString());
	}

	@Test
	public void booleanAdapterWritesWhatItReadsBack() {
		// BooleanAdapter is an inner class, so it is made through a Swagger instance. It writes a
		// Boolean as a bare true and reads back both the bare value and the quoted string.
		Gson gson = new GsonBuilder().registerTypeAdapter(Boolean.class, new Swagger().new BooleanAdapter()).create();
		String json = gson.toJson(true);
		assertEquals("true", json);
		assertTrue(gson.fromJson(json, Boolean.class));
		assertTrue(gson.fromJson("\"true\"", Boolean.class));
	}
}
