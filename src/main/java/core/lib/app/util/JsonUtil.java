/*
 * Serializes any object to a JSON string with fastjson; used for the request params.
 */
package core.lib.app.util;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    public static String toJson(Object o) {
        return JSON.toJSONString(o);
    }
}
