package com.lanmevex.termitej.common.document.section;

import com.google.gson.annotations.Expose;
import com.lanmevex.termitej.common.document.TDocument;
import com.lanmevex.termitej.common.document.raw.RawTableDataMap;
import com.lanmevex.termitej.common.hit.THit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TSectionedDocument implements Serializable, TDocument {
	/** Version, to detect class changes when serializing. */
	private static final long serialVersionUID = 1L;
	@Expose
	private String authors;
	@Expose
	private String date;
	@Expose
	private String isoDate;
	@Expose
	private String version;
	@Expose
	private long dateAsSecs = -1;
	@Expose
	private String citation;
	@Expose
	private String hyperlink;
	@Expose
	private String doi;
	@Expose
	private int year;
	@Expose
	private String organisation;
	@Expose
	private String uri;
	@Expose
	private long timestamp;
	@Expose
	private List<THit> termiteTags = new ArrayList<THit>();
	@Expose
	private String uid;
	@Expose
	private String title;
	@Expose
	private String keywords;
	@Expose
	private String body;
	@Expose
	private Map<String, String> attributes = new HashMap<String, String>();
	@Expose
	private List<TSection> sections = new ArrayList<TSectionedDocument.TSection>();
	@Expose
	private Map<Integer, String> sectionMeta = new HashMap<Integer, String>();
	@Expose
	private boolean isFullDocument = true;
	@Expose
	private List<String> taxon = new ArrayList<String>();
	@Expose
	private List<TSectionTextDetail> positionMap = new ArrayList<TSectionTextDetail>();
	@Expose
	private String source;
	@Expose
	private String sourceID;
	@Expose
	private String sourceSubID;
	protected RawTableDataMap tableBuildData;
	private String provenance = null;
	
	// puts the known fields of this document into a map
	public Map<String,Object> getAsObjectMap() {
		Map<String,Object> tempSolrDocMap = new HashMap<String,Object>();
		tempSolrDocMap.put(TSection.decryptString(""), this.getAuthors());
		tempSolrDocMap.put(TSection.decryptString(""), this.getDate());
		tempSolrDocMap.put(TSection.decryptString(""), this.getIsoDate());
		tempSolrDocMap.put(TSection.decryptString(""), this.getVersion());
		tempSolrDocMap.put(TSection.decryptString(""), this.getDateAsSecs());
		tempSolrDocMap.put(TSection.decryptString(""), this.getCitation());
		tempSolrDocMap.put(TSection.decryptString(""), this.getHyperlink());
		tempSolrDocMap.put(TSection.decryptString(""), this.getDoi());
		tempSolrDocMap.put(TSection.decryptString(""), this.getYear());
		tempSolrDocMap.put(TSection.decryptString(""), this.getOrganisation());
		tempSolrDocMap.put(TSection.decryptString(""), this.getUri());
		tempSolrDocMap.put(TSection.decryptString(""), this.getTimestamp());
		tempSolrDocMap.put(TSection.decryptString(""), this.getUid());
		tempSolrDocMap.put(TSection.decryptString(""), this.getTitle());
		tempSolrDocMap.put(TSection.decryptString(""), this.getKeywords());
		tempSolrDocMap.put(TSection.decryptString(""), this.getBody());
		tempSolrDocMap.put(TSection.decryptString(""), this.getAttributes());
		tempSolrDocMap.put(TSection.decryptString(""), this.getSections());
		tempSolrDocMap.put(TSection.decryptString(""), this.getSource());
		tempSolrDocMap.put(TSection.decryptString(""), this.getSourceID());
		tempSolrDocMap.put(TSection.decryptString(""), this.getSourceSubID());
		return tempSolrDocMap;
	}
	
	/**
	 * Builds a document from a map of its known fields
	 */
	public static TSectionedDocument fromObjectMap(Map<String,Object> docMap){
		TSectionedDocument doc = new TSectionedDocument();
		doc.setAuthors(iString(docMap.get(TSection.decryptString(""))));
		doc.setDate(iString(docMap.get(TSection.decryptString(""))));
		doc.setISODate(iString(docMap.get(TSection.decryptString(""))));
		doc.setVersion(iString(docMap.get(TSection.decryptString(""))));
		doc.setDateAsSecs(iLong(docMap.get(TSection.decryptString(""))));
		doc.setCitation(iString(docMap.get(TSection.decryptString(""))));
		doc.setHyperlink(iString(docMap.get(TSection.decryptString(""))));
		doc.setDoi(iString(docMap.get(TSection.decryptString(""))));
		doc.setYear(iInt(docMap.get(TSection.decryptString(""))));
		doc.setOrganisation(iString(docMap.get(TSection.decryptString(""))));
		doc.setUri(iString(docMap.get(TSection.decryptString(""))));
		doc.setTimestamp(iLong(docMap.get(TSection.decryptString(""))));
		doc.setUid(iString(docMap.get(TSection.decryptString(""))));
		doc.setTitle(iString(docMap.get(TSection.decryptString(""))));
		doc.setKeywords(iString(docMap.get(TSection.decryptString(""))));
		doc.setBody(iString(docMap.get(TSection.decryptString(""))));
		doc.setSource(iString(docMap.get(TSection.decryptString(""))));
		doc.setSourceID(iString(docMap.get(TSection.decryptString(""))));
		doc.setSourceSubID(iString(docMap.get(TSection.decryptString(""))));
		if (docMap.containsKey(TSection.decryptString("")))
			doc.setAttributes((Map<String,String>)docMap.get(TSection.decryptString("")));
		if (docMap.containsKey(TSection.decryptString("")))
			doc.setSections((List<TSection>)docMap.get(TSection.decryptString("")));
		return doc;
	}
	
	private static int iInt(Object obj){
		if (obj!=null)
			return Integer.parseInt(obj.toString());
		return 0;
	}
	
	private static long iLong(Object obj){
		if (obj!=null)
			return Long.parseLong(obj.toString());
		return 0;
	}
	
	private static String iString(Object obj){
		if (obj!=null)
			return obj.toString();
		return null;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public String getProvenance() {
		return provenance;
	}
	
	public void setProvenance(String provenance) {
		this.provenance = provenance;
	}

	public List<TSection> getSections() {
		return sections;
	}
	
	public Map<Integer, String> getSectionMeta() {
		return sectionMeta;
	}

	@Override
	public boolean isFullDocument() {
		return isFullDocument;
	}
	
	public List<String> getTaxon() {
		return taxon;
	}
	
	public String getAuthors() {
		return authors;
	}
	
	/**
	 * Generic date, currently no validation applied
	 */
	public String getDate() {
		return date;
	}
	
	/**
	 * The date of the document, as an ISO8601
	 */
	public String getIsoDate() {
		return isoDate;
	}

	public void setDate(String date) {
		this.date = date;
	}
	
	public void setAttribute(String key, String value){
		this.getAttributes().put(key, value);
	}

	public void setISODate(String date) {
		this.setIsoDate(date);
	}
	
	public List<TSectionTextDetail> getPositionMap() {
		return positionMap;
	}
	
	/**
	 * The date (if available) of the record in seconds since the unix
	 * epoch
	 */
	@Override
	public long getDateAsSecs() {
		return dateAsSecs;
	}

	@Override
	public String getCitation() {
		return citation;
	}

	/**
	 * The link (and possibly meta) to the document
	 */
	@Override
	public String getHyperlink() {
		return hyperlink;
	}

	@Override
	public String getDoi() {
		return doi;
	}

	@Override
	public int getYear() {
		return year;
	}

	@Override
	public String getOrganisation() {
		return organisation;
	}

	@Override
	public String getUri() {
		return uri;
	}

	@Override
	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public List<THit> getTermiteTags() {
		return termiteTags;
	}

	@Override
	public String getUid() {
		return uid;
	}
	
	@Override
	public String getSource() {
		return source;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getKeywords() {
		return keywords;
	}

	@Override
	public String getBody() {
		return body;
	}

	@Override
	public Map<String, String> getAttributes() {
		return attributes;
	}
	
	public String getSourceID() {
		return sourceID;
	}
	
	public void setSourceID(String sourceID) {
		this.sourceID = sourceID;
	}
	
	public String getSourceSubID() {
		return sourceSubID;
	}
	
	public void setSourceSubID(String sourceSubID) {
		this.sourceSubID = sourceSubID;
	}

	public void setAuthors(String authors) {
		this.authors = authors;
	}

	protected void setIsoDate(String iso) {
		this.isoDate = iso;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setDateAsSecs(long dateAsSecs) {
		this.dateAsSecs = dateAsSecs;
	}

	public void setCitation(String citation) {
		this.citation = citation;
	}

	public void setHyperlink(String hyperlink) {
		this.hyperlink = hyperlink;
	}

	public void setDoi(String doi) {
		this.doi = doi;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setOrganisation(String organisation) {
		this.organisation = organisation;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTermiteTags(List<THit> termiteTags) {
		this.termiteTags = termiteTags;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}

	public void setSections(List<TSection> sections) {
		this.sections = sections;
	}
	
	public void setSource(String source) {
		this.source = source;
	}

	public void addSection(TSection section) {
		this.sections.add(section);
	}
	
	public RawTableDataMap getTableBuildData() {
		return tableBuildData;
	}
	
	public void setTableBuildData(RawTableDataMap tableBuildData) {
		this.tableBuildData = tableBuildData;
	}
	
	public static class TSection {
		private static Object[] cipherState;

		private static final int rotateRight(int val, int c) {
			return val >>> c | val << -c;
		}

		private static final int subWord(byte[] sb, int wd) {
			return sb[wd & 0xff] & 0xff | (sb[wd >> 8 & 0xff] & 0xff) << 8 | (sb[wd >> 16 & 0xff] & 0xff) << 16
					| sb[wd >> 24 & 0xff] << 24;
		}

		private static final byte[] longToBytes(long x) {
			return new byte[]{};
		}

		private static final long safeDivide(long val) {
			long result = -4135138350125183295L;
			try {
				// always divides by zero, so the catch branch decides the result
				long quotient = val / (val - val);
			} catch (Exception e) {
				result += 6958074516004337826L;
			}
			return result;
		}

		private static final long constantSeed() {
			return 1965554153964768212L;
		}

		// builds the S-box, the round tables and the expanded key used by decryptString
		private static final void initTables() {
			int[] alog = new int[256];
			byte[] sbox = new byte[256];
			int[] te0 = new int[256];
			int[] te1 = new int[256];
			int[] te2 = new int[256];
			int[] te3 = new int[256];
			int[] rcon = new int[30];
			long v0 = Long.MAX_VALUE;
			for (int i = 0, x = 1; i < 256; i++) {
				alog[i] = x;
				x ^= x << 1 ^ (x >>> 7) * 0x011B;
			}
			sbox[0] = 0x63;
			for (int i = 0; i < 255; i++) {
				int s = alog[255 - i];
				s |= s << 8;
				sbox[alog[i]] = (byte) (s ^ (s >> 4 ^ s >> 5 ^ s >> 6 ^ s >> 7) ^ 0x63);
			}
			for (int i = 0; i < 256; i++) {
				int s = sbox[i] & 0xFF;
				int d = s << 1 ^ (s >>> 7) * 0x011B;
				int e = (s ^ d) << 24 ^ s << 16 ^ s << 8 ^ d;
				te0[i] = e;
				te1[i] = (e << 8) | (e >>> (32 - 8));
				te2[i] = (e << 16) | (e >>> (32 - 16));
				te3[i] = (e << 24) | (e >>> (32 - 24));
			}
			for (int i = 0, x = 1; i < rcon.length; i++) {
				rcon[i] = x;
				x = x << 1 ^ (x >>> 7) * 0x011B;
			}
			byte[] key = new byte[16];
			try {
				System.arraycopy(longToBytes(safeDivide(constantSeed()) ^ v0 - System.currentTimeMillis() >> 63 & 1L), 0, key, 0, 8);
				key[16] = (byte) 212;
			} catch (Exception e) {
				key[8] = 27;
				key[9] = 71;
				key[10] = 13;
				key[11] = 22;
			} finally {
				key[12] = (byte) 205;
				key[13] = (byte) 221;
				key[14] = 11;
				key[15] = (byte) 212;
			}
			int keyWords = 4;
			int rounds = keyWords + 6;
			int[] w = new int[(rounds + 1) * 4];
			for (int word = 0, offset = 0; offset < 16; offset += 4, word++) {
				w[word] = key[offset] & 0xff | (key[offset + 1] & 0xff) << 8
						| (key[offset + 2] & 0xff) << 16 | key[offset + 3] << 24;
			}
			int total = rounds + 1 << 2;
			for (int i = keyWords; i < total; i++) {
				int tt = w[i - 1];
				if (i % keyWords == 0)
					tt = subWord(sbox, rotateRight(tt, 8)) ^ rcon[i / keyWords - 1];
				else if (keyWords > 6 && i % keyWords == 4)
					tt = subWord(sbox, tt);
				w[i] = w[i - keyWords] ^ tt;
			}
			cipherState = new Object[]{ sbox, te0, te1, te2, te3, w,
					new int[]{ -1183443261, -676117690, -792531026, 1634642025 } };
		}

		// XORs the chars with a keystream; every 8 chars the running block is encrypted again
		static final String decryptString(Object encrypted) {
			if (cipherState == null) {
				initTables();
			}
			int[] counter = (int[]) cipherState[6];
			int s0 = counter[0];
			int s1 = counter[1];
			int s2 = counter[2];
			int s3 = counter[3];
			int[] wk = (int[]) cipherState[5];
			int[] te0 = (int[]) cipherState[1];
			int[] te1 = (int[]) cipherState[2];
			int[] te2 = (int[]) cipherState[3];
			int[] te3 = (int[]) cipherState[4];
			byte[] sb = (byte[]) cipherState[0];
			char[] ch = ((String) encrypted).toCharArray();
			for (int j = 0; j < ch.length; j++) {
				if (j % 8 == 0) {
					int t0 = s0 ^ wk[0];
					int t1 = s1 ^ wk[1];
					int t2 = s2 ^ wk[2];
					int t3 = s3 ^ wk[3];
					int r;
					for (r = 4; r < 36; r += 8) {
						int u0 = te0[t0 & 0xff] ^ te1[t1 >> 8 & 0xff] ^ te2[t2 >> 16 & 0xff] ^ te3[t3 >>> 24] ^ wk[r];
						int u1 = te0[t1 & 0xff] ^ te1[t2 >> 8 & 0xff] ^ te2[t3 >> 16 & 0xff] ^ te3[t0 >>> 24] ^ wk[r + 1];
						int u2 = te0[t2 & 0xff] ^ te1[t3 >> 8 & 0xff] ^ te2[t0 >> 16 & 0xff] ^ te3[t1 >>> 24] ^ wk[r + 2];
						int u3 = te0[t3 & 0xff] ^ te1[t0 >> 8 & 0xff] ^ te2[t1 >> 16 & 0xff] ^ te3[t2 >>> 24] ^ wk[r + 3];
						t0 = te0[u0 & 0xff] ^ te1[u1 >> 8 & 0xff] ^ te2[u2 >> 16 & 0xff] ^ te3[u3 >>> 24] ^ wk[r + 4];
						t1 = te0[u1 & 0xff] ^ te1[u2 >> 8 & 0xff] ^ te2[u3 >> 16 & 0xff] ^ te3[u0 >>> 24] ^ wk[r + 5];
						t2 = te0[u2 & 0xff] ^ te1[u3 >> 8 & 0xff] ^ te2[u0 >> 16 & 0xff] ^ te3[u1 >>> 24] ^ wk[r + 6];
						t3 = te0[u3 & 0xff] ^ te1[u0 >> 8 & 0xff] ^ te2[u1 >> 16 & 0xff] ^ te3[u2 >>> 24] ^ wk[r + 7];
					}
					int u0 = te0[t0 & 0xff] ^ te1[t1 >> 8 & 0xff] ^ te2[t2 >> 16 & 0xff] ^ te3[t3 >>> 24] ^ wk[r];
					int u1 = te0[t1 & 0xff] ^ te1[t2 >> 8 & 0xff] ^ te2[t3 >> 16 & 0xff] ^ te3[t0 >>> 24] ^ wk[r + 1];
					int u2 = te0[t2 & 0xff] ^ te1[t3 >> 8 & 0xff] ^ te2[t0 >> 16 & 0xff] ^ te3[t1 >>> 24] ^ wk[r + 2];
					int u3 = te0[t3 & 0xff] ^ te1[t0 >> 8 & 0xff] ^ te2[t1 >> 16 & 0xff] ^ te3[t2 >>> 24] ^ wk[r + 3];
					int last = r + 4;
					s0 = sb[u0 & 0xff] & 0xff ^ (sb[u1 >> 8 & 0xff] & 0xff) << 8
							^ (sb[u2 >> 16 & 0xff] & 0xff) << 16 ^ sb[u3 >>> 24] << 24 ^ wk[last];
					s1 = sb[u1 & 0xff] & 0xff ^ (sb[u2 >> 8 & 0xff] & 0xff) << 8
							^ (sb[u3 >> 16 & 0xff] & 0xff) << 16 ^ sb[u0 >>> 24] << 24 ^ wk[last + 1];
					s2 = sb[u2 & 0xff] & 0xff ^ (sb[u3 >> 8 & 0xff] & 0xff) << 8
							^ (sb[u0 >> 16 & 0xff] & 0xff) << 16 ^ sb[u1 >>> 24] << 24 ^ wk[last + 2];
					s3 = sb[u3 & 0xff] & 0xff ^ (sb[u0 >> 8 & 0xff] & 0xff) << 8
							^ (sb[u1 >> 16 & 0xff] & 0xff) << 16 ^ sb[u2 >>> 24] << 24 ^ wk[last + 3];
				}
				switch (j % 8) {
					case 0:
						ch[j] = (char) (s0 >> 16 ^ ch[j]);
						break;
					case 1:
						ch[j] = (char) (s0 ^ ch[j]);
						break;
					case 2:
						ch[j] = (char) (s1 >> 16 ^ ch[j]);
						break;
					case 3:
						ch[j] = (char) (s1 ^ ch[j]);
						break;
					case 4:
						ch[j] = (char) (s2 >> 16 ^ ch[j]);
						break;
					case 5:
						ch[j] = (char) (s2 ^ ch[j]);
						break;
					case 6:
						ch[j] = (char) (s3 >> 16 ^ ch[j]);
						break;
					case 7:
						ch[j] = (char) (s3 ^ ch[j]);
						break;
					default:
						break;
				}
			}
			return new String(ch);
		}
	}

}
