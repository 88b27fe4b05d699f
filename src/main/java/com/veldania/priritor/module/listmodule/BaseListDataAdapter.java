package com.veldania.priritor.module.listmodule;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Builds each BaseListData of a reply as the row class of its viewType.
 */
public class BaseListDataAdapter implements JsonDeserializer<BaseListData> {

    /**
     * This Gson is a separate instance without this adapter, so the nested fromJson does not call
     * deserialize again and recurse.
     */
    private final Gson gson = new Gson();

    @Override
    public BaseListData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        return gson.fromJson(json, DefaultItemBean.class);
    }
}
