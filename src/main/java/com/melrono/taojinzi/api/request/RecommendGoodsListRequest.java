/*
 * Builds the recommended-goods list call. Callers set paging, the hot and fine flags and mchatId
 * through setters in any order. prepareParams then copies those fields as strings into a new map
 * and stores it as the parameter of getRequestParam(). Only values set before prepareParams runs
 * are sent. The reply is read as APIResponse<Object> through RecommendGoodsListRequestTypeToken.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * POST to API_RECOMMEND_GOODS_LIST with paging, two flags and the merchant id (mchat_id).
 */
public class RecommendGoodsListRequest extends ApiRequest<APIResponse<Object>> {

    /**
     * Sent as is, so an unset value goes out as "0"; page starts at 1.
     */
    private int perPageNumber = 0;
    private int page = 1;
    
    private boolean hot;
    private boolean fine;
    private String mchatId;
    
    public RecommendGoodsListRequest(Listener<APIResponse<Object>> listener,
                                            ErrorListener errorListener) {
        super(Request.Method.POST, AppConstants.API_RECOMMEND_GOODS_LIST, listener, errorListener);
    }
    
    public int getPerPageNumber() {
    
        return perPageNumber;
    }
   
    public void setPerPageNumber(int perPageNumber) {
       
        this.perPageNumber = perPageNumber;
    }
    
    public int getPage() {
    
        return page;
    }
    
    public void setPage(int page) {
    
        this.page = page;
    }
    
    public boolean isHot() {
    
        return hot;
    }
    
    public void setHot(boolean hot) {
    
        this.hot = hot;
    }
    
    public boolean isFine() {
    
        return fine;
    }
    
    public void setFine(boolean fine) {
    
        this.fine = fine;
    }
    
    public String getMchatId() {
    
        return mchatId;
    }
    
    public void setMchatId(String mchatId) {
    
        this.mchatId = mchatId;
    }
    
    @Override
    protected Type getResponseType() {
        return new RecommendGoodsListRequestTypeToken(this).getType();
    }
    
    @Override
    protected void prepareParams() {
        // setParameter replaces any map the RequestParam already held, so keys placed there
        // earlier are dropped rather than merged.
        RequestParam params = getRequestParam();
        // A fresh map on every call, so the values sent are the fields as they stand when this
        // runs.
        Map<String, String> p = new HashMap<String, String>();
        
        // flags are sent as "1" when set, empty otherwise
        p.put("ishot", !hot ? "" : "1");
        // The same rule applies here: fine=false sends "" and never "0".
        p.put("isfine", !fine ? "" : "1");
        // Numbers go out as decimal text: page 2 with 20 per page sends "2" and "20".
        p.put("perpagenumber", String.valueOf(perPageNumber));
        // No range check: a page of 0 or -1 goes out as "0" or "-1".
        p.put("page", String.valueOf(page));
        // Put as set; if setMchatId was never called, the value stored is null.
        p.put("mchat_id", mchatId);
        
        params.setParameter(p);
    }
}
