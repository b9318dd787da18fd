package com.lanmevex.termitej.lingua.varengine.inst.param;

/**
 *  <P>A case-sensitive version of the {@link FullReplaceVariant}</P>
 */
public class CaseSensitiveFullReplaceVariant extends FullReplaceVariant {
    private static final long serialVersionUID = 1L;

    @Override
    protected boolean caseSensitive() {
        return true;
    }
}
