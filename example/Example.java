/*
 * Runs seven independent demos in turn: XML slicing, character-class counting, option maps, a
 * disk-backed string builder, a versioned file store, Swagger JSON assembly and subsumption of
 * overlapping entity hits. Each section builds its own input, calls the library and prints what
 * comes back. No value passes from one section to the next. The temporary store is deleted before
 * the Swagger section begins. The three private helpers only build the byte streams, hits and hit
 * collections used by the file-store and subsumption sections.
 */
import com.lanmevex.termitej.api.TermiteJAnnotatorArray;
import com.lanmevex.termitej.common.hit.THit;
import com.lanmevex.termitej.common.hit.THitCollection;
import com.lanmevex.termitej.core.Eloc;
import com.lanmevex.util.collect.Options;
import com.lanmevex.util.io.DiskBufferedStringBuilder;
import com.lanmevex.util.io.mfs.MultiFileSystem;
import com.lanmevex.util.swagger.Info;
import com.lanmevex.util.swagger.Parameter;
import com.lanmevex.util.swagger.Path;
import com.lanmevex.util.swagger.Swagger;
import com.lanmevex.util.text.charmatch.CharMatchArray;
import com.lanmevex.util.xml.XmlStringTool;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * A short tour of the library: each part feeds a job input it makes itself and prints the result.
 * Run it after the build: java -cp "target/classes:target/lib/*" example/Example.java
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// XML by string slicing
		String xml = "<doc><p id=\"a\">first</p><p id=\"b\">second</p></doc>";
		System.out.println("XmlStringTool paragraphs: " + XmlStringTool.chopOutAllByTagName(xml, "p"));
		System.out.println("XmlStringTool id of first p: " + XmlStringTool.getAttributeByTagName(xml, "p", "id"));

		// Character-class matching
		CharMatchArray digits = new CharMatchArray("0123456789");
		// The text holds four digits, the first of them at index 6, which gives the values to
		// check the printed count and index against.
		String text = "Order 66 shipped on day 12";
		System.out.println("CharMatchArray digits in '" + text + "': " + digits.countOccurrences(text)
				+ ", first at " + digits.getFirstCharIndex(text));

		// Option maps
		Options options = Options.fromString("mode=fast&verbose=true");
		// Set after parsing, so the printed parameter string mixes keys read from the string with
		// one added in code.
		options.set("limit", 10);
		System.out.println("Options verbose? " + options.yes("verbose") + ", limit " + Options.getInteger(options, "limit", 0)
				+ ", as parameters: " + options.toParameterString());

		// A large string buffered to disk past a small memory limit
		DiskBufferedStringBuilder big = new DiskBufferedStringBuilder(16);
		for (int i = 0; i < 10; i++) {
			big.append("line " + i + "\n");
		}
		big.close();
		System.out.println("DiskBufferedStringBuilder: " + big.length() + " chars, on disk: " + big.wasWrittenToDisk()
				+ ", last 7: " + big.last(7).trim());
		// Called only after every read of big above.
		big.finishedWithDeleteResouces();

		// Versioned copies of files in a temp folder
		File store = Files.createTempDirectory("example-mfs").toFile();
		MultiFileSystem mfs = new MultiFileSystem(store);
		// The first two puts carry identical bytes under one name and the third changes them;
		// File.equals compares paths, so the printed flag is true only if both identical puts
		// returned the same path.
		File v1 = mfs.putFile(stream("version one"), "notes.txt");
		File again = mfs.putFile(stream("version one"), "notes.txt");
		mfs.putFile(stream("version two"), "notes.txt");
		System.out.println("MultiFileSystem files: " + mfs.getFileList() + ", same content stored once: " + v1.equals(again)
				+ ", latest: " + new String(Files.readAllBytes(mfs.getLatestCopy("notes.txt").toPath()), StandardCharsets.UTF_8));
		FileUtils.deleteDirectory(store);

		// Swagger JSON
		Swagger swagger = new Swagger();
		// Every part of the document is a public field assigned directly; paths and annotate.post
		// are used without being assigned, so a new Swagger and a new Path must already hold them.
		swagger.info = new Info();
		swagger.info.title = "Example API";
		swagger.info.version = "1.0";
		Path annotate = new Path();
		Parameter p = new Parameter("text", "the text to annotate");
		annotate.post.parameters.add(p);
		swagger.paths.put("/annotate", annotate);
		System.out.println("Swagger JSON:\n" + swagger.toJson());

		// Hits of two entity types; the shorter one inside the longer one is subsumed
		Map<String, THitCollection> byType = new HashMap<String, THitCollection>();
		// Both locations start at 10; the GENE span ends at 15 (the 5 chars of BRCA1) and the
		// DISEASE span ends at 29 (the 19 chars of its name), so the first lies inside the second.
		byType.put("GENE", collection(hit("GENE", "BRCA1", new Eloc(0, 10, 15))));
		byType.put("DISEASE", collection(hit("DISEASE", "BRCA1 breast cancer", new Eloc(0, 10, 29))));
		TermiteJAnnotatorArray.subsume(byType, null);
		// The sizes printed below are taken only after removeRejected has run on every collection.
		for (THitCollection hits : byType.values()) {
			hits.removeRejected();
		}
		// get(0) needs the DISEASE collection to keep at least one hit after removal.
		System.out.println("After subsume: GENE hits " + byType.get("GENE").size() + ", DISEASE hits "
				+ byType.get("DISEASE").size() + " (" + byType.get("DISEASE").get(0).getName() + ")");
	}

	private static ByteArrayInputStream stream(String s) {
		return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
	}

	private static THit hit(String type, String name, Eloc loc) {
		THit h = new THit();
		h.setEntityType(type);
		h.setName(name);
		// Wrapped in an ArrayList so the hit receives a resizable list rather than the fixed-size
		// view that Arrays.asList returns.
		h.setExactArray(new ArrayList<Eloc>(Arrays.asList(loc)));
		return h;
	}

	private static THitCollection collection(THit... hits) {
		THitCollection c = new THitCollection();
		c.addAll(Arrays.asList(hits));
		return c;
	}
}
