package com.lanmevex.termitej.synonym;

import com.lanmevex.termitej.lingua.charmatch.NEng2EngResource;
import com.lanmevex.util.text.StringyUtils;

import ffl.crypto.StringDecoder;

import java.util.regex.Pattern;

import org.pmw.tinylog.Logger;

/**
 * SynonymProcessingTools
 */
public class SynonymProcessingTools {

   
    protected static transient Pattern SSSANREGEX1 = Pattern.compile(StringDecoder.decryptString(""));
    protected static transient Pattern SSSANREGEX2 = Pattern.compile(StringDecoder.decryptString(""));
    public static String SANITISE_LEGACY_EXACT_PRESERVE = StringDecoder.decryptString("");
    public static String SANITISE_DEFAULT_PRESERVE = StringDecoder.decryptString("");
    
    private static transient Pattern CCREGEX = Pattern.compile(StringDecoder.decryptString(""));

    public static final char UNICODE_MICRO_SYMBOL = '\u00B5'; // 181
    public static final char UNICODE_GREEK_LC_MU_SYMBOL = '\u03BC'; // 956

    protected static char wordCharAllowed[] = new char[8500];
    protected static int wcal_len = 0;

    static {
        for (int i = 0; i < wordCharAllowed.length; i++) {
            if(i < 0x0030 || (i > 0x0039 && i < 0x0041) ||
                    (i > 0x005A && i != 0x005F && i < 0x0061) ||
                    (i > 0x007A && i < 0x0391) || i > 0x03fb) {
                wordCharAllowed[i] = 0x0020; // not allowed
            } else { // allowed
                wordCharAllowed[i] = (char) i;
            }
        }
        // now override some 
        wordCharAllowed[0x0025] = '%'; // percentage
        wordCharAllowed[0x00B0] = '\u00B0'; // degrees
        wordCharAllowed[0x007E] = '~'; // tilde
        wordCharAllowed[0x00C5] = '\u00C5'; // LATIN CAPITAL LETTER A WITH RING ABOVE
        wordCharAllowed[0x00E5] = '\u00E5'; // LATIN SMALL LETTER A WITH RING ABOVE
        wordCharAllowed[SynonymProcessingTools.UNICODE_GREEK_LC_MU_SYMBOL] = SynonymProcessingTools.UNICODE_GREEK_LC_MU_SYMBOL; // Greek LC mu
        wordCharAllowed[SynonymProcessingTools.UNICODE_MICRO_SYMBOL] = SynonymProcessingTools.UNICODE_MICRO_SYMBOL; // micro sign
        wordCharAllowed[0x212b] = '\u212B'; // angstrom
        // and importantly allow the characters of the non-English to English resource
        for (char c : NEng2EngResource.getNENGCharArray()) {
            wordCharAllowed[c] = c;
        }
        wcal_len = wordCharAllowed.length-1;
    }

    /**
     * Default depluralise that uses '3 character minimum' to strip a plural from
     *
     * @param sSyn the synonym to depluralise
     * @return the depluralised synonym, or null
     */
    public static String depluralise(String sSyn) {
        return depluralise(sSyn, 3);
    }

    /**
     * Processes given term to remove the plural from the plural term. The
     * checks are made on the lower cased, trimmed term while the result is
     * built from the term as given; a letter is cut after trailing whitespace.
     *
     * @param sSyn the synonym to depluralise
     * @param minLen the minimum length of the synonym
     * @return the depluralised synonym, or null
     */
    public static String depluralise(String sSyn, int minLen) {
        // the checks use the lower cased synonym
        String sLower = sSyn.toLowerCase().trim();
        String[] asWds = sLower.split(StringDecoder.decryptString(""));
        String sWd = asWds[asWds.length - 1];

        // if synonym is shorter than minLen characters, then it must be ignored
        if (sLower.length() < minLen) {
            return null;

        } else if (sWd.endsWith(StringDecoder.decryptString(""))) {
            return sSyn.replaceAll(StringDecoder.decryptString(""), StringDecoder.decryptString(""));

        } else if (sWd.endsWith(StringDecoder.decryptString("")) && sLower.length() > 2) {
            sSyn = sSyn.stripTrailing();
            sSyn = sSyn.substring(0, sSyn.length() - 1);
            if (sWd.length() > 5) {
                // longer last words also get a second form appended
                sSyn += StringDecoder.decryptString("") + sSyn.substring(0, sSyn.length() - 1);
            }
            return sSyn;

        } else if (sWd.endsWith(StringDecoder.decryptString(""))) {
            return null;
        } else if (sWd.endsWith(StringDecoder.decryptString("")) && !sWd.endsWith(StringDecoder.decryptString(""))) {
            // simply strip the last character from the word
            sSyn = sSyn.stripTrailing();
            return sSyn.substring(0, sSyn.length() - 1);
        }
        return null;
    }

    /**
     * Convert the given word to its plural form, or null where no plural
     * is generated.
     *
     * @param sSyn the synonym to pluralise
     * @return the plural synonym, or null
     */
    public static String pluralise(String sSyn) {

        sSyn = sSyn.toLowerCase();
        boolean bRemovePrime = sSyn.endsWith(StringDecoder.decryptString(""));
        Logger.trace(StringDecoder.decryptString(""), sSyn);
        // remove the suffix, it is added back after the plural
        if (bRemovePrime) {
            sSyn = sSyn.substring(0, sSyn.length() - 1);
        }

        if (sSyn.endsWith(StringDecoder.decryptString(""))
                || sSyn.endsWith(StringDecoder.decryptString(""))
                || sSyn.endsWith(StringDecoder.decryptString(""))) {
            return null;

        } else if (sSyn.endsWith(StringDecoder.decryptString(""))) {
            return sSyn.replaceAll(StringDecoder.decryptString(""), StringDecoder.decryptString(""));

        } else if (sSyn.endsWith(StringDecoder.decryptString(""))) {
            return sSyn.replaceAll(StringDecoder.decryptString(""), StringDecoder.decryptString(""));

        } else if (sSyn.endsWith(StringDecoder.decryptString(""))) {
            return sSyn.replaceAll(StringDecoder.decryptString(""), StringDecoder.decryptString(""));

            // The word needs a plural suffix adding to its end
        } else {
            // reduce non-word characters to single spaces before checking the ending
            String sSynTmp = StringyUtils.removeNonWordToSingleSpace(sSyn);

            if (sSynTmp.endsWith(StringDecoder.decryptString(""))
                    || sSynTmp.endsWith(StringDecoder.decryptString(""))
                    || sSynTmp.endsWith(StringDecoder.decryptString(""))) {
                return null;
            }

            // simply append the plural suffix to the word.
            return sSyn + StringDecoder.decryptString("") + (bRemovePrime ? StringDecoder.decryptString("") : "");
        }

    }

    /**
     * Sanitise given sWord using the default set of preserved characters.
     * No pluralisation or depluralisation is applied by sanitisation.
     *
     * @param sWord the word to sanitise
     * @return a sanitised word
     */
    public static String sanitise(String sWord) {
        return sanitise(sWord, SynonymProcessingTools.SANITISE_DEFAULT_PRESERVE);
    }

    /**
     * Sanitise the provided synonym: lower case and trim it, replace non allowed
     * characters (except those in preserveNonAllowed) with spaces and apply the
     * sanitising patterns.
     *
     * @param sSyn the synonym to sanitise
     * @param preserveNonAllowed characters to keep even when not allowed, may be null
     * @return a sanitised synonym
     */
    public static String sanitise(String sSyn, String preserveNonAllowed) {
        if (sSyn == null) {
            return sSyn;
        }
        
        //lower case the synonym 
        sSyn = sSyn.toLowerCase().trim();

        sSyn = toSpaceNonAllowedChar(sSyn, preserveNonAllowed, true);

        sSyn = SSSANREGEX1.matcher(sSyn).replaceAll(StringDecoder.decryptString(""));
        sSyn = SSSANREGEX2.matcher(sSyn).replaceAll(StringDecoder.decryptString(""));
        return sSyn.trim();
    }

    /**
     * Go through the supplied string to:
     * <br>(a) replace <strong>non allowed word chars</strong> 
     * with <strong>space</strong>, unless they are contained in {@code nonAlphaPreserve}
     * <br>(b) <em>optionally</em> apply {@link #CCREGEX} to the resulting string.
     * Note this method <u>does not</u> remove chars
     * and hence <strong>does not</strong> have the same outcome as a call to {@link #sanitise(String)}
     *
     * @param s the string to transform, if this is null then null is returned
     * @param nonAlphaPreserve characters to be preserved even when not allowed, may be null
     * @param processVertical whether {@link #CCREGEX} is applied to the result
     * @return the transformed string
     */
    public static String toSpaceNonAllowedChar(String s, String nonAlphaPreserve, boolean processVertical) {
        if(s == null) {
            return null;
        }

        char[] cd = s.toCharArray();

        for (int x = 0; x < cd.length; x++) {
            cd[x] = !(SynonymProcessingTools.isAllowedChar(cd[x])) && (nonAlphaPreserve == null || nonAlphaPreserve.indexOf(cd[x]) <= -1) ? ' ' : cd[x];
        }

        s = String.valueOf(cd);

        // String.valueOf(char[] data) returns new String(data, 0, data.length)
        if (processVertical) {
            s = CCREGEX.matcher(s).replaceAll(StringDecoder.decryptString(""));
        }

        return s;
    }

    /**
     * Indicates if the provided character is an allowed character
     * for the purposes of a terms string.
     *
     * <br/>NOTE that % sign is allowed
     *
     * @return true if the character is allowed
     */
    public static boolean isAllowedChar(char c) {
        return c < SynonymProcessingTools.wordCharAllowed.length && SynonymProcessingTools.wordCharAllowed[c] != 0x0020;
    }
}
