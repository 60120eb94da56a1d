/*
 * Holds everything needed to send one HTTP request: URL, method, headers, body parameters, files,
 * extras, parser, and cache and cancel flags. Instances are made only through Builder, whose
 * setters write straight into the wrapped instance. get, post and delete fix the method and call
 * build, which ensures a parser exists and passes the envelope class and type to a JsonParser. The
 * getters return the live maps, so changes made through them reach the request.
 */
package com.lib.net.request;

import com.lib.net.cache.CacheMode;
import com.lib.net.parser.JsonParser;
import com.lib.net.parser.Parser;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * RequestParams
 */

public class RequestParams implements Params {
    private Map<String, String> mHeaders;
    private Map<String, Object> mParams;
    private Map<String, File> mFiles;
    /**
     * Map that a JsonParser fills with annotated extra fields while it reads the response.
     */
    private Map<String, String> mExtras;
    private Parser mParser;
    /**
     * Used unless the builder sets another mode.
     */
    private CacheMode cacheMode = CacheMode.OnlyServer;
    private HttpMethod mMethod;
    private String url;
    private int tag;
    private boolean autoCancel;
    private boolean noRepeat = false;
    private boolean json;

    /**
     * Private so that only Builder creates instances; all four maps start empty, never null.
     */
    private RequestParams() {
        mExtras = new HashMap<>(0);
        mParams = new HashMap<>(0);
        mHeaders = new HashMap<>(0);
        mFiles = new HashMap<>(0);
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public Map<String, String> extras() {
        return mExtras;
    }

    @Override
    public Map<String, Object> params() {
        return mParams;
    }

    @Override
    public boolean json() {
        return json;
    }

    @Override
    public Map<String, String> headers() {
        return mHeaders;
    }

    @Override
    public Map<String, File> files() {
        return mFiles;
    }

    @Override
    public HttpMethod method() {
        return mMethod;
    }

    @Override
    public Parser parser() {
        return mParser;
    }

    @Override
    public int tag() {
        return tag;
    }

    @Override
    public boolean noRepeat() {
        return noRepeat;
    }

    @Override
    public CacheMode cacheMode() {
        return cacheMode;
    }

    @Override
    public boolean autoCancel() {
        return autoCancel;
    }

    public static class Builder {

        private RequestParams mParams;

        /**
         * Kept on the builder rather than the request, and handed to a JsonParser only in
         * checkParser during build.
         */
        private Class mEncloseClass;
        private Type mType;

        public Builder() {
            mParams = new RequestParams();
        }

        /**
         * Edits the given request in place instead of copying it. The enclose class and type start
         * unset here, so its parser keeps its own unless they are set again.
         */
        public Builder(RequestParams params) {
            mParams = params;
        }

        public Builder url(String url) {
            mParams.url = url;
            return this;
        }

        public Builder setEncloseClass(Class clazz) {
            mEncloseClass = clazz;
            return this;
        }

        public Builder setType(Type type) {
            mType = type;
            return this;
        }

        public Builder parser(Parser parser) {
            mParams.mParser = parser;
            return this;
        }

        public Builder tag(int tag) {
            mParams.tag = tag;
            return this;
        }

        public Builder json(boolean json) {
            mParams.json = json;
            return this;
        }

        public Builder method(HttpMethod method) {
            mParams.mMethod = method;
            return this;
        }

        public Builder param(String key, Object value) {
            mParams.mParams.put(key, value);
            return this;
        }

        /**
         * Copies all entries into the Object-valued parameter map; an equal key replaces the
         * earlier value.
         */
        public Builder params(Map<String, String> params) {
            mParams.mParams.putAll(params);
            return this;
        }

        public Builder extra(String key, String value) {
            mParams.mExtras.put(key, value);
            return this;
        }

        public Builder extras(Map<String, String> extras) {
            mParams.mExtras.putAll(extras);
            return this;
        }

        /**
         * A null path is ignored and adds no entry; nothing here checks that the file exists.
         */
        public Builder file(String key, String path) {
            if (path != null) {
                mParams.mFiles.put(key, new File(path));
            }
            return this;
        }

        /**
         * Null values are dropped, so this method never puts a null into the header map.
         */
        public Builder head(String key, String value) {
            if (value != null) {
                mParams.mHeaders.put(key, value);
            }
            return this;
        }

        public Builder heads(Map<String, String> headers) {
            mParams.mHeaders.putAll(headers);
            return this;
        }

        public Builder cacheMode(CacheMode cacheMode){
            mParams.cacheMode = cacheMode;
            return this;
        }

        public Builder autoCancel(boolean cancel) {
            mParams.autoCancel = cancel;
            return this;
        }

        /**
         * Only turns the flag on; nothing in this builder turns it off.
         */
        public Builder noRepeat() {
            mParams.noRepeat = true;
            return this;
        }

        /**
         * Overrides any method set earlier through method().
         */
        public RequestParams get() {
            mParams.mMethod = HttpMethod.GET;
            return build();
        }

        public RequestParams post() {
            mParams.mMethod = HttpMethod.POST;
            return build();
        }

        public RequestParams delete() {
            mParams.mMethod = HttpMethod.DELETE;
            return build();
        }

        public Map<String, Object> getParams(){
            return mParams.mParams;
        }

        /**
         * Returns the same instance each time, so changing the builder after build also changes
         * the returned request.
         */
        public RequestParams build() {
            checkParser();
            return mParams;
        }

        /**
         * Falls back to a JsonParser when none is set. A JsonParser, including one passed in, gets
         * the enclose class and type that were set on this builder; one never set keeps the
         * parser's own. parse needs both to be non-null.
         */
        protected void checkParser() {
            if (null == mParams.mParser) {
                mParams.mParser = new JsonParser();
            }
            if (mParams.mParser instanceof JsonParser) {
                if (mEncloseClass != null) {
                    ((JsonParser) mParams.mParser).setEncloseClass(mEncloseClass);
                }
                if (mType != null) {
                    ((JsonParser) mParams.mParser).setType(mType);
                }
            }
        }
    }
}
