/*
 * Turns a request model into a list of HttpGetParameter key/value pairs by reading its fields
 * through reflection. createHttpGetParameters flattens one level, naming children parent[child].
 * createParams recurses to any depth through addParametersOfField, with keys built by buildKey. In
 * both, a field yields a parameter only if isAcceptable passes, and its value is converted to text
 * with String.valueOf.
 */
package com.quabemex.android.sdk.controller.api.methods.v6.utils;

import android.text.TextUtils;

import com.google.gson.internal.Primitives;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.methods.BaseApiMethod;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReflectionParamsBuilder {
    private static final String TAG = ReflectionParamsBuilder.class.getSimpleName();
    private static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();
    private static final ReflectionParamsBuilder sInstance = new ReflectionParamsBuilder();
    /**
     * Gates only the verbose trace logs; skipped-field, model and exception messages are logged
     * regardless.
     */
    private boolean mLogDetails = false;

    public static ReflectionParamsBuilder getInstance() {
        return sInstance;
    }

    private static Set<Class<?>> getWrapperTypes()
    {
        Set<Class<?>> ret = new HashSet<Class<?>>();
        ret.add(Boolean.class);
        ret.add(Character.class);
        ret.add(Byte.class);
        ret.add(Short.class);
        ret.add(Integer.class);
        ret.add(Long.class);
        ret.add(Float.class);
        ret.add(Double.class);
        ret.add(Void.class);
        return ret;
    }

    /**
     * Reads one level of nesting only. For a non-primitive field, the public fields of its
     * declared type are read from the field's value, and a child that is itself an object fails
     * isAcceptable and is skipped. For example, a FeedRequest whose paging has offset 0 and limit
     * 20 gives paging[offset]=0 and paging[limit]=20. With limit -1, only paging[offset]=0 is
     * produced.
     */
    public List<BaseApiMethod.HttpGetParameter> createHttpGetParameters(Object model) {
        if ( mLogDetails )sLogger.log(TAG, new StringBuilder().append("Build reflection vars...").toString());
        Object owner = model;
        List<BaseApiMethod.HttpGetParameter> params = new ArrayList<BaseApiMethod.HttpGetParameter>();
        // Top-level fields come from getDeclaredFields, so inherited ones are not read. Child
        // fields come from getFields, which lists only public fields, inherited ones included.
        for (Field f : owner.getClass().getDeclaredFields()) {
            // Reset on each pass because the child loop below reassigns owner to the nested
            // object.
            owner = model;
            try {
                if ( mLogDetails )sLogger.log(TAG, new StringBuilder().append("Field '").append(f.getName()).append("': ").append(f.getType().getSimpleName()).toString());
                String key = f.getName();
                String value;
                boolean acceptable;
                if ( isPrimitive(f) ) {
                    acceptable = isAcceptable(f, owner);
                    if ( mLogDetails )sLogger.log(TAG, new StringBuilder().append("Acceptable: ").append(acceptable).toString());
                    if ( !acceptable ) {
                        sLogger.log(TAG, new StringBuilder().append("Value for '").append(f.getName()).append("' not acceptable. Skip").toString());
                        continue;
                    }

                    value = getPrimitiveValue(f, owner);

                    if ( mLogDetails )sLogger.log(TAG, "It is primitive field.");
                    if ( mLogDetails )sLogger.log(TAG, new StringBuilder().append("Set: ").append(key).append("=").append(value).toString());
                    params.add(new BaseApiMethod.HttpGetParameter(key, value));
                }
                else {
                    if ( mLogDetails )sLogger.log(TAG, "-- It is complex field. Read child's" );

                    for (Field cf : f.getType().getFields()) {
                        owner = f.get(model);
                        // A null nested object ends the child loop before anything is added, so
                        // that field contributes no parameters.
                        if ( owner == null ) break;
                        if ( mLogDetails )sLogger.log(TAG, new StringBuilder().append("-- Field '").append(f.getName()).append("': ").append(f.getType().getSimpleName()).toString());

                        acceptable = isAcceptable(cf, owner);

                        if ( mLogDetails )sLogger.log(TAG, new StringBuilder().append("-- Acceptable: ").append(acceptable).toString());

                        if ( !acceptable ) {
                            sLogger.log(TAG, new StringBuilder().append("-- Value for '").append(cf.getName()).append("' not acceptable. Skip").toString());
                            continue;
                        }
                        String childKey = key.concat("[").concat(cf.getName()).concat("]");
                        value = getPrimitiveValue(cf, owner);
                        if ( mLogDetails )sLogger.log(TAG, "-- Hope it is primitive field.");
                        if ( mLogDetails )sLogger.log(TAG, new StringBuilder().append("-- Set: ").append(childKey).append("=").append(value).toString());
                        params.add(new BaseApiMethod.HttpGetParameter(childKey, value));
                    }
                }

            } catch (IllegalAccessException e) {
                // An unreadable field ends its own handling, including any remaining children, and
                // the loop moves on to the next top-level field.
                sLogger.log(TAG, new StringBuilder().append("---Exception when parse: ").append(f).append("---").toString(), true);
                sLogger.log(TAG, e);
                e.printStackTrace();
            }
        }

        return params;
    }

    /**
     * Returns null, not an empty list, for a null model. The single try here surrounds the whole
     * walk, so one unreadable field stops it and the parameters gathered so far are returned.
     */
    public List<BaseApiMethod.HttpGetParameter> createParams(Object model) {
        List<BaseApiMethod.HttpGetParameter> params = null;
        if ( model != null ) {
            sLogger.log(TAG, "Create params for model: " + model);
            params = new ArrayList<BaseApiMethod.HttpGetParameter>();

            try {
                sLogger.log(TAG, "Read all fields of model...");
                for (Field f : model.getClass().getDeclaredFields()) {
                    addParametersOfField(params, f, model, null);
                }
            } catch (IllegalAccessException e) {
                sLogger.log(TAG, "Exception when mapping Get params", true);
                sLogger.log(TAG, e);
            }
        }
        return params;
    }

    /**
     * Null values are skipped at every level. A primitive-like field becomes one parameter through
     * createParameter, and any other field is walked recursively with its name appended to the
     * parent path. A null params list makes this do nothing.
     */
    protected void addParametersOfField(List<BaseApiMethod.HttpGetParameter> params, Field f, Object owner, List<String> parents) throws IllegalAccessException {
        // be sure that list is correct
        if ( params != null ) {
            if (mLogDetails) sLogger.log(TAG, new StringBuilder().append("Read field '").append(f.getName()).append("': ").append(f.get(owner)).append("...").toString());

            if ( f.get(owner) == null ) {
                if (mLogDetails) sLogger.log(TAG, "Field is empty. Skip");
            }
            else if ( isPrimitive(f) ) {
                if ( mLogDetails )sLogger.log(TAG, new StringBuilder().append("it is a primitive field. Try read value...").toString());
                BaseApiMethod.HttpGetParameter parameter = createParameter(f, owner, parents);
                // values that are not acceptable produce no parameter
                if ( parameter != null ) {
                    if ( mLogDetails ) sLogger.log(TAG, "Add " + parameter.key + "=" + parameter.value);
                    params.add(parameter);
                }
            }
            else {
                if ( mLogDetails )sLogger.log(TAG, new StringBuilder().append("-> It is a complex field. Must to go deeper").toString());

                Object model = f.get(owner);
                // A fresh path list per branch keeps sibling fields from sharing each other's
                // prefixes.
                List<String> list = createNewKeysThree(parents, f.getName());
                // Nested fields come from the runtime class of the value, not the declared field
                // type, so a subclass instance contributes its own declared fields.
                for (Field cf : model.getClass().getDeclaredFields()) {
                    addParametersOfField(params, cf, model, list);
                }
            }
        }
    }

    /**
     * Returns null when isAcceptable rejects the value, and the caller then adds nothing.
     */
    protected BaseApiMethod.HttpGetParameter createParameter(Field f, Object owner, List<String> parents) throws IllegalAccessException {
        BaseApiMethod.HttpGetParameter parameter = null;

        boolean acceptable = isAcceptable(f, owner);

        if ( acceptable ) {
            String key = buildKey(parents, f.getName());
            String value = getPrimitiveValue(f, owner);
            parameter = new BaseApiMethod.HttpGetParameter(key, value);
        }

        return parameter;
    }

    /**
     * Copies parents and appends current without changing the original list. Null or empty parents
     * give a one-element list.
     */
    protected List<String> createNewKeysThree(List<String> parents, String current) {
        List<String> newThree = new ArrayList<String>();
        if (parents != null && parents.size() > 0) {
            for (String p : parents) {
                newThree.add(p);
            }
        }
        newThree.add(current);

        return newThree;
    }

    /**
     * Brackets the name, then prepends the parents from innermost to outermost, bracketing each
     * step except the last. Parents ["a","b"] with "c" give "[c]", then "b[c]", then "[b[c]]",
     * then "a[b[c]]". One parent "paging" with "limit" gives "paging[limit]", and no parents give
     * just "limit".
     */
    protected String buildKey(List<String> parents, String current) {
        String key = current;
        if (parents != null && parents.size() >= 1) {
            key = "[" + key + "]";
            for (int i = parents.size() - 1; i >= 0; i--) {
                key = parents.get(i).concat(key);
                if (i > 0) {
                    key = "[" + key + "]";
                }
            }
        }
        return key;
    }

    /**
     * Rejects null values, non-primitive types, empty strings and negative numbers.
     * Primitives.wrap turns an int field's type into Integer, so primitive numbers get the sign
     * test too, which uses intValue. Booleans and chars pass whenever they are non-null. So the -1
     * defaults of PagingRequestOptions are dropped while 0 is sent.
     */
    protected boolean isAcceptable(Field f, Object owner) throws IllegalAccessException {
        return f.get(owner) != null
                && isPrimitive(f)
                && (!String.class.isAssignableFrom(f.getType()) || !TextUtils.isEmpty((String)f.get(owner)))
                && (( !Number.class.isAssignableFrom(Primitives.wrap(f.getType())) || ((Number)f.get(owner)).intValue() >= 0 ));
    }

    /**
     * Accepts String and its subtypes, primitive types, and their wrapper classes.
     */
    protected boolean isPrimitive(Field f) {
        return String.class.isAssignableFrom(f.getType())
                || Primitives.isPrimitive(f.getType())
                || Primitives.isWrapperType(f.getType());
    }

    /**
     * String.valueOf yields, for example, "true" for a boolean and "20" for an int of 20.
     */
    protected String getPrimitiveValue(Field f, Object owner) throws IllegalAccessException {
        return String.valueOf(f.get(owner));
    }
}
