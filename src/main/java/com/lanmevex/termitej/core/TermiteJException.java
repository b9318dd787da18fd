package com.lanmevex.termitej.core;

// Exception that needed to wrap another exception; to have ability and input the message;
public class TermiteJException extends java.io.IOException {

	private static final long serialVersionUID = 1L;

	public TermiteJException(){
		super();
	}
	
	public TermiteJException(String s) {
		super(s);
	}

	public TermiteJException(Throwable cause){
		super(cause);
	}
	
	public TermiteJException(String s, Throwable cause){
		super(s, cause);
	}
}
