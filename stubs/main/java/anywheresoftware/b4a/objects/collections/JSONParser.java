// Stand-in for the B4A runtime's JSON parser and generator, handing on to org.json.
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;

public class JSONParser {
    private String text;

    public void Initialize(String text) {
        this.text = text;
    }

    public Map NextObject() throws JSONException {
        Map m = new Map();
        m.setObject((Map.MyMap) fromJson(new JSONTokener(text).nextValue()));
        return m;
    }

    static Object fromJson(Object o) throws JSONException {
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            Map.MyMap m = new Map.MyMap();
            for (Iterator<String> it = j.keys(); it.hasNext(); ) {
                String k = it.next();
                m.put(k, fromJson(j.get(k)));
            }
            return m;
        }
        if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            ArrayList<Object> l = new ArrayList<Object>();
            for (int i = 0; i < a.length(); i++) l.add(fromJson(a.get(i)));
            return l;
        }
        return o == JSONObject.NULL ? null : o;
    }

    public static class JSONGenerator {
        private JSONObject root;

        public void Initialize(Map map) throws JSONException {
            root = (JSONObject) toJson(map.getObject());
        }

        public String ToString() {
            return root.toString();
        }

        public String ToPrettyString(int indent) throws JSONException {
            return root.toString(indent);
        }

        static Object toJson(Object o) throws JSONException {
            if (o instanceof java.util.Map) {
                JSONObject j = new JSONObject();
                for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) o).entrySet())
                    j.put(String.valueOf(e.getKey()), toJson(e.getValue()));
                return j;
            }
            if (o instanceof java.util.List) {
                JSONArray a = new JSONArray();
                for (Object x : (java.util.List<?>) o) a.put(toJson(x));
                return a;
            }
            if (o != null && o.getClass().isArray()) {
                JSONArray a = new JSONArray();
                for (int i = 0; i < java.lang.reflect.Array.getLength(o); i++) a.put(toJson(java.lang.reflect.Array.get(o, i)));
                return a;
            }
            if (o == null) return JSONObject.NULL;
            return o instanceof Number || o instanceof Boolean || o instanceof String ? o : String.valueOf(o);
        }
    }
}
