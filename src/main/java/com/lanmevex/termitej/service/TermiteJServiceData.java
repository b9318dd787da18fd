/*
 * Holds the parts of a service response as maps and a list. Their @Expose markers let Gson
 * serialise them under the field names.
 */
package com.lanmevex.termitej.service;

import com.google.gson.annotations.Expose;
import com.lanmevex.termitej.common.hit.THitCollection;
import com.lanmevex.termitej.texpress.TEXAnnotationGroupBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TermiteJserviceData
 */
public class TermiteJServiceData {

    @Expose
    public Map<String, Object> RESP_META; // response_metadata 
    @Expose
    public Map<String, THitCollection> RESP_PAYLOAD; // response_payload
    @Expose
    public Map<String, Map<String, THitCollection>> RESP_MULTIDOC_PAYLOAD; // response_multidoc_payload
    @Expose
    public Map<String, Map<String, TEXAnnotationGroupBean>> RESP_TEXPRESS; // response_texpress
    @Expose
    private List<String> RESP_LINKS; // response_links

    /**
     * Only the metadata map and the single-document payload map are created here. The
     * multi-document, express and link fields stay null until they are assigned.
     */
    public TermiteJServiceData() {
        // response_metadata   -> RESP_META
        RESP_META = new HashMap<String, Object>();

        // response_payload    -> RESP_PAYLOAD
        RESP_PAYLOAD = new HashMap<String, THitCollection>();
    }
}
