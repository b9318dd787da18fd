package com.lanmevex.termitej.core;

// RuntimeException that needed to wrap another exception; to have ability and input the message;
public class TermiteJRuntimeException extends RuntimeException {
	
	public TermiteJRuntimeException(){
		super();
	}
	
	public TermiteJRuntimeException(String s) {
		super(s);
	}

	public TermiteJRuntimeException(Throwable cause){
		super(cause);
	}
	
	public TermiteJRuntimeException(String s, Throwable cause){
		super(s, cause);
	}
}
