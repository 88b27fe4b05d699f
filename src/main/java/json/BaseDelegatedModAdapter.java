/*
 * Gson deserializer that picks the concrete live-row class from the row's invokeType and viewType
 * fields and has the context build it, so the subclass's own fields are filled.
 */
package json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveForshow;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveStatInfo;

import java.lang.reflect.Type;

/**
 * Reads a live row as the model its invokeType names: 10000 a live room, 10002 and 10005 a show,
 * 10004 a forecast (viewType 10001) or the live's figures; any other row stays a BaseDelegatedMod.
 */
public class BaseDelegatedModAdapter implements JsonDeserializer<BaseDelegatedMod> {

    @Override
    public BaseDelegatedMod deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject row = json.getAsJsonObject();
        // A missing field counts as 0, which matches no case, so such rows fall to the default
        // branch.
        int invokeType = row.has("invokeType") ? row.get("invokeType").getAsInt() : 0;
        int viewType = row.has("viewType") ? row.get("viewType").getAsInt() : 0;
        Class<? extends BaseDelegatedMod> type;
        switch (invokeType) {
            case 10000:
                type = LiveListInfo.class;
                break;
            case 10002:
            case 10005:
                type = LiveForshow.class;
                break;
            case 10004:
                // For example, invokeType 10004 with viewType 10001 gives ForecastInfo, while a
                // viewType of 0 or a missing one gives LiveStatInfo.
                type = viewType == 10001 ? ForecastInfo.class : LiveStatInfo.class;
                break;
            default:
                // A plain Gson with no adapters reads the base type, because passing
                // BaseDelegatedMod back to the context would reach a deserializer registered for
                // that type again.
                return new com.google.gson.Gson().fromJson(row, BaseDelegatedMod.class);
        }
        return context.deserialize(row, type);
    }
}
