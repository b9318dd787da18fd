package com.lanmevex.util.io;

import com.lanmevex.termitej.util.ObjectDumper;
import com.lanmevex.util.io.streamable.Streamable;
import com.lanmevex.util.io.ufc.TermiteJUFCRegister;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.LineIterator;
import org.pmw.tinylog.Logger;

/**
 * Facilitates mixed in-memory/on-disk large string buffering. Can write to memory up to a certain
 * amount and then seamlessly transition to hard drive for remaining buffer. The buffer includes a small
 * header memory buffer holding the first characters appended.
 *
 */
public class DiskBufferedStringBuilder implements Appendable, CharSequence, ReusableBufferedReader,Closeable,Streamable {
	public static boolean GIANT_STRING_CHECKING = true;
	// flush the disk output stream after every write
	private boolean autoflush;
	/**
	 * @return the autoflush
	 */
	public boolean isAutoflush() {
		return this.autoflush;
	}
	/**
	 * @param autoflush the autoflush to set
	 */
	public void setAutoflush(boolean autoflush) {
		this.autoflush = autoflush;
	}
	
	public static boolean TRACK_CLOSE = false;
	private final static int DEFAULT_DISK_BUFFER = 512*1024;
	private final static int DEFAULT_MEMORY_BUFFER = 10*1024*1024;
	private final static int DEFAULT_HEADER_BUFFER = 1024;
	private StringBuilder _headerBuffer = new StringBuilder();
	private int memoryBuffer;
	private int diskBuffer;
	private int headerBuffer = DEFAULT_HEADER_BUFFER;
	private boolean disposed = false;
	private String entireStringLoaded;
	private boolean closed = false;
	private File filePointer = null;
	private StringBuilder builder = new StringBuilder();
	private OutputStream fileOutputStream = null;

	private long ctr = 0;
	/**
	 * @return the filePointer
	 */
	public File getFilePointer() {
		return this.filePointer;
	}
	/**
	 * @return the closed
	 */
	public boolean isClosed() {
		return this.closed;
	}
	public boolean wasWrittenToDisk() { return filePointer!=null; }
	
	public int length() { 
		return (int)ctr;
	}
	
	public long lengthAsLong() {
		return ctr;
		
	}
	
	
	/**
	 * Maximum in-memory buffer size, before disk buffer.
	 * @param memoryBuffer number of characters held in memory before switching to disk
	 * @param diskBuffer buffer size to use when writing to disk
	 */
	public DiskBufferedStringBuilder(int memoryBuffer, int diskBuffer) {
		this.memoryBuffer = memoryBuffer;
		this.diskBuffer = diskBuffer;
		Logger.trace("DBSBuilder with mem {}, disk {} #{}",memoryBuffer,diskBuffer,this.hashCode());
	}
	public DiskBufferedStringBuilder() {
		this(DEFAULT_MEMORY_BUFFER,DEFAULT_DISK_BUFFER);
	}
	public DiskBufferedStringBuilder(int memoryBuffer) {
		this(memoryBuffer,DEFAULT_DISK_BUFFER);
	}
	public DiskBufferedStringBuilder(StringBuilder original, int memoryBuffer) throws IOException {
		this(original.length()+memoryBuffer,DEFAULT_DISK_BUFFER);
		append(original.subSequence(0, original.length()));
	}
	public DiskBufferedStringBuilder(String text) throws IOException {
		this(text.length()+DEFAULT_MEMORY_BUFFER,DEFAULT_DISK_BUFFER);
		append(text);
	}
	
	public DiskBufferedStringBuilder(String text, int memoryBuffer) throws IOException {
		this(text.length()+memoryBuffer,DEFAULT_DISK_BUFFER);
		append(text);
	}
	
	public DiskBufferedStringBuilder(InputStream input, int memoryBuffer) throws IOException {
		this(memoryBuffer,DEFAULT_DISK_BUFFER);
		append(input);
	}
	
	public DiskBufferedStringBuilder(InputStream input)
			throws IOException {
		this(input,DEFAULT_MEMORY_BUFFER);
	}
	
	public Appendable append( CharSequence csq ) throws IOException {
		return appendSeq(csq);
	}
	
	public Appendable append(InputStream input) throws IOException {
		CharBuffer s = CharBuffer.allocate(DEFAULT_MEMORY_BUFFER);
		BufferedReader reader = new BufferedReader(new InputStreamReader(input,Charset.forName("UTF-8")));
		int read = -1;
		while((read=reader.read(s))!=-1){
			s.flip();
			appendSeq(s);
			s.clear();
		}
		IOUtils.closeQuietly(reader);
		return this;
	}
	
	private Appendable appendSeq(CharSequence csq) throws IOException {
		if (closed) {
			throw new IOException("Builder closed, no more data can be appended");
		}
		int headerLength = this._headerBuffer.length();
		if(headerLength<headerBuffer){
			if(headerLength+csq.length()>headerBuffer){
				this._headerBuffer.append(csq.subSequence(0, headerBuffer-headerLength));
			}else{
				this._headerBuffer.append(csq);
			}
		}
		// an open output stream means we have already moved to disk
		if (fileOutputStream!=null) {
			// write to file directly
			appendToDisk(csq);
		} else {
			// still writing to memory
			builder.append(csq);
			if (builder.length()>memoryBuffer) {
				convertToDisk();
			}
		}
		ctr += csq.length();
		return this;
	}
	
	private void appendToDisk(CharSequence csq) throws IOException {
		InputOutputUtils.threadInterruptedCheck();
		IOUtils.write(csq, fileOutputStream, InputOutputUtils.UTF8);
		// check autoflush here
		if (this.autoflush) this.fileOutputStream.flush();
	}
	private void convertToDisk() throws IOException {
		// transition to disk buffer and write
		filePointer = InputOutputUtils.createDeleteOnExitTempFile("termite_dsdb", "");
		TermiteJUFCRegister.getProvider().registerUsedFile(filePointer);
		Logger.debug("DBSBuilder now writing to disk @ ",filePointer);
		Logger.trace("DBSBuilder #{} @{}",this.hashCode(),filePointer);
		// clear memory buffer on transition
		fileOutputStream = InputOutputUtils.newBufferedOutputStream(filePointer,diskBuffer);
		appendToDisk(builder.subSequence(0, builder.length()));
		builder = null;
	}
	
	/**
	 * Closes the builder, flushing and closing the disk output stream if one is open
	 * @throws IOException
	 */
	public void close() throws IOException {
		Logger.trace("DBSBuilder #{} @{} CLOSED, Length: {}",this.hashCode(),filePointer,lengthAsLong());
		if (TRACK_CLOSE) {
			ObjectDumper.err("closeme");
		}
		if (!closed) {
			Logger.debug("DBSBuilder {} now CLOSED",this.hashCode());
			if (fileOutputStream!=null) fileOutputStream.close();
			closed = true;
		}
	}
	
	/**
	 * Get the underlying data as an InputStream
	 * @return InputStream
	 * @throws IOException
	 */
	public InputStream getResult() throws IOException {
		if (disposed) throw new IOException("StringBuffer dispose()'d cannot return data");
		close();
		if (filePointer!=null) {
			return InputOutputUtils.newBufferedInputStream(filePointer,diskBuffer);
		} else {
			return InputOutputUtils.stringInputStream(builder.toString());
		}
	}
	public Appendable append(CharSequence csq, int start, int end) throws IOException {
		return append(csq.subSequence(start, end));
	}
	public Appendable append(char c) throws IOException {
		return appendSeq(Character.toString(c));
	}
	public void append(int value) throws IOException {
		append(Integer.toString(value));
	}
	
	public BufferedReader getResultReader() throws IOException {
		return new BufferedReader(new InputStreamReader(getResult(), InputOutputUtils.UTF8),262144);
	}
	public int getHeaderBuffer() {
		return headerBuffer;
	}
	public void setHeaderBuffer(int headerBuffer) {
		this.headerBuffer = headerBuffer;
	}
	
	public String getHeaderBufferCharData() {
		return _headerBuffer.toString();
	}
	public String getEntireString() throws IOException{
		if(entireStringLoaded==null){
			InputStream stream = getResult();
			String string = IOUtils.toString(stream, InputOutputUtils.UTF8);
			InputOutputUtils.closeVeryQuietly( stream );
			entireStringLoaded = string;
		}
		return entireStringLoaded;
	}
	public char charAt(int index) {
		try {
			return getEntireString().charAt( index );
		} catch( Exception e ) {
			throw new RuntimeException( e );
		}
	}

	public CharSequence subSequence(int start, int end) {
		try {
			return getEntireString().subSequence( start, end );
		} catch( Exception e ) {
			throw new RuntimeException( e );
		}
	}

	/**
	 * Loads the whole content entirely into RAM, reading it back from disk if needed
	 * @return The content of the DBSBuilder
	 */
	public String toString() {
		try {
			return getEntireString();
		} catch( Exception e ) {
			throw new RuntimeException( e );
		}
	}
	public void appendLn(String string) throws IOException {
		append(string);
		append('\n');
	}
	
	public void finishedWith() {
		if(filePointer!=null){
			TermiteJUFCRegister.getProvider().registerUsedFileWithMinimumSeconds(filePointer,1);
		}
	}
	
	/**
	 * Whereby the stringbuilder code is done with this object. 
	 * Caller no longer needs it. Registers the temporary file for cleanup and deletes it.
	 * Use this cautiously if you have open input / output streams reading back from the file from a getresult() call.
	 */
	public void finishedWithDeleteResouces() {
		finishedWith();
		dispose();
	}

	
	private void dispose() {
		try {
			if (!disposed) {
				if (filePointer!=null) {
					Logger.trace("Disposing temporary dbsb file {}",filePointer);
					InputOutputUtils.deleteVeryQuietly(filePointer); 
				}	
			}
		} catch(Throwable e) {	
			if (!InputOutputUtils.rfj()) {
				Logger.error("Cannot delete file {} {}",filePointer,e);	
			}
			return;
		} finally {
			disposed = true;
		}
	}
	
	@Override
	public void finalize() throws Throwable {
		dispose();
		super.finalize();
	}
	public Writer getWriter() {
		return null;
	}
	public BufferedReader getNew() throws IOException {
		return getResultReader();
	}
	public void destroyReaderSource() {
		dispose();
	}

	public LineIterator getLineIterator() throws IOException {
		return IOUtils.lineIterator(getResult(),"UTF-8");
	}
	
	public InputStream getInputStream() throws IOException {
		return getResult();
	}
	
	/**
	 * @param i start index
	 * @return the content from index i to the end
	 * @throws IOException If there's an IO error reading the disk cache
	 */
	public String getChunk(int i) throws IOException {
		return this.getEntireString().substring(i);
	}
	public void saveTo(File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		InputStream in = null;
		try {
			in = getInputStream();
			IOUtils.copy(in, out);	
		} finally {
			InputOutputUtils.closeVeryQuietly(out);
			InputOutputUtils.closeVeryQuietly(in);
		}
			
		
	}
	
	public String last(int i) throws IOException {
		String entireText = getEntireString();
		if(entireText==null || entireText.length()<1){
			return "";
		}
		int end = entireText.length();
		int start = end-i;
		if(start<0){
			start=0;
		}
		return entireText.substring(start, end);
	}
	
	
}
