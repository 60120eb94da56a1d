/*
 * Turns an HTTP response body into a result object using an envelope class whose fields are
 * annotated @Code, @Message, @Data and @Extra. parse reads the body to text, gets the envelope
 * layout from a static cache, copies extras into the caller's map and checks the success code. It
 * then returns the whole body or its data value, as text for a String target and through Gson
 * otherwise. The envelope class and the type must both be set before parse runs.
 */
package com.lib.net.parser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lib.net.error.BusinessError;
import com.lib.net.parser.annotation.Code;
import com.lib.net.parser.annotation.Data;
import com.lib.net.parser.annotation.Extra;
import com.lib.net.parser.annotation.Message;
import com.lib.utils.IOUtil;
import com.lib.utils.Logger;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser implements Parser {

    private Type mType;
    /**
     * Envelope class whose annotated fields name the response keys; it is also the key for its
     * cached layout.
     */
    private Class encloseClass;

    /**
     * Shared by all parsers and guarded by locking the map, so each envelope class is scanned once
     * per process.
     */
    private static final HashMap<Class, EnclosePack> mCache = new HashMap<>();

    public void setEncloseClass(Class encloseClass) {
        this.encloseClass = encloseClass;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        this.mType = type;
    }

    public boolean isTypeSet() {
        return null != mType;
    }

    @Override
    public Object parse(InputStream result, Map<String, String> extras, long timeoutMillis) throws ParseException {
        String data = IOUtil.readString(result);
        Logger.i("aaa JsonParser parse line:60  " + data);
        String typeName = TypeToken.get(mType).getRawType().getName();
        EnclosePack pack;
        synchronized (mCache) {
            pack = mCache.get(encloseClass);
            if (null == pack) {
                pack = EnclosePack.extract(encloseClass);
                mCache.put(encloseClass, pack);
            }
        }
        try {
            JSONObject json = new JSONObject(data);
            // Runs before the success check, so extras are filled even when a business error is
            // thrown next.
            pack.appendExtras(json, extras);
            if (!pack.isSuccess(json)) {
                throw new ParseException(new BusinessError(pack.getCode(json), pack.getMessage(json), data));
            }
            String content;
            // A target equal to the envelope class gets the whole body. Any other target gets only
            // the data value, which is null when no @Data key is declared or found.
            if (encloseClass.getName().equals(typeName)) {
                content = data;
            } else {
                content = pack.getData(json);
            }
            // a String type gets the raw content, any other type is parsed
            if ("java.lang.String".equals(typeName)) {
                return content;
            } else {
                return parseData(content, mType);
            }
        } catch (JSONException | JsonSyntaxException e) {
            e.printStackTrace();
            throw new ParseException(new com.lib.net.error.Error(-1300, "服务异常，无法解析数据", data));
        }
    }

    /**
     * Protected so a subclass can replace Gson; a new Gson is built on every call.
     */
    protected Object parseData(String json, Type type) throws ParseException, JsonSyntaxException {
        return new Gson().fromJson(json, type);
    }

    private static class EnclosePack {
        private String code;
        private String successCode;
        private String[] message = new String[0];
        private String[] data = new String[0];
        private String[] extraKeys = new String[0];
        private String[] extraNames = new String[0];

        static EnclosePack extract(Class encloseClass) {
            EnclosePack pack = new EnclosePack();
            Field[] fields = encloseClass.getDeclaredFields();
            for (Field field : fields) {
                Code code = field.getAnnotation(Code.class);
                if (null != code) {
                    pack.code = field.getName();
                    pack.successCode = code.code();
                } else if (null != field.getAnnotation(Message.class)) {
                    pack.message = pack.add(pack.message, field.getName());
                } else {
                    if (null != field.getAnnotation(Data.class)) {
                        pack.data = pack.add(pack.data, field.getName());
                    }
                    Extra extra = field.getAnnotation(Extra.class);
                    if (null != extra) {
                        pack.extraKeys = pack.add(pack.extraKeys, field.getName());
                        pack.extraNames = pack.add(pack.extraNames, extra.name());
                    }
                }
            }
            return pack;
        }

        private String[] add(String[] origin, String str) {
            String[] o = new String[origin.length + 1];
            System.arraycopy(origin, 0, o, 0, origin.length);
            o[origin.length] = str;
            return o;
        }

        /**
         * Compares as strings: a success code of "10000" against a body code of "200" gives false.
         * A missing code key throws ParseException instead.
         */
        public boolean isSuccess(JSONObject json) throws ParseException {
            try {
                return successCode.equals(json.getString(code));
            } catch (JSONException e) {
                String data = json.toString();
                throw new ParseException(new com.lib.net.error.Error(-1300, "failed to find code: " + code + " in " + data, data));
            }
        }

        public String getMessage(JSONObject json) {
            return getString(message, json);
        }

        public String getData(JSONObject json) {
            return getString(data, json);
        }

        public String getCode(JSONObject json) {
            try {
                return json.getString(code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public void appendExtras(JSONObject json, Map<String, String> extras) {
            for (int i = 0; i < extraKeys.length; i++) {
                try {
                    extras.put(this.extraNames[i], json.getString(this.extraKeys[i]));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The first value found wins, but the catch sits outside the loop. A missing key therefore
         * ends the search with null, and the keys after it are not tried.
         */
        private String getString(String[] keys, JSONObject json) {
            if (keys.length == 0) {
                return null;
            }
            try {
                for (String key : keys) {
                    String result = json.getString(key);
                    if (null != result) {
                        return result;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public EnclosePack() {
        }
    }
}
