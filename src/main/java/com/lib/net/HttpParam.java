/*
 * Collects the pieces of one HTTP request through chained calls and builds a Params object from
 * them. The host and path are kept in fields, and all other settings go straight into a
 * RequestParams.Builder. Only getParams joins host and path into a URL, so host and path can be
 * set in any order before it. The request defaults to the base URL from config, parsing with
 * JsonParser and wrapping results in HttpBean.
 */
package com.lib.net;

import com.google.gson.reflect.TypeToken;
import com.lib.config.BaseUrlConfig;
import com.lib.net.cache.CacheMode;
import com.lib.net.parser.JsonParser;
import com.lib.net.parser.Parser;
import com.lib.net.request.Params;
import com.lib.net.request.RequestParams;
import com.lib.net.util.UrlFormatter;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class HttpParam {

    /**
     * Default host, which the host(String) setter or the two-argument constructor replaces. It is
     * read only in getParams.
     */
    private String host = BaseUrlConfig.URL_ROOT;
    private String path;
    /**
     * One builder per HttpParam. It already has JsonParser and the HttpBean wrapper set, and
     * parser(Parser) can replace the parser later.
     */
    private RequestParams.Builder mBuilder = new RequestParams.Builder()
            .parser(new JsonParser())
            .setEncloseClass(HttpBean.class);

    public HttpParam(){

    }

    public HttpParam(String path){
        this();
        this.path = path;
    }

    public HttpParam(String host, String path){
        this();
        this.host = host;
        this.path = path;
    }

    public HttpParam host(String host){
        this.host = host;
        return this;
    }

    public HttpParam path(String path){
        this.path = path;
        return this;
    }

    public HttpParam params(Map<String, String> params){
        mBuilder.params(params);
        return this;
    }

    public HttpParam param(String key, Object value){
        // A null value is dropped silently rather than sent. head and extra do the same and store
        // the String.valueOf form of the value.
        if (value != null)
            mBuilder.param(key,value);
        return this;
    }

    public HttpParam head(String key, Object value){
        if (value != null)
            mBuilder.head(key,String.valueOf(value));
        return this;
    }

    public HttpParam heads(Map<String, String> heads){
        mBuilder.heads(heads);
        return this;
    }

    public HttpParam extra(String key, Object value){
        if (value != null)
            mBuilder.extra(key,String.valueOf(value));
        return this;
    }

    public HttpParam extras(Map<String, String> extras){
        mBuilder.extras(extras);
        return this;
    }

    public HttpParam cacheMode(CacheMode mode){
        mBuilder.cacheMode(mode);
        return this;
    }

    public HttpParam autoCancel(boolean cancel){
        mBuilder.autoCancel(cancel);
        return this;
    }

    public HttpParam noRepeat(){
        mBuilder.noRepeat();
        return this;
    }

    public HttpParam disableIntercept(){
        // The builder has no separate flag for this, so it is passed as the extra "true" under
        // ParamConstants.DISABLE_INTERCEPT.
        mBuilder.extra(ParamConstants.DISABLE_INTERCEPT,"true");
        return this;
    }

    public HttpParam tag(int tagValue){
        mBuilder.tag(tagValue);
        return this;
    }

    /**
     * 是否直接以json形式上送参数。
     */
    public HttpParam json(boolean isJson){
        mBuilder.json(isJson);
        return this;
    }

    /**
     * Derives a tag from the path plus every param value, in the order the params map returns
     * them. With no path nothing is set. With path "a" and no params the tag is "a".hashCode(),
     * which is 97. With params, each value's toString is appended before hashing.
     */
    public HttpParam tag(){
        Map<String, Object> params = mBuilder.getParams();
        if (path == null)
            return this;
        if (params.size() == 0)
            return tag(path.hashCode());

        Collection<Object> collection = params.values();
        StringBuilder builder = new StringBuilder(path);

        for (Object value:collection)
            builder.append(value);
        return tag(builder.toString().hashCode());
    }

    public HttpParam noTicket(){
        // The key is the literal string "ParamExtraConstants.NO_TICKET", and extra turns true into
        // "true".
        extra("ParamExtraConstants.NO_TICKET",true);
        return this;
    }

    public HttpParam parser(Parser parser){
        mBuilder.parser(parser);
        return this;
    }

    public HttpParam type(Type type){
        mBuilder.setType(type);
        return this;
    }

    public HttpParam listType(Class itemClass){
        // Builds the generic type List<itemClass> so that the parser can read a JSON array into
        // typed items.
        mBuilder.setType(TypeToken.getParameterized(List.class,itemClass).getType());
        return this;
    }

    public HttpParam file(String name, String filePath){
        mBuilder.file(name,filePath);
        return this;
    }

    public HttpParam post(){
        mBuilder.post();
        return this;
    }

    public HttpParam get(){
        mBuilder.get();
        return this;
    }

    public HttpParam delete(){
        mBuilder.delete();
        return this;
    }

    public Params getParams(){
        // The URL is worked out at build time and stored both as the request URL and as the extra
        // "ParamExtraConstants.url". Each call builds again from the same builder.
        String url = UrlFormatter.getUrl(host,path);
        return mBuilder.url(url)
                .extra("ParamExtraConstants.url", url)
                .build();
    }
}
