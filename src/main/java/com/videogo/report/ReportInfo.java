/*
 * Turns report objects into JSON by reflection. toJson takes each declared field that carries a
 * ReportField annotation and names it by the annotation's first non-empty key, value or name. It
 * then puts the field's current value into a JSONObject. Field lists are cached per class name in
 * a static map, so reflection over a class runs once.
 */
package com.videogo.report;

import android.text.TextUtils;

import com.videogo.util.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ReportField;

public class ReportInfo {

    private static final String TAG = ReportInfo.class.getSimpleName();

    private static Map<String, FieldCache> fieldCache = new HashMap<String, FieldCache>();

    // 获取类的Field，缓存Field信息，reflection比较消耗
    private static FieldCache getFieldCache(Class<?> cls) {
        FieldCache fCache = fieldCache.get(cls.getName());
        if(fCache == null) {
            fCache = new FieldCache();
            List<Field> childField = new ArrayList<Field>();
            // getDeclaredFields returns only the fields declared on cls itself. A subclass's JSON
            // therefore omits inherited fields unless the parent class is passed to toJson(Class).
            for(Field f : cls.getDeclaredFields()) {
                childField.add(f);
            }
            fCache.fields = childField;
            fieldCache.put(cls.getName(), fCache);
        }
        return fCache;
    }

    final static class FieldCache {
        public List<Field> fields;
    }

    public final String toJson(Class<?> cls) {
        JSONObject jsonObject = new JSONObject();
        FieldCache fCache = getFieldCache(cls);
        for(Field field : fCache.fields) {
            ReportField reportField = field.getAnnotation(ReportField.class);
            // Fields without a ReportField key (key, value or name) are skipped. Primitive zeros are still emitted;
            // null objects are not.
            String key = reportField == null ? null : !TextUtils.isEmpty(reportField.key()) ? reportField.key()
                    : !TextUtils.isEmpty(reportField.value()) ? reportField.value() : reportField.name();
            if(TextUtils.isEmpty(key)) {
                continue;
            }
            field.setAccessible(true);
            try {
                // Primitive fields come back boxed and are always emitted, zero included. A field
                // that cannot be read is logged and skipped while the rest continue.
                Object tmp = field.get(this);
                if(tmp != null) {
                    jsonObject.put(key, tmp);
                }
            } catch (Exception e) {
                LogUtil.error(TAG, e.getMessage(), e);
            }
        }
        return jsonObject.toString();
    }

    public String toJson() {
        // Uses the runtime class, so a subclass writes only its own annotated fields.
        return toJson(this.getClass());
    }

}
